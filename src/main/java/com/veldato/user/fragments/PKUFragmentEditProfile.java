/*
 * Shows the signed-in user's profile and lets them change their name, email, city and photo,
 * choose or add a vehicle, and pick a spot on a map, using a set of bottom-sheet dialogs. Setup
 * wires the listeners first; a background task then reads the user from the local database and
 * fills the views. The Done ripple validates the fields and posts them to the server; on success
 * it updates the local row and the home screen header. Vehicle and city lists come from the local
 * database and are fetched from the server, stored and reread only when empty; brand and model
 * lists are read locally only. Chosen brand, model and city names are shared through preferences,
 * and item listeners read them from there rather than from the clicked position.
 */
package com.veldato.user.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.activities.PKUApptourActivity;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.adapters.PKUBottomSheetVehicleListAdapter;
import com.veldato.user.adapters.PKUChooseCityListAdapter;
import com.veldato.user.adapters.PKUVehicleServiceBrandListAdapter;
import com.veldato.user.adapters.PKUVehicleServiceModeListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.alerts.PromptDialog;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUImagePicker;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pkmmte.view.CircularImageView;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Handles several ripple views through the single onComplete switch below, matched by view id, and
 * receives runtime permission results through the PermissionResult callbacks at the end of the
 * class.
 */
public class PKUFragmentEditProfile extends FragmentManagePermission implements PermissionResult,PKUWebserviceValues, PKURefreshListener, PKUCommonValues, RippleView.OnRippleCompleteListener,PKUConstantsDatabase {

    /**
     * Log tag used by the static autoComplete method, which cannot reach instance fields.
     */
    public static final String TAG = PKUFragmentEditProfile.class.getSimpleName().toString();
    /**
     * Holds the hosting activity once classAndWidgetInitialize has run. It is cast to
     * PKUMenuActivity for the back arrow and used for its support fragment manager when the map
     * fragment is removed.
     */
    private FragmentActivity myContext;
    private ImageView myBackGroundIMG, myBackIMG;
    private CircularImageView myCirculImageview;
    private EditText myUserNameEDT;
    private RippleView myVehicleRPLV, myDoneRPLV, myPhoneEditRPLV,myGmailRPLV, myUserNameEditRPLV, mySelectCityRPLV;
    private TextView myMobileEDT, myEmailTXT, mySelectCityTXT, myTapToEditTXT, myVehicleTXT, myGarageTXT, myProfileName;
    private RippleView myLogoutRPLV, myphoneRPLV, myManageAddressRPLV;
    private RadioGroup myRadioGroup;
    private AutoCompleteTextView myGpsAutoTXT;
    private LinearLayout myChangePasswordLAY;
    /**
     * Each of these dialogs is rebuilt every time its sheet opens. The fields only keep the latest
     * instance so listeners can close it.
     */
    private Dialog mySelectLocation,myChooseModelBSheet,myChooseBrandBSheet;
    private GpsTracker myGpsTracker;
    private PKUSupportMapFragment myMapFragment;
    private GoogleMap myGoogleMap;
    private ProgressLoading myGpsTouchDialog;
    /**
     * Last address produced by reverse geocoding in plotLocation; getAddress returns an empty
     * string when the lookup fails.
     */
    private String myCurrentMapAddressStr="";
    /**
     * Same value as the platform's Activity.RESULT_OK, so the result checks in onActivityResult
     * and handleCrop compare against the standard success code.
     */
    private int RESULT_OK = -1;
    /**
     * Two preference wrappers over the same context. mySetting carries brand, model, city, vehicle
     * and session values, and myPrefs carries the breakdown-progress flag and engine type.
     */
    private PKUPreference myPrefs,mySetting;
    private UserInfo myLoginInfo = null;
    /**
     * String form of the newest picked or cropped image, set by getFilePathAndName and handleCrop.
     */
    private String myProfileImgPath = "";
    private PKUWebservice myWebservices;
    /**
     * File handed to updateUserInfo when the profile is saved. It stays null until the camera or
     * crop flow sets it.
     */
    private File myProfileIMG;
    /**
     * Gender code set by the radio group: "1" when the checked label equals the male string
     * resource, "2" for any other label.
     */
    private String myGenderSTR = "";
    private PKUFragmentManager myFragmentManager;
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private PKUChooseCityListAdapter myAdapter;
    private AsynTaskToLoadDetails myAsynTaskToLoadDetails;
    /**
     * Filled in the background by AsynTaskToLoadDetails. AsynToEditDetail reads the user id from
     * it, so a save needs that load to have finished.
     */
    private UserInfo myUserInfo = null;
    private AsynToEditDetail myAsynToEdit;
    private PKUDBHelper myDBHelper;
    private ListView myVehicleLV;
    private Dialog myChooseVehicleBSheet, myAddVehicleBottomSheet, myEmptyBottomSheet;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    /**
     * "-1" marks engine or gear type as not chosen, and validationAddVehicles rejects it. The
     * radio listeners in the add-vehicle sheet replace it with "1" or "2".
     */
    String myChosenEngineType="-1", myChosenGearType ="-1";
    private AddVehicleInfo myVehicleInfo;
    private EditText myAddVehicleNumberEDT;
    private RippleView myAboutEditRPLV;
    private TextView myAddVehicleMakeTXT,myAddVehicleYearTXT;
    private PKUVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;
    private PKUVehicleServiceBrandListAdapter myVehicleServiceBrandListAdapter;
    private TextView myAddVehicleModelTXT,myChooseServiceTXT,myVisitFeeTXT,myTowFeeDesc,myChooseVehicleTXT;
    /**
     * Coordinates of the last plotted map point, stored as text through the setters in
     * plotLocation; empty until a point is plotted.
     */
    private String myLatitude="",myLongitude="";
    private Boolean isUserNameEditable = false, isMobileNumberEditable = false;

