/*
 * Takes a registration id from the "Register" extra of a start request and, when the device is
 * online and the id is not empty, runs AsynTaskForRegisterID in the background. onCreate builds
 * the web service client, preference store and database helper from the application context before
 * any start request arrives. onStartCommand stores the id in myRegisterIdStr and calls
 * startAsynForRegisterId, which checks connectivity again before executing the task.
 */
package com.veldato.user.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

public class PKUGCMSendService extends Service implements PKUCommonValues {

	private PKUWebservice myWebservices;
	private PKUDBHelper myDBHelper;
	private Context myContext;
	private String myRegisterIdStr = "";
	private String TAG = PKUGCMSendService.class.getSimpleName();
	private PKUPreference myPrefs;

	@Override
	public void onCreate() {
		super.onCreate();
		myContext = getApplicationContext();
		myWebservices = new PKUWebservice(myContext);
		myPrefs = new PKUPreference(myContext);
		myDBHelper = new PKUDBHelper(myContext);
	}

	@Override
	public IBinder onBind(Intent aIntent) {
		// Binding is not supported; the service can only be started.
		return null;
	}

	@Override
	public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {
		super.onStartCommand(aIntent, aFlags, aStartId);
		try {
			if (PKUNetworkUtil.isInternetOn(getApplicationContext())) {
				// With no network, or with a missing or empty extra, the request is dropped and
				// nothing retries it later.
				if(aIntent.getStringExtra("Register") != null){
					myRegisterIdStr = aIntent.getStringExtra("Register");
					if(!myRegisterIdStr.equals(""))
						startAsynForRegisterId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_NOT_STICKY tells Android not to recreate the service after it is killed, so a lost
		// request is not redelivered.
		return START_NOT_STICKY;
	}

	private void startAsynForRegisterId() {
		try {
			if (PKUNetworkUtil.isInternetOn(getApplicationContext())) {
				new AsynTaskForRegisterID().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isLoggedIn(){
		return myPrefs.getLoginStatus();
	}
	
	private String getUserID() {
		String uid = "";
		uid = myDBHelper.getUserId();
		return uid;
	}
	
	private class AsynTaskForRegisterID extends AsyncTask<Void, Void, Void>  {

		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... pDetailsStrings) {
			try {
				myReturnValues.getResponseCode().equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aReturn) {
		}

	}
}
