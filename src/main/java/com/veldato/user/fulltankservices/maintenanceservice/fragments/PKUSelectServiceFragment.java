/*
 * Fetches and lists maintenance pricing for the user's default vehicle at the travelled kilometres
 * passed in the fragment arguments. onCreateView wires widgets and helpers, copies the arguments
 * into fields and preferences, then starts the pricing request. That task's onPostExecute builds a
 * fresh myMaintenanceArrayList and starts the quick-maintenance request, which appends its items
 * and binds the combined list to the adapter. The back button and backPress() share one rule:
 * under the change-service flow with the back-press flag set, the request screen is rebuilt from
 * stored preferences; otherwise the screen is popped. onDestroyView cancels whichever request is
 * still running.
 */
package com.veldato.user.fulltankservices.maintenanceservice.fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.maintenanceservice.adapter.PKUMaintenanceSelectServiceListAdapter;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUMaintenanceSelectKMBackPress;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;

public class PKUSelectServiceFragment extends PKUMaintenanceSelectKMBackPress implements PKUCommonValues, PKUWebserviceValues,PKUConstantValues {

    /**
     * getSimpleName() already returns a String, so toString() leaves the value as the plain class
     * name.
     */
    public static final String TAG = PKUSelectServiceFragment.class.getSimpleName().toString();
    private View myView;
    private FragmentActivity myContext;
    private RMFragmentManager myFragmentManager;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    /**
     * Progress dialog shared by both tasks: each onPreExecute dismisses the previous one before
     * showing a new one, and destroyNetworkCall dismisses it when the view goes away.
     */
    private ProgressLoading myDialog;
    private RippleView myBackBtnRV;
    private JazzyListView mySelectServiceLV;
    private PKUMaintenanceSelectServiceListAdapter myMaintenanceSelectServiceAdapter;
    /**
     * Both task references are kept only so destroyNetworkCall can cancel a request still in
     * flight.
     */
    private GetVMSPricingAsynTask myVmsPricingAsynTask;
    private GetQuickMaintenanceVMSPricingAsynTask myQuickMaintenanceAsynTask;
    /**
     * Null until the pricing task's onPostExecute creates it; the quick-maintenance task only
     * appends to it, which is safe only because that task is started from there.
     */
    ArrayList<PKUReturnValues.MaintenancePricingInfo> myMaintenanceArrayList;
    private LinearLayout myNoInternetConnectionLAY;
    TextView myKMsTXT, myScheduledFieldNameTXT, myPartCostDescTXT, myLabourCostTXT;
    ImageView myInfoIMG, myContainerIMG;
    LinearLayout myContainerRLY;
    /**
     * myVehicleModelID is not read from the arguments; the pricing task fills it on its background
     * thread from the chosen vehicle JSON, and the quick task reuses it.
     */
    String myVehicleModelID = "", VehicleNo = "";
    /**
     * The argument values default to empty strings, so they stay empty when the fragment has no
     * arguments; myCityName is later overwritten by the pricing task.
     */
    private String myTravelledKMS = "", myServReqVehicleId = "", myServReqModelId = "", myServReqServiceId = "", myCityName = "";


    /**
     * Non-cancelable dialog whose only button both dismisses it and calls the activity's
     * onBackPressed, so acknowledging it also leaves this screen.
     */
    public static void showAlertDialogForKMS(String aMessage, final FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                aContext.onBackPressed();

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Any exception during setup is only printed, and the view is still returned, possibly without
     * listeners or a started request.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState)
    {
        try {
            // The inflate must come first: classAndWidgetInitialize looks up every widget on the
            // new view; the pricing request starts once the bundle values are read.
            myView = aInflater.inflate(R.layout.layout_select_service_screen, aContainer, false);
            classAndWidgetInitialize(myView);
            getBundleValues();
            startAsynForPricingInfo();
            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return myView;
    }


    /**
     * The back ripple mirrors backPress(), except that plain back navigation goes through the
     * activity's onBackPressed instead of myFragmentManager.onBackPress().
     */
    private void clickListener()
    {
        //***Set Clicklistener for Back button***//
        myBackBtnRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView aRippleView)
            {
                // Only the change-service flow with the back-press flag set goes to the request
                // screen; every other case is a plain back.
                if(myPrefs.isMaintenanceCarChangeService())
                {
                    if(myPrefs.getMaintenanceBackPressBoolean())
                    {
                        try
                        {
                            // The model id is always sent as an empty string here, even though
                            // setValues stored one in preferences.
                            String aVehicleModelId = "";
                            String aVehicleId = myPrefs.getMaintenanceVehicleId();
                            String aPartCostSTR = myPrefs.getMaintenancePartCost();
                            String aLabourCostSTR = myPrefs.getMaintenanceLabourCost();
                            String aTotalCostSTR = myPrefs.getMaintenanceServiceTotalFee();
                            String aVehicleNo = myPrefs.getMaintenanceVehicleNo();
                            String aServiceId = myPrefs.getMaintenanceServiceId();

                            Bundle aBundle = new Bundle();
                            aBundle.putString("labour_cost", aLabourCostSTR);
                            aBundle.putString("part_cost", aPartCostSTR);
                            aBundle.putString("total_cost", aTotalCostSTR);
                            aBundle.putString("MaintenanceVehicleNo", aVehicleNo);
                            aBundle.putString("MaintenanceVehicleId", aVehicleId);
                            aBundle.putString("MaintenanceModelId", aVehicleModelId);
                            aBundle.putString("service_id", aServiceId);
                            aBundle.putString("City",myPrefs.getMaintenanceCityName());
                            // The request screen is rebuilt entirely from preference values, so it
                            // shows whatever costs and ids were stored last.
                            myFragmentManager.updateContent(new PKUMaintenanceRequestFragment(), PKUMaintenanceRequestFragment.TAG, aBundle);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        myContext.onBackPressed();
                    }
                    // Clearing the flag after either inner branch means the next back press on
                    // this flow just pops the screen.
                    myPrefs.setMaintenanceBackPressBoolean(false);
                }
                else
                {
                    myContext.onBackPressed();
                }

            }
        });

