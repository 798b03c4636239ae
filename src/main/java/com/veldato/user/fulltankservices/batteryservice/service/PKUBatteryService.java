/*
 * Background service that keeps checking a stored battery request. Each start fires one network
 * fetch of the request details if the device is online, then resets a 20 second handler timer.
 * Every timer tick fetches again and re-arms itself for as long as the preference still holds a
 * request id, and stops once that id is empty. When a fetch returns response code "1" with the
 * refresh flag set, a "Battery_filter" broadcast tells listening screens to reload.
 */
package com.veldato.user.fulltankservices.batteryservice.service;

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

public class PKUBatteryService extends Service implements PKUConstantsDatabase, PKUCommonValues, PKUWebserviceValues {

    private PKUWebservice myWebservices;
    private PKUPreference mySession;
    private Context myContext;
    private String TAG = PKUBatteryService.class.getSimpleName();

    /**
     * The webservice and preference helpers are built on the application context so they outlive
     * any activity that starts the service.
     */
    public void onCreate() {
        super.onCreate();
        myContext = getApplicationContext();
        myWebservices = new PKUWebservice(getApplicationContext());
        mySession = new PKUPreference(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {
        super.onStartCommand(aIntent, aFlags, aStartId);
        if (PKUHelper.checkInternet(myContext)) {
            new AsynTaskToUpdate().execute();
        }
        // Removing pending messages before posting keeps repeated starts from stacking several 20
        // second polling chains.
        stopAutoHideHandler();
        startAutoHideHandler();
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return Service.START_NOT_STICKY;
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void startAutoHideHandler() {
        // Message code 44 is the only one the handler acts on; 20000L delays it by 20 seconds.
        myAutoRefreshHandler.sendEmptyMessageDelayed(44, 20000L);
    }

    private void stopAutoHideHandler() {
        myAutoRefreshHandler.removeMessages(44);
    }

    // Polls the battery request details while a request id is stored
    Handler myAutoRefreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 44: {
                    if (!("" + getBatteryRequestId()).equals("")) {
                        // When offline no request is made, but the message is still re-posted.
                        if (PKUHelper.checkInternet(myContext)) {
                            new AsynTaskToUpdate().execute();
                        }
                        startAutoHideHandler();
                    } else {
                        stopAutoHideHandler();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clearing message 44 ends the polling loop once the service is destroyed.
        stopAutoHideHandler();
    }

    class AsynTaskToUpdate extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myRequestId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... arg0) {
            try {
                // This runs off the main thread; if the call throws, myResponseCode stays null.
                myReturnValues = myWebservices.getBatteryRequestDetails(getBatteryRequestId());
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
                // A null myResponseCode makes this throw into the catch, so a failed fetch sends
                // no broadcast.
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

    public void callReceiver() {
        Intent aRefreshList = new Intent();
        aRefreshList.setAction("Battery_filter");
        myContext.sendBroadcast(aRefreshList);
    }

    private String getBatteryRequestId() {
        return mySession.getBatteryRequestId();

    }
}
