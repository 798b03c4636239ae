/*
 * Runs the status screen of a roadside breakdown request. It renders the request stored in
 * preferences according to its stage code, shows the user and the mechanic on a Google map, and
 * sends cancellation, promo, wallet and payment calls. Data enters as a stored JSON detail string
 * that refersh parses and loadValues renders; this happens once the map is ready and again on each
 * "BreakdownFilter" broadcast. Mechanic positions arrive as text through onLocationReceive and are
 * drawn on a red trail, with a throttle. Preferences hold the shared state: the stage renderer,
 * the cost panel and the promo and wallet tasks all read and rewrite the same stored values, and
 * each of those tasks calls refersh afterwards. Network calls run as AsyncTasks that share one
 * progress dialog, and an online payment passes from the hashing task to the PayU activity, then
 * to onActivityResult, then to the payment-details task.
 */
package com.veldato.user.fulltankservices.breakdownservice.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.PKUBreakdownService;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.alert.PKMWalletAlert;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKURoadstatusBackPress;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUGetDirectionValues;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUBreakdownLocationPreference;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.signalR.PKUStartReceiveLocation;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Besides the constant interfaces, it implements three callback interfaces. PermissionResult
 * receives the outcome of the CALL_PHONE request, PKURefreshListener receives taps on the
 * no-internet layout, and PKUStartReceiveLocation.LocationListener receives mechanic positions as
 * "lat#lon#bearing" text.
 */
