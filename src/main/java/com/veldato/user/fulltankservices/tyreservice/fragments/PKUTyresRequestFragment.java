/*
 * Runs the tyre-service request screen. The user places a map pin for the pickup address, picks a
 * vehicle, a tyre quantity and a pickup time, sees the fee the server quotes, and sends either a
 * new request or a rescheduled one. onResume first checks permissions and then reads the fragment
 * arguments or saved preferences; after that the map is set up, the pin is plotted and
 * reverse-geocoded, and each change of quantity or vehicle fetches the fee again through an
 * AsyncTask. Much of the state lives in PKUPreference rather than in fields: coordinates, city,
 * fee and vehicle ids written in one step are read back by later steps and by the bundle handed to
 * the next fragment. The reschedule flag in preferences changes the title, the back behaviour and
 * which web call is made.
 */
package com.veldato.user.fulltankservices.tyreservice.fragments;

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
import android.widget.Spinner;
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
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.tyreservice.models.TyreInfo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKUTyreRequestBackPress;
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
 * Extends PKUTyreRequestBackPress and overrides its backPress. It implements PermissionResult to
 * receive the outcome of askCompactPermissions, PKURefreshListener for taps on the no-internet
 * layout, and AdapterView.OnItemClickListener for picks from the address autocomplete list. The
 * constant interfaces supply names used unqualified here, such as GOOGLE_API_URL and
 * ALERT_FAILURE.
 */
