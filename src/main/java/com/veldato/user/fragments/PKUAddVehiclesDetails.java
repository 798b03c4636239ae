/*
 * Handles a screen for adding a new vehicle, or editing and deleting an existing one, for the
 * logged-in user. When the fragment has arguments, a JSON AddVehicleInfo fills the controls and
 * the update and delete buttons are shown. Without arguments, only the add button appears. Make
 * and model are chosen on separate list fragments, and the result comes back through PKUPreference
 * brand and model values, which are cleared when the view is created and read back on resume. A
 * submit validates the form, copies the controls into myVehicleInfo, and runs vehicleDetailAsync.
 * That task calls the webservice, updates the local database and the stored default vehicle, shows
 * the result and then navigates back.
 */
package com.veldato.user.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the ripple listener for the delete and update buttons, which are dispatched by view id
 * in onComplete. The other buttons use the separate listener fields below.
 */
public class PKUAddVehiclesDetails extends PKUFragment implements PKUWebserviceValues, RippleView.OnRippleCompleteListener, PKUCommonValues, PKUConstantsDatabase {
    public static String TAG = PKUAddVehiclesDetails.class.getSimpleName().toString();

    //CONTEXT
    private FragmentActivity myContext;

    //Ripple Views
    private RippleView myVehicleMakeRV;
    private RippleView myVehicleModelRV;
    private RippleView myCancelBTNRV;
    private RippleView myVehicleYearRV;
    private RippleView myAddVehicleRV;
    private RippleView myDeleteRPLV;
    private RippleView myUpdateRPLV;
    private TextView myTitleTXT;

    //Listeners
    RippleView.OnRippleCompleteListener aVehicleMakeListener;
    RippleView.OnRippleCompleteListener aVehicleModelListener;
    RippleView.OnRippleCompleteListener aCancelBTNListener;
    RippleView.OnRippleCompleteListener aVehicleYearListener;
    RippleView.OnRippleCompleteListener aAddVehicleListener;

    //CONTROLS
    private EditText myVehicleNumberEDT;
    private TextView myVehicleMakeTXT;
    private TextView myVehicleModelTXT;
    private TextView myVehicleYearTXT;
    private RadioGroup myEngineTypeRG;
    private RadioGroup myGearTypeRG;

    NumberPicker yearPicker = null;
    /**
     * Vehicle id from the "ids" argument; it stays empty in add mode. getVehicleDetails sends it
     * as the vehicle id, and the delete request and the local delete both use it.
     */
    String ID="";
    /**
     * Only read and written through getBackButton and setBackButton within this class.
     */
    String BackButton="";

    //CLASSES
    private AddVehicleInfo myVehicleInfo;
    private vehicleDetailAsync myVehicleDetailAsync;
    private RMFragmentManager myFragmentManager;
    private PKUDBHelper myDBHelper;
    private PKUPreference myPrefs;