public class PKURoadsideStatusFragment extends PKURoadstatusBackPress implements
        PermissionResult, PKUCommonValues, PKUBundleTags, PKUWebserviceValues,
        PKUConstantsDatabase, PKURefreshListener, PKUStartReceiveLocation.LocationListener {
    public static String TAG = PKURoadsideStatusFragment.class.getSimpleName().toString();
    /**
     * Static, so every instance of this fragment shares it. GetRouteTask clears it before each
     * route lookup, and drawRouteOnMap reads it to build the camera bounds and to find the last
     * route point.
     */
    public static ArrayList<LatLng> myPolylinePosition = new ArrayList<>();
    /**
     * Static route polyline that drawRouteOnMap reads. Its first point gets the accepted-location
     * marker, and the point at index myPolylinePosition.size() - 1 gets the stage marker, so both
     * statics must describe the same route.
     */
    public static PolylineOptions myPolylineOptions;
    /**
     * Stage colour: "PINK" for stages 1 and 3, "YELLOW" for stage 4, and "GREEN" for stages 5 to
     * 8. drawRouteOnMap and customInfo choose markers and text colours from it. The initial ""
     * matches no case and falls to the default marker branch.
     */
    String IconColor = "";
    /**
     * Tag of the checked cancel reason, which is its reason id from the database;
     * SendBreakdownCancelDetailAsync sends it. It stays "" until a reason is checked.
     */
    String CommentId = "";
    /**
     * True while the checked reason's text equals "others", ignoring case. In that case
     * validateAndSendCancelFeedback requires typed comments.
     */
    boolean CommentMode = false;
    /**
     * Applied coupon code. loadValues copies it from the stored details on every render,
     * RemovePromoCodeDetailAsync sends it, and the discount icon removes a coupon only while this
     * is non-empty.
     */
    String PromoCode = "";
    /**
     * Amount the user typed in the wallet dialog; the ADD_WALLET_AMOUNT call sends it.
     */
    String WalletAmount = "";
    /**
     * Reverse-geocoded address of the user's location, used as the title of the user marker.
     */
    private String myCurrentMapAddressStr = "";
    private PKUSupportMapFragment myMapFragment;
    /**
     * myMapLoadDialog covers map start-up until onMapReady. myDialog is a single progress dialog
     * shared by every network task: each task dismisses the previous one before showing its own,
     * and destroyNetworkCall dismisses it.
     */
    private ProgressLoading myMapLoadDialog, myDialog;
    private LinearLayout myMapContentLAY, myProviderAllocatedLAY, myServiceCostLAY;
    /**
     * Margin in pixels around the route bounds when drawRouteOnMap fits the camera.
     */
    private int PADDING = 100;
    /**
     * User position as text, written by plotLocation and parsed whenever a route is drawn. While
     * it is still "", the parse throws and the route step is skipped by its catch.
     */
    private String myLatitude = "";
    private String myLongitude = "";
    /**
     * Guards so that repeated stage-3 renders rebuild the mechanic panel and route only the first
     * time, or when checkForMechanicChange sees a different mechanic id.
     */
    private boolean myMechanicInfoShown = false, myMechanicInfoChanged;
    private CircularImageView myMechanicPhotoIMG;
    private TextView myMechanicNameTXT, myServiceTypeTXT, myVehicleNoTXT, myVehicleModelTXT, myEstimateTXT;
    private TextView myVisitFeeTXT;
    private RippleView myMechanicCallTXT, myCloseBTN, myCancelBTN, myMakePaymentBTN, myApplyCouponRV, mySupportCallBTN;
    private ImageView myVehicleBranIMG, myDiscountIMG;
    private EditText myPromoCodeEDT;
    private RelativeLayout myPromoCodeLay;
    private RelativeLayout myProcessingPaymentLAY;
    private com.pkmmte.view.CircularImageView myServiceIMG;
    private TextView myServCostServiceTypeTXT, myServCostVehicleNoTXT, myServCostVisitFeeTXT, myServCostExtraFeeTXT,
            myServCostTotalFeeTXT, myServCostCommentsTXT, myServCostCommentsLabel, myServCostExtraFeeLabel,
            myProcessingPaymentTXT, myDicountHedTXT, myDiscountTXT;
    private CallOption myCallOption;
    /**
     * The payment status id: "7" for cash and "6" for online, set by the payment radio group.
     * SendPaymentDetailAsync sends it to the server, and createOrderLocal uses it to pick the
     * payment-method text.
     */
    private String myPaymentStatusId = "", myCancelComments = "";
    private FragmentActivity myContext;
    private PKUBreakdownLocationPreference myLocationPrefs;
    /**
     * One guard per stage, so that repeated broadcasts of the same stage do not clear and redraw
     * the map each time. They belong to this fragment instance and start false when it is created
     * again.
     */
    private boolean mySearchProviderShown = false, myMechanicArrivedShown = false, myJobCompletedShown = false, myPaymentShown = false;
    /**
     * Stage code of the last render. Back handling and the close button write it to preferences
     * before going home.
     */
    private String myCurrentStatus = "";
    private TextView myRequestTxt, myProviderRouteTxt, myWorkProgressTxt;
    private ImageView myRequestImg, myProviderRouteImg, myWorkProgressImg, myTrackingIMG;
    private LinearLayout myRequestConfirmedLAY;
    private RippleView mySignalRPLV;
    private RadioButton myOfflineRB, myOnLineRB;
    private RadioGroup myRadioGroup, myReasonRadioGroup;
    private TextView myServiceCostTowFeeLBL, myServiceCostTowFeeTXT, myCompletedVehModelTXT, myCompletedVehNoTXT,
            myServiceCostTowKmTXT, myServiceCostTowKmLBL, myServiceCostTowDesc, myHeaderTitleTXT;
    private ImageView myCompeletedBranIMG;
    /**
     * mySearchProviderResponse is set by stages 3 and 4 and feeds the mechanic panel and
     * locations. myJobCompleteResponse is set by stages 5 and 7 and feeds the cost panel.
     */
    private SearchProviderPojo mySearchProviderResponse, myJobCompleteResponse;
    private View myRootView;
    private RippleView.OnRippleCompleteListener aMakePaymentButtonListener;
    private RippleView.OnRippleCompleteListener aCloseButtonListener;
    private RippleView.OnRippleCompleteListener aCancelButtonListener;
    /**
     * myMechanicMarker exists only after drawRouteOnMap places it in a PINK stage. Until then,
     * drawCurrentMechanicLocation draws nothing.
     */
    private Marker myMechanicMarker = null, myLocMarker;
    /**
     * Last reported mechanic position. It starts at 0,0, so the first report is measured against
     * that point and is usually far away.
     */
    private LatLng myLastMechanicPosition = new LatLng(0.0, 0.0);
    private GoogleMap myGoogleMap;
    /**
     * Growing trail of the mechanic. drawPolyLine appends a point and then adds the whole trail to
     * the map again as a new polyline.
     */
    private PolylineOptions myMechLineOptions;
    /**
     * In-memory copy of the mechanic trail. Every report rewrites it to myLocationPrefs, and
     * drawMechanicRouteHistory replaces it with the stored copy.
     */
    private ArrayList<LatLng> myMechanicLocationArrayList = new ArrayList<>();
    /**
     * myElapsedSeconds holds the millisecond clock time of the last mechanic report, not a count
     * of seconds. myElapsedStartTime is the clock time of the latest stage-3 render, from which
     * calculatedElapsedTime counts.
     */
    private long myElapsedSeconds, myElapsedStartTime;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    private GpsTracker myGpsTracker;
    private PKUGetDirectionValues myDirectionValues;
    private RMFragmentManager myFragmentManager;
    private PKUStartReceiveLocation mySignalRLocation;
    private TextView myWalletTXT, myWalletHedTXT;
    private RippleView myWalletRV;
    private TouchableWrapper.OnTouchListener myMapTouchListener;
    private PKUNoInternetConnection myNoInternetConnection;
    private BatteryReceieverNew myBatteryReceiever;
    private boolean BATTER_STATUS = false;
    private WalletAmountAsync myWalletAmountAsync;
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private SendBreakdownCancelDetailAsync mySendBreakdownCancelDetailAsync;
    private SendHashingAsyncTask mySendHashingAsyncTask;
    private SendPaymentDetailAsync mySendPaymentDetailAsync;
    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    private IncomingDetailReciever myIncomingReciever;
    /**
     * Payment fields of the current attempt. storePaymentHash fills them for online payment, the
     * cash path creates one with an empty transaction id, and SendPaymentDetailAsync reads the
     * transaction id from here.
     */
    private PaymentHash myPaymentHash;
    private Dialog myFeedbackPopUp;
    private EditText myCancelCommentEDT;
    private ImageView myWalletIMG;
    private Dialog myChoosePaymentPopUp;

    /**
     * One-button message dialog in the app's colours. Being static, it needs only an activity and
     * no fragment instance.
     */
    public static void loadMaterialAlert(FragmentActivity activity, String aMessage) {
        new MaterialDialog.Builder(activity)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .positiveText("OK")
                .show();
    }

    /**
     * The order of calls matters. classAndWidgetInitialise creates myPrefs, the helpers and the
     * view fields that every later step uses. createListeners must run before setListeners, which
     * attaches the listener objects built there; in the other order, null listeners would be
     * attached. setUpMapDialog shows the dialog that onMapReady dismisses, and SetUpMap starts the
     * delayed map set-up.
     */
    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        myRootView = lInflater.inflate(R.layout.screen_fragment_roadside_status, aContainer, false);
        PKUHideSoftKeypad.setupUI(myRootView.findViewById(R.id.screen_fragment_roadside_status_close_main_LAYOUT), getActivity());

        classAndWidgetInitialise(myRootView);

        BATTER_STATUS = false;
        createListeners();
        setListeners();
        setUpMapDialog();
        SetUpMap();
        startBreakDownService();

        return myRootView;
    }

    /**
     * Alert that cannot be cancelled and has one button. Its OK button also stops mechanic
     * tracking; the tracking toggle uses it to report that tracking is refused on low battery.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                stopLocationUpdates();
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The dialog can be cancelled by the user. If checkGpsStatus finds GPS or internet off,
     * onMapReady never runs and nothing else dismisses it.
     */
    private void setUpMapDialog() {
        try {
            myMapLoadDialog = new ProgressLoading(myContext);
            myMapLoadDialog.show();
            myMapLoadDialog.setCancellable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the stored mechanic trail after a route redraw. The in-memory list is replaced by
     * the stored one, and for each point a task is posted to the UI thread that appends the point
     * to the red trail and moves the mechanic marker. The marker must already exist, which
     * drawRouteOnMap ensures in PINK stages before it calls this.
     */
    private void drawMechanicRouteHistory() {
        myMechanicLocationArrayList = getMechanicLocationsInArray();
        if (myMechanicLocationArrayList != null && myMechanicLocationArrayList.size() > 0) {
            for (int aCount = 0; aCount < myMechanicLocationArrayList.size(); aCount++) {
                final LatLng aLatLng = myMechanicLocationArrayList.get(aCount);
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawPolyLine(aLatLng);
                        myMechanicMarker.setPosition(aLatLng);
                    }
                });
            }
        }
    }

    /**
     * Registers a fresh detail receiver and restarts the service that onPause stopped. It then
     * sets the tracking icon from the live tracking state, so the icon matches any change made
     * while the fragment was paused.
     */
    public void onResume() {
        super.onResume();
        try {
            checkPermissionGranted();
            registerReceiver();
            startBreakDownService();
            setImageForLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the service and unregisters the detail receiver. Setting the field to null stops
     * onHiddenChanged from unregistering the same receiver again. Each step has its own try, so a
     * failure in the first still lets the second run.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            stopBreakDownService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (myIncomingReciever != null) {
                myContext.unregisterReceiver(myIncomingReciever);
                myIncomingReciever = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty stored request id means there is no active request, and no service is started. Both
     * onCreateView and onResume call this.
     */
    public void startBreakDownService() {
        if (!myPrefs.getBreakdownRequestId().equals("")) {
            getActivity().startService(new Intent(getActivity(), PKUBreakdownService.class));
        }
    }

    /**
     * Called from onPause, onDestroyView, stage 8 and after a successful cancellation.
     */
    public void stopBreakDownService() {
        getActivity().stopService(new Intent(getActivity(), PKUBreakdownService.class));
    }

    /**
     * Every "BreakdownFilter" broadcast renders the stored details again through refersh(). The
     * receiver is unregistered in onPause or onHiddenChanged.
     */
    public void registerReceiver() {
        // A new receiver object each time; onPause or onHiddenChanged must unregister the previous
        // one first, which both do before setting the field to null.
        myIncomingReciever = new IncomingDetailReciever();
        IntentFilter aIncomingcallfilter = new IntentFilter();
        aIncomingcallfilter.addAction("BreakdownFilter");
        myContext.registerReceiver(myIncomingReciever, aIncomingcallfilter);
    }

    /**
     * Registers BatteryReceieverNew for ACTION_BATTERY_CHANGED. Its onReceive does nothing;
     * battery checks read the level directly in getBatteryLevel.
     */
    public void BatteryReceiver() {
        myBatteryReceiever = new BatteryReceieverNew();
        IntentFilter aIncomingcallfilter = new IntentFilter();
        aIncomingcallfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        myContext.registerReceiver(myBatteryReceiever, aIncomingcallfilter);
    }

    /**
     * Renders again from the last stored details. The JSON is parsed with Gson and its status code
     * goes to loadValues. An empty string means nothing is stored, and the screen is left
     * unchanged. The promo and wallet tasks rewrite this JSON before calling here, so their new
     * totals appear.
     */
    private void refersh() {
        String aDetailStr = myPrefs.getCurrentBreakdownDetails();
        if (!aDetailStr.equals("")) {
            SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetailStr, new TypeToken<SearchProviderPojo>() {
            }.getType());
            try {
                loadValues(aSearchProviderPojo.getStatus(), aSearchProviderPojo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the helpers and looks up every view; it must run before any other set-up, because
     * every later method uses these fields. It also registers this fragment as the listener for
     * no-internet taps and mechanic locations. If a step throws, the fields after it stay null.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myLocationPrefs = new PKUBreakdownLocationPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myDirectionValues = new PKUGetDirectionValues(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            myTrackingIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_status_IMG_tracking);
            myNoInternetConnection.setTapListener(this);

            mySignalRLocation = new PKUStartReceiveLocation(myContext);
            mySignalRLocation.setOnLocationListener(this);

            myMechLineOptions = new PolylineOptions();

            mySupportCallBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_status_support_call_BTN_RV);
            myCloseBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_status_close_BTN_RV);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_status_cancel_BTN_RV);
            myRequestConfirmedLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_roadside_request_confirmed_LAY);
            myMapContentLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_roadside_status_Map_Content_LAY);
            myRequestTxt = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_status_request_confirm_TextView);
            myRequestImg = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_status_request_confirm_IMG);
            myWalletRV = (RippleView) rootView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myRadioGroup = (RadioGroup) rootView.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            myOfflineRB = (RadioButton) rootView.findViewById(R.id.layout_inflate_job_completed_RB_offline);
            myOnLineRB = (RadioButton) rootView.findViewById(R.id.layout_inflate_job_completed_RB_online);
            myPromoCodeLay = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_roadside_make_payment_AY_promo_code);
            myCompletedVehModelTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_label_TXT_job_completed);
            myCompletedVehNoTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_TXT_job_completed);
            myCompeletedBranIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_vehicle_info_IMG_job_completed);
            myEstimateTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_visit_fee_desc_TXT);
            myDiscountIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);
            myApplyCouponRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_job_completed_apply_coupon_RV);
            myProviderRouteTxt = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_status_provider_inroute_TextView);
            myDicountHedTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_discount_info_label_TXT);
            myDiscountTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_TXT);
            myProviderRouteImg = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_status_provider_inroute_IMG);
            myWorkProgressTxt = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_status_work_progress_TextView);
            myWorkProgressImg = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_status_work_progress_IMG);
            myProviderAllocatedLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_roadside_provider_allocated_LAY_main);
            myMechanicPhotoIMG = (CircularImageView) rootView.findViewById(R.id.screen_fragment_roadside_mechanic_photo_IMG);
            myMechanicNameTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_mechanic_name_TXT);
            myMechanicCallTXT = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_call_mechanic_TXT);
            myServiceTypeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_type_TXT);
            myVehicleNoTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_vehicle_info_TXT);
            myVehicleModelTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_vehicle_info_TXT_model);
            myVehicleBranIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_vehicle_info_IMG);
            myServiceIMG = (com.pkmmte.view.CircularImageView) rootView.findViewById(R.id.screen_fragment_roadside_service_type_IMG);
            myPromoCodeEDT = (EditText) rootView.findViewById(R.id.screen_fragment_roadside_make_payment_EDT_promo_code);
            myServiceCostLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_LAY);
            myServCostServiceTypeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_service_type_TXT);
            myServCostVehicleNoTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_TXT);
            myServCostVisitFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_visit_fee_info_TXT);
            myServCostExtraFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_extra_fee_info_TXT);
            myServCostCommentsTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_comments_info_TXT);
            myServCostTotalFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_total_fee_TXT);
            myMakePaymentBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_make_payment_BTN_RV);
            myServCostExtraFeeLabel = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_extra_fee_info_label_TXT);
            myServCostCommentsLabel = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_comments_info_label_TXT);
            myProcessingPaymentLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_progress_LAY);
            myProcessingPaymentTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_progress_TXT);
            myServiceCostTowDesc = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_tow_description_TXT);
            myServiceCostTowKmLBL = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_tow_kms_label_TXT);
            myServiceCostTowKmTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_tow_kms_info_TXT);
            myServiceCostTowFeeLBL = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_tow_fee_label_TXT);
            myServiceCostTowFeeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_tow_fee_info_TXT);
            myHeaderTitleTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_status_toolbar_title);
            mySignalRPLV = (RippleView) rootView.findViewById(R.id.screen_fragment_roadside_status_cancel_);
            myWalletHedTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TXT);
            myWalletTXT = (TextView) rootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TXT);
            myWalletIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG);
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * Adds one radio button per cancel reason read from the local database, with the reason name
     * as text and its id as tag; the checked-change listener later reads the tag back. An empty
     * list adds nothing, so no reason can be chosen. RadioGroup gives each added button a
     * generated view id, which the listener compares with checkedId.
     */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup) {
        ArrayList<BreakdownCancelInfo> aCommentsInfos = getCancelList();
        if (aCommentsInfos.size() > 0) {
            for (int i = 0; i < aCommentsInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                radioButton.setText(aCommentsInfos.get(i).getBreakdownCancelName());
                radioButton.setTag(aCommentsInfos.get(i).getBreakdownCancelId());
                radioButton.setPadding(12, 12, 12, 12);
                radioButton.setGravity(Gravity.LEFT);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                aRadioGroup.addView(radioButton, rprms);
            }
        }
    }

    /**
     * Builds a new cancel dialog on each call, with no title bar and a transparent window
     * background, so the layout supplies the look. The reason group and comment box are kept in
     * fields so validateAndSendCancelFeedback can read them.
     */
    private void showCancellationPopup() {
        try {
            myFeedbackPopUp = new Dialog(myContext);
            myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myFeedbackPopUp.setContentView(R.layout.popup_breakdown_cancel_feedback);

            RippleView aSubmitRV = (RippleView) myFeedbackPopUp.findViewById(R.id.popup_feedback_submit_RV);
            myCancelCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);
            myReasonRadioGroup = (RadioGroup) myFeedbackPopUp.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            addRadioButtonDynamically(myReasonRadioGroup);
            myReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    // Finds the checked button to read its text and tag. A reason whose text is
                    // "others", in any case, switches comment mode on; any other reason switches
                    // it off.
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg.getChildAt(i);
                        if (btn.getId() == checkedId) {
                            String text = (String) btn.getText();
                            setCommentId((String) btn.getTag());
                            if (text.equalsIgnoreCase("others")) {
                                setCommentMode(true);
                            } else {
                                setCommentMode(false);
                            }
                            break;
                        }
                    }
                }
            });

            RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // The typed comments are read before validation so that comment mode can check
                    // them. For other reasons they are still sent, whether empty or not.
                    setMyCancelComments(myCancelCommentEDT.getText().toString());
                    validateAndSendCancelFeedback();
                }
            };
            aSubmitRV.setOnRippleCompleteListener(aSubmitListener);
            myFeedbackPopUp.setCancelable(true);
            myFeedbackPopUp.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: a reason must be checked (-1 means none); for "others" the comments must be
     * non-empty; then an internet connection is required. The popup is dismissed only when the
     * task is started, so a failed check leaves it open for correction.
     */
    private void validateAndSendCancelFeedback() {
        if (myReasonRadioGroup.getCheckedRadioButtonId() == -1) {
            PKUHelper.showAlertDialog("Please select a reason", myContext);
        } else {
            if (isCommentMode()) {
                if (getMyCancelComments().equals("")) {
                    PKUHelper.showAlertDialog("Please enter a reason", myContext);
                } else {
                    if (PKUHelper.CheckInternet(myContext)) {
                        myFeedbackPopUp.dismiss();
                        mySendBreakdownCancelDetailAsync = new SendBreakdownCancelDetailAsync();
                        mySendBreakdownCancelDetailAsync.execute();
                    } else {
                        PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                    }
                }
            } else {
                if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    mySendBreakdownCancelDetailAsync = new SendBreakdownCancelDetailAsync();
                    mySendBreakdownCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            }
        }
    }

    /**
     * Marks breakdown progress as "1" in preferences, attaches the listeners that createListeners
     * built, and makes cash ("7") the payment type until the radio group changes it.
     */
    private void setListeners() {
        try {
            myPrefs.setBreakDownProgress("1");
            myMapFragment = (PKUSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_fragment_roadside_status_result_MAP);
            myMapFragment.setTouchListener(myMapTouchListener);
            myCloseBTN.setOnRippleCompleteListener(aCloseButtonListener);
            myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
            myMakePaymentBTN.setOnRippleCompleteListener(aMakePaymentButtonListener);
            setPaymentStatusId("7");
            myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The choice is matched on the button's text, so renaming either label in the
                    // layout would stop this switch from setting the id. Both choices show the
                    // promo entry only while no promo is applied.
                    RadioButton aRadioButton = (RadioButton) myRootView.findViewById(checkedId);
                    String sSelectedText = "" + aRadioButton.getText();
                    switch (sSelectedText) {
                        case "Pay by Cash":
                            if (myPrefs.getBreakdownPromoStatus()) {
                                myPromoCodeLay.setVisibility(View.GONE);
                            } else {
                                myPromoCodeLay.setVisibility(View.VISIBLE);
                            }
                            setPaymentStatusId("7");
                            break;
                        case "Online":
                            if (myPrefs.getBreakdownPromoStatus()) {
                                myPromoCodeLay.setVisibility(View.GONE);
                            } else {
                                myPromoCodeLay.setVisibility(View.VISIBLE);
                            }
                            setPaymentStatusId("6");
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        mySignalRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // If tracking is live, the dialog offers to disable it. Otherwise enabling is
                // offered only above 30% battery, the same threshold that startLocationUpdates
                // checks.
                if (mySignalRLocation.getState()) {
                    loadDisableAlert(myContext, "Do you want disable Location tracking?");
                } else if (getBatteryLevel() > 30) {
                    loadEnableAlert(myContext, "Do you want enable Location tracking?");
                } else {
                    showPopupAlert(myContext, "Fulltank", "Location tracking is not enabled when battery is low");
                }
            }
        });
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, which returns
     * the last broadcast without keeping a receiver. The result is a whole percent: level 45 of
     * scale 100 gives 45, and level 150 of scale 200 gives 75. A missing extra (-1) falls back to
     * 50, which passes the 30% checks.
     */
    public int getBatteryLevel() {
        Intent batteryIntent = myContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int i = 50;
        if (level == -1 || scale == -1) {
            i = 50;
        } else {
            float aBatteryLevel = ((float) level / (float) scale) * 100.0f;
            int j = (int) (((float) level / (float) scale) * 100.0f);
            i = (int) aBatteryLevel;
        }
        return i;
    }

    /**
     * Builds the listener objects that setListeners attaches later, and wires the call, coupon,
     * discount and wallet controls directly. The map touch callbacks are empty.
     */
    private void createListeners() {
        try {
            myMapTouchListener = new TouchableWrapper.OnTouchListener() {
                @Override
                public void onTouch() {
                }

                @Override
                public void onRelease() {
                }
            };

            aCancelButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    showCancellationPopup();
                }
            };
            aCloseButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Stores the current stage for the home screen, stops tracking, and then
                    // replaces the whole fragment stack with home.
                    myPrefs.setBreakDownStatus(getMyCurrentStatus());
                    stopLocationUpdates();
                    goHomeScreenShowStatus();
                }
            };
            aMakePaymentButtonListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Cash ("7") sends the payment at once with an empty transaction id, because
                    // SendPaymentDetailAsync reads it from myPaymentHash. Online ("6") first asks
                    // for confirmation and then goes through hashing and the payment activity. Any
                    // other id asks the user to choose.
                    if (getPaymentStatusId().equals("7")) {
                        if (PKUHelper.checkInternet(myContext)) {
                            myPrefs.setPaymentBy("Payment made by cash");
                            myPaymentHash = new PaymentHash();
                            myPaymentHash.setTransID("");
                            mySendPaymentDetailAsync = new SendPaymentDetailAsync();
                            mySendPaymentDetailAsync.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                        }
                    } else {
                        if (getPaymentStatusId().equals("6")) {
                            showOnlinePayAlertDialog(getResources().getString(R.string.popup_online_payment), myContext);
                        } else {
                            PKUHelper.showAlertDialog("Please choose payment type", myContext);
                        }
                    }
                }
            };
            myMechanicCallTXT.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rv) {
                    // The call target is stored before CALL_PHONE is requested, because
                    // permissionGranted arrives later and reads it to choose the number.
                    setCallOption(CallOption.MECH);
                    askPermission();
                }
            });
            mySupportCallBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCallOption(CallOption.SUPPORT);
                    askPermission();
                }
            });

            myApplyCouponRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    validateAndSendCoupon();
                }
            });
            myDiscountIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The discount icon removes the coupon only while PromoCode holds one.
                    if (!getPromoCode().equals("")) {
                        removeCoupon();
                    }
                }
            });
            myWalletRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Fetches the wallet balance first; WalletAmountAsync then shows the amount
                    // dialog and makes the ADD call.
                    walletAmount("WALLET_AMOUNT");
                }
            });
            myWalletIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the applied wallet amount off the bill; the amount sent is the stored
                    // one, not the field WalletAmount.
                    walletAmount("REMOVE_WALLET_AMOUNT");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole fragment stack before showing home, so going back from home does not return
     * to this screen.
     */
    private void goHomeScreenShowStatus() {
        myFragmentManager.clearAllFragments();
        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
    }

    private void onBackPressed() {
        myContext.onBackPressed();
    }

    private void startSearchProvider() {
        startSearchProviderProcess();
    }

    /**
     * Shows the tow kilometre rows and hides the tow description row. The tow fee rows are shown
     * separately, only when the tow is longer than the minimum.
     */
    private void showAllTowTexts() {
        myServiceCostTowDesc.setVisibility(View.GONE);
        myServiceCostTowKmLBL.setVisibility(View.VISIBLE);
        myServiceCostTowKmTXT.setVisibility(View.VISIBLE);
    }

    /**
     * Removes a MapFragment registered under the map id with the activity's fragment manager, if
     * there is one. It then stops tracking and cancels running calls; a cancelled AsyncTask does
     * not run onPostExecute, so those calls no longer update this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            stopBreakDownService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MapFragment aMapFragment = (MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.screen_fragment_roadside_status_result_MAP);
            if (aMapFragment != null) {
                getActivity().getFragmentManager().beginTransaction().remove(aMapFragment).commit();
            }
            stopLocationUpdates();
            destroyNetworkCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the cancel, payment and hashing tasks if they are running, and dismisses the shared
     * progress dialog. cancel(true) also interrupts the worker thread.
     */
    public void destroyNetworkCall() {
        try {
            if (mySendBreakdownCancelDetailAsync != null && mySendBreakdownCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mySendBreakdownCancelDetailAsync.cancel(true);
            }
            if (mySendPaymentDetailAsync != null && mySendPaymentDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mySendPaymentDetailAsync.cancel(true);
            }
            if (mySendHashingAsyncTask != null && mySendHashingAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                mySendHashingAsyncTask.cancel(true);
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the map the full weight first, then checks GPS one second later on the main thread
     * through a Handler.
     */
    private void SetUpMap() {
        try {
            setMapLayoutFullScreen();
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

    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    private int getAlertID() {
        return R.id.screen_fragment_roadside_status_LAY_alert;
    }

    /**
     * The map starts only when GPS can give a location and internet is on. With GPS off, the
     * settings alert is shown; with no internet, nothing happens here.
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
     * In onMapReady: dismiss the loading dialog, clear the map, plot the user from the stored
     * breakdown coordinates, apply the map settings, and then call refersh. refersh must come
     * after plotLocation, because every route draw parses the coordinates that plotLocation
     * stores.
     */
    private void googleMapInitialize() {
        try {
            Log.e("Google Map", "Initializing");
            myMapFragment.getMapAsync(new OnMapReadyCallback() {
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    myMapLoadDialog.dismiss();
                    if (myGoogleMap != null) {
                        myGoogleMap.clear();
                        // Precondition: both stored breakdown coordinates must be numeric text,
                        // because parseDouble throws on anything else, including "".
                        double aLatitude = Double.parseDouble(myPrefs.getBreakdownUserCurrentLat());
                        double aLongitude = Double.parseDouble(myPrefs.getBreakdownUserCurrentLon());
                        plotLocation(aLatitude, aLongitude);
                        setGoogleMapSettings();
                        refersh();
                    } else {
                        Toast.makeText(myContext, "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception aError) {
            Log.e("Map", aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * If either coordinate is exactly 0.0, there is no location and nothing is plotted, so
     * myLatitude and myLongitude stay unset. Otherwise it zooms to level 18, reverse-geocodes the
     * address as the marker title, and anchors the blue marker at its centre (0.5, 0.5) on the
     * point.
     */
    private void plotLocation(double aLatitude, double aLongitude) {
        if (aLatitude != 0.0 && aLongitude != 0.0) {
            try {
                myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLatitude, aLongitude), 18));
                myCurrentMapAddressStr = getAddress(new LatLng(aLatitude, aLongitude));
                Log.e("Address Mapping", myCurrentMapAddressStr);
                setMyLatitude("" + aLatitude);
                setMyLongitude("" + aLongitude);
                myLocMarker = myGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(aLatitude, aLongitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user_blue))
                        .title(myCurrentMapAddressStr));
                myLocMarker.setAnchor(0.5f, 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the mechanic on the map when a report passes the throttle. Reports at exactly 0.0
     * latitude or longitude are ignored.
     */
    private void drawCurrentMechanicLocation(final double aLatitude, final double aLongitude, final float aBearing) {
        if (aLatitude != 0.0 && aLongitude != 0.0) {
            try {
                final LatLng aLatLng = new LatLng(aLatitude, aLongitude);
                // Distance and elapsed time are both measured from the previous report before it
                // is overwritten below. They therefore describe the gap since the last report,
                // whether that report was drawn or not.
                double aDistance = distInMeters(aLatitude, aLongitude, getLastMechanicPosition().latitude, getLastMechanicPosition().longitude);
                int aElapsedSeconds = calculatedElapsedSeconds();
                setLastMechanicPosition(aLatLng);
                myElapsedSeconds = System.currentTimeMillis();
                // Drawn when at least 5 s have passed or the move is 40 m or less. For example, a
                // report 3 s later and 100 m away is skipped, while one 6 s later, or one only 30
                // m away, is drawn. Nothing is drawn until drawRouteOnMap has created
                // myMechanicMarker.
                if ((aElapsedSeconds >= 5 || (int) aDistance <= 40) && myMechanicMarker != null) {
                    Log.e(TAG + ":Mechanic Marker:", myMechanicMarker + "");
                    animateCamera(aLatLng, aBearing);
                    drawPolyLine(aLatLng);
                    myMechanicMarker.setPosition(aLatLng);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the mechanic: centres on the point, turns the camera to the reported bearing, keeps
     * the current zoom, asks for a 90 tilt, and animates over 300 ms. The completion callbacks do
     * nothing.
     */
    private void animateCamera(LatLng aLatLng, float aBearing) {
        int ANIMATE_SPEED_TURN = 300;
        try {
            final CameraPosition aCameraPosition = new CameraPosition.Builder()
                    .target(aLatLng).bearing(aBearing).tilt(90)
                    .zoom(myGoogleMap.getCameraPosition().zoom).build();
            myGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(aCameraPosition), ANIMATE_SPEED_TURN, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds since myElapsedSeconds, taken modulo 60: 5 s gives 5, and 65 s also gives 5.
     * Before the first report the field is 0, so the result then depends only on the current clock
     * time.
     */
    private int calculatedElapsedSeconds() {
        int aEstimatedSecs = 0;
        try {
            aEstimatedSecs = (int) ((System.currentTimeMillis() - myElapsedSeconds) / 1000 % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aEstimatedSecs;
    }

    /**
     * Appends to the shared trail and adds it as a new red polyline 15 px wide. Earlier polylines
     * stay on the map until it is cleared.
     */
    private void drawPolyLine(LatLng aLatLng) {
        myMechLineOptions.add(aLatLng);
        myMechLineOptions.width(15);
        myMechLineOptions.color(Color.RED);
        myGoogleMap.addPolyline(myMechLineOptions);
    }

    /**
     * Spherical law of cosines: the central angle in degrees, times 60 nautical miles per degree,
     * times 1.1515, gives statute miles. For example, one degree of latitude gives 60 × 1.1515 ≈
     * 69.09 miles.
     */
    private double getDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /**
     * Haversine distance on a sphere of radius 6,371,000 m. For example, 0.001° of latitude apart
     * gives dLat ≈ 1.745e-5 rad, c ≈ 1.745e-5, and a distance of about 111 m. This feeds the 40 m
     * check in drawCurrentMechanicLocation.
     */
    public double distInMeters(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Narrowed to float before it is returned, so only about seven significant digits survive.
        float dist = (float) (earthRadius * c);

        return dist;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Shows the blue-dot location layer but not its button, hides the zoom buttons, and enables
     * the compass, all gestures and traffic. setMyLocationEnabled requires a location permission
     * granted at runtime.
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
     * Runs WalletAmountAsync with the given step key: "WALLET_AMOUNT", "ADD_WALLET_AMOUNT" or
     * "REMOVE_WALLET_AMOUNT". Without internet, only an alert is shown.
     */
    private void walletAmount(String aStatus) {
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                myWalletAmountAsync = new WalletAmountAsync(aStatus);
                myWalletAmountAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty promo field shows the promo_code_text message. Otherwise the task reads and trims
     * the code from the field in its onPreExecute.
     */
    private void validateAndSendCoupon() {
        try {
            if (myPromoCodeEDT.getText().length() == 0) {
                PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.promo_code_text), myContext);
            } else {
                if (PKUHelper.CheckInternet(myContext)) {
                    mySendPromoCodeDetailAsync = new SendPromoCodeDetailAsync();
                    mySendPromoCodeDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the applied coupon on the server; RemovePromoCodeDetailAsync then clears it from the
     * stored details and re-renders.
     */
    private void removeCoupon() {
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                myRemovePromoCodeDetailAsync = new RemovePromoCodeDetailAsync();
                myRemovePromoCodeDetailAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes one result and joins its first two address lines with ", ". For example,
     * the lines "12 Main Rd" and "Central" give "12 Main Rd, Central". Any failure, including a
     * geocoding error that leaves the list null or an empty result, returns "".
     */
    private String getAddress(LatLng latLng) {
        String aAddress;
        String addressLine1 = "", addressLine2 = "", addressLine3 = "";
        try {
            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(
                        latLng.latitude,
                        latLng.longitude,
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            addressLine1 = addresses.get(0).getAddressLine(0);
            addressLine2 = addresses.get(0).getAddressLine(1);
            addressLine3 = addresses.get(0).getAddressLine(2);
            aAddress = addressLine1 + ", " + addressLine2;
        } catch (Exception e) {
            aAddress = "";
            e.printStackTrace();
        }
        return aAddress;
    }

    private double getFromLatitude() {
        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     * Back handling required by PKURoadstatusBackPress: stores the current stage code for the home
     * screen and replaces the fragment stack with home.
     */
    public void backPress() {
        myPrefs.setBreakDownStatus(getMyCurrentStatus());
        goHomeScreenShowStatus();
    }

    /**
     * Called when the no-internet layout is tapped, because this fragment was set as its tap
     * listener.
     */
    public void onRefreshLayoutClick() {
        startSearchProviderProcess();
    }

    /**
     * Expects "lat#lon#bearing"; for example, "12.97#77.59#45.0" gives latitude 12.97, longitude
     * 77.59 and bearing 45. Parsing happens on the calling thread, while drawing and saving are
     * posted to the UI thread, where map objects must be touched. A missing field throws
     * ArrayIndexOutOfBoundsException, which the general catch takes, and that report is dropped.
     */
    public void onLocationReceive(String aLocation) {
        Log.e("Location updates", aLocation);
        try {
            String[] aLocationList = aLocation.split("#");
            final double aLatitude = Double.parseDouble(aLocationList[0]);
            final double aLongitude = Double.parseDouble(aLocationList[1]);
            final float aBearing = Float.parseFloat(aLocationList[2]);
            myContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    drawCurrentMechanicLocation(aLatitude, aLongitude, aBearing);
                    // The point is saved even when drawCurrentMechanicLocation skipped drawing it,
                    // so the replayed history holds every report.
                    LatLng aLatLng = new LatLng(aLatitude, aLongitude);
                    saveMechanicLocationsInArray(aLatLng);
                }
            });
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The single renderer for stage codes, whether they come from stored details or the server.
     * Each case sets the icon colour and current status, updates the three progress icons and the
     * panels, and uses the shown flags so that map-clearing work runs once per stage. The same
     * stage can arrive many times through broadcasts. Codes other than 1 and 3 to 8 change nothing
     * apart from the promo code.
     */
    private void loadValues(String responseCode, SearchProviderPojo aSearchProviderPojo) {
        try {
            // Kept in its own try, so a failure here still lets the stage render.
            setPromoCode(aSearchProviderPojo.getPromoCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            switch (responseCode) {
                //Search Stage
                case "1":
                    setIconColor("PINK");
                    setMyCurrentStatus("1");
                    myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                    if (!isMySearchProviderShown()) {
                        //Draw Map Changes
                        setMySearchProviderShown(true);
                        myHeaderTitleTXT.setText(myContext.getResources()
                                .getString(R.string.title_fragment_roadside_status_provider_arriving));
                        setMapLayoutNormalScreen();
                    }
                    myPromoCodeLay.setVisibility(View.GONE);
                    // The confirmation panel and the support call button appear 200 ms later,
                    // posted through a Handler on the main thread.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myRequestConfirmedLAY.setVisibility(View.VISIBLE);
                            mySupportCallBTN.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    setMyMechanicInfoChanged(false);

                    break;

                //Mechanic accepted stage
                case "3":
                    myTrackingIMG.setVisibility(View.VISIBLE);
                    // Tracking starts on each stage-3 render. startLocationUpdates does nothing if
                    // a connection is already open or the battery is at 30% or below.
                    startLocationUpdates();
                    setIconColor("PINK");
                    setMyCurrentStatus("3");
                    mySearchProviderResponse = aSearchProviderPojo;
                    myPromoCodeLay.setVisibility(View.GONE);
                    // Must run before the check below, because it sets the changed flag when the
                    // stored mechanic id differs from the response.
                    checkForMechanicChange();
                    if (!isMyMechanicInfoShown() || isMyMechanicInfoChanged()) {
                        //Draw Map Changes
                        setMyMechanicInfoShown(true);
                        myHeaderTitleTXT.setText(myContext.getResources()
                                .getString(R.string.title_fragment_roadside_status_provider_arriving));
                        // The route is drawn from the mechanic's accepted location to the user's
                        // plotted location.
                        setMechanicLayoutInScreen(mySearchProviderResponse.getMechanicAcceptedLocation());
                        changeMapForMechanicScreen();
                    }
                    try {
                        loadServiceIcon(myPrefs.getRoadSideServiceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset on every stage-3 render, so the minutes stored at stage 8 count from
                    // the last such render.
                    myElapsedStartTime = System.currentTimeMillis();
                    myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving_hover));
                    myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
                    myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));
                    myRequestConfirmedLAY.setVisibility(View.GONE);
                    mySupportCallBTN.setVisibility(View.GONE);
                    break;
                //Mechanic Reached stage
                case "4":
                    myTrackingIMG.setVisibility(View.GONE);
                    setIconColor("YELLOW");
                    stopLocationUpdates();
                    setMyCurrentStatus("4");
                    mySearchProviderResponse = aSearchProviderPojo;
                    myPromoCodeLay.setVisibility(View.GONE);
                    // Stored so that a later checkForMechanicChange compares against this
                    // mechanic.
                    myPrefs.setMechanicId(mySearchProviderResponse.getMechanicId());
                    myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                    myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed));
                    myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress_hover));
                    try {
                        loadServiceIcon(myPrefs.getRoadSideServiceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isMyMechanicArrivedShown()) {
                        //Draw Map Changes
                        setMyMechanicArrivedShown(true);
                        myHeaderTitleTXT.setText(myContext.getResources()
                                .getString(R.string.title_fragment_roadside_status_car));
                        // Both calls store the reached location, clear the map and start a route
                        // lookup from it to the user.
                        setProviderReachedInMap();
                        setMechanicLayoutInScreen(mySearchProviderResponse.getMechanicReachedLocation());
                        changeMapForMechanicScreen();
                    }
                    myMechanicNameTXT.setText("Ahoy, Your car being serviced!");
                    myCancelBTN.setVisibility(View.GONE);
                    break;
                //Job completed stage
                case "5":
                    try {
                        myTrackingIMG.setVisibility(View.GONE);
                        myPrefs.setIsReady(aSearchProviderPojo.getIsReady());
                        setIconColor("GREEN");

                        myRadioGroup.setVisibility(View.VISIBLE);
                        try {
                            stopLocationUpdates();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setMyCurrentStatus("5");
                        myJobCompleteResponse = aSearchProviderPojo;
                        myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                        myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));
                        myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed_hover));
                        try {
                            // A stored wallet amount means wallet money is applied: the amount and
                            // its remove icon are shown and the use-wallet button is hidden. With
                            // no stored amount, the reverse applies.
                            if (!myPrefs.getBreakDownWalletAmt().equals("")) {
                                myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBreakDownWalletAmt());
                                myWalletIMG.setVisibility(View.VISIBLE);
                                myWalletTXT.setVisibility(View.VISIBLE);
                                myWalletRV.setVisibility(View.GONE);
                                myWalletHedTXT.setVisibility(View.VISIBLE);
                            } else {
                                myWalletIMG.setVisibility(View.GONE);
                                myWalletTXT.setVisibility(View.GONE);
                                myWalletRV.setVisibility(View.VISIBLE);
                                myWalletHedTXT.setVisibility(View.GONE);
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                        // First stage-5 render only: swaps the mechanic panel for the cost panel
                        // and redraws the route from the completed location. The flag is set last,
                        // after all four steps.
                        if (!isMyJobCompletedShown()) {
                            //Draw Map Changes
                            myHeaderTitleTXT.setText(myContext.getResources()
                                    .getString(R.string.title_fragment_roadside_status_job_completed_txt));
                            removeMechanicLayoutInScreen();
                            changeMapForMechanicScreen();
                            setServiceCostLayoutInScreen();
                            setProviderReachedInMap();
                            setMyJobCompletedShown(true);
                        }

                        // An empty discount hides the discount row; otherwise the row shows the
                        // amount with the rupee label.
                        if (aSearchProviderPojo.getDiscount().length() == 0) {
                            myDicountHedTXT.setVisibility(View.GONE);
                            myDiscountTXT.setVisibility(View.GONE);
                        } else {
                            myDicountHedTXT.setVisibility(View.VISIBLE);
                            myDiscountTXT.setVisibility(View.VISIBLE);
                            myDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                    + aSearchProviderPojo.getDiscount());
                        }
                        // An applied promo shows its remove icon and hides the entry field; with
                        // no promo, the field is offered.
                        if (myPrefs.getBreakdownPromoStatus()) {
                            myDiscountIMG.setVisibility(View.VISIBLE);
                            myPromoCodeLay.setVisibility(View.GONE);
                        } else {
                            myDiscountIMG.setVisibility(View.GONE);
                            myPromoCodeLay.setVisibility(View.VISIBLE);
                        }
                        // The total shown is the server total. Promo and wallet calls write their
                        // new totals into the stored details before refersh(). It is also stored
                        // as the amount for online payment.
                        myServCostTotalFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + aSearchProviderPojo.getTotalCost());
                        myPrefs.setMechanicTotalFee(aSearchProviderPojo.getTotalCost());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once paymentProcessing has set this flag, every later stage-5 render keeps
                    // the processing banner and hides all payment controls, so no second payment
                    // can be started from here.
                    if (myPrefs.enableMakePaymentBreakdown()) {
                        myProcessingPaymentLAY.setVisibility(View.VISIBLE);
                        myRadioGroup.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.GONE);
                        myPromoCodeLay.setVisibility(View.GONE);
                        startBlinkText();
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myMakePaymentBTN.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                // Shows the wallet row read-only, with no remove icon or use button. It hides the
                // payment choice, the promo entry and the discount icon.
                case "6":
                    try {
                        if (!myPrefs.getBreakDownWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBreakDownWalletAmt());
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    setIconColor("GREEN");
                    myTrackingIMG.setVisibility(View.GONE);
                    myRadioGroup.setVisibility(View.GONE);
                    myPromoCodeLay.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    break;
                // The wallet row is handled as in stage 6. On the first render, the cost panel
                // appears with the blinking processing banner in place of the pay button, and the
                // cancel button is hidden.
                case "7":
                    try {
                        if (!myPrefs.getBreakDownWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBreakDownWalletAmt());
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    setIconColor("GREEN");
                    myPromoCodeLay.setVisibility(View.GONE);

                    myTrackingIMG.setVisibility(View.GONE);
                    myRadioGroup.setVisibility(View.GONE);
                    stopLocationUpdates();
                    setMyCurrentStatus("7");
                    myJobCompleteResponse = aSearchProviderPojo;
                    myRequestImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_arriving));
                    myProviderRouteImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_progress));
                    myWorkProgressImg.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_job_completed_hover));
                    // Guarded so that repeated stage-7 broadcasts do not clear and redraw the map
                    // each time.
                    if (!isMyPaymentShown()) {
                        myCancelBTN.setVisibility(View.GONE);
                        //Draw Map Changes
                        removeMechanicLayoutInScreen();
                        changeMapForMechanicScreen();
                        setServiceCostLayoutInScreen();
                        setProviderReachedInMap();
                        myProcessingPaymentLAY.setVisibility(View.VISIBLE);
                        startBlinkText();
                        myMakePaymentBTN.setVisibility(View.GONE);
                        setMyPaymentShown(true);
                    }
                    if (aSearchProviderPojo.getDiscount().length() == 0) {
                        myDicountHedTXT.setVisibility(View.GONE);
                        myDiscountTXT.setVisibility(View.GONE);
                    } else {
                        myDicountHedTXT.setVisibility(View.VISIBLE);
                        myDiscountTXT.setVisibility(View.VISIBLE);
                        myDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + aSearchProviderPojo.getDiscount());
                    }
                    if (myPrefs.getBreakdownPromoStatus()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myPromoCodeLay.setVisibility(View.GONE);
                    }
                    myServCostTotalFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                            + aSearchProviderPojo.getTotalCost());
                    myDiscountIMG.setVisibility(View.GONE);
                    break;
                // Payment is complete; control passes to the invoice screen.
                case "8":
                    paymentReceived();
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the saved trail and stops the service before leaving. The minutes since the last
     * stage-3 render are saved for the invoice, and the switch to the invoice fragment is posted
     * 200 ms later.
     */
    private void paymentReceived() {
        myTrackingIMG.setVisibility(View.GONE);
        setIconColor("GREEN");
        clearBreakdownMechanicLocations();
        stopBreakDownService();
        myPrefs.setBreakdownElapsedTime(calculatedElapsedTime());
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUBreakdownInvoiceFragment(),
                        PKUBreakdownInvoiceFragment.TAG, null);
            }
        }, 200);
    }

    /**
     * Compares the stored mechanic id with the response, ignoring case. A different id caches the
     * new mechanic's photo, name, phone, id and accepted location, and flags the change so
     * loadValues rebuilds the panel. Because it writes the new id, the next render with the same
     * mechanic reports no change.
     */
    private void checkForMechanicChange() {
        if (mySearchProviderResponse != null) {
            if (!myPrefs.getMechanicId().equalsIgnoreCase(mySearchProviderResponse.getMechanicId()))//Different
            {
                setMyMechanicInfoChanged(true);
                myPrefs.setMechanicPhoto(mySearchProviderResponse.getMechanicProfileImage());
                myPrefs.setMechanicName(mySearchProviderResponse.getMechanicName());
                myPrefs.setMechanicPhone(mySearchProviderResponse.getMechanicPhone());
                myPrefs.setMechanicId(mySearchProviderResponse.getMechanicId());
                myPrefs.setMechanicLocation(mySearchProviderResponse.getMechanicAcceptedLocation());
            } else {
                setMyMechanicInfoChanged(false);
            }
        }
    }

    /**
     * Unregisters the detail receiver when the fragment is hidden. The null check prevents a
     * second unregister after onPause has already removed it.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && myIncomingReciever != null) {
            myContext.unregisterReceiver(myIncomingReciever);
            myIncomingReciever = null;
        }
    }

    /**
     * Maps service ids "1" to "7" to an icon and its border colour; "7" shows the tow icon. Any
     * other id leaves the current icon unchanged.
     */
    public void loadServiceIcon(String aServiceId) {
        switch (aServiceId) {
            case "1":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_fuel_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_fuelout);
                break;

            case "2":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_stepney_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_stepney);
                break;

            case "3":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_puncture_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_puncture);
                break;

            case "4":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_lockout_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_lockout);
                break;

            case "5":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_battery_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_battery);
                break;

            case "6":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_mechanical_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_mechanical);

                break;

            case "7":
                myServiceIMG.setBorderColor(getResources().getColor(R.color.floating_tow_button_normal));
                myServiceIMG.setImageResource(R.drawable.icon_tow);

                break;
        }
    }

    /**
     * Whole minutes since myElapsedStartTime, taken modulo 60: 45 min gives "45", and 75 min gives
     * "15". If no stage-3 render happened, the start time is 0.
     */
    private String calculatedElapsedTime() {
        int aEstimatedMinutes = 0;
        try {
            aEstimatedMinutes = (int) ((System.currentTimeMillis() - myElapsedStartTime) / (60 * 1000) % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aEstimatedMinutes + "";
    }

    /**
     * The map panel's weight is 2 before any stage is shown, 1.5 from stage 1, and 1.0 when the
     * mechanic panel appears. A lower weight gives more of the column to the panels below.
     */
    private void setMapLayoutFullScreen() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myMapContentLAY.getLayoutParams();
        layoutParams.weight = 2;
        myMapContentLAY.setLayoutParams(layoutParams);
    }

    private void setMapLayoutNormalScreen() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myMapContentLAY.getLayoutParams();
        layoutParams.weight = 1.5f;
        myMapContentLAY.setLayoutParams(layoutParams);
    }

    /**
     * Shows the mechanic panel and cuts the map weight to 1.0. It caches the response's mechanic
     * details in preferences and fills the panel from them, then redraws the route from
     * aMechanicLocation to the user. It needs mySearchProviderResponse set for the estimate;
     * stages 3 and 4 set it before calling.
     */
    private void setMechanicLayoutInScreen(String aMechanicLocation) {
        try {
            myProviderAllocatedLAY.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams bLayoutParams = (LinearLayout.LayoutParams) myMapContentLAY.getLayoutParams();
            bLayoutParams.weight = 1.0f;
            myMapContentLAY.setLayoutParams(bLayoutParams);

            if (mySearchProviderResponse != null) {
                myPrefs.setMechanicPhoto(mySearchProviderResponse.getMechanicProfileImage());
                myPrefs.setMechanicName(mySearchProviderResponse.getMechanicName());
                myPrefs.setMechanicPhone(mySearchProviderResponse.getMechanicPhone());
                myPrefs.setMechanicId(mySearchProviderResponse.getMechanicId());
                myPrefs.setMechanicLocation(aMechanicLocation);
            }

            PKUHelper.loadImageView(myContext, myMechanicPhotoIMG, myPrefs.getMechanicPhoto(),
                    R.drawable.icon_guest, R.drawable.icon_app);
            myEstimateTXT.setText("Est : " + myContext.getResources().getString(R.string.rs_symbol) + " "
                    + mySearchProviderResponse.getTotalCost());
            String aName = myPrefs.getMechanicName() + " is on his way";
            // Upper-cases only the first character. The string is never empty here, because it
            // always ends with " is on his way".
            String cap = aName.substring(0, 1).toUpperCase() + aName.substring(1);
            myMechanicNameTXT.setText(cap);
            myServiceTypeTXT.setText(myPrefs.getMechanicServiceType());
            try {
                // The vehicle comes from stored JSON. Malformed JSON is caught here, so the route
                // step below still runs.
                String aDetailStr = myPrefs.getCurrentBreakDownVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myVehicleModelTXT.setText(aVehicleInfo.getVehicleMake() + "-" + aVehicleInfo.getVehicleModel());
                myVehicleNoTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myVehicleBranIMG, aVehicleInfo.getBrandModelImage(),
                        R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // The stored mechanic location is "lat,lon" text, for example "12.97,77.59"; index 0
            // is the latitude and index 1 the longitude.
            String aMechArray[] = myPrefs.getMechanicLocation().split(",");

            try {
                myGoogleMap.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                drawDirectionInMap(new LatLng(Double.parseDouble(aMechArray[0]), Double.parseDouble(aMechArray[1])),
                        new LatLng(Double.parseDouble(getMyLatitude()), Double.parseDouble(getMyLongitude())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the reached location from the response when one exists, then clears the map and draws
     * the route from the stored mechanic location to the user. A location that is not numeric
     * stops the drawing through the catches.
     */
    private void setProviderReachedInMap() {
        try {
            if (mySearchProviderResponse != null) {
                myPrefs.setMechanicLocation(mySearchProviderResponse.getMechanicReachedLocation());
            }

            String aMechArray[] = myPrefs.getMechanicLocation().split(",");
            myGoogleMap.clear();
            drawDirectionInMap(new LatLng(Double.parseDouble(aMechArray[0]), Double.parseDouble(aMechArray[1])),
                    new LatLng(Double.parseDouble(getMyLatitude()), Double.parseDouble(getMyLongitude())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeMechanicLayoutInScreen() {
        myProviderAllocatedLAY.setVisibility(View.GONE);
    }

    /**
     * Builds the job-completed cost panel. Response values are cached in preferences first, and
     * every row then reads from preferences. The total worked out here is written back at the end;
     * each stage 5 render then stores the server total, which becomes the amount of the online
     * payment in storePaymentHash.
     */
    private void setServiceCostLayoutInScreen() {
        int aTotalCost = 0;
        myServiceCostLAY.setVisibility(View.VISIBLE);
        myMakePaymentBTN.setVisibility(View.VISIBLE);
        try {

            // Response values are cached first, so the rows below can also render from preferences
            // when no completed response is held.
            if (myJobCompleteResponse != null) {
                myPrefs.setMechanicExtraFee(myJobCompleteResponse.getExtraFee());
                myPrefs.setMechanicComments(myJobCompleteResponse.getComments());
                myPrefs.setMechanicTotalFee(myJobCompleteResponse.getTotalCost());
                myPrefs.setTowKms(myJobCompleteResponse.getTotalKm());
                myPrefs.setMechanicLocation(myJobCompleteResponse.getMechanicCompletedLocation());
            }
            myServCostServiceTypeTXT.setText(myPrefs.getMechanicServiceType());
            myServCostVehicleNoTXT.setText(myPrefs.getMechanicVehicleNo());
            myServCostVisitFeeTXT.setText(myPrefs.getMechanicVisitFee());
            // The stored total must be whole-number text. For example, "250.50" fails to parse and
            // leaves aTotalCost at 0 unless the tow branch sets it.
            try {
                aTotalCost=Integer.parseInt(myPrefs.getMechanicTotalFee());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String aDetailStr = myPrefs.getCurrentBreakDownVehicleDetails();
            AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
            }.getType());
            myCompletedVehModelTXT.setText(aVehicleInfo.getVehicleMake() + "-" + aVehicleInfo.getVehicleModel());
            myCompletedVehNoTXT.setText(aVehicleInfo.getVehicleNumber());
            PKUHelper.loadImageView(myContext, myCompeletedBranIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);

            int aTotalTowFee = 0;
            // Tow jobs get the kilometre and fee rows. Any parse failure in this branch is taken
            // by the outer catch, which skips the rest of the panel.
            if (myPrefs.getIsTow().equalsIgnoreCase("7")) {
                showAllTowTexts();
                myServiceCostTowDesc.setText(myPrefs.getTowDesc());
                int aTowKm = Integer.parseInt(myPrefs.getTowKms());
                int aPerKmCost = Integer.parseInt(myJobCompleteResponse.getPerKmCost());
                int aMinimumKm = Integer.parseInt(myJobCompleteResponse.getMinimumKm());
                // Tow jobs take the total directly from the response. The tow fee worked out below
                // is shown and stored but is not added to this total.
                aTotalCost = Integer.parseInt(myJobCompleteResponse.getTotalCost());
                myServiceCostTowKmTXT.setText(myJobCompleteResponse.getTotalKm() + " kms");
                if (aTowKm > aMinimumKm) {
                    // Only the kilometres beyond the minimum are charged: 12 km with a 5 km
                    // minimum at 20 per km gives (12 - 5) × 20 = 140. At or below the minimum, the
                    // fee stays 0 and the fee rows keep their current visibility.
                    aTotalTowFee = (aTowKm - aMinimumKm) * aPerKmCost;
                    myServiceCostTowFeeLBL.setVisibility(View.VISIBLE);
                    myServiceCostTowFeeTXT.setVisibility(View.VISIBLE);
                    try {
                        myServiceCostTowFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTotalTowFee);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                myPrefs.setTowKms(myJobCompleteResponse.getTotalKm());
                // Stored with the label_rupee prefix, including when the fee is 0.
                myPrefs.setTowFee(myContext.getResources().getString(R.string.label_rupee) + aTotalTowFee);
            }

            if (myPrefs.getMechanicExtraFee().length() == 0) {
                myServCostExtraFeeTXT.setVisibility(View.GONE);
                myServCostExtraFeeLabel.setVisibility(View.GONE);
            } else {
                myServCostExtraFeeTXT.setVisibility(View.VISIBLE);
                myServCostExtraFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                        + myPrefs.getMechanicExtraFee());
            }
            if (myPrefs.getMechanicExtraFee().length() == 0) {
                myServCostExtraFeeTXT.setVisibility(View.GONE);
                myServCostExtraFeeLabel.setVisibility(View.GONE);
            } else {
                myServCostExtraFeeTXT.setVisibility(View.VISIBLE);
                myServCostExtraFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                        + myPrefs.getMechanicExtraFee());
            }

            if (myPrefs.getMechanicComments().length() == 0) {
                myServCostCommentsTXT.setVisibility(View.GONE);
                myServCostCommentsLabel.setVisibility(View.GONE);
            } else {
                myServCostCommentsTXT.setVisibility(View.VISIBLE);
                myServCostCommentsTXT.setText(myPrefs.getMechanicComments());
            }
            // The panel total and the stored total both use aTotalCost: the parsed stored fee, the
            // response total for tow jobs, or 0 if parsing failed.
            myServCostTotalFeeTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTotalCost);
            myPrefs.setMechanicTotalFee(aTotalCost + "");

            String aMechArray[] = myPrefs.getMechanicLocation().split(",");

            try {
                myGoogleMap.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                drawDirectionInMap(new LatLng(Double.parseDouble(aMechArray[0]), Double.parseDouble(aMechArray[1])),
                        new LatLng(Double.parseDouble(getMyLatitude()), Double.parseDouble(getMyLongitude())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeMapForMechanicScreen() { }

    /**
     * Switches the screen to the processing state and stores enableMakePaymentBreakdown(true),
     * which later stage-5 renders check to keep the payment controls hidden. It runs after the
     * server accepts the payment details, and also before they are sent after a successful online
     * payment.
     */
    private void paymentProcessing() {
        myPromoCodeLay.setVisibility(View.GONE);
        myProcessingPaymentLAY.setVisibility(View.VISIBLE);
        myPrefs.enableMakePaymentBreakdown(true);
        myRadioGroup.setVisibility(View.GONE);
        myDiscountIMG.setVisibility(View.GONE);
        myWalletIMG.setVisibility(View.GONE);
        myPromoCodeLay.setVisibility(View.GONE);
        startBlinkText();
        myMakePaymentBTN.setVisibility(View.GONE);
    }

    /**
     * Fades the processing text from alpha 0 to 1 over 1000 ms after a 20 ms offset, reversing
     * without end.
     */
    private void startBlinkText() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        myProcessingPaymentTXT.startAnimation(anim);
    }

    private void startSearchProviderProcess() {
    }

    private void stopSearchProviderProcess() {
    }

    /**
     * Draws a fetched route in blue and places markers according to the stage colour. The camera
     * is fitted to every route point, the stored mechanic trail is replayed, and tracking is then
     * started.
     */
    private void drawRouteOnMap(final LatLng aLatLng, String aTotalDistance) {
        try {
            LatLngBounds.Builder aBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < myPolylinePosition.size(); i++) {
                aBuilder.include(myPolylinePosition.get(i));
            }
            // The first point of the static polyline is where the mechanic marker goes in PINK
            // stages.
            LatLng aLatLng2 = myPolylineOptions.getPoints().get(0);
            myPolylineOptions.width(15);
            myPolylineOptions.color(Color.parseColor("#ff2083db"));
            //markers
            switch (getIconColor()) {


                // Only PINK stages create myMechanicMarker, at the start of the route.
                // drawMechanicRouteHistory and drawCurrentMechanicLocation later move it.
                case "PINK":
                    placeMarker(aLatLng2, BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey), aTotalDistance, "Mechanic Accepted location", true);

                    break;
            }
            myGoogleMap.addPolyline(myPolylineOptions);

            // Takes the point at the route list's last index from the polyline's points, so the
            // two static lists must have the same length.
            LatLng aLatLng3 = myPolylineOptions.getPoints().get(myPolylinePosition.size() - 1);

            String aContent = "AHOY, JOB COMPLETE";
            switch (getIconColor()) {


                case "GREEN":
                    // A stored ready value of "1" changes the green marker's text to the car-ready
                    // message.
                    if (myPrefs.getReady().equals("1")) {
                        aContent = "YOUR CAR IS READY!";
                    } else {
                        aContent = "AHOY, JOB COMPLETE";
                    }

                    Marker marker1 = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng3).title(aContent).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mech_marker_completed)));
                    break;


                case "PINK":
                    Marker marker = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng3).title(aTotalDistance).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mech_marker_pink)));
                    break;

                case "YELLOW":
                    Marker marker2 = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng3).title(aTotalDistance).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mech_marker_progress)));
                    break;
                // An empty colour, before any stage has rendered, gets the pink icon, a custom
                // info window and an info window opened at once.
                default:
                    Marker markerDefault = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng3).title(aTotalDistance).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mech_marker_pink)));
                    customInfo(myGoogleMap, aTotalDistance);
                    markerDefault.showInfoWindow();
                    break;
            }
            LatLngBounds bounds = aBuilder.build();
            // Fits the camera to all route points with a margin of PADDING pixels.
            myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, PADDING));

            // History replay runs after the markers exist, so in PINK stages setPosition has a
            // marker to move.
            drawMechanicRouteHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // In its own try, so tracking still starts when drawing threw.
            startLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the info window adapter for the whole map. Returning null from getInfoWindow keeps
     * the default frame, and getInfoContents supplies the inner view. The text is fixed at
     * aContent for every marker, while the text colour and the tick image follow the stage colour
     * at the moment the window is drawn.
     */
    public void customInfo(GoogleMap aGoogleMap, final String aContent) {
        aGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                View v = myContext.getLayoutInflater().inflate(R.layout.info_window_layout, null);
                LatLng latLng = arg0.getPosition();
                ImageView tvLat = (ImageView) v.findViewById(R.id.tv_lat);
                TextView tvLng = (TextView) v.findViewById(R.id.tv_lng);
                switch (getIconColor()) {
                    case "GREEN":
                        tvLng.setTextColor(getResources().getColor(R.color.sign_up_btn_color));
                        tvLat.setVisibility(View.VISIBLE);
                        break;

                    case "PINK":
                        tvLng.setTextColor(getResources().getColor(R.color.book_btn_color));
                        tvLat.setVisibility(View.GONE);
                        break;

                    case "YELLOW":
                        tvLng.setTextColor(getResources().getColor(R.color.common_orange_color));
                        tvLat.setVisibility(View.GONE);
                        break;
                }

                tvLng.setText(aContent);
                return v;
            }
        });
    }

    /**
     * A mechanic marker is kept in myMechanicMarker for later moves, and its info window is opened
     * at once; any other marker is added without being kept.
     */
    private void placeMarker(LatLng aLatLng, BitmapDescriptor aMarker, String aTitle, String aAddress, boolean IsMechanic) {
        if (IsMechanic) {
            myMechanicMarker = myGoogleMap.addMarker(new MarkerOptions().position(aLatLng).icon(aMarker).title(aTitle).snippet(aAddress));
            customInfo(myGoogleMap, aTitle);
            myMechanicMarker.showInfoWindow();
        } else {
            myGoogleMap.addMarker(new MarkerOptions().position(aLatLng).icon(aMarker).title(aTitle).snippet(aAddress));
        }
    }

    /**
     * The route lookup runs off the main thread in GetRouteTask; drawing follows in onPostExecute.
     */
    private void drawDirectionInMap(LatLng aOrigin, LatLng aDestination) {
        new GetRouteTask(aOrigin, aDestination).execute();
    }

    /**
     * Button slots are swapped: "No" sits in the positive slot and only dismisses, while "Yes"
     * sits in the negative slot and opens the cancellation popup.
     */
    private void showCancelAlertDialog(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showCancellationPopup();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the order record sent with makePurchaseBO, with the currency fixed to "INR", the
     * method text chosen by the payment id ("7" means cash), the current coupon, and the stored
     * discount or "0.0" when none is stored.
     */
    private PKUBOOrder createOrderLocal(String aTransactionId, String aAmount) {
        PKUBOOrder aPkuBoOrder = new PKUBOOrder();
        try {
            aPkuBoOrder.setOrderId(aTransactionId);
            aPkuBoOrder.setOrderTotal(aAmount);
            aPkuBoOrder.setRevenueFromCart(aAmount);
            aPkuBoOrder.setCurrencyOfPurchase("INR");
            aPkuBoOrder.setStatus("Making Payment");
            if (getPaymentStatusId().equals("7")) {
                aPkuBoOrder.setMethodOfPayment("Payment made by cash");
            } else {
                aPkuBoOrder.setMethodOfPayment("Payment made by online");
            }

            aPkuBoOrder.setCoupon(getPromoCode());

            aPkuBoOrder.setShippingCharge("0.0");
            aPkuBoOrder.setTax("0.0");
            if (myPrefs.getBreakdownDiscountAmt().length() > 0) {
                aPkuBoOrder.setDiscount(myPrefs.getBreakdownDiscountAmt());
            } else {
                aPkuBoOrder.setDiscount("0.0");
            }
            aPkuBoOrder.setShippingMethod("None");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aPkuBoOrder;
    }

    /**
     * Clears the shared static route, runs the direction lookup in the background, and keeps its
     * return value as the distance text used for marker titles. Drawing happens only if the route
     * list has points after the lookup. An exception leaves the distance as "".
     */
    private class GetRouteTask extends AsyncTask<String, Void, String> {
        private LatLng aOrigin;
        private LatLng aDestination;
        private String myTotalDistance = "", myDuration = "";

        public GetRouteTask(LatLng origin, LatLng dest) {
            this.aOrigin = origin;
            this.aDestination = dest;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                myPolylinePosition.clear();
                myTotalDistance = myDirectionValues.getDirectionVlaues(aOrigin, aDestination);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myTotalDistance;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (myPolylinePosition.size() > 0) {
                    drawRouteOnMap(aDestination, myTotalDistance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the request's current status from the server by the stored request id, then renders
     * it with loadValues on the main thread. A failed call leaves myReturnValues null, and the
     * resulting exception in onPostExecute is caught.
     */
    private class searchProviderAsyncTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        protected void onPreExecute() {
            super.onPreExecute();
            myWebservice = new PKUWebservice(myContext);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.startSearchProviderProcess(myPrefs.getBreakdownRequestId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                loadValues(myReturnValues.getResponseCode(), myReturnValues.getSearchProvider());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * OK resets the stored request to the no-request values: progress "0", empty id and details,
     * and status "0". After that, startBreakDownService and refersh find nothing to resume. OK
     * then stops tracking, clears the trail and goes home. The alert cannot be cancelled, so the
     * reset happens only through OK.
     */
    private void showPopupCancelAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myPrefs.setBreakDownProgress("0");
                                myPrefs.setBreakdownRequestId("");
                                myPrefs.setCurrentBreakdownDetails("");
                                myPrefs.setCurrentBreakDownStatus("0");
                                stopLocationUpdates();
                                clearBreakdownMechanicLocations();
                                myFragmentManager.clearAllFragments();
                                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Confirmation before online payment; only "YES" starts the hashing step.
     */
    private void showOnlinePayAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                callOnlinePaymentWebservice();
                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts the hashing task if the device is online; otherwise it only shows an alert.
     */
    private void callOnlinePaymentWebservice() {
        if (PKUHelper.CheckInternet(myContext)) {
            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }

    /**
     * First step of online payment: in the background it builds and stores fresh payment fields,
     * then sends them with the request id to the server, which returns the payment hashes.
     */
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    mySendHashingAsyncTask.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // storePaymentHash runs on the worker thread here and creates the new transaction
                // id for this attempt.
                storePaymentHash();
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(),
                        myPaymentHash.getTransID(),
                        myPaymentHash.getAmount(),
                        myPaymentHash.getProductInfo(),
                        myPaymentHash.getFirstName(),
                        myPaymentHash.getEmail(),
                        myPaymentHash.getUserCredentials(),
                        myPrefs.getBreakdownRequestId(),
                        "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // A null result means the call threw in the background, and the generic timeout
            // message is shown.
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected." +
                        "\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                try {
                    // The server hashes are merged into the stored copy, not into myPaymentHash.
                    // The PayU screen and the order record both use the stored values.
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    PaymentHash aPaymentHash = myPrefs.getBreakDownHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setBreakDownHashDetails(aPaymentHash);
                    makePaymentViaPayUBiz(aPaymentHash);
                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getBreakDownHashDetails().getTransID(), myPrefs.getBreakDownHashDetails().getAmount()),
                            myPrefs.getBOBreakdownProductInfo(), false, PKUBranoZaSingletonCart.getInstance().getCartBO());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Builds this attempt's payment fields and stores them in preferences for the hash merge. The
     * amount is the stored mechanic total, which stage 5 writes. The transaction id is "BD" plus
     * 32 hex characters, 34 characters in all.
     */
    private void storePaymentHash() {
        try {
            myPaymentHash = new PaymentHash();
            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            myPaymentHash.setTransID("BD" + generateUuid());
            myPaymentHash.setAmount(myPrefs.getMechanicTotalFee());
            myPaymentHash.setProductInfo("Breakdown");
            myPaymentHash.setFirstName(getUserInfo().getName());
            myPaymentHash.setEmail(getUserInfo().getEmailId());
            myPaymentHash.setSurl(SERVER_URL + "/webs/android_surl");
            myPaymentHash.setFurl(SERVER_URL + "/webs/android_furl");
            myPaymentHash.setUdf1("");
            myPaymentHash.setUdf2("");
            myPaymentHash.setUdf3("");
            myPaymentHash.setUdf4("");
            myPaymentHash.setUdf5("");
            myPaymentHash.setUserCredentials("");
            myPrefs.setBreakDownHashDetails(myPaymentHash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A random UUID without its four hyphens, which turns 36 characters into 32 hex characters. It
     * returns "" if generation throws.
     */
    public String generateUuid() {
        String aUuid = "";
        try {
            aUuid = UUID.randomUUID().toString().replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return aUuid;
    }

    /**
     * Copies the stored payment fields and the server hashes into PayU's parameter objects and
     * starts PayUBaseActivity. Request code 100 goes through the fragment's
     * startActivityForResult, so the result arrives in this fragment's onActivityResult.
     */
    private void makePaymentViaPayUBiz(PaymentHash aPaymentHash) {
        try {
            PayuConfig aPayuConfig = new PayuConfig();
            aPayuConfig.setEnvironment(0);

            PaymentParams aPaymentParams = new PaymentParams();
            aPaymentParams.setKey(aPaymentHash.getKey());
            aPaymentParams.setTxnId(aPaymentHash.getTransID());
            aPaymentParams.setAmount(aPaymentHash.getAmount());
            aPaymentParams.setProductInfo(aPaymentHash.getProductInfo());
            aPaymentParams.setFirstName(aPaymentHash.getFirstName());
            aPaymentParams.setEmail(aPaymentHash.getEmail());
            aPaymentParams.setSurl(aPaymentHash.getSurl());
            aPaymentParams.setFurl(aPaymentHash.getFurl());
            aPaymentParams.setUdf1(aPaymentHash.getUdf1());
            aPaymentParams.setUdf2(aPaymentHash.getUdf2());
            aPaymentParams.setUdf3(aPaymentHash.getUdf3());
            aPaymentParams.setUdf4(aPaymentHash.getUdf4());
            aPaymentParams.setUdf5(aPaymentHash.getUdf5());
            aPaymentParams.setUserCredentials(aPaymentHash.getUserCredentials());

            PayuHashes aPayUHashes = new PayuHashes();
            aPayUHashes.setPaymentHash(aPaymentHash.getPaymentHash());
            aPayUHashes.setPaymentRelatedDetailsForMobileSdkHash(aPaymentHash.getPaymentRelatedDetailsHash());
            aPayUHashes.setVasForMobileSdkHash(aPaymentHash.getVasForMobileSdkHash());

            Intent aIntent = new Intent(myContext, PayUBaseActivity.class);
            aIntent.putExtra("payuConfig", aPayuConfig);
            aIntent.putExtra("payment_params", aPaymentParams);
            aIntent.putExtra("payu_hashes", aPayUHashes);
            startActivityForResult(aIntent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. A null result Intent is reported as a
     * failure through case 0, which only shows the message. Other result codes with data show
     * nothing.
     */
    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aResult) {
        Log.e(TAG, "aRequestCode" + aRequestCode);
        Log.e(TAG, "aResultCode" + aResultCode);
        Log.e(TAG, "aResult" + aResult);
        if (aRequestCode == 100) {
            if (aResult != null) {
                String aResponseStr = aResult.getStringExtra("result");
                Log.e(TAG, "aResponseStr" + aResponseStr);
                if (aResultCode == 0) {
                    showOnlinePayResponseAlert("Payment Failed.", myContext, aResultCode);
                } else if (aResultCode == -1) {
                    showOnlinePayResponseAlert("Payment Successful.", myContext, aResultCode);
                }
            } else {
                showOnlinePayResponseAlert("Couldn't receive response from PayUbiz", myContext, 0);
            }
        }
    }

    /**
     * Only case -1 acts on OK: it switches to the processing state first, then sends the payment
     * details as an online payment. In every other case the alert only closes.
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext, final int aCase) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                switch (aCase) {
                                    case -1:
                                        paymentProcessing();
                                        if (PKUHelper.checkInternet(myContext)) {
                                            myPrefs.setPaymentBy("Payment made by online");
                                            mySendPaymentDetailAsync = new SendPaymentDetailAsync();
                                            mySendPaymentDetailAsync.execute();
                                        } else {
                                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                                        }
                                        break;
                                }
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation dialog; "Enable" calls startLocationUpdates, which still applies its own
     * battery and connection checks.
     */
    public void loadEnableAlert(final FragmentActivity activity, String aMessage) {
        new MaterialDialog.Builder(activity)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .positiveText("Enable")
                .negativeText("cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        startLocationUpdates();
                    }
                })
                .show();
    }

    /**
     * Confirmation dialog; "Disable" stops tracking if a connection is open.
     */
    public void loadDisableAlert(final FragmentActivity activity, String aMessage) {
        new MaterialDialog.Builder(activity)
                .content(aMessage)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.book_btn_color)
                .negativeColorRes(R.color.book_btn_color)
                .contentColorRes(R.color.dark_grey)
                .negativeText("cancel")
                .positiveText("Disable")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        stopLocationUpdates();
                    }
                })
                .show();
    }

    /**
     * Cancel reasons as stored in the local database; addRadioButtonDynamically turns each one
     * into a button.
     */
    private ArrayList<BreakdownCancelInfo> getCancelList() {
        return myDBHelper.getBreakdownCancelInfo();
    }

    private final class BatteryReceieverNew extends BroadcastReceiver {

        @Override
        public void onReceive(Context p1, Intent intent) {

        }

    }

    /**
     * Which number permissionGranted calls: the mechanic's number or the support number.
     */
    private enum CallOption {
        MECH, SUPPORT
    }

    /**
     * Runs once CALL_PHONE is granted. It calls showPermissionErrorLayout with false, while
     * permissionDenied passes true, and then offers to call the number chosen by the stored
     * CallOption.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        if (getCallOption().equals(CallOption.MECH)) {
            PKUHelper.showCallAlert(myContext, getResources().getString(R.string.app_name), "Do you want to call\n" + myPrefs.getMechanicName(), myPrefs.getMechanicPhone(), getAlertID());
        } else if (getCallOption().equals(CallOption.SUPPORT)) {
            PKUHelper.showCallAlert(myContext, "Do you want to call\n" + myPrefs.getHelpPhoneNumber(), myPrefs.getHelpPhoneNumber());
        }
    }

    /**
     * Calls showPermissionErrorLayout with true; no call is offered.
     */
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
     * Asks for CALL_PHONE; the outcome comes back through permissionGranted, permissionDenied or
     * permissionForeverDenied.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{Manifest.permission.CALL_PHONE}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run on every resume. If CALL_PHONE is already granted, it calls showPermissionErrorLayout
     * with false, as permissionGranted does.
     */
    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {
            if (isPermissionsGranted(myContext, new String[]{Manifest.permission.CALL_PHONE})) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }

    /**
     * The icon is green while getState reports live tracking and grey otherwise.
     */
    public void setImageForLocationUpdates() {
        if (mySignalRLocation.getState()) {
            myTrackingIMG.setImageResource(R.drawable.ic_tracking_green);
        } else {
            myTrackingIMG.setImageResource(R.drawable.ic_tracking_grey);
        }
    }

    private void updateBreakdownStatus() {
    }

    /**
     * Starts receiving only when the battery is above 30% and no connection is open, so it never
     * starts twice. At 30% or below it does nothing.
     */
    private void startLocationUpdates() {
        if (getBatteryLevel() > 30) {
            if (mySignalRLocation != null) {
                if (!mySignalRLocation.isConnection()) {
                    mySignalRLocation.start();
                    myTrackingIMG.setImageResource(R.drawable.ic_tracking_green);
                }
            } else {
                showPopupAlert(myContext, "Fulltank", "Location tracking is not enabled when battery is low");
            }
        }
    }

    /**
     * Stops only when a connection is open and getState reports true; otherwise nothing changes,
     * including the icon.
     */
    private void stopLocationUpdates() {
        if (mySignalRLocation != null && (mySignalRLocation.isConnection() && mySignalRLocation.getState())) {
            mySignalRLocation.stop();
            myTrackingIMG.setImageResource(R.drawable.ic_tracking_grey);
        }
    }


    /**
     * The whole list is rewritten to preferences on each report, so storage grows with every point
     * until paymentReceived or the cancel alert clears it.
     */
    private void saveMechanicLocationsInArray(LatLng aLatLng) {
        myMechanicLocationArrayList.add(aLatLng);
        myLocationPrefs.putBreakdownMechanicLocations(myMechanicLocationArrayList);
    }

    /**
     * The stored trail; drawMechanicRouteHistory replaces the in-memory list with this one.
     */
    private ArrayList<LatLng> getMechanicLocationsInArray() {
        return myLocationPrefs.getBreakdownMechanicLocations();
    }

    /**
     * Clears the whole location preference store, not just one entry.
     */
    private void clearBreakdownMechanicLocations() {
        myLocationPrefs.clear();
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

    public boolean isMyMechanicInfoShown() {
        return myMechanicInfoShown;
    }

    public void setMyMechanicInfoShown(boolean myMechanicInfoShown) {
        this.myMechanicInfoShown = myMechanicInfoShown;
    }

    public String getPaymentStatusId() {
        return myPaymentStatusId;
    }

    public void setPaymentStatusId(String myPaymentStatusId) {
        this.myPaymentStatusId = myPaymentStatusId;
    }

    public String getMyCancelComments() {
        return myCancelComments;
    }

    public void setMyCancelComments(String myCancelComments) {
        this.myCancelComments = myCancelComments;
    }

    public boolean isMySearchProviderShown() {
        return mySearchProviderShown;
    }

    public void setMySearchProviderShown(boolean mySearchProviderShown) {
        this.mySearchProviderShown = mySearchProviderShown;
    }

    public boolean isMyMechanicArrivedShown() {
        return myMechanicArrivedShown;
    }

    public void setMyMechanicArrivedShown(boolean myMechanicArrivedShown) {
        this.myMechanicArrivedShown = myMechanicArrivedShown;
    }

    public boolean isMyJobCompletedShown() {
        return myJobCompletedShown;
    }

    public void setMyJobCompletedShown(boolean myJobCompletedShown) {
        this.myJobCompletedShown = myJobCompletedShown;
    }

    public boolean isMyPaymentShown() {
        return myPaymentShown;
    }

    public void setMyPaymentShown(boolean myPaymentShown) {
        this.myPaymentShown = myPaymentShown;
    }

    public String getMyCurrentStatus() {
        return myCurrentStatus;
    }

    public void setMyCurrentStatus(String myCurrentStatus) {
        this.myCurrentStatus = myCurrentStatus;
    }

    public LatLng getLastMechanicPosition() {
        return myLastMechanicPosition;
    }

    public void setLastMechanicPosition(LatLng myLastMechanicPosition) {
        this.myLastMechanicPosition = myLastMechanicPosition;
    }

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public boolean isCommentMode() {
        return CommentMode;
    }

    public void setCommentMode(boolean commentMode) {
        CommentMode = commentMode;
    }

    public boolean isMyMechanicInfoChanged() {
        return myMechanicInfoChanged;
    }

    public void setMyMechanicInfoChanged(boolean myMechanicInfoChanged) {
        this.myMechanicInfoChanged = myMechanicInfoChanged;
    }

    public CallOption getCallOption() {
        return myCallOption;
    }

    public void setCallOption(CallOption myCallOption) {
        this.myCallOption = myCallOption;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public String getWalletAmount() {
        return WalletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        WalletAmount = walletAmount;
    }

    /**
     * Sends the cancellation with its reason and comments. On success it stops the service,
     * removes the breakdown product from the cart, and shows the alert whose OK resets the stored
     * request.
     */
    private class SendBreakdownCancelDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    mySendBreakdownCancelDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }


        /**
         * Sends the request id, the checked reason's tag and the typed comments.
         */
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.sendCancelFeedbackDetails(myPrefs.getBreakdownRequestId(),
                        getCommentId(), getMyCancelComments());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // Code "1" means the server accepted the cancellation; any other code shows the
            // server's message.
            if (myReturnValues.getResponseCode().equals("1")) {
                stopBreakDownService();
                PKUHelper.removeProductFromCartBO(myPrefs.getBOBreakdownProductInfo(), PKUBranoZaSingletonCart.getInstance().getCartBO());
                showPopupCancelAlert(myContext, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.breakdown_cancel_feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Renders again on every broadcast it receives. The intent's contents are not read; the data
     * comes from the stored details that refersh parses.
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context p1, Intent intent) {
            refersh();
        }
    }

    /**
     * Reports the chosen payment to the server. On code "1", paymentProcessing locks the screen
     * into the processing state; a null result gets the timeout message.
     */
    private class SendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        protected void onPreExecute() {
            super.onPreExecute();
            // The order is recorded before the call. It uses the stored hash's transaction id and
            // amount when a hash has been stored; otherwise a new "BD" id and the stored mechanic
            // total.
            if (myPrefs.getBreakDownHashDetails() != null) {
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getBreakDownHashDetails().getTransID(), myPrefs.getBreakDownHashDetails().getAmount()),
                        myPrefs.getBOBreakdownProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            } else {
                PKUHelper.makePurchaseBO(createOrderLocal("BD" + generateUuid(), myPrefs.getMechanicTotalFee()),
                        myPrefs.getBOBreakdownProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    mySendPaymentDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // Sends the request id, the payment status id ("7" cash or "6" online) and the
                // transaction id, which is "" for cash.
                myReturnValues = myWebservice.sendPaymentDetails(myPrefs.getBreakdownRequestId(),
                        getPaymentStatusId(), myPaymentHash.getTransID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected." +
                        "\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                paymentProcessing();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Applies a typed promo code. On success, the server's new total and discount are written into
     * the stored details and the screen renders again.
     */
    private class SendPromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myPromoCode = "";

        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    mySendPromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Read in onPreExecute because it runs on the main thread, where views may be read;
            // doInBackground uses only this copy.
            myPromoCode = myPromoCodeEDT.getText().toString().trim();
        }

        protected Void doInBackground(Void... params) {
            try {
                // Sends the code together with the stored breakdown coordinates, the user id, the
                // request id and "1".
                myReturnValues = myWebservice.sendPromoCode(myPromoCode,
                        myPrefs.getBreakdownUserCurrentLat(), myPrefs.getBreakdownUserCurrentLon(),
                        myPrefs.getUserId(), myPrefs.getBreakdownRequestId(), "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // On success, the stored details get the promo total, the discount and the code, and
            // the promo status flag is set. The refersh that follows then shows the new total and
            // the remove icon.
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                String aDetailStr = myPrefs.getCurrentBreakdownDetails();
                if (!aDetailStr.equals("")) {
                    SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetailStr, new TypeToken<SearchProviderPojo>() {
                    }.getType());
                    aSearchProviderPojo.setTotalCost(myReturnValues.getPromoTotalPrice());
                    aSearchProviderPojo.setDiscount(myReturnValues.getDiscountAMT());
                    aSearchProviderPojo.setPromoCode(myPromoCode);
                    myPrefs.setBreakdownDiscountAmt(myReturnValues.getDiscountAMT());
                    setPromoCode(myPromoCode);
                    Gson gson = new Gson();
                    String json = gson.toJson(aSearchProviderPojo);
                    myPrefs.setCurrentBreakdownDetails(json);
                    myPrefs.setBreakdownPromoStatus(true);
                    myPromoCodeLay.setVisibility(View.GONE);
                    myPromoCodeEDT.setText("");
                }

                refersh();

            } else {
                // Code "0" carries a message from the server; any other code gets the generic
                // timeout text.
                if (myReturnValues.getResponseCode().equals("0")) {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                } else {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected." +
                            "\nSorry, the server has given up. Please try again", myContext);
                }

            }
        }
    }

    /**
     * @Description: webservice for get Wallet Amount
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myStatus = "";

        /**
         * The step key decides both the call in doInBackground and the handling in onPostExecute.
         */
        public WalletAmountAsync(String aStatus) {
            this.myStatus = aStatus;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    myWalletAmountAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // An unknown key makes no call and leaves myReturnValues null.
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        myReturnValues = myWebservice.useWallet(getWalletAmount(),
                                myPrefs.getUserId(), myPrefs.getBreakdownRequestId(), "1");
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        myReturnValues = myWebservice.removeWallet(myPrefs.getBreakDownWalletAmt(),
                                myPrefs.getUserId(), myPrefs.getBreakdownRequestId(), "1");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // Code "1" continues the chosen step; "0" shows the server's message; any other code
            // shows the timeout text.
            if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        final PKMWalletAlert aWalletAlert = new PKMWalletAlert();
                        aWalletAlert.showAlert(myContext, new PKMWalletAlert.onDialogClick() {
                            @Override
                            public void onOkClick(String aAmount) {
                                // An empty amount does nothing. Otherwise it is stored, and a
                                // second task applies it with the ADD call.
                                if (!aAmount.equals("")) {
                                    setWalletAmount(aAmount);
                                    walletAmount("ADD_WALLET_AMOUNT");
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onLaterClick() {

                            }
                        }, myReturnValues.getWallet());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aDetailStr = myPrefs.getCurrentBreakdownDetails();
                        if (!aDetailStr.equals("")) {
                            SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetailStr, new TypeToken<SearchProviderPojo>() {
                            }.getType());
                            // The response total replaces the stored total, and the response's
                            // wallet value is stored as the applied amount that the stage-5 wallet
                            // row shows.
                            aSearchProviderPojo.setTotalCost(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(aSearchProviderPojo);
                            myPrefs.setCurrentBreakdownDetails(json);
                            myPrefs.setBreakDownWalletAmt(myReturnValues.getWallet());
                        }
                        refersh();
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aDetaiStr = myPrefs.getCurrentBreakdownDetails();
                        if (!aDetaiStr.equals("")) {
                            SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetaiStr, new TypeToken<SearchProviderPojo>() {
                            }.getType());
                            aSearchProviderPojo.setTotalCost(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(aSearchProviderPojo);
                            myPrefs.setCurrentBreakdownDetails(json);
                            // Clearing the stored amount makes the stage-5 render offer the
                            // use-wallet button again.
                            myPrefs.setBreakDownWalletAmt("");
                        }
                        refersh();
                        break;
                }

            } else {
                if (myReturnValues.getResponseCode().equals("0")) {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                } else {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected." +
                            "\nSorry, the server has given up. Please try again", myContext);
                }

            }
        }
    }

    /**
     * Removes the applied coupon on the server. On success it clears the code and discount from
     * the stored details, applies the response total, clears the promo status flag and renders
     * again.
     */
    private class RemovePromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myPromoCode = "";

        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    myRemovePromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The code comes from PromoCode, which loadValues sets from the stored details.
            myPromoCode = getPromoCode();
        }

        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.removePromoCode(myPromoCode,
                        myPrefs.getBreakdownUserCurrentLat(), myPrefs.getBreakdownUserCurrentLon(),
                        myPrefs.getUserId(), myPrefs.getBreakdownRequestId(), "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // The discount is stored as "", so the refersh that follows hides the discount row,
            // and the promo entry field is offered again.
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                setPromoCode("");
                String aDetailStr = myPrefs.getCurrentBreakdownDetails();
                if (!aDetailStr.equals("")) {
                    SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aDetailStr, new TypeToken<SearchProviderPojo>() {
                    }.getType());
                    aSearchProviderPojo.setPromoCode("");
                    aSearchProviderPojo.setTotalCost(myReturnValues.getPromoTotalPrice());
                    aSearchProviderPojo.setDiscount("");
                    Gson gson = new Gson();
                    String json = gson.toJson(aSearchProviderPojo);
                    myPrefs.setCurrentBreakdownDetails(json);
                    myPrefs.setBreakdownPromoStatus(false);
                    myPromoCodeLay.setVisibility(View.VISIBLE);
                }
                refersh();

            } else {
                if (myReturnValues.getResponseCode().equals("0")) {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                } else {
                    PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected." +
                            "\nSorry, the server has given up. Please try again", myContext);
                }
            }
        }
    }
}
