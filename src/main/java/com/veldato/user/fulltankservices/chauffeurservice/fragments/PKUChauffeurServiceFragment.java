/*
 * Lets a signed-in user book a chauffeur by choosing a pickup point on a map, a vehicle, and
 * pickup and drop times, then asks the server for a fee and sends the booking. Creation schedules
 * a permission and GPS check, and its success initializes the map. Each map release or chosen
 * place suggestion plots a point, reverse-geocodes it and then re-reads the fragment arguments,
 * which can start a fee request. Vehicle choice runs through stacked bottom-sheet dialogs backed
 * by the local database, and adding a vehicle is posted to the server. Shared state links the
 * steps: latitude, FromTime, the selected vehicle id and the fee kept in preferences.
 * validateAndSendRequest checks them in a fixed order before SendChauffeurRequestTask posts the
 * booking and opens the details screen.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUBottomSheetVehicleListAdapter;
import com.veldato.user.adapters.PKUBottomSheetVehicleServiceModeListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.alerts.PromptDialog;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUGetStartedHomeFragment;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKUChauffeurServiceBackPress;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUCompltedAlert;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.Registration;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.slidedatetimepicker.SlideDateTimeListener;
import com.veldato.user.slidedatetimepicker.SlideDateTimePicker;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Besides extending the chauffeur back-press base, the fragment serves as its own permission
 * callback, autocomplete item listener, ripple listener for the two time buttons, and refresh
 * listener for the no-internet view. Constants such as GOOGLE_API_URL and ALERT_FAILURE are
 * reached through the implemented interfaces.
 */
