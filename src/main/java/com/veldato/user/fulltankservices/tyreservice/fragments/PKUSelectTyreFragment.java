/*
 * Shows the tyre pricing options for the user's default vehicle and lets the user narrow them to
 * one brand. onCreateView reads the launch arguments and copies the vehicle ids into preferences.
 * When online, it runs a background task that fetches pricing from the web service, replaces the
 * local tyre-brand table with the result and fills the list from that table. The filter dialog
 * reads the same table, either whole or by brand name, so the list changes only after a fetch has
 * stored rows. The back button and backPress share preference flags that decide between plain back
 * navigation and opening the tyre request screen.
 */
package com.veldato.user.fulltankservices.tyreservice.fragments;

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
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.tyreservice.adapter.PKUSelectTyreAdapter;
import com.veldato.user.fulltankservices.tyreservice.adapter.PKUTyreBrandAdapter;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUTyreSelectBackPress;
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
 * backPress() overrides a method of the base type. ALERT_FAILURE and the other unqualified
 * constants used below come from inherited types rather than from this class.
 */
public class PKUSelectTyreFragment extends PKUTyreSelectBackPress implements
        PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase,
        PKUConstantValues {
    public final static String TAG = PKUSelectTyreFragment.class
            .getSimpleName().toString();

    private View myView;
    private PKUPreference myPrefs;
    private FragmentActivity myContext;
    private RippleView myBackBtnRV, myFilterRV;
    private JazzyListView mySelectTyreLV;
    private PKUSelectTyreAdapter mySelectTyreAdapter;
    private ProgressLoading myDialog;
    private PKUDBHelper myDBHelper;
    private LinearLayout myNoInternetConnectionLAY;
    private RMFragmentManager myFragmentManager;
    private PKUReturnValues myReturnValues;
    private GetTyreinfoAsynTask myGetTyreinfoAsynTask;

    /**
     * Entries for the brand filter dialog: an "ALL" row followed by every stored brand row. Only
     * loadValues() rebuilds it, so it stays empty, and the filter button does nothing, until the
     * first successful fetch.
     */
    ArrayList<PKUReturnValues.TyrePricingInfo> myTyreBrandArrayList = new ArrayList<>();
    private PKUTyreBrandAdapter myTyreBrandAdapter;
    ArrayList<PKUReturnValues.TyrePricingInfo> myTyreBrandFilterArrayList;
    String City = "";
    String Latitude = "";
    String Longitudee = "";
    String VehicleNo = "";

    /**
     * Brand name and tyre id picked in the filter dialog. They survive after Filter closes the
     * dialog, so a later Filter tap without a new pick reuses the last brand. Cancel clears only
     * the brand and leaves the id as it was.
     */
    private String myTyreBrand = "", myTyreId = "";
    private String myServReqVehicleId = "", myServReqModelId = "",
            myServReqServiceId = "";


    /**
     * Non-cancelable alert whose OK button also calls the activity's onBackPressed(), so
     * dismissing it takes the user off this screen. It is used when the service answers code "0"
     * with no pricing rows.
     */
    public static void showAlertDialogForKMS(String aMessage,
                                             final FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        aContext.onBackPressed();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The steps run in a fixed order: helpers and widgets must exist before the arguments are
     * written to preferences, and the fetch must start after the arguments are read. Any exception
     * is only printed, so the returned view is null if inflation failed.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {
        try {
            myView = aInflater.inflate(R.layout.layout_select_tyre_screen,
                    aContainer, false);
            classAndWidgetInitialize(myView);
            // Resetting the coordinates first means a launch without arguments sends empty strings
            // in the pricing request.
            setLatitude("");
            setLongitude("");
            // When a Bundle is present but a key is missing, getString yields null, so individual
            // fields can become null rather than empty.
            getBundleValues();
            startAsynForTyrePricingInfo();
            clickListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;
    }

    /**
     * Wires the on-screen back and filter buttons. The back logic repeats backPress(), except that
     * its plain-back branches call the activity's onBackPressed() instead of the fragment manager.
     */
    private void clickListener() {
        myBackBtnRV
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The tyre request screen opens only when both the change-service flag and
                        // the back-press flag are set; with just the change-service flag it goes
                        // back normally. In both of these cases the back-press flag is cleared
                        // afterwards.
                        if (myPrefs.isTyreCarChangeService()) {
                            if (myPrefs.getTyreBackPressBoolean()) {
                                Bundle aBundle;
                                try {
                                    String aVehicleId, aVehicleModelId;
                                    String aVehicleNo, aServiceId;
                                    aVehicleId = myPrefs
                                            .getTyreVehicleId();
                                    aVehicleModelId = myPrefs
                                            .getTyreModelId();
                                    aVehicleNo = myPrefs
                                            .getTyreVehicleNo();
                                    aServiceId = myPrefs
                                            .getTyreServiceId();
                                    aBundle = new Bundle();
                                    // The outgoing keys ("VehicleNo", "VehicleId", ...) differ
                                    // from the snake_case keys read in getBundleValues(). Their
                                    // values come from the preferences that setValues() wrote.
                                    aBundle.putString("VehicleNo", aVehicleNo);
                                    aBundle.putString("VehicleId", aVehicleId);
                                    aBundle.putString("ModelId",
                                            aVehicleModelId);
                                    aBundle.putString("ServiceId", aServiceId);
                                    aBundle.putString("City", myPrefs.getMaintenanceCityName());
                                    aBundle.putString("tyre_id", myPrefs.getTyreId());
                                    // Clears the stored state of the current tyre request
                                    // (coordinates, request id, details, status "0", reschedule
                                    // flag) before moving to the request screen.
                                    myPrefs.setTyreCarChangeService(false);
                                    myPrefs.setTyreServiceProgress(false);
                                    myPrefs.setTyreUserCurrentLat("");
                                    myPrefs.setTyreUserCurrentLon("");
                                    myPrefs.setTyreRequestId("");
                                    myPrefs.setCurrentTyreDetails("");
                                    myPrefs.setCurrentTyreStatus("0");
                                    myPrefs.setTyreRescheduled(false);

                                    // The Bundle is built and the preferences are reset before
                                    // this call, so an exception earlier in the block skips the
                                    // navigation.
                                    myFragmentManager.updateContent(
                                            new PKUTyresRequestFragment(),
                                            PKUTyresRequestFragment.TAG, aBundle);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                myContext.onBackPressed();
                            }

                            myPrefs.setTyreBackPressBoolean(false);
                        } else {
                            myContext.onBackPressed();
                        }


                    }
                });

        myFilterRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                try {
                    Log.e("GGG", String.valueOf(myTyreBrandArrayList));
                    // The list is empty until loadValues() has run, so a tap before a successful
                    // fetch opens nothing.
                    if (myTyreBrandArrayList.size() > 0) {
                        AlertForTyreBrand(myTyreBrandArrayList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a single-choice brand dialog over the given list; from the filter button this is
     * myTyreBrandArrayList, whose first row is "ALL". Tapping a row only records the choice. The
     * Filter button applies it by reloading the main list from the local table, and Cancel
     * discards the brand choice.
     */
    private void AlertForTyreBrand(final ArrayList<PKUReturnValues.TyrePricingInfo> myTyrePricingInfoArrayList) {
        final Dialog aDlg = new Dialog(myContext);
        aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDlg.setContentView(R.layout.custom_dialog_tyre);
        // A transparent window background lets the custom layout's own shape show.
        aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        aDlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView aTyreFilterLV = (ListView) aDlg.findViewById(R.id.custom_dialog_for_tyre_brand_LV);
        RippleView aCancelRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_tyre_cancel_RV);
        RippleView aFilterRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_tyre_filter_RV);
        final Button aTyreFilterBrandBTN = (Button) aDlg.findViewById(R.id.custom_dialog_for_tyre_filter_BTN);


        aTyreFilterBrandBTN.setText("Filter");

        aDlg.show();
        // Because the dialog is not cancelable, it closes only through the Filter button (after a
        // valid choice) or the Cancel button.
        aDlg.setCancelable(false);


        myTyreBrandAdapter = new PKUTyreBrandAdapter(myContext, myTyrePricingInfoArrayList);
        aTyreFilterLV.setAdapter(myTyreBrandAdapter);
        aTyreFilterLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list passed in, so position 0 is the "ALL" row when the
                // dialog is opened from the filter button. Any tap also sets the all-option
                // preference flag to true and tells the adapter which row is checked.
                myTyreBrand = myTyrePricingInfoArrayList.get(position).getTyreBrand();
                myTyreId = myTyrePricingInfoArrayList.get(position).getTyreId();
                myPrefs.setAllOptionBoolean(true);
                myTyreBrandAdapter.setItemChecked(position);
            }

        });
        aTyreFilterLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        aFilterRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // An empty brand means nothing was picked since the fragment started or since the
                // last Cancel.
                if (myTyreBrand.isEmpty()) {
                    PKUHelper.showAlertDialog("Choose atleast one Tyre brand to filter", myContext);
                } else {
                    // The tyre id is saved even for "ALL", whose row gets only a brand name when
                    // loadValues() builds it.
                    myPrefs.setTyreBrandValue(myTyreId);

                    // "ALL" reloads every stored row, and any other name queries the table for
                    // that brand. Both paths call loadValues(), which also rebuilds the dialog
                    // list from the full table.
                    if (myTyreBrand.equals("ALL")) {
                        loadValues(getAllTyreBrandInfo());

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
                // The tyre id is not reset, so it keeps the value of the last tapped row.
                myTyreBrand = "";
                aDlg.cancel();
            }
        });

    }

    /**
     * Reads the launch arguments. With no Bundle, the fields keep their defaults (empty strings,
     * with the coordinates reset in onCreateView) and the preferences are not touched.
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
     * Stores the ids in preferences so the back navigation can rebuild the request screen's Bundle
     * from them later.
     */
    private void setValues() {
        myPrefs.setTyreVehicleId(getServReqVehicleId());
        myPrefs.setTyreModelId(getServReqModelId());
        myPrefs.setTyreVehicleNo(getVehicleNo());
        myPrefs.setTyreServiceId(getServReqServiceId());
    }

    /**
     * Creates the helpers from the host activity. This must run first, because every later method
     * uses myPrefs, myDBHelper or myContext.
     */
    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myPrefs = new PKUPreference(myContext);
        myReturnValues = new PKUReturnValues();
        myTyreBrandFilterArrayList = new ArrayList<>();
        myNoInternetConnectionLAY = (LinearLayout) aView
                .findViewById(R.id.layout_tyre_no_net_LAY);
        myBackBtnRV = (RippleView) aView
                .findViewById(R.id.layout_tyre_select_service_BTN_back_RV);
        mySelectTyreLV = (JazzyListView) aView
                .findViewById(R.id.layout_tyre_select_service_LV);
        myFilterRV = (RippleView) aView.findViewById(R.id.layout_tyre_service_BTN_filter_RV);
        ImageView aImageView = (ImageView) aView
                .findViewById(R.id.layout_tyre_no_net_IMG);
        // The background task reads the chosen vehicle info, so this copy makes the pricing
        // request use the default vehicle, whatever was chosen before.
        myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
        // The pricing request is started in onCreateView after getBundleValues(), so the task
        // sees the argument values.
        // Greys out the no-connection image.
        int color = Color.parseColor("#D3D3D3");
        aImageView.setColorFilter(color);
    }

    /**
     * When online, this starts the fetch. When offline, cached tyre rows are not shown: an empty
     * local service table brings up the full no-internet layout, otherwise only an alert appears.
     */
    private void startAsynForTyrePricingInfo() {
        if (checkInternet()) {
            myGetTyreinfoAsynTask = new GetTyreinfoAsynTask();
            myGetTyreinfoAsynTask.execute();

        } else {

            if (getServiceList().size() == 0) {
                PKUHelper.showErrorLayout(
                        getActivity(),
                        "It seems you're not connected to the \ninternet!",
                        "gif_no_internet.gif", true);

            } else {
                PKUHelper
                        .showAlert(myContext,
                                "Network unavailable, Kindly check your internet connection.",
                                ALERT_FAILURE);
            }
        }
    }

    /**
     * Service rows from the local database. Here they are used only to choose which offline
     * message to show.
     */
    private ArrayList<ServiceInfo> getServiceList() {
        return myDBHelper.getServiceDetails();
    }

    /**
     * Rows of the local tyre-brand table that match the brand name, as filled by the last
     * successful fetch.
     */
    private ArrayList<PKUReturnValues.TyrePricingInfo> getTyreBrandName(String myTyreBrand) {
        return myDBHelper.getTyreBrandInfo(myTyreBrand);
    }

    private ArrayList<PKUReturnValues.TyrePricingInfo> getAllTyreBrandInfo() {
        return myDBHelper.getAllTyreBrandInfo();
    }

    private boolean checkInternet() {

        return PKUHelper.checkInternet(myContext);
    }

    /**
     * Back-key handling with the same flag logic as the on-screen back button, but it uses the
     * fragment manager for plain back navigation.
     */
    @Override
    public void backPress() {
        if (myPrefs.isTyreCarChangeService()) {
            if (myPrefs.getTyreBackPressBoolean()) {
                Bundle aBundle;
                try {
                    String aVehicleId, aVehicleModelId;
                    String aVehicleNo, aServiceId;
                    aVehicleId = myPrefs
                            .getTyreVehicleId();
                    aVehicleModelId = myPrefs
                            .getTyreModelId();
                    aVehicleNo = myPrefs
                            .getTyreVehicleNo();
                    aServiceId = myPrefs
                            .getTyreServiceId();
                    aBundle = new Bundle();
                    aBundle.putString("VehicleNo", aVehicleNo);
                    aBundle.putString("VehicleId", aVehicleId);
                    aBundle.putString("ModelId",
                            aVehicleModelId);
                    aBundle.putString("ServiceId", aServiceId);
                    aBundle.putString("City", myPrefs.getMaintenanceCityName());
                    aBundle.putString("tyre_id", myPrefs.getTyreId());

                    myPrefs.setTyreCarChangeService(false);
                    myPrefs.setTyreServiceProgress(false);
                    myPrefs.setTyreUserCurrentLat("");
                    myPrefs.setTyreUserCurrentLon("");
                    myPrefs.setTyreRequestId("");
                    myPrefs.setCurrentTyreDetails("");
                    myPrefs.setCurrentTyreStatus("0");
                    myPrefs.setTyreRescheduled(false);


                    myFragmentManager.updateContent(
                            new PKUTyresRequestFragment(),
                            PKUTyresRequestFragment.TAG, aBundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                myFragmentManager.onBackPress();
            }

            myPrefs.setTyreBackPressBoolean(false);
        } else {
            myFragmentManager.onBackPress();
        }
    }

    /**
     * Stops the fetch when the view goes away, so its result handler does not touch widgets that
     * no longer exist.
     */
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
     * Calling cancel(true) on a running AsyncTask interrupts the worker and skips onPostExecute.
     * The progress dialog is therefore dismissed here, because the task would no longer dismiss
     * it.
     */
    public void destroyNetworkCall() {
        try {

            if (myGetTyreinfoAsynTask != null
                    && myGetTyreinfoAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                // Only a task that is still running is cancelled; a finished or unstarted task is
                // left alone.
                myGetTyreinfoAsynTask.cancel(true);

            }

            if (myDialog != null) {
                myDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches tyre pricing off the main thread. onPreExecute shows the progress dialog,
     * doInBackground builds the request from preferences and the coordinate fields, and
     * onPostExecute stores and shows the result on the main thread. Its myReturnValues field hides
     * the fragment's field of the same name.
     */
    private class GetTyreinfoAsynTask extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myWebservice = new PKUWebservice(myContext);
            // Any earlier dialog is dismissed before the reference is replaced, so a second run
            // cannot leave a spinner behind.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                String aDetailStr;
                // The vehicle info is a JSON string in preferences, written as the default vehicle
                // in classAndWidgetInitialize().
                aDetailStr = myPrefs.getChosenUserVehicleInfo();
                AddVehicleInfo aVehicleInfo;
                // If the stored vehicle info is missing or does not parse, the exception is caught
                // and myReturnValues stays null. onPostExecute() then asks the user to try again.
                aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                String aVehicleID;
                aVehicleID = aVehicleInfo.getVehicleId();
                // Uses the maintenance city name unless it is empty, in which case it falls back
                // to the general city name. The coordinates sent are those from the arguments, or
                // "" when there were none.
                String aCityData = myPrefs.getMaintenanceCityName().equals("") ?
                        myPrefs.getCityName() : myPrefs.getMaintenanceCityName();

                //CALL WEBSERVICE
                myReturnValues = myWebservice.getTyrePricingInfo(aCityData, aVehicleID, getLatitude(), getLongitude());


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed before the result is handled, whatever the outcome.
            myDialog.dismiss();
            try {


                // Null means the request threw or returned nothing, which includes a missing or
                // unparseable vehicle record.
                if (myReturnValues == null) {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
                } else if (myReturnValues.getResponseCode().equals("1")) {
                    if (myReturnValues.getMyTyrePricingInfoArrayList().size() > 0) {
                        myDBHelper.truncateTable("pku_tyre_brand_info");
                        myDBHelper.storeTyreBrandInfo(myReturnValues
                                .getMyTyrePricingInfoArrayList());
                        loadValues(getAllTyreBrandInfo());
                        myNoInternetConnectionLAY.setVisibility(LinearLayout.GONE);
                        mySelectTyreLV.setVisibility(ListView.VISIBLE);

                        if (myNoInternetConnectionLAY.getVisibility() != View.GONE) {
                            myFilterRV.setEnabled(false);
                        }
                    } else {
                        // Code "1" with no rows swaps the list for the empty-state layout and
                        // leaves the stored table as it was.
                        myNoInternetConnectionLAY.setVisibility(LinearLayout.VISIBLE);
                        mySelectTyreLV.setVisibility(ListView.GONE);
                    }

                } else if (myReturnValues.getResponseCode().equals("0")) {
                    if (myReturnValues.getMyTyrePricingInfoArrayList().size() == 0) {
                        showAlertDialogForKMS(myReturnValues
                                .getResponseMessage(), myContext);
                    } else {
                        myNoInternetConnectionLAY.setVisibility(LinearLayout.VISIBLE);
                        mySelectTyreLV.setVisibility(ListView.GONE);
                    }

                } else {
                    myNoInternetConnectionLAY.setVisibility(LinearLayout.VISIBLE);
                    mySelectTyreLV.setVisibility(ListView.GONE);
                    PKUHelper.showAlert(myContext,
                            myReturnValues.getResponseMessage(), ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Shows the given rows in the main list, then rebuilds the filter-dialog list from the whole
     * table rather than from the rows shown. For example, with 3 stored rows and one brand
     * filtered, the dialog list has 4 entries: "ALL" at index 0 and the 3 rows after it.
     */
    private void loadValues(ArrayList<PKUReturnValues.TyrePricingInfo> myKiloMetersList) {

        mySelectTyreAdapter = new PKUSelectTyreAdapter(myContext, myKiloMetersList);
        mySelectTyreLV.setAdapter(mySelectTyreAdapter);
        ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList = new ArrayList<>();
        PKUReturnValues.TyrePricingInfo aTyrePricingInfo = new PKUReturnValues().getTyrePricingInfoInstance();
        aTyrePricingInfo.setTyreBrand("ALL");
        aTyrePricingInfoArrayList.add(aTyrePricingInfo);
        myTyreBrandArrayList = new ArrayList<>();
        // Copies each stored row after the "ALL" entry, in the order the helper returns them.
        for (int i = 0; i < getAllTyreBrandInfo().size(); i++) {
            aTyrePricingInfoArrayList.add(getAllTyreBrandInfo().get(i));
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
     * The background task reads these coordinates when building the pricing request.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitudee;
    }

    public void setLongitude(String longitude) {
        Longitudee = longitude;
    }





}
