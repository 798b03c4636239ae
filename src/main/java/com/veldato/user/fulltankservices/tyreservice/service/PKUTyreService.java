/*
 * Background Android service that polls the server for the stored tyre request and broadcasts a
 * refresh when the server asks for one. Each start command fetches once if online and resets a
 * self-rearming 20-second Handler timer. Each tick rereads the request id from PKUPreference,
 * fetches again through PKUWebservice on an AsyncTask, and rearms until the id is empty. The
 * task's onPostExecute sends the "Tyre_filter" broadcast only for response code "1" with the
 * refresh flag set. Nothing can bind to it.
 */
package com.veldato.user.fulltankservices.tyreservice.service;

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

public class PKUTyreService extends Service implements PKUConstantsDatabase, PKUCommonValues, PKUWebserviceValues {

    /**
     * These are created in onCreate, which Android runs before any onStartCommand, so the timer
     * and the tasks can use them without null checks.
     */
    private PKUPreference mySession;
    private PKUWebservice myWebservices;
    private Context myContext;
    private String TAG = PKUTyreService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = getApplicationContext();
        myWebservices = new PKUWebservice(getApplicationContext());
        mySession = new PKUPreference(getApplicationContext());


    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {
        super.onStartCommand(aIntent, aFlags, aStartId);

        // Being offline at start skips only the immediate fetch; the timer below is still armed,
        // so a later tick retries.
        if (PKUHelper.checkInternet(myContext)) {
            new AsynTaskToUpdate().execute();
        }
        // Removing any pending tick before posting a new one keeps a single timer alive even when
        // the service is started repeatedly.
        stopAutoHideHandler();
        startAutoHideHandler();

        // START_NOT_STICKY tells Android not to recreate the service after it is killed, so
        // polling resumes only on the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void startAutoHideHandler() {
        // The handler rearms itself with the same code 44, so removeMessages(44) cancels the whole
        // loop.
        myAutoRefreshHandler.sendEmptyMessageDelayed(44, 20000L);
    }

    private void stopAutoHideHandler() {
        myAutoRefreshHandler.removeMessages(44);
    }

    /**
     * @method onDestroy ()
     */
    @Override
    public void onDestroy() {
        // Cancelling the pending tick ends the loop; a task already executing still runs to
        // completion and can still broadcast.
        stopAutoHideHandler();
    }

    /**
     * Refreshes the tyre request every 20 seconds while a request id is stored.
     */
    Handler myAutoRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 44:
                    // An empty stored request id ends the loop. Being offline at a tick skips
                    // that tick's request only.
                    if (!(getTyreId() + "").equals("")) {
                        if (PKUHelper.checkInternet(myContext)) {
                            new AsynTaskToUpdate().execute();
                        }
                        startAutoHideHandler();
                    } else {
                        stopAutoHideHandler();
                    }
                    break;
            }
        }
    };


    public void callReceiver() {
        Intent aRefreshList = new Intent();
        // The intent carries only the action, with no extras or target package.
        aRefreshList.setAction("Tyre_filter");
        myContext.sendBroadcast(aRefreshList);
    }

    private String getTyreId() {
        // The id is read from preferences on every call rather than cached, so a changed stored id
        // takes effect at the next tick or task.
        return mySession.getTyreRequestId();
    }

    /**
     * @class AsynTaskToUpdate ()
     * @description Asynchronous task used to fetch the tyre request details from the server
     */
    class AsynTaskToUpdate extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myRequestId = "";

        /**
         * @method onPreExecute ()
         * @description On pre execute
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * @param params
         * @return
         * @method doInBackground ()
         * @description Server call to get the tyre request details
         */
        @Override
        protected Long doInBackground(Void... params) {
            try {
                // This runs off the main thread and reads the id when the task executes, not when
                // it was created. A thrown exception is printed and leaves myResponseCode unset.
                myReturnValues = myWebservices.getTyreRequestDetails(getTyreId());
                myResponseCode = myReturnValues.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * @param result
         * @method onPostExecute ()
         * @description Broadcasts a refresh when the server asks for one
         */
        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            try {
                // Only code "1" with the refresh flag triggers the broadcast; an unset code throws
                // here and is caught, so a failed fetch sends nothing.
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

}
