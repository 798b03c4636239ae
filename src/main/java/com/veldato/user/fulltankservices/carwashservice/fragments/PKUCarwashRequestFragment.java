/*
 * Runs a car wash booking screen: a map picks the pickup spot, bottom-sheet dialogs pick or add a
 * vehicle, a date-time picker sets the pickup time, and the proceed button posts the booking or
 * reschedule. onResume checks permissions and, after a one-second delay, asks for them again; the
 * grant callback loads the map. The map's ready callback and each drag release go through
 * plotLocation, which reverse-geocodes the spot and then runs getBundle to settle the vehicle and
 * service ids and fetch the visit fee. Four AsyncTasks do the network work, and preferences carry
 * booking state between screens.
 */
package com.veldato.user.fulltankservices.carwashservice.fragments;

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
import com.veldato.user.activities.PKUSubscribeActivity;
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
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKUWashRequestBackPress;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.Registration;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.models.VisitFeeInfo;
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

/*
* This Fragment is to display the map. It allows the items to be zoomed and panned around by user.
* */
public class PKUCarwashRequestFragment extends PKUWashRequestBackPress implements PermissionResult,PKURefreshListener, PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, AdapterView.OnItemClickListener,PKUConstantValues {

    private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    public static String TAG = PKUCarwashRequestFragment.class.getSimpleName().toString();
    /**
     * Assigned in createListeners and attached in setListeners, so createListeners must run first
     * or setListeners would attach nulls.
     */
    private RippleView.OnRippleCompleteListener myCancelButtonListener, myChooseVehicleListener, myGpsImageListener, myProceedButtonListener;
    private RippleView myChooseVehicleRV, myCancelBTN, myPickUpTimeRV, mySubscriptionRV;
    /**
     * Progress dialog used only by GetVisitFeeTask. It is kept apart from myDialog, which the
     * other tasks dismiss and replace, and destroyNetworkCall dismisses it.
     */
    private ProgressLoading myLoadingDialog;
    private RippleView myProceedBTN;
    private RMFragmentManager myFragmentManager;
    /**
     * Host activity, set first in classAndWidgetInitialise. Every dialog, preference store, helper
     * and adapter in this class is built on it.
     */
    private FragmentActivity myContext;
    /**
     * Null until onMapReady fires. getCenterLocation, plotLocation and setGoogleMapSettings use it
     * inside try blocks, so an early call only logs a stack trace.
     */
    private GoogleMap myGoogleMap;
    /**
     * The address comes from reverse geocoding in plotLocation. Latitude and longitude hold the
     * text of the last plotted point and stay empty until a fix is plotted, which validateRequest
     * and sendVisitFee test. The three request ids are filled by getBundle, setDefaultValues or a
     * vehicle pick.
     */
    private String myCurrentMapAddressStr = "", myServReqVehicleId = "", myServReqModelId = "", myServReqServiceId = "", myLatitude = "", myLongitude = "";
    /**
     * Preference store that holds the booking state read and written across this screen, the
     * subscription screen and the status screen.
     */
    private PKUPreference myPrefs;
    /**
     * Bottom-sheet dialogs, rebuilt on every show. Outside taps on a nested sheet also close the
     * sheets beneath it.
     */
    private Dialog myEmptyBottomSheet, myChooseVehicleBSheet, myAddVehicleBottomSheet, myChooseBrandBSheet, myChooseModelBSheet;
    private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
    /**
     * Kept so destroyNetworkCall can cancel the task while it is running.
     */
    private getUserVehicleDetailAsync myUserVehicleDetailAsync;
    /**
     * The brand adapter is built once. The model adapter is rebuilt in showChooseModelSheet
     * whenever the model list for the stored brand id is non-empty.
     */
    private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter, myVehicleServiceModelListAdapter;
    /**
     * Shared by the vehicle, brand and model sheets. It points at the list view of whichever of
     * those sheets was opened last.
     */
    private ListView myVehicleLV ;
    /**
     * Filled by getVehicleDetails from the add-vehicle form, then sent by VehicleDetailAsync.
     */
    private AddVehicleInfo myVehicleInfo;
    private TextView myAddVehicleMakeTXT, myAddVehicleModelTXT, myAddVehicleYearTXT, myChooseVehicleTXT;
    private EditText myAddVehicleNumberEDT;
    private PKUDBHelper myDBHelper;
    /**
     * Kept so destroyNetworkCall can cancel the task while it is running.
     */
    private VehicleDetailAsync myVehicleDetailAsync;
    /**
     * Replaced in permissionGranted, so GPS status and fixes are read from a tracker made after
     * the permission check.
     */
    private GpsTracker myGpsTracker;
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * Held as a field because the dialog's positive callback is built before the picker view is
     * looked up, and the callback reads the value from here.
     */
    private NumberPicker yearPicker;
    /**
     * myGpsTouchDialog is a non-cancellable spinner shown while a map release is geocoded.
     * myDialog is the spinner shared by setViews and three of the tasks, each of which dismisses
     * the old one before replacing it.
     */
    private ProgressLoading myGpsTouchDialog, myDialog;
    /**
     * "-1" means no radio button chosen yet, and validationAddVehicles rejects it. The radio
     * listeners set petrol or auto to "1" and diesel or manual to "2".
     */
    private String myChosenEngineType = "-1", myChosenGearType = "-1";
    private TextView myAddressLayTXT;
    private TouchableWrapper.OnTouchListener myMapTouchListener;
    private ImageView myGpsImageIMG, mySearchImg;
    private RippleView  myGpsImageRV;
    private PKUSupportMapFragment  myMapFragment;
    private RelativeLayout  myMapLAY,myVisitFeeLAY;
    private AutoCompleteTextView  myGpsAutoTXT;
    /**
     * Kept so destroyNetworkCall can cancel the task while it is running.
     */
    private SendCarwashRequestTask mySendCarwashRequestTask;
    /**
     * Kept so destroyNetworkCall can cancel the task while it is running.
     */
    private GetVisitFeeTask myGetVisitFeeTask;
    private TextView myVisitFeeTXT,myPickUpTimeTXT,myToolBarTitleTXT,mySaveUptoTXT;
    /**
     * Last failure message from GetVisitFeeTask. validateVisitFee shows it when proceeding is
     * blocked because no fee is stored.
     */
    private String myVisitFeeFailedMsg = "";
    /**
     * Pickup time in display form. SendCarwashRequestTask saves it to preferences on success, and
     * the reschedule path later reads it back.
     */
    private String myCarwashPickupTime ="";
    private LinearLayout myLinearLayout;

    Registration myRegistrationInfo;

    /**
     * FromTime holds the pickup in "yyyy-MM-dd HH:mm:ss"; setFromTime fills it.
     */
    String SrviceId = "", VehicleNo = "", FromTime = "", ToTime = "";

