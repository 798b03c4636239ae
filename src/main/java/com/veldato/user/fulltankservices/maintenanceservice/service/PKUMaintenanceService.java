/*
 * Polls the server in the background for the details of the maintenance request whose id is stored
 * in preferences. When the answer has code "1" and a refresh flag, it broadcasts the action
 * "Maintenance_filter". Each start command fires one request at once if there is internet, then
 * restarts the 20-second handler loop that keeps polling while an id is stored. Every request runs
 * in AsynTaskToUpdate: the web call happens off the main thread, and the broadcast decision is
 * made back on the main thread in onPostExecute. onCreate sets the webservice, preference and
 * context fields, and every later call reads them.
 */
package com.veldato.user.fulltankservices.maintenanceservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

public class PKUMaintenanceService extends Service implements PKUConstantsDatabase, PKUCommonValues, PKUWebserviceValues
{
	private String TAG = PKUMaintenanceService.class.getSimpleName();
	private PKUWebservice myWebservices;
	private PKUPreference mySession;
	private Context myContext;
	/**
	 * Created with the service, so it runs on the main thread. Message 44 re-posts itself every 20
	 * seconds while a maintenance request id is stored. An empty id stops the loop. When there is
	 * no internet that tick makes no request, and the message is still re-posted.
	 */
	Handler myAutoRefreshHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 44:  //Auto refresh
					if (!("" + getMaintenanceId()).equals(""))
					{
						if (PKUHelper.checkInternet(myContext))
						{
							new AsynTaskToUpdate().execute();
						}
						startAutoHideHandler();
					}
					else
					{
						stopAutoHideHandler();
					}
					break;
			}
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		myContext = getApplicationContext();
		myWebservices = new PKUWebservice(getApplicationContext());
		mySession = new PKUPreference(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent aIntent, int aFlags, int aStartId)
	{
		super.onStartCommand(aIntent, aFlags, aStartId);
		if (PKUHelper.checkInternet(myContext))
		{
			new AsynTaskToUpdate().execute();
		}
		// Removing any pending message first keeps repeated start commands from stacking several
		// loops, so only one message 44 is queued afterwards.
		stopAutoHideHandler();
		startAutoHideHandler();
		// START_NOT_STICKY means the system does not recreate the service after killing it, so
		// polling resumes only on the next explicit start.
		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	//Auto Refresh
	private void startAutoHideHandler()
	{
		myAutoRefreshHandler.sendEmptyMessageDelayed(44, 20000);
	}

	private void stopAutoHideHandler()
	{
		myAutoRefreshHandler.removeMessages(44);
	}

	@Override
	public void onDestroy()
	{
		// Clearing message 44 here ends the loop, which would otherwise keep re-posting itself
		// while an id is stored.
		stopAutoHideHandler();
	}

	/**
	 * To checking network
	 *
	 * @return true when the network is available
	 */
	private boolean checkInternet()
	{
		return PKUHelper.checkInternet(myContext);
	}

	public void callReceiver()
	{
		// The intent carries only the action name, with no extras.
		Intent aRefreshList = new Intent();
		aRefreshList.setAction("Maintenance_filter");
		myContext.sendBroadcast(aRefreshList);
	}

	private String getMaintenanceId()
	{
		return mySession.getMaintenanceRequestId();
	}

	class AsynTaskToUpdate extends AsyncTask<Void, Void, Long>
	{
		private String myResponseCode;
		private PKUReturnValues myReturnValues;
		private String myRequestId = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(Void... params)
		{
			try
			{
				myReturnValues = myWebservices.getMaintenanceRequestDetails(getMaintenanceId());
				myResponseCode = myReturnValues.getResponseCode();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			Log.d("SPLASH", "Completed" + result);
			try
			{
				// If the web call threw, myResponseCode stays null, so this check throws and is
				// caught below, and no broadcast is sent.
				if (myResponseCode.equals("1") && myReturnValues.isRefresh())
				{
					callReceiver();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