public class PKUChauffeurServiceFragment extends PKUChauffeurServiceBackPress
        implements PermissionResult, PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, AdapterView.OnItemClickListener, RippleView.OnRippleCompleteListener, PKURefreshListener {
    public static String TAG = PKUChauffeurServiceFragment.class.getSimpleName().toString();
    private final static String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    Registration myRegistrationInfo;
    private AddVehicleInfo myVehicleInfo;
    private GoogleMap myGoogleMap;
    private PKUSupportMapFragment myMapFragment;
    private PKUPreference myPrefs;
    private FragmentActivity myContext;
    private GpsTracker myGpsTracker;
    /**
     * myGpsTouchDialog covers the gap between a map release and the end of plotLocation. myDialog
     * is the single general progress dialog; every task's onPreExecute dismisses the old one and
     * replaces it.
     */
    private ProgressLoading myGpsTouchDialog, myDialog;
    /**
     * Holds the address from the last reverse geocode. An empty value means no usable location,
     * and validateAndSendRequest rejects it; a non-empty value is sent as the booking address.
     */
    private String myCurrentMapAddressStr = "";
    private RelativeLayout myMapLay;
    private ImageView mySearchImg, myGpsImageIMG;
    private RMFragmentManager myFragmentManager;
    private PKUDBHelper myDBHelper;
    private TouchableWrapper.OnTouchListener myMapTouchListener;
    private int myMarkerId;
    private Marker myLocMarker;
    private AutoCompleteTextView myGpsAutoTXT;
    private TextView myPickupLocationTXT;
    //////////////// Bottom sheet fields //////////////////
    private ListView myVehicleLV;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter, myVehicleServiceModelListAdapter;

    private RippleView myChooseVehicleRV, mySelectDateRV, myGpsImageRV, mySelectHour, myInfoRPLV;
    private TextView myChooseVehicleTXT, myPickUpTimeTXT, myDropTimeTXT;
    private TextView myFeeTXT, myFeeDesc;

    /**
     * These sheets can stack: the empty or choose-vehicle sheet, then the add sheet, then the
     * brand or model sheet. Outside taps on the upper sheets also close the ones beneath.
     */
    private Dialog myEmptyBottomSheet, myChooseVehicleBSheet, myAddVehicleBottomSheet;
    private RippleView.OnRippleCompleteListener myChooseVehicleListener, myGpsImageListener;
    private RippleView.OnRippleCompleteListener myCancelButtonListener, myProceedButtonListener;
    private PKUNoInternetConnection myNoInternetConnection;
    private RippleView myCancelBTN, myProceedBTN;
    private ArrayList<ServiceInfo> myServiceInfoArrayList;

    private String myOTPStr = "";

    private Dialog myChooseBrandBSheet, myChooseModelBSheet;

    private TextView myAddVehicleMakeTXT, myAddVehicleModelTXT, myAddVehicleYearTXT;
    private EditText myAddVehicleNumberEDT;
    /**
     * "-1" means no radio choice yet. The engine and gear groups write "1" or "2", and
     * validationAddVehicles refuses to add a vehicle while either value is still "-1". Nothing
     * resets these values between add-vehicle sheets, so the last choice carries over.
     */
    private String myChosenEngineType = "-1", myChosenGearType = "-1";
    /**
     * The running tasks are kept here so that destroyNetworkCall can cancel them when the view is
     * destroyed.
     */
    private GetVisitFeeTask myGetVisitFeeTask;
    private SendChauffeurRequestTask mySendChauffeurRequestTask;
    private RelativeLayout myVisitFeeLAY, myVisitFeeErrorLAY;
    private TextView myVisitFeeErrorTxt;
    /**
     * Holds the last successful fee response. The info button shows an alert only once this is
     * non-null.
     */
    private PKUReturnValues.ChauffeurFeeInfo myFeeInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.screen_fragment_chauffeur_send_help,
                container, false);
        // ON_RESUME is reset each time the view is created.
        ON_RESUME = false;
        // The order of these calls matters. createListeners uses the adapters and mySearchImg
        // created here. setListeners attaches the listener objects that createListeners builds,
        // and would attach nulls if the two were swapped. setViews shows the loading dialog that
        // onMapReady later dismisses.
        classAndWidgetInitialise(rootView);
        createListeners();
        setListeners();
        setViews();
        // SetUpMap only schedules the permission and GPS check one second later; the map itself is
        // initialized from permissionGranted.
        SetUpMap();
        setIgnoredView();
        return rootView;
    }

    /**
     * getBundle is called from plotLocation after every plot attempt, not from onCreateView. So
     * whenever the arguments carry a vehicle id, they are re-applied and the fee is requested
     * again each time the map point moves.
     */
    private void getBundle() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            setServReqServiceId(aBundle.getString("service_id"));
            setServReqModelId(aBundle.getString("model_id"));
            setServReqVehicleId(aBundle.getString("vehicle_id"));
            setVehicleNo(aBundle.getString("vehicle_no"));
            myChooseVehicleTXT.setText(getVehicleNo());
            // When the vehicle id is empty, the fee is not requested until the user picks a
            // vehicle.
            if (getServReqVehicleId().length() > 0) {
                getFeeFromServer();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user. It stays up until onMapReady or one of the
     * permission paths dismisses it.
     */
    private void setViews() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = new ProgressLoading(myContext);
        myDialog.show();
        myDialog.setCancellable(false);
        // Each booking starts from the user's default vehicle. SendChauffeurRequestTask later
        // copies this chosen info into the current booking details.
        myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
    }

    /**
     * A fee request needs internet and a plotted latitude. Latitude stays an empty string until
     * plotLocation succeeds, so the check tests its length.
     */
    private void getFeeFromServer() {
        if (checkInternet()) {
            if (getMyLatitude().length() == 0) {
                PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
            } else {
                // This is called with false right before the task starts, on the path where
                // internet was just confirmed.
                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
                // An AsyncTask runs only once, so each call creates a new task. The field lets
                // destroyNetworkCall cancel it.
                myGetVisitFeeTask = new GetVisitFeeTask();
                myGetVisitFeeTask.execute();
            }
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * This runs on every return to the fragment, so coming back from the system permission screen
     * re-checks the six permissions.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermissionGranted();
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    /**
     * Any exception is logged and swallowed, so every widget after the failing line stays null.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            // This tracker is replaced in permissionGranted once the permissions are granted.
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Taps on the no-internet view come back through onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(this);
            myServiceInfoArrayList = new ArrayList<ServiceInfo>();
            myDBHelper = new PKUDBHelper(myContext);

            //bottom sheet adapter
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            // The vehicle, brand and model adapters are all built from local database rows.
            // showChooseVehicleSheet and showChooseModelSheet build fresh vehicle and model
            // adapters each time they open, while the brand adapter built here is reused.
            myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceBrandList(), "MAKE");
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleInfo = new AddVehicleInfo();

            myMapLay = (RelativeLayout) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_map_LAY);

            mySelectHour = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV);
            myCancelBTN = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_cancel_BTN_RV);
            myProceedBTN = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_help_BTN_RV);
            myGpsAutoTXT = (AutoCompleteTextView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_map_GPS_TXT_TextView);
            myPickupLocationTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_address_bar_TXT);
            myGpsImageIMG = (ImageView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_GPS_IMG_ImageView);
            myGpsImageRV = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_GPS_IMG_RV);
            myChooseVehicleRV = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_vehicle_RV);
            myChooseVehicleTXT = (TextView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_vehicle_TXT);
            mySearchImg = (ImageView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_map_search_IMG);
            myDropTimeTXT = (TextView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_hour_TXT);

            myRegistrationInfo = new Registration();
            mySelectDateRV = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV);

            myChooseVehicleTXT.setText(getResources().getString(R.string.title_fragment_send_help_choose_vehicle));

            myInfoRPLV = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_fee_BTN_RV);

            myPickUpTimeTXT = (TextView) rootView
                    .findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_time_TXT);
            myFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_TXT_header);
            myFeeDesc = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_TXT);

            myVisitFeeLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_visit_fee_LAY);
            myVisitFeeErrorLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_visit_fee_error_LAY);
            myVisitFeeErrorTxt = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_error_TXT_header);

            // setDefault must run after myPickUpTimeTXT and myPrefs are set above, because it
            // writes the default pickup time through them.
            setDefault();
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    private void setListeners() {
        // The map fragment is a child of this fragment, so it is looked up through the child
        // fragment manager.
        myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_chauffeur_send_help_result_MAP);
        // Map release events go to the listener built in createListeners, which re-plots at the
        // centre of the view.
        myMapFragment.setTouchListener(myMapTouchListener);


        myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
        myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
        myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);
        myInfoRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Until the first successful fee response there is no fee info, so taps do
                // nothing.
                if (myFeeInfo != null) {
                    PKUCompltedAlert aAlert = new PKUCompltedAlert();
                    aAlert.showAlert(myContext, myFeeInfo);
                }
            }
        });

        // Both time buttons share the fragment's onComplete, which tells them apart by view id.
        mySelectDateRV.setOnRippleCompleteListener(this);
        mySelectHour.setOnRippleCompleteListener(this);

        // The autocomplete adapter queries Places from its filter. plotLocation removes the
        // adapter, and mySearchImg installs a fresh one.
        myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
        myGpsAutoTXT.setOnItemClickListener(this);

    }

    /**
     * createListeners only builds listener objects, and setListeners attaches most of them. The
     * search icon and brand adapter listeners are attached here directly.
     */
    private void createListeners() {
        myMapTouchListener = new TouchableWrapper.OnTouchListener() {
            @Override
            public void onTouch() {
            }

            @Override
            public void onRelease() {
                // getCenterLocation returns null when the map is not ready or the projection
                // throws; the release is then ignored.
                if (getCenterLocation() != null) {
                    // plotLocation dismisses this dialog on both success and exception.
                    myGpsTouchDialog.show();
                    plotLocation(getCenterLocation().latitude, getCenterLocation().longitude);
                }
            }
        };

        myGpsImageListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                checkGpsStatus();
            }
        };

        myCancelButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showDiscardPopupAlert(myContext, "Discard Booking?", getResources().getString(R.string.breakdown_send_request_discard));
            }
        };

        myProceedButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // GPS must be on at tap time. If it is off, the settings prompt is shown instead
                // of running validation.
                if (myGpsTracker.getGpsStatus()) {
                    validateAndSendRequest();
                } else {
                    myGpsTracker.showSettingsAlert();
                }
            }
        };

        /**
         * Invoked to select vehicle
         * **/
        myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String aUserId = myPrefs.getUserId();
                Bundle aBundle = new Bundle();
                // An empty user id means the user is not signed in. The get-started screen is
                // opened with a name argument that marks this screen.
                if (aUserId.equals("")) {
                    aBundle.putString("name", "CHAUFFEUR_SEND_REQUEST_SCREEN");
                    myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG,
                            aBundle);
                } else {
                    selectVehicle();
                }
            }
        };

        mySearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns typing and suggestions back on; plotLocation turns both off after each
                // plot.
                myGpsAutoTXT.setEnabled(true);
                myGpsAutoTXT.setText("");
                myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            }
        });

        myVehicleServiceBrandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int aPosition, View aView, String aTag) {
                // Closes the brand sheet first. The chosen text becomes the make, and the model is
                // cleared because it belonged to the previous brand.
                myChooseBrandBSheet.onBackPressed();
                String aVehicleBrand = ((TextView) aView).getText().toString();
                myAddVehicleMakeTXT.setText("");
                myAddVehicleMakeTXT.setText(aVehicleBrand);
                myAddVehicleModelTXT.setText("");
            }
        });
    }

    private void onBackPressed() {
        myContext.onBackPressed();
    }

    /**
     * "Skip" only closes the alert. "Discard" clears every fragment and opens the home screen,
     * dropping everything chosen here. The alert is not cancellable, so one of the two buttons
     * must be pressed.
     */
    private void showDiscardPopupAlert(FragmentActivity aContext, String aTitle,
                                       String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle).setCancelable(false)
                .setPositiveButton("Skip",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Discard",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myFragmentManager.clearAllFragments();
                                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The map is looked up in the activity's framework fragment manager and removed if found;
     * network tasks and dialogs are then stopped. Any exception, including a failed cast, is
     * printed and ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MapFragment aMapFragment = (MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.screen_fragment_chauffeur_send_help_result_MAP);

            if (aMapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment).commit();
            }
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tasks in the RUNNING state are cancelled; pending or finished tasks are left alone.
     * Both dialogs are dismissed so that none stays attached to the departing view.
     */
    public void destroyNetworkCall() {
        try {
            if (myGetVisitFeeTask != null) {
                if (myGetVisitFeeTask.getStatus() == AsyncTask.Status.RUNNING) {
                    myGetVisitFeeTask.cancel(true);
                }
            }
            if (mySendChauffeurRequestTask != null) {
                if (mySendChauffeurRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mySendChauffeurRequestTask.cancel(true);
                }
            }
            if (myGpsTouchDialog != null) {
                myGpsTouchDialog.dismiss();
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forward-geocodes a chosen suggestion to at most one result, and does nothing when there is
     * no match. Otherwise it clears the map, plots the point, puts the suggestion text in both
     * address fields and saves it as the pickup location. An IOException is printed and ignored.
     */
    private void getLatLonFromAddress(String aAddress) {
        try {
            Geocoder coder = new Geocoder(myContext, Locale.getDefault());
            List<Address> address = coder.getFromLocationName(aAddress, 1);
            if (address == null || address.isEmpty()) {
                return;
            }

            Address location = address.get(0);
            double aLongitude = location.getLongitude();
            double aLatitude = location.getLatitude();

            myGoogleMap.clear();
            plotLocation(aLatitude, aLongitude);
            // This runs after plotLocation, so the chosen wording replaces the reverse-geocoded
            // address that plotLocation just wrote.
            myGpsAutoTXT.setText(aAddress);
            myPickupLocationTXT.setText(aAddress);
            myPrefs.setChauffeurPickupLocation(aAddress);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the first permission check with a 1000 ms delay; an exception while posting is
     * printed.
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
     * Sets a default drop window of 2 hours and a pickup time 2 hours 5 minutes from now; for
     * example, at 10:00 AM the pickup text reads 12:05 PM the same day. The extra five minutes
     * keeps the default past checkFromTime's now-plus-two-hours limit for a short while.
     */
    public void setDefault() {

        // Tints four shared drawables with the chauffeur icon colour.
        PKUHelper.changeIconColor(myContext, R.color.chauffeur_icon_color, R.drawable.icon_datetime);
        PKUHelper.changeIconColor(myContext, R.color.chauffeur_icon_color, R.drawable.icon_vehicle);
        PKUHelper.changeIconColor(myContext, R.color.chauffeur_icon_color, R.drawable.ic_address);
        PKUHelper.changeIconColor(myContext, R.color.chauffeur_icon_color, R.drawable.icon_price);

        int hour = 2;

        setSelectedHours("" + hour);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, hour);
        cal.add(Calendar.MINUTE,5);

        // This display pattern is also parsed back by pickupDateTimePicker, checkToTime and
        // setFromTime, so all of them must stay in step.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
        String aDate = format.format(cal.getTime());

        myPickUpTimeTXT.setText(aDate);
        // setFromTime converts the display text into the server format kept in FromTime and in
        // preferences.
        setFromTime(aDate);
    }

    /**
     * Records in myDateTime which picker is opening, "pickup" or "drop". The shared myListener
     * reads it to decide which field to update; any other value makes the listener ignore the
     * date.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV:
                myDateTime = "pickup";
                pickupDateTimePicker();
                break;
            case R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV:
                myDateTime = "drop";
                dropDateTimePicker();
                break;
        }
    }

    //region Field
    boolean HOUR_SELECTION_DAY = false;
    /**
     * HOUR_SELECTION_DAY is set by showHourPicker and is true when the chosen item index is above
     * 3.
     */
    boolean ON_RESUME = false;

    /**
     * FromTime holds the pickup in "yyyy-MM-dd HH:mm:ss" form as produced by setFromTime, and
     * becomes empty when that conversion fails.
     */
    String FromTime = "";
    String ToTime = "";

    String SelectedHours = "";
    String SelectedDate = "";
    String VehicleNo = "";

    //endregion
    private String myDateTime = "";

    /**
     * Hardware back uses the same discard confirmation as the cancel button, so leaving always
     * asks first.
     */
    @Override
    public void backPress() {
        showDiscardPopupAlert(myContext, "Discard Booking?", getResources().getString(R.string.breakdown_send_request_discard));
    }

    /**
     * Tap handler for the no-internet view. With GPS on it restarts the permission and map flow;
     * otherwise it opens the GPS settings prompt.
     */
    @Override
    public void onRefreshLayoutClick() {
        if (myGpsTracker.getGpsStatus()) {
            checkGpsStatus();
        } else {
            myGpsTracker.showSettingsAlert();
        }
    }

    /**
     * Builds a product record from the arguments, saves it to preferences and returns it. If a
     * setter throws, the partly filled object is still returned and the save is skipped. Both
     * tasks call this with fixed "Chauffeur" labels and pass the service id as both category id
     * and product id.
     */
    private PKUBOProduct storeProductLocal(String aCategoryStr, String aCategoryIdStr,
                                           String aProductNameStr, String aProductIdDouble,
                                           String aBrandNameStr, String aProductImageUrlStr,
                                           String aProductUrlStr, int aQuantityInt,
                                           String aPrice, String aSkuStr) {
        PKUBOProduct aPkuBoProduct = new PKUBOProduct();
        try {
            aPkuBoProduct.setCategory(aCategoryStr);
            aPkuBoProduct.setCategoryId(aCategoryIdStr);
            aPkuBoProduct.setProductName(aProductNameStr);
            aPkuBoProduct.setProductId(aProductIdDouble);
            aPkuBoProduct.setBrandName(aBrandNameStr);
            aPkuBoProduct.setProductImageUrl(aProductImageUrlStr);
            aPkuBoProduct.setProductUrl(aProductUrlStr);
            aPkuBoProduct.setQuantity(aQuantityInt);
            aPkuBoProduct.setCostPrice(aPrice);
            aPkuBoProduct.setSku(aSkuStr);
            myPrefs.putBOChauffeurProductInfo(aPkuBoProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aPkuBoProduct;
    }

    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    /**
     * Requests focus on the field as a side effect before returning its trimmed text.
     */
    private String getEditTextValue(EditText aEditText) {
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }

    /**
     * The checks run in this order and stop at the first failure: location, internet, address, fee
     * shown, vehicle, stored fee, pickup time, drop time. A missing stored fee starts a new fee
     * request instead of the booking, so the user must tap again once it arrives.
     */
    private void validateAndSendRequest() {

        try {
            if (getMyLatitude().length() == 0) {
                PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
            } else if (!PKUUtil.CheckInternet(myContext)) {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            } else if (myCurrentMapAddressStr.length() == 0) {
                PKUHelper.showAlert(myContext, "Your location is unavailabe. Move the map to try again.", ALERT_FAILURE, getAlertID());
            } else if (myVisitFeeLAY.getVisibility() == View.GONE) {
                PKUHelper.loadMaterialAlert(myContext, myContext.getResources().getString(R.string.error_fee_txt));
            } else if (getServReqVehicleId().length() == 0) {
                PKUHelper.showAlert(myContext, "Please select a vehicle and try again", ALERT_FAILURE, getAlertID());
            } else if (myPrefs.getChauffeurFee().length() == 0) {
                sendVisitFee();
            } else if (!checkFromTime(getFromTime())) {
                showAlertDialog("Pickup time must be alteast two hours away from now", myContext);
            } else if (!myDropTimeTXT.getText().toString().contains("Drop") && !checkToTime(getFromTime())) {
                PKUHelper.showAlert(myContext, "choose valid drop time", ALERT_FAILURE, getAlertID());
            } else if (PKUUtil.CheckInternet(myContext)) {
                mySendChauffeurRequestTask = new SendChauffeurRequestTask();
                mySendChauffeurRequestTask.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Registers the map layout as an ignored view with the home fragment's reside menu, so the
     * menu's swipe handling leaves map drags alone.
     */
    private void setIgnoredView() {
        PKUHomeFragment.getResideMenu().addIgnoredView(myMapLay);
    }

    /**
     * When online, asks for the fee. When offline, shows a two-button alert whose Retry tries
     * again.
     */
    private void sendVisitFee() {
        try {
            if (PKUHelper.checkInternet(myContext)) {
                getFeeFromServer();
            } else {

                showAlertDialogTwoButton(myContext,
                        getResources().getString(R.string.app_name),
                        "Oops!! It seems you are not\nconnected to internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Retry" calls getFeeFromServer, which checks internet again; "Go back" only closes the
     * alert.
     */
    public void showAlertDialogTwoButton(FragmentActivity aContext, String aTitle,
                                         String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle).setCancelable(false)
                .setPositiveButton("Go back",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getFeeFromServer();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the layout id where PKUHelper.showAlert places alerts on this screen.
     */
    private int getAlertID() {
        return R.id.screen_fragment_chauffeur_send_help_LAY_alert;
    }

    /**
     * Vehicles cached in the database are shown at once. An empty cache triggers a server fetch
     * when online; offline with an empty cache, the tap does nothing.
     */
    private void selectVehicle() {
        try {
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else if (PKUHelper.checkInternet(myContext)) {
                new getUserVehicleDetailAsync().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the server reports no vehicles. Its add action clears the stored model name,
     * brand name and brand id so that the add sheet starts blank.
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
                myPrefs.putModelName("");
                myPrefs.putBrandName("");
                myPrefs.putBrandId("");
                showAddVehicleSheet();
            }
        };

        aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);

        myEmptyBottomSheet.setCanceledOnTouchOutside(true);
        myEmptyBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myEmptyBottomSheet.show();
        // Bottom gravity is applied after show() through the attributes object read earlier; every
        // bottom sheet here uses this same order.
        aWindow.setAttributes(aWlp);
    }

    /**
     * Each opening builds a new dialog and adapter from the database, so the list includes
     * vehicles added since the last time.
     */
    private void showChooseVehicleSheet() {

        try {
            myChooseVehicleBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseVehicleBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseVehicleBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_details);

            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);
            myVehicleLV = (ListView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);

            RippleView aChooseVehicleAddRV = (RippleView) myChooseVehicleBSheet.findViewById(R.id.screen_choose_vehicle_details_add_RV);

            ImageView aAddImg = (ImageView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_add_IMG);
            aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext, R.color.dark_grey, R.drawable.icon_add));


            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleLV.setAdapter(myPkuVehicleListAdapter);

            // On selection the sheet closes and the vehicle is labelled with its make plus the
            // model name from preferences; that label is also stored. The model id comes from
            // preferences and the vehicle id from the row, and a fee request follows for the new
            // vehicle.
            myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId, String aMake, String aYear) {
                    myChooseVehicleBSheet.onBackPressed();
                    String aVehicleNo = ((TextView) aView).getText().toString();
                    myChooseVehicleTXT.setText("");
                    myChooseVehicleTXT.setText(aMake + "  " + myPrefs.getModelName());
                    myPrefs.setMechanicVehicleNo(myChooseVehicleTXT.getText().toString());
                    setServReqModelId(myPrefs.getModelId());
                    setServReqVehicleId(aVehicleId);

                    if (getServReqVehicleId().length() > 0) {
                        getFeeFromServer();
                    }
                }
            });


            // The outer layout fills the area around the sheet, so a tap there cancels the sheet.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myChooseVehicleBSheet.cancel();
                }
            });

            // Opens the add sheet on top of this one, leaving both stacked.
            RippleView.OnRippleCompleteListener aChooseVehicleAddListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    showAddVehicleSheet();
                }
            };

            aChooseVehicleAddRV.setOnRippleCompleteListener(aChooseVehicleAddListener);

            myChooseVehicleBSheet.setCanceledOnTouchOutside(true);
            myChooseVehicleBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myChooseVehicleBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after a vehicle is added. If the empty-vehicles sheet is showing, it is replaced by the
     * choose sheet, whose new adapter already holds the fresh list. The current adapter is
     * refreshed in either case.
     */
    private void updateVehicleList() {
        try {
            if (myEmptyBottomSheet != null && myEmptyBottomSheet.isShowing()) {
                myEmptyBottomSheet.dismiss();
                showChooseVehicleSheet();
            }
            myPkuVehicleListAdapter.updateVehicleList(getVehicleList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fresh views are inflated each time, but myChosenEngineType and myChosenGearType keep their
     * last values. The add button validates the form, copies it into myVehicleInfo, then posts it
     * through vehicleDetailAsync.
     */
    private void showAddVehicleSheet() {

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


        RadioGroup aEngineTypeRG = (RadioGroup) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_enginetype_RG);

        RadioGroup aGearTypeRG = (RadioGroup) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_geartype_RG);

        // An outside tap closes the whole stack, not just this sheet, and clears the bottom-sheet
        // brand id.
        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPrefs.putBottomSheetBrandId("");
                myAddVehicleBottomSheet.cancel();
                if (myEmptyBottomSheet != null) {
                    myEmptyBottomSheet.dismiss();
                }
                if (myChooseVehicleBSheet != null) {
                    myChooseVehicleBSheet.dismiss();
                }
            }
        });

        RippleView.OnRippleCompleteListener aAddVehicleBackListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myPrefs.putBottomSheetBrandId("");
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
                // The model sheet opens only when a bottom-sheet brand id is stored in
                // preferences. Every close path in this class resets that id to empty.
                if (myPrefs.getBottomSheetBrandId().length() > 0) {
                    showChooseModelSheet();
                } else {
                    PKUHelper.showAlertDialog("Please select a brand", myContext);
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
                // getVehicleDetails must run before the task starts, because doInBackground sends
                // myVehicleInfo.
                if (validationAddVehicles()) {
                    myPrefs.putBottomSheetBrandId("");
                    getVehicleDetails();
                    if (PKUHelper.CheckInternet(myContext)) {
                        new vehicleDetailAsync().execute();
                    } else {
                        PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                    }
                }
            }
        };

        aEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Petrol maps to "1" and diesel to "2"; any other id leaves the previous value
                // unchanged.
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
                // Automatic maps to "1" and manual to "2"; any other id leaves the previous value
                // unchanged.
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
        myAddVehicleBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myAddVehicleBottomSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * Uses the brand adapter built once during initialisation, so the click listener attached in
     * createListeners stays in place. When the database has no brands, the list gets no adapter.
     */
    private void showChooseBrandSheet() {

        myChooseBrandBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myChooseBrandBSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        myChooseBrandBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myChooseBrandBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_brand);

        RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_outside_LAY);
        myVehicleLV = (ListView) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_LV);
        RippleView aChooseVehicleBackRV = (RippleView) myChooseBrandBSheet.findViewById(R.id.screen_choose_vehicle_brand_back_RV);

        if (getVehicleServiceBrandList() != null && getVehicleServiceBrandList().size() > 0) {
            myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
        }

        // An outside tap closes the brand sheet and every sheet beneath it, and clears the
        // bottom-sheet brand id.
        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseBrandBSheet.cancel();
                myPrefs.putBottomSheetBrandId("");
                if (myAddVehicleBottomSheet != null) {
                    myAddVehicleBottomSheet.cancel();
                }
                if (myEmptyBottomSheet != null) {
                    myEmptyBottomSheet.dismiss();
                }
                if (myChooseVehicleBSheet != null) {
                    myChooseVehicleBSheet.dismiss();
                }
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
        myChooseBrandBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myChooseBrandBSheet.show();
        aWindow.setAttributes(aWlp);
    }

    /**
     * The model rows are read from the database for the brand id in preferences, and a new adapter
     * is built on each opening when rows exist. The click listener goes on whichever adapter is
     * current, which is the initial one when no rows are found.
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
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(),
                    "MODEL");
            myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
        }

        myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int aPosition, View aView, String aTag) {
                // Only the model text is filled in; getVehicleDetails later reads the model id
                // from preferences.
                myChooseModelBSheet.onBackPressed();
                String aVehicleModel = ((TextView) aView).getText().toString();
                myAddVehicleModelTXT.setText("");
                myAddVehicleModelTXT.setText(aVehicleModel);
            }
        });

        aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChooseModelBSheet.cancel();
                myPrefs.putBottomSheetBrandId("");
                if (myAddVehicleBottomSheet != null) {
                    myAddVehicleBottomSheet.cancel();
                }
                if (myEmptyBottomSheet != null) {
                    myEmptyBottomSheet.dismiss();
                }
                if (myChooseVehicleBSheet != null) {
                    myChooseVehicleBSheet.dismiss();
                }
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
        myChooseModelBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myChooseModelBSheet.show();
        aWindow.setAttributes(aWlp);

    }

    /**
     * Copies the add form, the user id and the model and brand ids from preferences into the
     * shared myVehicleInfo.
     */
    private void getVehicleDetails() {
        myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText().toString().trim());
        myVehicleInfo.setVehicleUserId(getUserID());
        myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
        myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
        myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
        myVehicleInfo.setEngineType(myChosenEngineType);
        myVehicleInfo.setGearType(myChosenGearType);
    }

    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    /**
     * Filters by the brand id in preferences, not by the separate bottom-sheet brand id.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
        return myDBHelper.getServiceModel(myPrefs.getBrandId());
    }

    /**
     * Reuses a month and year picker layout but hides the month. Only the chosen year is written
     * to the form, and only when OK is pressed.
     */
    private void showExpiryDateDialog() {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final Calendar cal = Calendar.getInstance();

            View dialog = inflater.inflate(R.layout.layout_year_picker, null);

            final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
            monthPicker.setVisibility(View.GONE);

            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            // Years offered: the last 30 years up to the current one
            final int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(cal.get(Calendar.YEAR) - 30);
            yearPicker.setMaxValue(cal.get(Calendar.YEAR));
            yearPicker.setValue(year);

            new PromptDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("Select year")
                    .setView(dialog)
                    .setButton1("OK", new PromptDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            myAddVehicleYearTXT.setText("" + yearPicker.getValue());
                        }
                    })
                    .setButton2("CANCEL", new PromptDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


//-----------------------------------------------Hour picker ---------------------------------------------------//

    private void showHourPicker() {
        // Shows the hour list. The chosen text goes into the drop field, and its first character
        // is kept as the selected hours.
        new MaterialDialog.Builder(myContext)
                .title(R.string.select_hur)
                .titleColorRes(R.color.light_blue)
                .items(R.array.hours)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // Only the first character of the chosen text is kept, so an item
                        // beginning with "4" gives a selected hour count of "4".
                        char aHour = text.charAt(0);

                        // Item indexes 4 and above set the day flag; indexes 0 to 3 clear it.
                        if (which > 3) {
                            HOUR_SELECTION_DAY = true;
                        } else {
                            HOUR_SELECTION_DAY = false;
                        }
                        setSelectedHours("" + aHour);
                        myDropTimeTXT.setText(text);
                    }
                })
                .show();
    }


