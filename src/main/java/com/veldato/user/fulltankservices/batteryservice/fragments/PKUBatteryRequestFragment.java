/*
 * Drives the booking screen where a user places a battery service request on a map. It asks for
 * location permissions, centres the map on a GPS, saved or searched position, turns the centre
 * into an address, and fetches the battery price for that spot. Most state lives in fields and in
 * the shared preference store, which the map callbacks, bottom sheets and four AsyncTasks read and
 * write from main-thread callbacks. onCreateView wires views and listeners; onResume starts the
 * permission check, which after a one-second delay leads to map setup, location plotting and the
 * price lookup. Changing vehicle, dragging the map or picking a search suggestion hands control
 * back to the battery selection screen. Proceed validates location, vehicle, fee and a pickup time
 * more than two hours ahead, then sends a new or rescheduled request and, on success, opens the
 * status screen and fills the cart.
 */
package com.veldato.user.fulltankservices.batteryservice.fragments;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUBottomSheetVehicleListAdapter;
import com.veldato.user.adapters.PKUBottomSheetVehicleServiceModeListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUGetStartedHomeFragment;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryInfo;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKUBatteryRequestBackPress;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.Registration;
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
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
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

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Screen having the map for selecting the location for the battery service
 */
public class PKUBatteryRequestFragment extends PKUBatteryRequestBackPress implements PermissionResult,
        PKURefreshListener, PKUCommonValues, PKUBundleTags, PKUWebserviceValues,
        PKUConstantsDatabase, AdapterView.OnItemClickListener, PKUConstantValues {
      
    /*Constants*/
    public static String TAG = PKUBatteryRequestFragment.class.getSimpleName().toString();
    private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    /*Classes*/
    private FragmentActivity myContext;
    private RMFragmentManager myFragmentManager;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter;
    private PKUNoInternetConnection myNoInternetConnection;
    private PKUSupportMapFragment myMapFragment;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    /**
     * Three separate spinners: myDialog is shared by the setup wait and the vehicle and request
     * tasks, myGpsTouchDialog covers the re-plot after a map drag, and myLoadingDialog covers only
     * the price lookup, so a price fetch never closes the spinner of another task.
     */
    private ProgressLoading myDialog;
    private ProgressLoading myGpsTouchDialog;
    private ProgressLoading myLoadingDialog;
    private AddVehicleInfo myVehicleInfo;
    Registration myRegistrationInfo;
    private GoogleMap myGoogleMap;
    private GpsTracker myGpsTracker;
    /**
     * Assigned each time the year dialog is built; the dialog's OK callback reads this field, so
     * it reads the picker of the most recently built dialog.
     */
    private NumberPicker yearPicker;

    /*Asyntask*/
    private SendBatteryRequestTask mySendBatteryRequestTask;
    /**
     * Task references are kept in fields so destroyNetworkCall can cancel any that are still
     * running when the view goes away.
     */
    private GetBatteryPriceAsynTask myGetBatteryPriceAsynTask;
    private getUserVehicleDetailAsync myUserVehicleDetailAsync;
    private VehicleDetailAsync myVehicleDetailAsync;

    /*Dialog*/
    private Dialog myEmptyBottomSheet;
    /**
     * Each bottom sheet is rebuilt on every open; the fields keep the latest instance so
     * outside-tap handlers on a nested sheet can close the sheets beneath it.
     */
    private Dialog myChooseVehicleBSheet;
    private Dialog myAddVehicleBottomSheet;
    private Dialog myChooseBrandBSheet;
    private Dialog myChooseModelBSheet;

    /*Views*/
    private RippleView myCancelBTN;
    private RippleView myProceedBTN;
    private AutoCompleteTextView myGpsAutoTXT;
    private ImageView myGpsImageIMG;
    private RippleView myGpsImageRV;
    private TextView myAddressLayTXT;
    private RippleView myChooseVehicleRV;
    private RelativeLayout myMapLAY;
    private RelativeLayout myVisitFeeLAY;
    private TextView myVisitFeeTXT;
    private ListView myVehicleLV;
    private EditText myAddVehicleNumberEDT;
    private TextView myAddVehicleMakeTXT;
    private TextView myAddVehicleModelTXT;
    private TextView myAddVehicleYearTXT;
    private TextView myChooseVehicleTXT;
    private ImageView mySearchImg;
    private RelativeLayout myQuantityLAY;
    private RippleView myQuantityRV;
    private RippleView myQuantityDoneRV;
    private TextView myToolBarTitleTXT;
    private LinearLayout myLinearLayout;
    private TextView myPickUpTimeTXT;
    private RippleView myPickUpTimeRV;

    /*ClickListeners*/
    private RippleView.OnRippleCompleteListener myCancelButtonListener;
    private RippleView.OnRippleCompleteListener myChooseVehicleListener;
    private RippleView.OnRippleCompleteListener myProceedButtonListener;
    private RippleView.OnRippleCompleteListener myGpsImageListener;
    private TouchableWrapper.OnTouchListener myMapTouchListener;

    /*Variable*/
    String SrviceId = "";
    String VehicleNo = "";
    /**
     * Pickup time in the request format, assigned only by setFromTime from the label text written
     * by the picker or by setDefault.
     */
    String FromTime = "";
    String ToTime = "";
    String BatteryId = "";
    String BatteryPrice = "";
    /**
     * Address text of the last plotted point, filled by getAddress; it is sent as the request
     * address, and an empty value makes validateRequest refuse to send.
     */
    private String myCurrentMapAddressStr = "";
    private String myServReqVehicleId = "";
    private String myServReqModelId = "";
    private String myServReqServiceId = "";
    /**
     * Stored as text by plotLocation and empty until a point with non-zero coordinates has been
     * plotted; sendTyreFee and validateRequest treat the empty string as no location.
     */
    private String myLatitude = "";
    private String myLongitude = "";
    /**
     * Engine and gear choices from the add-vehicle form: -1 until a radio button is picked, then 1
     * or 2. They are not reset when a new form is built, so a later form starts with the earlier
     * choice already counted as valid.
     */
    private String myChosenEngineType = "-1";
    private String myChosenGearType = "-1";
    private String myVisitFeeFailedMsg = "";
    /**
     * Quantity sent with the price and booking calls. Empty means not yet set; the price task then
     * sets it to 1, and a rescheduled booking restores it from preferences during initialisation.
     */
    private String myTyreQuantity = "";

    /**
     * Set by a map drag or a picked search suggestion so that the next plotLocation hands off to
     * battery selection; plotLocation clears it after that handoff.
     */
    private boolean myLocationButtonBoolean = false;

    ArrayAdapter<CharSequence> myCurrencyTypeAdapter;


    /**
     * Receives the time chosen in the slide picker and writes it to the label, the stored pickup
     * time and FromTime together, so all three hold the same choice; cancelling leaves them
     * untouched.
     */
    private SlideDateTimeListener myListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date aDate) {
            SimpleDateFormat format = new SimpleDateFormat(" hh:mm a, EEE, dd MMM yyyy");
            String aDateStr = format.format(aDate);
            myPickUpTimeTXT.setText(aDateStr);
            myPrefs.setBatteryPickupTime(aDateStr);
            setFromTime(aDateStr);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * for the autocomplete search for locations
     */
    public static ArrayList autoComplete(String input) {
        // Blocking HTTP call to the Places autocomplete service, so it must not run on the main
        // thread; the adapter's filter calls it from its worker. It returns null when the URL or
        // connection fails, the prediction descriptions on success, and whatever was collected
        // before a JSON error otherwise.
        ArrayList aResultList = null;

        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            // The typed text is URL-encoded so spaces and symbols reach the query intact; the
            // components parameter limits results to one country.
            String aInputParam = "&input=" + URLEncoder.encode(input, "utf8");
            URL aUrl = new URL(GOOGLE_API_URL + "/maps/api/place/autocomplete/json?key=YOUR_PLACES_API_KEY&components=country:in" + aInputParam);
            aConn = (HttpURLConnection) aUrl.openConnection();
            InputStreamReader aReader = new InputStreamReader(aConn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads the response body in 1024-char chunks until end of stream, using the platform
            // default charset of InputStreamReader.
            char[] buff = new char[1024];
            while ((read = aReader.read(buff)) != -1) {
                aJsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API MAIN_URL", e);
            return aResultList;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return aResultList;
        } finally {
            // The connection is released in every case, including the early returns from the catch
            // blocks above.
            if (aConn != null) {
                aConn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject aJsonObj = new JSONObject(aJsonResults.toString());
            // A response without a predictions array throws here, so the result stays null.
            JSONArray aPredsJsonArray = aJsonObj.getJSONArray("predictions");
            // Extract the Place descriptions from the results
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
     * Order matters here: widgets and helpers must exist before createListeners, which attaches to
     * mySearchImg and the brand adapter; createListeners must run before setListeners, which
     * registers the listener fields it filled; setFeeDetailsLay then needs myPrefs for the default
     * pickup time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.screen_fragment_battery_request, container, false);
        /*Initialise Classes and Widgets*/
        try {
            classAndWidgetInitialise(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createListeners();
        /*Set Listener*/
        setListeners();
        /*Show Fee Details*/
        setFeeDetailsLay(true);
        /*Ignore Views*/
        setIgnoredView();
        return rootView;
    }

    /**
     * Called once permissions are confirmed. It picks the toolbar title and copies either the
     * current booking's vehicle or the default vehicle into the chosen-vehicle preference that
     * getBundleDetails and the send task read; a reschedule also shows the stored fee straight
     * away.
     */
    private void setViews() {
        try {

            if (myPrefs.isBatteryRescheduled()) {
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_reschedule));
                myVisitFeeTXT.setText(myPrefs.getBatteryFee());
                myPrefs.setChosenUserVehicleInfo(myPrefs.getBatteryCurrentVehicleDetails());
            } else {
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_tyre_Battery));
                myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
            }
            // With GPS on, a spinner covers the wait for the map; onMapReady dismisses it, and it
            // is cancellable so the user can close it while waiting.
            if (myGpsTracker.getGpsStatus()) {
                if (myDialog != null)
                    myDialog.dismiss();
                myDialog = new ProgressLoading(myContext);
                myDialog.show();
                myDialog.setCancellable(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tap handler of the no-connection layout: with GPS on it reruns the permission and map chain,
     * otherwise it shows the GPS settings prompt.
     */
    @Override
    public void onRefreshLayoutClick() {
        try {
            if (myGpsTracker.getGpsStatus()) {
                checkGpsStatus();
            } else {
                myGpsTracker.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Initialise classes and widgets
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            // myContext must be set first because every helper and dialog built below takes it.
            myContext = getActivity();
            if (myDialog != null)
                myDialog.dismiss();
            // The drag spinner cannot be cancelled by the user; plotLocation dismisses it on both
            // success and failure.
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            myNoInternetConnection.setTapListener(this);
            myDBHelper = new PKUDBHelper(myContext);
            // Adapters are filled from the local database now. The choose-vehicle sheet later
            // builds its own adapter, but the brand adapter created here is the one
            // createListeners attaches its click handler to.
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceBrandList(), "MAKE");
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleInfo = new AddVehicleInfo();
            myMapLAY = (RelativeLayout) rootView
                    .findViewById(R.id.screen_fragment_tyre_request_map_LAY);
            myCancelBTN = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_tyre_request_cancel_BTN_RV);
            myProceedBTN = (RippleView) rootView
                    .findViewById(R.id.screen_fragment_tyre_request_help_BTN_RV);
            myGpsAutoTXT = (AutoCompleteTextView) rootView.findViewById(R.id.screen_fragment_tyre_request_map_GPS_TXT_TextView);
            myAddressLayTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_request_address_bar_TXT);
            myGpsImageIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_tyre_request_GPS_IMG_ImageView);
            myGpsImageRV = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_request_GPS_IMG_RV);
            myChooseVehicleRV = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_request_choose_vehicle_BTN_RV);
            myChooseVehicleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_request_choose_vehicle_TXT);
            mySearchImg = (ImageView) rootView.findViewById(R.id.screen_fragment_tyre_request_map_search_IMG);
            myRegistrationInfo = new Registration();
            myVisitFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_request_visit_fee_TXT);
            myVisitFeeLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_tyre_request_visit_fee_LAY);
            myLinearLayout = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_request_Choose_LAY);
            myPickUpTimeRV = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_request_pick_up_time_BTN_RV);
            myPickUpTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_request_pick_up_time_TXT);
            myToolBarTitleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_request_toolbar_title);
            // When rescheduling, the booked quantity is restored only if none is held yet, so a
            // value set during this fragment's life is kept.
            if (myTyreQuantity.equals("") && myPrefs.isBatteryRescheduled()) {
                myTyreQuantity = myPrefs.getTyreQTY();
            }
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }

    }

    /**
     * set views for screen not required to be part of the transition
     */
    private void setIgnoredView() {
        // Registers the map layout as an ignored view with the home screen's side menu, so drags
        // over the map go to the map instead of the menu.
        PKUHomeFragment.getResideMenu().addIgnoredView(myMapLAY);

    }

    /**
     * Default pickup is now plus 2 hours 5 minutes, five minutes clear of the two-hour minimum in
     * checkFromTime; at 10:00 the label reads 12:05. A rescheduled booking reuses the stored
     * pickup time instead.
     */
    public void setDefault() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 2);
            cal.add(Calendar.MINUTE, 5);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            String aDate = format.format(cal.getTime());
            // The stored value is written back alongside the label and FromTime so all three
            // agree.
            if (myPrefs.isBatteryRescheduled()) {
                myPickUpTimeTXT.setText(getReschedulePickUpDate());
                myPrefs.setBatteryPickupTime(getReschedulePickUpDate());
                setFromTime(getReschedulePickUpDate());
            } else {
                myPickUpTimeTXT.setText(aDate);
                myPrefs.setBatteryPickupTime(aDate);
                setFromTime(aDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker at the time on the label, parsed with the pattern setDefault writes; an
     * empty label opens it at two hours before now. If the label does not parse, no picker is
     * shown.
     */
    public void pickupDateTimePicker() {
        try {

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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the slide picker through the activity's support fragment manager; the chosen time
     * arrives in myListener.
     */
    public void showDatePicker(Date aDate) {
        try {
            new SlideDateTimePicker.Builder(myContext.getSupportFragmentManager())
                    .setListener(myListener)
                    .setInitialDate(aDate)
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            // The map is looked up as a child fragment, so this runs after the layout holding it
            // has been inflated.
            myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_tyre_request_result_MAP);
            myMapFragment.setTouchListener(myMapTouchListener);
            myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
            myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
            myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
            myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);
            // The suggestion adapter is attached and this fragment handles suggestion clicks
            // through onItemClick.
            myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            myGpsAutoTXT.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the listener objects held in fields; setListeners registers them afterwards, so a
     * listener built here after setListeners had run would not be attached.
     */
    private void createListeners() {
        try {
            myMapTouchListener = new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {

                }

                // When a finger lifts from the map, the new centre is plotted; setting the flag
                // first makes plotLocation send the user on to battery selection with the new
                // coordinates.
                @Override
                public void onRelease() {
                    try {
                        // getCenterLocation returns null while the map is not ready, in which case
                        // the drag is ignored and no spinner appears.
                        if (getCenterLocation() != null) {
                            myGpsTouchDialog.show();
                            myLocationButtonBoolean = true;
                            plotLocation(getCenterLocation().latitude, getCenterLocation().longitude);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            myGpsImageListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    checkGpsStatus();
                }
            };
            // Cancel leaves a reschedule directly but asks for confirmation before dropping a new
            // booking.
            myCancelButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (myPrefs.isBatteryRescheduled()) {
                        myFragmentManager.backPress();
                    } else {
                        showDiscardPopupAlert(myContext, "Discard Booking?", myContext.getResources().getString(R.string.breakdown_send_request_discard));
                    }


                }
            };
            myProceedButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Proceed needs GPS on; only a request that passes every check in
                    // validateRequest starts the send task.
                    if (myGpsTracker.getGpsStatus()) {
                        if (validateRequest()) {
                            /*Send Battery Request Information*/
                            mySendBatteryRequestTask = new SendBatteryRequestTask();
                            mySendBatteryRequestTask.execute();
                        }
                    } else {
                        myGpsTracker.showSettingsAlert();
                    }
                }
            };
            myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // A user without an id is sent to the get-started screen with a fixed name
                    // entry in the bundle; signed-in users get the vehicle list.
                    String aUserId = myPrefs.getUserId();
                    Bundle aBundle = new Bundle();
                    if (aUserId.equals("")) {

                        aBundle.putString("name", "ROAD_SEND_REQUEST_SCREEN");
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);
                    } else {
                        /*Get user vehicle list and show*/
                        selectVehicle();
                    }
                }
            };
            // The search icon re-enables the address box, clears it and attaches a fresh adapter,
            // undoing what plotLocation does after each plot.
            mySearchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myGpsAutoTXT.setEnabled(true);
                    myGpsAutoTXT.setText("");
                    myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
                }
            });
            // Choosing a brand closes the brand sheet, shows the brand and clears the model field,
            // so a model picked under another brand is not kept.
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
            // The pickup field opens the picker at the time already shown.
            myPickUpTimeRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    pickupDateTimePicker();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads request identifiers on each resume. Arguments take priority, and for a new booking
     * they are also copied to preferences, which the no-argument branch reads back; a reschedule
     * keeps the stored vehicle label rather than the argument's vehicle number.
     */
    private void getBundle() {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null) {
                setServReqServiceId(aBundle.getString("ServiceId"));
                setServReqVehicleId(aBundle.getString("VehicleId"));
                setServReqModelId(aBundle.getString("ModelId"));
                setVehicleNo(aBundle.getString("VehicleNo"));
                setBatteryId(aBundle.getString("Battery_id"));
                setBatteryPrice(aBundle.getString("Battery_price"));

                if (!myPrefs.isBatteryRescheduled()) {
                    myPrefs.setBatteryVehicleId(getServReqVehicleId());
                    myPrefs.setBatteryModelId(getServReqModelId());
                    myPrefs.setBatteryVehicleNo(getVehicleNo());
                    myPrefs.setBatteryId(getBatteryId());
                    myChooseVehicleTXT.setText(getVehicleNo());
                } else {
                    myChooseVehicleTXT.setText(myPrefs.getBatteryVehicleNo());
                }

            } else {
                // Without arguments the fee block is shown again, which also resets the pickup
                // time to its default.
                setFeeDetailsLay(true);
                setServReqServiceId(myPrefs.getBatteryServiceId());
                setServReqVehicleId(myPrefs.getBatteryVehicleId());
                setServReqModelId(myPrefs.getBatteryModelId());
                setVehicleNo(myPrefs.getBatteryVehicleNo());
                setBatteryId(myPrefs.getBatteryId());
                myChooseVehicleTXT.setText(myPrefs.getBatteryVehicleNo());
            }

            if (!myGpsTracker.getGpsStatus()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch the battery price if the internet is available
     */
    private void sendTyreFee() {
        // Runs after every plot. The price is requested only once a latitude has been stored;
        // without internet a two-button alert appears instead.
        try {
            if (PKUHelper.checkInternet(myContext)) {
                if (getMyLatitude().length() == 0) {
                    PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
                } else {
                    /*Get the battery price*/
                    myGetBatteryPriceAsynTask = new GetBatteryPriceAsynTask();
                    myGetBatteryPriceAsynTask.execute();

                    // The chosen tyre id preference takes the battery id as soon as the task
                    // starts, before any result arrives.
                    myPrefs.setChoosedTyreId(myPrefs.getBatteryId());

                }
            } else {
                showAlertDialogTwoButton(myContext, myContext.getResources().getString(R.string.app_name),
                        "Oops!! It seems you are not\nconnected to internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The permission check runs first; when granted it schedules map setup one second later, so
     * getBundle below has already set the battery id by the time a location is plotted and the
     * price requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            checkPermissionGranted();
            getBundle();//For Selecting vehicle
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Back Press Button Action
     */
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    /**
     * Removes a map fragment registered in the activity's framework fragment manager, if one is
     * found, then stops tasks and closes spinners tied to this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MapFragment aMapFragment;
            aMapFragment = ((MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.screen_fragment_tyre_request_result_MAP));
            if (aMapFragment != null)
                getActivity().getFragmentManager().beginTransaction()
                        .remove(aMapFragment).commit();
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroying all the network calls if any running at the time of on destroy of view
     */
    public void destroyNetworkCall() {
        // Only tasks in RUNNING state are cancelled; cancel(true) interrupts the worker and makes
        // the task call onCancelled instead of onPostExecute, so it does not update views that are
        // gone. All three spinners are closed afterwards.
        try {
            if (myVehicleDetailAsync != null) {
                if (myVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                    myVehicleDetailAsync.cancel(true);
                }
            }
            if (myGetBatteryPriceAsynTask != null) {
                if (myGetBatteryPriceAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                    myGetBatteryPriceAsynTask.cancel(true);
                }
            }
            if (mySendBatteryRequestTask != null) {
                if (mySendBatteryRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mySendBatteryRequestTask.cancel(true);
                }
            }
            if (myUserVehicleDetailAsync != null) {
                if (myUserVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                    myUserVehicleDetailAsync.cancel(true);
                }
            }
            if (myGpsTouchDialog != null) {
                myGpsTouchDialog.dismiss();
            }
            if (myLoadingDialog != null) {
                myLoadingDialog.dismiss();
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes a chosen suggestion to its first match and re-plots there; with no match, get(0)
     * throws IndexOutOfBoundsException and nothing on screen changes. Geocoder lookups block, so
     * the caller waits for the lookup to finish.
     */
    private void getLatLonFromAddress(String aAddress) {
        Address address = null;
        try {
            List<Address> address1 = new Geocoder(myContext, Locale.getDefault())
                    .getFromLocationName(aAddress, 1);
            address = address1.get(0);
            double aLongitude = address.getLongitude();
            double aLatitude = address.getLatitude();
            myGoogleMap.clear();
            plotLocation(aLatitude, aLongitude);
            // Set after plotting, so the box and address bar show the chosen suggestion rather
            // than the reverse-geocoded text plotLocation wrote.
            myGpsAutoTXT.setText(aAddress);
            myAddressLayTXT.setText(aAddress);
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }


    }

    /**
     * Hardware back: with GPS off or when rescheduling the screen pops directly; a new booking
     * with GPS on asks first, like the cancel button.
     */
    @Override
    public void backPress() {
        /*If the GPS status is not present move to back screen*/
        if (!myGpsTracker.getGpsStatus()) {
            myFragmentManager.backPress();
        } else if (myPrefs.isBatteryRescheduled()) {
            myFragmentManager.backPress();
        } else {
            showDiscardPopupAlert(myContext, "Discard Booking?", myContext.getResources().getString(R.string.breakdown_send_request_discard));
        }
    }

    public String getPickUpDate() {
        // Converts the displayed pickup text into "yyyy-MM-dd HH:mm:ss" for the request.
        return PKUHelper.convertIntoDateFormat(myPickUpTimeTXT.getText().toString(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
    }

    /**
     * Returns the pickup label text stored with the booking, used in place of the default when
     * rescheduling.
     */
    public String getReschedulePickUpDate() {
        return myPrefs.getBatteryPickupTime();
    }

    //Storing Id for Product while the service is called
    private PKUBOProduct storeProductLocal(String aCategoryStr, String aCategoryIdStr, String aProductNameStr,
                                           String aProductIdDouble, String aBrandNameStr, String aProductImageUrlStr,
                                           String aProductUrlStr, int aQuantityInt, String aPrice, String aSkuStr) {
        // Builds the battery product passed to the cart helpers and saves it in preferences; if a
        // setter throws, the partly filled product is still returned.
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
            myPrefs.putBOBatteryProductInfo(aPkuBoProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aPkuBoProduct;
    }


    /**
     * Validate the user inputs
     */
    private boolean validateRequest() {
        // Checks run in a fixed order and only the first failure is shown: internet, stored
        // latitude, address, vehicle, fee, then pickup time. An empty fee means the last price
        // lookup failed, so booking stays blocked until a new plot gets a price.
        boolean aFlag = false;
        if (!PKUUtil.CheckInternet(myContext)) {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } else if (getMyLatitude().length() == 0) {
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        } else if (myCurrentMapAddressStr.length() == 0) {
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        } else if (getServReqVehicleId().length() == 0) {
            PKUHelper.showAlertDialog("Please select a vehicle and try again", myContext);
        } else if (myPrefs.getBatteryFee().equals("")) {
            PKUHelper.showAlertDialog("Sorry we are yet to cater for your car model / city", myContext);
        } else if (!checkFromTime(getFromTime())) {
            // This class's own alert reopens the picker on OK so the time can be corrected. At
            // 10:00, a pickup of 11:59 fails here and 12:05 passes.
            showAlertDialog("Pickup time must be alteast two hours away from now", myContext);
        } else {
            aFlag = true;
        }
        return aFlag;
    }

    /**
     * Parses a time in the request format and reports whether it falls on today; a parse failure
     * returns false.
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
     * Non-cancellable alert whose OK closes it and reopens the pickup picker.
     */
    public void showAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(PKUHelper.getAppName(aContext))
                .setCancelable(false)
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
     * Return the popup Id
     */
    private int getAlertID() {
        // Layout id where the map-creation failure alert is placed.
        return R.id.screen_fragment_tyre_request_LAY_alert;
    }

    /**
     * Show the saved vehicles, fetching them from the server when none are stored
     */
    private void selectVehicle() {
        // Shows the sheet straight from the database when vehicles are stored; otherwise it
        // downloads the list, and that task then chooses between the vehicle sheet and the empty
        // sheet. Without internet nothing is shown.
        try {
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                if (PKUHelper.checkInternet(myContext)) {
                    myUserVehicleDetailAsync = new getUserVehicleDetailAsync();
                    myUserVehicleDetailAsync.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show bottom sheet to add new vehicles
     */
    private void showEmptyVehicleSheet() {
        // Bottom sheet for a user with no vehicles. Tapping the dimmed outer layout cancels it;
        // the add button clears the stored model, brand name and brand id before opening the add
        // form, so no earlier choice carries into it.
        try {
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
            myEmptyBottomSheet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myEmptyBottomSheet.show();
            // Window attributes are written back after show, which places the sheet at the bottom
            // of the screen.
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing bottom sheet for selecting vehicle
     */
    private void showChooseVehicleSheet() {
        // Lists saved vehicles with a fresh adapter each time it opens. Choosing one updates the
        // label and the request vehicle and model ids; the add button opens the add form on top.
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
            final ImageView aAddImg = (ImageView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_add_IMG);
            aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext, R.color.dark_grey, R.drawable.icon_add));
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleLV.setAdapter(myPkuVehicleListAdapter);
            myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId, String aMakeName, String aYear) {

                    myChooseVehicleBSheet.onBackPressed();
                    String aVehicleNumber = ((TextView) aView).getText().toString();
                    myChooseVehicleTXT.setText("");
                    // Label format is make - model ( number,year ): make M, model N, number A1 and
                    // year Y give M - N ( A1,Y ). The model name comes from preferences, not from
                    // the clicked row.
                    myChooseVehicleTXT.setText(aMakeName + " - " + myPrefs.getModelName() + " ( " + aVehicleNumber + "," + aYear + " )");
                    myPrefs.setBatteryVehicleNo(myChooseVehicleTXT.getText().toString());
                    setServReqModelId(myPrefs.getModelId());
                    setServReqVehicleId(aVehicleId);

                    String aBatteryVehicleID = myPrefs.getBatteryVehicleId();
                    myPrefs.setBatteryVehicleId(aVehicleId);
                    myPrefs.setBatteryModelId(myPrefs.getModelId());
                    // Compare against the stored battery vehicle read before the two lines above
                    // overwrite it. A different vehicle means the chosen battery may not fit. The
                    // screens above this one are popped (three when rescheduling, two otherwise)
                    // and battery selection is opened again.
                    if (!aBatteryVehicleID.equals(aVehicleId)) {
                        myPrefs.setBatteryBackPressBoolean(true);
                        myPrefs.setBatteryCarChangeService(true);
                        if (myPrefs.isBatteryRescheduled()) {
                            myFragmentManager.clearLastThreeFragment();
                        } else {
                            myFragmentManager.clearLastTwoFragment();
                        }
                        myFragmentManager.updateContent(new PKUSelectBatteryFragment(), PKUSelectBatteryFragment.TAG, getBundleDetails());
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
            myChooseVehicleBSheet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myChooseVehicleBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handoff as a vehicle change: flags the return for the battery screen, pops three
     * fragments when rescheduling or two otherwise, and opens battery selection with the current
     * location and vehicle in the bundle. plotLocation calls it after a drag or picked suggestion.
     */
    private void CallTyreScreen() {
        myPrefs.setBatteryBackPressBoolean(true);
        myPrefs.setBatteryCarChangeService(true);
        if (myPrefs.isBatteryRescheduled()) {
            myFragmentManager.clearLastThreeFragment();
        } else {
            myFragmentManager.clearLastTwoFragment();
        }
        myFragmentManager.updateContent(new PKUSelectBatteryFragment(), PKUSelectBatteryFragment.TAG, getBundleDetails());
    }

    private Bundle getBundleDetails() {
        // Reads the chosen vehicle JSON with Gson to build vehicle_no from make and model joined
        // by a space; ids, city and coordinates come from preferences written by getAddress and
        // the vehicle choice. The service detail flag is turned off before the bundle is built.
        String aDetailStr = myPrefs.getChosenUserVehicleInfo();
        Gson aGson = new Gson();
        AddVehicleInfo aVehicleInfo = aGson.fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
        }.getType());
        myPrefs.setShowServcieDetail(false);

        Bundle aBundle = new Bundle();
        aBundle.putString("vehicle_id", myPrefs.getBatteryVehicleId());
        aBundle.putString("service_id", getServReqServiceId());
        aBundle.putString("model_id", myPrefs.getBatteryModelId());
        aBundle.putString("city", myPrefs.getTyreCityName());
        aBundle.putString("latitude", myPrefs.getBatteryLatitue());
        aBundle.putString("longitude", myPrefs.getBatteryLongitude());
        aBundle.putString("vehicle_no", aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
        return aBundle;
    }

    /**
     * Update the added vehicle list to recycle view adapter
     */
    private void updateVehicleList() {

        try {
            // After the first vehicle is added the empty sheet is swapped for the choose sheet; in
            // every case the shared list adapter receives the current database rows.
            if (myEmptyBottomSheet != null && myEmptyBottomSheet.isShowing()) {
                myEmptyBottomSheet.dismiss();
                /*Show choose vehicle bottom sheet*/
                showChooseVehicleSheet();
            }
            myPkuVehicleListAdapter.updateVehicleList(getVehicleList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bottomsheet to add vehicle
     */
    private void showAddVehicleSheet() {
        // Form for a new vehicle: make and model come from nested sheets, year from a picker,
        // engine and gear from radio groups. Add validates, copies the form into myVehicleInfo and
        // uploads it with VehicleDetailAsync.
        try {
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

            // Tapping outside closes this form together with any vehicle sheets below it and
            // clears the bottom-sheet brand id, so the model picker asks for a brand next time.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPrefs.putBottomSheetBrandId("");
                    myAddVehicleBottomSheet.cancel();
                    if (myEmptyBottomSheet != null)
                        myEmptyBottomSheet.dismiss();
                    if (myChooseVehicleBSheet != null)
                        myChooseVehicleBSheet.dismiss();
                }
            });

            RippleView.OnRippleCompleteListener aAddVehicleBackListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Back clears the same brand id but leaves the sheets underneath open.
                    myPrefs.putBottomSheetBrandId("");
                    myAddVehicleBottomSheet.onBackPressed();
                }
            };
            RippleView.OnRippleCompleteListener aVehicleMakeListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    /*Show choose brand sheet*/
                    showChooseBrandSheet();
                }
            };
            RippleView.OnRippleCompleteListener aVehicleModelListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // The model list needs a brand id in preferences; leaving the form or a nested
                    // sheet clears it.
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
                    if (validationAddVehicles()) {
                        myPrefs.putBottomSheetBrandId("");
                        // Form values are copied before the internet check, so myVehicleInfo holds
                        // them even when the upload does not start.
                        getVehicleDetails();
                        if (PKUHelper.CheckInternet(myContext)) {
                            myVehicleDetailAsync = new VehicleDetailAsync();
                            myVehicleDetailAsync.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                        }
                    }
                }
            };
            aEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    if (checkedId == R.id.screen_add_vehicle_details_petrol_RB) {
                        // The petrol button gives 1 and the diesel button 2; any other id leaves
                        // the previous value.
                        myChosenEngineType = "1";
                    } else if (checkedId == R.id.screen_add_vehicle_details_diesel_RB) {
                        myChosenEngineType = "2";
                    }
                }
            });
            aGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    if (checkedId == R.id.screen_add_vehicle_details_auto_RB) {
                        // The auto button gives 1 and the manual button 2; -1 stays until one is
                        // picked.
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
            myAddVehicleBottomSheet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myAddVehicleBottomSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Show vehicle brands list to choose
     */
    private void showChooseBrandSheet() {
        // Lists brands from the database using the adapter created at initialisation, whose click
        // handler was set in createListeners; an empty brand list leaves the sheet without rows.
        // Outside taps close the whole stack of sheets and clear the brand id.
        try {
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

            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myChooseBrandBSheet.cancel();
                    myPrefs.putBottomSheetBrandId("");
                    if (myAddVehicleBottomSheet != null)
                        myAddVehicleBottomSheet.cancel();
                    if (myEmptyBottomSheet != null)
                        myEmptyBottomSheet.dismiss();
                    if (myChooseVehicleBSheet != null)
                        myChooseVehicleBSheet.dismiss();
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
            myChooseBrandBSheet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myChooseBrandBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show vehicle model list to choose
     */
    private void showChooseModelSheet() {
        // Lists models for the brand id currently in preferences, building a new adapter each time
        // so the rows follow that id. The click handler goes on whichever adapter the field holds,
        // so with an empty model list it lands on the earlier adapter and the sheet shows no rows.
        try {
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
                myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
                myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
            }

            myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aTag) {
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
                    if (myAddVehicleBottomSheet != null)
                        myAddVehicleBottomSheet.cancel();
                    if (myEmptyBottomSheet != null)
                        myEmptyBottomSheet.dismiss();
                    if (myChooseVehicleBSheet != null)
                        myChooseVehicleBSheet.dismiss();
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
            myChooseModelBSheet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myChooseModelBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get the user information from the bottom sheet
     */
    private void getVehicleDetails() {
        // Copies the form into myVehicleInfo: the number is trimmed, model and brand ids come from
        // preferences, the user id from the database, and the year is the text the picker wrote.
        try {
            myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText().toString().trim());
            myVehicleInfo.setVehicleUserId(getUserID());
            myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
            myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
            myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
            myVehicleInfo.setEngineType(myChosenEngineType);
            myVehicleInfo.setGearType(myChosenGearType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Fee details layout
     */

    public void setFeeDetailsLay(boolean aStatus) {

        // Showing the fee block also resets the pickup time to its default through setDefault;
        // hiding it hides Proceed as well.
        try {
            if (aStatus) {
                myLinearLayout.setVisibility(View.VISIBLE);
                myProceedBTN.setVisibility(View.VISIBLE);
                setDefault();
            } else {
                myLinearLayout.setVisibility(View.GONE);
                myProceedBTN.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    /**
     * Model rows for whichever brand id is stored in preferences at the time of the call.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
        return myDBHelper.getServiceModel(myPrefs.getBrandId());
    }

    /**
     * Show the dialog to pick the vehicle year
     */
    private void showExpiryDateDialog() {
        // Year picker for the vehicle. The month picker in the shared layout is hidden; the second
        // setMaxValue replaces the first, so the range ends up as 1990 to the current year with
        // the current year selected. OK writes the number into the year field.
        try {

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
                            myAddVehicleYearTXT.setText("" + yearPicker.getValue());
                        }
                    })
                    .build();
            yearPicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.picker_year);
            NumberPicker monthPicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.picker_month);
            monthPicker.setVisibility(View.GONE);
            Calendar cal = Calendar.getInstance();
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
            yearPicker.setMaxValue(2300);
            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(1990);
            yearPicker.setMaxValue(year);
            yearPicker.setValue(year);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validate the user input data
     */
    public boolean validationAddVehicles() {
        // Checks in form order and reports only the first gap: number, brand, model, year, engine
        // type, gear type. Text fields count as empty after trimming, except the number, which is
        // compared untrimmed.
        boolean aFlag = false;
        if (myAddVehicleNumberEDT.getText().toString().equals("")) {
            PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
        } else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select a brand", myContext);
        } else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select a model", myContext);
        } else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select year", myContext);
        } else if (myChosenEngineType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_engine_type), myContext);
        } else if (myChosenGearType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_gear_type), myContext);
        } else {
            aFlag = true;
        }
        return aFlag;
    }

    /**
     * Return text view value
     */
    private String getTextViewValue(TextView aTextView) {
        String aValue = aTextView.getText().toString().trim();
        return aValue;
    }

    /**
     * Get list of added vehicles earlier from DB
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        // Saved vehicles from the local database; an empty list makes selectVehicle fetch from the
        // server.
        return myDBHelper.getVehicleInfo();
    }

    /**
     * Start the map set up after a short delay
     */
    private void SetUpMap() {
        // Waits one second on the main thread before starting the permission and GPS chain, so it
        // runs after the rest of onResume, including getBundle.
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
     * Ask the location permissions, which then lead to the GPS check
     */
    private void checkGpsStatus() {
        // Only requests permissions; the PermissionResult callbacks permissionGranted and
        // permissionDenied carry the flow on.
        try {
            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Google map initializing
     */
    private void googleMapInitialize() {
        try {
            //Initialize the google MAP
            Log.e("Google Map", "Initializing");
            // The map arrives asynchronously. When ready, the setup spinner closes and overlays
            // are cleared, then the point plotted is the saved one for a reschedule or after a
            // vehicle change, otherwise the GPS tracker position; plotting also geocodes and
            // starts the price lookup.
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    if (myDialog != null)
                        myDialog.dismiss();
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);

                    if (myGoogleMap != null) {
                        myGoogleMap.clear();
                        if (myPrefs.isBatteryRescheduled()) {
                            // Saved coordinates are text written by plotLocation and parsed back
                            // here.
                            plotLocation(Double.parseDouble(myPrefs.getBatteryUserCurrentLat()), Double.parseDouble(myPrefs.getBatteryUserCurrentLon()));
                        } else if (myPrefs.isBatteryCarChangeService()) {
                            plotLocation(Double.parseDouble(myPrefs.getBatteryUserCurrentLat()), Double.parseDouble(myPrefs.getBatteryUserCurrentLon()));
                        } else {
                            plotLocation(getFromLatitude(), getFromLongitude());
                        }
                        setGoogleMapSettings();
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                        myAddressLayTXT.setText(myCurrentMapAddressStr);
                    }
                    if (myGoogleMap == null) {
                        PKUHelper.showAlert(myContext, "Sorry! unable to create map",
                                PKUCommonValues.ALERT_FAILURE, getAlertID());
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }

    }

    /**
     * Set the google map settings
     */
    private void setGoogleMapSettings() {
        // Shows the location dot but hides the zoom controls and the built-in my-location button,
        // since the layout's own GPS button reruns the setup chain; all gestures and the traffic
        // layer are enabled.
        try {
            myGoogleMap.setMyLocationEnabled(true);
            myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
            myGoogleMap.getUiSettings().setCompassEnabled(true);
            myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
            myGoogleMap.setTrafficEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Return the center point to Screen
     */
    private LatLng getCenterLocation() {
        // Finds the map centre by halving the screen x of the far-right corner and the screen y of
        // the near-left corner, which takes the visible region to start at screen (0,0). Corners
        // at (1080,0) and (0,1920) give (540,960), which is converted back to a LatLng. Returns
        // null when the map is missing or the projection throws.
        LatLng aCenterFromPoint = null;
        try {
            Projection projection = myGoogleMap.getProjection();
            VisibleRegion visibleRegion = projection.getVisibleRegion();
            Point x = myGoogleMap.getProjection().toScreenLocation(visibleRegion.farRight);//top-right corner
            Point y = myGoogleMap.getProjection().toScreenLocation(visibleRegion.nearLeft); //bottom-left corner
            Point centerPoint = new Point(x.x / 2, y.y / 2);//get center point
            aCenterFromPoint = myGoogleMap.getProjection().fromScreenLocation(centerPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aCenterFromPoint;
    }

    /**
     * Move the location to the current lat and lon values
     */
    private void plotLocation(double aLatitude, double aLongitude) {
        // A point with either coordinate exactly 0.0 is not plotted; only the price lookup runs,
        // and it reports a missing location if nothing was plotted before. Otherwise the camera
        // moves to zoom 18, the address is geocoded, the coordinates are stored and the search box
        // is locked.
        if ((aLatitude != 0.0 && aLongitude != 0.0)) {
            try {
                myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18));
                myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));
                setMyLatitude("" + aLatitude);
                setMyLongitude("" + aLongitude);
                myPrefs.setBatteryUserCurrentLat("" + aLatitude);
                myPrefs.setBatteryUserCurrentLon("" + aLongitude);
                Log.e("Address Mapping", myCurrentMapAddressStr);
                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                myAddressLayTXT.setText(myCurrentMapAddressStr);
                // Removing the adapter keeps the address text set above from starting a suggestion
                // search; the search icon restores the adapter.
                myGpsAutoTXT.setAdapter(null);
                myGpsAutoTXT.setEnabled(false);
                myGpsTouchDialog.dismiss();

                // A drag or picked suggestion hands off to battery selection once the new point is
                // stored; clearing the flag keeps a later plot from another source from doing the
                // same.
                if (myLocationButtonBoolean) {
                    CallTyreScreen();
                    myLocationButtonBoolean = false;
                }


            } catch (Exception e) {
                e.printStackTrace();
                myGpsTouchDialog.dismiss();
            } finally {
                // The price is requested after every plot attempt, including one where a step
                // above threw.
                sendTyreFee();
            }
        } else {
            sendTyreFee();
        }
    }

    /**
     * Return address from the lat and lon value
     */
    private String getAddress(LatLng latLng) {
        String aAddress = "";
        try {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            myPrefs.setBatteryLatitude("" + latLng.latitude);
            myPrefs.setBatteryLongitude("" + latLng.longitude);
            try {
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String aCity = addresses.get(0).getLocality();
            myPrefs.setTyreCityName(aCity);
            addresses.get(0).getAddressLine(0);
            String aState = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(1), addresses.get(0).getAddressLine(2));
            String aCountry = addresses.get(0).getCountryName();
            Log.e(TAG + ":ADDRESS -->", ": City:" + aCity + ": State:" + aState + ": Country:" + aCountry);
            aAddress = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(0), aState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aAddress;
    }

    private double getFromLatitude() {
        // Latest fix from the tracker, used when no saved location applies.
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The item is the description string from autoComplete. The flag is set before geocoding
        // so a successful plot hands off to battery selection; if geocoding finds nothing the flag
        // stays set.
        String aSelectedAddress = (String) adapterView.getItemAtPosition(position);
        myLocationButtonBoolean = true;
        getLatLonFromAddress(aSelectedAddress);
    }

    /**
     * Both buttons only close the dialog, since an AlertDialog closes itself after a button
     * handler runs.
     */
    public void showAlertDialogTwoButton(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Go back",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Skip closes the prompt and keeps the booking screen; Discard pops it through the fragment
     * manager.
     */
    private void showDiscardPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Skip",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton("Discard",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myFragmentManager.backPress();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Return the current user id
     */
    private String getUserID() {
        // User id from the local database, sent with the vehicle and booking calls.
        return myDBHelper.getUserId();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 199 a RESULT_OK reruns the permission and GPS chain; cancellation and
        // other codes do nothing.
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
     * True only when the time is strictly later than now plus two hours; an empty or unparsable
     * value returns false. At 10:00, a FromTime of 12:00 exactly fails and 12:01 passes.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void permissionGranted() {
        // Hides the permission error and rebuilds the tracker so GPS status is read fresh; then
        // GPS off shows the error layout, while GPS on starts the map only if internet is
        // available.
        PKUHelper.showPermissionErrorLayout(myContext,
                myContext.getResources().getString(R.string.message_permission_denied),
                R.drawable.ic_permission, false);
        myGpsTracker = new GpsTracker(myContext);
        /*Check the GPS status*/
        if (myGpsTracker.getGpsStatus()) {
            PKUHelper.showErrorLayout(myContext, false);
            if (PKUNetworkUtil.isInternetOn(myContext)) {
                googleMapInitialize();
            }
        } else {
            if (myDialog != null)
                myDialog.dismiss();
            PKUHelper.showErrorLayout(myContext, true);
        }
    }

    @Override
    public void permissionDenied() {
        // Closes the setup spinner and shows the permission error layout; a forever denial does
        // nothing in this class.
        try {
            if (myDialog != null)
                myDialog.dismiss();
            PKUHelper.showPermissionErrorLayout(myContext,
                    myContext.getResources().getString(R.string.message_permission_denied),
                    R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {
    }

    /*Ask for the required permissions*/
    public void askPermission() {
        // Requests location, phone and storage permissions together; the results come back through
        // this fragment's PermissionResult callbacks.
        try {
            /*Ask Permission for the given permissions*/
            askCompactPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PKUBatteryRequestFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Check the permission status*/
    public void checkPermissionGranted() {
        // The decision is made in finally, so if the check throws, isGranted stays false and the
        // permission error is shown. Already granted permissions lead straight to setViews and the
        // delayed map setup.
        boolean isGranted = false;
        try {

            /*Check for the given permission*/
            isGranted = isPermissionsGranted(myContext,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext,
                        myContext.getResources().getString(R.string.message_permission_denied),
                        R.drawable.ic_permission, false);
                setViews();
                SetUpMap();
            } else {
                PKUHelper.showPermissionErrorLayout(myContext,
                        myContext.getResources().getString(R.string.message_permission_denied),
                        R.drawable.ic_permission, true);
            }
        }
    }

    /**
     * CLass for vehicle details
     */
    private class VehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Uploads the vehicle in myVehicleInfo. A response code of 1 stores the returned vehicle
         * in the database on the worker thread, then closes the add form, refreshes the sheets and
         * shows the server message; other codes only show the message.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (myDialog != null)
                myDialog.dismiss();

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
            // No response object means the background call threw, so only the spinner is closed.
            if (myReturnValues == null) return;
            if (myReturnValues.getResponseCode().equals("1")) {
                if (myAddVehicleBottomSheet.isShowing()) {
                    myAddVehicleBottomSheet.onBackPressed();
                }
                updateVehicleList();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }

        }
    }

    private class getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        /**
         * On success the local vehicle table is emptied and refilled with the server's list, so
         * rows are not duplicated. The sheet choice reads the database afterwards, so a failed
         * call started from selectVehicle finds no rows and shows the empty sheet.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null)
                myDialog.dismiss();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getUserVehicleList(getUserID());
                if (myReturnValues.getResponseCode().equals("1")) {
                    myDBHelper.truncateTable("pku_vehicle_details");
                    /*Get the vehicle information and store in DB*/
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

    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        /**
         * Dropdown adapter whose rows are prediction strings. Android's Filter runs
         * performFiltering on a worker thread, keeping the blocking call in autoComplete off the
         * main thread, and publishResults swaps the list on the main thread.
         */
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // With no list yet the count is zero, so the dropdown has no rows.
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
                    // A null constraint or failed lookup leaves the results empty, which
                    // publishResults turns into a cleared list.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        ArrayList aResults = autoComplete(constraint.toString());
                        // Assign the data to the FilterResults
                        if (aResults != null) {
                            filterResults.values = aResults;
                            filterResults.count = aResults.size();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        resultList = (ArrayList) results.values;
                        notifyDataSetChanged();
                    } else {
                        resultList = null;
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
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

    public void setServReqServiceId(String aServReqServiceId) {
        this.myServReqServiceId = aServReqServiceId;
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

    public String getServiceId() {
        return SrviceId;
    }

    public void setServiceId(String aServiceId) {
        this.SrviceId = aServiceId;
    }


    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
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
            // FromTime is kept in "yyyy-MM-dd HH:mm:ss", which checkFromTime's kk pattern also
            // parses, while the screen shows "hh:mm a, EEE, dd MMM yyyy". For example 02:30 PM is
            // stored as 14:30:00, and midnight as 00:00:00 on the same day. If the
            // conversion throws, FromTime becomes empty and validation then reports the pickup
            // time.
            aTime = PKUHelper.convertIntoDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.FromTime = aTime;
    }


    public String getBatteryId() {
        return BatteryId;
    }

    public void setBatteryId(String aBatteryId) {
        BatteryId = aBatteryId;
    }

    public String getBatteryPrice() {
        return BatteryPrice;
    }

    public void setBatteryPrice(String batteryPrice) {
        BatteryPrice = batteryPrice;
    }


    /**
     * Class to send the request to the server
     */
    private class SendBatteryRequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * Sends the booking, or a reschedule carrying the stored request id. On a response code of
         * 1, a new booking stores the request time and id, promo and payment state is reset, the
         * status screen opens if a request id is held, and the cart is rebuilt with the battery at
         * quantity 1 and the stored fee.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null)
                myDialog.dismiss();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Cancelling the spinner cancels this task through its field.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendBatteryRequestTask.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The quantity is saved so a later reschedule can restore it during
                // initialisation.
                myPrefs.setTyreQTY(myTyreQuantity);
                if (myPrefs.isBatteryRescheduled()) {
                    myReturnValues = myWebservice.sendBatteryRescheduleRequest(getUserID(), getMyLatitude(), getMyLongitude(),
                            getServReqVehicleId(), myPrefs.getBatteryServiceId(), getBatteryId(), myTyreQuantity, myCurrentMapAddressStr, myPrefs.getTyreCityName(), getPickUpDate(), myPrefs.getBatteryRequestId());
                } else {
                    myReturnValues = myWebservice.sendBatteryRequest(getUserID(), getMyLatitude(), getMyLongitude(),
                            getServReqVehicleId(), myPrefs.getBatteryServiceId(), getBatteryId(), myTyreQuantity, myCurrentMapAddressStr, myPrefs.getTyreCityName(), getPickUpDate());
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
            try {
                if (myReturnValues.getResponseCode().equals("1")) {
                    if (!myPrefs.isBatteryRescheduled()) {
                        // The server time in yyyy-MM-dd kk:mm:ss is stored as dd MMM, hh.mm a, so
                        // 14:30:00 becomes 02.30 PM after the day and month.
                        myPrefs.setBatteryRequestTime(PKUHelper.convertIntoDateFormat(myReturnValues.getTyreRequestTime(), "dd MMM, hh.mm a", "yyyy-MM-dd kk:mm:ss"));
                        myPrefs.setBatteryRequestId(myReturnValues.getTyreRequestId());
                    }
                    myPrefs.setBatteryPromoDiscount("");
                    myPrefs.setBatteryPromoCode("");
                    myPrefs.setBatteryWalletAmt("");
                    myPrefs.setBatteriesPaymentReceivedBoolean(false);
                    myPrefs.setBatteryPromoStatus(false);
                    myPrefs.putBatteryClearBoolean(true);
                    myPrefs.setBatteryAcceptingType("");
                    myPrefs.setBatteryRequestAddress(getCurrentMapAddressStr());
                    myPrefs.setBatteryCurrentVehicleDetails(myPrefs.getChosenUserVehicleInfo());
                    if (myPrefs.getBatteryRequestId().length() > 0) {
                        myFragmentManager.updateContent(new PKUBatteryStatusFragment(), PKUBatteryStatusFragment.TAG, null);
                    }
                    // The cart is created with the fee as both amounts and then receives the
                    // battery product; the reschedule flag is passed on to the cart helper.
                    PKUBranoZaSingletonCart.getInstance().createCartBO(myPrefs.getBatteryFee(), myPrefs.getBatteryFee());
                    PKUHelper.addProductToCartBO(storeProductLocal("Batteries", myPrefs.getBatteryServiceId(), myPrefs.getBatteryName(), myPrefs.getBatteryId(),
                            myPrefs.getBatteryName(), myPrefs.getBatteryImage(), "", 1, myPrefs.getBatteryFee(), ""), PKUBranoZaSingletonCart.getInstance().getCartBO(), myPrefs.isBatteryRescheduled());

                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getCurrentMapAddressStr() {
        return myCurrentMapAddressStr;
    }

    /**
     * Class to get the battery price for the chosen battery
     */
    private class GetBatteryPriceAsynTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fetches the total for the chosen battery and quantity. Success shows the rupee label
         * with the total and stores it as the fee; failure shows *** and clears the fee, which
         * blocks validateRequest, and keeps the server message. Both paths then record the product
         * with whatever fee is stored.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        public GetBatteryPriceAsynTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myLoadingDialog != null)
                myLoadingDialog.dismiss();
            myLoadingDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myLoadingDialog.show();
            myLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            // Runs on the main thread before the worker reads the quantity, so an unset quantity
            // is sent as 1.
            if (myTyreQuantity.equals("")) {
                myTyreQuantity = "1";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getBatteryPriceInfo(getBatteryId(), myTyreQuantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myLoadingDialog.dismiss();
            try {
                if (myReturnValues.getResponseCode().equals("1")) {
                    myVisitFeeLAY.setVisibility(View.VISIBLE);
                    BatteryInfo aBatteryInfo = myReturnValues.getMyBatteryInfo();
                    myVisitFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee) + " " + aBatteryInfo.getQTYBatteryTotalPrice());
                    myPrefs.setBatteryFee(aBatteryInfo.getQTYBatteryTotalPrice());
                } else {
                    myVisitFeeTXT.setText("***");
                    myPrefs.setBatteryFee("");
                    myVisitFeeFailedMsg = myReturnValues.getResponseMessage();
                }

                PKUHelper.viewedProductBO(
                        storeProductLocal("Batteries", myPrefs.getBatteryServiceId(), myPrefs.getBatteryName(), myPrefs.getBatteryId(),
                                myPrefs.getBatteryName(), myPrefs.getBatteryImage(), "", 1, myPrefs.getBatteryFee(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
