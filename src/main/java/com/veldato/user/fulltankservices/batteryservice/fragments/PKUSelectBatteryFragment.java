/*
 * Fetches battery pricing for the chosen vehicle, caches it in the local database and lists it,
 * with a dialog that filters the list by brand. onCreateView sets up helpers, reads the fragment
 * arguments into fields and preferences, then, if online, starts a background task that calls the
 * webservice, replaces the cached battery-brand table and fills the list from that table. The
 * filter dialog reloads the list from the same table, either every row or one brand. The back
 * button and backPress() follow the same branches: when the car-change flag is set in preferences,
 * they either clear the stored battery request state and open PKUBatteryRequestFragment, or fall
 * back to a plain back press. Destroying the view cancels a running fetch and dismisses its
 * progress dialog.
 */
package com.veldato.user.fulltankservices.batteryservice.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.batteryservice.adapter.PKUBatteryBrandAdapter;
import com.veldato.user.fulltankservices.batteryservice.adapter.PKUSelectBatteryAdapter;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUBatterySelectBackPress;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;

/**
 * Implementing the constant interfaces lets names such as ALERT_FAILURE be used unqualified;
 * backPress() is an override of an inherited method, called from outside this class.
 */
public class PKUSelectBatteryFragment extends PKUBatterySelectBackPress implements
        PKUCommonValues,PKUWebserviceValues, PKUConstantsDatabase, PKUConstantValues {

    public static final String TAG = PKUSelectBatteryFragment.class.getSimpleName().toString();

    private View myView;
    private RMFragmentManager myFragmentManager;
    private FragmentActivity myContext;
    private JazzyListView mySelectBatteryLV;
    private PKUSelectBatteryAdapter mySelectBatteryAdapter;
    private PKUDBHelper myDBHelper;
    private LinearLayout myNoInternetConnectionLAY;
    private ProgressLoading myDialog;
    private RippleView myBackBtnRV,myFilterRV;
    private GetBatteryInfoAsynTask myGetBatteryInfoAsynTask;
    private PKUPreference myPrefs;
    /**
     * Choices for the filter dialog, rebuilt by loadValues with a synthetic "ALL" entry first and
     * then one entry per cached row. It stays empty until the first successful load, so the filter
     * button does nothing before that.
     */
    ArrayList<PKUReturnValues.BatteryPricingInfo> myTyreBrandArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();
    private PKUBatteryBrandAdapter myBatteryBrandAdapter;
    /**
     * Brand picked in the filter dialog; empty means no pick, which the Filter button rejects.
     * Only Cancel clears it, so after a successful filter a reopened dialog reuses the last pick
     * if Filter is pressed straight away.
     */
    private String myTyreBrand = "";
    private String myTyreId = "";
    ArrayList<PKUReturnValues.BatteryPricingInfo> myTyreBrandFilterArrayList;
    /**
     * Filled from the fragment arguments; a key missing from a present Bundle leaves null rather
     * than "".
     */
    String City="";
    String VehicleNo="";
    private String myServReqVehicleId = "";
    private String myServReqModelId = "";
    private String myServReqServiceId = "";
    /**
     * Sent with the pricing request; reset to "" in onCreateView so they stay empty when no
     * arguments are given.
     */
    String Latitude="";
    String Longitudee="";

    /**
     * The order matters: classAndWidgetInitialize sets myContext, myPrefs and myDBHelper, which
     * every later step uses. Because the return sits in finally, any exception is swallowed and
     * myView is returned as it stands, possibly with listeners not yet attached.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        try {
            myView = aInflater.inflate(R.layout.layout_select_battery_screen, aContainer, false);

            classAndWidgetInitialize(myView);
            setLatitude("");
            setLongitude("");
            getBundleValues();
            startAsynForTyrePricingInfo();
            clickListener();

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            return  myView;
        }
    }

    private void clickListener() {
        myBackBtnRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The car-change flag chooses between reopening the battery request screen and a
                // plain activity back press. Whenever that flag is set, the back-press flag is
                // cleared afterwards, so only one press takes the request route.
                if (myPrefs.isBatteryCarChangeService())
                {
                    if(myPrefs.getBatteryBackPressBoolean()) {
                        try {
                            String aVehicleId = myPrefs.getBatteryVehicleId();
                            String aVehicleModelId = myPrefs.getBatteryModelId();
                            String aVehicleNo = myPrefs.getBatteryVehicleNo();
                            String aServiceId = myPrefs.getBatteryServiceId();
                            Bundle aBundle = new Bundle();
                            // These capitalised keys differ from the lower-case keys this fragment
                            // reads in getBundleValues; they are the values setValues stored
                            // earlier.
                            aBundle.putString("VehicleNo", aVehicleNo);
                            aBundle.putString("VehicleId", aVehicleId);
                            aBundle.putString("ModelId", aVehicleModelId);
                            aBundle.putString("ServiceId", aServiceId);
                            aBundle.putString("City", myPrefs.getMaintenanceCityName());
                            aBundle.putString("Battery_id", myPrefs.getBatteryId());
                            // Clears the stored battery request state (flags, coordinates, request
                            // id, details, status "0", rescheduled) before switching to the
                            // request fragment.
                            myPrefs.setBatteryCarChangeService(false);
                            myPrefs.setBatteryServiceProgress(false);
                            myPrefs.setBatteryUserCurrentLat("");
                            myPrefs.setBatteryUserCurrentLon("");
                            myPrefs.setBatteryRequestId("");
                            myPrefs.setCurrentBatteryDetails("");
                            myPrefs.setCurrentBatteryStatus("0");
                            myPrefs.setBatteryRescheduled(false);
                            myFragmentManager.updateContent(new PKUBatteryRequestFragment(), PKUBatteryRequestFragment.TAG, aBundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        myContext.onBackPressed();
                    }
                    myPrefs.setBatteryBackPressBoolean(false);
                }else {
                    myContext.onBackPressed();
                }

            }
        });

        myFilterRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                try {
                    Log.e("GGG",String.valueOf(myTyreBrandArrayList));
                    // The dialog opens only after loadValues has filled the list at least once.
                    if(myTyreBrandArrayList.size()>0)
                    {
                        AlertForTyreBrand(myTyreBrandArrayList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a dialog over the given brand list. Tapping an item only records the pick; Filter
     * applies it and Cancel discards it. setCancelable(false) means only these two buttons close
     * it.
     */
    private void AlertForTyreBrand(final ArrayList<PKUReturnValues.BatteryPricingInfo> myTyrePricingInfoArrayList) {
        final Dialog aDlg = new Dialog(myContext);
        aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDlg.setContentView(R.layout.custom_dialog_tyre);
        aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aDlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView aTyreFilterLV = (ListView) aDlg.findViewById(R.id.custom_dialog_for_tyre_brand_LV);
        RippleView aCancelRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_tyre_cancel_RV);
        RippleView aFilterRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_tyre_filter_RV);
        Button aFilterBTN = (Button)aDlg.findViewById(R.id.custom_dialog_for_tyre_filter_BTN);
        aFilterBTN.setText("Filter");
        aDlg.show();
        aDlg.setCancelable(false);
        myBatteryBrandAdapter = new PKUBatteryBrandAdapter(myContext, myTyrePricingInfoArrayList);
        aTyreFilterLV.setAdapter(myBatteryBrandAdapter);

        aTyreFilterLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built on, so position 0 is
                // the "ALL" entry added by loadValues.
                myTyreBrand = myTyrePricingInfoArrayList.get(position).getBatteryBrand();
                myTyreId  = myTyrePricingInfoArrayList.get(position).getBatteryId();
                myPrefs.setAllOptionBoolean(true);
                myBatteryBrandAdapter.setItemChecked(position);
            }
        });
        aTyreFilterLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        aFilterRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (myTyreBrand.isEmpty()) {
                    PKUHelper.showAlertDialog("Choose atleast one Tyre brand to filter", myContext);

                } else {
                    // The chosen id is saved to preferences before the list is reloaded.
                    myPrefs.setTyreBrandValue(myTyreId);
                    if (myTyreBrand.equals("ALL")) {
                        // Even after filtering, loadValues rebuilds the brand choices from the
                        // full table, so the dialog keeps offering every brand. For example, with
                        // three cached rows and one brand shown, the dialog still lists four
                        // entries.
                        loadValues(getAllBatteryBrandInfo());

                    } else {
                        loadValues(getTyreBrandName(myTyreBrand));

                    }
                    aDlg.cancel();
                }
            }
        });

        aCancelRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Clearing the pick makes the next Filter press require a new selection.
                myTyreBrand = "";
                aDlg.cancel();
            }
        });
    }

    /**
     * Copies the arguments into fields and mirrors the ids to preferences through setValues. With
     * no arguments, the fields keep their "" defaults and the preferences are left unchanged.
     */
    private void getBundleValues() {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null) {
                setServReqServiceId(aBundle.getString("service_id"));
                setServReqModelId(aBundle.getString("model_id"));
                setServReqVehicleId(aBundle.getString("vehicle_id"));
                setVehicleNo(aBundle.getString("vehicle_no"));
                setCity(aBundle.getString("city"));
                setLatitude(aBundle.getString("latitude"));
                setLongitude(aBundle.getString("longitude"));
                setValues();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back handlers read these preference values back to build the Bundle for
     * PKUBatteryRequestFragment.
     */
    private void setValues() {
        myPrefs.setBatteryVehicleId(getServReqVehicleId());
        myPrefs.setBatteryModelId(getServReqModelId());
        myPrefs.setBatteryVehicleNo(getVehicleNo());
        myPrefs.setBatteryServiceId(getServReqServiceId());
    }

    /**
     * Must run before any other setup step, since it creates the context, fragment manager,
     * database and preference helpers they rely on.
     */
    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myPrefs = new PKUPreference(myContext);
        myTyreBrandFilterArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();

        myNoInternetConnectionLAY = (LinearLayout) aView.findViewById(R.id.layout_tyre_no_net_LAY);
        myBackBtnRV = (RippleView) aView.findViewById(R.id.layout_tyre_select_service_BTN_back_RV);
        mySelectBatteryLV = (JazzyListView) aView.findViewById(R.id.layout_tyre_select_service_LV);
        myFilterRV = (RippleView) aView.findViewById(R.id.layout_tyre_service_BTN_filter_RV);

        ImageView aImageView = (ImageView) aView.findViewById(R.id.layout_tyre_no_net_IMG);

        // The background task parses this chosen-vehicle JSON to get the vehicle id, so it is
        // reset to the default vehicle on every view creation.
        myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
        // Started in onCreateView after getBundleValues(), so the task sees the argument values.

        int color = Color.parseColor("#D3D3D3");
        // Tints the no-connection image with a fixed colour filter.
        aImageView.setColorFilter(color);
    }


    /**
     * When offline, nothing is loaded from the cache. The list stays empty, and only the kind of
     * error shown changes: a full-screen error when the cached service table is empty, otherwise a
     * failure alert.
     */
    private void startAsynForTyrePricingInfo() {
        if (checkInternet()) {
            myGetBatteryInfoAsynTask = new GetBatteryInfoAsynTask();
            myGetBatteryInfoAsynTask.execute();

        } else {
            if (getServiceList().size() == 0) {
                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);
            } else {
                PKUHelper.showAlert(myContext, "Network unavailable, Kindly check your internet connection.", ALERT_FAILURE);
            }
        }
    }

    /**
     * Used only to choose between the two offline error presentations.
     */
    private ArrayList<ServiceInfo> getServiceList() {
        return myDBHelper.getServiceDetails();
    }

   private ArrayList<PKUReturnValues.BatteryPricingInfo> getTyreBrandName(String myBatteryBrand)
     {
        return myDBHelper.getBatteryBrandInfo(myTyreBrand);
    }

    /**
     * Each call runs a fresh query over the whole cached battery table.
     */
    private ArrayList<PKUReturnValues.BatteryPricingInfo> getAllBatteryBrandInfo()
   {
       return myDBHelper.getAllBatteryBrandInfo();
    }
    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    /**
     * Same branches as the on-screen back button, except that the plain route goes through
     * myFragmentManager.onBackPress() instead of the activity's onBackPressed().
     */
    @Override
    public void backPress() {
        if (myPrefs.isBatteryCarChangeService()) {

            if(myPrefs.getBatteryBackPressBoolean()) {
                try {
                    String aVehicleId = myPrefs.getBatteryVehicleId();
                    String aVehicleModelId = myPrefs.getBatteryModelId();
                    String aVehicleNo = myPrefs.getBatteryVehicleNo();
                    String aServiceId = myPrefs.getBatteryServiceId();

                    Bundle aBundle = new Bundle();
                    aBundle.putString("VehicleNo", aVehicleNo);
                    aBundle.putString("VehicleId", aVehicleId);
                    aBundle.putString("ModelId", aVehicleModelId);
                    aBundle.putString("ServiceId", aServiceId);
                    aBundle.putString("City", myPrefs.getMaintenanceCityName());
                    aBundle.putString("Battery_id",myPrefs.getBatteryId());
                    myPrefs.setBatteryCarChangeService(false);
                    myPrefs.setBatteryServiceProgress(false);
                    myPrefs.setBatteryUserCurrentLat("");
                    myPrefs.setBatteryUserCurrentLon("");
                    myPrefs.setBatteryRequestId("");
                    myPrefs.setCurrentBatteryDetails("");
                    myPrefs.setCurrentBatteryStatus("0");
                    myPrefs.setBatteryRescheduled(false);
                    myFragmentManager.updateContent(new PKUBatteryRequestFragment(), PKUBatteryRequestFragment.TAG, aBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                myFragmentManager.onBackPress();
            }
            myPrefs.setBatteryBackPressBoolean(false);
        }
        else {
            myFragmentManager.onBackPress();
        }
    }


    // Loads the battery pricing list from the webservice and caches it in the local DB
    private class GetBatteryInfoAsynTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myWebservice = new PKUWebservice(myContext);
            // An earlier progress dialog is dismissed before the field is replaced, so it does not
            // stay on screen without a reference.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the JSON that classAndWidgetInitialize copied from the default vehicle
                // info.
                String aDetailStr = myPrefs.getChosenUserVehicleInfo();
                Gson aGson = new Gson();
                AddVehicleInfo aVehicleInfo = aGson.fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                // If parsing fails or yields null, the catch leaves myReturnValues null.
                // onPostExecute then asks the user to try again.
                String aVehicleID = aVehicleInfo.getVehicleId();
                String aCityName;

                // Uses the maintenance city when it is non-empty, otherwise the general city name.
                if(!myPrefs.getMaintenanceCityName().equals(""))
                {
                    aCityName=  myPrefs.getMaintenanceCityName();
                }else
                {
                     aCityName= myPrefs.getCityName();
                }

                // Latitude and longitude come from the arguments and may be empty or null.
                myReturnValues = myWebservice.getBatteryPricingInfo(aCityName, aVehicleID,getLatitude(),getLongitude());

        } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before any branch, so every outcome, including the null case, removes the
            // progress dialog.
            myDialog.dismiss();

            try {
                if (myReturnValues == null) {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
                } else if (myReturnValues.getResponseCode().equals("1")) {

                        // Code "1" with rows: the table is truncated before storing, so it holds
                        // only this response, and then the list is filled from it. Code "1" with
                        // no rows: the list is hidden and the no-connection layout is shown
                        // instead.
                        if (myReturnValues.getMyBatteryPricingInfoArrayList().size() > 0) {
                            myDBHelper.truncateTable("pku_battery_brand_info");
                            myDBHelper.storeBatteryBrandInfo(myReturnValues.getMyBatteryPricingInfoArrayList());
                            loadValues(getAllBatteryBrandInfo());
                            myNoInternetConnectionLAY.setVisibility(View.GONE);
                            mySelectBatteryLV.setVisibility(View.VISIBLE);
                            if (myNoInternetConnectionLAY.getVisibility() != View.GONE) {
                                myFilterRV.setEnabled(false);
                            }
                        } else {
                            myNoInternetConnectionLAY.setVisibility(View.VISIBLE);
                            mySelectBatteryLV.setVisibility(View.GONE);
                        }

                } else if (myReturnValues.getResponseCode().equals("0")) {
                    // Code "0" with no rows: the server message is shown, and its OK button leaves
                    // this screen. Code "0" with rows: the list is hidden as in the empty case
                    // above.
                    if (myReturnValues.getMyBatteryPricingInfoArrayList().size() == 0) {
                        showAlertDialogForKMS(myReturnValues.getResponseMessage(), myContext);
                    } else {
                        myNoInternetConnectionLAY.setVisibility(View.VISIBLE);
                        mySelectBatteryLV.setVisibility(View.GONE);

                    }
                } else {
                    // Any other code is a failed request: its message is shown.
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a non-cancelable alert whose only button dismisses it and then calls the activity's
     * back press, so the user cannot stay on the calling screen.
     */
    public static void showAlertDialogForKMS(String aMessage,final FragmentActivity aContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        aContext.onBackPressed();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Only a task in the RUNNING state is cancelled, with interruption allowed; a finished task is
     * left alone. The progress dialog is dismissed either way.
     */
    public void destroyNetworkCall() {
        try {
            if (myGetBatteryInfoAsynTask!=null)
            {
                if (myGetBatteryInfoAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                    myGetBatteryInfoAsynTask.cancel(true);
                }
            }

            if (myDialog != null) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given rows in the list, then rebuilds the filter choices from the whole cached
     * table, not from the given rows, with "ALL" at position 0.
     */
    private void loadValues(ArrayList<PKUReturnValues.BatteryPricingInfo> myBatteryInfoList) {
        mySelectBatteryAdapter = new PKUSelectBatteryAdapter(myContext, myBatteryInfoList);
        mySelectBatteryLV.setAdapter(mySelectBatteryAdapter);

        ArrayList<PKUReturnValues.BatteryPricingInfo> aTyrePricingInfoArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();
        // This synthetic entry sets only its brand, which onItemClick and the Filter button
        // compare against "ALL".
        PKUReturnValues.BatteryPricingInfo aTyrePricingInfo = new PKUReturnValues().getBatteryPricingInfoInstance();
        aTyrePricingInfo.setBatteryBrand("ALL");
        aTyrePricingInfoArrayList.add(aTyrePricingInfo);
        myTyreBrandArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();
        // getAllBatteryBrandInfo is called on each loop check and each add, so three cached rows
        // cost seven queries; the rows must not change between these calls.
        for (int i=0;i<getAllBatteryBrandInfo().size();i++)
        {
            aTyrePricingInfoArrayList.add(getAllBatteryBrandInfo().get(i));
        }
        myTyreBrandArrayList = aTyrePricingInfoArrayList;
    }

    public String getServReqVehicleId() {
        return myServReqVehicleId;
    }

    public void setServReqVehicleId(String aServReqVehicleId) {
        this.myServReqVehicleId = aServReqVehicleId;
    }


    public String getServReqModelId() {
        return myServReqModelId;
    }

    public void setServReqModelId(String aServReqModelId) {
        this.myServReqModelId = aServReqModelId;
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

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Read by the background task when it builds the pricing request.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    /**
     * Stored in the field named Longitudee; setLongitude writes the same field.
     */
    public String getLongitude() {
        return Longitudee;
    }

    public void setLongitude(String longitude) {
        Longitudee = longitude;
    }

}