    /**
     * "-1" means no radio button has been chosen, and validation rejects it. Engine "1" is petrol
     * and "2" is diesel; gear "1" is automatic and "2" is manual, matching the radio ids in the
     * change listeners.
     */
    private String myChosenEngineType = "-1";
    private String myChosenGearType = "-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters. Widgets and myPrefs must exist before setSession and getBundle use
        // them. getBundle runs before CreateListeners, so the radio checks made by loadValues fire
        // before any change listener is attached, which is why loadValues sets the chosen types
        // itself. CreateListeners must come before SetListeners, or null listener fields would be
        // registered.
        View rootView = inflater.inflate(R.layout.screen_add_vehicle_details, container, false);
       PKUHideSoftKeypad.setupUI(rootView.findViewById(R.id.screen_add_vehicle_detail_main_LAY), getActivity());
        ClassAndWidgetInitialise(rootView);
        setSession();
        getBundle();
        CreateListeners();
        SetListeners();
        return rootView;
    }

    /**
     * to set session
     */
    private void setSession()
    {
        // Clears any brand, model and engine selection left from an earlier visit each time the
        // view is created. In edit mode, getBundle then refills these values. An empty brand id is
        // what the model button checks before opening the model list.
        myPrefs.putBrandId("");
        myPrefs.putBrandName("");
        myPrefs.putModelName("");
        myPrefs.setModelId("");
        myPrefs.setEngineType("");

    }
    /**
     * to get bundle values
     */
    private void getBundle()
    {

        Bundle aBundle = getArguments();
        // Whether arguments exist decides the mode. In edit mode the parsed JSON replaces the
        // empty AddVehicleInfo made during initialisation, and that same object later receives the
        // edited values before an update.
        if(aBundle!=null) {
            setID(aBundle.getString("ids"));
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            myVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {}.getType());
            loadValues(myVehicleInfo);
            setEditMode(true);
        }else {
            setEditMode(false);
        }

    }

    /**
     * load values to various controls*/
    private void loadValues(AddVehicleInfo aVehicleInfo) {
        if(aVehicleInfo!=null) {
            // Puts the vehicle's ids and model name into preferences so that a later submit and
            // the model list see the loaded selection. The brand name is not stored here; the make
            // text view is set directly instead.
            myPrefs.setModelId(aVehicleInfo.getVehicleModelId());
            myPrefs.setEngineType(aVehicleInfo.getEngineType());
            myPrefs.putModelName(aVehicleInfo.getVehicleModel());
            myPrefs.putBrandId(aVehicleInfo.getVehicleBrandId());
            myVehicleNumberEDT.setText(aVehicleInfo.getVehicleNumber());
            myVehicleMakeTXT.setText(aVehicleInfo.getVehicleMake());
            myVehicleModelTXT.setText(aVehicleInfo.getVehicleModel());
            myVehicleYearTXT.setText(aVehicleInfo.getVehicleYear());
            // Expects non-null engine and gear type strings. A value other than "1" or "2" leaves
            // the choice at "-1", so validation will ask for it.
            if (aVehicleInfo.getEngineType().equals("1")) {
                myEngineTypeRG.check(R.id.screen_add_vehicle_petrol_RB);
                myChosenEngineType = "1";
            } else if (aVehicleInfo.getEngineType().equals("2")) {
                myEngineTypeRG.check(R.id.screen_add_vehicle_diesel_RB);
                myChosenEngineType = "2";
            }

            if (aVehicleInfo.getGearType().equals("1")) {
                myGearTypeRG.check(R.id.screen_add_vehicle_auto_RB);
                myChosenGearType = "1";
            } else if (aVehicleInfo.getGearType().equals("2")) {
                myGearTypeRG.check(R.id.screen_add_vehicle_manual_RB);
                myChosenGearType = "2";
            }
        }
    }

    /**
     * to set edit mode
     *
     * @param aStatus
     */
    private void setEditMode( boolean aStatus){
        // In edit mode the add button is removed. In add mode, delete is GONE while update is
        // INVISIBLE, so the update button still takes up its layout space.
        if(aStatus){
            //show delete & edit
            myDeleteRPLV.setVisibility(View.VISIBLE);
            myUpdateRPLV.setVisibility(View.VISIBLE);
            myAddVehicleRV.setVisibility(View.GONE);
            myTitleTXT.setText(getResources().getText(R.string.update_vehicle_button_txt));

        }else {
            //show add
            myDeleteRPLV.setVisibility(View.GONE);
            myUpdateRPLV.setVisibility(View.INVISIBLE);
            myAddVehicleRV.setVisibility(View.VISIBLE);
            myTitleTXT.setText(getResources().getText(R.string.add_vehicle_button_txt));
        }
    }
    /**
     * To set Listeners
     */
    private void SetListeners() {

        // Delete and update are not wired here; CreateListeners attaches them to this fragment.
        myVehicleMakeRV.setOnRippleCompleteListener(aVehicleMakeListener);
        myCancelBTNRV.setOnRippleCompleteListener(aCancelBTNListener);
        myAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
        myVehicleYearRV.setOnRippleCompleteListener(aVehicleYearListener);
        myVehicleModelRV.setOnRippleCompleteListener(aVehicleModelListener);
    }



    /**
     * to initialize the object and widgets
     */
    private void ClassAndWidgetInitialise(View aView) {

        myContext = getActivity();
        myFragmentManager = new RMFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myPrefs = new PKUPreference(myContext);
        myVehicleInfo = new AddVehicleInfo();

        //Controls
        myVehicleMakeRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_make_RV);
        myVehicleModelRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_model_RV);
        myCancelBTNRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_cancel_RV);
        myVehicleYearRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_year_RV);

        myVehicleMakeTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_make_TXT);
        myVehicleModelTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_model_TXT);
        myVehicleYearTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_year_TXT);

        myVehicleNumberEDT = (EditText) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_no_EDT);

        myAddVehicleRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_add_vehicle_RV);
        myDeleteRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_delete_vehicle_RV);
        myUpdateRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_update_RV);
        myTitleTXT = (TextView) aView.findViewById(R.id.screen_tap_to_register_toolbar_title);
        myEngineTypeRG = (RadioGroup) aView.findViewById(R.id.screen_add_vehicle_enginetype_RG);
        myGearTypeRG = (RadioGroup) aView.findViewById(R.id.screen_add_vehicle_geartype_RG);

    }

    /**
     * To create Listener
     */
    private void CreateListeners() {

        aVehicleMakeListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                // The chosen brand does not come back as a return value; it reaches this screen
                // through preferences read in onResume and onResumeFragment.
                myFragmentManager.updateContent(new PKUVehicleMakeListFragment(), PKUVehicleMakeListFragment.TAG, null);

            }
        };

        aVehicleModelListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                // The model list needs a brand id, which is empty after setSession until a make is
                // picked or edit mode loads one.
                if (myPrefs.getBrandId().equals("")) {
                    PKUHelper.showAlert(myContext, "Please select a brand", ALERT_FAILURE);
                } else {
                    myFragmentManager.updateContent(new PKUVehicleModelListFragment(), PKUVehicleModelListFragment.TAG, null);
                }

            }
        };

        aCancelBTNListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                myContext.onBackPressed();
            }
        };

        aVehicleYearListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                ShowExpiryDateDialog();

            }
        };

        aAddVehicleListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                getInfoFromServer("ADD_VEHICLE");
            }
        };

        // Both buttons go to this class's onComplete, which tells them apart by view id.
        myDeleteRPLV.setOnRippleCompleteListener(this);
        myUpdateRPLV.setOnRippleCompleteListener(this);

        myEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Radio ids other than these two leave the previous choice unchanged.
                if (checkedId == R.id.screen_add_vehicle_petrol_RB) {
                    myChosenEngineType = "1";
                } else if (checkedId == R.id.screen_add_vehicle_diesel_RB) {
                    myChosenEngineType = "2";
                }
            }
        });

        myGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.screen_add_vehicle_auto_RB) {
                    myChosenGearType = "1";
                } else if (checkedId == R.id.screen_add_vehicle_manual_RB) {
                    myChosenGearType = "2";
                }
            }

        });
    }

    /**
     * to validate and send the vehicle request to the server
     *
     * @param aStatus
     */
    public void getInfoFromServer(String aStatus) {
        // Steps run in order: validate, copy the controls into myVehicleInfo, then check
        // connectivity. If CheckInternet returns false, no task is started. A new task is created
        // on each call because an AsyncTask can execute only once.
        if (validation()) {
            getVehicleDetails();
            if (PKUHelper.CheckInternet(myContext)) {
                myVehicleDetailAsync = new vehicleDetailAsync(aStatus);
                myVehicleDetailAsync.execute();
            }
        }

    }

    /**
     * to get vehicle details
     */
    private void getVehicleDetails() {

        // The model and brand ids come from preferences, not from the text views. Only the number,
        // year and radio choices are read from the controls.
        myVehicleInfo.setVehicleNumber(myVehicleNumberEDT.getText().toString().trim());
        myVehicleInfo.setVehicleId(getID());
        myVehicleInfo.setVehicleUserId(getUserId());
        myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
        myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
        myVehicleInfo.setVehicleYear(getTextViewValue(myVehicleYearTXT));
        myVehicleInfo.setEngineType(myChosenEngineType);
        myVehicleInfo.setGearType(myChosenGearType);
    }


    /**
     * Show year picker
     */
    private void ShowExpiryDateDialog() {

      // yearPicker is assigned after build() but read inside onPositive. That callback can only
      // run after show(), so the field is set by then.
      MaterialDialog dialog = new MaterialDialog.Builder(myContext)
                .customView(R.layout.layout_year_picker, true)
                .positiveText("Ok")
                .title("Select Year")
                .titleGravity(GravityEnum.CENTER)
                .negativeText("Cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        dialog.dismiss();
                        yearPicker.getValue();
                        myVehicleYearTXT.setText("" + yearPicker.getValue());
                    }
                })
                .build();

        yearPicker = ((NumberPicker) dialog.getCustomView().findViewById(R.id.picker_year));
        NumberPicker monthPicker = ((NumberPicker) dialog.getCustomView().findViewById(R.id.picker_month));
        // The month picker is hidden but still set to 1–12 and the current month. The year picker
        // allows 1990 up to the current calendar year and starts on the current year; the later
        // setMaxValue call replaces the 2300 maximum.
        monthPicker.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        monthPicker.setValue((cal.get(Calendar.MONTH)+1));
        yearPicker.setMaxValue(2300);
        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(1990);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        dialog.show();

    }

    /**
     * to get User id
     *
     * @return aUserId
     */
    public String getUserId() {
        // Reads the user from the local database on each call; getVehicleDetails uses it for the
        // vehicle's user id.
        String aUserId = myDBHelper.getUserInfo().getUserId();
        return aUserId;
    }

    /**
     * to validate fields
     */
    public boolean validation() {
        // Checks run in a fixed order, and only the first failing check shows its alert. For
        // example, with a number entered but no year, only "Please select year" appears. Text
        // views are trimmed before comparison; the number field is not.
        boolean aStatus = false;

        if (myVehicleNumberEDT.getText().toString().equals("")) {
            PKUHelper.showAlert(myContext,
                    "Please enter vehicle number", ALERT_FAILURE);
        }

        else if (getTextViewValue(myVehicleMakeTXT).equals("")) {
            PKUHelper.showAlert(myContext,
                    "Please select a brand", ALERT_FAILURE);
        }

        else if (getTextViewValue(myVehicleModelTXT).equals("")) {
            PKUHelper.showAlert(myContext,
                    "Please select a model", ALERT_FAILURE);
        } else if (getTextViewValue(myVehicleYearTXT).equals("")) {
            PKUHelper.showAlert(myContext,
                    "Please select year", ALERT_FAILURE);
        } else if (myChosenEngineType.equals("-1")) {
            PKUHelper.showAlert(myContext,
                    myContext.getResources().getString(R.string.label_validate_engine_type), ALERT_FAILURE);
        } else if (myChosenGearType.equals("-1")) {
            PKUHelper.showAlert(myContext,
                    myContext.getResources().getString(R.string.label_validate_gear_type), ALERT_FAILURE);
        } else {
            aStatus = true;
        }

        return aStatus;
    }

    /**
     * to get value from textview
     */
    private String getTextViewValue(TextView aTextView) {
        String aValue = aTextView.getText().toString().trim();
        return aValue;
    }
    /**
     * to show the chosen brand and model names
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restores the names written by the make and model lists. Empty preference values leave
        // the text untouched, so values loaded in edit mode remain.
        if(! myPrefs.getBrandName().equals("")) {
            myVehicleMakeTXT.setText(myPrefs.getBrandName());
        }
        if(! myPrefs.getModelName().equals("")) {
            myVehicleModelTXT.setText(myPrefs.getModelName());
        }
    }
    @Override
    public void onComplete(RippleView rippleView) {
        // Only the delete and update buttons are registered to this listener; other ids fall
        // through to default.
        switch (rippleView.getId()) {

            case R.id.screen_add_vehicle_details_delete_vehicle_RV:
                //confirm before removing the vehicle
                MaterialDialog.Builder builder = new MaterialDialog.Builder(myContext)
                        .content(myContext.getResources().getString(R.string.delete_vehicle_text))
                        .backgroundColorRes(R.color.white)
                        .positiveColorRes(R.color.light_blue)
                        .negativeColorRes(R.color.light_blue)
                        .contentColorRes(R.color.dark_grey)
                        .positiveText("YES")
                        .negativeText("No")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Runs only after the user confirms. Because it goes through
                                // getInfoFromServer, the form must still pass validation before
                                // the delete is sent.
                                getInfoFromServer("DELETE_VEHICLE");
                            }
                        });
                MaterialDialog dialog = builder.build();
                dialog.show();
                break;

            case R.id.screen_add_vehicle_details_update_RV:
                getInfoFromServer("UPDATE_VEHICLE");
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onResumeFragment() {
        // Returns false after refreshing. Unlike onResume, refreshDetails also sets the model text
        // whenever a brand name exists, even to an empty model name, which clears an earlier model
        // shown next to a newly chosen make.
        refreshDetails();
        return false;
    }

    private void refreshDetails() {
        if(! myPrefs.getBrandName().equals("")) {
            myVehicleMakeTXT.setText(myPrefs.getBrandName());
            myVehicleModelTXT.setText(myPrefs.getModelName());
        }
    }

    /**
     * async task to add, update or delete a vehicle
     */
    private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Progress dialog shown from onPreExecute until onPostExecute.
         */
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        /**
         * One of "ADD_VEHICLE", "UPDATE_VEHICLE" or "DELETE_VEHICLE", passed from
         * getInfoFromServer.
         */
        private String myStatus;

        /**
         * Set in the background thread and read in onPostExecute; it stays null if no call
         * returns.
         */
        private PKUReturnValues myReturnValues;

        public vehicleDetailAsync( String aStatus) {
            myStatus = aStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground, which uses myWebservice.
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {


                // The status string picks the webservice call. An unmatched string leaves
                // myReturnValues null, so the success check below throws and the catch handles it.
                switch (myStatus) {
                    case "ADD_VEHICLE":
                        myReturnValues = myWebservice.sendVehicleDetails(myVehicleInfo);
                        break;
                    case "UPDATE_VEHICLE":
                        myReturnValues = myWebservice.updateVehicle(myVehicleInfo);
                        break;
                    case "DELETE_VEHICLE":
                        myReturnValues = myWebservice.deleteVehicle(getID());
                        break;
                }

                // On success, add and update store the returned vehicle list in the local
                // database, and update also refreshes the stored default vehicle. Delete removes
                // the local record through deleteMechanic using ID.
                if (myReturnValues.getResponseCode().equals("1")) {// 1 for success response
                    if (myStatus.equals("ADD_VEHICLE") || myStatus.equals("UPDATE_VEHICLE")) {
                        myDBHelper.storeVehicleInfo(myReturnValues.getVehicleInfo());
                        if(myStatus.equals("UPDATE_VEHICLE")){
                            updateCurrentVehicle(myReturnValues.getVehicleInfo());
                        }
                        PKUHelper.appendUserPropertiesBO(myVehicleInfo.getVehicleMake(),
                                myVehicleInfo.getVehicleModel(),"");
                    }else if (myStatus.equals("DELETE_VEHICLE")) {
                        myDBHelper.deleteMechanic(getID());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // A null result means no response arrived. The dialog is closed and no alert is shown.
            if (myReturnValues == null) {
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlert(myContext,
                        myReturnValues.getResponseMessage(), ALERT_SUCCESS);
                // Waits 1000 ms so the success alert can be seen before the screen goes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       myContext.onBackPressed();
                    }
                }, 1000);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * to update current vehicle in sharedpreferance
     */
    private void updateCurrentVehicle( ArrayList<AddVehicleInfo> aVehicleInfoArrayList)
    {
        // Runs on the background thread from doInBackground. It parses the stored default vehicle
        // JSON, finds the returned vehicle with the same vehicle id, and writes that vehicle's
        // JSON back to preferences. If no id matches, the stored value is unchanged. Only
        // JsonSyntaxException is caught here; other exceptions reach doInBackground's catch.
        try
        {
            String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();
            AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {}.getType());
            for(int i=0; i< aVehicleInfoArrayList.size();i++)
            {
                AddVehicleInfo bVehicleInfo = aVehicleInfoArrayList.get(i);
                if(bVehicleInfo.getVehicleId().equals( aVehicleInfo.getVehicleId()))
                {
                   Gson gson = new Gson();
                    String json  = gson.toJson(bVehicleInfo);
                    myPrefs.setChosenDefaultUserVehicleInfo(json);
                }

            }
        }catch (JsonSyntaxException e)
        {
          e.printStackTrace();
        }

    }

    /**
     * Returns the vehicle id set from the arguments, or "" when none was given.
     */
    public String getID() {
        return ID;
    }

    /**
     * Called by getBundle with the "ids" argument, which may be null if that key is absent.
     */
    public void setID(String sID) {
        ID = sID;
    }

    public String getBackButton() {
        return BackButton;
    }

    public void setBackButton(String backButton) {
        BackButton = backButton;
    }
}