    /**
     * Inflates the layout and wires the screen. The map, permissions and fee fetch start later,
     * from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.screen_fragment_carwash_request, container, false);
        try {
            // Must run first, since every later step reads the helpers and views it assigns. If it
            // throws, the error is only printed.
            classAndWidgetInitialise(rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listener objects must exist before setListeners attaches them to the buttons and the map
        // wrapper.
        createListeners();
        setListeners();
        // Shows the choice layout and the proceed button and, through setDefault, seeds the pickup
        // time text and FromTime.
        setFeeDetailsLay(true);
        // Adds the map layout to the side menu's ignored views, so drags on the map are left to
        // the map.
        setIgnoredView();
        return rootView;
    }

    /**
     * Sets the title, the subscription button, the fee layout and the vehicle info to carry, based
     * on the reschedule flag and the subscription value. Runs on every resume once permissions are
     * granted.
     */
    private void setViews(){

        try{
            // Reschedule: the subscription button is hidden, and the fee layout is hidden only for
            // subscription value "1". The vehicle info is restored from the booking being
            // rescheduled.
            if (myPrefs.isCarwashRescheduled()){
                mySubscriptionRV.setVisibility(View.GONE);
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_reschedule));
                if (myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")) {
                    myVisitFeeLAY.setVisibility(View.GONE);
                }
                myPrefs.setChosenUserVehicleInfo(myPrefs.getCurrentCarwashVehicleDetails());
            }else {
                // New booking: "1" hides the subscription button and the fee layout, and "2" shows
                // both. Any other value leaves their visibility unchanged.
                if (myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")) {
                    mySubscriptionRV.setVisibility(View.GONE);
                    myVisitFeeLAY.setVisibility(View.GONE);
                }else if (myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("2")) {
                    mySubscriptionRV.setVisibility(View.VISIBLE);
                    myVisitFeeLAY.setVisibility(View.VISIBLE);
                }
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.label_car_wash_header));
                // Appends the stored discount, so a discount of "20" shows as the label followed
                // by " 20%".
                mySaveUptoTXT.setText(myContext.getResources().getString(R.string.label_subscription_save_upto) +" "+myPrefs.getCarwashDiscount()+"%");
                myPrefs.setChosenUserVehicleInfo(myPrefs.getChosenDefaultUserVehicleInfo());
            }
            // With GPS on, a cancellable spinner covers the wait for the map. onMapReady,
            // permissionGranted with GPS off, and permissionDenied dismiss it.
            if (myGpsTracker.getGpsStatus()) {
                // Dismissed before the field is overwritten, so the old spinner is not left
                // showing with no reference to it.
                if (myDialog != null){
                    myDialog.dismiss();
                }
                myDialog = new ProgressLoading(myContext);
                myDialog.show();
                myDialog.setCancellable(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tap handler for the no-internet layout (setTapListener(this)). With GPS on it reruns the
     * permission and map path; otherwise it opens the GPS settings alert.
     */
    @Override
    public void onRefreshLayoutClick() {
        try{
            if (myGpsTracker.getGpsStatus()) {
                checkGpsStatus();
            } else {
                myGpsTracker.showSettingsAlert();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the helpers, adapters and view references. The list adapters are filled from the
     * local database at this point, before any server fetch.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            myNoInternetConnection.setTapListener(this);
            myDBHelper = new PKUDBHelper(myContext);
            // Starts with the vehicles already in the local database. showChooseVehicleSheet
            // replaces this adapter each time it opens.
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceBrandList(), "MAKE");
            // Built with the brand id stored at creation time; showChooseModelSheet rebuilds it
            // for the brand stored when that sheet opens.
            myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
            myVehicleInfo = new AddVehicleInfo();


            myMapLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_request_map_LAY);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_cancel_BTN_RV);
            myProceedBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_help_BTN_RV);
            myGpsAutoTXT= (AutoCompleteTextView)rootView.findViewById(R.id.screen_fragment_carwash_request_map_GPS_TXT_TextView);
            myAddressLayTXT= (TextView)rootView.findViewById(R.id.screen_fragment_carwash_request_address_bar_TXT);
            myGpsImageIMG= (ImageView) rootView.findViewById(R.id.screen_fragment_carwash_request_GPS_IMG_ImageView);
            myGpsImageRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_GPS_IMG_RV);
            myChooseVehicleRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_choose_vehicle_BTN_RV);
            myChooseVehicleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_request_choose_vehicle_TXT);
            mySearchImg = (ImageView) rootView.findViewById(R.id.screen_fragment_carwash_request_map_search_IMG);
            myRegistrationInfo = new Registration();
            myVisitFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_request_visit_fee_TXT);
            myVisitFeeLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_request_visit_fee_LAY);
            myLinearLayout = (LinearLayout) rootView.findViewById(R.id.screen_fragment_carwash_request_Choose_LAY);
            myPickUpTimeRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_pick_up_time_BTN_RV);
            myPickUpTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_request_pick_up_time_TXT);
            mySubscriptionRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_request_subscription_BTN_RV);
            myToolBarTitleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_request_toolbar_title);
            mySaveUptoTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_request_save_upto_TXT);

        } catch (Exception aError) {

            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }


    }

    private void setIgnoredView() {
        // Uses the static side menu from the home fragment, so the home fragment must have set it
        // up before this screen is shown.
        PKUHomeFragment.getResideMenu().addIgnoredView(myMapLAY);
    }

    /**
     * Seeds the pickup time. For a reschedule it uses the stored pickup; otherwise it uses now
     * plus 2 hours 5 minutes. At 10:00, the default 12:05 PM clears checkFromTime's 12:00 bound by
     * five minutes, so waiting more than about five minutes before proceeding makes the default
     * fail.
     */
    public void setDefault() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 2);
            cal.add(Calendar.MINUTE, 5);
            // Display pattern shared with the picker listener and pickupDateTimePicker.
            // getPickUpDate and setFromTime convert from this pattern, so the three places must
            // stay in step.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            final String aDate = format.format(cal.getTime());

            if (myPrefs.isCarwashRescheduled()) {
                // The stored pickup was saved from myCarwashPickupTime in the same display
                // pattern, so it parses like a freshly picked time.
                myPickUpTimeTXT.setText(getReschedulePickUpDate());
                myCarwashPickupTime = getReschedulePickUpDate();
                setFromTime(getReschedulePickUpDate());
            } else {
                myPickUpTimeTXT.setText(aDate);
                myCarwashPickupTime = aDate;
                setFromTime(aDate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the picked date. It writes the display text, the raw display string and the
     * server-format FromTime together, so all three stay consistent.
     */
    private SlideDateTimeListener myListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date aDate) {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEE, dd MMM yyyy");
            final String aDateStr = format.format(aDate);
            // The text shown is the only source getPickUpDate reads when building request and fee
            // calls.
            myPickUpTimeTXT.setText(aDateStr);
            myCarwashPickupTime = aDateStr;
            setFromTime(aDateStr);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }

    };

    /**
     * Opens the picker at the currently shown time. Empty text opens it at now minus two hours.
     * Text that fails to parse opens no picker.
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
                // Calendar.HOUR shifts by hours the same way HOUR_OF_DAY does here, so this is
                // simply two hours back from now.
                calendar.add(Calendar.HOUR, -2);
                showDatePicker(calendar.getTime());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public void showDatePicker(Date aDate) {
        try {
            Calendar myCalendar = Calendar.getInstance();
            // Uses the activity's support fragment manager, so the picker is attached to the
            // activity rather than to this fragment.
            new SlideDateTimePicker.Builder(myContext.getSupportFragmentManager())
                    .setListener(myListener)
                    .setInitialDate(aDate)
                    .build()
                    .show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Attaches the listeners built by createListeners. The map fragment comes from the child
     * fragment manager, and its touch wrapper reports releases to myMapTouchListener.
     */
    private void setListeners() {

        try {
            myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_carwash_request_result_MAP);
            myMapFragment.setTouchListener(myMapTouchListener);

            myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
            myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
            myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
            myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);

            // Suggestions come from autoComplete through the adapter's filter. A chosen suggestion
            // reaches this fragment's onItemClick.
            myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
            myGpsAutoTXT.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createListeners(){
        try{
            // Only the release matters. A drag ends in onRelease, which re-centres the pickup on
            // the middle of the visible map.
            myMapTouchListener = new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {

                }

                @Override
                public void onRelease() {

                    try {
                        if(getCenterLocation() != null) {
                            // The non-cancellable spinner is dismissed inside plotLocation on its
                            // geocoding path. The centre is recomputed from the projection on each
                            // getCenterLocation call.
                            myGpsTouchDialog.show();
                            plotLocation(getCenterLocation().latitude, getCenterLocation().longitude);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The GPS icon restarts the permission path, whose grant callback re-initialises the
            // map at the tracker's current fix.
            myGpsImageListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    checkGpsStatus();
                }
            };

            // A reschedule leaves the screen at once. A new booking asks for confirmation first.
            myCancelButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (myPrefs.isCarwashRescheduled()) {
                        myFragmentManager.backPress();
                    } else {
                        showDiscardPopupAlert(myContext, "Discard Booking?", getResources().getString(R.string.breakdown_send_request_discard));
                    }
                }
            };

            myProceedButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // With GPS off, nothing is validated and the settings alert is shown instead.
                    if (myGpsTracker.getGpsStatus()) {
                        // && short-circuits, so the fee check and its alert run only when every
                        // request check passes.
                        if (validateRequest() && validateVisitFee()) {
                            mySendCarwashRequestTask = new SendCarwashRequestTask();
                            mySendCarwashRequestTask.execute();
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
                    // With no stored user id, the start screen is opened instead of the vehicle
                    // sheet, with a bundle naming the calling screen.
                    if (aUserId.equals("")) {
                        aBundle.putString("name", "ROAD_SEND_REQUEST_SCREEN");
                        myFragmentManager.updateContent(new PKUGetStartedHomeFragment(), PKUGetStartedHomeFragment.TAG, aBundle);
                    } else {
                        selectVehicle();
                    }

                }
            };

            mySearchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // plotLocation disables this box and removes its adapter after each placement.
                    // This icon turns search back on with an empty box and a fresh adapter.
                    myGpsAutoTXT.setEnabled(true);
                    myGpsAutoTXT.setText("");
                    myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext, R.layout.screen_fragment_roadside_help_list_item));
                }
            });

            myVehicleServiceBrandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aTag) {
                    // Closes the brand sheet first, then writes the brand and clears the model,
                    // since a model picked for another brand no longer applies.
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

            // Opens the subscription screen. When this fragment resumes, checkPermissionGranted
            // looks at isFromSubscriptionScreen to decide whether to pop fragments or rebuild the
            // screen.
            mySubscriptionRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    Intent aSubscriptionIntent = new Intent(getActivity(), PKUSubscribeActivity.class);
                    getActivity().startActivity(aSubscriptionIntent);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Blocks the request only when no fee is stored and the subscription value is not "1". After a
     * failed fee fetch the fee is "", so proceeding shows that fetch's failure message.
     */
    private boolean validateVisitFee() {
        boolean aResult = true;
        if (myPrefs.getCarwashServiceFee().length() == 0 &&!myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")) {
            PKUHelper.showAlertDialog(myVisitFeeFailedMsg,myContext);
            aResult = false;
        }
        return aResult;
    }

    /**
     * Runs after every plotLocation, so each map move passes through here. Ids from the arguments
     * are used only for a new booking whose vehicle was not changed in the sheet; otherwise the
     * stored values apply. Ends with a fee fetch when GPS is on.
     */
    private void getBundle(){
        try
        {
            Bundle aBundle = getArguments();
            if(aBundle != null)
            {
                setServReqServiceId(aBundle.getString("CarWashServiceId"));
                setServReqVehicleId(aBundle.getString("CarWashVehicleId"));
                setServReqModelId(aBundle.getString("CarWashModelId"));
                setVehicleNo(aBundle.getString("CarWashVehicleNo"));
                if (!myPrefs.isCarwashRescheduled()) {
                    // The vehicle-changed flag is set by a sheet pick and cleared on discard and
                    // on a successful request, so a picked vehicle survives the map moves that
                    // rerun this method.
                    if (!myPrefs.isCarwashVehicleChanged()) {
                        myPrefs.setCarwashVehicleId(getServReqVehicleId());
                        myPrefs.setCarwashModelId(getServReqModelId());
                        myPrefs.setCarwashVehicleNo(getVehicleNo());
                        myChooseVehicleTXT.setText(getVehicleNo());
                    }else {
                        setDefaultValues();
                    }
                }else {
                    setDefaultValues();
                }
            }else {
                setDefaultValues();
            }
            // A fee is requested on each pass with GPS on, so each map drag also costs a network
            // call and a spinner.
            if(myGpsTracker.getGpsStatus()) {
                sendVisitFee();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the request ids and vehicle label from preferences. It also reruns setDefault through
     * setFeeDetailsLay, so the pickup time goes back to its default or stored reschedule value
     * whenever this path runs.
     */
    private void setDefaultValues(){
        setFeeDetailsLay(true);
        setServReqServiceId(myPrefs.getCarwashServiceId());
        setServReqVehicleId(myPrefs.getCarwashVehicleId());
        setServReqModelId(myPrefs.getCarwashModelId());
        setVehicleNo(myPrefs.getCarwashVehicleNo());
        myChooseVehicleTXT.setText(myPrefs.getCarwashVehicleNo());
    }

    /**
     * Skipped entirely for subscription value "1". Offline, it shows a dialog whose Retry calls
     * this method again. With no plotted latitude it asks the user to move the map.
     */
    private void sendVisitFee()
    {
        try{
            if (!myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")) {
                if (PKUHelper.checkInternet(myContext)) {
                    if(getMyLatitude().length()==0){

                        PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
                    }else {
                        myGetVisitFeeTask = new GetVisitFeeTask();
                        myGetVisitFeeTask.execute();
                    }
                } else {
                    showAlertDialogTwoButton(myContext, getResources().getString(R.string.app_name),"Oops!! It seems you are not\nconnected to internet");
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume re-checks permissions, which rebuilds the views and restarts the delayed map
        // setup when they are granted.
        super.onResume();
        try{
            checkPermissionGranted();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void onBackPressed() {
        myContext.onBackPressed();

    }

    /**
     * Removes the map fragment if the activity's framework fragment manager holds one under the
     * map id, then stops running tasks and closes dialogs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MapFragment aMapFragment = (MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.screen_fragment_carwash_request_result_MAP);
            if (aMapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment)
                        .commit();
            }
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RUNNING tasks are cancelled; a PENDING task is left alone. cancel(true) interrupts
     * doInBackground, and a cancelled AsyncTask runs onCancelled instead of onPostExecute, so the
     * handlers below do not touch the torn-down view.
     */
    public void destroyNetworkCall() {
        try {
            if (myVehicleDetailAsync != null && myVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING)
                myVehicleDetailAsync.cancel(true);
            if (myGetVisitFeeTask != null && myGetVisitFeeTask.getStatus() == AsyncTask.Status.RUNNING)
                myGetVisitFeeTask.cancel(true);
            if (mySendCarwashRequestTask != null && mySendCarwashRequestTask.getStatus() == AsyncTask.Status.RUNNING)
                mySendCarwashRequestTask.cancel(true);
            if (myUserVehicleDetailAsync != null && myUserVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING)
                myUserVehicleDetailAsync.cancel(true);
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
     * Forward-geocodes the chosen suggestion and takes the first match. An empty result throws on
     * get(0), which is caught, leaving the map and fields as they were.
     */
    private void getLatLonFromAddress(String aAddress) {
        try {

            List<Address> address = new Geocoder(myContext, Locale.getDefault()).getFromLocationName(aAddress, 1);

            double aLongitude = address.get(0).getLongitude();
            double aLatitude = address.get(0).getLatitude();
            // Clears overlays before plotLocation re-centres, reverse-geocodes and reruns
            // getBundle for the new spot.
            myGoogleMap.clear();
            plotLocation(aLatitude, aLongitude);

            // Replaces the reverse-geocoded text in both boxes with the suggestion text.
            // myCurrentMapAddressStr keeps the geocoded form, and that is what the request sends.
            myGpsAutoTXT.setText(aAddress);
            myAddressLayTXT.setText(aAddress);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void backPress() {
        if(!myGpsTracker.getGpsStatus())
        {
          myFragmentManager.backPress();
        } else {
            if (myPrefs.isCarwashRescheduled()) {
                myFragmentManager.backPress();
            } else
            {
            showDiscardPopupAlert(myContext, "Discard Booking?", getResources().getString(R.string.breakdown_send_request_discard));}
        }
    }

    /**
     * Converts the shown time to the server pattern, so "02:15 PM, ..." becomes "... 14:15:00".
     * Both the fee call and the request call read the pickup from here.
     */
    public String getPickUpDate() {
        return PKUHelper.convertIntoDateFormat(myPickUpTimeTXT.getText().toString(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy");
        }
    public String getReschedulePickUpDate() {
       // Display-format pickup saved by a successful request, used when rescheduling.
       return myPrefs.getCarwashPickupTime();
    }

    /**
     * Builds the product record for the car wash service, saves it to preferences and returns it.
     * The record is returned even if saving threw, since the catch only prints the error.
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
            myPrefs.putBOCarWashProductInfo(aPkuBoProduct);
        }catch (Exception e){
            e.printStackTrace();
        }
        return aPkuBoProduct;
    }

    /**
     * Checks run in order, and the first failure shows its alert and returns false: internet,
     * plotted latitude, geocoded address, chosen vehicle, then a pickup later than now plus two
     * hours. The time failure uses the local showAlertDialog, whose OK reopens the picker.
     */
    private  boolean validateRequest(){
        boolean aResult = false;
        if(!PKUUtil.CheckInternet(myContext))
        {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } else if(getMyLatitude().length() ==0) {
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        }else if(myCurrentMapAddressStr.length()==0){
            PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.", myContext);
        } else if(getServReqVehicleId().length()==0){
            PKUHelper.showAlertDialog("Please select a vehicle and try again", myContext);
        } else if(checkFromTime(getFromTime())){
            aResult = true;
        } else {
                showAlertDialog("Pickup time must be alteast two hours away from now", myContext);
        }
        return aResult;
    }

    /**
     * Container id that PKUHelper.showAlert uses for the map-creation failure banner.
     */
    private int getAlertID()
    {
        return R.id.screen_fragment_carwash_request_LAY_alert;
    }

    /**
     * Uses locally stored vehicles first. With none stored it fetches them when online, and
     * offline nothing happens.
     */
    private void selectVehicle()
    {
        try{
            if(getVehicleList().size()>0) {
                showChooseVehicleSheet();
            } else {
                if(PKUHelper.checkInternet(myContext)) {
                    myUserVehicleDetailAsync = new getUserVehicleDetailAsync();
                    myUserVehicleDetailAsync.execute();
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Bottom-anchored sheet shown when the user has no vehicles. Its add button clears the stored
     * model name, brand name and brand id before opening the add form, so earlier picks do not
     * carry over.
     */
    private void showEmptyVehicleSheet() {

        try{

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
            // A colour of 0 is fully transparent, so only the sheet layout's own drawing shows.
            myEmptyBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myEmptyBottomSheet.show();
            // The gravity is written into the attributes fetched before show and applied
            // afterwards, which is what places the sheet at the bottom.
            aWindow.setAttributes(aWlp);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Lists vehicles from the local database with a fresh adapter each time. Picking one closes
     * the sheet, stores the vehicle id and model id, marks the vehicle as changed, and refetches
     * the fee when a service id is known.
     */
    private void showChooseVehicleSheet() {

        try{

            myChooseVehicleBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseVehicleBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseVehicleBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_details);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);
            myVehicleLV = (ListView) myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);
            RippleView aChooseVehicleAddRV = (RippleView) myChooseVehicleBSheet.findViewById(R.id.screen_choose_vehicle_details_add_RV);
            ImageView aAddImg = (ImageView)myChooseVehicleBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_details_add_IMG) ;
            aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext, R.color.dark_grey, R.drawable.icon_add));
            myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(myContext, getVehicleList());
            myVehicleLV.setAdapter(myPkuVehicleListAdapter);
            myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId, String aMakeName, String aYear) {

                    myChooseVehicleBSheet.onBackPressed();
                    String aVehicleNumber = ((TextView)aView).getText().toString();
                    myChooseVehicleTXT.setText("");
                    // Builds the label from the make, the stored model name, the number and the
                    // year: make X, model Y, number N1 and year 2015 give "X - Y ( N1,2015 )".
                    myChooseVehicleTXT.setText(aMakeName + " - " + myPrefs.getModelName() + " ( "+aVehicleNumber+","+aYear+" )");
                    // The whole label, not just the number, is saved as the vehicle number, and
                    // setDefaultValues later shows it as the vehicle text.
                    myPrefs.setCarwashVehicleNo(myChooseVehicleTXT.getText().toString());
                    setServReqModelId(myPrefs.getModelId());
                    myPrefs.setCarwashVehicleId(aVehicleId);
                    setServReqVehicleId(aVehicleId);
                    // Makes later getBundle runs keep this pick instead of the argument ids.
                    myPrefs.putCarwashVehicleChanged(true);
                    myPrefs.setCarwashModelId(myPrefs.getModelId());
                    // A fee needs a service id, so the fee call is skipped until getBundle or
                    // setDefaultValues has set one.
                    if(getServReqServiceId().length() > 0){
                        sendVisitFee();
                    }
                }
            });

            // The outer layout fills the area around the sheet, so a tap there cancels it.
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

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Called after a vehicle is added. If the empty-vehicle sheet is showing, it is swapped for
     * the choose sheet, then the list adapter is refilled from the database.
     */
    private void updateVehicleList(){
        try{
            if(myEmptyBottomSheet!=null) {
                if (myEmptyBottomSheet.isShowing()) {
                    myEmptyBottomSheet.dismiss();
                    showChooseVehicleSheet();
                }
            }
            // If the choose sheet was never opened, this refills the adapter created at
            // initialisation, which no list view is showing.
            myPkuVehicleListAdapter.updateVehicleList(getVehicleList());

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds the add-vehicle form. Its view fields are reassigned on every show, and the
     * validators and getVehicleDetails read whichever form was built last.
     */
    private void showAddVehicleSheet() {
        try{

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

            // An outside tap closes the whole stack of sheets and clears the bottom-sheet brand id
            // that gates the model picker.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPrefs.putBottomSheetBrandId("");
                    myAddVehicleBottomSheet.cancel();
                    if(myEmptyBottomSheet!=null) {
                        myEmptyBottomSheet.dismiss();
                    }
                    if(myChooseVehicleBSheet!=null){
                        myChooseVehicleBSheet.dismiss();
                    }
                }
            });
            RippleView.OnRippleCompleteListener aAddVehicleBackListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Back clears the brand id gate and closes only this sheet, leaving any sheet
                    // beneath it open.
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
                    // The model picker opens only after a brand has set the bottom-sheet brand id.
                    if(myPrefs.getBottomSheetBrandId().length() > 0){
                    showChooseModelSheet();
                    }else {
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
                    // Validation comes first. The brand id gate is then cleared, the form is
                    // copied into myVehicleInfo, and the copy is sent only when online.
                    if (validationAddVehicles()) {
                        myPrefs.putBottomSheetBrandId("");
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
                    // Radio ids map to codes: petrol and auto give "1", diesel and manual give
                    // "2".
                    if (checkedId == R.id.screen_add_vehicle_details_petrol_RB) {
                        myChosenEngineType = "1";
                    } else if (checkedId ==
                        R.id.screen_add_vehicle_details_diesel_RB) {
                        myChosenEngineType = "2";
                    }
                }
            });
            aGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.screen_add_vehicle_details_auto_RB) {
                        myChosenGearType = "1";
                    } else if (checkedId ==
                        R.id.screen_add_vehicle_details_manual_RB) {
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

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists brands from the local database. The adapter is attached only when that list is
     * non-empty; otherwise the sheet shows an empty list.
     */
    private void showChooseBrandSheet() {
        try{

            myChooseBrandBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseBrandBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseBrandBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseBrandBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_brand);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_outside_LAY);
            myVehicleLV = (ListView) myChooseBrandBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_brand_LV);
            RippleView aChooseVehicleBackRV = (RippleView) myChooseBrandBSheet.findViewById(R.id.screen_choose_vehicle_brand_back_RV);

            if (getVehicleServiceBrandList() != null && getVehicleServiceBrandList().size() >0){
            myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
            }

            // The outside tap closes the brand sheet, the add form and the sheets beneath, and
            // clears the brand id gate.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myChooseBrandBSheet.cancel();
                    myPrefs.putBottomSheetBrandId("");
                    if (myAddVehicleBottomSheet != null) {
                        myAddVehicleBottomSheet.cancel();
                    }
                    if(myEmptyBottomSheet!=null) {
                        myEmptyBottomSheet.dismiss();
                    }
                    if(myChooseVehicleBSheet!=null){
                        myChooseVehicleBSheet.dismiss();
                    }
                }
            });
            // Back closes only the brand sheet, returning to the add form.
            RippleView.OnRippleCompleteListener aChooseVehicleBackListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myChooseBrandBSheet.onBackPressed() ;
                }
            };
            aChooseVehicleBackRV.setOnRippleCompleteListener(aChooseVehicleBackListener);
            myChooseBrandBSheet.setCanceledOnTouchOutside(true);
            myChooseBrandBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseBrandBSheet.show();
            aWindow.setAttributes(aWlp);

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Lists models for the brand id in preferences. When that list is empty no adapter is
     * attached, and the listener below goes onto the previous model adapter.
     */
    private void showChooseModelSheet() {
        try{

            myChooseModelBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseModelBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseModelBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseModelBSheet.setContentView(R.layout.bottom_sheet_choose_vehicle_model);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseModelBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_model_outside_LAY);
            myVehicleLV = (ListView) myChooseModelBSheet.findViewById(R.id.bottom_sheet_choose_vehicle_model_LV);
            RippleView aChooseVehicleBackRV = (RippleView) myChooseModelBSheet.findViewById(R.id.screen_choose_vehicle_model_back_RV);

            if (getVehicleServiceModelList() != null && getVehicleServiceModelList().size() >0) {
                // Rebuilt here so the list reflects the brand stored now, not the one stored when
                // the fragment was created.
                myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(myContext, getVehicleServiceModelList(), "MODEL");
                myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
            }
            myVehicleServiceModelListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aTag) {
                    // Closes the model sheet before writing the picked model name into the add
                    // form.
                    myChooseModelBSheet.onBackPressed();
                    String aVehicleModel = ((TextView) aView).getText().toString();
                    myAddVehicleModelTXT.setText("");
                    myAddVehicleModelTXT.setText(aVehicleModel);
                }
            });

            // The outside tap closes the model sheet, the add form and the sheets beneath, and
            // clears the brand id gate.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myChooseModelBSheet.cancel();
                    myPrefs.putBottomSheetBrandId("");
                    if (myAddVehicleBottomSheet != null) {
                        myAddVehicleBottomSheet.cancel();
                    }
                    if(myEmptyBottomSheet!=null) {
                        myEmptyBottomSheet.dismiss();
                    }
                    if(myChooseVehicleBSheet!=null){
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
            myChooseModelBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myChooseModelBSheet.show();
            aWindow.setAttributes(aWlp);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Fetches the user's vehicles from the server into the local table, then opens the choose
     * sheet or the empty sheet depending on what the table holds.
     */
    private class  getUserVehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        public getUserVehicleDetailAsync() {

        }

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
                    // The table is emptied before storing, so the server list replaces the stored
                    // rows instead of being added to them. On any other response code the table is
                    // left unchanged.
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
            // Reads the database whether or not the fetch succeeded, so a failed fetch with no
            // stored rows shows the empty sheet.
            if(getVehicleList().size()>0) {
                showChooseVehicleSheet();
            } else {
                showEmptyVehicleSheet();
            }
        }
    }

    /**
     * Posts the vehicle from the add form. When the response code is "1" it stores the returned
     * vehicle locally, closes the form and refreshes the list.
     */
    private class VehicleDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        public VehicleDetailAsync() {

        }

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
            // A null result means the call threw in doInBackground, so an internet alert is shown
            // and the rest is skipped.
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                if(myAddVehicleBottomSheet.isShowing()) {
                    myAddVehicleBottomSheet.onBackPressed();
                }
                // Refreshes the list before the server message is shown, so the new vehicle
                // appears behind the alert.
                updateVehicleList() ;
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Copies the form into myVehicleInfo. Brand and model ids come from preferences rather than
     * the form text, and the number and year are trimmed.
     */
    private void getVehicleDetails() {
        try
        {
            myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText().toString().trim());
            myVehicleInfo.setVehicleUserId(getUserID());
            myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
            myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
            myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
            myVehicleInfo.setEngineType(myChosenEngineType);
            myVehicleInfo.setGearType(myChosenGearType);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * true shows the choice layout and proceed button and resets the pickup time through
     * setDefault; false only hides them.
     */
    public void setFeeDetailsLay(boolean aStatus){
        try{
            if (aStatus){
                myLinearLayout.setVisibility(View.VISIBLE);
                myProceedBTN.setVisibility(View.VISIBLE);
                setDefault();
            }else {
                myLinearLayout.setVisibility(View.GONE);
                myProceedBTN.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
        // Models are filtered by the brand id in preferences, so the result changes as soon as a
        // brand pick updates it.
        return myDBHelper.getServiceModel(myPrefs.getBrandId());
    }

    /**
     * Year dialog. The month picker is hidden, the year range runs from 1990 to the current year,
     * and it starts at the current year. OK writes the bare number, such as "2015", into the year
     * text.
     */
    private void showExpiryDateDialog() {
        try{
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
        /* month picker number pickers min and max value */
            monthPicker.setVisibility(View.GONE);
            Calendar cal = Calendar.getInstance();
            // The month picker is hidden, so these values never reach the form.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        /* year picker number pickers min and max value */
            yearPicker.setMaxValue(2100 + 200);
            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(1990);
            // Replaces the wider maximum set above, so no year after the current one can be
            // picked.
            yearPicker.setMaxValue(year);
            yearPicker.setValue(year);
            dialog.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Checks the add form in order: number, brand, model, year, engine type, gear type. The first
     * empty one shows its alert and returns false.
     */
    public  boolean validationAddVehicles() {
        boolean aResult = false;

        if(myAddVehicleNumberEDT.getText().toString().equals(""))
        {
            PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
        }
        else if (getTextViewValue(myAddVehicleMakeTXT).equals(""))
        {
            PKUHelper.showAlertDialog("Please select a brand", myContext);
        }
        else if(getTextViewValue(myAddVehicleModelTXT).equals(""))
        {
            PKUHelper.showAlertDialog("Please select a model", myContext);
        }
        else if(getTextViewValue(myAddVehicleYearTXT).equals(""))
        {
            PKUHelper.showAlertDialog("Please select year", myContext);
        }
        else if(myChosenEngineType.equals("-1"))
        {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_engine_type), myContext);
        }
        else if(myChosenGearType.equals("-1"))
        {
            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.label_validate_gear_type), myContext);
        } else {
            aResult = true;
        }
        return aResult;
    }

    /* Returns TextView value
	 * */
    private String getTextViewValue(TextView aTextView) {
        // Trimmed, so a field holding only spaces counts as empty in the validators.
        String aValue = aTextView.getText().toString().trim();
        return aValue;
    }

    /**
     * Rows from the local vehicle table. Whether it is empty decides which sheet opens.
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    /**
     * Waits one second before starting the permission path, which leads to map set-up. The Handler
     * is created on the thread running onResume.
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
     * Only requests the permissions. The library's PermissionResult callbacks on this fragment
     * decide what happens next.
     */
    private void checkGpsStatus(){
        try {
            askPermission();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Loads the map asynchronously. When it is ready, the spinner is dismissed and the map is
     * cleared and centred on the stored coordinates for a reschedule or the GPS fix for a new
     * booking. Settings are then applied and the address boxes filled.
     */
    private void googleMapInitialize() {
        try
        {
            Log.e("Google Map", "Initializing");
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    if (myDialog != null)
                        myDialog.dismiss();
                    myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();

                        if (myPrefs.isCarwashRescheduled()) {
                            // Uses the coordinates plotLocation saved for this booking, so a
                            // reschedule opens at the booked spot.
                            plotLocation(Double.parseDouble(myPrefs.getCarwashUserCurrentLat()), Double.parseDouble(myPrefs.getCarwashUserCurrentLon()));
                        } else {
                            plotLocation(getFromLatitude(), getFromLongitude());
                        }
                        setGoogleMapSettings();
                        myGpsAutoTXT.setText(myCurrentMapAddressStr);
                        myAddressLayTXT.setText(myCurrentMapAddressStr);
                    }
                    if (myGoogleMap == null) {
                        PKUHelper.showAlert(myContext, "Sorry! unable to create map", PKUCommonValues.ALERT_FAILURE, getAlertID());
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Shows the blue my-location layer but hides its button; the GPS icon in the layout does that
     * job. Enabling the layer needs location permission, and any exception here is caught.
     */
    private void setGoogleMapSettings() {
        try {
            myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
            myGoogleMap.getUiSettings().setCompassEnabled(true);
            myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
            myGoogleMap.setTrafficEnabled(true);
            myGoogleMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * farRight is the top-right corner and nearLeft the bottom-left, so their x and y give the
     * map's pixel width and height. Halving them gives the centre: a 1080 by 1920 map yields pixel
     * (540, 960), which is projected back to a LatLng. Returns null if the map is not ready.
     */
    private LatLng getCenterLocation() {
        LatLng aCenterFromPoint = null;
        try{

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
     * A latitude or longitude of exactly 0 is treated as no fix and goes straight to getBundle.
     * Otherwise the camera moves to zoom 18, the point is reverse-geocoded, stored as text and in
     * preferences, and the search box is locked. getBundle runs in finally either way.
     */
    private void plotLocation(double aLatitude, double aLongitude) {
        if (aLatitude != 0 && aLongitude != 0) {
            try {

                myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18));
                myCurrentMapAddressStr =   getAddress(new LatLng(aLatitude, aLongitude));
                setMyLatitude(""+aLatitude);
                setMyLongitude(""+aLongitude);
                // Saved so a later reschedule can centre on this spot in onMapReady.
                myPrefs.setCarwashUserCurrentLat(""+aLatitude);
                myPrefs.setCarwashUserCurrentLon(""+aLongitude);
                Log.e("Address Mapping", myCurrentMapAddressStr);
                myGpsAutoTXT.setText(myCurrentMapAddressStr);
                myAddressLayTXT.setText(myCurrentMapAddressStr);
                // Removing the adapter stops the address text set above from starting a suggestion
                // lookup; the search icon restores it.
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

    /**
     * Reverse-geocodes to the first result. Its locality is stored as the city, which the fee and
     * request calls send. An IO failure or an empty result leads to the outer catch, which returns
     * "" and leaves the stored city unchanged.
     */
    private String getAddress(LatLng latLng) {
        String aAddress ;
        try{
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());

            try {
                addresses = geocoder.getFromLocation(
                        latLng.latitude,
                        latLng.longitude,
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String aCity = addresses.get(0).getLocality();
            myPrefs.setCarwashCityName(aCity);
            String aAddress0 = addresses.get(0).getAddressLine(0);
            // Built only for the log line below.
            String aState = addresses.get(0).getAddressLine(1) + ", " + addresses.get(0).getAddressLine(2);
            String aCountry = addresses.get(0).getCountryName();

            Log.e(TAG+":ADDRESS -->", ": City:" + aCity + ": State:" + aState + ": Country:" + aCountry);

            aAddress = aAddress0;
            for (int i = 1; i <= 2; i++) {
                if (addresses.get(0).getAddressLine(i) != null) {
                    aAddress += ", " + addresses.get(0).getAddressLine(i);
                }
            }
        }catch (Exception e){
            aAddress = "";
            e.printStackTrace();
        }
        return aAddress;
    }

    private double getFromLatitude() {
        // Read from the tracker replaced in permissionGranted.
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     * Handles a picked suggestion by forward-geocoding its text and plotting the result.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        String aAddressStr = (String) adapterView.getItemAtPosition(position);
        getLatLonFromAddress(aAddressStr);
    }

    /**
     * Called from the filter's worker thread. It fetches Places autocomplete JSON restricted to
     * the country code in the query and returns each prediction's description. It returns null on
     * a URL or connection error, and null or a partial list when the JSON is malformed.
     */
    public static ArrayList autoComplete(String input) {
        ArrayList aResultList = null;

        HttpURLConnection aConn = null;
        StringBuilder aJsonResults = new StringBuilder();
        try {
            // URL-encodes the typed text, so "main st" is sent as "main+st".
            String aInputParam = "&input=" + URLEncoder.encode(input, "utf8");
            URL aUrl = new URL(GOOGLE_API_URL + "/maps/api/place/autocomplete/json?key=YOUR_API_KEY&components=country:in"+ aInputParam);
            aConn = (HttpURLConnection) aUrl.openConnection();
            InputStreamReader in = new InputStreamReader(aConn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads the whole body in 1024-char chunks until read returns -1.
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
            // Runs on every exit path, including the early returns above.
            if (aConn != null) {
                aConn.disconnect();
            }
        }

        try {
            JSONObject aResultJsonObj = new JSONObject(aJsonResults.toString());
            JSONArray aPredsJsonArray = aResultJsonObj.getJSONArray("predictions");
            // With two predictions the list holds their two description strings in server order.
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
     * Autocomplete adapter whose filter replaces the whole result list with the server's
     * suggestions on each query.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;
        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }
        @Override
        public int getCount() {
            // Zero while no results have arrived or the last query failed.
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
                    // A null constraint returns empty results, with null values and a count of 0.
                    if (constraint != null) {
                        ArrayList aList = autoComplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = aList;
                        filterResults.count = aList == null ? 0 : aList.size();
                    }
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty or failed query invalidates the list instead of notifying a change,
                    // which hides the dropdown.
                    resultList = results == null ? null : (ArrayList) results.values;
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
     * Non-cancellable offline dialog. "Go back" only dismisses it, while "Retry" calls
     * sendVisitFee, which shows this dialog again if still offline.
     */
    public void showAlertDialogTwoButton(FragmentActivity aContext, String aTitle, String aMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Go back", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        sendVisitFee();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * "Skip" keeps the booking. "Discard" clears the vehicle-changed flag, so the next booking
     * starts from argument or stored ids, and then leaves the screen.
     */
    private void showDiscardPopupAlert(FragmentActivity aContext, String aTitle, String aMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("Skip", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Discard", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        myPrefs.putCarwashVehicleChanged(false);
                        myFragmentManager.backPress();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the visit fee for the plotted point, the pickup time in server form, the stored
     * city, the vehicle id and the service id. A fee is shown and stored on success; on failure
     * the fee is cleared so validateVisitFee blocks proceeding. Either way a product view is
     * recorded.
     */
    private class GetVisitFeeTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        public GetVisitFeeTask(){}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myLoadingDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myLoadingDialog.show();
            // The empty cancel listener means cancelling the spinner does not stop the fee call.
            myLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.getCarwashPricingInfo(getMyLatitude(), getMyLongitude(), getPickUpDate(), myPrefs.getCarwashCityName(), getServReqVehicleId(), getServReqServiceId());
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
                    // The null check covers a call that threw in doInBackground.
                    if (myReturnValues != null && myReturnValues.getResponseCode().equals("1")) {
                        myVisitFeeLAY.setVisibility(View.VISIBLE);
                        final VisitFeeInfo aVisitFeeInfo = myReturnValues.getMyVisitFeeInfo();
                        // Shows the currency label from resources, a space, then the service cost.
                        myVisitFeeTXT.setText(getResources().getString(R.string.label_rupee) + " " +aVisitFeeInfo.getServiceCost());
                        myPrefs.setCarwashServiceFee(aVisitFeeInfo.getServiceCost());
                    }else {
                        String aMessage = myReturnValues == null ? "Please check your Internet connection" : myReturnValues.getResponseMessage();
                        PKUHelper.showAlertDialog(aMessage,myContext);
                        myVisitFeeTXT.setText("***");
                        // An empty fee is what validateVisitFee tests, together with the saved
                        // message.
                        myPrefs.setCarwashServiceFee("");
                        myVisitFeeFailedMsg = aMessage;
                    }

                // Runs on both branches, so a failed fetch records the product with an empty
                // price.
                PKUHelper.viewedProductBO(storeProductLocal("Carwash",myPrefs.getCWServiceId() , myPrefs.getCarwashServiceName(), myPrefs.getCarwashServiceId(), myPrefs.getCarwashServiceName(), myPrefs.getCarwashServiceImage(), "", 1, myPrefs.getCarwashServiceFee(), ""));

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts a new booking or a reschedule. On success it saves the booking state, resets the
     * payment and promo preferences, opens the status screen when a request id exists, and builds
     * the cart with the fee.
     */
    private class SendCarwashRequestTask extends AsyncTask<Void, Void, Void> {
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
            // Cancelling the spinner cancels this task, so onPostExecute does not run for it.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendCarwashRequestTask.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // "0" is sent unless the subscription value is "1", in which case the stored
                // subscription id goes out.
                String aSubscriptionId = "0";
                if (myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")){
                    aSubscriptionId = myPrefs.getSubscriptionId();
                }

                if(myPrefs.isCarwashRescheduled ()) {
                    // The reschedule call also carries the stored request id of the booking being
                    // changed.
                    myReturnValues = myWebservice.sendCarwashRescheduleRequest(getUserID(), getMyLatitude(), getMyLongitude(), getServReqVehicleId(), myPrefs.getServiceId(), getServReqServiceId(), myPrefs.getOTPPhoneNumber(), myCurrentMapAddressStr, myPrefs.getCarwashCityName(),aSubscriptionId,getPickUpDate(),myPrefs.getCarwashRequestId());
                } else {
                    myReturnValues = myWebservice.sendCarwashRequest(getUserID(), getMyLatitude(), getMyLongitude(), getServReqVehicleId(), myPrefs.getServiceId(), getServReqServiceId(), myPrefs.getOTPPhoneNumber(), myCurrentMapAddressStr, myPrefs.getCarwashCityName(),aSubscriptionId,getPickUpDate());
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

            try
            {
                if(myReturnValues.getResponseCode().equals("1"))
                {
                    // Saved so a later reschedule starts from this pickup time.
                    myPrefs.setCarwashPickupTime(myCarwashPickupTime);

                    if(!myPrefs.isCarwashRescheduled()) {
                        // Only a new booking stores the server's request time and id; a reschedule
                        // keeps the ones it already has. The time is converted from "yyyy-MM-dd
                        // kk:mm:ss" to "dd MMM, hh.mm a", so a 14:05:00 time part becomes "02.05
                        // PM".
                        myPrefs.setCarwashRequestTime(PKUHelper.convertIntoDateFormat(myReturnValues.getMyCarwashRequestTime(), "dd MMM, hh.mm a", "yyyy-MM-dd kk:mm:ss"));
                        myPrefs.setCarwashRequestId(myReturnValues.getCarwashRequestId());
                    }

                        // Resets promo, wallet, payment and accepting state, and clears the
                        // vehicle-changed flag, so the next booking starts clean.
                        myPrefs.setCarPromoDiscount("");
                        myPrefs.setCarwashPromoCode("");
                        myPrefs.setCarwashWalletAmt("");
                        myPrefs.setCarwashPaymentReceivedBoolean(false);
                        myPrefs.setCarwashPromoStatus(false);
                        myPrefs.putCarwashVehicleChanged(false);
                        myPrefs.setCarwashAcceptingType("");
                        myPrefs.setCarwashRequestAddress(getCurrentMapAddressStr());
                        myPrefs.setCurrentCarwashVehicleDetails(myPrefs.getChosenUserVehicleInfo());
                        // The status screen opens only when a request id is stored.
                        if (myPrefs.getCarwashRequestId().length() > 0) {
                            myFragmentManager.updateContent(new PKUCarwashStatusFragment(),PKUCarwashStatusFragment.TAG,null);
                        }
                        // The stored fee is passed as both cart amounts, then the car wash product
                        // is added with the reschedule flag.
                        PKUBranoZaSingletonCart.getInstance().createCartBO(myPrefs.getCarwashServiceFee(),myPrefs.getCarwashServiceFee());
                        PKUHelper.addProductToCartBO(storeProductLocal("Carwash", myPrefs.getCWServiceId(), myPrefs.getCarwashServiceName(), myPrefs.getCarwashServiceId(), myPrefs.getCarwashServiceName(), myPrefs.getCarwashServiceImage(), "", 1, myPrefs.getCarwashServiceFee(), ""), PKUBranoZaSingletonCart.getInstance().getCartBO(), myPrefs.isCarwashRescheduled());
                }else {

                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),  myContext);
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Read from the local database; the choose-vehicle button checks the preference user id
     * instead.
     */
    private String getUserID() {
        return myDBHelper.getUserId();
    }

    /**
     * Request code 199 with RESULT_OK restarts the permission and map path; any other code or
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 199:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        checkGpsStatus();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Accepts a pickup only if it is strictly later than now plus two hours. The value is parsed
     * with "yyyy-MM-dd kk:mm:ss", which also reads the HH hours setFromTime writes. At 10:00:40
     * the bound is 12:00:40, so a 12:00 pickup fails and 12:01 passes. An empty or unparsable
     * value returns false.
     */
    public boolean checkFromTime(String aFromTime){
       boolean aStatus = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR,2);
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date aCurrentDate = calendar.getTime();
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);
            if(aFromDate.after(aCurrentDate)){
                aStatus = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * True when the pickup falls on the device's current day. An unparsable value returns false.
     */
    public boolean isCurrentDate(String aFromTime){
       boolean aStatus = false;
        try {
            SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);
            if(DateUtils.isToday(aFromDate.getTime())){
                aStatus = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * Local alert used for a pickup that is too early. Its OK reopens the date-time picker so a
     * new time can be chosen.
     */
    public void showAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(PKUHelper.getAppName(aContext))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        myGpsTracker = new GpsTracker(myContext);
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

    @Override
    public void permissionDenied() {
        try {
            if (myDialog != null) {
                myDialog.dismiss();
            }
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
        }catch (Resources.NotFoundException aE){
            aE.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {

    }

    /**
     * Requests all six permissions through the helper library. Its result arrives in
     * permissionGranted, permissionDenied or permissionForeverDenied on this fragment.
     */
    public void askPermission() {
        try {
            String[] aPermissionStr= {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_PHONE_STATE","android.permission.CALL_PHONE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
            askCompactPermissions(aPermissionStr,this);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Checks the same six permissions without prompting. The finally block updates the layout even
     * if the check throws, in which case it counts as not granted. Coming back from the
     * subscription screen pops two fragments instead of rebuilding this one.
     */
    public void checkPermissionGranted() {

        boolean isGranted = false;
        try {
            String[] aPermissionStr= {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_PHONE_STATE","android.permission.CALL_PHONE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
            if (isPermissionsGranted(myContext, aPermissionStr)) {
                isGranted = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
                if(myPrefs.isFromSubscriptionScreen()){
                    myFragmentManager.clearLastTwoFragment();
                } else {
                    setViews();
                    SetUpMap();
                }
            } else {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
            }
        }
    }

    /**
     * Empty until getBundle, setDefaultValues or a vehicle pick sets it; validateRequest rejects
     * an empty value.
     */
    public String getServReqVehicleId() {
        return myServReqVehicleId;
    }

    public void setServReqVehicleId(String myServReqVehicleId) {
        this.myServReqVehicleId = myServReqVehicleId;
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

    public void setServReqServiceId(String aServReqServiceId) {
        myServReqServiceId = aServReqServiceId;
    }

    /**
     * Text of the last plotted latitude, empty until plotLocation succeeds, which sendVisitFee and
     * validateRequest test.
     */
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
        SrviceId = aServiceId;
    }

    /**
     * Holds the vehicle label text, which a sheet pick sets to the full make, model, number and
     * year string.
     */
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
        ToTime = toTime;
    }

    public String getFromTime() {
        return FromTime;
    }

    /**
     * Stores the pickup in the server pattern "yyyy-MM-dd HH:mm:ss", converted from the on-screen
     * "hh:mm a, EEE, dd MMM yyyy". A displayed "02:15 PM" gives a "14:15:00" time part, and 12:30
     * AM gives "00:30:00" on the same day, which checkFromTime's kk pattern reads back. If the
     * conversion throws, FromTime becomes "" and checkFromTime rejects it.
     */
    public void setFromTime(String fromTime) {
        String aTime = "";
        try {
            aTime = PKUHelper.convertIntoDateFormat(fromTime,"yyyy-MM-dd HH:mm:ss","hh:mm a, EEE, dd MMM yyyy");
        }catch (Exception e){
            e.printStackTrace();
        }
        FromTime = aTime;
    }

    /**
     * Sent with the request and saved as the booking address on success.
     */
    private String getCurrentMapAddressStr(){
        return myCurrentMapAddressStr;
    }
}