public class PKUTyresRequestFragment extends PKUTyreRequestBackPress implements PermissionResult,
        PKURefreshListener, PKUCommonValues,PKUBundleTags,PKUWebserviceValues,PKUConstantsDatabase, AdapterView.OnItemClickListener,PKUConstantValues {
    public static String TAG = PKUTyresRequestFragment.class.getSimpleName().toString();
    /**
     * Base of the Places URL. autoComplete joins it with TYPE_AUTOCOMPLETE and OUT_JSON to form
     * the path ending in /maps/api/place/autocomplete/json.
     */
    private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    String SrviceId = "";
    String VehicleNo = "";
    /**
     * FromTime holds the pickup time in yyyy-MM-dd HH:mm:ss form, as converted by setFromTime, and
     * checkFromTime tests it during validation. TyreId is the tyre that the fee query sends to the
     * server.
     */
    String FromTime = "";
    String ToTime = "";
    String TyreId ="";
    String TyrePrice ="";
    private LinearLayout myLinearLayout;
    private NumberPicker yearPicker;
    private ImageView mySearchImg;
    /**
     * myLatitude, myLongitude and myCurrentMapAddressStr stay empty until plotLocation succeeds.
     * validateRequest rejects an empty latitude or an empty address, so a request cannot be sent
     * before a pin has been placed and geocoded.
     */
    private String myCurrentMapAddressStr = "",myServReqVehicleId = "", myServReqModelId = "",myServReqServiceId = "",myLatitude="",myLongitude= "";
    /**
     * "-1" means the radio group has not been touched yet. The listeners in showAddVehicleSheet
     * set "1" or "2", and validationAddVehicles rejects "-1".
     */
    private String myChosenEngineType = "-1", myChosenGearType = "-1";
    /**
     * Adapter over the quantity strings "1" to "4". The spinner uses it, and setViews uses it to
     * find the position of a saved quantity.
     */
    ArrayAdapter<CharSequence> myCurrencyTypeAdapter;
    private FragmentActivity myContext;
    private GoogleMap myGoogleMap;
    private GpsTracker myGpsTracker;
    private TouchableWrapper.OnTouchListener myMapTouchListener;
    private RelativeLayout myMapLAY,myVisitFeeLAY,myQuantityLAY;
    private TextView myChooseVehicleTXT, myAddressLayTXT,myVisitFeeTXT,myPickUpTimeTXT,myToolBarTitleTXT;
    private AutoCompleteTextView myGpsAutoTXT;
    private ImageView myGpsImageIMG;
    private RippleView myCancelBTN, myProceedBTN, myGpsImageRV, myChooseVehicleRV, myPickUpTimeRV,myQuantityDoneRV;
    private PKUDBHelper myDBHelper;
    private VehicleDetailAsync myVehicleDetailAsync;
    private RippleView.OnRippleCompleteListener myCancelButtonListener, myProceedButtonListener, myGpsImageListener,
            myChooseVehicleListener;
    private getUserVehicleDetailAsync myUserVehicleDetailAsync;
    /**
     * Each bottom-sheet Dialog is built again every time it is shown. These fields let nested
     * sheets close the sheets beneath them.
     */
    private Dialog myEmptyBottomSheet, myChooseVehicleBSheet, myAddVehicleBottomSheet, myChooseBrandBSheet,
            myChooseModelBSheet;
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * myDialog covers map loading, the vehicle tasks and the send task. myLoadingDialog covers the
     * fee query. myGpsTouchDialog is shown while a dragged pin is geocoded and is dismissed by
     * plotLocation.
     */
    private ProgressLoading myDialog, myLoadingDialog, myGpsTouchDialog;
    private AddVehicleInfo myVehicleInfo;
    private ListView myVehicleLV;
    private EditText myAddVehicleNumberEDT;
    private PKUPreference myPrefs;
    private RMFragmentManager myFragmentManager;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceModelListAdapter, myVehicleServiceBrandListAdapter;
    private TextView myAddVehicleModelTXT, myAddVehicleMakeTXT, myAddVehicleYearTXT;
    Registration myRegistrationInfo;
    private PKUSupportMapFragment myMapFragment;
    private GetTyrePriceAsynTask myGetTyrePriceAsynTask;
    private SendTyreRequestTask mySendTyreRequestTask;
    /**
     * myVisitFeeFailedMsg keeps the server message from the last failed fee query. myTyreQuantity
     * holds the selected spinner value; it is "" until a value is selected or restored, and
     * GetTyrePriceAsynTask sets it to "1" in that case.
     */
    private String myVisitFeeFailedMsg = "",myTyreQuantity = "";
    Spinner myTyreQtySP;
    /**
     * Set to true just before plotLocation when the pin is moved by dragging the map or by picking
     * a suggestion. plotLocation then reopens tyre selection through CallTyreScreen and resets the
     * flag. Plotting from onMapReady leaves it false, so the first plot keeps the user on this
     * screen.
     */
    private boolean myLocationButtonBoolean = false;

    /**
     * Returns the "description" strings of Places autocomplete predictions for the typed text. It
     * makes a blocking HTTP call, so it is run from the adapter filter's performFiltering rather
     * than from the UI thread. It returns null on a bad URL or an I/O failure. It also returns
     * null if the response has no predictions array; if parsing fails partway through the array,
     * it returns the descriptions read so far.
     */
    public static ArrayList autoComplete(String input) {
        ArrayList aResultList = null;
        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            // The input is URL-encoded as UTF-8 so that spaces and commas in a typed address
            // survive the query string. The components=country:in filter restricts predictions to
            // India.
            String aInputParam = "&input=" + URLEncoder.encode(input, "utf8");
            URL aUrl = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON + "?key=YOUR_PLACES_API_KEY&components=country:in" + aInputParam);
            aConn = (HttpURLConnection) aUrl.openConnection();
            // The body is read through an InputStreamReader with the platform default charset, in
            // 1024-char chunks, until read returns -1.
            InputStreamReader in = new InputStreamReader(aConn.getInputStream());
            int read;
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
            // The finally block disconnects on the success path and on both early returns.
            if (aConn != null) {
                aConn.disconnect();
            }
        }
        try {
            // A missing "predictions" key throws JSONException before the list is created, so the
            // result stays null.
            JSONArray aPredsJsonArray = new JSONObject(aJsonResults.toString()).getJSONArray("predictions");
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
     * The order matters. Widgets and helpers must exist before createListeners, because the
     * listeners reference myPrefs, myTyreQtySP and the adapters. createListeners must run before
     * setListeners, because setListeners attaches the listener fields and would otherwise attach
     * nulls. setFeeDetailsLay(true) fills in the default pickup time, and setIgnoredView registers
     * the map layout with the side menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_fragment_tyre_request, container, false);
        // A failure during setup is only logged; the view is still returned, and later steps guard
        // themselves with their own try blocks.
        try {
            classAndWidgetInitialise(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createListeners();
        setListeners();
        setFeeDetailsLay(true);
        setIgnoredView();
        return rootView;
    }

    /**
     * Prepares the screen for the current mode; checkPermissionGranted calls it once all
     * permissions are held. Rescheduling restores the title, the fee text, the quantity and the
     * vehicle of the request being changed. A new booking takes the user's default vehicle as the
     * chosen one. A progress dialog is then opened while the map loads.
     */
    private void setViews() {
        try {
            if(myPrefs.isTyreRescheduled()) {
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_reschedule));
                myVisitFeeTXT.setText(myPrefs.getTyreFee());
                if(!myPrefs.getTyreQTY().equals("")){
                    // The saved quantity string is looked up in the adapter, so "3" selects the
                    // third entry. If nothing was saved, "1" is selected. A selection can fire the
                    // spinner listener and with it a new fee query.
                    int aCurrencyspinner = myCurrencyTypeAdapter.getPosition(myPrefs.getTyreQTY());
                    myTyreQtySP.setSelection(aCurrencyspinner);
                }else{
                    int aCurrencyspinner = myCurrencyTypeAdapter.getPosition("1");
                    myTyreQtySP.setSelection(aCurrencyspinner);
                }
                // The chosen-vehicle record is replaced with the vehicle saved for the request
                // being rescheduled, so getBundleDetails and the sent request use that vehicle.
                myPrefs.setChosenUserVehicleInfo(myPrefs.getTyreCurrentVehicleDetails());
            }else{
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_tyre_header));
                myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
            }
            // The dialog is shown only when GPS is on. onMapReady, or permissionGranted and
            // permissionDenied when GPS is off, dismiss it.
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
     * Called when the user taps the no-internet layout. With GPS on, the permission and map path
     * starts again through checkGpsStatus; with GPS off, the tracker's settings alert is shown
     * instead.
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
     * Builds every helper and looks up every view that the rest of the class uses, so it must run
     * before any other method. The vehicle, brand and model adapters are filled from the local
     * database at this point.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            if (myDialog != null)
                myDialog.dismiss();
            // This dialog is shown in the map touch listener before a dragged pin is geocoded, and
            // plotLocation dismisses it on success and on failure.
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            myNoInternetConnection.setTapListener(this);
            myDBHelper = new PKUDBHelper(myContext);
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceBrandList(), "MAKE");
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleInfo = new AddVehicleInfo();
            myMapLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_tyre_request_map_LAY);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_request_cancel_BTN_RV);
            myProceedBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_request_help_BTN_RV);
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
            myTyreQtySP = (Spinner) rootView.findViewById(R.id.screen_fragment_tyre_qty_SP);
            // TyreValue must run before setViews, because setViews reads positions from
            // myCurrencyTypeAdapter.
            TyreValue();
            // For a reschedule the quantity starts from the saved value, so the first fee query
            // asks for it. For a new booking it stays "" until the spinner reports a selection.
            if(myTyreQuantity.equals("")){
                if(myPrefs.isTyreRescheduled()){
                    myTyreQuantity = myPrefs.getTyreQTY();
                }
            }
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    private void setIgnoredView() {
        // To prevent side-menu scroll while moving GoogleMap
        PKUHomeFragment.getResideMenu().addIgnoredView(myMapLAY);
    }

    /**
     * Sets the pickup time to now plus 2 hours 5 minutes, formatted "hh:mm a, EEE, dd MMM yyyy";
     * at 10:00 AM the time shows 12:05 PM with the day and date. checkFromTime requires more than
     * two hours from the moment of sending, so this default passes for about five minutes. A
     * reschedule shows the saved pickup time instead. Each branch updates the label, the
     * preference and FromTime together.
     */
    public void setDefault(){
        try{
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 2);
            cal.add(Calendar.MINUTE, 5);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            String aDate = format.format(cal.getTime());

            if(myPrefs.isTyreRescheduled()) {
                myPickUpTimeTXT.setText(getReschedulePickUpDate());
                myPrefs.setTyrePickupTime(getReschedulePickUpDate());
                setFromTime(getReschedulePickUpDate());
            }else {
                myPickUpTimeTXT.setText(aDate);
                myPrefs.setTyrePickupTime(aDate);
                setFromTime(aDate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the date-time picker at the time currently shown. It parses the label with the same
     * pattern setDefault writes. If the label is empty, the picker opens at two hours before now.
     * If parsing fails, the exception is printed and no picker opens.
     */
    public void pickupDateTimePicker() {

        try {
            String aDate = "" + myPickUpTimeTXT.getText().toString();
            if (aDate.length() > 0) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "hh:mm a, EEE, dd MMM yyyy");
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
     * Builds the slide picker on the activity's support fragment manager. The chosen date comes
     * back through myListener; the bare Calendar.getInstance() call has no effect.
     */
    public void showDatePicker(Date aDate) {
        try {
            Calendar.getInstance();
            SlideDateTimePicker p = new SlideDateTimePicker.Builder(
                    myContext.getSupportFragmentManager()).setListener(myListener)
                    .setInitialDate(aDate).build();
            p.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The map fragment is looked up in the child fragment manager, and its touch wrapper reports
     * gestures to myMapTouchListener. Address suggestions come from a
     * GooglePlacesAutocompleteAdapter, and a pick goes to this class's onItemClick.
     */
    private void setListeners() {
        try {
            myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_tyre_request_result_MAP);
            myMapFragment.setTouchListener(myMapTouchListener);
            myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
            myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
            myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
            myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);
            myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            myGpsAutoTXT.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createListeners() {
        try {
            // Only onRelease acts, so a pin is re-plotted once per drag, when the finger lifts,
            // rather than on every move.
            myMapTouchListener = new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {

                }

                @Override
                public void onRelease() {
                    try {
                        // getCenterLocation returns null while myGoogleMap is unset, because its
                        // exception is caught. Releases before the map is ready are therefore
                        // ignored.
                        if(getCenterLocation() != null) {
                            myGpsTouchDialog.show();
                            // Setting the flag makes plotLocation open tyre selection for the new
                            // spot once the address is resolved.
                            myLocationButtonBoolean = true;
                            plotLocation(getCenterLocation().latitude,getCenterLocation().longitude);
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
            // When rescheduling, cancel pops straight back. For a new booking, the discard dialog
            // asks first.
            myCancelButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if(myPrefs.isTyreRescheduled()) {
                        myFragmentManager.backPress();
                    } else {
                        showDiscardPopupAlert(myContext, "Discard Booking?", myContext.getResources().getString(R.string.breakdown_send_request_discard));
                    }
                }
            };
            // Sending needs GPS on and every check in validateRequest to pass; with GPS off, the
            // tracker's settings alert is shown instead.
            myProceedButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (myGpsTracker.getGpsStatus()) {
                        if (validateRequest()) {
                            mySendTyreRequestTask = new SendTyreRequestTask();
                            mySendTyreRequestTask.execute();
                        }
                    } else {
                        myGpsTracker.showSettingsAlert();
                    }
                }
            };
            myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    String aUserId = myPrefs.getUserId();
                    Bundle aBundle = new Bundle();
                    // An empty user id means nobody is signed in. The get-started screen opens
                    // with a "name" argument of ROAD_SEND_REQUEST_SCREEN instead of the vehicle
                    // chooser.
                    if (aUserId.equals("")) {
                        aBundle.putString("name", "ROAD_SEND_REQUEST_SCREEN");
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);
                    } else {
                        selectVehicle();
                    }
                }
            };
            // plotLocation disables the address field and removes its adapter after each plot. The
            // search icon undoes both and clears the text, so the user can type a new address.
            mySearchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myGpsAutoTXT.setEnabled(true);
                    myGpsAutoTXT.setText("");
                    myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext,
                            R.layout.screen_fragment_roadside_help_list_item));
                }
            });
            // Picking a brand closes the brand sheet, shows the brand and clears the model text,
            // because a model chosen earlier belonged to the previous brand. This listener does
            // not write a brand id, yet the model sheet opens only when preferences hold a
            // bottom-sheet brand id.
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
            myPickUpTimeRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    pickupDateTimePicker();
                }
            });

            // A spinner reports its initial selection once it is laid out, so this listener also
            // causes the first fee query, not just later changes.
            myTyreQtySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The quantity is stored before sendTyreFee so that the fee task sends it.
                    // askPermission comes first; its granted callback may set up the map.
                    myTyreQuantity = myTyreQtySP.getSelectedItem().toString();
                    askPermission();
                    sendTyreFee();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A confirmed time is written to the label, to preferences and to FromTime together. The label
     * text starts with a space that the setDefault format lacks. Cancelling keeps the previous
     * time.
     */
    private SlideDateTimeListener myListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date aDate) {
            SimpleDateFormat format = new SimpleDateFormat(" hh:mm a, EEE, dd MMM yyyy");
            String  aDateStr = format.format(aDate);
            myPickUpTimeTXT.setText(aDateStr);
            myPrefs.setTyrePickupTime(aDateStr);
            setFromTime(aDateStr);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Fills the quantity spinner with the choices 1 to 4 and keeps the adapter so saved quantities
     * can be looked up later.
     */
    private void TyreValue() {
        String[] aCurrencyArray = new String[]{"1", "2", "3", "4"};
        myCurrencyTypeAdapter = new ArrayAdapter<CharSequence>(myContext, android.R.layout.simple_spinner_item, aCurrencyArray);
        myCurrencyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myTyreQtySP.setAdapter(myCurrencyTypeAdapter);
    }

    /**
     * Runs on every onResume. With arguments, it takes the service, vehicle, model, tyre and price
     * values from them; for a new booking it also saves them to preferences and shows the vehicle
     * number. Without arguments, every value is read back from preferences. In both cases the fee
     * is queried if GPS is on.
     */
    private void getBundle() {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null) {
                setServReqServiceId(aBundle.getString("ServiceId"));
                setServReqVehicleId(aBundle.getString("VehicleId"));
                setServReqModelId(aBundle.getString("ModelId"));
                setVehicleNo(aBundle.getString("VehicleNo"));
                setTyreId((aBundle.getString("tyre_id")));
                setTyrePrice(aBundle.getString("tyre_price"));
                // When rescheduling, the preference values are kept and only the saved vehicle
                // number is shown, so the arguments do not overwrite the request being changed.
                if(!myPrefs.isTyreRescheduled()) {
                    myPrefs.setTyreVehicleId((getServReqVehicleId()));
                    myPrefs.setTyreModelId((getServReqModelId()));
                    myPrefs.setTyreVehicleNo(getVehicleNo());
                    myPrefs.setTyreId(getTyreId());
                    myChooseVehicleTXT.setText(getVehicleNo());
                }else{
                    myChooseVehicleTXT.setText(myPrefs.getTyreVehicleNo());
                }
            } else {
                setFeeDetailsLay(true);
                setServReqServiceId(myPrefs.getTyreServiceId());
                setServReqVehicleId(myPrefs.getTyreVehicleId());
                setServReqModelId(myPrefs.getTyreModelId());
                setVehicleNo(myPrefs.getTyreVehicleNo());
                setTyreId(myPrefs.getTyreId());
                myChooseVehicleTXT.setText(myPrefs.getTyreVehicleNo());
            }
            if (myGpsTracker.getGpsStatus()) {
                sendTyreFee();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fee query for the current tyre and quantity when online. Offline, it shows a dialog
     * whose Retry button calls this method again, so the prompt repeats until a connection exists
     * or the user goes back.
     */
    private void sendTyreFee() {
        try {
            if (PKUHelper.checkInternet(myContext)) {
                myGetTyrePriceAsynTask = new GetTyrePriceAsynTask();
                myGetTyrePriceAsynTask.execute();
                // This runs straight after execute, before the task completes. It copies the tyre
                // id in preferences into the chosen-tyre id and does not depend on the fee result.
                myPrefs.setChoosedTyreId(myPrefs.getTyreId());
            }else{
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
     * The permission check comes first so that the views and map setup start, and then getBundle
     * loads the request values and queries the fee. Both run on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermissionGranted();
        getBundle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Hands the back action to the host activity.
     */
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    /**
     * Tears down the screen. It removes the map fragment when one is found in the activity's
     * fragment manager, then cancels running tasks and dismisses the progress dialogs. Cancelling
     * means onPostExecute will not run and touch views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MapFragment aMapFragment = (MapFragment) getActivity().getFragmentManager().
                    findFragmentById(R.id.screen_fragment_tyre_request_result_MAP);
            if (aMapFragment != null)
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment).commit();
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tasks in the RUNNING state are cancelled; a task still PENDING is left alone.
     * cancel(true) allows the worker thread to be interrupted, and AsyncTask then calls
     * onCancelled instead of onPostExecute.
     */
    public void destroyNetworkCall() {
        try {
            if (myVehicleDetailAsync != null && myVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                myVehicleDetailAsync.cancel(true);
            }
            if (myGetTyrePriceAsynTask != null && myGetTyrePriceAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
                myGetTyrePriceAsynTask.cancel(true);
            }
            if (mySendTyreRequestTask != null && mySendTyreRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
                mySendTyreRequestTask.cancel(true);
            }
            if (myUserVehicleDetailAsync != null && myUserVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                myUserVehicleDetailAsync.cancel(true);
            }
            if (myGpsTouchDialog != null)
                myGpsTouchDialog.dismiss();
            if (myLoadingDialog != null)
                myLoadingDialog.dismiss();
            if (myDialog != null)
                myDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*GetLatlong for Map location by Address Auto text.*/
    private void getLatLonFromAddress(String aAddress) {
        try {
            Geocoder coder = new Geocoder(myContext, Locale.getDefault());
            List<Address> address;
            address = coder.getFromLocationName(aAddress, 1);
            Address location = address.get(0);
            double aLongitude = (double) location.getLongitude();
            double aLatitude = (double) location.getLatitude();

            myGoogleMap.clear();
            plotLocation(aLatitude, aLongitude);
            // These lines run after plotLocation, which has already shown the reverse-geocoded
            // address. They replace that text with the exact suggestion the user picked.
            myGpsAutoTXT.setText(aAddress);
            myAddressLayTXT.setText(aAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from this screen. With GPS off, or when rescheduling, it pops directly. Otherwise the
     * discard dialog asks first.
     */
    @Override
    public void backPress() {
            if (!myGpsTracker.getGpsStatus()) {
                myFragmentManager.backPress();
            } else {
                if(myPrefs.isTyreRescheduled()){
                    myFragmentManager.backPress();
                }else{
                    showDiscardPopupAlert(myContext, "Discard Booking?", myContext.getResources().getString(R.string.breakdown_send_request_discard));
                }
            }
    }
    /**
     * Converts the shown pickup label into yyyy-MM-dd HH:mm:ss for the web service, using the same
     * conversion as setFromTime.
     */
    public String getPickUpDate() {
        return PKUHelper.convertIntoDateFormat(myPickUpTimeTXT.getText().toString(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
    }
    /**
     * For a reschedule, the pickup time is the one saved in preferences rather than a new default.
     */
    public String getReschedulePickUpDate() {
        return myPrefs.getTyrePickupTime();
    }

    /**
     * Builds a product record for the tyre from the given fields and saves it in preferences with
     * putBOTyreProductInfo. If a setter throws, the partly filled object is still returned.
     */
    private PKUBOProduct storeProductLocal(String aCategoryStr, String aCategoryIdStr, String aProductNameStr, String aProductIdDouble,
                                           String aBrandNameStr, String aProductImageUrlStr, String aProductUrlStr,
                                           int aQuantityInt, String aPrice, String aSkuStr) {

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
            myPrefs.putBOTyreProductInfo(aPkuBoProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aPkuBoProduct;

    }

    /**
     * Checks the request in a fixed order: internet, latitude, address, vehicle, fee, pickup time.
     * Only the first failure is reported. An empty fee means the last fee query failed. The time
     * failure uses this class's showAlertDialog, whose OK button reopens the time picker.
     */
    private boolean validateRequest() {
        boolean aValid = false;
        if (!PKUUtil.CheckInternet(myContext)) {
            PKUHelper.showAlertDialog("Please check your Internet connection",
                    myContext);
        } else if (getMyLatitude().length() == 0) {
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        } else if (myCurrentMapAddressStr.length() == 0) {
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        } else if (getServReqVehicleId().length() == 0) {
            PKUHelper.showAlertDialog("Please select a vehicle and try again", myContext);
        } else if (myPrefs.getTyreFee().equals("")) {
            PKUHelper.showAlertDialog("Sorry we are yet to cater for your car model / city", myContext);
        } else if (!checkFromTime(getFromTime())) {
            showAlertDialog("Pickup time must be alteast two hours away from now", myContext);
        } else {
            aValid = true;
        }
        return aValid;
    }

    /**
     * Id of the layout where PKUHelper.showAlert shows the map failure message.
     */
    private int getAlertID() {
        return R.id.screen_fragment_tyre_request_LAY_alert;
    }

    /**
     * Uses the vehicles already in the local database if there are any. Otherwise, when online, it
     * loads them from the server; that task then shows either the chooser or the empty-vehicle
     * sheet.
     */
    private void selectVehicle() {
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
     * Bottom sheet shown when the user has no vehicles. Tapping outside closes it, and its add
     * button opens the add-vehicle form. The window's gravity is set to BOTTOM and applied after
     * show, and the background is made transparent.
     */
    private void showEmptyVehicleSheet() {
        try {


            myEmptyBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myEmptyBottomSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myEmptyBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myEmptyBottomSheet.setContentView(R.layout.bottom_sheet_empty_vehicle_details);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myEmptyBottomSheet
                    .findViewById(R.id.bottom_sheet_empty_vehicle_details_outside_LAY);
            RippleView aAddVehicleRV = (RippleView) myEmptyBottomSheet
                    .findViewById(R.id.screen_empty_vehicle_tap_RV);
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myEmptyBottomSheet.cancel();
                }
            });
            RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Clears the model name, brand name and brand id saved in preferences, so the
                    // add form does not start from an earlier selection.
                    myPrefs.putModelName("");
                    myPrefs.putBrandName("");
                    myPrefs.putBrandId("");
                    showAddVehicleSheet();
                }
            };
            aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
            myEmptyBottomSheet.setCanceledOnTouchOutside(true);
            myEmptyBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myEmptyBottomSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the user's vehicles from the local database in a new adapter each time the sheet
     * opens. The sheet also offers a way to add a vehicle.
     */
    private void showChooseVehicleSheet() {
        try {

            myChooseVehicleBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseVehicleBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseVehicleBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_details);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);
            myVehicleLV = (ListView) myChooseVehicleBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);

            RippleView aChooseVehicleAddRV = (RippleView) myChooseVehicleBSheet
                    .findViewById(R.id.screen_choose_vehicle_details_add_RV);
            ImageView aAddImg = (ImageView) myChooseVehicleBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_details_add_IMG);
            aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext,
                    R.color.dark_grey, R.drawable.icon_add));
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext,
                    getVehicleList());
            myVehicleLV.setAdapter(myPkuVehicleListAdapter);
            myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId, String aMakeName, String aYear) {
                    myChooseVehicleBSheet.onBackPressed();
                    String aVehicleNumber = ((TextView) aView).getText().toString();

                    myChooseVehicleTXT.setText("");
                    // The label has the form "make - model ( number,year )"; make Alpha, model
                    // Beta, number 123 and year 2010 give "Alpha - Beta ( 123,2010 )".
                    myChooseVehicleTXT.setText(aMakeName + " - " + myPrefs.getModelName() + " ( " + aVehicleNumber +"," +aYear +" )");
                    myPrefs.setTyreVehicleNo(myChooseVehicleTXT.getText().toString());
                    setServReqModelId(myPrefs.getModelId());
                    setServReqVehicleId(aVehicleId);

                    // A different vehicle sets the back-press and car-change flags and saves the
                    // new ids before getBundleDetails reads them. It then trims the back stack
                    // (three entries when rescheduling, two otherwise) and reopens tyre selection
                    // for that vehicle.
                    if(!myPrefs.getTyreVehicleId().equals(aVehicleId)){
                        myPrefs.setTyreBackPressBoolean(true);
                        myPrefs.setTyreCarChangeService(true);
                        myPrefs.setTyreVehicleId(aVehicleId);
                        myPrefs.setTyreModelId(myPrefs.getModelId());
                        if(myPrefs.isTyreRescheduled()){
                            myFragmentManager.clearLastThreeFragment();
                        }else {
                            myFragmentManager.clearLastTwoFragment();
                        }
                        myFragmentManager.updateContent(new PKUSelectTyreFragment(), PKUSelectTyreFragment.TAG,
                                getBundleDetails());
                    }
                    // The ids are written again so that they are also current when the same
                    // vehicle was picked again.
                    myPrefs.setTyreVehicleId(aVehicleId);
                    myPrefs.setTyreModelId(myPrefs.getModelId());
                    // The fee is queried again only when a service id is known.
                    if (getServReqServiceId().length() > 0) {
                        sendTyreFee();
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
            myChooseVehicleBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseVehicleBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves for tyre selection after the pin moves, with the same flags and back-stack trimming
     * as a vehicle change. plotLocation calls it after it has saved the new coordinates and
     * getAddress has saved the city, which getBundleDetails then reads.
     */
    private void CallTyreScreen() {
        myPrefs.setTyreBackPressBoolean(true);
        myPrefs.setTyreCarChangeService(true);
        if(myPrefs.isTyreRescheduled()){
            myFragmentManager.clearLastThreeFragment();
        }else {
            myFragmentManager.clearLastTwoFragment();
        }
            myFragmentManager.updateContent(new PKUSelectTyreFragment(), PKUSelectTyreFragment.TAG,
                    getBundleDetails());
    }

    /**
     * Builds the arguments for the tyre-selection screen. The vehicle and model ids, city and
     * coordinates come from preferences. The chosen vehicle record is parsed from its Gson JSON to
     * form vehicle_no as make, a space, then model.
     */
    private Bundle getBundleDetails(){
        String aDetailStr = myPrefs
                .getChosenUserVehicleInfo();
        AddVehicleInfo aVehicleInfo = new Gson().fromJson(
                aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
        // Clears the show-service-detail flag in preferences before the bundle is built.
        myPrefs.setShowServcieDetail(false);
        Bundle aBundle = new Bundle();
        aBundle.putString("vehicle_id", myPrefs.getTyreVehicleId());
        aBundle.putString("service_id", getServReqServiceId());
        aBundle.putString("model_id", myPrefs.getTyreModelId());
        aBundle.putString("city", myPrefs.getTyreCityName());
        aBundle.putString("latitude", myPrefs.getTyreLatitue());
        aBundle.putString("longitude", myPrefs.getTyreLongitude());
        aBundle.putString("vehicle_no", aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
        return aBundle;
    }

    /**
     * After a vehicle is added, an open empty-vehicle sheet is swapped for the chooser. The
     * chooser's adapter is then refreshed from the database.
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
     * Add-vehicle form: number, brand, model, year, engine type and gear type. Brand and model
     * open their own sheets, and year opens a number picker. Submitting validates the form, copies
     * it into myVehicleInfo and sends it with VehicleDetailAsync.
     */
    private void showAddVehicleSheet() {
        try {
            myAddVehicleBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myAddVehicleBottomSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myAddVehicleBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myAddVehicleBottomSheet.setContentView(R.layout.bottom_sheet_add_vehicle_details);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myAddVehicleBottomSheet
                    .findViewById(R.id.bottom_sheet_add_vehicle_details_outside_LAY);
            RippleView aAddVehicleBackRV = (RippleView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_back_RV);
            RippleView aVehicleMakeRV = (RippleView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_make_RV);
            RippleView aVehicleModelRV = (RippleView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_model_RV);
            RippleView aVehicleYearRV = (RippleView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_year_RV);

            myAddVehicleNumberEDT = (EditText) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_no_EDT);
            myAddVehicleMakeTXT = (TextView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_make_TXT);
            myAddVehicleModelTXT = (TextView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_model_TXT);
            myAddVehicleYearTXT = (TextView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_vehicle_year_TXT);
            RippleView aAddVehicleRV = (RippleView) myAddVehicleBottomSheet
                    .findViewById(R.id.screen_add_vehicle_details_add_vehicle_RV);
            RadioGroup aEngineTypeRG = (RadioGroup) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_enginetype_RG);
            RadioGroup aGearTypeRG = (RadioGroup) myAddVehicleBottomSheet.findViewById(R.id.screen_add_vehicle_details_geartype_RG);

            // Tapping outside closes this sheet and the empty and chooser sheets under it, and
            // clears the bottom-sheet brand id.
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
                    // Models depend on the brand, so the model sheet opens only once a
                    // bottom-sheet brand id is stored.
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
                    // getVehicleDetails must run before the task starts, because the task sends
                    // myVehicleInfo as it stands when doInBackground runs.
                    if (validationAddVehicles()) {
                        myPrefs.putBottomSheetBrandId("");
                        getVehicleDetails();
                        if (PKUHelper.CheckInternet(myContext)) {
                            myVehicleDetailAsync = new VehicleDetailAsync();
                            myVehicleDetailAsync.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection",
                                    myContext);
                        }
                    }
                }
            };

            // Engine type: petrol is "1" and diesel is "2". Gear type below: automatic is "1" and
            // manual is "2".
            aEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            // The attributes are set again after show so that the bottom gravity takes effect.
            aWindow.setAttributes(aWlp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Brand chooser. Its list uses the brand adapter built at setup, and that adapter's click
     * listener comes from createListeners. The adapter is attached only when the database has
     * brands; otherwise the list is empty.
     */
    private void showChooseBrandSheet() {
        try {
            myChooseBrandBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseBrandBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseBrandBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseBrandBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_brand);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseBrandBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_brand_outside_LAY);
            myVehicleLV = (ListView) myChooseBrandBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_brand_LV);

            RippleView aChooseVehicleBackRV = (RippleView) myChooseBrandBSheet
                    .findViewById(R.id.screen_choose_vehicle_brand_back_RV);
            if (getVehicleServiceBrandList() != null && getVehicleServiceBrandList().size() > 0) {
                myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
            }

            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping outside closes the brand sheet and every sheet beneath it, and
                    // clears the bottom-sheet brand id.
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
            myChooseBrandBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseBrandBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Model chooser for the brand id saved in preferences. A fresh adapter is built when models
     * exist. The click listener is then set on whichever adapter the field holds; if there are no
     * models, that is the adapter built at setup.
     */
    private void showChooseModelSheet() {
        try {
            myChooseModelBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseModelBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseModelBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseModelBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_model);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseModelBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_model_outside_LAY);
            myVehicleLV = (ListView) myChooseModelBSheet
                    .findViewById(R.id.bottom_sheet_choose_vehicle_model_LV);

            RippleView aChooseVehicleBackRV = (RippleView) myChooseModelBSheet
                    .findViewById(R.id.screen_choose_vehicle_model_back_RV);
            if (getVehicleServiceModelList() != null && getVehicleServiceModelList().size() > 0) {
                myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext,
                        getVehicleServiceModelList(), "MODEL");
                myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
            }
            myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aTag) {
                    // A picked model closes this sheet and fills the model text of the add form.
                    myChooseModelBSheet.onBackPressed();
                    String aVehicleModel = ((TextView) aView).getText().toString();
                    myAddVehicleModelTXT.setText("");
                    myAddVehicleModelTXT.setText(aVehicleModel);

                }
            });

            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping outside closes the model sheet and every sheet beneath it, and
                    // clears the bottom-sheet brand id.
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
            myChooseModelBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseModelBSheet.show();
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the add form into myVehicleInfo. The number and year are trimmed text from the form,
     * the model and brand ids come from preferences, and the engine and gear codes come from the
     * radio groups. The user id comes from the local database.
     */
    private void getVehicleDetails() {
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
     * true shows the fee and time area and the proceed button, and resets the pickup time to its
     * default. false hides both.
     */
    public void setFeeDetailsLay(boolean aStatus){
        try{
            if(aStatus){
                myLinearLayout.setVisibility(View.VISIBLE);
                myProceedBTN.setVisibility(View.VISIBLE);
                setDefault();
            }else{
                myLinearLayout.setVisibility(View.GONE);
                myProceedBTN.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * All brands stored in the local database.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    /**
     * Models stored locally for the brand id saved in preferences.
     */
    private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
        return myDBHelper.getServiceModel(myPrefs.getBrandId());
    }

    /**
     * Year picker for the add form. The month picker in the shared layout is hidden. OK writes the
     * chosen year into the year text.
     */
    private void showExpiryDateDialog() {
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
            // The later setMaxValue replaces 2300, so the range runs from 1990 to the current
            // year, and the current year is the start value.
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
     * Checks the add form in order: number, brand, model, year, engine, gear. It shows the first
     * missing item and returns false, or returns true when all are present.
     */
    public boolean validationAddVehicles() {
        boolean aValid = false;
        if (myAddVehicleNumberEDT.getText().toString().equals("")) {
            PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
        } else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select a brand", myContext);
        } else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select a model", myContext);
        } else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
            PKUHelper.showAlertDialog("Please select year", myContext);
        } else if (myChosenEngineType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().
                    getString(R.string.label_validate_engine_type), myContext);
        } else if (myChosenGearType.equals("-1")) {
            PKUHelper.showAlertDialog(myContext.getResources().
                    getString(R.string.label_validate_gear_type), myContext);
        } else {
            aValid = true;
        }
        return aValid;
    }

    /**
     * Text of a view with surrounding whitespace trimmed, so a field holding only spaces counts as
     * empty.
     */
    private String getTextViewValue(TextView aTextView){
        String aValue =  aTextView.getText().toString().trim();
        return aValue;
    }
    /**
     * The user's vehicles as stored in the local database.
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    /**
     * Waits one second and then starts the permission and GPS path that leads to map setup.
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
     * Does not read GPS itself. It asks for permissions, and the granted callback checks GPS and
     * network before setting up the map.
     */
    private void checkGpsStatus() {
        try {
            askPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the map asynchronously. When it is ready, the loading dialog is dismissed and the pin
     * is plotted. The map settings are applied and the address fields are filled.
     */
    private void googleMapInitialize() {

        try {
            Log.e("Google Map", "Initializing");

            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    if (myDialog != null)
                        myDialog.dismiss();
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);

                    if (myGoogleMap != null) {
                        myGoogleMap.clear(); // clear old markers
                        // A reschedule or a changed car puts the pin back at the coordinates saved
                        // in preferences. Otherwise the pin goes to the GPS tracker's current
                        // position.
                        if(myPrefs.isTyreRescheduled()){
                            plotLocation(Double.parseDouble(myPrefs.getTyreUserCurrentLat()), Double.parseDouble(myPrefs.getTyreUserCurrentLon()));
                        }else {
                            if (myPrefs.isTyreCarChangeService()) {
                                plotLocation(Double.parseDouble(myPrefs.getTyreUserCurrentLat()), Double.parseDouble(myPrefs.getTyreUserCurrentLon()));
                            } else {
                                plotLocation(getFromLatitude(), getFromLongitude());
                            }
                        }
                        setGoogleMapSettings();
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                        myAddressLayTXT.setText(myCurrentMapAddressStr);
                    }
                    if (myGoogleMap == null) {
                        PKUHelper.showAlert(myContext,
                                "Sorry! unable to create map", ALERT_FAILURE, getAlertID());
                    }
                }
            });

        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Enables the my-location layer, the compass, gestures and the traffic layer, and hides the
     * zoom controls and the location button. Together with the map layer these need the location
     * permissions granted earlier.
     */
    private void setGoogleMapSettings() {
        try {
            myGoogleMap.setMyLocationEnabled(true);
            myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
            myGoogleMap.getUiSettings().setCompassEnabled(true);
            myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
            myGoogleMap.setTrafficEnabled(true); // to show traffic incidents
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the LatLng under the middle of the visible map. The far-right corner gives the width
     * as its x and the near-left corner gives the height as its y, so the screen centre is half of
     * each: a 1080 by 1920 view gives point (540, 960). It returns null if the map is not ready or
     * projection fails.
     */
    private LatLng getCenterLocation() {
        LatLng aCenterFromPoint = null;
        try {
            final VisibleRegion visibleRegion = myGoogleMap.getProjection().getVisibleRegion();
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
     * Moves the camera to the point at zoom 18, reverse-geocodes it and saves the coordinates in
     * fields and preferences. It shows the address and locks the address field. A latitude or
     * longitude of exactly 0 counts as no position, and nothing is done.
     */
    private void plotLocation(double aLatitude, double aLongitude) {

        if(aLatitude != 0 && aLongitude != 0) {
            try {
                myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude,
                        aLongitude), 18));

                // getAddress also saves the tyre latitude, longitude and city in preferences,
                // which getBundleDetails reads if CallTyreScreen follows.
                myCurrentMapAddressStr = getAddress(new LatLng(aLatitude,
                        aLongitude));

                setMyLatitude("" + aLatitude);
                setMyLongitude("" + aLongitude);
                myPrefs.setTyreUserCurrentLat("" + aLatitude);
                myPrefs.setTyreUserCurrentLon("" + aLongitude);
                Log.e("Address Mapping", myCurrentMapAddressStr);
                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                myAddressLayTXT.setText(myCurrentMapAddressStr);
                // The field stays locked, with no suggestions, until the search icon is tapped.
                myGpsAutoTXT.setAdapter(null);
                myGpsAutoTXT.setEnabled(false);

                myGpsTouchDialog.dismiss();
                // A hand-moved pin leaves this screen for tyre selection. The flag is reset so the
                // next plot from another source stays here.
                if(myLocationButtonBoolean) {
                    CallTyreScreen();
                    myLocationButtonBoolean = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                myGpsTouchDialog.dismiss();
            }
        }
    }
    /**
     * Reverse-geocodes one result into a display address and saves the city. The coordinates are
     * saved to preferences before the lookup, so they are stored even if the lookup fails. Any
     * failure, including an IOException that leaves the list null or an empty result, gives "".
     */
    private String getAddress(LatLng latLng) {
        String aCity, aState, aCountry, aAddress;
        try {
            List<Address> addresses = null;
            Geocoder geocoder;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                myPrefs.setTyreLatitude(""+latLng.latitude);
                myPrefs.setTyreLongitude(""+latLng.longitude);
                addresses = geocoder.getFromLocation(latLng.latitude,
                        latLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            aCity = addresses.get(0).getLocality();
            myPrefs.setTyreCityName(aCity);
            addresses.get(0).getAddressLine(0);
            aState = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(1), addresses.get(0).getAddressLine(2));
            aCountry = addresses.get(0).getCountryName();

            Log.e(TAG + ":ADDRESS -->", "" + ": City:" + aCity + ": State:"
                    + aState + ": Country:" + aCountry);
            aAddress = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(0), aState);
        } catch (Exception e) {
            aAddress = "";
            e.printStackTrace();
        }
        return aAddress;
    }

    /**
     * The GPS tracker's current latitude, used for the first plot of a new booking.
     */
    private double getFromLatitude() {

        return myGpsTracker.getLatitude();
    }
    private double getFromLongitude() {

        return  myGpsTracker.getLongitude();
    }

    /**
     * Handles a picked suggestion. The flag is set before geocoding so that plotting the chosen
     * address moves on to tyre selection.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        String aAddress = (String) adapterView.getItemAtPosition(position);
        myLocationButtonBoolean = true;
        getLatLonFromAddress(aAddress);
    }

    /**
     * ArrayAdapter whose items are the latest autocomplete descriptions. getCount and getItem read
     * resultList rather than the adapter's own storage, and an empty or unset list counts as 0
     * items.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context,
                                               int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList != null ? resultList.size() : 0;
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
                    if (constraint != null) {
                        ArrayList aResultList = autoComplete(constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = aResultList;
                        filterResults.count = aResultList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        resultList = (ArrayList) results.values;
                    }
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
     * Dialog that cannot be cancelled and is shown when the fee query finds no connection. "Go
     * back" only closes it, and "Retry" runs sendTyreFee again.
     */
    public void showAlertDialogTwoButton(final FragmentActivity aContext, String aTitle, String aMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Go back",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        })
                .setNegativeButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendTyreFee();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Discard prompt for a new booking. It cannot be cancelled, so the user must choose: "Skip"
     * closes the dialog and stays, and "Discard" pops this screen.
     */
    private void showDiscardPopupAlert(final FragmentActivity aContext, String aTitle, String aMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Skip",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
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
     * The user id comes from the local database, not from preferences.
     */
    private String getUserID() {
        return myDBHelper.getUserId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 199 restarts the permission and GPS path; a cancelled
        // result does nothing.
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
     * True only if the pickup is strictly later than now plus two hours. At 10:00 the bound is
     * 12:00, so 12:05 passes while 12:00 and 11:59 fail.
     */
    public boolean checkFromTime(String fromTime) {
        boolean  status = false;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 2);

        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd kk:mm:ss");

        try {

            Date aCurrentDate = calendar.getTime();
            // FromTime must be in yyyy-MM-dd HH:mm:ss. An empty or unparsable value throws here
            // and the method returns false, which validateRequest reports as the two-hour rule.
            Date aFromDate = aSimpleDateFormat.parse(fromTime);


            if (aFromDate.after(aCurrentDate)) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * True when the given yyyy-MM-dd time falls on today's date as DateUtils.isToday sees it. An
     * unparsable value gives false.
     */
    public boolean isCurrentDate(String fromTime) {
        boolean status = false;

        try {
            SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd kk:mm:ss");

            Date aFromDate = aSimpleDateFormat.parse(fromTime);
            if(DateUtils.isToday(aFromDate.getTime())){
                status = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }
    /**
     * Alert used for the pickup-time rule. Its OK button closes it and reopens the time picker, so
     * the user can correct the time straight away.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback once the requested permissions are granted. It hides the permission error and
     * builds a new GpsTracker so the GPS state is read fresh. With GPS on, it hides the error
     * layout and sets up the map if online. With GPS off, it dismisses the loading dialog and
     * shows the error layout.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.
                getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        myGpsTracker = new GpsTracker(myContext);
        if (myGpsTracker.getGpsStatus()) {
            PKUHelper.showErrorLayout(myContext, false);
            if (PKUNetworkUtil.isInternetOn(myContext))
                googleMapInitialize();

        } else {
            if (myDialog != null)
                myDialog.dismiss();
            PKUHelper.showErrorLayout(myContext, true);
        }
    }

    /**
     * Dismisses the loading dialog and shows the permission-denied layout in its place.
     */
    @Override
    public void permissionDenied() {

        try {
            if (myDialog != null)
                myDialog.dismiss();
            PKUHelper.showPermissionErrorLayout(myContext, myContext.
                    getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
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
     * Requests location, phone-state, call and storage permissions. The result arrives at
     * permissionGranted, permissionDenied or permissionForeverDenied.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the same six permissions that askPermission requests. When all are held, it hides the
     * permission error, prepares the views and schedules map setup. When any is missing, it
     * changes nothing.
     */
    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {

            if (!isPermissionsGranted(myContext, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                isGranted = false;
            } else {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.
                        getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
                setViews();
                SetUpMap();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.
                        getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
                setViews();
                SetUpMap();
            }
        }
    }

    public String getServReqVehicleId() {
        return myServReqVehicleId;
    }

    public void setServReqVehicleId(String myServReqVehicleId) {
        this.myServReqVehicleId = myServReqVehicleId;
    }

    public String getServReqModelId() {
        return myServReqModelId;
    }

    public void setServReqModelId(String aServReqModelId) { myServReqModelId = aServReqModelId;  }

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

    public void setServiceId(String serviceId) {
        this.SrviceId = serviceId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.VehicleNo = vehicleNo;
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

    /**
     * Called by setDefault, the picker listener and the reschedule path, so FromTime follows the
     * pickup label.
     */
    public void setFromTime(String fromTime) {
        // Stores the pickup in the form checkFromTime and the request expect (yyyy-MM-dd
        // HH:mm:ss). If conversion throws, FromTime becomes "" and the request can never pass
        // validation until a new time is set.
        String aTime = "";
        try{
            aTime = PKUHelper.convertIntoDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
        }catch(Exception e){
            e.printStackTrace();
        }
        this.FromTime = aTime;
    }

    public String getTyreId() {
        return TyreId;
    }

    public void setTyreId(String tyreId) {
        this.TyreId = tyreId;
    }

    public String getTyrePrice() {
        return TyrePrice;
    }

    public void setTyrePrice(String tyrePrice) {
        this.TyrePrice = tyrePrice;
    }

    private String getCurrentMapAddressStr(){
        return myCurrentMapAddressStr;
    }

    /**
     * Loads the user's vehicles from the server. On response code "1" the local vehicle table is
     * emptied and refilled, so it matches the server. Afterwards the chooser or the empty-vehicle
     * sheet opens, depending on what the database holds.
     */
    private class getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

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
                    // The table is emptied only after a successful response; on any other code the
                    // local vehicles stay as they were.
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
            // The sheet is chosen from the database after the refresh. A failed call still shows
            // the chooser if older vehicles are stored locally.
            if (getVehicleList().size() > 0) {
                showChooseVehicleSheet();
            } else {
                showEmptyVehicleSheet();
            }
        }
    }
    /**
     * Sends the vehicle from the add form. On success it stores the returned vehicle locally,
     * closes the form and refreshes the chooser. The server's message is shown in either case.
     */
    private class VehicleDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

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
            // myReturnValues stays null when the web call threw in the background, and then
            // nothing is shown.
            if (myReturnValues == null)
                return;
            if (myReturnValues.getResponseCode().equals("1")) {
                if (myAddVehicleBottomSheet.isShowing())
                    myAddVehicleBottomSheet.onBackPressed();
                updateVehicleList();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * Asks the server for the total price of the current tyre and quantity, then shows it and
     * saves it as the tyre fee.
     */
    private class GetTyrePriceAsynTask extends
            AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        public GetTyrePriceAsynTask() {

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

            // onPreExecute runs on the UI thread before doInBackground, so the default quantity of
            // "1" is in place before the query reads it.
            if(myTyreQuantity.equals("")){
                myTyreQuantity = "1";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getTyreQuantityInfo(getTyreId(), myTyreQuantity);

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
                // On success the total is shown with the rupee label and saved as the fee that
                // validateRequest requires. On failure the fee shows "***" and the saved fee is
                // cleared, which blocks sending until a later query succeeds.
                if (myReturnValues.getResponseCode().equals("1")) {
                    myVisitFeeLAY.setVisibility(View.VISIBLE);
                    TyreInfo aTyreInfo = myReturnValues.getMyTyreInfo();
                    myVisitFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                            + " " + aTyreInfo.getQTYTyreTotalPrice());

                    myPrefs.setTyreFee(aTyreInfo.getQTYTyreTotalPrice());
                } else {
                    myVisitFeeTXT.setText("***");
                    myPrefs.setTyreFee("");
                    myVisitFeeFailedMsg = myReturnValues.getResponseMessage();
                }
                // The tyre is recorded as a viewed product after both outcomes, with quantity 1
                // and the fee as it was just saved; after a failure that fee is "".
                PKUHelper.viewedProductBO(storeProductLocal("Tyres", myPrefs.getTyreServiceId(), myPrefs.getTyreName(),
                        myPrefs.getTyreId(), myPrefs.getTyreName(), myPrefs.getTyreImage(), "",
                        1, myPrefs.getTyreFee(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the new or rescheduled tyre request. On success it saves the request details, clears
     * the promo and wallet values, opens the status screen and builds the cart.
     */
    private class SendTyreRequestTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null)
                myDialog.dismiss();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog cancels this task too, so onPostExecute will
                    // not run.
                    mySendTyreRequestTask.cancel(true);
                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                    // The quantity is saved before the call so that a later reschedule can restore
                    // it. A reschedule uses a different web call that also sends the saved request
                    // id.
                    myPrefs.setTyreQTY(myTyreQuantity);
                    if(myPrefs.isTyreRescheduled()){
                        myReturnValues = myWebservice.sendTyreRescheduleRequest(getUserID(), getMyLatitude(), getMyLongitude(),
                                getServReqVehicleId(), myPrefs.getTyreServiceId(), getTyreId(), myTyreQuantity, myCurrentMapAddressStr, myPrefs.getTyreCityName(), getPickUpDate(), myPrefs.getTyreRequestId());
                    }else{
                        myReturnValues = myWebservice.sendTyreRequest(getUserID(), getMyLatitude(), getMyLongitude(),
                                getServReqVehicleId(), myPrefs.getTyreServiceId(), getTyreId(), myTyreQuantity, myCurrentMapAddressStr, myPrefs.getTyreCityName(), getPickUpDate());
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
                    if(!myPrefs.isTyreRescheduled()) {
                        // For a new request, the server's request time is saved in "dd MMM, hh.mm
                        // a" form, converted from yyyy-MM-dd kk:mm:ss, along with the new request
                        // id. A reschedule keeps the values it already has.
                        myPrefs.setTyreRequestTime(PKUHelper.convertIntoDateFormat(myReturnValues.getTyreRequestTime(),
                                "dd MMM, hh.mm a", "yyyy-MM-dd kk:mm:ss"));
                        myPrefs.setTyreRequestId(myReturnValues.getTyreRequestId());
                    }
                    // Clears the promo code, discount, wallet amount and promo status so that the
                    // next booking starts without them.
                    myPrefs.setTyerPromoDiscount("");
                    myPrefs.setTyerPromoCode("");
                    myPrefs.setTyerWalletAmt("");
                    myPrefs.setTyerPromoStatus(false);

                    myPrefs.putTyreClearBoolean(true);
                    myPrefs.setTyreAcceptingType("");
                    myPrefs.setTyreRequestAddress(getCurrentMapAddressStr());
                    myPrefs.setTyreCurrentVehicleDetails(myPrefs.getChosenUserVehicleInfo());
                    // The status screen opens only if a request id is stored. Otherwise the screen
                    // stays here while the cart is still built below.
                    if(myPrefs.getTyreRequestId().length()>0) {
                        myFragmentManager.updateContent(new PKUTyreStatusFragment(), PKUTyreStatusFragment.TAG, null);
                    }
                    // A new cart is created with the fee as both of its amounts, then the tyre is
                    // added as one product at that fee. The reschedule flag is passed to the
                    // helper.
                    PKUBranoZaSingletonCart.getInstance().createCartBO(myPrefs.getTyreFee(), myPrefs.getTyreFee());
                    PKUHelper.addProductToCartBO(storeProductLocal("Tyres", myPrefs.getTyreServiceId(), myPrefs.getTyreName(),
                            myPrefs.getTyreId(), myPrefs.getTyreName(), myPrefs.getTyreImage(), "",
                            1, myPrefs.getTyreFee(), ""), PKUBranoZaSingletonCart.
                            getInstance().getCartBO(), myPrefs.isTyreRescheduled());
                } else {

                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
