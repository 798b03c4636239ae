/*
 * Started service that polls the provider search for the breakdown request id saved in
 * PKUPreference. Each start command clears any pending poll message and schedules a new one 20
 * seconds later. When a poll fires with a non-empty id, it runs AsynTaskToUpdate and reschedules
 * itself. That task calls startSearchProviderProcess off the main thread and sends a
 * "BreakdownFilter" broadcast when the result asks for a refresh. Polling stops once the stored id
 * is empty or the service is destroyed.
 */
package com.veldato.user;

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

public class PKUBreakdownService extends Service implements PKUConstantsDatabase,
        PKUCommonValues, PKUWebserviceValues {
    private Context myContext;
    private PKUWebservice myWebservices;
    private String myRegisterIdStr = "";
    private PKUDBHelper myDBHelper;
    private PKUNetworkUtil myNetworkManager;
    private PKUPreference mySession;
    private String myWebserviceStr;
    private String TAG = PKUBreakdownService.class.getSimpleName();




    public PKUBreakdownService () {
    }

    private final Handler myTimerHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = getApplicationContext();
        myWebservices = new PKUWebservice(getApplicationContext());
        myDBHelper = new PKUDBHelper(getApplicationContext());
        myNetworkManager = new PKUNetworkUtil();
        mySession = new PKUPreference(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {

        super.onStartCommand(aIntent, aFlags, aStartId);

        // Removing first keeps at most one message 44 queued. Restarting the service therefore
        // resets the 20-second wait instead of adding a parallel poll cycle.
        stopAutoHideHandler();
        startAutoHideHandler();

        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void startAutoHideHandler() {
        // 20000L sets a 20-second gap between polls.
        myOptionAutoHideHandler.sendEmptyMessageDelayed(44,
                20000L);
    }

    private void stopAutoHideHandler() {
        myOptionAutoHideHandler.removeMessages(44);
    }

    // Polls the provider search every 20 seconds while a breakdown request is active
    Handler myOptionAutoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 44:
                    // Prefixing "" turns a null id into the text "null", so only an exactly empty
                    // stored id ends polling. The id is reread at every tick, so clearing it in
                    // preferences stops the loop at the next one.
                    if (("" + getBreakDownId()).equals("")) {
                        stopAutoHideHandler();
                    } else {
                        // Without internet no request is made at this tick, but the next poll is
                        // still scheduled.
                        if (checkInternet()) {
                            new AsynTaskToUpdate().execute();
                        }
                        startAutoHideHandler();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending message here keeps the handler from polling after the service is
        // gone.
        stopAutoHideHandler();
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    public void callReceiver() {
        Intent aRefreshList = new Intent();
        aRefreshList.setAction("BreakdownFilter");
        // The intent carries only the action, with no extras.
        myContext.sendBroadcast(aRefreshList);
    }

    private String getBreakDownId() {
        return mySession.getBreakdownRequestId();
    }

    class AsynTaskToUpdate extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {

            try {
                // The id is read again on the worker thread, so it can differ from the one checked
                // in handleMessage if preferences changed in between.
                myReturnValues = myWebservices
                        .startSearchProviderProcess(getBreakDownId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null, so the log below prints "Completednull".
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            try {
                // If the request threw, myReturnValues is null. isRefresh then throws and the
                // catch skips the broadcast.
                if (myReturnValues.isRefresh()) {
                    callReceiver();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