    /**
     * Inflates the profile layout, attaches keypad hiding to its parent layout, then initialises
     * helpers and widgets before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View aView = inflater.inflate(R.layout.fragment_edit_profile, null);
        PKUHideSoftKeypad.setupUI(aView.findViewById(R.id.fragment_edit_profile_LAY_parent), getActivity());
        classAndWidgetInitialize(aView);
        return aView;
    }

    /**
     * Order matters here: the database helper and preferences must exist before the three adapters
     * are built from database lists, and the views must be found before clickListener attaches to
     * them and getValues fills them.
     */
    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new PKUFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(getActivity());
        mySetting = new PKUPreference(myContext);
        myWebservices = new PKUWebservice(myContext);
        myGpsTracker = new GpsTracker(myContext);
        // Asks the tracker for a location now, so that getFromLatitude and getFromLongitude have a
        // value when the map sheet later reads them.
        myGpsTracker.getLocation();
        myPrefs = new PKUPreference(myContext);
        myGpsTouchDialog = new ProgressLoading(myContext);
        // The map progress dialog can be cancelled by the user. Otherwise it closes only through
        // plotLocation or dismissLocationSheet.
        myGpsTouchDialog.setCancellable(true);
        // Built from the brand list stored at startup. showChooseBrandSheet reuses this same
        // adapter instead of building a new one.
        myVehicleServiceBrandListAdapter = new PKUVehicleServiceBrandListAdapter(myContext, getVehicleServiceBrandList());
        // Built for whatever brand id preferences hold now. showChooseModelSheet replaces it when
        // the chosen brand has models.
        myVehicleServiceModelListAdapter = new PKUVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList());
        myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
        myBackGroundIMG = (ImageView) aView.findViewById(R.id.fragment_me_profile_back_ground_image);
        myVehicleTXT = (TextView) aView.findViewById(R.id.fragment_edit_profile_TXT_vehicle);
        myCirculImageview = (CircularImageView) aView.findViewById(R.id.fragment_me_profile_circular_image);
        myUserNameEDT = (EditText) aView.findViewById(R.id.fragment_edit_profile_EDT_user_name);
        myVehicleRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_vehicle);
        myMobileEDT = (TextView) aView.findViewById(R.id.fragment_edit_profile_EDT_mobile_number);
        myEmailTXT = (TextView) aView.findViewById(R.id.fragment_edit_profile_TXT_email);
        myBackIMG = (ImageView) aView.findViewById(R.id.fragment_edit_profile_IMG_back);
        myDoneRPLV = (RippleView) aView.findViewById(R.id.layout_inflate_task_list_RPLV_done);
        myphoneRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPV_phone);
        myGmailRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_gmail);
        myUserNameEditRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_user_name);
        myPhoneEditRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_phone);
        mySelectCityRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_city);
        mySelectCityTXT = (TextView) aView.findViewById(R.id.fragment_edit_profile_TXT_city);
        myTapToEditTXT = (TextView) aView.findViewById(R.id.layout_inflate_task_list_TXT_tap_to_edit);
        myGarageTXT = (TextView) aView.findViewById(R.id.fragment_edit_profile_TXT_garage_name);
        myProfileName = (TextView) aView.findViewById(R.id.layout_inflate_task_list_TXT_username);
        myLogoutRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_logout);
        myRadioGroup = (RadioGroup) aView.findViewById(R.id.fragment_edit_profile_RDBTN_group);
        myManageAddressRPLV = (RippleView) aView.findViewById(R.id.fragment_edit_profile_RPLV_manage_address);
        myChangePasswordLAY = (LinearLayout) aView.findViewById(R.id.fragment_edit_profile_LAY_change_pwd);
        // Listeners go on before getValues starts the load, so loadValues' programmatic radio
        // check already reaches the gender listener.
        clickListener();
        getValues();
    }

    private void clickListener() {
        // Initial brand-selection handler. showChooseBrandSheet replaces it whenever the brand
        // list is non-empty. It relies on the brand sheet and the add-vehicle make field, which
        // exist only after those sheets have been shown.
        myVehicleServiceBrandListAdapter.setOnItemClickListener(new OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                myChooseBrandBSheet.onBackPressed();
                myAddVehicleMakeTXT.setText("");
                myAddVehicleMakeTXT.setText(mySetting.getBrandName());
            }
        });

        // The back arrow hands back handling to the host, which must be a PKUMenuActivity or the
        // cast fails.
        myBackIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PKUMenuActivity)myContext).onBackPressed();
            }
        });

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the label of the newly checked button and compares it with the localized
                // male string. Because the comparison is on text, any change to the male string
                // resource must keep the label and the resource in step.
                RadioButton aSelectedButton = (RadioButton) group.findViewById(checkedId);
                String aSelectedSTR = aSelectedButton.getText().toString();
                if (aSelectedSTR.equals(getResources().getString(R.string.fragment_edit_profile_male))) {
                    myGenderSTR = "1";
                } else {
                    myGenderSTR = "2";
                }
            }
        });
        // These four ripples share this class's onComplete, which dispatches on the view id.
        myLogoutRPLV.setOnRippleCompleteListener(this);
        mySelectCityRPLV.setOnRippleCompleteListener(this);
        myCirculImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        myDoneRPLV.setOnRippleCompleteListener(this);
        myVehicleRPLV.setOnRippleCompleteListener(this);
        // The hint text and the name view both open the edit dialog in mode "1" (name, up to 50
        // characters). The trimmed result replaces the displayed name, which validate and the save
        // task read later.
        myTapToEditTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(getEditTextValue(myProfileName), new ItemClickListener() {
                    @Override
                    public void onItemClick(String aContent) {
                        myProfileName.setText(aContent);
                    }
                }, "1");
            }
        });

        myProfileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(getEditTextValue(myProfileName), new ItemClickListener() {
                    @Override
                    public void onItemClick(String aContent) {
                        myProfileName.setText(aContent);
                    }
                }, "1");
            }
        });
        // Completing the phone ripple performs no action, so the mobile number shown is always the
        // one loaded from the database.
        myphoneRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });

        // Opens the edit dialog in mode "3", where Done turns active only for text that matches
        // the email pattern, and writes the result into the email view that the save task sends.
        myGmailRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showAlert(getEditTextValue(myEmailTXT), new ItemClickListener() {
                    @Override
                    public void onItemClick(String aContent) {
                        myEmailTXT.setText(aContent);
                    }
                }, "3");
            }
        });

        // Opens the map sheet for choosing an address. The coordinates it picks are kept in
        // myLatitude and myLongitude.
        myManageAddressRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showSelectLocationMap();
            }
        });
    }

    /**
     * Builds a screen point from half the projected x of the visible region's far-right corner and
     * half the projected y of its near-left corner, then converts it back to a map coordinate. For
     * a 1080 by 1920 map view, (1080, 0) and (0, 1920) give (540, 960). Any exception, such as the
     * map not yet being ready, is logged and null is returned.
     */
    private LatLng getCenterLocation(){
        LatLng aCenterFromPoint = null;
        try{
            VisibleRegion visibleRegion = myGoogleMap.getProjection().getVisibleRegion();

            Point x = myGoogleMap.getProjection().toScreenLocation(visibleRegion.farRight);
            Point y = myGoogleMap.getProjection().toScreenLocation(visibleRegion.nearLeft);

            Point centerPoint = new Point(x.x / 2, y.y / 2);

            aCenterFromPoint = myGoogleMap.getProjection().fromScreenLocation(centerPoint);
        }catch (Exception e){
            e.printStackTrace();
        }
        return aCenterFromPoint;
    }

    /**
     * Queries models for the brand id currently in preferences. setSession clears that id to an
     * empty string, so the result depends on what the brand sheet stored afterwards.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceModelList(){
       return myDBHelper.getServiceModel(mySetting.getBrandId());
    }

    /**
     * Loading runs in the background, so the views stay empty until onPostExecute calls
     * loadValues.
     */
    private void getValues() {
        myAsynTaskToLoadDetails = new AsynTaskToLoadDetails();
        myAsynTaskToLoadDetails.execute();
    }

    //RpLv Complete Event
    @Override
    public void onComplete(RippleView aRippleView) {
        // Dispatch for the ripples registered with this class. Vehicle opens the vehicle picker,
        // Done validates and saves, city opens the city picker, and logout asks for confirmation
        // unless a breakdown request is flagged as in progress.
        switch (aRippleView.getId()){
             case R.id.fragment_edit_profile_RPLV_vehicle:
                selectVehicle();
                break;
            case R.id.layout_inflate_task_list_RPLV_done:
                validate();
                break;
            case R.id.fragment_edit_profile_RPLV_city:
                getValuesForCity();
                break;
            case R.id.fragment_edit_profile_RPLV_logout:
                // Logout is refused while the stored breakdown-progress flag equals "1", ignoring
                // case. Any other value goes on to the confirmation dialog.
                if (myPrefs.isBreakDownProgress().equalsIgnoreCase("1")) {
                    PKUHelper.showAlertDialog("You can't logout when your request is in progress", myContext);
                } else {
                    new MaterialDialog.Builder(myContext).content(myContext.getResources().getString(R.string.logout_text)).backgroundColorRes(R.color.white).positiveColorRes(R.color.light_blue).negativeColorRes(R.color.light_blue).contentColorRes(R.color.dark_grey).positiveText("YES").negativeText("No").callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Preferences and database session are cleared before the tour
                            // activity starts. The new activity is launched with CLEAR_TOP and
                            // this activity finishes, so the user cannot go back into the profile.
                            mySetting.clear();//session clear
                            myDBHelper.logout();
                            Intent aIntent = new Intent(myContext, PKUApptourActivity.class);
                            aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myContext.startActivity(aIntent);
                            myContext.finish();
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Requires a connection even when vehicles are cached. A non-empty local list opens the
     * chooser at once; otherwise the list is fetched first and getUserVehicleDetailAsync decides
     * which sheet to show.
     */
    private void selectVehicle() {
        if (checkInternet()) {
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                new getUserVehicleDetailAsync().execute();
            }
        } else {
            showAlert("Please check your Internet connection");
        }
     }

    /**
     * Shown when the user has no vehicles. Its add button clears model name, brand name and brand
     * id in preferences before opening the add sheet, so stale selections do not appear in the new
     * form.
     */
    private void showEmptyVehicleSheet() {
        myEmptyBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myEmptyBottomSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myEmptyBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myEmptyBottomSheet.setContentView(R.layout.bottom_sheet_empty_vehicle_details);
        RelativeLayout aBottomSheetLAY = (RelativeLayout) myEmptyBottomSheet.findViewById(R.id.bottom_sheet_empty_vehicle_details_outside_LAY);
        RippleView aAddVehicleRV = (RippleView) myEmptyBottomSheet.findViewById(R.id.screen_empty_vehicle_tap_RV);

        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEmptyBottomSheet.cancel();
            }
        });

        RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mySetting.putModelName("");
                mySetting.putBrandName("");
                mySetting.putBrandId("");
                showAddVehicleSheet();
            }
        };
        aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);

        myEmptyBottomSheet.setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is a fully transparent color, so only the inflated layout's own
        // background is visible around the sheet.
        myEmptyBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myEmptyBottomSheet.show();
        // The bottom gravity is written back to the window after show(), as in the other vehicle
        // sheets.
        aWindow.setAttributes(aWlp);
    }
    /**
     * Rebuilds the vehicle adapter from the database each time, replacing the field, so
     * updateVehicleList's later updateVehicleList call reaches this new adapter.
     */
    private void showChooseVehicleSheet() {
        myChooseVehicleBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myChooseVehicleBSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myChooseVehicleBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_details);
        RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);
        myVehicleLV = (ListView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);
        RippleView aChooseVehicleAddRV = (RippleView) myChooseVehicleBSheet.findViewById(R.id.screen_choose_vehicle_details_add_RV);
        myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
        myVehicleLV.setAdapter(myPkuVehicleListAdapter);

        myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onItemClick(int aPosition, View aView, String aVehicleId, String aMake, String aYear) {
                myChooseVehicleBSheet.onBackPressed();
                // The clicked view is cast to a TextView and its text is taken as the vehicle
                // number. It is joined with the model name from preferences, so "KA01 1234" and
                // model "X" give "KA01 1234 - X". That text is saved as the mechanic vehicle
                // number, which loadValues shows on the next load.
                String aVehicleNumber = ((TextView) aView).getText().toString();
                myVehicleTXT.setText("");
                myVehicleTXT.setText(aVehicleNumber + " - " + mySetting.getModelName());
                mySetting.setMechanicVehicleNo(myVehicleTXT.getText().toString());
            }
        });

        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseVehicleBSheet.cancel();
            }
        });

        RippleView.OnRippleCompleteListener aChooseVehicleAddListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showAddVehicleSheet();
            }
        };
        aChooseVehicleAddRV.setOnRippleCompleteListener(aChooseVehicleAddListener);
        myChooseVehicleBSheet.setCanceledOnTouchOutside(true);
        myChooseVehicleBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myChooseVehicleBSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * Builds the location sheet: it inflates a layout that contains the map fragment, hooks touch
     * release to re-centering, starts map setup, attaches Places autocomplete, and routes the
     * back, add and outside taps to dismissLocationSheet. Any exception during setup is logged and
     * the sheet is not shown.
     */
    private void showSelectLocationMap() {
        try {
            mySelectLocation = new Dialog(myContext,R.style.MaterialDialogSheet);
            Window aWindow = mySelectLocation.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            mySelectLocation.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // However the sheet closes, its map goes, so the sheet can be inflated again.
            mySelectLocation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    removeLocationMapFragment();
                }
            });
            try {
                mySelectLocation.setContentView(R.layout.bottom_sheet_choose_select_location);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*MAP*/
            myMapFragment = (PKUSupportMapFragment) getFragmentManager().findFragmentById(R.id.screen_fragment_roadside_send_help_MAP);
            // When a drag on the map ends, the visible center is reverse-geocoded. The progress
            // dialog opened here is closed inside plotLocation.
            myMapFragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {

                }

                @Override
                public void onRelease() {
                    LatLng aCenter = getCenterLocation();
                    if (aCenter != null) {
                        myGpsTouchDialog.show();
                        plotLocation(aCenter.latitude, aCenter.longitude);
                    }
                }
            });
            // Map setup waits a second and is started only after the touch listener is attached.
            SetUpMap();

            //Google Place API
            myGpsAutoTXT = (AutoCompleteTextView) mySelectLocation.findViewById(R.id.screen_fragment_roadside_send_help_map_GPS_TXT_TextView);
            // Suggestions come from the Places request in autoComplete. Choosing one
            // forward-geocodes it and moves the map there.
            myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            myGpsAutoTXT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String aItem = (String) parent.getItemAtPosition(position);
                    getLatLonFromAddress(aItem);
                }
            });

            RelativeLayout aBottomSheetLAY = (RelativeLayout) mySelectLocation.findViewById(R.id.bottom_sheet_choose_select_location_outside_LAY);
            RippleView aBackRV = (RippleView) mySelectLocation.findViewById(R.id.screen_add_vehicle_details_back_RV);
            RippleView aADDAddressRV = (RippleView) mySelectLocation.findViewById(R.id.screen_fragment_roadside_send_help_help_BTN_RV);
            RippleView aLocationRV = (RippleView) mySelectLocation.findViewById(R.id.screen_fragment_roadside_send_help_GPS_IMG_RV);

            aBackRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dismissLocationSheet();
                }
            });

            // The add button only closes the sheet. The picked point remains in myLatitude,
            // myLongitude and myCurrentMapAddressStr.
            aADDAddressRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dismissLocationSheet();
                }
            });

            aLocationRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Re-runs the GPS check, which initialises the map again and moves it back to
                    // the tracker's position.
                    checkGpsStatus();
                }
            });

            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationSheet();
                }
            });
            mySelectLocation.setCanceledOnTouchOutside(true);
            mySelectLocation.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Unlike the vehicle sheets, this one applies its window attributes before show().
            aWindow.setAttributes(aWlp);
            mySelectLocation.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only drops the fragment reference; the sheet's dismiss listener removes the map fragment.
     * The progress dialog is closed before the sheet.
     */
    private void dismissLocationSheet() {
        if (myMapFragment != null) {
            myMapFragment = null;
        }
        if (myGpsTouchDialog != null) {
            myGpsTouchDialog.dismiss();
        }
        mySelectLocation.dismiss();
    }

    /**
     * Resolves a chosen suggestion to at most one coordinate with the platform Geocoder. No match
     * returns silently and leaves the map as it is, and an IOException is logged.
     */
    private void getLatLonFromAddress(String aAddress) {
        try {
            List<Address> aAddresses = new Geocoder(myContext, Locale.getDefault()).getFromLocationName(aAddress, 1);
            if (aAddresses == null || aAddresses.isEmpty()) {
                return;
            }
            Address address = aAddresses.get(0);
            double aLongitude = address.getLongitude();
            double aLatitude = address.getLatitude();
            // Markers are cleared before the camera moves to the new point.
            myGoogleMap.clear();//clear old markers
            plotLocation(aLatitude, aLongitude);
            // plotLocation has already filled the field with the reverse-geocoded address. This
            // replaces it with the suggestion text the user chose.
            myGpsAutoTXT.setText(aAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera to the point at zoom 18, reverse-geocodes it, stores the coordinates as
     * text, and locks the search field. A value of exactly 0 in either coordinate counts as no
     * location: nothing changes and the progress dialog is left as it was.
     */
    private void plotLocation(double aLatitude, double aLongitude) {
        if (aLatitude != 0 && aLongitude != 0) {
            try {
                myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18.0f));
                myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));
                setMyLatitude(""+aLatitude);
                setMyLongitude(""+aLongitude);
                Log.e("Address Mapping", myCurrentMapAddressStr);
                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                // Removing the adapter and disabling the field ends searching for this sheet
                // instance. A new adapter is attached only when showSelectLocationMap builds the
                // sheet again.
                myGpsAutoTXT.setAdapter(null);
                myGpsAutoTXT.setEnabled(false);
                // The progress dialog is closed on both the success and the exception path.
                myGpsTouchDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                myGpsTouchDialog.dismiss();
            }
        }
    }

    /**
     * Reverse-geocodes one result and joins its first two address lines with ", ", so "12 Main St"
     * and "Springfield" give "12 Main St, Springfield". If the lookup fails or returns nothing,
     * the exception from reading the list is caught and an empty string is returned.
     */
    private String getAddress(LatLng latLng) {
        String aAddress = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;

            try {
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }


            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getAddressLine(1);
            String country = addresses.get(0).getAddressLine(2);

            aAddress = address + ", " + city;
        } catch (Exception e) {
            aAddress = "";
            e.printStackTrace();
        }
        return aAddress;
    }

    /**
     * Posts checkGpsStatus to run one second later on the thread that created the Handler, here
     * the UI thread, after the sheet's content and map fragment have been set up.
     */
    private void SetUpMap() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkGpsStatus();
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The map is initialised only when the tracker can supply a location and the device is online.
     * Offline, nothing happens and no message is shown; without location access, the tracker's
     * settings prompt is shown.
     */
    private void checkGpsStatus() {
        try {
            if (myGpsTracker.canGetLocation()) {
                if (PKUNetworkUtil.isInternetOn(myContext)) {
                    googleMapInitialize();
                }
            } else {
                myGpsTracker.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getMapAsync delivers the map on a callback. There the map is stored, cleared, moved to the
     * tracker's coordinates and configured, and the search field is set to the last address. Only
     * the getMapAsync call is inside this try block.
     */
    private void googleMapInitialize() {
        try {
            Log.e("Google Map", "Initializing");
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    // Zoom controls are switched on here and then off again by
                    // setGoogleMapSettings a few lines later.
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();//clear old markers
                        plotLocation(getFromLatitude(), getFromLongitude());
                        setGoogleMapSettings();
                        // Writes the last geocoded address again. If plotLocation skipped a zero
                        // coordinate, this is whatever address an earlier plot left behind.
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                    }
                    if (myGoogleMap == null) {
                        PKUHelper.showAlert(myContext, "Sorry! unable to create map", ALERT_FAILURE);
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    private double getFromLatitude() {
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     * Turns on the my-location layer but hides its button, and enables traffic, the compass and
     * all gestures, with zoom controls off. The my-location layer needs a location permission at
     * runtime, which askPermission requests.
     */
    private void setGoogleMapSettings() {
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
        myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        myGoogleMap.setTrafficEnabled(true);
    }

    /**
     * Autocomplete adapter whose only data is resultList, which the filter replaces on each query.
     * Filter runs performFiltering on a worker thread, so the blocking network call in
     * autoComplete stays off the UI thread, and publishResults back on the UI thread.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, before the first query and after a failed one.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public Object getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // With a null constraint, or when autoComplete returns null, the results stay
                    // empty with count 0.
                    if (constraint != null) {
                        ArrayList aList = autoComplete(constraint.toString());
                        // Assign the data to the FilterResults
                        if (aList != null) {
                            filterResults.values = aList;
                            filterResults.count = aList.size();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Empty or failed lookups call notifyDataSetInvalidated instead of
                    // notifyDataSetChanged, so the dropdown is not refreshed with stale items.
                    resultList = results != null ? (ArrayList) results.values : null;
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Makes a blocking Places autocomplete request and returns the "description" of every
     * prediction, in order. The input is URL-encoded, so "mg road" is sent as "mg+road", and the
     * components parameter restricts results to one country code. URL or connection errors return
     * null.
     */
    public static ArrayList autoComplete(String input) {
        ArrayList aResultList = null;
        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            String s = "&input=" + URLEncoder.encode(input, "utf8");
            URL aUrl = new URL(GOOGLE_API_URL + "/maps/api/place/autocomplete/json?key=YOUR_API_KEY&components=country:in" + s);
            aConn = (HttpURLConnection) aUrl.openConnection();
            InputStreamReader in = new InputStreamReader(aConn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads the whole response body in 1024-character chunks before any parsing. The
            // connection is closed in the finally block whether or not the read succeeds.
            while ((read = in.read(buff)) != -1) {
                aJsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API MAIN_URL", e);
            return aResultList;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return aResultList;
        } finally {
            if (aConn != null) {
                aConn.disconnect();
            }
        }
        try {
            JSONArray aPredsJsonArray = new JSONObject(aJsonResults.toString()).getJSONArray("predictions");
            // The list is sized from the predictions array. If parsing fails before this line,
            // null is returned; if it fails partway through the loop, the descriptions read so far
            // are returned.
            aResultList = new ArrayList(aPredsJsonArray.length());
            for (int i = 0; i < aPredsJsonArray.length(); i++) {
                System.out.println(aPredsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                aResultList.add(aPredsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot process JSON results", e);
        }
        return aResultList;
    }

    /**
     * Opens the add-vehicle form after setSession clears any earlier brand and model choice. Make
     * and model pickers open their own sheets; model requires a brand id first. The year comes
     * from a picker dialog, and engine and gear radio choices are stored as codes. The add ripple
     * validates, builds the AddVehicleInfo and posts it.
     */
    private void showAddVehicleSheet() {
        setSession();
        myAddVehicleBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myAddVehicleBottomSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myAddVehicleBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myAddVehicleBottomSheet.setContentView(R.layout.bottom_sheet_add_vehicle_details);
        RelativeLayout aBottomSheetLAY = (RelativeLayout) myAddVehicleBottomSheet.findViewById(R.id.bottom_sheet_add_vehicle_details_outside_LAY);
        RippleView aAddVehicleBackRV = (RippleView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_back_RV);
        RippleView aVehicleMakeRV = (RippleView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_make_RV);
        RippleView aVehicleModelRV = (RippleView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_model_RV);
        RippleView aVehicleYearRV = (RippleView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_year_RV);
        myAddVehicleNumberEDT = (EditText) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_no_EDT);
        myAddVehicleMakeTXT = (TextView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_make_TXT);
        myAddVehicleModelTXT = (TextView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_model_TXT);
        myAddVehicleYearTXT = (TextView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_vehicle_year_TXT);
        RippleView aAddVehicleRV = (RippleView) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_add_vehicle_RV);
        RadioGroup aEngineTypeRG = (RadioGroup)myAddVehicleBottomSheet. findViewById(R.id.screen_add_vehicle_details_enginetype_RG);
        RadioGroup aGearTypeRG = (RadioGroup) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_geartype_RG);
        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAddVehicleBottomSheet.cancel();
            }
        });

        RippleView.OnRippleCompleteListener aAddVehicleBackListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myAddVehicleBottomSheet.onBackPressed();
            }
        };
        RippleView.OnRippleCompleteListener aVehicleMakeListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showChooseBrandSheet();
            }
        };
        RippleView.OnRippleCompleteListener aVehicleModelListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Models are listed per brand, so the model sheet is refused while the brand id in
                // preferences is still the empty string that setSession left.
                if (mySetting.getBrandId().equals("")) {
                    showAlert("Please choose vehicle make");
                } else {
                    showChooseModelSheet();
                }
            }
        };

        RippleView.OnRippleCompleteListener aVehicleYearListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showExpiryDateDialog();
            }
        };

        RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // getVehicleDetails must run after validation and before the task starts, because
                // vehicleDetailAsync sends whatever myVehicleInfo holds.
                if (validationAddVehicles()) {
                    getVehicleDetails();
                    if (PKUHelper.CheckInternet(myContext)) {
                        new vehicleDetailAsync().execute();
                    } else {
                        showAlert("Please check your Internet connection");
                    }
                }
            }
        };

        aEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Petrol maps to "1" and diesel to "2". Any other id leaves the previous value, so
                // "-1" remains until one of the two is checked.
                if (checkedId == R.id.screen_add_vehicle_details_petrol_RB) {
                    myChosenEngineType = "1";
                } else if (checkedId == R.id.screen_add_vehicle_details_diesel_RB) {
                    myChosenEngineType = "2";
                }
            }
        });
        aGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Automatic maps to "1" and manual to "2". Other ids leave the previous value.
                if (checkedId == R.id.screen_add_vehicle_details_auto_RB) {
                    myChosenGearType = "1";
                } else if (checkedId == R.id.screen_add_vehicle_details_manual_RB) {
                    myChosenGearType = "2";
                }
            }
        });

        aAddVehicleBackRV.setOnRippleCompleteListener(aAddVehicleBackListener);
        aVehicleMakeRV.setOnRippleCompleteListener(aVehicleMakeListener);
        aVehicleModelRV.setOnRippleCompleteListener(aVehicleModelListener);
        aVehicleYearRV.setOnRippleCompleteListener(aVehicleYearListener);
        aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
        myAddVehicleBottomSheet.setCanceledOnTouchOutside(true);
        myAddVehicleBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myAddVehicleBottomSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * Shows a year-only picker: the month picker is configured but hidden. The year picker allows
     * up to 2300 and starts at the current year. OK writes the chosen year into the add form;
     * Cancel only closes the dialog.
     */
    private void showExpiryDateDialog() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final Calendar cal = Calendar.getInstance();
        final View dialog = inflater.inflate(R.layout.layout_year_picker, null);

        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        monthPicker.setVisibility(View.GONE);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        yearPicker.setMaxValue(2300);
        int year = cal.get(Calendar.YEAR);
        yearPicker.setValue(year);

        new PromptDialog.Builder(getActivity()).setCancelable(false).setTitle("Select year").setView(dialog).setButton1("OK", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                yearPicker.getValue();

                myAddVehicleYearTXT.setText("" + yearPicker.getValue());
            }
        }).setButton2("CANCEL", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the model list for the brand stored in preferences. A new adapter is attached only
     * when that brand has models; otherwise the list view gets no adapter and the field keeps its
     * earlier adapter.
     */
    private void showChooseModelSheet() {
        myChooseModelBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myChooseModelBSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myChooseModelBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myChooseModelBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_model);
        RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseModelBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_model_outside_LAY);
        myVehicleLV = (ListView) myChooseModelBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_model_LV);
        RippleView aChooseVehicleBackRV = (RippleView) myChooseModelBSheet.findViewById(R.id.screen_choose_vehicle_model_back_RV);

        if (getVehicleServiceModelList() != null && getVehicleServiceModelList().size() > 0) {
            myVehicleServiceModelListAdapter = new PKUVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList());
            myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);

            myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemSelectedListener() {
                @Override
                public void onItemClick(int position) {
                    myAddVehicleModelTXT.setText(mySetting.getModelName());
                    myChooseModelBSheet.dismiss();
                }
            });
        }
        // Set unconditionally on whichever model adapter is current, so it replaces the listener
        // above. A selection closes the sheet through onBackPressed and shows the model name
        // stored in preferences.
        myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                myChooseModelBSheet.onBackPressed();
                myAddVehicleModelTXT.setText("");
                myAddVehicleModelTXT.setText(mySetting.getModelName());
            }
        });

        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseModelBSheet.cancel();
            }
        });

        RippleView.OnRippleCompleteListener aChooseVehicleBackListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myChooseModelBSheet.onBackPressed();
            }
        };
        aChooseVehicleBackRV.setOnRippleCompleteListener(aChooseVehicleBackListener);
        myChooseModelBSheet.setCanceledOnTouchOutside(true);
        myChooseModelBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myChooseModelBSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * Builds the request from the trimmed vehicle number, the session user id, brand and model ids
     * from preferences, the trimmed year text and the two type codes.
     */
    private void getVehicleDetails() {
        myVehicleInfo = new AddVehicleInfo();
        myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText().toString().trim());
        myVehicleInfo.setVehicleUserId(getUserId());
        myVehicleInfo.setVehicleModelId(mySetting.getModelId());
        myVehicleInfo.setVehicleBrandId(mySetting.getBrandId());
        myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
        myVehicleInfo.setEngineType(myChosenEngineType);
        myVehicleInfo.setGearType(myChosenGearType);
    }

    /**
     * Clears brand id and name and model name and id in mySetting, and engine type in myPrefs, so
     * a new add-vehicle form starts with no carried-over choice.
     */
    private void setSession(){
        mySetting.putBrandId("");
        mySetting.putBrandName("");
        mySetting.putModelName("");
        mySetting.setModelId("");
        myPrefs.setEngineType("");
    }

    /**
     * Checks the fields in form order and stops at the first failure with an alert: number, make,
     * model, year, engine type, gear type. It returns true only when every check passes.
     */
    public boolean validationAddVehicles() {
        boolean aValid = false;
        if (myAddVehicleNumberEDT.getText().toString().equals("")) {
            showAlert("Please enter vehicle number");
        } else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
            showAlert("Please choose vehicle make");
        } else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
            showAlert("Please select a model");
        } else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
            showAlert("Please select year");
        } else if (myChosenEngineType.equals("-1")) {
            showAlert(myContext.getResources().getString(R.string.label_validate_engine_type));
        } else if (myChosenGearType.equals("-1")) {
            showAlert(myContext.getResources().getString(R.string.label_validate_gear_type));
        } else {
            aValid = true;
        }
        return aValid;
    }

    private String getTextViewValue(TextView aTextView) {
        String aValue = aTextView.getText().toString().trim();
        return aValue;
    }

    /**
     * Called after a vehicle is saved. It closes the empty and chooser sheets if showing, closes
     * the add sheet if still showing, and reopens the chooser from the database in both branches.
     * The final adapter update therefore targets the adapter that showChooseVehicleSheet has just
     * built.
     */
    private void updateVehicleList() {
        if (myEmptyBottomSheet != null && myEmptyBottomSheet.isShowing()) {
            myEmptyBottomSheet.dismiss();
        }
        if (myChooseVehicleBSheet != null && myChooseVehicleBSheet.isShowing()) {
            myChooseVehicleBSheet.dismiss();
        }
        // Reached only through vehicleDetailAsync, which runs after the add sheet has been
        // created, so the field is set by then.
        if (myAddVehicleBottomSheet.isShowing()) {
            myAddVehicleBottomSheet.dismiss();
            showChooseVehicleSheet();
        } else {
            showChooseVehicleSheet();
        }
        myPkuVehicleListAdapter.updateVehicleList(getVehicleList());
    }

    /**
     * Queries the database on every call rather than caching, so callers always see rows stored by
     * the latest fetch or insert.
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    /**
     * Requires a non-empty name, a trimmed mobile number of at least 10 characters, and a city id
     * in preferences, before saving. For example, "98765" has length 5 and is rejected. Email is
     * not checked here; the mode "3" dialog only enables Done for a valid address.
     */
    public void validate() {
        if (getEditTextValue(myProfileName).equals("")) {
            showAlert("Please enter your name");
        } else if (getEditTextValue(myMobileEDT).equals("")) {
            showAlert("Please enter your mobile number");
        } else if (getEditTextValue(myMobileEDT).length() < 10) {
            showAlert("Please enter your valid mobile number");
        } else if (mySetting.getCityId().equals("")) {
            showAlert("Please Select City");
        } else {
            updateUserDetails();
        }
    }

    /**
     * Opens the brand list using the adapter built during setup. When the list is non-empty, the
     * adapter is attached and given a listener that shows brand and model names from preferences
     * and closes the sheet. The local list view here hides the field of the same name.
     */
    private void showChooseBrandSheet() {
        myChooseBrandBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myChooseBrandBSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myChooseBrandBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myChooseBrandBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_brand);
        RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_outside_LAY);
        ListView myVehicleLV = (ListView) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_LV);
        RippleView aChooseVehicleBackRV = (RippleView) myChooseBrandBSheet.findViewById(R.id.screen_choose_vehicle_brand_back_RV);
         if (getVehicleServiceBrandList() != null && getVehicleServiceBrandList().size() > 0) {
            myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
            myVehicleServiceBrandListAdapter.setOnItemClickListener(new OnItemSelectedListener() {
                @Override
                public void onItemClick(int position) {
                    myAddVehicleMakeTXT.setText(mySetting.getBrandName());
                    myAddVehicleModelTXT.setText(mySetting.getModelName());
                    myChooseBrandBSheet.dismiss();
                }
            });
        }

        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseBrandBSheet.cancel();
            }
        });

        RippleView.OnRippleCompleteListener aChooseVehicleBackListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myChooseBrandBSheet.onBackPressed();
            }
        };
        aChooseVehicleBackRV.setOnRippleCompleteListener(aChooseVehicleBackListener);
        myChooseBrandBSheet.setCanceledOnTouchOutside(true);
        myChooseBrandBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myChooseBrandBSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * Brands come from getVehicleServiceModelDetails and models from getServiceModel keyed by
     * brand id.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    /**
     * Saving requires a connection. Before the upload task starts, the error layout helper is
     * called with its flag false.
     */
    private void updateUserDetails() {
        if (checkInternet()) {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
            myAsynToEdit = new AsynToEditDetail();
            myAsynToEdit.execute();
        } else {
           showAlert("Please check your Internet connection");
        }
    }

    private String getAppName() {
        return PKUHelper.getAppName(getActivity());
    }

    private String getTextValue(TextView aTextView) {
        return aTextView.getText().toString().trim();
    }

    private String getEditTextValue(EditText aEditText) {
        return aEditText.getText().toString().trim();
    }

    /**
     * Overload for plain TextViews, such as the name, mobile and email views. The EditText
     * overload above is picked for EditText arguments; both return trimmed text.
     */
    private String getEditTextValue(TextView aEditText) {
        return aEditText.getText().toString().trim();
    }

    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * Permissions are rechecked every time the fragment resumes. A leftover map fragment is
     * removed unless the location sheet is open, because an open sheet's map is still in use.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermissionGranted();
        if (mySelectLocation == null || !mySelectLocation.isShowing()) {
            removeLocationMapFragment();
        }
    }

    private void removeLocationMapFragment() {
        try {
            // Removes any map fragment still registered under the sheet's map id in the activity's
            // support fragment manager. Failures, including a cast failure, are only logged.
            PKUSupportMapFragment aMapFragment = (PKUSupportMapFragment) myContext.getSupportFragmentManager().findFragmentById(R.id.screen_fragment_roadside_send_help_MAP);
            if (aMapFragment != null) {
                // commit() schedules the removal instead of running it at once, and it runs only
                // when a fragment is registered under the map id.
                myContext.getSupportFragmentManager().beginTransaction().remove(aMapFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button message dialog; OK only dismisses it.
     */
    public void showAlert(String aContent) {
        new MaterialDialog.Builder(myContext).content(aContent).backgroundColorRes(R.color.white).positiveColorRes(R.color.app_theme_color).negativeColorRes(R.color.app_theme_color).contentColorRes(R.color.dark_grey).positiveText("Ok").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Image source chooser. Camera uses request code 200 and gallery uses 9162, and
     * onActivityResult matches exactly these codes. A capture intent without an output location
     * returns only a thumbnail bitmap in the "data" extra.
     */
    public void showAlert(){
        PKUImagePicker.alertDialogChooseImage("", myContext, new PKUImagePicker.alertDialogChoose() {
            @Override
            public void camera() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 200);
            }

            @Override
            public void gallery() {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 9162);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void imageView() {

            }
        });
    }

    /**
     * Fills the header images, name, phone and email from the loaded user; the circular image
     * calls getUserInfo again instead of using the argument. Vehicle and city come from
     * preferences and are shown only when non-empty. Permissions are requested even when the user
     * is null.
     */
    private void loadValues(UserInfo aUserInfo) {
        if(aUserInfo!=null){
            PKUHelper.loadImageView(myContext, myCirculImageview, getUserInfo().getProfileImage(), R.drawable.icon_profile, R.drawable.icon_profile);
            PKUHelper.loadBackGroundProfile(myContext, aUserInfo.getProfileImage(), myBackGroundIMG);
            myProfileName.setText(aUserInfo.getName());
            myMobileEDT.setText(aUserInfo.getPhoneNo());
            myEmailTXT.setText(aUserInfo.getEmailId());
            if(!mySetting.getMechanicVehicleNo().equals("")){
                myVehicleTXT.setText(mySetting.getMechanicVehicleNo());
            }
            String aCity = mySetting.getCityName();
            if (!aCity.equals("")) {
                mySelectCityTXT.setText(aCity);
            }
            // Male is always checked, whatever the stored user holds. When this changes the
            // selection, the radio listener sets myGenderSTR to "1".
            myRadioGroup.check(R.id.fragment_edit_profile_RDBTN_male);
        }
        askPermission();
    }

    /**
     * Despite its name this opens the camera-or-gallery chooser; exceptions are only logged.
     */
    public void openGallery(){
         try{
            showAlert();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes into static views held by PKUHomeFragment, so that fragment's views must exist when a
     * save succeeds.
     */
    private void setRefersh(UserInfo aUserInfo) {
        PKUHomeFragment.myUserNameTXT.setText(aUserInfo.getName());
        PKUHomeFragment.myPhoneTXT.setText(aUserInfo.getPhoneNo());
        PKUHelper.loadImageView(myContext, PKUHomeFragment.myImage, aUserInfo.getProfileImage(), R.drawable.icon_profile, R.drawable.icon_profile);
    }

    public UserInfo getUserInfo(){
        return myDBHelper.getUserDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gallery success starts a square crop, and the crop result goes to handleCrop. A camera
     * result is checked separately: a bitmap in the extras is used, and a missing bitmap together
     * with a non-OK result shows a failure alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
        if (requestCode == 200) {
            try {
                Bundle extras =  result.getExtras();
                if(extras!=null){
                    getFilePathAndName(result, 200);
                }else if (resultCode != RESULT_OK){
                    PKUHelper.showAlert(myContext, "Sorry! Failed to capture image", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the camera code is handled. The thumbnail is stored in the media store, its file path
     * is recorded, and it is shown in both the circular and background images.
     */
    private void getFilePathAndName(Intent data, int aSelectionCode) {
        switch (aSelectionCode) {
            case 200:
                try {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    // getImageUri is called twice here, once for the path string and once for the
                    // upload File, and each call inserts the bitmap into the media store.
                    myProfileImgPath = "" + getImageUri(getActivity(), photo);
                    myProfileIMG = new File(getImageUri(getActivity(), photo));
                    myCirculImageview.setImageBitmap(photo);
                    myBackGroundIMG.setImageBitmap(photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Saves the bitmap through MediaStore.Images.Media.insertImage, which returns a content URI
     * string, then resolves that URI to a file path through getPath, so the method returns a path
     * rather than a URI.
     */
    private String getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Camera_image", null);
        return getPath(Uri.parse(path));
    }

    /**
     * Looks up the DATA column for the URI and returns the first row's value. loadInBackground
     * runs synchronously on the calling thread.
     */
    private String getPath(Uri uri) {
        String[] data = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(myContext, uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void beginCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, so a new crop
        // replaces the previous one, and loadImage reads that file.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(getActivity());
    }

    /**
     * Only a successful crop updates the path and the image; a cancelled crop leaves the previous
     * photo and file as they were.
     */
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            myProfileImgPath = "" + Crop.getOutput(result);
            loadImage();
        }
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    /*Load Image After Crop*/
    private void loadImage() {
        // Decodes the cropped file downsampled and shows it in both image views. The requested
        // sample size 6 is rounded down by the decoder to a power of two, 4, so a 1200 by 1200
        // crop decodes to 300 by 300. myProfileIMG points at the full cropped file, which is what
        // the save uploads.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 6;
            myProfileIMG = new File(getActivity().getCacheDir(), "cropped");
            Bitmap bitmap = BitmapFactory.decodeFile(myProfileIMG.getAbsolutePath(), options);
            ByteArrayOutputStream aByteArray = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, aByteArray);
            myCirculImageview.setImageBitmap(bitmap);
            myBackGroundIMG.setImageBitmap(bitmap);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * City picker that shares the vehicle sheet's dialog field and list id. Selecting a city
     * cancels the sheet and shows the city name from preferences, and validate later checks the
     * city id.
     */
    private void showChooseVehicleSheet(ArrayList<PKUReturnValues.CityInfo> aCityInfo) {
        myChooseVehicleBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myChooseVehicleBSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myChooseVehicleBSheet.setContentView(R.layout.layout_inflate_choose_city);
        TextView myIntimationTXT = (TextView) myChooseVehicleBSheet.findViewById(R.id.activity_choose_city_intimation_TXT);
        ListView myCityListView = (ListView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);
        myIntimationTXT.setText(Html.fromHtml(myContext.getString(R.string.choose_city_intimation_txt)));

        RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);
        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseVehicleBSheet.cancel();
            }
        });
        myAdapter = new PKUChooseCityListAdapter(myContext, aCityInfo, false);
        myAdapter.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                myChooseVehicleBSheet.cancel();
                String aCity = mySetting.getCityName();
                if (!aCity.equals("")) {
                    mySelectCityTXT.setText(aCity);
                }
            }
        });
        myCityListView.setAdapter(myAdapter);
        myChooseVehicleBSheet.setCanceledOnTouchOutside(true);
        myChooseVehicleBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myChooseVehicleBSheet.show();
        aWindow.setAttributes(aWlp);
    }


    /**
     * Task List Get Info Service
     */
    private void loadTaskList() {
        // Entered only when the city table is empty. Offline, the error layout helper is called
        // with its flag true instead of fetching.
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);
        }
    }

    /**
     * Checks the connection again, because this is also an entry point of its own, then calls the
     * error layout helper with false and starts the city download.
     */
    private void getInfoFromServer() {
        if (checkInternet()) {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext,"Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Cached cities open the picker straight away; an empty table triggers a download that opens
     * the picker when it finishes. Exceptions are only logged.
     */
    private void getValuesForCity() {
        try {
            ArrayList<PKUReturnValues.CityInfo> aTaskInfos = getCityInfo();
            if (aTaskInfos.size() > 0) {
                showChooseVehicleSheet(aTaskInfos);
            } else {
                loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the city list. Cancelling the progress dialog cancels the task. A response code of
     * "1" replaces the stored cities and opens the picker from the database; any other code shows
     * the server message.
     */
    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {
        private ProgressLoading myProgressDialog;
        private PKUReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(getActivity());

            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskGetTasktList.cancel(true);
                }
            });

            myProgressDialog.show();

        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getCityList();
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                if (myResponseCode.equals("1")) {
                    // The table is truncated before the insert, so it holds exactly the cities
                    // from this response, with no duplicates from earlier downloads.
                    myDBHelper.truncateDataBase("pku_city_info_master");
                    myDBHelper.storeCityInfo(myReturnValues.getCityList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            try {
                if (myResponseCode.equals("1")) {
                    showChooseVehicleSheet(getCityInfo());
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the user row off the UI thread, then fills the views on it. Cancelling the progress
     * dialog cancels the task.
     */
    private class AsynTaskToLoadDetails extends AsyncTask<Void, Void, Long> {
        private ProgressLoading myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(myContext);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskToLoadDetails.cancel(true);
                }
            });
            myProgressDialog.show();

        }

        @Override
        protected Long doInBackground(Void... params) {
            myUserInfo = getUserInfo();
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            try {
                if (myProgressDialog != null && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                loadValues(myUserInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the profile: user id, optional image file, trimmed name, mobile and email, and the
     * city id from preferences. A "1" response updates the local row with the returned image URL;
     * the UI then shows the message and refreshes the home header from the database.
     */
    private class AsynToEditDetail extends AsyncTask<Void, Void, Long> {
        private ProgressLoading myProgressDialog;
        private PKUReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(myContext);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynToEdit.cancel(true);
                }
            });
            myProgressDialog.show();

        }
        @Override
        protected Long doInBackground(Void... params) {
            // myProfileIMG is still null when no new photo was taken or cropped, and it is passed
            // unchanged.
            myReturnValues = myWebservices.updateUserInfo(myUserInfo.getUserId(), myProfileIMG, getEditTextValue(myProfileName), getEditTextValue(myMobileEDT), getEditTextValue(myEmailTXT), mySetting.getCityId());
            myResponseCode = myReturnValues.getResponseCode();
            myResponseMsg = myReturnValues.getResponseMessage();
            if (myResponseCode.equals("1")) {
                myDBHelper.updateUserProfile(myUserInfo.getUserId(), myReturnValues.getUserImageUrl(), getEditTextValue(myProfileName), getEditTextValue(myMobileEDT), getEditTextValue(myEmailTXT), mySetting.getCityId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            try {
                if (myProgressDialog != null && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (myResponseCode.equals("1")) {
                    showAlert(myResponseMsg);
                    setRefersh(getUserInfo());
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the vehicle built by getVehicleDetails and stores the returned vehicle locally on a
     * "1" response. If the call throws, myReturnValues stays null and onPostExecute only closes
     * the progress dialog.
     */
    private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.sendVehicleDetails(myVehicleInfo);
                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.storeVehicleInfo(myReturnValues.getVehicleInfo());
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
            if (myReturnValues == null) {
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                if (myAddVehicleBottomSheet.isShowing()) {
                    // The add sheet is closed before updateVehicleList, which then reopens the
                    // chooser with the newly stored vehicle.
                    myAddVehicleBottomSheet.onBackPressed();
                }
                updateVehicleList();
                showAlert(myReturnValues.getResponseMessage());
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Refreshes the user's vehicles from the server. A "1" response truncates and refills the
     * vehicle table. Both outcomes then choose the sheet from the local table, so a failed request
     * still shows any cached vehicles, or the empty sheet.
     */
    private class getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getUserVehicleList(getUserId());
                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.truncateTable("pku_vehicle_details");
                    ArrayList<AddVehicleInfo> aVehicleInfo = myReturnValues.getVehicleInfo();
                    myDBHelper.storeVehicleInfoList(aVehicleInfo);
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
            if (myReturnValues != null && myReturnValues.getResponseCode().equals("1")) {
                if (getVehicleList().size() > 0) {
                    showChooseVehicleSheet();
                } else {
                    showEmptyVehicleSheet();
                }
            } else {
                if (getVehicleList().size() > 0) {
                    showChooseVehicleSheet();
                } else {
                    showEmptyVehicleSheet();
                }
            }
        }
    }

    /**
     * Receives the trimmed text from the edit dialog when Done is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(String aContent);
    }

    /**
     * Edit dialog with three modes. "1" edits a name of up to 50 text characters. "2" edits a
     * mobile number of up to 10 digits and shows the extra phone views. "3" edits an email of up
     * to 50 characters. Any other status leaves the layout's defaults. The text watcher enables
     * Done only for valid input; until the first edit, Done keeps the state the layout gives it.
     */
    public void showAlert(String aContent, ItemClickListener aDialogClick, String aStatus) {
        // One filter slot, filled with the length limit of whichever mode is chosen.
        InputFilter[] fArray = new InputFilter[1];
        final Dialog myAlertBox = new Dialog(myContext);
        myAlertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myAlertBox.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myAlertBox.setContentView(R.layout.layout_inflate_edit_alert);
        TextView aTitleTXT = (TextView) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_TXT_name_header);
        TextView aContentTXT = (TextView) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_TXT_content_text);
        final EditText aNameEDT = (EditText) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_EDT_name);
        final TextView aDoneTXT = (TextView) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_TXT_done);
        View aView = (View) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_VW_phone_title);
        TextView aTextView = (TextView) myAlertBox.findViewById(R.id.layout_inflate_edit_alert_TXT_phone_title);
        aView.setVisibility(View.GONE);
        aNameEDT.setText(aContent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = myAlertBox.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        aTextView.setVisibility(View.GONE);
        switch (aStatus) {
            case "1":
                aTitleTXT.setText("Enter Your Name");
                aNameEDT.setHint("Name");
                aNameEDT.setInputType(InputType.TYPE_CLASS_TEXT);
                aContentTXT.setVisibility(View.GONE);
                int maxLength = 50;
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                aNameEDT.setFilters(fArray);
                break;
            case "2":
                aTitleTXT.setText("Enter a New Number");
                aNameEDT.setHint("Enter Mobile Number");
                aContentTXT.setVisibility(View.VISIBLE);
                aView.setVisibility(View.VISIBLE);
                aNameEDT.setInputType(InputType.TYPE_CLASS_NUMBER);
                aTextView.setVisibility(View.VISIBLE);
                aContentTXT.setText(myContext.getResources().getString(R.string.mobile_no_content));
                maxLength = 10;
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                aNameEDT.setFilters(fArray);
                break;
            case "3":
                aNameEDT.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                aTitleTXT.setText("Enter Your Email Id");
                aNameEDT.setHint("Email Id");
                aContentTXT.setVisibility(View.GONE);
                maxLength = 50;
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                aNameEDT.setFilters(fArray);
                break;
        }
        aDoneTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialogClick.onItemClick(aNameEDT.getText().toString().trim());
                myAlertBox.dismiss();
            }
        });
        aNameEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (aStatus) {
                    case "1":
                        if (getEditTextValue(aNameEDT).length() > 0) {
                            aDoneTXT.setEnabled(true);
                            aDoneTXT.setBackgroundColor(getResources().getColor(R.color.button_green));
                        } else {
                            aDoneTXT.setBackgroundColor(Color.GRAY);
                            aDoneTXT.setEnabled(false);
                        }
                        break;
                    case "2":
                        // With the 10-character filter, "more than 9" means exactly 10 digits. For
                        // example, "987654321" keeps Done disabled and one more digit enables it.
                        if (getEditTextValue(aNameEDT).length() > 9) {
                            aDoneTXT.setEnabled(true);
                            aDoneTXT.setBackgroundColor(getResources().getColor(R.color.button_green));
                        } else {
                            aDoneTXT.setBackgroundColor(Color.GRAY);
                            aDoneTXT.setEnabled(false);
                        }
                        break;
                    case "3":
                        if (getEditTextValue(aNameEDT).length() > 0) {
                            // The email pattern is checked on the raw text, while the emptiness
                            // check uses the trimmed text.
                            if (!isValidEmail(s.toString())) {
                                aDoneTXT.setEnabled(false);
                                aDoneTXT.setBackgroundColor(Color.GRAY);
                            } else {
                                aDoneTXT.setBackgroundColor(getResources().getColor(R.color.button_green));
                                aDoneTXT.setEnabled(true);
                            }
                        } else {
                            aDoneTXT.setBackgroundColor(Color.GRAY);
                            aDoneTXT.setEnabled(false);
                        }
                        break;
                }
            }
        });
        myAlertBox.show();
    }

    public static boolean isValidEmail(String aEmail) {
        boolean aStatus = false;
        if (aEmail.equals("")) {
            aStatus = false;
        } else {
            aStatus = Patterns.EMAIL_ADDRESS.matcher(aEmail).matches();
        }
        return aStatus;
    }

    public ArrayList<PKUReturnValues.CityInfo> getCityInfo() {
        return myDBHelper.getCityList();
    }
    /**
     * On grant, the permission error layout helper is called with false; on denial, the same call
     * is made with true.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
    }

    @Override
    public void permissionDenied() {
        try {
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {

    }

    /**
     * Requests seven permissions in one prompt: camera, fine and coarse location, phone state,
     * calling, and external storage read and write. Results arrive at the callbacks above.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the error layout helper with false only when all seven permissions are already
     * granted. The early return still runs the finally block, but isGranted is false there, and an
     * exception also leaves it false, so nothing is shown in either case.
     */
    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {
            isGranted = isPermissionsGranted(myContext,new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"} );
            if(!isGranted){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(isGranted){
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }
    /**
     * The session user id comes from preferences. Both the add-vehicle request and the vehicle
     * list request use it.
     */
    public String getUserId(){
        return mySetting.getUserId();
    }

    public String getMyLatitude() {
        return myLatitude;
    }

    /**
     * plotLocation fills these with the text form of a double, so 12.9716 becomes "12.9716".
     */
    public void setMyLatitude(String myLatitude) {
        this.myLatitude = myLatitude;
    }

    public String getMyLongitude() {
        return myLongitude;
    }

    public void setMyLongitude(String myLongitude) {
        this.myLongitude = myLongitude;
    }

}
