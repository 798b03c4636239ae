/*
 * Repeatedly checks the current chauffeur request while a request id is stored in preferences.
 * Each start command clears any pending tick and schedules a new one. On each tick, if the stored
 * id is non-empty, the service fires a background web call and schedules the next tick; once the
 * id is empty, the loop ends without rescheduling. The background task fetches the request
 * details. When the server answers with code 1 and the refresh flag set, it sends the
 * BreakdownFilter broadcast so listening screens can reload.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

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
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

/**
 * Polls the chauffeur request status every 20 seconds and broadcasts a refresh when needed.
 */

public class PKURefreshService extends Service implements PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase {
    private String TAG = PKURefreshService.class.getSimpleName();
    private Context myContext;
    private PKUWebservice myWebservices;
    private PKUDBHelper myDBHelper;
    private PKUNetworkUtil myNetworkManager;
    private PKUPreference mySession;
    private Runnable myTimerRunnable;
    private final Handler myTimerHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = this.getApplicationContext();
        myWebservices = new PKUWebservice(this.getApplicationContext());
        myDBHelper = new PKUDBHelper(this.getApplicationContext());
        myNetworkManager = new PKUNetworkUtil();
        mySession = new PKUPreference(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so null tells callers there is no binding interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {
        super.onStartCommand(aIntent, aFlags, aStartId);
        // Removing first means repeated starts restart the countdown instead of queuing extra
        // ticks, each of which would reschedule itself and multiply the polling.
        stopAutoHideHandler();
        startAutoHideHandler();
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return Service.START_NOT_STICKY;
    }

    private void startAutoHideHandler() {
        // Message code 22 is the tick that handleMessage acts on, and 20000 ms is the delay before
        // it arrives.
        myOptionAutoHideHandler.sendEmptyMessageDelayed(22, 20000);
    }

    private void stopAutoHideHandler() {
        myOptionAutoHideHandler.removeMessages(22);
    }

    @Override
    public void onDestroy() {
        // Dropping the pending tick ends the loop, because the next tick is only ever scheduled
        // from inside handleMessage.
        stopAutoHideHandler();
    }

    /**
     * Created while the service object is constructed, so ticks are handled on that thread's
     * looper.
     */
    Handler myOptionAutoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 22:
                    String aRequestId = ""+ mySession.getChauffeurRequestId();
                    if (!aRequestId.equals("")) {
                        // When offline, no request is made, but the next tick is still scheduled.
                        if (PKUHelper.checkInternet(myContext)) {
                            // The task reads the request id from preferences again itself instead
                            // of using this value.
                            new AsynTaskToUpdate().execute();
                        }
                        startAutoHideHandler();
                    }else {
                        stopAutoHideHandler();
                    }
                    break;
            }
        }
    };

    /**
     * The broadcast carries no extras. Receivers only learn that they should reload.
     */
    public void callReceiver() {
        Intent aRefreshList = new Intent();
        aRefreshList.setAction("BreakdownFilter");
        myContext.sendBroadcast(aRefreshList);
    }

    class AsynTaskToUpdate extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myRequestId ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                // If anything here throws, myResponseCode stays null.
                myRequestId = mySession.getChauffeurRequestId();
                myReturnValues = myWebservices.getChauffeurRequestDetails(myRequestId);
                myResponseCode = myReturnValues.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            try {
                // A null code makes equals throw, and the catch below absorbs it, so failed calls
                // send no broadcast.
                if(myResponseCode.equals("1")){
                    if(myReturnValues.isRefresh()){
                        callReceiver();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
