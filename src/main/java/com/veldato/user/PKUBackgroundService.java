/*
 * Started service that refreshes the vehicle service model master table from the web service.
 * onStartCommand starts the fetch only when a network is available and the "Webservice" extra
 * equals the TAG of PKUMyVehiclesFragment, PKUAddVehiclesDetails or PKUSendHelpFragment.
 * AsynTaskForAllMasters calls getAllMastersInfo off the main thread and replaces the table
 * contents on response code "1". Back on the main thread, it starts a new fetch for any code it
 * does not recognise. START_NOT_STICKY means the system does not recreate the service after a kill
 * unless start intents are pending.
 */
package com.veldato.user;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragments.PKUAddVehiclesDetails;
import com.veldato.user.fragments.PKUMyVehiclesFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUSendHelpFragment;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.ArrayList;

public class PKUBackgroundService extends Service implements PKUConstantsDatabase, PKUCommonValues, PKUWebserviceValues {
    private Context myContext;
    private PKUWebservice myWebservices;
    private String myRegisterIdStr = "";
    private PKUDBHelper myDBHelper;
    private PKUNetworkUtil myNetworkManager;
    private PKUPreference mySession;
    private String myWebserviceStr;
    private String TAG = PKUBackgroundService.class.getSimpleName();
    public PKUBackgroundService () {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The helpers are built once per service instance and shared by every start command and
        // fetch task.
        myContext = getApplicationContext();
        myWebservices = new PKUWebservice(getApplicationContext());
        myDBHelper = new PKUDBHelper(getApplicationContext());
        myNetworkManager = new PKUNetworkUtil();
        mySession = new PKUPreference(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent aIntent, int aFlags, int aStartId) {

        super.onStartCommand(aIntent, aFlags, aStartId);
        if (myNetworkManager.isInternetOn(getApplicationContext())) {
            // A start without this extra, or with any other value, does nothing.
            if (aIntent.getStringExtra("Webservice") != null) {
                myWebserviceStr = aIntent.getStringExtra("Webservice");
                    if (myWebserviceStr.equals(PKUMyVehiclesFragment.TAG) ||
                            myWebserviceStr.equals(PKUAddVehiclesDetails.TAG) || myWebserviceStr.equals(PKUSendHelpFragment.TAG)) {
                        startAsynForAllMasters();
                    }
                }
         }
            return START_NOT_STICKY;
    }

    private void startAsynForAllMasters(){

        try {
            // The network is checked again here because retries from onPostExecute come through
            // this method. With no connection, the retry chain ends.
            if (myNetworkManager.isInternetOn(getApplicationContext())) {
                new PKUBackgroundService.AsynTaskForAllMasters().execute();
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }
    }
    private String getSessionUserId() {
        return mySession.getUserId();
    }

    private class AsynTaskForAllMasters extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected Void doInBackground(Void... params) {

            try {

                myReturnValues = myWebservices.getAllMastersInfo();
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();

                // On "1" the table is emptied before storing, so the new list replaces the old
                // rows instead of adding to them. Any other code leaves the table as it was.
                if (myResponseCode.equals("1")){
                    myDBHelper.truncateTable("pku_vehicle_service_models_master");
                    ArrayList<VehicleServiceModels> myServiceModelArrayList = myReturnValues.getMyServiceModel();
                    myDBHelper.storeGarageServiceModel(myServiceModelArrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Retry for any response code other than the known ones
            if (myResponseCode != null && !(myResponseCode.equals("1") || myResponseCode.equals("0") || myResponseCode.equals("2"))) {
                // Example: code "3" starts another fetch straight away, while "0", "1" or "2" end
                // the chain. A null code also stops it, which happens when the request throws
                // before a code is read.
                startAsynForAllMasters();
            }
        }
    }
}