//-----------------------------------------------------------------------------------------------//

    public String getDropTime() {

        // Converts the drop display text to server format. While the text still holds the "Drop"
        // placeholder, or if conversion throws, the empty string is returned and sent to the
        // server as the drop time.
        String aToTime = "";

        try {
            String aStartDateString = myDropTimeTXT.getText().toString();

            try {
                if (!aStartDateString.contains("Drop")) {
                    aToTime = PKUHelper.convertIntoDateFormat(aStartDateString, "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aToTime;

    }

    /**
     * Checks each field in order and shows a dialog for the first empty one. Returns true only
     * when number, make, model, year, engine type and gear type are all set.
     */
    public boolean validationAddVehicles() {

        boolean z = false;
        if (myAddVehicleNumberEDT.getText().toString().equals("")) {
            PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
        } else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
            PKUHelper.showAlertDialog("Please choose vehicle make", myContext);
        } else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select a model", myContext);
        } else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select year", myContext);
        } else if (myChosenEngineType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_engine_type), myContext);
        } else if (myChosenGearType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_gear_type), myContext);
        } else {
            z = true;
        }
        return z;
    }

    private String getTextViewValue(TextView aTextView) {
        String aValue = aTextView.getText().toString().trim();
        return aValue;
    }

    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    private ArrayList<ServiceInfo> getServiceInfoList() {
        return myDBHelper.getRoadsideServiceDetails("1");
    }

    /**
     * Entry point of the location flow: it requests permissions, and permissionGranted then checks
     * GPS and starts the map.
     */
    private void checkGpsStatus() {
        try {
            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------Google Map --------------------------------//
    private void googleMapInitialize() {
        // The map arrives asynchronously. onMapReady dismisses the loading dialog, reads a fresh
        // GPS fix and plots it, which also fills the address fields.
        try {
            Log.e("Google Map", "Initializing");
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    myDialog.dismiss();
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();
                        myGpsTracker.getLocation();
                        plotLocation(getFromLatitude(),
                                getFromLongitude());
                        // Runs after plotting and turns the zoom controls off again, overriding
                        // the enable a few lines earlier.
                        setGoogleMapSettings();
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                        myPickupLocationTXT.setText(myCurrentMapAddressStr);

                    }

                    if (myGoogleMap == null) {
                        PKUHelper
                                .showAlert(myContext, "Sorry! unable to create map", ALERT_FAILURE,
                                        getAlertID());
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * The far-right corner projects to the view width as x, and the near-left corner to the view
     * height as y. Halving each gives the screen centre, so a 1080 by 1920 view maps point (540,
     * 960) back to a LatLng. Returns null when the map is not ready.
     */
    private LatLng getCenterLocation() {

        LatLng aCenterFromPoint = null;
        try {
            VisibleRegion visibleRegion = myGoogleMap.getProjection().getVisibleRegion();

            Point x = myGoogleMap.getProjection().toScreenLocation(visibleRegion.farRight);
            Point y = myGoogleMap.getProjection().toScreenLocation(visibleRegion.nearLeft);

            Point centerPoint = new Point(x.x / 2, y.y / 2);


            aCenterFromPoint = myGoogleMap.getProjection().fromScreenLocation(centerPoint);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aCenterFromPoint;
    }

    /**
     * Coordinates of exactly 0 are treated as no fix and nothing is plotted. Otherwise the camera
     * moves to zoom 18, the address is reverse-geocoded, and latitude and longitude are stored as
     * strings in fields and preferences. getBundle runs on every path.
     */
    private void plotLocation(double aLatitude, double aLongitude) {

        if (aLatitude != 0 && aLongitude != 0) {

            try {
                myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(aLatitude, aLongitude), 18));
                myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));

                setMyLatitude("" + aLatitude);
                setMyLongitude("" + aLongitude);
                myPrefs.setChauffeurUserCurrentLat("" + aLatitude);
                myPrefs.setChauffeurUserCurrentLon("" + aLongitude);

                Log.e("Address Mapping", myCurrentMapAddressStr);

                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                myPickupLocationTXT.setText(myCurrentMapAddressStr);

                // The field becomes read-only with no suggestions until mySearchImg turns both
                // back on.
                myGpsAutoTXT.setAdapter(null);
                myGpsAutoTXT.setEnabled(false);

                myGpsTouchDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                myGpsTouchDialog.dismiss();
            } finally {
                getBundle();
            }
        } else {
            getBundle();
        }
    }

    private void setGoogleMapSettings() {
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
        myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        myGoogleMap.setTrafficEnabled(true);
    }

    private String getAddress(LatLng latLng) {

        String aAddress = "";
        String aCity = "";

        try {
            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

            try {
                addresses = geocoder.getFromLocation(
                        latLng.latitude, latLng.longitude, 1);

            } catch (IOException e) {

                e.printStackTrace();
            }
            aCity = addresses.get(0).getLocality();
            myPrefs.setChauffeurCityName(aCity);
            String state = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(1), addresses.get(0).getAddressLine(2));
            String country = addresses.get(0).getCountryName();

            Log.e(TAG + ":ADDRESS -->", ": City:" + aCity + ": State:" + state + ": Country:" + country);
            aAddress = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(0),
                    state);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aAddress;
    }

    /**
     * Reads the tracker fix fetched by getLocation in onMapReady.
     */
    private double getFromLatitude() {
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }


    /**
     * Suggestions are description strings from autoComplete, so the item is cast to String and
     * then forward-geocoded.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String str = (String) adapterView.getItemAtPosition(position);
        getLatLonFromAddress(str);
    }

    /**
     * Blocking network call, made from the filter's background thread. Returns null on URL or
     * connection errors and when the body has no predictions array. Otherwise returns the
     * description strings in response order.
     */
    public static ArrayList autoComplete(String input) {
        ArrayList aResultList = null;

        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            // The input is URL-encoded and appended after the key and a components filter that
            // limits results to country code "in".
            String s = "&input=" + URLEncoder.encode(input, "utf8");
            URL aUrl = new URL(GOOGLE_API_URL + "/maps/api/place/autocomplete/json?key=YOUR_PLACES_API_KEY&components=country:in" + s);
            aConn = (HttpURLConnection) aUrl.openConnection();
            InputStreamReader in = new InputStreamReader(aConn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads the body in chunks of up to 1024 characters; for example, a 2500-character
            // body arrives in reads of 1024, 1024 and 452.
            char[] buff = new char[1024];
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
            // The connection is disconnected on success and on both error returns.
            if (aConn != null) {
                aConn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(aJsonResults.toString());
            JSONArray aPredsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            aResultList = new ArrayList(aPredsJsonArray.length());
            // If a later element has no description, the JSON exception ends the loop, and the
            // list keeps the entries added so far.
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
     * This adapter ignores ArrayAdapter's own storage. getCount and getItem read resultList, which
     * the filter replaces on the UI thread when it publishes each query's results.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // resultList is null until the first query publishes, and again after a failed one,
            // which yields zero rows.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public Object getItem(int index) {
            // Reached only for indexes below getCount, so resultList is non-null here.
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread, which keeps autoComplete's network call
                    // off the UI thread. A null constraint or failed request returns empty
                    // results.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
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
                    // Runs on the UI thread. Results with no rows invalidate the dropdown instead
                    // of refreshing it.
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
     * True only when FromTime parses and is strictly after now plus two hours; an empty or
     * unparsable time gives false. For example, at 10:00 a pickup at 12:05 passes and one at 11:59
     * fails.
     */
    public boolean checkFromTime(String aFromTime) {

        boolean aStatus = false;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 2);

        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {

            Date aCurrentDate = calendar.getTime();
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);

            if (aFromDate.after(aCurrentDate)) {
                aStatus = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aStatus;
    }

    /**
     * True when the server-format time falls on today's date; a parse failure gives false.
     */
    public boolean isCurrentDate(String aFromTime) {

        boolean aStatus = false;

        try {
            SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);
            if (DateUtils.isToday(aFromDate.getTime())) {
                aStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aStatus;
    }

    /**
     * After OK, reopens the pickup picker so the user can correct the time straight away.
     */
    public void showAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(PKUHelper.getAppName(aContext)).setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                pickupDateTimePicker();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Compares the drop display text with the pickup in server format and returns true only when
     * the drop is strictly later. A 12:05 pickup with a 14:05 drop on the same day passes; a drop
     * equal to the pickup fails. Any parse failure gives false.
     */
    public boolean checkToTime(String aFromTime) {

        boolean aStatus = false;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 2);

        SimpleDateFormat aServerFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
        try {

            Date aCurrentDate = aServerFormat.parse(aFromTime);
            Date aFromDate = aSimpleDateFormat.parse(myDropTimeTXT.getText().toString());

            if (aFromDate.after(aCurrentDate)) {
                aStatus = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aStatus;
    }


    /**
     * Shared by both pickers; myDateTime, set before a picker opens, decides which field the
     * chosen date updates. A pickup goes through setFromTime so that FromTime stays in server
     * format. A drop is stored as display text and converted later by getDropTime.
     */
    private SlideDateTimeListener myListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date aDate) {

            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            String date = format.format(aDate);

            switch (myDateTime) {
                case "pickup":
                    myPickUpTimeTXT.setText(date);
                    setFromTime(date);
                    break;
                case "drop":
                    myDropTimeTXT.setText(date);
                    myPrefs.setChauffeurDropTime(date);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Opens the picker at the current pickup text, or two hours before now when the text is empty.
     * If the text fails to parse, no picker opens.
     */
    public void pickupDateTimePicker() {

        String aDate = "" + myPickUpTimeTXT.getText().toString();
        if (aDate.length() > 0) {

            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            try {
                Date bDate = format.parse(aDate);
                showDatePicker(bDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -2);

            showDatePicker(calendar.getTime());
        }
    }

    /**
     * While the drop text still holds the "Drop" placeholder, the picker starts two hours before
     * now.
     */
    public void dropDateTimePicker() {

        String aDate = "" + myDropTimeTXT.getText().toString();
        if (!aDate.contains("Drop")) {

            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            try {
                Date bDate = format.parse(aDate);
                showDatePicker(bDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -2);

            showDatePicker(calendar.getTime());
        }
    }

    public void showDatePicker(Date aDate) {
        Calendar.getInstance();

        new SlideDateTimePicker.Builder(myContext.getSupportFragmentManager())
                .setListener(myListener)
                .setInitialDate(aDate)
                .build()
                .show();

    }

    private String getUserID() {
        return myDBHelper.getUserId();
    }

    /**
     * Recreates the tracker so that it sees the granted permission and the current GPS state. With
     * GPS on, the map starts only when online; offline, the loading dialog is dismissed. With GPS
     * off, the dialog is dismissed and the error layout is called with true.
     */
    @Override
    public void permissionGranted() {

        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        myGpsTracker = new GpsTracker(myContext);

        if (myGpsTracker.getGpsStatus()) {
            PKUHelper.showErrorLayout(myContext, false);
            if (PKUNetworkUtil.isInternetOn(myContext)) {
                googleMapInitialize();
            } else if (myDialog != null) {
                myDialog.dismiss();
            }
        } else {
            if (myDialog != null) {
                myDialog.dismiss();
            }
            PKUHelper.showErrorLayout(myContext, true);
        }
    }

    /**
     * Dismisses the loading dialog and calls the permission error layout with true.
     */
    @Override
    public void permissionDenied() {
        try {
            if (myDialog != null) {
                myDialog.dismiss();
            }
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
     * Requests all six permissions together; the result comes back through permissionGranted or
     * permissionDenied.
     */
    public void askPermission() {
        try {
            this.askCompactPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only when all six permissions are granted is the permission layout called with false;
     * otherwise nothing changes.
     */
    public void checkPermissionGranted() {

        boolean isGranted = false;

        try {
            if (isPermissionsGranted(myContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                isGranted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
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

    /**
     * An empty string means the value is not set. An empty latitude blocks both the fee request
     * and the booking; an empty vehicle id blocks the booking and skips the fee request.
     */
    private String myServReqVehicleId = "";
    private String myServReqModelId = "";
    private String myServReqServiceId = "";
    private String myLatitude = "";
    private String myLongitude = "";

    public String getMyLatitude() {
        return myLatitude;
    }

    public void setMyLatitude(String myLatitude) {
        this.myLatitude = myLatitude;
    }

    public String getMyLongitude() {
        return myLongitude;
    }

    public void setMyLongitude(String myLongitude) {
        this.myLongitude = myLongitude;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        this.ToTime = toTime;
    }

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String fromTime) {
        String aTime = "";
        try {
            // FromTime is later parsed with "yyyy-MM-dd kk:mm:ss" by checkFromTime and
            // checkToTime, which also read the hour 0 written here for a time just after
            // midnight; the server gets that hour on the same day. If conversion fails,
            // FromTime and the stored pickup time both become "", and checkFromTime then returns
            // false.
            aTime = PKUHelper.convertIntoDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        myPrefs.setChauffeurPickupTime(aTime);
        this.FromTime = aTime;
    }

    public String getSelectedHours() {
        return SelectedHours;
    }

    public void setSelectedHours(String selectedHours) {
        this.SelectedHours = selectedHours;
    }

    public String getSelectedDate() {
        return SelectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.SelectedDate = selectedDate;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.VehicleNo = vehicleNo;
    }

    /**
     * Request code 199 with RESULT_OK reruns the permission and GPS check; a cancel or any other
     * code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        checkGpsStatus();
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
        }
    }

    /**
     * The local vehicle table is replaced only when the response code is "1"; any failure keeps
     * the old rows. onPostExecute reads the database, so it picks the choose sheet or the empty
     * sheet in either case.
     */
    private class getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
                myReturnValues = myWebservice.getUserVehicleList(getUserID());
                if (myReturnValues.getResponseCode().equals("1")) {
                    // The table is truncated before storing so that it mirrors the server list
                    // without duplicates.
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
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                showEmptyVehicleSheet();
            }
        }
    }

    /**
     * Posts myVehicleInfo. On success the returned vehicle is stored, the add sheet closes and the
     * vehicle list refreshes; the server message is shown in either case.
     */
    private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
                myReturnValues = myWebservice.sendVehicleDetails(myVehicleInfo);
                if (myReturnValues.getResponseCode().equals("1")) {
                    // Only the newly returned vehicle is added to the table.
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
            // myReturnValues stays null if the request threw, and then no message is shown.
            if (myReturnValues != null && myReturnValues.getResponseCode().equals("1")) {
                if (myAddVehicleBottomSheet.isShowing()) {
                    myAddVehicleBottomSheet.onBackPressed();
                }
                updateVehicleList();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else if (myReturnValues != null) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    //----------------------------Fee Server------------//
    private class GetVisitFeeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Requests the fee with the vehicle id, coordinates, pickup, drop, a fixed "0" and the
         * city. On code "1" the fee card is shown and the fee is saved. Otherwise the saved fee is
         * cleared and the card hidden, which blocks booking.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The cancel listener is empty, so cancelling the dialog does not stop the request.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getChauffeurFee(getServReqVehicleId(), getMyLatitude(), getMyLongitude(), getFromTime(), getDropTime(), "0", myPrefs.getChauffeurCityName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            try {
                if (myReturnValues.getResponseCode().equals("1")) {
                    myVisitFeeLAY.setVisibility(View.VISIBLE);
                    myFeeInfo = myReturnValues.getChauffeurFeeInfo();
                    // An initial price of 500 for 4 hours shows the rupee label followed by 500,
                    // and "For 4 hours".
                    myFeeTXT.setText(getResources().getString(R.string.label_rupee) + myFeeInfo.getInitialPrice());
                    myFeeDesc.setText("For " + myFeeInfo.getInitialHours() + " hours");
                    myPrefs.setChauffeurFee(myFeeInfo.getFee());
                    myPrefs.setChauffeurFeeDesc(myFeeInfo.getFeeDescription());
                } else {
                    myPrefs.setChauffeurFee("");
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                    myVisitFeeLAY.setVisibility(View.GONE);
                }
                // Runs after both outcomes and uses whatever fee is in preferences. A null
                // myReturnValues throws before this line, so nothing is recorded then.
                PKUHelper.viewedProductBO(storeProductLocal("Chauffeur",
                        getServReqServiceId(),
                        "Chauffeur", getServReqServiceId(),
                        "Chauffeur", "http://www.vendor.example/wp-content/uploads/2014/08/driver.png",
                        "", 1, myPrefs.getChauffeurFee(), ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the booking, and on code "1" stores the booking state and opens the details screen.
     * Any other code shows the server message.
     */
    private class SendChauffeurRequestTask extends
            AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Cancelling the dialog cancels the task; AsyncTask then skips onPostExecute, so no
            // navigation follows.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendChauffeurRequestTask.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends FromTime and the drop time in server format, together with the
                // reverse-geocoded address and the saved city.
                myReturnValues = myWebservice.sendChauffeurRequest(getUserID(), getMyLatitude(), getMyLongitude(), getServReqVehicleId(), getFromTime(), getDropTime(), "0", myCurrentMapAddressStr, myPrefs.getChauffeurCityName());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            try {
                // Before navigating, the booking state is written to preferences: payment flags
                // and amounts are reset, vehicle and request ids are saved, and job info with
                // status "1" is stored as JSON.
                if (myReturnValues.getResponseCode().equals("1")) {
                    myPrefs.setCurrentChauffeurVehicleDetails(myPrefs.getChosenUserVehicleInfo());
                    myPrefs.enableMakePaymentChauffeur(false);
                    myPrefs.setChauffeurWalletAmt("");
                    myPrefs.setChauffeurDiscountAmt("");
                    myPrefs.setChaPromoStatus(false);
                    myPrefs.setChaVehicleID(getServReqVehicleId());
                    myPrefs.setChaVehicleNo(myChooseVehicleTXT.getText().toString());
                    myPrefs.setChaModelId(getServReqModelId());
                    myPrefs.setChauffeurRequestId(myReturnValues.getChauffeurRequestId());
                    PKUReturnValues.JobInfo aJobInfo = myReturnValues.getJobInfoInstance();
                    aJobInfo.setRequesttime(myReturnValues.getChaufferRequestTime());
                    aJobInfo.setStatusId("1");
                    aJobInfo.setLatitude(getMyLatitude());
                    aJobInfo.setLongitude(getMyLongitude());
                    // The job info keeps the pickup as display text, not the server-format
                    // FromTime.
                    aJobInfo.setFromDate(myPickUpTimeTXT.getText().toString());
                    aJobInfo.setAddress(myCurrentMapAddressStr);

                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(aJobInfo);

                    myPrefs.putChauffeurDetails(sJson);
                    // Opens the details screen, then builds a cart with the total fee and adds the
                    // chauffeur product to it.
                    myFragmentManager.updateContent(new PKUChauffeurDetailsFragment(), PKUChauffeurDetailsFragment.TAG, null);
                    PKUBranoZaSingletonCart.getInstance().createCartBO(myPrefs.getChauffeurTotalFee(), myPrefs.getChauffeurTotalFee());
                    PKUHelper.addProductToCartBO(storeProductLocal("Chauffeur",
                                    getServReqServiceId(),
                                    "Chauffeur", getServReqServiceId(),
                                    "Chauffeur", "http://www.vendor.example/wp-content/uploads/2014/08/driver.png",
                                    "", 1, myPrefs.getChauffeurTotalFee(), ""), PKUBranoZaSingletonCart.getInstance().getCartBO(),
                            false);
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
