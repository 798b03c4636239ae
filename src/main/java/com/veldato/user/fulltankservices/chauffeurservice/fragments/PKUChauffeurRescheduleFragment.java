/*
 * Lets a signed-in user reschedule an existing chauffeur job by choosing a pickup point on a map,
 * a pickup time, an optional drop time and a vehicle, then quoting a fee and sending the new
 * schedule. The stored job JSON from preferences fills the time labels and address through
 * setDefault. One second after the view is built, the permission callbacks lead to
 * googleMapInitialize, which centres the map on the job's saved coordinates. plotLocation is the
 * hub: map drags, search picks and the GPS button all pass through it, and it records coordinates
 * and address and starts GetVisitFeeTask once a vehicle is known. The proceed button runs
 * validateAndSendRequest, whose ordered checks gate SendChauffeurRescheduleRequestTask; on success
 * that task rewrites the job JSON and adds a cart item. Every task swaps in its own progress
 * dialog through the shared myDialog field, and destroyNetworkCall cancels the tasks when the view
 * goes away.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.google.gson.reflect.TypeToken;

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

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PKUChauffeurRescheduleFragment extends FragmentManagePermission implements PermissionResult, PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, AdapterView.OnItemClickListener, RippleView.OnRippleCompleteListener, PKURefreshListener {

    /**
     * Log tag for this class. It is static, so the static autoComplete can log with it as well.
     */
    public static String TAG = PKUChauffeurRescheduleFragment.class.getSimpleName().toString();
    /**
     * Base path of the Places web service. autoComplete builds the request as this base plus
     * TYPE_AUTOCOMPLETE plus OUT_JSON, followed by the query string.
     */
    private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    /**
     * Set by showHourPicker. It becomes true when the chosen list index is above 3, so the fifth
     * item onwards, and false otherwise.
     */
    boolean HOUR_SELECTION_DAY = false;
    /**
     * Pickup time in the server pattern. It is written only through setFromTime, which converts
     * from the on-screen pattern, and it is sent by both network tasks.
     */
    String FromTime = "";
    /**
     * Written and read only through setToTime/getToTime. The tasks send getDropTime(), which reads
     * the drop label and not this field.
     */
    String ToTime = "";
    /**
     * Holds the first character of the item chosen in showHourPicker.
     */
    String SelectedHours = "";
    String SelectedDate = "";
    Registration myRegistrationInfo;
    private FragmentActivity myContext;
    private RippleView.OnRippleCompleteListener myCancelButtonListener;
    private RippleView.OnRippleCompleteListener myProceedButtonListener;
    private ProgressLoading myDialog;
    private ProgressLoading myGpsTouchDialog;
    private PKUNoInternetConnection myNoInternetConnection;
    private PKUDBHelper myDBHelper;
    private RMFragmentManager myFragmentManager;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;
    private AddVehicleInfo myVehicleInfo;
    private PKUPreference myPrefs;
    private Dialog myChooseBrandBSheet;
    private Dialog myAddVehicleBottomSheet;
    private Dialog myChooseModelBSheet;
    private Dialog myEmptyBottomSheet;
    private Dialog myChooseVehicleBSheet;
    private RippleView myCancelBTN, myProceedBTN, myInfoRPLV, mySelectHour, mySelectDateRV;
    private EditText myAddVehicleNumberEDT;
    private AutoCompleteTextView myGpsAutoTXT;
    private RippleView.OnRippleCompleteListener myGpsImageListener, myChooseVehicleListener;
    private TouchableWrapper.OnTouchListener myMapTouchListener;
    private ImageView myGpsImageIMG, mySearchImg;
    private ListView myVehicleLV;
    private ArrayList<ServiceInfo> myServiceInfoArrayList;
    private TextView myChooseVehicleTXT, myPickUpTimeTXT, myDropTimeTXT, myHeaderTxt, myPickupLocationTXT;
    private TextView myAddVehicleMakeTXT;
    private TextView myAddVehicleModelTXT;
    private TextView myAddVehicleYearTXT;
    private TextView myFeeTXT, myFeeDesc;
    private TextView myVisitFeeErrorTxt;
    private PKUSupportMapFragment myMapFragment;
    private GoogleMap myGoogleMap;
    private RippleView myGpsImageRV;
    private GpsTracker myGpsTracker;
    private Marker myLocMarker;
    private int myMarkerId;
    private RippleView myChooseVehicleRV;
    private String myOTPStr = "";
    /**
     * Reverse-geocoded address of the last plotted point. While it is empty,
     * validateAndSendRequest refuses to send. It is sent as the job address and saved into the job
     * JSON after a successful reschedule.
     */
    private String myCurrentMapAddressStr = "";
    /**
     * Id of the chosen vehicle. While it is empty, plotLocation falls back to setDefaultVehicle
     * instead of asking for a fee, and validateAndSendRequest stops with a "select a vehicle"
     * alert.
     */
    private String myServReqVehicleId = "";
    private String myServReqModelId = "";
    private String myServReqServiceId = "";
    /**
     * Decimal-string forms of the last successfully plotted coordinates. They stay empty until
     * plotLocation gets past its zero check, and getFeeFromServer and validateAndSendRequest both
     * refuse while the latitude is empty.
     */
    private String myLatitude = "";
    private String myLongitude = "";
    private ImageView myCloseButtonIMG;
    private RelativeLayout myVisitFeeLAY, myVisitFeeErrorLAY;
    /**
     * Either "pickup" or "drop". onComplete sets it before opening the picker, and myListener
     * reads it when the picker returns to decide which label to update.
     */
    private String myDateTime = "";
    private GetVisitFeeTask myGetVisitFeeTask;
    /**
     * "-1" means no radio choice yet, and validationAddVehicles rejects it. The radio listeners
     * set "1" or "2". The field is not reset between add-vehicle sheets, so a later sheet starts
     * with the earlier choice.
     */
    private String myChosenEngineType = "-1";
    private String myChosenGearType = "-1";
    private SendChauffeurRescheduleRequestTask mySendChauffeurRescheduleRequestTask;
    /**
     * Last successful fee quote. The info button shows it only when it is non-null, so before any
     * fee succeeds a tap does nothing.
     */
    private PKUReturnValues.ChauffeurFeeInfo myFeeInfo;
    /**
     * The job being rescheduled. setDefault parses it from preference JSON, googleMapInitialize
     * reads its coordinates, and the reschedule task updates it and writes it back.
     */
    private PKUReturnValues.JobInfo myJobInfo;

    /**
     * Blocking HTTP call to the Places autocomplete service that returns the "description" of each
     * prediction. It runs on the caller's thread; the adapter calls it from
     * Filter.performFiltering, which Android runs on a worker thread. It returns null on a URL or
     * connection failure. After a JSON failure it returns null if the "predictions" array was
     * missing, or the entries collected so far if a later entry failed.
     */
    public static ArrayList autoComplete(String input) {
        ArrayList aResultList = null;
        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            // URL-encodes the typed text so spaces and symbols survive in the query. For example,
            // "MG Road" becomes "MG+Road".
            String encodedInput = "&input=" + URLEncoder.encode(input, "utf8");
            // The components filter limits suggestions to the country code "in".
            URL aUrl = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON + "?key=YOUR_PLACES_API_KEY" + "&components=country:in" + encodedInput);
            aConn = (HttpURLConnection) aUrl.openConnection();
            InputStreamReader in = new InputStreamReader(aConn.getInputStream());
            // The reader uses the platform default charset. Text is read in 1024-char chunks until
            // read returns -1, and only the first `read` chars of each chunk are appended, so a
            // short final chunk adds no leftover chars from the previous read.
            char[] buff = new char[1024];
            int read;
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
            // Runs on success and on both early returns, so the connection is released either way.
            if (aConn != null) {
                aConn.disconnect();
            }
        }
        try {
            // Create a JSON object hierarchy from the results
            JSONObject aJsonObj = new JSONObject(aJsonResults.toString());
            // Throws JSONException when the response has no "predictions" array. In that case
            // aResultList is still null, and null is returned.
            JSONArray aPredsJsonArray = aJsonObj.getJSONArray("predictions");
            // Extract the Place descriptions from the results
            aResultList = new ArrayList(aPredsJsonArray.length());
            for (int i = 0; i < aPredsJsonArray.length(); i++) {
                System.out.println(aPredsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                // Only the description strings are kept, which is why onItemClick can cast each
                // suggestion to String.
                aResultList.add(aPredsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot process JSON results", e);
        }
        return aResultList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Widgets and adapters must exist before createListeners, because it
        // attaches listeners directly to myInfoRPLV, mySearchImg and the brand adapter. The
        // listener fields must be built before setListeners hands them to the views, or null
        // listeners would be attached.
        View rootView = inflater.inflate(R.layout.screen_fragment_chauffeur_send_help_resch, container, false);
        classAndWidgetInitialise(rootView);
        createListeners();
        setListeners();
        // Shows a non-cancellable progress dialog. The map-ready callback or a permission outcome
        // closes it.
        setViews();
        // Only schedules the permission request; the map itself is set up later, in
        // permissionGranted.
        SetUpMap();
        GPSStatus();
        return rootView;
    }

    private void setViews() {
        // Closes any earlier dialog before replacing the shared field, so an older dialog does not
        // stay on screen with no reference to close it.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = new ProgressLoading(myContext);
        myDialog.show();
        // The user cannot dismiss this dialog. It is closed by the map-ready callback, by
        // permissionGranted when GPS is off, by permissionDenied, or by destroyNetworkCall.
        myDialog.setCancellable(false);

        loadValues();
    }

    /**
     * Starts a fee quote only when the device is online and a pickup latitude is known. Otherwise
     * it shows one of two alerts and starts nothing.
     */
    private void getFeeFromServer() {
        if (checkInternet()) {
            // An empty latitude means plotLocation has not yet stored a nonzero point.
            if (getMyLatitude().length() == 0) {
                PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
            } else {
                PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
                // A new task is made on each call. The field keeps only the latest one, so
                // destroyNetworkCall can cancel only the most recent fee request.
                myGetVisitFeeTask = new GetVisitFeeTask();
                myGetVisitFeeTask.execute();
            }
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Reads the roadside service list for the id "1" from the local database into
     * myServiceInfoArrayList.
     */
    private void loadValues() {
        myServiceInfoArrayList = getServiceInfoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When all requested permissions are already granted, hides the permission error layout,
        // so coming back from system settings clears it.
        checkPermissionGranted();
        // Re-checks GPS on each resume, so turning GPS on in settings and returning updates the
        // error layout.
        GPSStatus();
    }

    /**
     * Looks up every view, creates the helpers and adapters, and fills the defaults. An exception
     * logs the error and skips every assignment after the failing one, so later fields can stay
     * null.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            myNoInternetConnection.setTapListener(this);
            myFragmentManager = new RMFragmentManager(myContext);
            myServiceInfoArrayList = new ArrayList<>();
            myDBHelper = new PKUDBHelper(myContext);
            // The adapters are built from database contents at this moment. The choose-vehicle and
            // model sheets later replace their adapters. The brand adapter is kept, because
            // createListeners attaches the brand click handler to this instance.
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceBrandList(), "MAKE");
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleInfo = new AddVehicleInfo();
            mySelectHour = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_cancel_BTN_RV);
            myProceedBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_help_BTN_RV);
            myGpsAutoTXT = (AutoCompleteTextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_map_GPS_TXT_TextView);
            myPickupLocationTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_address_bar_TXT);
            myGpsImageIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_GPS_IMG_ImageView);
            myGpsImageRV = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_GPS_IMG_RV);
            myChooseVehicleRV = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_vehicle_RV);
            myChooseVehicleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_vehicle_TXT);
            mySearchImg = (ImageView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_map_search_IMG);
            myDropTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_hour_TXT);
            myRegistrationInfo = new Registration();
            myInfoRPLV = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_BTN_RV);
            mySelectDateRV = (RippleView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV);
            myChooseVehicleTXT.setText(getResources().getString(R.string.title_fragment_send_help_choose_vehicle));
            myPickUpTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_pick_up_time_TXT);
            myFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_TXT_header);
            myFeeDesc = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_TXT);
            myVisitFeeLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_visit_fee_LAY);
            myVisitFeeErrorLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_visit_fee_error_LAY);
            myVisitFeeErrorTxt = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_fee_error_TXT_header);
            myHeaderTxt = (TextView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_toolbar_title);
            myHeaderTxt.setText(getResources().getString(R.string.label_reschedule_title_chauffeur_screen));
            myCloseButtonIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_chauffeur_send_help_cancel_BTN);
            myCloseButtonIMG.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.icon_cancel));
            // Must come after the lookups above, since it writes into the pickup and drop labels,
            // the address bar and the search box.
            setDefault();
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Falls back to the vehicle last used for a chauffeur job. It copies the stored chauffeur
     * vehicle into the chosen-vehicle preference. If a chauffeur vehicle id is stored, it shows
     * that vehicle's number, sets the model and vehicle ids, and asks for a fee. If the stored id
     * is "", only the preference copy happens and the vehicle label keeps its default text.
     */
    private void setDefaultVehicle() {
        try {
            // Done before the id check, so the chosen-vehicle preference matches the chauffeur
            // vehicle even when no id is stored.
            myPrefs.setChosenUserVehicleInfo(myPrefs.getCurrentChauffeurVehicleDetails());
            // The vehicle id, number and model id are read from three separate preference keys,
            // which the reschedule task writes together on success.
            if (myPrefs.getChaVehicleID().length() > 0) {
                myChooseVehicleTXT.setText(myPrefs.getChaVehicleNo());
                setServReqModelId(myPrefs.getChaModelId());
                setServReqVehicleId(myPrefs.getChaVehicleID());
                if (getServReqVehicleId().length() > 0) {
                    getFeeFromServer();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the listeners that createListeners built. It must run after createListeners, or
     * these setters would receive null.
     */
    private void setListeners() {
        // The map is a child fragment declared in the layout. Its touch wrapper reports the end of
        // a drag to myMapTouchListener, which re-plots the centre.
        myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_chauffeur_send_help_result_MAP);
        myMapFragment.setTouchListener(myMapTouchListener);
        myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
        myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
        myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);
        // Both time buttons share the fragment's onComplete, which tells them apart by view id.
        mySelectDateRV.setOnRippleCompleteListener(this);
        mySelectHour.setOnRippleCompleteListener(this);
        // Suggestions come from the Places service through the adapter's filter. A tapped
        // suggestion is handled by this fragment's onItemClick.
        myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
        myGpsAutoTXT.setOnItemClickListener(this);
    }

    private void createListeners() {
        myMapTouchListener = new TouchableWrapper.OnTouchListener() {

            @Override
            public void onTouch() {
            }

            @Override
            public void onRelease() {
                // getCenterLocation returns null while the map is not ready, so a release before
                // then does nothing. Each call recomputes the centre from the current projection.
                if (getCenterLocation() != null) {
                    // Shown while the new point is reverse-geocoded. plotLocation closes it in
                    // both its success and its catch path.
                    myGpsTouchDialog.show();
                    plotLocation(getCenterLocation().latitude, getCenterLocation().longitude);
                }
            }
        };

        myGpsImageListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Re-centres on the device position only when GPS is on and the network is
                // reachable. In every other case the map stays where it is.
                if (myGpsTracker.getGpsStatus()) {
                    PKUHelper.showErrorLayout(myContext, true);
                    if (PKUNetworkUtil.isInternetOn(myContext)) {
                        googleMapCurrentLocation();
                    }
                } else {
                    PKUHelper.showErrorLayout(myContext, true);
                }
            }
        };
        myCancelButtonListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Cancelling pops this screen through the activity without sending anything.
                onBackPressed();
            }
        };
        // Attached here rather than in setListeners. It works because classAndWidgetInitialise has
        // already found myInfoRPLV.
        myInfoRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Null until GetVisitFeeTask succeeds once, so the info popup is unavailable
                // before a fee is known.
                if (myFeeInfo != null) {
                    PKUCompltedAlert aAlert = new PKUCompltedAlert();
                    aAlert.showAlert(myContext, myFeeInfo);
                }
            }
        });

        myProceedButtonListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // GPS must be on before validation starts, even when the pickup point came from
                // dragging the map or from search.
                if (myGpsTracker.getGpsStatus()) {
                    validateAndSendRequest();
                } else {
                    myGpsTracker.showSettingsAlert();
                }
            }
        };
        myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // An empty user id sends the user to the get-started screen, passing
                // "CHAUFFEUR_SEND_REQUEST_SCREEN" under the key "name". Any other id opens the
                // vehicle picker.
                String aUserId = myPrefs.getUserId();
                Bundle aBundle = new Bundle();
                if (aUserId.equals("")) {
                    aBundle.putString("name", "CHAUFFEUR_SEND_REQUEST_SCREEN");
                    myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);
                } else {
                    selectVehicle();
                }
            }
        };
        mySearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // plotLocation disables the search box and removes its adapter after each plot.
                // This handler restores both and clears the text so a new search can be typed.
                myGpsAutoTXT.setEnabled(true);
                myGpsAutoTXT.setText("");
                myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            }
        });
        // Brand taps close the brand sheet, copy the tapped row's text into the make field, and
        // clear the model, since a model picked for the previous brand no longer applies.
        myVehicleServiceBrandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int aPosition, View aView, String aTag) {
                myChooseBrandBSheet.onBackPressed();
                String aVehicleBrand = ((TextView) aView).getText().toString();
                myAddVehicleMakeTXT.setText("");
                myAddVehicleMakeTXT.setText(aVehicleBrand);
                myAddVehicleModelTXT.setText("");
            }
        });
    }

    /**
     * Delegates to the activity's back handling, which leaves this screen.
     */
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    /**
     * Non-cancellable two-choice dialog. "Skip" only closes it, while "Discard" clears the whole
     * fragment stack and shows the home screen.
     */
    private void showDiscardPopupAlert(final FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing first means the home screen is not stacked on top of this flow.
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes any framework MapFragment registered under the map id in the activity's fragment
     * manager, then stops running tasks and dialogs. A cancelled AsyncTask skips onPostExecute, so
     * no callback touches views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The cast and lookup sit inside the try, so a failure here is only printed, and the
            // destroyNetworkCall on the next lines is then skipped.
            MapFragment aMapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.screen_fragment_chauffeur_send_help_result_MAP);
            if (aMapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment).commit();
            }
            // Cancels the running tasks and closes both progress dialogs.
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so owners of this fragment can stop its work as well. Only tasks in the RUNNING state
     * are cancelled; a task still PENDING in the AsyncTask queue is left alone. cancel(true) also
     * interrupts the worker thread.
     */
    public void destroyNetworkCall() {
        try {
            if (myGetVisitFeeTask != null) {
                // Checking the status first avoids cancelling a task that has already finished.
                if (myGetVisitFeeTask.getStatus() == AsyncTask.Status.RUNNING) {
                    myGetVisitFeeTask.cancel(true);
                }
            }
            if (mySendChauffeurRescheduleRequestTask != null) {
                if (mySendChauffeurRescheduleRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mySendChauffeurRescheduleRequestTask.cancel(true);
                }
            }
            // Closes both progress dialogs, so none stays on screen after the view is destroyed.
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
     * Turns a chosen suggestion into coordinates with the platform Geocoder and plots them. The
     * geocoding runs on the calling, main, thread. An empty or null result returns silently and
     * leaves the map as it was. An IOException is only printed.
     */
    private void getLatLonFromAddress(String aAddress) {
        Geocoder selected_place_geocoder = new Geocoder(myContext, Locale.getDefault());
        List<Address> address = null;
        try {
            // Asks for at most one match, so only the best candidate is used.
            address = selected_place_geocoder.getFromLocationName(aAddress, 1);
            // Returning here leaves the map, the text fields and the stored pickup location
            // unchanged.
            if (address == null || address.isEmpty()) {
                return;
            }
            double aLongitude = address.get(0).getLongitude();
            double aLatitude = address.get(0).getLatitude();
            myGoogleMap.clear();
            plotLocation(aLatitude, aLongitude);
            // Runs after plotLocation, so the suggestion the user picked replaces the
            // reverse-geocoded address that plotLocation wrote into both views, and it is also
            // saved as the pickup location.
            myGpsAutoTXT.setText(aAddress);
            myPickupLocationTXT.setText(aAddress);
            myPrefs.setChauffeurPickupLocation(aAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delays the permission request by 1000 ms. The Handler is created on the main thread inside
     * onCreateView, so the runnable runs there about one second after the view is built.
     */
    private void SetUpMap() {
        try {
            // Nothing cancels this post, so it still runs if the view is destroyed within that
            // second.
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
     * Fills the screen from the job JSON saved in preferences. When that preference is "", nothing
     * is parsed and myJobInfo stays null.
     */
    public void setDefault() {
        if (!myPrefs.getChaufferDetails().equals("")) {
            myJobInfo = new Gson().fromJson(myPrefs.getChaufferDetails(), new TypeToken<PKUReturnValues.JobInfo>() {
            }.getType());
            try {
                String aFromTime = "";
                try {
                    // Converts the server time into the on-screen pattern. As called in this
                    // class, the output pattern comes first and the input pattern second.
                    aFromTime = PKUHelper.convertIntoDateFormat(myJobInfo.getFromDate(), "hh:mm a, EEE, dd MMM yyyy", "yyyy-MM-dd kk:mm:ss");
                } catch (Exception e) {
                    // On a parse failure the raw server value is shown. setFromTime expects the
                    // on-screen pattern, so a raw value that does not match it leaves FromTime
                    // empty.
                    aFromTime = "" + (myJobInfo.getFromDate());
                    e.printStackTrace();
                }
                myPickUpTimeTXT.setText(aFromTime);
                // Converts the shown time back into the server pattern, so the fee and reschedule
                // requests carry the job's original pickup time until the user picks another.
                setFromTime(aFromTime);
                // A drop time is shown only when it is non-empty and does not contain "0000".
                // Otherwise the label keeps whatever text the layout gave it.
                if (myJobInfo.getToDate().length() > 0 && !myJobInfo.getToDate().contains("0000")) {
                    String aToTime = PKUHelper.convertIntoDateFormat(myJobInfo.getToDate(), "hh:mm a, EEE, dd MMM yyyy", "yyyy-MM-dd kk:mm:ss");
                    myDropTimeTXT.setText(aToTime);
                }
                // The saved job address fills both the address bar and the search box.
                // googleMapInitialize later overwrites both with the reverse-geocoded address.
                if (myJobInfo.getAddress().length() > 0) {
                    myPickupLocationTXT.setText(myJobInfo.getAddress());
                    myGpsAutoTXT.setText(myJobInfo.getAddress());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the pickup time in the server pattern is strictly later than now plus two
     * hours. For example, at 10:00:00.500 a pickup of 12:00:00 gives false and 12:01:00 gives
     * true. An unparsable or empty value gives false. Parsing uses the default locale and the kk
     * hour field.
     */
    public boolean checkFromTime(String aFromTime) {
        boolean aStatus = false;
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR adds two hours, keeping the current minutes, seconds and milliseconds.
        cal.add(Calendar.HOUR, 2);
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date aCurrentDate = cal.getTime();
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);
            // after() is strict, so a pickup exactly at the two-hour mark is rejected.
            if (aFromDate.after(aCurrentDate)) {
                aStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * True when the parsed pickup instant falls on today's date in the device time zone. A parse
     * failure gives false.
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
     * Unlike PKUHelper.showAlertDialog, this version reopens the pickup picker when OK is pressed,
     * so a rejected pickup time can be fixed at once.
     */
    public void showAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(PKUHelper.getAppName(aContext))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Reopens the picker with the current label as its starting value.
                        pickupDateTimePicker();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The mode must be set before the picker opens, because myListener reads myDateTime only when
     * the user confirms a date.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.screen_fragment_chauffeur_send_help_pick_up_time_BTN_RV:
                // The mode value must match a case label in myListener exactly, or the chosen date
                // is dropped.
                myDateTime = "pickup";
                pickupDateTimePicker();
                break;
            case R.id.screen_fragment_chauffeur_send_help_pick_up_hour_BTN_RV:
                myDateTime = "drop";
                dropDateTimePicker();
                break;
        }
    }

    /**
     * Called by the no-internet layout, which got this fragment as its tap listener in
     * classAndWidgetInitialise. With GPS on it re-runs the permission request, which leads back to
     * map setup. Otherwise it offers the location settings.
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
     * Fills a cart product and also saves it in preferences. If a setter throws, the object is
     * still returned with the fields set before the failure, and it is not saved.
     */
    private PKUBOProduct storeProductLocal(String aCategoryStr, String aCategoryIdStr, String aProductNameStr, String aProductIdDouble, String aBrandNameStr, String aProductImageUrlStr, String aProductUrlStr, int aQuantityInt, String aPrice, String aSkuStr) {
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
            // Saved before returning, so preferences hold the same product that is added to the
            // cart.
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
     * Moves focus to the field as a side effect and returns its trimmed text.
     */
    private String getEditTextValue(EditText aEditText) {
        aEditText.requestFocus();
        String aValue = aEditText.getText().toString().trim();
        return aValue;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message and stops: coordinates,
     * internet, address, a visible fee, a vehicle, a stored fee, a pickup at least two hours away,
     * then the drop time. For example, a chosen vehicle whose last fee request failed hides the
     * fee layout and stops at the fee alert. Every exception is printed and swallowed.
     */
    private void validateAndSendRequest() {
        try {
            // An empty latitude means no nonzero point has been plotted yet.
            if (getMyLatitude().length() == 0) {
                PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
            } else {
                if (!PKUUtil.CheckInternet(myContext)) {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                } else {
                    if (myCurrentMapAddressStr.length() == 0) {
                        PKUHelper.showAlert(myContext, "Your location is unavailabe. Move the map to try again.", ALERT_FAILURE, getAlertID());
                    } else if (myVisitFeeLAY.getVisibility() == View.GONE) {
                        PKUHelper.loadMaterialAlert(myContext, myContext.getResources().getString(R.string.error_fee_txt));
                    } else if (getServReqVehicleId().length() == 0) {
                        PKUHelper.showAlert(myContext, "Please select a vehicle and try again", ALERT_FAILURE, getAlertID());
                    } else if (myPrefs.getChauffeurFee().length() == 0) {
                        sendVisitFee();
                    } else if (!checkFromTime(getFromTime())) {
                        showAlertDialog("Pickup time must be alteast two hours away from now", myContext);
                    } else if ((myDropTimeTXT.getText().toString().contains("Drop")) || (checkToTime(getFromTime()))) {
                        // Internet is checked again just before sending.
                        if (PKUUtil.CheckInternet(myContext)) {
                            mySendChauffeurRescheduleRequestTask = new SendChauffeurRescheduleRequestTask();
                            mySendChauffeurRescheduleRequestTask.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                        }
                    } else {
                        PKUHelper.showAlert(myContext, "choose valid drop time", ALERT_FAILURE, getAlertID());
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the drop label, parsed in the on-screen pattern, is strictly after FromTime,
     * parsed in the server pattern. For example, a pickup at 14:00:00 and a drop label of 03:30 PM
     * on the same day give true, while an equal time gives false. Any parse failure gives false.
     */
    public boolean checkToTime(String aFromTime) {
        boolean aStatus = false;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 2);
        SimpleDateFormat aServerFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
        try {
            // The variable names are swapped: aCurrentDate holds the pickup time and aFromDate
            // holds the drop time.
            Date aCurrentDate = aServerFormat.parse(aFromTime);
            Date aFromDate = aSimpleDateFormat.parse(myDropTimeTXT.getText().toString());
            // after() is strict, so a drop at exactly the pickup time fails.
            if (aFromDate.after(aCurrentDate)) {
                aStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * Fetches the fee when online. Offline, it shows a dialog whose Retry button starts the fetch
     * again.
     */
    private void sendVisitFee() {
        try {
            if (PKUHelper.checkInternet(myContext)) {
                getFeeFromServer();
            } else {
                showAlertDialogTwoButton(myContext, getResources().getString(R.string.app_name), "Oops!! It seems you are not\nconnected to internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Go back" only closes the dialog. "Retry" calls getFeeFromServer, which checks internet and
     * location again on its own.
     */
    public void showAlertDialogTwoButton(final FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If the device is still offline, getFeeFromServer shows its own alert,
                        // and no second two-button dialog appears.
                        getFeeFromServer();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Layout id of the area where PKUHelper.showAlert draws its inline failure messages on this
     * screen.
     */
    private int getAlertID() {
        return R.id.screen_fragment_chauffeur_send_help_LAY_alert_rch;
    }

    /**
     * Uses vehicles already in the local database when there are any. Otherwise it downloads them
     * first, and only when online; offline with no vehicles, the tap does nothing.
     */
    private void selectVehicle() {
        try {
            // The list is read again from the database on every tap, so vehicles added elsewhere
            // are seen.
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                // The download's onPostExecute chooses between the choose sheet and the empty
                // sheet.
                if (PKUHelper.checkInternet(myContext)) {
                    new getUserVehicleDetailAsync().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet shown when the user has no vehicles. Tapping the outer layout cancels it. The
     * add button clears the stored model name, brand name and brand id before opening the add
     * form, so an earlier choice does not carry over.
     */
    private void showEmptyVehicleSheet() {
        myEmptyBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
        Window aWindow = myEmptyBottomSheet.getWindow();
        WindowManager.LayoutParams aWlp = aWindow.getAttributes();
        aWlp.gravity = Gravity.BOTTOM;
        // Android requires window features to be requested before setContentView.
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
        // Clears the stored brand and model before the add form opens, so its model picker starts
        // from a clean state.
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
        // Pushes the edited attributes back after show, which is what puts the sheet at the
        // bottom.
        aWindow.setAttributes(aWlp);
    }

    /**
     * Bottom sheet listing the user's vehicles from the database, plus an add button. myVehicleLV
     * is shared with the brand and model sheets, and each sheet points it at its own list.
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
            // A new adapter is built each time, so vehicles stored since the last opening appear.
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleLV.setAdapter(myPkuVehicleListAdapter);
            // On a pick: closes the sheet, sets the label to the make, two spaces and the stored
            // model name, saves that label, sets the model id from preferences and the vehicle id
            // from the row, then asks for a fee. For example, make "A" and stored model "B" give
            // "A  B".
            myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId, String aMakeName, String aYear) {
                    myChooseVehicleBSheet.onBackPressed();
                    String aVehicleBrand = ((TextView) aView).getText().toString();
                    myChooseVehicleTXT.setText("");
                    // The model name and model id come from preferences, not from the tapped row.
                    myChooseVehicleTXT.setText(aMakeName + "  " + myPrefs.getModelName());
                    myPrefs.setMechanicVehicleNo(myChooseVehicleTXT.getText().toString());
                    // The model id is kept so the reschedule task can save it with the vehicle on
                    // success.
                    setServReqModelId(myPrefs.getModelId());
                    setServReqVehicleId(aVehicleId);
                    if (getServReqVehicleId().length() > 0) {
                        getFeeFromServer();
                    }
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
            myChooseVehicleBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myChooseVehicleBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a vehicle is added. If the empty-vehicle sheet is still open, it is replaced by
     * the choose sheet so the new vehicle can be picked. The adapter then reloads from the
     * database.
     */
    private void updateVehicleList() {
        try {
            // When the empty sheet is not showing, only the adapter refresh below happens.
            if (myEmptyBottomSheet != null) {
                if (myEmptyBottomSheet.isShowing()) {
                    myEmptyBottomSheet.dismiss();
                    showChooseVehicleSheet();
                }
            }
            // Updates the current vehicle adapter; if the choose sheet was just opened above, this
            // is the adapter it built.
            myPkuVehicleListAdapter.updateVehicleList(getVehicleList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add-vehicle form. The make opens the brand sheet, the model needs a brand id stored by the
     * bottom-sheet flow, and the year opens a year picker. Add validates the form, copies it into
     * myVehicleInfo and uploads it. The outer layout closes the form together with the empty and
     * choose sheets, while back closes only the form; both clear the bottom-sheet brand id.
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
        // Closing everything on an outside tap returns the user straight to the main screen, not
        // to the sheet underneath.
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
        // Clearing the bottom-sheet brand id on back means the next form needs a brand again
        // before a model can be picked.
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
                // The model picker opens only after a brand id has been stored by the
                // brand-picking flow. Otherwise an alert asks for a brand.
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
        // The bottom-sheet brand id is cleared before getVehicleDetails runs. getVehicleDetails
        // reads the separate getBrandId key, so the brand sent with the vehicle is unaffected.
        RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (validationAddVehicles()) {
                    // Clearing it here means the next add form again needs a brand before a model
                    // can be picked.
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
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Engine codes are petrol "1" and diesel "2". Any other checked id leaves the
                // previous value.
                if (checkedId == R.id.screen_add_vehicle_details_petrol_RB) {
                    myChosenEngineType = "1";
                } else if (checkedId == R.id.screen_add_vehicle_details_diesel_RB) {
                    myChosenEngineType = "2";
                }
            }
        });
        aGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Gear codes are auto "1" and manual "2". Any other checked id leaves the previous
                // value.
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
     * Brand list bottom sheet. The adapter is attached only when the database has brands, so an
     * empty list shows no rows. The tap handler on the brand adapter comes from createListeners.
     * Tapping the outer layout closes this sheet and every sheet below it, while back closes only
     * this one.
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
        // Reads the brand list from the database twice, once for the null check and once for the
        // size check.
        if ((getVehicleServiceBrandList() != null) && (getVehicleServiceBrandList().size() > 0)) {
            myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
        }
        // Also clears the bottom-sheet brand id, so the model picker needs a fresh brand choice.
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
     * Model list bottom sheet filtered by the stored brand id from getBrandId. Closing and
     * outside-tap rules are the same as for the brand sheet.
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
        // A new adapter is built only when there are models. With none, the field keeps its
        // previous adapter, which is never attached here, so the list stays empty.
        if ((getVehicleServiceModelList() != null) && (getVehicleServiceModelList().size() > 0)) {
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
        }
        // The listener goes on whichever adapter the field holds, so it is set even when that
        // adapter was not attached.
        myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int aPosition, View aView, String aTag) {
                myChooseModelBSheet.onBackPressed();
                String aVehicleModel = ((TextView) aView).getText().toString();
                myAddVehicleModelTXT.setText("");
                myAddVehicleModelTXT.setText(aVehicleModel);
            }
        });
        // Clears the bottom-sheet brand id and closes the add, empty and choose sheets as well,
        // returning straight to the main screen.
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
     * Copies the form and stored preferences into the shared myVehicleInfo sent by
     * vehicleDetailAsync. The number is trimmed, the brand and model ids come from preferences,
     * and the engine and gear codes come from the radio fields.
     */
    private void getVehicleDetails() {
        myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText().toString().trim());
        myVehicleInfo.setVehicleUserId(getUserID());
        // The model and brand ids come from preferences, not from the text in the form.
        myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
        myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
        myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
        myVehicleInfo.setEngineType(myChosenEngineType);
        myVehicleInfo.setGearType(myChosenGearType);
    }

    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
        return myDBHelper.getServiceModel(myPrefs.getBrandId());
    }

    /**
     * Year picker for the vehicle. The month picker is hidden but still configured. Years run from
     * 30 before the current year up to the current year and start at the current year, so a
     * current year Y offers 31 values, Y-30 through Y. OK writes the chosen year into the year
     * field.
     */
    private void showExpiryDateDialog() {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();
            View dialog = inflater.inflate(R.layout.layout_year_picker, null);
            NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
            monthPicker.setVisibility(View.GONE);
            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
            int year = cal.get(Calendar.YEAR);
            // The lower bound is 30 years back, so older vehicles cannot be entered.
            int pickerMinYear = cal.get(Calendar.YEAR) - 30;
            int pickerMaxYear = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(pickerMinYear);
            yearPicker.setMaxValue(pickerMaxYear);
            yearPicker.setValue(year);

            new PromptDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("Select year")
                    .setView(dialog)
                    .setButton1("OK", new PromptDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            int year = yearPicker.getValue();
                            // The year is written as plain digits, and validationAddVehicles only
                            // checks that the field is not empty.
                            myAddVehicleYearTXT.setText("" + yearPicker.getValue());
                        }
                    }).setButton2("CANCEL", new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a duration from the string array resource "hours". It writes the full item text into
     * the drop label and keeps only the item's first character as SelectedHours.
     */
    private void showHourPicker() {
        new MaterialDialog.Builder(myContext)
                .title(R.string.select_hur)
                .titleColorRes(R.color.light_blue)
                .items(R.array.hours)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Only the first character of the item text is kept.
                        char aHour = text.charAt(0);
                        // Index 4 onwards, the fifth item and later, sets the flag true.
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

    /**
     * Converts the drop label from the on-screen pattern to "yyyy-MM-dd HH:mm:ss". For example, a
     * label at 03:30 PM gives a time part of 15:30:00. It returns "" when the label contains
     * "Drop" or cannot be parsed, so both tasks send an empty drop time when none was picked.
     */
    public String getDropTime() {
        String aToTime = "";
        try {
            String aStartDateString = myDropTimeTXT.getText().toString();
            try {
                // A label still containing "Drop" counts as no drop time chosen.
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
     * The first empty field, in order of number, make, model, year, engine type and gear type,
     * shows its own alert and returns false. Only a complete form returns true.
     */
    public boolean validationAddVehicles() {
        boolean aStatus = false;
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
            aStatus = true;
        }
        return aStatus;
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
     * Downloads the user's vehicles. When the response code is "1", it empties the local vehicle
     * table and stores the fresh list, so vehicles removed on the server disappear locally.
     * onPostExecute decides only from the database: the choose sheet when vehicles exist, the
     * empty sheet otherwise. A failed call with an empty table therefore shows the empty sheet.
     */
    private class getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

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
                // Any exception here, including a null response, is printed and leaves the
                // database untouched.
                myReturnValues = myWebservice.getUserVehicleList(getUserID());
                if (myReturnValues.getResponseCode().equals("1")) {
                    // The table is emptied only after a success code, so a failed call keeps the
                    // old vehicles.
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
            // The same myDialog that onPreExecute created, unless another task replaced it in the
            // meantime.
            myDialog.dismiss();
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                showEmptyVehicleSheet();
            }
        }
    }

    /**
     * Uploads myVehicleInfo as a new vehicle. When the response code is "1", the returned vehicle
     * is stored locally, the add form closes, the list refreshes and the server message is shown.
     * Any other code shows the server message and leaves the form open so it can be corrected.
     */
    private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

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
                // The upload runs on the worker thread. The local save below happens only on a "1"
                // response.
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
            // A null result means the call threw before returning anything. The progress dialog is
            // closed and no message appears.
            if (myReturnValues == null) {
                return;
            }
            // Only code "1" closes the form and refreshes the list.
            if (myReturnValues.getResponseCode().equals("1")) {
                if (myAddVehicleBottomSheet.isShowing()) {
                    myAddVehicleBottomSheet.onBackPressed();
                }
                // If the empty-vehicle sheet is open, it is swapped for the choose sheet, so the
                // first vehicle can be picked at once.
                updateVehicleList();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Only requests the permission set. The GPS check itself happens in permissionGranted.
     */
    private void checkGpsStatus() {
        try {
            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes false to the error layout when GPS is on and true when it is off. An exception is
     * printed and the layout is left unchanged.
     */
    private void GPSStatus() {
        try {
            if (myGpsTracker.getGpsStatus()) {
                PKUHelper.showErrorLayout(myContext, false);
            } else {
                PKUHelper.showErrorLayout(myContext, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the map asynchronously. When it is ready, the callback closes the startup progress
     * dialog, plots the job's saved coordinates, and applies the map settings. It runs only from
     * permissionGranted, with GPS on and internet reachable.
     */
    private void googleMapInitialize() {
        try {
            Log.e("Google Map", "Initializing");
            // The callback runs on the main thread once the map is ready, so code right after this
            // call cannot rely on myGoogleMap yet.
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    // Closes the dialog that setViews opened at startup.
                    myDialog.dismiss();
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();
                        // The starting point comes from the job being rescheduled, not from the
                        // device position.
                        double aLatitude = Double.parseDouble(myJobInfo.getLatitude());
                        double aLongitude = Double.parseDouble(myJobInfo.getLongitude());
                        plotLocation(aLatitude, aLongitude);
                        setGoogleMapSettings();
                        // plotLocation has already written this address. Writing it again here
                        // leaves the same text.
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                        myPickupLocationTXT.setText(myCurrentMapAddressStr);
                    }
                    if (myGoogleMap == null) {
                        PKUHelper.showAlert(myContext, "Sorry! unable to create map", ALERT_FAILURE, getAlertID());
                    }
                }
            });

        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Re-centres on the device's current position using the map that already exists. The map is
     * used before its null check, so a call before the map is ready throws, and the exception is
     * only logged.
     */
    private void googleMapCurrentLocation() {
        try {
            Log.e("Google Map", "Initializing");
            myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            if (myDialog != null) {
                myDialog.dismiss();
            }
            if (myGoogleMap != null) {
                myGoogleMap.clear();
                // Refreshes the tracker before its latitude and longitude are read.
                myGpsTracker.getLocation();
                plotLocation(myGpsTracker.getLatitude(), myGpsTracker.getLongitude());
                setGoogleMapSettings();
                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                myPickupLocationTXT.setText(myCurrentMapAddressStr);
            }
            if (myGoogleMap == null) {
                PKUHelper.showAlert(myContext, "Sorry! unable to create map", ALERT_FAILURE, getAlertID());
            }
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Finds the map coordinate at the middle of the visible area, or null when the map or
     * projection is not available. The far-right and near-left corners give the view's width and
     * height in screen pixels, and half of each is the centre. For example, a 1080 by 1920 px view
     * gives the centre point (540, 960), which is converted back to a coordinate.
     */
    private LatLng getCenterLocation() {
        LatLng aCenterFromPoint = null;
        try {
            VisibleRegion visibleRegion = myGoogleMap.getProjection().getVisibleRegion();
            // Projecting both corners gives the x extent from the right edge and the y extent from
            // the bottom edge.
            Point x = myGoogleMap.getProjection().toScreenLocation(visibleRegion.farRight);
            Point y = myGoogleMap.getProjection().toScreenLocation(visibleRegion.nearLeft);
            // Integer division truncates, so an odd width of 1081 px gives a centre x of 540.
            Point centerPoint = new Point(x.x / 2, y.y / 2);
            aCenterFromPoint = myGoogleMap.getProjection().fromScreenLocation(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aCenterFromPoint;
    }

    /**
     * Central place where a location becomes the pickup point. It moves the camera,
     * reverse-geocodes the address, and stores the coordinates both in fields and in preferences,
     * where the fee and request tasks read them. Through finally, every call ends in a fee refresh
     * for the chosen vehicle, or in setDefaultVehicle() while none is chosen; the zero-coordinate
     * early return calls setDefaultVehicle() directly. That call may start a fee request when a
     * chauffeur vehicle is stored.
     */
    private void plotLocation(double aLatitude, double aLongitude) {
        // A zero coordinate is treated as an unknown location
        if ((aLatitude == 0.0) || (aLongitude == 0.0)) {
            setDefaultVehicle();
            return;
        }
        try {
            // Zoom level 18 shows a close street-level view around the point.
            myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18));
            // Reverse geocoding blocks the main thread, and it gives "" when the lookup fails.
            myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));
            // The doubles are stored in their default Java string form, for example 12.9716
            // becomes "12.9716". The fee and reschedule tasks send these strings.
            setMyLatitude("" + aLatitude);
            setMyLongitude("" + aLongitude);
            // The same coordinates are also saved in preferences under the chauffeur keys.
            myPrefs.setChauffeurUserCurrentLat("" + aLatitude);
            myPrefs.setChauffeurUserCurrentLon("" + aLongitude);
            Log.e("Address Mapping", myCurrentMapAddressStr);
            myGpsAutoTXT.setText(myCurrentMapAddressStr);
            myPickupLocationTXT.setText(myCurrentMapAddressStr);
            // The adapter is removed before the text is set, so writing the address opens no
            // suggestion list, and the field stays locked until the search icon restores it.
            myGpsAutoTXT.setAdapter(null);
            myGpsAutoTXT.setEnabled(false);
            // Ends the wait that a map drag started.
            myGpsTouchDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            myGpsTouchDialog.dismiss();
        } finally {
            if (getServReqVehicleId().length() > 0) {
                getFeeFromServer();
            } else {
                setDefaultVehicle();
            }
        }
    }

    /**
     * setMyLocationEnabled needs the location permission. googleMapInitialize reaches this only
     * after permissionGranted.
     */
    private void setGoogleMapSettings() {
        // Shows the blue dot for the device's own position.
        myGoogleMap.setMyLocationEnabled(true);
        // Zoom controls were switched on during setup. They end up off, and the own-location
        // button is also hidden because the GPS ripple button does that job.
        myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
        myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        myGoogleMap.setTrafficEnabled(true);
    }

    /**
     * Reverse-geocodes one result. It saves the locality as the chauffeur city, which both tasks
     * send, and returns a short address chosen from the address lines. When the lookup throws or
     * finds nothing, the catch leaves the result as "", and no city is saved.
     */
    private String getAddress(LatLng latLng) {
        String aCity;
        String aState;
        String aCountry;
        String aAddress = "";
        try {
            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                // An IOException leaves addresses null. The following get(0) then throws, and the
                // outer catch turns that into "".
                addresses = geocoder.getFromLocation(
                        latLng.latitude,
                        latLng.longitude,
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The city is saved before the line choice below, so it is stored even when the later
            // steps fail.
            aCity = addresses.get(0).getLocality();
            // Saved before the address lines are read, so the fee and reschedule tasks can send
            // the city even if a later step throws.
            myPrefs.setChauffeurCityName(aCity);
            if (addresses.get(0).getAddressLine(1) == null) {
                aState = addresses.get(0).getAddressLine(0);
            } else if (addresses.get(0).getAddressLine(2) == null) {
                aState = addresses.get(0).getAddressLine(1);
            } else {
                aState = addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2);
            }
            // The country name is only logged.
            aCountry = addresses.get(0).getCountryName();
            aAddress = aState;
            Log.e(TAG + ":ADDRESS -->", ": City:" + aCity + ": State:" + aState + ": Country:" + aCountry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (aAddress);
    }

    /**
     * These return the tracker's last fix, not the plotted pickup point.
     */
    private double getFromLatitude() {
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     * Suggestions are the description Strings from autoComplete. The chosen one is
     * forward-geocoded and plotted.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String selectedAddress = (String) adapterView.getItemAtPosition(position);
        getLatLonFromAddress(selectedAddress);
    }

    /**
     * Opens the picker at the time in the pickup label. An empty label opens it two hours before
     * now. A label that does not parse in the on-screen pattern and default locale opens no
     * picker.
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
            // The two-hour offset is subtracted, so the picker opens at a time earlier than now.
            calendar.add(Calendar.HOUR, -2);
            showDatePicker(calendar.getTime());
        }
    }

    /**
     * Opens the picker at the current drop time. A label containing "Drop" or an empty label opens
     * it two hours before now. A label that does not parse opens no picker.
     */
    public void dropDateTimePicker() {
        String aDate = "" + myDropTimeTXT.getText().toString();
        // The "Drop" check comes before the length check, so the unchosen label never reaches the
        // parser.
        if (aDate.contains("Drop")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -2);
            showDatePicker(calendar.getTime());
        } else {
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
    }

    /**
     * Shows the slide date-time picker through the activity's support fragment manager, starting
     * at aDate. The choice is delivered to myListener.
     */
    public void showDatePicker(Date aDate) {
        Calendar calendar = Calendar.getInstance();
        new SlideDateTimePicker.Builder(myContext.getSupportFragmentManager())
                .setListener(myListener)
                .setInitialDate(aDate)
                .build()
                .show();
    }

    /**
     * Receives the picker's result and formats it in the on-screen pattern, "hh:mm a, EEE, dd MMM
     * yyyy". A new time is not re-quoted here; the next fee request, from a map move or a vehicle
     * pick, carries it.
     */
    private SlideDateTimeListener myListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date aDate) {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            String date = format.format(aDate);
            // Any mode other than "pickup" or "drop", such as the empty starting value, drops the
            // chosen date.
            switch (myDateTime) {
                case "pickup":
                    myPickUpTimeTXT.setText(date);
                    setFromTime(date);
                    break;
                // The drop time is saved to preferences in the on-screen pattern, while the pickup
                // goes through setFromTime into the server pattern.
                case "drop":
                    myDropTimeTXT.setText(date);
                    myPrefs.setChauffeurDropTime(date);
                    break;
            }
        }

        // Cancelling keeps both labels and the stored times as they were.
        @Override
        public void onDateTimeCancel() {

        }
    };

    private String getUserID() {
        return myDBHelper.getUserId();
    }

    /**
     * Permission-library callback. It hides the permission error, then sets up the map only when
     * GPS is on and the network is reachable. With GPS off it closes the startup dialog and shows
     * the GPS error.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        // A new tracker is built so its GPS status reflects any settings change made since the
        // fragment was created.
        myGpsTracker = new GpsTracker(myContext);
        // When GPS is on but the network is unreachable, no map is set up and the startup dialog
        // is not closed here.
        if (myGpsTracker.getGpsStatus()) {
            PKUHelper.showErrorLayout(myContext, false);
            if (PKUNetworkUtil.isInternetOn(myContext)) {
                googleMapInitialize();
            }
        } else {
            if (myDialog != null) {
                myDialog.dismiss();
            }
            PKUHelper.showErrorLayout(myContext, true);
        }
    }

    /**
     * Closes the startup progress dialog and shows the permission error layout.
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

    /**
     * Does nothing, so a permanently refused permission leaves the screen without a map and
     * without a specific message from this callback.
     */
    @Override
    public void permissionForeverDenied() {

    }

    /**
     * Requests the location, phone state, call and storage permissions together, with this
     * fragment receiving the result callbacks.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the same six permissions as askPermission. Only when all are granted does it hide the
     * permission error; otherwise nothing changes here.
     */
    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {
            isGranted = isPermissionsGranted(myContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An exception leaves isGranted false, so the error layout is left as it was.
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }

    /**
     * Getter used by the fee and reschedule tasks and by validateAndSendRequest. An empty value
     * means no vehicle chosen.
     */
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

    /**
     * getDropTime(), not this field, is what the tasks send.
     */
    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        this.ToTime = toTime;
    }

    /**
     * Returns the server-pattern value that both tasks send and that checkFromTime and checkToTime
     * parse.
     */
    public String getFromTime() {
        return FromTime;
    }

    /**
     * FromTime is kept in the server pattern "yyyy-MM-dd HH:mm:ss", while the label shows "hh:mm
     * a, EEE, dd MMM yyyy". checkFromTime and checkToTime parse FromTime with the kk pattern.
     * As called throughout this class, convertIntoDateFormat takes the output pattern second and
     * the input pattern third. If conversion fails, FromTime and the stored pickup time become "".
     */
    public void setFromTime(String fromTime) {
        String aTime = "";
        try {
            // HH is the 0-23 hour field, so 12:15 AM becomes 00:15:00 on the same day. The kk
            // parse reads hour 0 too, so the value reads back as the same instant.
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

    /**
     * Autocomplete adapter that keeps its own resultList instead of ArrayAdapter's storage;
     * getCount and getItem read only that list. Android runs the filter's performFiltering on a
     * worker thread, so the blocking call in autoComplete stays off the main thread.
     * publishResults then swaps the list on the main thread. Each text change the view filters on
     * starts a new request.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Reports 0 before the first results arrive, so the dropdown starts empty.
         */
        @Override
        public int getCount() {
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public Object getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on every getFilter call.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // Runs on the filter's worker thread, so the network call does not block
                        // typing.
                        ArrayList aList = autoComplete(constraint.toString());
                        filterResults.values = aList;
                        filterResults.count = aList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The list is replaced only for a non-null constraint, so a null constraint
                    // keeps the previous suggestions in memory.
                    if (constraint != null && results != null) {
                        resultList = (ArrayList) results.values;
                    }
                    // notifyDataSetInvalidated with no results tells the view the data is no
                    // longer valid, so no stale rows are offered.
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
     * Asks the server for a chauffeur fee for the chosen vehicle, pickup point, pickup time, drop
     * time and city. Code "1" shows the fee, caches it in myFeeInfo and preferences, and makes the
     * fee layout visible, which validateAndSendRequest requires. Any other code clears the stored
     * fee, shows the server message and hides the layout. A null response throws inside the try
     * and is printed, leaving the layout as it was.
     */
    private class GetVisitFeeTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The cancel listener is empty, so cancelling this dialog does not stop the request.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the fixed value "0" in the sixth position and the city saved by
                // getAddress. The drop time is "" when none was chosen.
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
                // onPostExecute runs only if the task was not cancelled, so destroyNetworkCall
                // prevents these view updates after the view is gone.
                if (myReturnValues.getResponseCode().equals("1")) {
                    myVisitFeeLAY.setVisibility(View.VISIBLE);
                    myFeeInfo = myReturnValues.getChauffeurFeeInfo();
                    myFeeTXT.setText(getResources().getString(R.string.label_rupee) + myFeeInfo.getInitialPrice());
                    myFeeDesc.setText("For " + myFeeInfo.getInitialHours() + " hours");
                    // A non-empty stored fee lets validateAndSendRequest move past its fee check.
                    myPrefs.setChauffeurFee(myFeeInfo.getFee());
                    myPrefs.setChauffeurFeeDesc(myFeeInfo.getFeeDescription());
                } else {
                    // Clearing the fee and hiding the layout together block validateAndSendRequest
                    // until a later quote succeeds.
                    myPrefs.setChauffeurFee("");
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                    myVisitFeeLAY.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the reschedule with the user, pickup point, vehicle, times, address, city and the
     * stored chauffeur request id. On code "1" it remembers the vehicle for next time, updates and
     * saves the job JSON, adds a chauffeur item to the cart and leaves the screen. Other codes
     * show the server message and stay.
     */
    private class SendChauffeurRescheduleRequestTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Cancelling the progress dialog cancels the task, so onPostExecute does not run and
            // the screen stays as it is.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendChauffeurRescheduleRequestTask.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the same "0" as the fee request and the stored chauffeur request id, which
                // identifies the job being changed.
                myReturnValues = myWebservice.sendChauffeurRescheduleRequest(getUserID(), getMyLatitude(), getMyLongitude(), getServReqVehicleId(), getFromTime(), getDropTime(), "0", myCurrentMapAddressStr, myPrefs.getChauffeurCityName(), myPrefs.getChauffeurRequestId());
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
                // A null response makes this line throw. The catch prints it, so nothing changes
                // on screen apart from the closed dialog.
                if (myReturnValues.getResponseCode().equals("1")) {
                    // These four preferences are what setDefaultVehicle reads, so the next visit
                    // starts with this vehicle.
                    myPrefs.setCurrentChauffeurVehicleDetails(myPrefs.getChosenUserVehicleInfo());
                    myPrefs.setChaVehicleID(getServReqVehicleId());
                    myPrefs.setChaVehicleNo(myChooseVehicleTXT.getText().toString());
                    myPrefs.setChaModelId(getServReqModelId());
                    // The job JSON is re-read from preferences when present. Otherwise the object
                    // parsed in setDefault is updated.
                    if (!myPrefs.getChaufferDetails().equals("")) {
                        myJobInfo = new Gson().fromJson(myPrefs.getChaufferDetails(), new TypeToken<PKUReturnValues.JobInfo>() {
                        }.getType());
                    }
                    // The server's request time and the new pickup and drop times replace the old
                    // ones. The drop time is "" when none was chosen.
                    myJobInfo.setRequesttime(myReturnValues.getChaufferRequestTime());
                    myJobInfo.setFromDate(getFromTime());
                    myJobInfo.setToDate(getDropTime());
                    myJobInfo.setStatusId("12");
                    myJobInfo.setLongitude(getMyLongitude());
                    myJobInfo.setLatitude(getMyLatitude());
                    myJobInfo.setAddress(myCurrentMapAddressStr);
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(myJobInfo);
                    // Saving the JSON means setDefault and googleMapInitialize show the new times
                    // and location the next time this screen opens.
                    myPrefs.putChauffeurDetails(sJson);
                    // Adds a chauffeur product with quantity 1, priced from the stored total fee,
                    // to the shared cart and also saves it in preferences through
                    // storeProductLocal.
                    PKUHelper.addProductToCartBO(storeProductLocal("Chauffeur", getServReqServiceId(), "Chauffeur", getServReqServiceId(), "Chauffeur", "http://www.app-host.example/wp-content/uploads/2014/08/driver.png", "", 1, myPrefs.getChauffeurTotalFee(), ""), PKUBranoZaSingletonCart.getInstance().getCartBO(), true);
                    // Leaves the screen only after the job JSON and the cart are updated.
                    onBackPressed();
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps PKUHelper.checkInternet for the hosting activity. getFeeFromServer uses it to decide
     * between starting the task and showing an offline alert.
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }
}
