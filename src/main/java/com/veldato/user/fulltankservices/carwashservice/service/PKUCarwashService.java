/*
 * Runs as a started service that polls the backend for the car wash request whose id is kept in
 * preferences. Each start command fetches once when online and resets a 20-second tick on a
 * Handler. Each tick fetches again and reschedules itself until the stored id is empty. When a
 * fetch returns response code "1" with a refresh flag, the service broadcasts "Carwash_filter".
 * onCreate sets up the context, webservice and preference objects that every later step uses.
 */
package com.veldato.user.fulltankservices.carwashservice.service;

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

public class PKUCarwashService extends Service implements PKUConstantsDatabase, PKUCommonValues, PKUWebserviceValues {

    private PKUWebservice myWebservices;
    private Context myContext;
    private PKUPreference mySession;
    private String TAG = PKUCarwashService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = this.getApplicationContext();
        myWebservices = new PKUWebservice(this.getApplicationContext());
        mySession = new PKUPreference(this.getApplicationContext());
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding gives no interface, so the work is driven through
        // onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {
        super.onStartCommand(aIntent, aFlags, aStartId);
        if (PKUHelper.checkInternet(myContext))
            new AsynTaskToUpdate().execute();
        // Removing any pending tick before queuing a new one keeps repeated start commands from
        // stacking several 20-second loops.
        stopAutoHideHandler();
        startAutoHideHandler();
        // With START_NOT_STICKY, if the system kills the process, the service is not recreated
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    Handler myAutoRefreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Auto refresh tick for the car wash request
                case 44:


                    // Concatenating with "" turns a null id into "null", so only an id that is
                    // actually the empty string stops polling.
                    if (("" + getCarwashId()).equals(""))
                        stopAutoHideHandler();

                    else {
                        // While offline, this tick makes no request, but the next tick is still
                        // queued.
                        if (PKUHelper.checkInternet(myContext)) {
                            new AsynTaskToUpdate().execute();
                        }
                        startAutoHideHandler();

                    }
                    break;

            }
        }
    };


    private void startAutoHideHandler() {
        // Schedule the next refresh in 20 seconds
        myAutoRefreshHandler.sendEmptyMessageDelayed(44, 20000L);
    }

    private void stopAutoHideHandler() {
        myAutoRefreshHandler.removeMessages(44);
    }

    @Override
    public void onDestroy() {
        // Clears the queued tick so the Handler stops rescheduling once the service ends.
        stopAutoHideHandler();
    }

    private boolean checkInternet(){
        return PKUHelper.checkInternet(myContext);
    }

    class AsynTaskToUpdate extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myRequestId = "";
        private String myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getCarwashRequestDetails(getCarwashId());
                // If the call throws, myResponseCode stays null. The exception onPostExecute then
                // raises is caught there, so the failed fetch is dropped.
                myResponseCode = myReturnValues.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Long aResult) {
            super.onPostExecute(aResult);
            // aResult is always null because doInBackground returns null, so this logs
            // "Completednull".
            Log.d("SPLASH", "Completed" + aResult);

            try {
                if (myResponseCode.equals("1")) {
                    if (myReturnValues.isRefresh()) {
                        callReceiver();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void callReceiver(){
        Intent aRefreshList = new Intent();
        aRefreshList.setAction("Carwash_filter");
        // The broadcast carries no extras, so a receiver learns only that a refresh is due.
        myContext.sendBroadcast(aRefreshList);
    }

    private String getCarwashId() {
        return mySession.getCarwashRequestId();
    }
}