        // Tapping the no-data layout pops the back stack only when a connection is now available;
        // offline, the tap does nothing.
        myNoInternetConnectionLAY.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(checkInternet())
                {
                    myFragmentManager.onBackPress();
                }
            }
        });

    }

    /**
     * Bundle.getString returns null for a missing key, so absent keys store null in the fields and
     * preferences rather than the empty defaults.
     */
    private void getBundleValues()
    {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null)
            {
                String aKMs = aBundle.getString("kms");
                setServReqServiceId(aBundle.getString("service_id"));
                setServReqModelId(aBundle.getString("model_id"));
                setServReqVehicleId(aBundle.getString("vehicle_id"));
                setVehicleNo(aBundle.getString("vehicle_no"));
                setMyCityName(aBundle.getString("city"));
                // The kilometre value is sent unchanged as the travelled-kms parameter of both
                // requests.
                myTravelledKMS = aKMs;
                setValues();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persisting these ids lets backPress() and the back ripple rebuild the request screen later,
     * and the stored city is the one the pricing task prefers.
     */
    private void setValues()
    {
        myPrefs.setMaintenanceVehicleId(getServReqVehicleId());
        myPrefs.setMaintenanceModelId(getServReqModelId());
        myPrefs.setMaintenanceVehicleNo(getVehicleNo());
        myPrefs.setMaintenanceCityName(getMyCityName());
        myPrefs.setMaintenanceServiceId(getServReqServiceId());

    }

    /**
     * Must run before getBundleValues, because setValues writes through myPrefs, which is created
     * here.
     */
    private void classAndWidgetInitialize(View aView)
    {
        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myPrefs = new PKUPreference(myContext);

        myNoInternetConnectionLAY = (LinearLayout) aView.findViewById(R.id.layout_maintenance_select_service_home_no_net_LAY);
        myBackBtnRV = (RippleView) aView.findViewById(R.id.layout_maintenance_select_service_BTN_back_RV);
        mySelectServiceLV = (JazzyListView) aView.findViewById(R.id.layout_maintenance_select_service_LV);
        myKMsTXT = (TextView) aView.findViewById(R.id.inflate_select_service_kms_TXT);
        myPartCostDescTXT = (TextView) aView.findViewById(R.id.inflate_select_service_part_cost_value_TXT);
        myLabourCostTXT = (TextView) aView.findViewById(R.id.inflate_select_service_labour_cost_value_TXT);
        myInfoIMG = (ImageView) aView.findViewById(R.id.inflate_select_service_info_image_IMG);
        myContainerIMG = (ImageView) aView.findViewById(R.id.inflate_maintenance_select_service_image_right_IMG);
        myScheduledFieldNameTXT = (TextView) aView.findViewById(R.id.inflate_select_service_scheduled_field_name_TXT);
        myContainerRLY = (LinearLayout) aView.findViewById(R.id.inflate_select_service_container_RLY);

        // Copies the default vehicle into the chosen-vehicle slot, so the pricing task always
        // parses the default vehicle's model id, whatever vehicle was chosen before.
        myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
    }

    /**
     * Offline, a full-screen error layout is shown when the local service table is empty, and only
     * an alert when it holds rows.
     */
    private void startAsynForPricingInfo()
    {
        if (checkInternet())
        {
            myVmsPricingAsynTask = new GetVMSPricingAsynTask();
            myVmsPricingAsynTask.execute();
        } else {
            // getServiceList queries the database on each call, so this check reflects the current
            // table.
            if (getServiceList().size() == 0) {
                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);

            } else {
                PKUHelper.showAlert(myContext, "Network unavailable, Kindly check your internet connection.", ALERT_FAILURE);
            }

        }
    }

    /**
     * Same offline handling as startAsynForPricingInfo, but starts the request that appends
     * quick-maintenance items.
     */
    private void startAsynForQuickMaintenance()
    {
        if (checkInternet())
        {
            myQuickMaintenanceAsynTask = new GetQuickMaintenanceVMSPricingAsynTask();
            myQuickMaintenanceAsynTask.execute();
        } else {
            if (getServiceList().size() == 0) {
                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);

            } else {
                PKUHelper.showAlert(myContext, "Network unavailable, Kindly check your internet connection.", ALERT_FAILURE);
            }

        }
    }

    private ArrayList<ServiceInfo> getServiceList()
    {
        return myDBHelper.getServiceDetails();
    }

    private boolean checkInternet()
    {
        return PKUHelper.checkInternet(myContext);
    }

    /**
     * Hardware back counterpart of the back ripple; the plain-back cases here use
     * myFragmentManager.onBackPress().
     */
    @Override
    public void backPress() {
        if(myPrefs.isMaintenanceCarChangeService())
        {
            if(myPrefs.getMaintenanceBackPressBoolean())
            {
                try
                {
                    String aVehicleModelId = "";
                    String aVehicleId = myPrefs.getMaintenanceVehicleId();
                    String aPartCostSTR = myPrefs.getMaintenancePartCost();
                    String aLabourCostSTR = myPrefs.getMaintenanceLabourCost();
                    String aTotalCostSTR = myPrefs.getMaintenanceServiceTotalFee();
                    String aVehicleNo = myPrefs.getMaintenanceVehicleNo();
                    String aServiceId = myPrefs.getMaintenanceServiceId();

                    Bundle aBundle = new Bundle();
                    aBundle.putString("labour_cost", aLabourCostSTR);
                    aBundle.putString("part_cost", aPartCostSTR);
                    aBundle.putString("total_cost", aTotalCostSTR);
                    aBundle.putString("MaintenanceVehicleNo", aVehicleNo);
                    aBundle.putString("MaintenanceVehicleId", aVehicleId);
                    aBundle.putString("MaintenanceModelId", aVehicleModelId);
                    aBundle.putString("service_id", aServiceId);
                    aBundle.putString("City",myPrefs.getMaintenanceCityName());
                    // Opens the request screen with labour, part and total costs read back from
                    // preferences.
                    myFragmentManager.updateContent(new PKUMaintenanceRequestFragment(), PKUMaintenanceRequestFragment.TAG, aBundle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                myFragmentManager.onBackPress();
            }
            // Reset after both inner branches, as in the ripple listener, so only one back press
            // takes the request-screen route.
            myPrefs.setMaintenanceBackPressBoolean(false);
        }
        else
        {
            myFragmentManager.onBackPress();
        }
    }


    // Stop all the asynctask and threads
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***Method to stop all async task and threads***//
    public void destroyNetworkCall() {
        try {
            if (myVmsPricingAsynTask != null && myVmsPricingAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                myVmsPricingAsynTask.cancel(true);
            }
            if (myQuickMaintenanceAsynTask != null && myQuickMaintenanceAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                myQuickMaintenanceAsynTask.cancel(true);
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request of the chain, sent with "1" as the last argument where the pricing request
     * sends "0"; it decides what the list finally shows.
     */
    private class GetQuickMaintenanceVMSPricingAsynTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.show();
            myWebservice = new PKUWebservice(myContext);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try {

                // Relies on myCityName and myVehicleModelID, both set by the pricing task's
                // doInBackground before this task starts.
                myReturnValues = myWebservice.getVmsQuickMaintenancePricingInfo(getMyCityName(), myTravelledKMS, myVehicleModelID,"","", "1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                if (myDialog != null)
                {
                    myDialog.dismiss();
                }

                // If the request threw in the background, myReturnValues is still null and the
                // user is asked to try again.
                if (myReturnValues == null)
                {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
                }
                else if (myReturnValues.getResponseCode().equals("1"))
                {
                    // New items go after the pricing items, and loadValues builds a fresh adapter
                    // over the whole combined list.
                    if (myReturnValues.getMyVMSQuickMaintenanceInfoList().size() > 0)
                    {
                        myMaintenanceArrayList.addAll(myReturnValues.getMyVMSQuickMaintenanceInfoList());
                        loadValues(myMaintenanceArrayList);
                        myNoInternetConnectionLAY.setVisibility(View.GONE);
                        mySelectServiceLV.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // With no quick items, the pricing items, if any, are shown alone; with
                        // neither, the no-data layout replaces the list.
                        if(myMaintenanceArrayList.size()>0)
                        {
                            loadValues(myMaintenanceArrayList);
                            mySelectServiceLV.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            myNoInternetConnectionLAY.setVisibility(View.VISIBLE);
                            mySelectServiceLV.setVisibility(View.GONE);
                        }

                    }

                }
                else if (myReturnValues.getResponseCode().equals("0"))
                {
                    // Code "0" still shows any pricing items; only when both requests gave nothing
                    // does the dialog send the user back.
                    if (myMaintenanceArrayList.size() > 0)
                    {
                        loadValues(myMaintenanceArrayList);
                        mySelectServiceLV.setVisibility(View.VISIBLE);
                    }
                    else {

                        showAlertDialogForKMS("No travelled kilometers available",myContext);
                    }

                }
                else
                {
                    // Any other code is a failed request: its message is shown.
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First request of the chain: it resolves the model id and city, gathers pricing items without
     * displaying them, then hands off to the quick-maintenance request.
     */
    private class GetVMSPricingAsynTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.show();
            myWebservice = new PKUWebservice(myContext);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String aDetailStr = myPrefs.getChosenUserVehicleInfo();

                // Gson returns null for a null JSON string, so with no chosen vehicle the next
                // line throws, the catch prints it, and myReturnValues stays null.
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myVehicleModelID = aVehicleInfo.getVehicleModelId();

                // The city stored from the arguments wins; only an empty one falls back to the
                // general city preference, e.g. "" stored gives getCityName().
                if(myPrefs.getMaintenanceCityName().length()==0)
                {
                    setMyCityName(myPrefs.getCityName());
                }
                else
                {
                    setMyCityName(myPrefs.getMaintenanceCityName());
                }
                // Besides city, kilometres and model id, this call sends the "0" flag and the
                // stored engine type.
                myReturnValues = myWebservice.getVmsPricingInfo(getMyCityName(), myTravelledKMS, myVehicleModelID,"","", "0",myPrefs.getEngineType());

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                if (myDialog != null)
                {
                    myDialog.dismiss();
                }

                // Starts a new list on every run, discarding items from any earlier request before
                // the quick task appends.
                myMaintenanceArrayList = new ArrayList<PKUReturnValues.MaintenancePricingInfo>();

                if (myReturnValues != null && myReturnValues.getResponseCode().equals("1"))
                {
                    // Items are only stored here; nothing binds them to the list until the quick
                    // task calls loadValues.
                    if (myReturnValues.getMyVMSPricingInfoList().size() > 0)
                    {
                        myMaintenanceArrayList.addAll(myReturnValues.getMyVMSPricingInfoList());

                    }
                    else
                    {
                        // The no-data layout shown here can be hidden again when the quick task
                        // returns items.
                        myNoInternetConnectionLAY.setVisibility(View.VISIBLE);
                        mySelectServiceLV.setVisibility(View.GONE);
                    }
                }

                else if (myReturnValues != null && myReturnValues.getResponseCode().equals("0")) {

                }

                    // Runs whatever the response code is, and after a failed request too, so the
                    // quick-maintenance request always follows this one. It appends to the list
                    // created above and reuses myVehicleModelID, which doInBackground set.
                    startAsynForQuickMaintenance();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new adapter on each call, replacing the previous one rather than notifying it of
     * changes.
     */
    private void loadValues(ArrayList<PKUReturnValues.MaintenancePricingInfo> myKiloMetersList)
    {
        myMaintenanceSelectServiceAdapter = new PKUMaintenanceSelectServiceListAdapter(myContext,myKiloMetersList);
        mySelectServiceLV.setAdapter(myMaintenanceSelectServiceAdapter);
    }

    /**
     * Plain accessors for the values read from the arguments; setValues reads them through these
     * getters when it stores them in preferences.
     */
    public String getServReqVehicleId() {
        return myServReqVehicleId;
    }

    public void setServReqVehicleId(String aServReqVehicleId) {
        myServReqVehicleId = aServReqVehicleId;
    }

    public String getServReqModelId() {
        return myServReqModelId;
    }

    public void setServReqModelId(String aServReqModelId) {
        myServReqModelId = aServReqModelId;
    }

    public String getServReqServiceId() {
        return myServReqServiceId;
    }

    public void setServReqServiceId(String myServReqServiceId) {
        this.myServReqServiceId = myServReqServiceId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getMyCityName() {
        return myCityName;
    }

    public void setMyCityName(String myCityName) {
        this.myCityName = myCityName;
    }}
