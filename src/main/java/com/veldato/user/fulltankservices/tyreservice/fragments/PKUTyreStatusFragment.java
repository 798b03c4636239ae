/*
 * Tracks one tyre-service booking on a single customer screen, from provider allocation through
 * work progress, payment, invoice and feedback. When the fragment is opened with arguments, it
 * shows a past booking read-only instead. In live mode the fragment keeps no booking of its own.
 * It starts a background service, and a broadcast receiver calls refresh(), which re-reads the
 * booking JSON stored in preferences. refresh() then sends it by assignment type to a four-step or
 * a six-step status renderer, and each renderer shows or hides the shared layouts. Coupon, wallet,
 * payment, cancellation and feedback actions each run an AsyncTask that shares one progress
 * dialog, writes the server's answer back into preferences and then calls refresh() again. Online
 * payment chains a hash request, an external payment activity and onActivityResult before the
 * payment record is sent to the server.
 */
package com.veldato.user.fulltankservices.tyreservice.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.alert.PKMWalletAlert;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.service.PKUTyreService;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKUTyreStatusBackPress;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.util.ArrayList;
import java.util.UUID;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Back handling comes from the base class through the overridden backPress. Call-permission
 * results arrive through the PermissionResult callbacks. SERVER_URL, used when the payment hash is
 * built, is not declared here, so it comes through one of the implemented constant interfaces.
 */
public class PKUTyreStatusFragment extends PKUTyreStatusBackPress implements PermissionResult, PKUCommonValues,PKURefreshListener,PKUWebserviceValues,PKUConstantValues {

    /**
     * Initialize tag for fragment
     */
    public static String TAG = PKUTyreStatusFragment.class.getSimpleName().toString();
    /**
     * Initialize context reference
     */
    private FragmentActivity myContext;

    private ProgressLoading myGpsTouchDialog;
    private GpsTracker myGpsTracker;

    /**
     * Initialize preference object
     */
    private PKUPreference myPrefs;

    /**
     * Initialize fragmentmanager
     */
    private RMFragmentManager myFragmentManager;

    /**
     * Its tap listener is this fragment, so taps on the no-connection layout reach
     * onRefreshLayoutClick.
     */
    private PKUNoInternetConnection myNoInternetConnection;

    /**
     * Local database that supplies the user record for the payment hash, the cancellation reasons
     * for the cancel popup and the preset comments for the feedback radio group.
     */
    private PKUDBHelper myDBHelper;

    /**
     * One progress dialog shared by every AsyncTask in this class. Each task dismisses whatever
     * dialog is still referenced before it creates and shows its own, so at most one spinner stays
     * on screen. onDestroy dismisses the last one.
     */
    private ProgressLoading myDialog;

    private TextView myStatusAddressTXT;

    /**
     * Id of the chosen cancellation reason, copied from the tag of the checked radio button and
     * sent with the cancellation request. It stays empty until a reason is picked.
     */
    String CommentId = "";

    /**
     * True when the checked cancellation reason's text equals "others", ignoring case.
     * validateAndSendCancelFeedback then refuses to send until the comment box has text.
     */
    boolean CommentMode = false;

    /**
     * setPromoCode writes this field, but getPromoCode returns the stored preference instead.
     * RemovePromoCodeDetailAsync therefore sends the coupon held in preferences.
     */
    String PromoCode = "";

    /**
     * Amount typed into the wallet alert. It is held between the alert's OK callback and the
     * ADD_WALLET_AMOUNT request, which reads it back through getWalletAmount.
     */
    String WalletAmount = "";

    private ImageView myWalletIMG;

    /**
     * Payment route picked on the job-completed card. setPayByCash and setPayByOnline set it
     * together with the matching payment type id: "2" for cash and "1" for online.
     */
    private enum PAYMENT_MODE{
        CASH,ONLINE
    }
    /**
     * Null until one of the pay setters runs. When showJobCompletedLAY reveals the payment options
     * and no type id is set yet, it calls setPayByCash, so Pay Now normally finds cash
     * preselected.
     */
    private PAYMENT_MODE myPaymentMode;

    /**
     * Define widgets
     */
    private RelativeLayout myScreenLAY;
    private RippleView myCloseRV;
    private TextView myServiceTypeTXT;
    private TextView myHeaderRequestedTimeTXT;
    private ImageView myHeaderCarIMG;
    private TextView myHeaderCarNameTXT;
    private TextView myHeaderCarNumber;
    private TextView myEstimateCostTXT;
    private TextView myCostTXT;
    private TextView myPickUpDateTXT;
    private ImageView myPickUpAddressIMG;
    private TextView myPickUpAddressTXT;
    private RippleView myModifyButtonRV;
    private LinearLayout myProviderAllocatingLAY;
    private LinearLayout myTwoButtonLAY;

    /**
     * Address and progress card of the four-step flow. Only the renderer for assignment type "1"
     * makes it visible.
     */
    private RelativeLayout myFourStatusLAY;
    /**
     * Address and progress card of the six-step flow, used for assignment types "2" and "3".
     * paymentProcessing and the history view hide it.
     */
    private RelativeLayout mySixStatusLAY;
    private LinearLayout myHeaderServiceEstLAY;
    private LinearLayout myHeaderHowManySubscriptionLAY;
    /**
     * Appears once a coupon is applied, in place of the coupon entry row. Tapping it runs
     * removeCoupon.
     */
    private ImageView myDiscountIMG;

    private TextView mySubscriptionYearTXT;
    private TextView mySubscriptionHowManyWashesTXT;
    private TextView mySubscriptionCostTXT;

    /**
     * Header with request time, pickup time, address, car and estimate. loadHeaderDetails fills it
     * when shown and hides it for the invoice stages.
     */
    private LinearLayout myHeaderLAY;
    private ScrollView myScrollView;
    /**
     * Toolbar title. Every status branch rewrites it to name the current stage, for example
     * "allocating provider" or "job completed".
     */
    private TextView myToolbarStatusTXT;

    private LinearLayout myProviderWorkStatusLAY;
    private ImageView myRoundStatusIMG;
    private TextView myRoundStatusTXT;
    private ImageView myRoundSixStatusIMG;
    private TextView myRoundSixStatusTXT;
    private CircularImageView myProviderPhotoIMG;
    private TextView myProviderNameTXT;
    private TextView myProviderNumberTXT;
    private RippleView myCallNowRV;
    private RippleView myDoubleCallRV;
    private RippleView myDoubleModifyRV;
    /**
     * Pay Now button. Its handler branches on myPaymentMode; the status renderers and
     * PaymentOptionVisibility hide it once payment has been received.
     */
    private RippleView myPayNowRV;
    private TextView myStatusPickDate;
    private TextView myCarwashPersonMatchedTXT;
    private TextView myCarwashPersonReachedTXT;
    private TextView myCarwashWorkCompletedTXT;

    private TextView myCleanerMatchedTXT;
    private TextView myCarPickedTXT;
    private TextView myCarReachedGarageTXT;
    private TextView myDropInitiatedTXT;
    private TextView myDropAcceptedTXT;
    private TextView myCarwashWorkInProgressTXT;
    private TextView myCarwashSixWorkInProgressTXT;
    private LinearLayout myJobCompletedLAY;
    private TextView myJobCompletedDiscountTXT;
    private TextView myJobCompletedAmountTXT;

    /**
     * Bottom button bar. Only the booking-history view hides it.
     */
    private RelativeLayout myBTNLAY;
    private LinearLayout myJobCompletedPaymentLAY;
    private TextView myJobCompletedCashPayTXT;
    private TextView myJobCompletedOnlinePayTXT;
    private TextView myDiscountHedTXT;
    /**
     * Coupon entry row. Every branch that touches it keeps it visible only while the preference
     * promo status is false, with myDiscountIMG shown in its place otherwise.
     */
    private LinearLayout myApplyCouponLAY;
    private EditText myPromoCodeEDT;
    private RippleView myApplyCouponRV;

    private RippleView myCancelBTN;

    private ImageView myInvoiceCarIMG;
    private TextView myInvoiceCarNameTXT;
    private TextView myInvoiceCarNumberTXT;
    private TextView myEstCostTXT;
    private LinearLayout myInvoiceLAY;
    private TextView myInvoiceDateTXT;
    private TextView myInvoiceAmtTXT;
    private TextView myInvoiceNumberTXT;
    private CircularImageView myInvoiceProviderIMG;
    private TextView myInvoiceProviderNameTXT;
    private TextView myPaymentMadeTXT;

    private TextView myWashCompletedTXT;
    private ImageView myWashCompletedIMG;
    private RatingBar myInvoiceRatingBar;
    private RadioGroup myFeedbackRadioGRP;
    private RadioGroup myReasonRadioGroup;
    private RippleView myFeedbackSubmitRV;
    private EditText myFeedbackCommentEDT;
    private EditText myCancelCommentEDT;
    private RelativeLayout myFeedbackLAY;
    /**
     * Holds the cancellation popup despite its name. A new dialog is built each time Cancel is
     * tapped, and it is dismissed before the cancel request starts.
     */
    private Dialog myFeedbackPopUp;
    /**
     * Opens the wallet flow. Once a wallet amount is stored in preferences, this button is hidden
     * and myWalletIMG, which removes the amount, is shown instead.
     */
    private RippleView myWalletRV;
    private TextView myFeedbackTitleTXT;
    private TextView myFeedbackTXT;
    private TextView myWalletHedTXT;
    private TextView myWalletTXT;
    /**
     * The myIN... fields are the invoice copies of the discount and wallet rows. They are separate
     * from the job-completed card rows and are only filled in the invoice stages.
     */
    private TextView myINVDisHedTXT;
    private TextView myINWalTXT;
    private TextView myINWalHedTXT;

    private TextView myInvoiCeDisTXT;

    /**
     * "2" means cash and "1" means online. It is set by the pay setters and, on the invoice, from
     * the booking's payment type, then sent with the payment details.
     */
    private String myPaymentTypeId="";
    /**
     * Mechanic assignment type of the booking, copied in refresh and sent with the cash or online
     * payment details.
     */
    private String myAcceptingType="";
    /**
     * Set in getBundleValue when arguments are present. In that case onResume skips the receiver
     * and the service, setViews is not run, and back press pops only this fragment instead of
     * returning home.
     */
    private boolean isFromMyBookings = false;

    /**
     * Booking parsed from the arguments. It is only used to fill the read-only invoice.
     */
    private PKUReturnValues.Booking myTaskInfo;
    /**
     * Revise-estimate button. The later six-step stages and the invoice stage hide it.
     */
    private RippleView myReviseEstimateRV;

    /**
     * Inflates the layout for Status fragment
     *
     * @param inflater           To inflate layout
     * @param container          To contain the layout
     * @param savedInstanceState To get the saved state
     * @return Get the view inflated
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.screen_fragment_tyre_booking_status, container, false);
        // The steps run in this order because the listeners need the widget fields. getBundleValue
        // must come after createListeners, because in history mode it replaces the close handler
        // that createListeners attached. In live mode getBundleValue has already called setViews,
        // so setViews runs a second time here.
        try {
            // Initialization for class and widgets
            classAndWidgetInitialise(rootView);

            //Create & Set Listeners
            createListeners();
            // Also fills the feedback radio group from the database before attaching its change
            // listener, so the preset comments exist before any selection can happen.
            setListeners();
            // To get data from bundle
            getBundleValue();

            // Set data values for widgets
            if (!isFromMyBookings)
                setViews();

        } catch (Exception e) {
            // A failure here only prints the trace. The inflated view is still returned, possibly
            // with some widgets left without listeners.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Method to initialize widgets in this fragment
     *
     * @param rootView To get references for widgets from layout XML file
     */
    private void classAndWidgetInitialise(View rootView) {

        // Must run before every other method, because all helpers and widget fields start null.
        // All widget lookups sit in this one try, so an exception stops the later lookups in this
        // block, while the three group initialisers below still run.
        try {
            // Assign this reference for context
            myContext = getActivity();

            // A re-created view would otherwise leave the previous loading dialog attached, so it
            // is dismissed before a new one replaces the reference.
            if (myGpsTouchDialog != null) {
                myGpsTouchDialog.dismiss();
            }
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);

            myGpsTracker = new GpsTracker(myContext);

            // Create object for preference class
            myPrefs = new PKUPreference(myContext);

            // Create object for Fragment Manager class
            myFragmentManager = new RMFragmentManager(myContext);

            // The helper is wired to this fragment as its refresh listener just below.
            myNoInternetConnection = new PKUNoInternetConnection(myContext);

            //Get References for NoInternetConnection
            myNoInternetConnection.setTapListener( (PKURefreshListener) this);

            // Create Object for DB Handler
            myDBHelper = new PKUDBHelper(myContext);

            // To refer widgets
            myScreenLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_tyre_screen_LAY);
            myCloseRV = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_status_back_BTN_RV);
            myServiceTypeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_service_type_TXT);
            myHeaderRequestedTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_service_time_TXT);
            myHeaderCarIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_tyre_status_car_image_IMG);
            myHeaderCarNameTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_car_name_TXT);
            myHeaderCarNumber = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_car_number_TXT);
            myEstimateCostTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_cost_TXT);
            myCostTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_service_estimate_TXT);
            myPickUpDateTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_date_time_TXT);
            myPickUpAddressIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_tyre_status_address_map_IMG);
            myPickUpAddressTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_address_TXT);
            myModifyButtonRV = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_status_modify_BTN_RV);
            myProviderAllocatingLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_allocating_provider_LAY);

            myTwoButtonLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_double_BTN_LAY);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_tyre_cancel_BTN_RV);

            // Both address cards are looked up here. The status renderers later choose between
            // them by assignment type.
            myFourStatusLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_tyre_four_status_address_LAY);
            mySixStatusLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_tyre_six_status_address_LAY);


            myHeaderServiceEstLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_status_service_estimate_LAY);
            myHeaderHowManySubscriptionLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_status_howmany_subscription_LAY);


            myProviderPhotoIMG = (CircularImageView) rootView.findViewById(R.id.screen_fragment_tyre_provider_IMG);
            myProviderNameTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_provider_name_TXT);
            myProviderNumberTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_provider_number_TXT);
            myStatusPickDate = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_provider_pickup_date_time_TXT);
            myStatusAddressTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_provider_status_address_TXT);

            mySubscriptionCostTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_howmany_cost_TXT);
            mySubscriptionYearTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_subscription_TXT);
            mySubscriptionHowManyWashesTXT = (TextView) rootView.findViewById(R.id.screen_fragment_tyre_status_washes_TXT);


            myHeaderLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_tyre_header_contents_LAY);
            myScrollView = (ScrollView)rootView.findViewById(R.id.screen_fragment_tyre_status_scroll_VW);
            myToolbarStatusTXT = (TextView)rootView.findViewById(R.id.screen_fragment_tyre_status_toolbar_title);
            myDiscountIMG = (ImageView)rootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);

            myBTNLAY = (RelativeLayout)rootView.findViewById(R.id.screen_fragment_tyre_BTN_LAY);

            myDiscountHedTXT = (TextView)rootView.findViewById(R.id.screen_fragment_tyre_job_completed_discount_label_TXT);

            // Some of these ids carry another screen's prefix. They must still exist in this
            // inflated layout, because findViewById returns null for ids it cannot find.
            myWalletRV = (RippleView)rootView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myWalletHedTXT = (TextView)rootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TXT);
            myWalletTXT = (TextView)rootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TXT);
            myWalletIMG = (ImageView)rootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG);

            myINVDisHedTXT = (TextView)rootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_label_TX);
            myINWalTXT = (TextView)rootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TX);
            myINWalHedTXT = (TextView)rootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TX);


            myInvoiCeDisTXT = (TextView)rootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_TX);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try above, so each group's own catch keeps a failure in one group
        // from blocking the other two.
        initializeWorkStatusWidgets(rootView);
        initializeJobCompletedWidgets(rootView);
        initializeInvoiceWidgets(rootView);

    }

    /**
     * Looks up the status badges, step labels and call, modify, pay and revise buttons used by
     * both status flows. Step labels start in the layout's own colour, and the renderers turn
     * reached steps black.
     */
    private void initializeWorkStatusWidgets(View aRootView){
        try {
            myProviderWorkStatusLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_tyre_work_status_LAY);
            myRoundStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_tyre_status_round_IMG);
            myRoundSixStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_tyre_six_status_round_IMG);
            myRoundStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_status_label_TXT);
            myRoundSixStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_six_status_label_TXT);
            myCarwashPersonMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_person_matched_label_TXT);
            myCarwashPersonReachedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_person_reached_label_TXT);
            myCarwashWorkCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_person_work_completed_label_TXT);

            myCleanerMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_cleaner_matched_label_TXT);
            myCarPickedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_car_picked_label_TXT);
            myCarReachedGarageTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_car_reached_garage_label_TXT);
            myDropInitiatedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_drop_initiated_label_TXT);
            myDropAcceptedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_drop_accepted_label_TXT);

            myCarwashWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_work_in_progress_label_TXT);
            myCarwashSixWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_six_work_in_progress_label_TXT);
            myCallNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_status_call_now_BTN_RV);
            myDoubleCallRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_call_BTN_RV);
            myDoubleModifyRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_modify_BTN_RV);
            myPayNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_status_pay_now_BTN_RV);

            myReviseEstimateRV = (RippleView)aRootView.findViewById(R.id.screen_fragment_tyre_status_confirm_revise_estimate_BTN_RV);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the job-completed card: amount, discount, cash and online choices, and the coupon
     * entry row with its apply button.
     */
    private void initializeJobCompletedWidgets(View aRootView){
        try {
            myJobCompletedLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_LAY);
            myJobCompletedDiscountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_discount_TXT);
            myJobCompletedAmountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_total_TXT);
            myJobCompletedPaymentLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_payment_LAY);
            myJobCompletedCashPayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_pay_cash_TXT);
            myJobCompletedOnlinePayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_pay_online_TXT);
            myApplyCouponLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_apply_coupon_LAY);
            myPromoCodeEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_apply_coupon_EDT);
            myApplyCouponRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_job_completed_apply_coupon_RV);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the invoice card and its feedback controls. The rating bar and the radio group are
     * wired in setListeners.
     */
    private void initializeInvoiceWidgets(View aRootView){
        try {
            myInvoiceLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_LAY);
            myInvoiceDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_date_TXT);
            myInvoiceAmtTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_rupee_TXT);
            myInvoiceNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_number_TXT);
            myInvoiceProviderIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_provider_IMG);
            myInvoiceProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_provider_name_TXT);
            myPaymentMadeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_payment_made_TXT);

            myWashCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_wash_completed_TXT);
            myWashCompletedIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_tyre_wash_completed_IMG);

            myInvoiceRatingBar = (RatingBar) aRootView.findViewById(R.id.screen_fragment_tyre_feedback_rating_bar_RB);
            myFeedbackRadioGRP = (RadioGroup) aRootView.findViewById(R.id.screen_fragment_tyre_feedback_RG);
            myFeedbackSubmitRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_tyre_feedback_submit_RV);
            myFeedbackCommentEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_tyre_feedback_comments_EDT);
            myFeedbackLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_tyre_feedback_LAY);
            myEstCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_status_invoice_cost_TXT);
            myInvoiceCarNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_status_invoice_car_name_TXT);
            myInvoiceCarNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_status_invoice_car_number_TXT);
            myInvoiceCarIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_car_image_IMG);
            myFeedbackTitleTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_share_feedback_TXT);
            myFeedbackTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_tyre_invoice_feedback_TXT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * To create listeners
     */

    private void createListeners() {

        try {

            // Cancel opens the reason popup. The actual cancellation request is sent only from
            // that popup's submit button.
            myCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aRippleView) {

                    showCancellationPopup();
                }
            });
            //To create click listener for Close Button
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                // Default close action returns to home. getBundleValue overrides it in history
                // mode to pop only this fragment.
                @Override
                public void onComplete(RippleView rippleView) {
                    minimizeTyreStatusTask();
                }
            });
            // Both modify buttons, this single one and the one in the two-button row, lead to the
            // same reschedule flow.
            myModifyButtonRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    callReScheduleScreen();
                }
            });

            // Tapping a payment option only records the choice and recolours both options. Nothing
            // is sent until Pay Now is pressed.
            myJobCompletedCashPayTXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    setPayByCash();
                }
            });

            myJobCompletedOnlinePayTXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    setPayByOnline();
                }
            });

            // Both call buttons first request CALL_PHONE. The call alert itself is shown from
            // permissionGranted once the permission result arrives.
            myCallNowRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    askPermission();
                }
            });

            myDoubleCallRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    askPermission();
                }
            });
            // Cash sends the payment record immediately. Online first asks for confirmation and
            // then goes through the hash request and the external payment screen.
            myPayNowRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aRippleView) {

                    try {
                        if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {

                            if (PKUHelper.checkInternet(myContext)) {
                                myPrefs.setPaymentBy("Payment made by cash");
                                // A fresh hash with an empty transaction id is stored in the
                                // shared field, because SendPaymentDetailAsync reads
                                // myPaymentHash.getTransID() in the background. For cash that id
                                // is therefore "".
                                myPaymentHash = new PaymentHash();
                                myPaymentHash.setTransID("");
                                myPaymentDetailAsync = new SendPaymentDetailAsync();
                                myPaymentDetailAsync.execute();
                            } else
                                PKUHelper.showAlertDialog
                                        ("Please check your Internet connection", myContext);
                        } else if (getMyPaymentMode().equals(PAYMENT_MODE.ONLINE)) {
                            // Online is only confirmed here. The YES button of this dialog starts
                            // callOnlinePaymentWebservice.
                            showOnlinePayAlertDialog(getResources().getString(R.string.popup_online_payment), myContext);
                        } else
                            PKUHelper.showAlertDialog("Please choose payment type", myContext);

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            myDoubleModifyRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    callReScheduleScreen();
                }
            });

            myFeedbackSubmitRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aRippleView) {

                    // Typed text overwrites any chosen radio comment just before validation. If
                    // the box is empty, the text of the checked radio option is kept as the
                    // comment.
                    if (myFeedbackCommentEDT.getText().toString().length() > 0)
                        setMyFeedbackComment(myFeedbackCommentEDT.getText().toString().trim());

                    validateAndSendFeedback();
                }
            });
            myApplyCouponRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aRippleView) {

                    validateAndSendCoupon();
                }
            });
            // The discount icon is the remove-coupon control, visible only while a coupon is
            // applied.
            myDiscountIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    removeCoupon();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Arguments mark history mode. The string stored under "GSON_ARRAYLIST" is parsed as a single
     * Booking, the toolbar is retitled and the read-only invoice is filled. Without arguments the
     * live flow starts the service and draws the status.
     */
    public void getBundleValue(){
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            isFromMyBookings = true;
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");

            Gson g = new Gson();
            myTaskInfo = g.fromJson(aDetailStr,
                    new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());

            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_booking_details));

            PKUReturnValues.Booking aTyreJobInfo = myTaskInfo;
            showInvoiceScreenFromBundle(aTyreJobInfo);

            // Replaces the close handler from createListeners, so closing a past booking removes
            // only this fragment instead of clearing the stack and going home.
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myFragmentManager.clearLastOneFragment();
                }
            });
        }else {
            // startService is called here and again in onResume. Calling it on a running service
            // only delivers another start command to it.
            isFromMyBookings = false;
            startTyreService();
            setViews();
        }
    }

    /**
     * Hides every live-booking control and the header, job-completed and allocation sections. Only
     * the booking-info view filled from the parsed booking stays visible.
     */
    private void showInvoiceScreenFromBundle(PKUReturnValues.Booking aTyreJobInfo){
        myCancelBTN.setVisibility(View.GONE);
        myPayNowRV.setVisibility(View.GONE);
        myModifyButtonRV.setVisibility(View.GONE);
        myTwoButtonLAY.setVisibility(View.GONE);
        mySixStatusLAY.setVisibility(View.GONE);
        myCallNowRV.setVisibility(View.GONE);
        loadHeaderDetails(false);
        showProviderAllocatingLAY(false);
        showJobCompletedLAY(false, false, aTyreJobInfo);
        showBookingInfoLAY(true, aTyreJobInfo);
    }

    /**
     * Offline, nothing happens and no message is shown. Online, the status service is stopped and
     * the rescheduled flag is set before the request screen opens, so that screen can tell it is
     * editing an existing booking.
     */
    private void callReScheduleScreen(){

        if (PKUHelper.CheckInternet(myContext)) {
            stopTyreService();
            myPrefs.setTyreRescheduled(true);
            myFragmentManager.updateContent(new PKUTyresRequestFragment(), PKUTyresRequestFragment.TAG, null);
        }
    }

    /**
     * Runs the Minimize Provider Task
     */

    private void minimizeTyreStatusTask() {
        try {

            // The tyre clear flag is used once. When set, only the last three fragments are popped
            // and the flag is reset; otherwise the whole stack is cleared. Home is pushed in both
            // cases.
            if (myPrefs.getTyreClearBoolean()) {
                myFragmentManager.clearLastThreeFragment();
                myPrefs.putTyreClearBoolean(false);
            } else {
                myFragmentManager.clearAllFragments();
            }

            myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty code shows a prompt and nothing is sent. Otherwise the network check runs before
     * the task is created.
     */
    private void validateAndSendCoupon(){
        try {
            if (myPromoCodeEDT.getText().length() == 0)
                PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.promo_code_text), myContext);
            else if (PKUHelper.CheckInternet(myContext)) {
                mySendPromoCodeDetailAsync = new SendPromoCodeDetailAsync();
                mySendPromoCodeDetailAsync.execute();
            } else
                PKUHelper.showAlertDialog("Please check your Internet connection",myContext);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The feedback radio buttons are added first, so the checked-change listener below only ever
     * sees buttons that came from the database.
     */
    private void setListeners() {
        try {
            addDynamicFeedbackRadioButton(myFeedbackRadioGRP);

            // Every rating change is stored as text, for example 3.5 is stored as "3.5". The value
            // is truncated to an int to pick the case: 2.5 becomes 2, which opens the comment
            // options and scrolls to them, while 3.0 hides them.
            myInvoiceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    setMyRatings("" + rating);
                    switch ((int) rating) {
                        case 0:
                            showFeedbackOptions();
                            focusOnView();
                            break;
                        case 1:
                            showFeedbackOptions();
                            focusOnView();
                            break;
                        case 2:
                            showFeedbackOptions();
                            focusOnView();
                            break;
                        default:
                            hideFeedbackOptions();
                            break;
                    }
                }
            });

            // Recolours every option: the checked one turns green and the rest turn black. The
            // checked option's text becomes the pending feedback comment.
            myFeedbackRadioGRP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton aRadioButton = (RadioButton) rg.getChildAt(i);
                        aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.black));

                        if (aRadioButton.getId() == checkedId) {
                            String text = (String) aRadioButton.getText();
                            setMyFeedbackComment(text);
                            aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.green_color_alert));
                        } else {
                            aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.black));
                        }
                    }
                }
            });

            myFeedbackCommentEDT.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Typing clears the chosen preset and the stored comment. clearCheck calls the
                    // listener above with id -1, so no button matches and all turn black. The
                    // submit handler later copies the typed text in.
                    myFeedbackRadioGRP.clearCheck();
                    setMyFeedbackComment("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The wallet button only fetches the balance. Applying an amount happens from the
            // alert the WALLET_AMOUNT result opens.
            myWalletRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView aRippleView) {

                    walletAmount("WALLET_AMOUNT");
                }
            });
            // The wallet icon removes the amount that was applied earlier, as stored in
            // preferences.
            myWalletIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {

                    walletAmount("REMOVE_WALLET_AMOUNT");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Values to widgets
     */
    private void setViews() {
        // Does nothing when there is no stored request id. With an id but no known assignment
        // type, the allocating view is shown and the service-in-progress flag is set.
        if (myPrefs.getTyreRequestId().length() > 0) {
            if (myPrefs.getTyreAcceptingType().isEmpty()) {
                myModifyButtonRV.setVisibility(View.VISIBLE);
                showProviderAllocationStatus();
                myPrefs.setTyreServiceProgress(true);
            } else {
                // The screen is hidden until refresh has parsed the stored booking. refresh makes
                // it visible again only when the stored details string is not empty.
                myScreenLAY.setVisibility(View.GONE);
                refresh();
            }
        }
    }

    /**
     * Nothing happens on a tap of the no-connection layout; status updates arrive only through the
     * broadcast receiver.
     */
    @Override
    public void onRefreshLayoutClick(){
    }

    /**
     * Listens for the "Tyre_filter" action. A new receiver object is created on every call, and
     * onResume makes this call each time the fragment resumes.
     */
    public void registerReceiver() {
        myIncomingReceiver = new IncomingDetailReciever();
        IntentFilter aIncomingCallFilter = new IntentFilter();
        aIncomingCallFilter.addAction("Tyre_filter");
        myContext.registerReceiver(myIncomingReceiver, aIncomingCallFilter);
    }

    /**
     * Broadcast Receiver Class
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {

        /**
         * Ignores the intent's contents and re-reads the stored booking. Whatever sends the
         * broadcast must update the stored details first for the screen to change.
         */
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            refresh();
        }
    }

    /**
     * Refresh Tyre Status Fragment
     */
    private void refresh() {
        // Parses the booking stored in preferences, records its assignment type in the field and
        // in preferences, and then routes it. An empty string leaves the screen unchanged.
        String aDetailStr = myPrefs.getCurrentTyreDetails();
        if (aDetailStr.length() > 0) {
            Gson g = new Gson();
            PKUReturnValues.Booking aTyreJobInfo = g.fromJson(aDetailStr,
                    new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());

            try {
                        setMyAcceptingType(aTyreJobInfo.getMechAssignType());
                        myPrefs.setTyreAcceptingType(aTyreJobInfo.getMechAssignType());
                        myScreenLAY.setVisibility(View.VISIBLE);

                        // Type "1" uses the four-step renderer, while "2" and "3" both use the
                        // six-step one. Each sets the in-progress flag first.
                        switch (aTyreJobInfo.getMechAssignType()){
                            case "1":
                                myPrefs.setTyreServiceProgress(true);
                                loadFourStatusValues(aTyreJobInfo.getStatusId(), aTyreJobInfo);
                                break;
                            case "2":
                                myPrefs.setTyreServiceProgress(true);
                                loadSixStatusValues(aTyreJobInfo.getStatusId(), aTyreJobInfo);
                                break;
                            case "3":
                                myPrefs.setTyreServiceProgress(true);
                                loadSixStatusValues(aTyreJobInfo.getStatusId(), aTyreJobInfo);
                                break;
                            // Any other assignment type only stores the status id. The screen was
                            // already made visible above but gets no stage drawn.
                            default:
                                myPrefs.setCurrentTyreStatus(aTyreJobInfo.getStatusId());
                        }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs Tyre Single service
     */

    public void startTyreService() {
        // Starts the background service that delivers the broadcasts handled above.
        getActivity().startService(new Intent(getActivity(), PKUTyreService.class));
    }

    /**
     * Stops Single Tyre in Background
     */
    public void stopTyreService() {

        // Stopping on pause means no status broadcasts arrive while the screen is not resumed;
        // onResume starts the service again.
        getActivity().stopService(new Intent(getActivity(), PKUTyreService.class));

    }

    /**
     * Live mode registers the receiver and starts the service on every resume. It also re-hides
     * the payment controls if payment was already received. History mode does neither.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs in both modes, before the live-mode check.
            checkPermissionGranted();

            if (!isFromMyBookings){
                // Broadcast receiver
                registerReceiver();
                // Service
                startTyreService();
                PaymentOptionVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To unregister receiver
     */
    @Override
    public void onPause() {
        // Unregisters inside a try. The receiver may already be unregistered by onHiddenChanged,
        // or never registered in history mode, and the resulting exception is only printed.
        super.onPause();

        try {
            myContext.unregisterReceiver(myIncomingReceiver);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception io) {
                io.printStackTrace();
            }
        }

        try {
            stopTyreService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the fragment unregisters the receiver at once. This call is not wrapped in a try.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

            if (hidden)
                myContext.unregisterReceiver(myIncomingReceiver);

    }

    /**
     * Method which is used to load four status values
     *
     * @param aStatusID status id of the current job
     */
    @SuppressWarnings("ConstantConditions")
    private void loadFourStatusValues(String aStatusID, PKUReturnValues.Booking aTyreJobInfo) {

        // Renders the four-step flow. The server status string is first mapped to a stage index
        // and then each stage sets button visibility, the toolbar title, the badge image and the
        // step colours.
        try {

            int aStatus = -1;
            // Stores the job price as the service fee first. Stages that call loadHeaderDetails
            // then overwrite it with the preference tyre fee. Stages that also call
            // showJobCompletedLAY restore the job price, so for status "8" the fee ends as the job
            // price.
            myPrefs.setTyresServiceFee(aTyreJobInfo.getPrice());
            // Status "1"→0, "2"→1, "3"→2, "4"→3, "8"→4, "11"→5, "12"→6, "14"→7, "15"→8. Any other
            // string leaves -1. Index 8 and -1 match no case below, so the screen keeps its
            // current state.
            switch (aStatusID) {

                case "1":
                    aStatus = 0;
                    break;

                case "2":
                    aStatus = 1;
                    break;

                case "3":
                    aStatus = 2;
                    break;

                case "4":
                    aStatus = 3;
                    break;

                case "8":
                    aStatus = 4;
                    break;

                case "11":
                    aStatus = 5;
                    break;

                case "12":
                    aStatus = 6;
                    break;

                case "14":
                    aStatus = 7;
                    break;

                case "15":
                    aStatus = 8;
                    break;
            }

            switch (aStatus) {

                // Statuses "1" and "2" both show the allocating view while Cancel and Modify stay
                // available.
                case 0:
                    showProviderAllocationStatus();
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    showProviderAllocationStatus();
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);

                    break;
                // Status "3": a provider is assigned. Modify is replaced by the call and modify
                // pair, the first step label turns black and the first four-step badge is shown.
                case 2:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_1, aTyreJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    break;

                // Status "4": cancelling is no longer offered. Only Call Now remains, and the
                // first three step labels are black.
                case 3:
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_3, aTyreJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;

                // Status "8": the job-completed card with payment options. Coupon and wallet rows
                // reflect the stored promo status and wallet amount, and the progress card is
                // hidden.
                case 4:

                    if (myPrefs.getTyerPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }

                    try {
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "4");
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashWorkCompletedTXT.setTextColor(Color.BLACK);

                    // The true, true flags show the amount and the payment choice.
                    // showJobCompletedLAY defaults the mode to cash if none has been picked.
                    showJobCompletedLAY(true, true, aTyreJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));

                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());

                    try {
                        if (!myPrefs.getTyerPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    // Once payment has been recorded, all payment, coupon and wallet controls are
                    // hidden again, even though they were revealed just above.
                    if (myPrefs.getTyresPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                    }
                    break;

                // Status "11": payment is processing. The stored discount and wallet amount are
                // shown, and nothing can be changed any more.
                case 5:

                    try {
                        if (!myPrefs.getTyerPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                        }
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    myApplyCouponLAY.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);

                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "4");
                    showJobCompletedLAY(true, false, aTyreJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    // The four hides below repeat what was done above, because the calls in
                    // between may have shown these controls again.
                    PaymentOptionVisibility();

                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);

                    break;


                // Status "12": the invoice. Invoice discount and wallet rows appear only when the
                // stored values are not empty. The header and the job-completed card are hidden.
                case 6:

                    try {
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getTyerPromoDiscount().equals("")) {
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                    } else {
                        myINVDisHedTXT.setVisibility(View.GONE);
                        myInvoiCeDisTXT.setVisibility(View.GONE);
                    }

                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(false);
                    showProviderAllocatingLAY(false);

                    showJobCompletedLAY(false, false, aTyreJobInfo);
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "4");
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                    showInvoiceLAY(true, aTyreJobInfo);
                    break;
                // Status "14" only hides the progress card; every other section is left as it was.
                case 7:
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "4");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method which is used to load six status values
     *
     * @param aStatusID status id of the current job
     */
    @SuppressWarnings("ConstantConditions")
    private void loadSixStatusValues(String aStatusID, PKUReturnValues.Booking aTyreJobInfo) {

        // Renders the six-step flow for assignment types "2" and "3". Its extra stages cover
        // pickup, reaching the garage and drop. The service fee is handled in the same way as in
        // the four-step flow.
        try {
            int aStatus = -1;
            myPrefs.setTyresServiceFee(aTyreJobInfo.getPrice());

            // Status "1" to "12" maps to one less, so "1"→0 and "12"→11. "14" maps to 12 and "15"
            // to 13. Index 13 and unmapped strings (-1) match no case, so the screen keeps its
            // current state.
            switch (aStatusID) {

                case "1":
                    aStatus = 0;
                    break;

                case "2":
                    aStatus = 1;
                    break;

                case "3":
                    aStatus = 2;
                    break;

                case "4":
                    aStatus = 3;
                    break;

                case "5":
                    aStatus = 4;
                    break;

                case "6":
                    aStatus = 5;
                    break;
                case "7":
                    aStatus = 6;
                    break;
                case "8":
                    aStatus = 7;
                    break;
                case "9":
                    aStatus = 8;
                    break;
                case "10":
                    aStatus = 9;
                    break;
                case "11":
                    aStatus = 10;
                    break;
                case "12":
                    aStatus = 11;
                    break;

                case "14":
                    aStatus = 12;
                    break;

                case "15":
                    aStatus = 13;
                    break;
            }

            switch (aStatus) {

                // Statuses "1" and "2" both show the allocating view while Cancel and Modify stay
                // available.
                case 0:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                // Statuses "3" and "4" draw the same stage apart from the toolbar title: provider
                // allocated versus arrived. Cancel is still allowed in both.
                case 2:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aTyreJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;

                case 3:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aTyreJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;

                // Status "5": pickup initiated. Cancel and Modify go away and Call Now appears,
                // with the first two step labels black.
                case 4:
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.pickup_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_2, aTyreJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    break;

                // Status "6": the car reached the garage, so the first three step labels are
                // black.
                case 5:
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.reached_garage));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_3, aTyreJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    break;

                // Status "7": work started. The six-step work-in-progress label joins the black
                // ones.
                case 6:
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_started));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aTyreJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;
                // Status "8": work is done. The coupon and wallet rows and the amount are set, but
                // showJobCompletedLAY is not called here, so the job-completed card keeps whatever
                // visibility it already had.
                case 7:

                    if (myPrefs.getTyerPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }

                    try {
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aTyreJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    // The in-progress label is re-labelled "job completed" instead of using a
                    // separate step.
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));


                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());

                    try {
                        if (!myPrefs.getTyerPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    // Once payment has been recorded, the coupon, wallet and payment option
                    // controls are hidden. Pay Now is not touched in this stage.
                    if (myPrefs.getTyresPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }

                    break;

                // Status "9": drop initiated. All six steps up to the drop label are black, and
                // only Call Now stays.
                case 8:
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.drop_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_5, aTyreJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));
                    myDropInitiatedTXT.setTextColor(Color.BLACK);
                    break;

                // Status "10": dropped. The job-completed card opens with payment options, the
                // same as status "8" in the four-step flow.
                case 9:
                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "6");
                    showJobCompletedLAY(true, true, aTyreJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.dropped));

                    if (myPrefs.getTyresPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                    }
                    break;
                // Status "11": payment is processing. The stored discount and wallet amount are
                // shown read-only, and every action button is hidden.
                case 10:

                    try {
                        if (!myPrefs.getTyerPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                        }
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    myApplyCouponLAY.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "6");
                    showJobCompletedLAY(true, false, aTyreJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    PaymentOptionVisibility();
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    break;

                // Status "12": the invoice. This matches the four-step invoice except that the
                // progress card is left as it was.
                case 11:
                    try {
                        if (!myPrefs.getTyerWalletAmt().equals("")) {
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getTyerPromoDiscount().equals("")) {
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                    } else {
                        myINVDisHedTXT.setVisibility(View.GONE);
                        myInvoiCeDisTXT.setVisibility(View.GONE);
                    }

                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    loadHeaderDetails(false);
                    showProviderAllocatingLAY(false);
                    showJobCompletedLAY(false, false, aTyreJobInfo);
                    showInvoiceLAY(true, aTyreJobInfo);
                    break;

                // Status "14" only hides the progress card.
                case 12:
                    showProviderWorkStatusLAY(false, 0, aTyreJobInfo, "6");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It shows the provider allocating load layout
     */

    private void showProviderAllocationStatus() {

        // Shown while no provider is assigned: header, allocating layout, toolbar title and a map
        // image of the request location.
        loadHeaderDetails(true);
        showProviderAllocatingLAY(true);
        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.allocating_provider));
        loadGoogleImage(myPickUpAddressIMG);
    }

    /**
     * It shows header details
     *
     * @param aVisible whether the header is shown
     */

    private void loadHeaderDetails(boolean aVisible) {

        // Fills the header from preferences and the stored vehicle JSON, not from the booking. It
        // also copies the preference tyre fee into the service fee later used for payment.
        try {
            if (aVisible) {

                // Visibility is only changed when needed, so repeated refreshes do not re-post the
                // same state.
                if (myHeaderLAY.getVisibility() != View.VISIBLE)
                    myHeaderLAY.setVisibility(View.VISIBLE);

                myHeaderRequestedTimeTXT.setText(myPrefs.getTyreRequestTime());

                // Reformats the stored pickup time with the helper, passing one pattern such as
                // "hh.mm a 'on' EEEE" and the stored "hh:mm a, EEE, dd MMM yyyy" style pattern.
                myPickUpDateTXT.setText(PKUHelper.convertIntoDateFormat(myPrefs.getTyrePickupTime(), "hh.mm a 'on' EEEE", "hh:mm a, EEE, dd MMM yyyy"));
                myPickUpAddressTXT.setText(PKUHelper.getFormattedAddress(myPrefs.getTyreRequestAddress()));

                // An empty or malformed vehicle string makes the lines below fail. The catches
                // below then stop the header from being filled further.
                String aDetailStr = myPrefs.getTyreCurrentVehicleDetails();
                Gson gson = new Gson();
                AddVehicleInfo aVehicleInfo = gson.fromJson(aDetailStr,
                        new TypeToken<AddVehicleInfo>() {
                        }.getType());
                PKUHelper.loadImageView(myContext, myHeaderCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myHeaderCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myHeaderCarNumber.setText(aVehicleInfo.getVehicleNumber());
                myEstimateCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyreFee());
                // This overwrite is why the status renderers call showJobCompletedLAY after this
                // method when the final price must win.
                myPrefs.setTyresServiceFee(myPrefs.getTyreFee());
            } else {
                myHeaderLAY.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It loads the static map image of the user location
     *
     * @param aLocationIMG image view showing the map
     */
    private void loadGoogleImage(ImageView aLocationIMG) {
        // Builds a 250 by 250 static map for the stored coordinates. Empty coordinates, which are
        // cleared after feedback or cancellation, make parseDouble throw, so no image is loaded.
        try {
            DisplayMetrics aMetrics = new DisplayMetrics();
            myContext.getWindowManager().getDefaultDisplay().getMetrics(aMetrics);
            int aHeight = aMetrics.heightPixels;
            int aWidth = (int) (9.0F * (aMetrics.widthPixels / 16.0F));

            LatLng aLatLng = new LatLng(Double.parseDouble(myPrefs.getTyreUserCurrentLat()), Double.parseDouble(myPrefs.getTyreUserCurrentLon()));
            String aUrl = PKUHelper.getStaticMap("250", "250", aLatLng);
            PKUHelper.loadBackGroundProfile(myContext, aUrl, aLocationIMG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It shows the provider allocating layout
     *
     * @param aVisible whether the layout is shown
     */

    private void showProviderAllocatingLAY(boolean aVisible) {

        // Pure visibility switch for the "finding a provider" layout.
        if (aVisible)
            myProviderAllocatingLAY.setVisibility(View.VISIBLE);
        else
            myProviderAllocatingLAY.setVisibility(View.GONE);
    }

    /**
     * It shows the provider work status
     *
     * @param aVisible     whether the layout is shown
     * @param aImageId     status image resource
     * @param aTyreJobInfo current job details
     */

    private void showProviderWorkStatusLAY(boolean aVisible, int aImageId, PKUReturnValues.Booking aTyreJobInfo, String aStatusType) {

        // Shows the progress card with the badge for the current step and the mechanic's details.
        // The mechanic id and phone are stored in preferences, because feedback and the call alert
        // read them from there.
        try {

            if (aVisible) {
                if (myProviderWorkStatusLAY.getVisibility() != View.VISIBLE)
                    myProviderWorkStatusLAY.setVisibility(View.VISIBLE);

                // "4" targets the four-step badge; any other value targets the six-step badge.
                if (aStatusType.equals("4")) {
                    myRoundStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                } else {
                    myRoundSixStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                }
                myProviderNameTXT.setText(aTyreJobInfo.getMechanicName());
                myPrefs.setTyreMechanicId(aTyreJobInfo.getMechanicID());
                myPrefs.setTyreMechanicPhone(aTyreJobInfo.getMechPhoneNumber());
                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aTyreJobInfo.getMechProfileImage(),R.drawable.icon_guest, R.drawable.icon_guest);
                myProviderNumberTXT.setText(aTyreJobInfo.getMechPhoneNumber());
                myStatusPickDate.setText(PKUHelper.convertIntoDateFormat(myPrefs.getTyrePickupTime(), "dd MMM, hh.mm a 'on' EEE", "hh:mm a, EEE, dd MMM yyyy"));
                // Splits the address onto lines after each comma, so "12 Road, City" becomes "12
                // Road," and " City" on the next line.
                myStatusAddressTXT.setText(myPrefs.getTyreRequestAddress().replace(",", ",\n"));
            } else {
                myProviderWorkStatusLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It shows Job completed layout
     *
     * @param aVisible    whether the layout is shown
     * @param aPayVisible whether the payment options are shown
     */

    private void showJobCompletedLAY(boolean aVisible, boolean aPayVisible, PKUReturnValues.Booking aTyreJobInfo) {

        // Shows the price and any stored discount, and records the job price as the service fee.
        // aPayVisible chooses between the payment controls and a "payment processing" title.
        try {
            if (aVisible) {
                if (myJobCompletedLAY.getVisibility() != View.VISIBLE)
                    myJobCompletedLAY.setVisibility(View.VISIBLE);

                myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());

                try {
                    if (!myPrefs.getTyerPromoDiscount().equals("")) {
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getTyerPromoDiscount());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myDiscountHedTXT.setVisibility(View.GONE);
                    myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                // Written after loadHeaderDetails in every caller, so the final job price, not the
                // estimate, is what a later payment charges.
                myPrefs.setTyresServiceFee(aTyreJobInfo.getPrice());

                if (aPayVisible) {

                    // Preselects cash the first time the payment options appear, so myPaymentMode
                    // is set before Pay Now can be tapped.
                    if (getPaymentTypeId().isEmpty()) {
                        setPayByCash();
                    }

                    if (myJobCompletedPaymentLAY.getVisibility() != View.VISIBLE)
                        myJobCompletedPaymentLAY.setVisibility(View.VISIBLE);

                    myPayNowRV.setVisibility(View.VISIBLE);
                } else {
                    // Without payment options the card becomes a read-only summary under a
                    // "payment processing" title.
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                }
            } else {
                myJobCompletedLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It shows invoice layout
     *
     * @param aVisible whether the layout is shown
     */

    private void showInvoiceLAY(boolean aVisible, PKUReturnValues.Booking aTyreJobInfo) {

        // Fills the invoice from the booking, with the vehicle taken from preferences. It enables
        // feedback submission and stores the payment type id and mechanic id that feedback and the
        // payment-made label need.
        try {
            if (aVisible) {
                // The toolbar is retitled only when the invoice first becomes visible, so later
                // refreshes keep the title.
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                }

                if (aTyreJobInfo.getPickUpDateTime().length() > 0) {
                    myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aTyreJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "hh:mm a, EEE, dd MMM yyyy"));
                }

                // A booking type of "2" reads as cash and "1" as online below. Any other value
                // leaves the payment-made text as it was.
                setPaymentTypeId(aTyreJobInfo.getPaymentType());
                myPrefs.setTyreMechanicId(aTyreJobInfo.getMechanicID());

                myFeedbackSubmitRV.setVisibility(View.VISIBLE);

                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aTyreJobInfo.getMechProfileImage(),R.drawable.icon_guest, R.drawable.icon_guest);
                myInvoiceProviderNameTXT.setText(aTyreJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aTyreJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aTyreJobInfo.getMechProfileImage(),R.drawable.icon_guest, R.drawable.icon_guest);


                if (getPaymentTypeId().equals("2")) {
                    myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                } else if (getPaymentTypeId().equals("1")) {
                    myPaymentMadeTXT.setText(myContext.getResources().getString(R.string.label_payment_made_online));
                }

                // Unlike the booking-history view, the car shown here comes from the stored
                // vehicle JSON, not from the booking.
                String aDetailStr = myPrefs.getTyreCurrentVehicleDetails();
                Gson gson = new Gson();
                AddVehicleInfo aVehicleInfo = gson.fromJson(aDetailStr,
                        new TypeToken<AddVehicleInfo>() {
                        }.getType());
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);

                myEstCostTXT.setVisibility(View.VISIBLE);
                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                myPrefs.setTyresServiceFee(aTyreJobInfo.getPrice());

            } else {
                myInvoiceLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-only invoice for a past booking. All data comes from the booking object, with the
     * vehicle taken from it rather than from preferences. The submit button and bottom bar are
     * hidden, and the stored rating and feedback text are shown.
     */
    private void showBookingInfoLAY(boolean aVisible, PKUReturnValues.Booking aTyreJobInfo) {

        try {
            if (aVisible) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                }

                try{
                    if (aTyreJobInfo.getPickUpDateTime().length() > 0) {
                        // Passes a different second pattern ("yyyy-MM-dd kk:mm:ss") than the live
                        // invoice, for this booking's pickup time.
                        myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aTyreJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss"));
                    }

                    PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aTyreJobInfo.getMechProfileImage(),R.drawable.icon_guest, R.drawable.icon_guest);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    myINWalTXT.setVisibility(View.GONE);
                    myINWalHedTXT.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Uses the booking's own discount instead of the stored promo discount, labelled
                // "Discounts".
                if (!aTyreJobInfo.getDiscount().equals("")){
                    myINVDisHedTXT.setVisibility(View.VISIBLE);
                    myINVDisHedTXT.setText("Discounts");
                    myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                    myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getDiscount());
                }else {
                    myINVDisHedTXT.setVisibility(View.GONE);
                    myInvoiCeDisTXT.setVisibility(View.GONE);
                }

                myFeedbackSubmitRV.setVisibility(View.GONE);
                myBTNLAY.setVisibility(View.GONE);

                myInvoiceProviderNameTXT.setText(aTyreJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aTyreJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aTyreJobInfo.getMechProfileImage(),R.drawable.icon_guest, R.drawable.icon_guest);

                if (aTyreJobInfo.getPaymentType() != null){
                    if (aTyreJobInfo.getPaymentType().equals("2")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                    } else if (aTyreJobInfo.getPaymentType().equals("1")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                    }
                }

                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());

                AddVehicleInfo aVehicleInfo = aTyreJobInfo.getMyVehicleInfo();
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);

                myFeedbackTitleTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));

                // Makes the bar display-only, so a past rating cannot be changed.
                myInvoiceRatingBar.setIsIndicator(true);

                // A null rating shows 0. A non-numeric string makes parseFloat throw, which jumps
                // to the outer catch and leaves the feedback text unset.
                if (aTyreJobInfo.getRating() != null) {
                    float aRatingInt = Float.parseFloat(aTyreJobInfo.getRating());
                    myInvoiceRatingBar.setRating(aRatingInt);
                }else {
                    myInvoiceRatingBar.setRating(0);
                }

                // setRating above also notifies the rating listener, which opens the comment
                // options for ratings below 3. This call closes them again, so only the rating and
                // text show.
                hideFeedbackOptions();


                myFeedbackTXT.setVisibility(View.VISIBLE);

                myFeedbackTXT.setText(aTyreJobInfo.getFeedback());

            } else {
                myInvoiceLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It focuses down the scrollview
     */

    private void focusOnView() {
        // Posting lets the feedback options become visible and lay out first, so the scroll
        // reaches the new bottom.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * It sets payment mode by cash
     */

    private void setPayByCash() {

        // Marks cash as the choice: type id "2", mode CASH, green tick on cash and grey on online.
        // The coupon row or discount icon is re-synced with the stored promo status.
        try {

            if (myPrefs.getTyerPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }

            setPaymentTypeId("2");
            setMyPaymentMode(PAYMENT_MODE.CASH);
            // getDrawable on Resources is the older form; ContextCompat is used for the colours
            // just below.
            Drawable img = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));
            Drawable img1 = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It sets payment mode by online
     */

    private void setPayByOnline() {

        try {

            if (myPrefs.getTyerPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }

            setPaymentTypeId("1");
            setMyPaymentMode(PAYMENT_MODE.ONLINE);
            Drawable img1 = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));
            Drawable img = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Read by the Pay Now handler and by createOrderLocal. Calling equals on it while it is null
     * throws, which the callers' catches absorb.
     */
    public PAYMENT_MODE getMyPaymentMode() {
        return myPaymentMode;
    }

    public void setMyPaymentMode(PAYMENT_MODE myPaymentMode) {
        this.myPaymentMode = myPaymentMode;
    }

    /**
     * It sends the payment details to server
     */
    private class SendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Sends the final payment record: cash right after Pay Now, or online after the payment
         * activity reports success. A response code "1" marks payment as received.
         */
        private PKUWebservice myWebservice;

        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Records the purchase in the cart first. With a stored hash it uses that hash's
            // transaction id and amount; otherwise a new "TY" id and the stored service fee. Both
            // calls pass true as the third argument.
            if (myPrefs.getTyresHashDetails() != null)
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getTyresHashDetails().getTransID(), myPrefs.getTyresHashDetails().getAmount()), myPrefs.getBOTyreProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            else
                PKUHelper.makePurchaseBO(createOrderLocal("TY" + generateUuid(), myPrefs.getTyresServiceFee()), myPrefs.getBOTyreProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());

            if (myDialog != null) {
                myDialog.dismiss();
            }

            // Cancelling the dialog cancels this task through the field, so the field must point
            // at this instance before the dialog can be cancelled.
            myDialog = new ProgressLoading(myContext);
           myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    myPaymentDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Uses myPaymentHash from the Pay Now handler or from SendHashingAsyncTask. If
                // neither has run, the null reference throws and the result stays null.
                myReturnValues = myWebservice.sendTyrePaymentDetails(myPrefs.getTyreRequestId(), myPrefs.getUserId(),"11", getPaymentTypeId(), getMyAcceptingType(), myPaymentHash.getTransID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();

            // A null result means the call threw or never ran, and a generic server message is
            // shown.
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                paymentProcessing();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * It runs the wallet request for the given status
     */

    private void walletAmount(String aStatus) {

        // One entry point for all wallet actions. The status string chooses the server call in
        // WalletAmountAsync. Offline, only a message is shown.
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                myWalletAmountAsync = new WalletAmountAsync(aStatus);
                myWalletAmountAsync.execute();
            } else
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one wallet request: fetch the balance, apply an amount or remove the applied one. Apply
     * and remove rewrite the stored booking price and then refresh.
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private String myStatus = "";

        private PKUReturnValues myReturnValues;

        /**
         * The status must be one of the three strings in the switch below. Any other value sends
         * nothing and ends with the generic server message.
         */
        public WalletAmountAsync(String aStatus) {
            myStatus = aStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface aDialogInterface) {

                    myWalletAmountAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Apply sends the amount typed in the alert; remove sends the amount stored in
                // preferences. Both pass the request id and the same "4" argument used by the
                // coupon calls.
                switch (myStatus) {

                    case "WALLET_AMOUNT": {
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    }

                    case "ADD_WALLET_AMOUNT": {
                        myReturnValues = myWebservice.useWallet(getWalletAmount(), myPrefs.getUserId(), myPrefs.getTyreRequestId(), "4");
                        break;
                    }

                    case "REMOVE_WALLET_AMOUNT": {
                        myReturnValues = myWebservice.removeWallet(myPrefs.getTyerWalletAmt(), myPrefs.getUserId(), myPrefs.getTyreRequestId(), "4");
                        break;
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

            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus) {

                    // Shows the balance in the wallet alert. OK with a non-empty amount stores it
                    // and starts a second task to apply it; an empty amount does nothing.
                    case "WALLET_AMOUNT": {
                        PKMWalletAlert aWalletAlert = new PKMWalletAlert();
                        aWalletAlert.showAlert(myContext, new PKMWalletAlert.onDialogClick() {
                            @Override
                            public void onOkClick(String aAmount) {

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
                    }

                    // Stores the wallet amount the server returns and replaces the booking price
                    // with the returned total. The booking JSON is saved back before refresh
                    // redraws from it.
                    case "ADD_WALLET_AMOUNT": {

                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                        String aDetailStr = myPrefs.getCurrentTyreDetails();
                        if (!aDetailStr.equals("")) {
                            Gson aGson = new Gson();
                            PKUReturnValues.Booking aTyreJobInfo = aGson.fromJson(aDetailStr,
                                    new TypeToken<PKUReturnValues.Booking>() {
                                    }.getType());

                            // Example: a booking priced 500 with 100 applied from the wallet might
                            // come back with total 400. The saved booking then carries price 400,
                            // which the amount label and the next payment use.
                            myPrefs.setTyerWalletAmt(myReturnValues.getWallet());
                            aTyreJobInfo.setPrice(myReturnValues.getPromoTotalPrice());

                            Gson gson = new Gson();
                            String sJson = gson.toJson(aTyreJobInfo);
                            myPrefs.setCurrentTyreDetails(sJson);

                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                        }
                        refresh();
                        break;
                    }

                    // Clears the stored wallet amount and restores the returned total as the
                    // booking price, mirroring the apply branch.
                    case "REMOVE_WALLET_AMOUNT": {

                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                        String aDStr = myPrefs.getCurrentTyreDetails();
                        if (!aDStr.equals("")) {
                            Gson aGson = new Gson();
                            PKUReturnValues.Booking aTyreJobInfo = aGson.fromJson(aDStr,
                                    new TypeToken<PKUReturnValues.Booking>() {
                                    }.getType());

                            myPrefs.setTyerWalletAmt("");
                            aTyreJobInfo.setPrice(myReturnValues.getPromoTotalPrice());

                            Gson gson = new Gson();
                            String sJson = gson.toJson(aTyreJobInfo);
                            myPrefs.setCurrentTyreDetails(sJson);

                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                        }
                        refresh();
                        break;
                    }
                }
            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }
        }
    }

    /**
     * It remove the coupon from the screen
     */

    private void removeCoupon() {

        // Offline, only a message is shown; otherwise the coupon stored in preferences is removed
        // on the server.
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                myRemovePromoCodeDetailAsync = new RemovePromoCodeDetailAsync();
                myRemovePromoCodeDetailAsync.execute();
            } else
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * To remove promo code asychronously from the server
     */
    private class RemovePromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Removes the applied coupon on the server. It then clears the stored code and discount,
         * restores the returned total as the price, resets the promo status and shows the coupon
         * entry again.
         */
        private PKUWebservice myWebservice;

        private PKUReturnValues myReturnValues;
        private String myPromoCode = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    myRemovePromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Read on the UI thread before the background call. getPromoCode returns the
            // preference value, not the PromoCode field.
            myPromoCode = getPromoCode();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // Sends the stored coordinates, user id and request id along with the code and
                // "4", the same arguments as sending a coupon.
                myReturnValues = myWebservice.removePromoCode(myPromoCode, myPrefs.getTyreUserCurrentLat(), myPrefs.getTyreUserCurrentLon(), myPrefs.getUserId(), myPrefs.getTyreRequestId(), "4");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            myDialog.dismiss();

            // Runs on the UI thread after the call, so the preferences and views below can be
            // updated directly.
            if (myReturnValues.getResponseCode().equals("1")) {

                String aDetailStr = myPrefs.getCurrentTyreDetails();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                // Only the field is cleared here; the preference that getPromoCode reads is
                // cleared a few lines down, inside the details check.
                setPromoCode("");

                if (!aDetailStr.equals("")) {
                    Gson g = new Gson();
                    PKUReturnValues.Booking aTyreJobInfo = g.fromJson(aDetailStr,new TypeToken<PKUReturnValues.Booking>() {}.getType());

                    // The code, discount and booking discount are emptied together, so every later
                    // "not empty" check hides the discount rows.
                    aTyreJobInfo.setPromoCode("");
                    myPrefs.setTyerPromoCode("");
                    myPrefs.setTyerPromoDiscount("");

                    aTyreJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    aTyreJobInfo.setDiscount("");

                    Gson gson = new Gson();
                    String json = gson.toJson(aTyreJobInfo);
                    myPrefs.setCurrentTyreDetails(json);

                    // With promo status false, every branch that checks it shows the coupon entry
                    // instead of the discount icon.
                    myPrefs.setTyerPromoStatus(false);
                    myApplyCouponLAY.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                }
                refresh();
            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again",myContext);
            }
        }
    }

    /**
     * It sends the promo code to server
     */

    private class SendPromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;

        private PKUReturnValues myReturnValues;
        private String myPromoCode = "";

        /**
         * Applies the typed coupon. On success it stores the code, the returned discount and
         * total, marks the promo as applied, clears the box and redraws.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface aDialogInterface) {

                    mySendPromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The text is read here on the UI thread, because the background step must not touch
            // views.
            myPromoCode = myPromoCodeEDT.getText().toString().trim();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                myReturnValues = myWebservice.sendPromoCode(myPromoCode, myPrefs.getTyreUserCurrentLat(), myPrefs.getTyreUserCurrentLon(), myPrefs.getUserId(), myPrefs.getTyreRequestId(), "4");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();

            if (myReturnValues.getResponseCode().equals("1")) {

                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                String aDetailStr = myPrefs.getCurrentTyreDetails();
                if (!aDetailStr.equals("")) {
                    Gson aGson = new Gson();
                    PKUReturnValues.Booking aTyreJobInfo = aGson.fromJson(aDetailStr,
                            new TypeToken<PKUReturnValues.Booking>() {
                            }.getType());

                    // The returned discount is kept both on the booking and in preferences. Status
                    // renderers read the preference copy and createOrderLocal sends it.
                    aTyreJobInfo.setDiscount(myReturnValues.getDiscountAMT());

                    myPrefs.setTyerPromoCode(myPromoCode);
                    myPrefs.setTyerPromoDiscount(myReturnValues.getDiscountAMT());

                    aTyreJobInfo.setPrice(myReturnValues.getPromoTotalPrice());

                    Gson gson = new Gson();
                    String sJson = gson.toJson(aTyreJobInfo);
                    myPrefs.setCurrentTyreDetails(sJson);

                    // Example: a 500 booking with a returned discount of 50 and total 450 shows a
                    // discount of 50, an amount of 450 and the remove icon instead of the entry
                    // row.
                    myPrefs.setTyerPromoStatus(true);
                    myPromoCodeEDT.setText("");
                    myDiscountIMG.setVisibility(View.VISIBLE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aTyreJobInfo.getPrice());
                }
                refresh();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * It shows the cancellation popup
     */

    private void showCancellationPopup() {

        // Builds the cancellation dialog each time. The reasons come from the database, the chosen
        // reason and "others" mode are recorded, and submit sends the request only after
        // validation.
        try {
            myFeedbackPopUp = new Dialog(myContext);
            myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            myFeedbackPopUp.setContentView(R.layout.popup_breakdown_cancel_feedback);

            RippleView aSubmitRV = (RippleView) myFeedbackPopUp.findViewById(R.id.popup_feedback_submit_RV);
            myCancelCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);
            myReasonRadioGroup = (RadioGroup)myFeedbackPopUp.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            // Reasons are added before the listener is attached; each button's tag carries the
            // reason id that is sent to the server.
            addRadioButtonDynamically(myReasonRadioGroup);
            myReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rg, int checkedId) {

                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg.getChildAt(i);
                        if (btn.getId() == checkedId) {
                            String text = (String) btn.getText();
                            // The tag was set from the reason id in addRadioButtonDynamically. The
                            // cast assumes those ids are strings.
                            setCommentId((String) btn.getTag());
                            // Only a reason whose text is "others", in any case, makes a typed
                            // comment required.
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

            // The comment is read at submit time, so any text typed before pressing submit is
            // sent.
            RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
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
     * It shows the feedback options
     */

    private void showFeedbackOptions() {

        // Opened by ratings from 0 to 2 and closed by higher ones.
        if (myFeedbackLAY.getVisibility() != View.VISIBLE)
            myFeedbackLAY.setVisibility(View.VISIBLE);
    }

    /**
     * It hides the feedback options
     */

    private void hideFeedbackOptions() {
        // Also used by the history view after setting the read-only rating.
        if (myFeedbackLAY.getVisibility() == View.VISIBLE)
            myFeedbackLAY.setVisibility(View.GONE);
    }

    /**
     * It gets the cancellation list
     */

    private ArrayList<TyreCancelInfo> getCancelList() {

        // Cancellation reasons come from the local database; an empty list leaves the popup
        // without options.
        ArrayList<TyreCancelInfo> aCommentsInfos;
        aCommentsInfos = myDBHelper.getTyreCancelInfo();
        return aCommentsInfos;
    }

    /**
     * It get the feedback list
     */
    private ArrayList<CommentsInfo> getFeedbackList() {

        // Preset feedback comments come from the local database.
        ArrayList<CommentsInfo> aCommentsInfos;
        aCommentsInfos = myDBHelper.getCommentsInfo();
        return aCommentsInfos;
    }

    /**
     * Adds one wrap-content radio button per reason, with the reason text and its id as tag. An
     * empty list adds none, and then no reason can be selected.
     */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup){

        try {
            RadioButton radioButton;
            ArrayList<TyreCancelInfo> aCommentsInfos;

            aCommentsInfos = getCancelList();

            if (aCommentsInfos.size() > 0) {

                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    // Buttons are created in code with the theme's radio style, so their look
                    // matches the layout's own buttons.
                    radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(i).getaTyreCancelName());
                    radioButton.setTag(aCommentsInfos.get(i).getaTyreCancelId());
                    radioButton.setPadding(12,12,12,12);
                    radioButton.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms;
                    rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(radioButton,rprms);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same construction as the cancellation reasons, using the comment text and comment id.
     * Buttons are only ever added, so a second call would duplicate them.
     */
    public void addDynamicFeedbackRadioButton(RadioGroup aRadioGroup){
        try {
            RadioButton btn;
            ArrayList<CommentsInfo> aCommentsInfos = new ArrayList<>();
            aCommentsInfos = getFeedbackList();

            if (aCommentsInfos.size() > 0) {

                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    btn = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    btn.setText(aCommentsInfos.get(i).getComments());
                    btn.setTag(aCommentsInfos.get(i).getCommentsId());
                    btn.setPadding(12,12,12,12);
                    btn.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms;
                    rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(btn,rprms);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * It Validates and send the reason for cancellation
     */

    private void validateAndSendCancelFeedback() {

        // Requires a reason; "others" also requires text. Each path checks the network before
        // dismissing the popup and starting the request, so the popup stays open if sending cannot
        // start.
        try {
            // -1 is what RadioGroup reports when no button is checked.
            if (myReasonRadioGroup.getCheckedRadioButtonId() == -1)
                PKUHelper.showAlertDialog("Please select a reason", myContext);

            else if (isCommentMode()) {
                // Whitespace counts as text here, since the comment is not trimmed before this
                // check.
                if (getMyCancelComments().equals(""))
                    PKUHelper.showAlertDialog("Please enter a reason", myContext);
                else if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    myTyreCancelDetailAsync = new SendTyreCancelDetailAsync();
                    myTyreCancelDetailAsync.execute();
                } else
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            } else if (PKUHelper.CheckInternet(myContext)) {
                myFeedbackPopUp.dismiss();
                myTyreCancelDetailAsync = new SendTyreCancelDetailAsync();
                myTyreCancelDetailAsync.execute();
            } else
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * It Validates and send the feedback
     */

    private void validateAndSendFeedback() {

        // Validates the rating and comment. An untouched rating is still "", so parseFloat throws
        // and nothing is sent or shown.
        try {
            float aRatings = Float.parseFloat(getMyRatings().toString());
            // Checked as text: "0.0" is the string the rating listener stores for zero stars.
            if (getMyRatings().equalsIgnoreCase("0.0"))
                PKUHelper.showAlertDialog("Please rate your experience", myContext);
            else if (aRatings <= 2.5) {
                // At 2.5 stars or below some comment is required, either a preset option or typed
                // text. For example 2.5 with nothing chosen prompts, while 3.0 sends at once.
                if (getMyFeedbackComment().length() == 0 && myFeedbackCommentEDT.length() == 0) {
                    PKUHelper.showAlertDialog("Please enter your feedback", myContext);
                } else
                    sendFeedback();

            } else {
                sendFeedback();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * It sends the feedback to the server
     */

    private void sendFeedback() {
        // Offline, only a message is shown; otherwise the feedback task starts.
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                mySendFeedbackDetailAsync = new SendFeedbackDetailAsync();
                mySendFeedbackDetailAsync.execute();
            } else
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To send feedback details asychronously to the server
     */
    private class SendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Sends rating and comment. On success it ends the booking locally: it stops the service,
         * clears the request, location, details and payment flags, then returns home with a
         * thank-you alert.
         */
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
        protected Void doInBackground(Void... arg0) {

            try {

                // The mechanic id comes from preferences, set when the progress card or the
                // invoice was shown.
                myReturnValues = myWebservice.sendTyreFeedbackDetails(myPrefs.getTyreRequestId(), myPrefs.getTyreMechanicId(),myPrefs.getUserId(),getMyRatings(),getMyFeedbackComment());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            myDialog.dismiss();

            // Only code "1" ends the booking; any other code leaves everything stored and shows
            // the server message.
            if (myReturnValues.getResponseCode().equals("1")) {

                stopTyreService();

                // The stored details are cleared and the status is reset to "0", so setViews and
                // refresh find no active booking afterwards.
                myPrefs.setTyreServiceProgress(false);
                myPrefs.setTyreUserCurrentLat("");
                myPrefs.setTyreUserCurrentLon("");
                myPrefs.setTyreRequestId("");
                myPrefs.setCurrentTyreDetails("");
                myPrefs.setCurrentTyreStatus("0");
                myPrefs.setTyresPaymentReceivedBoolean(false);

                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.feedback_received));

            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Sends the cancellation. On success it clears the stored booking in the same way as feedback
     * does, removes the tyre product from the cart and returns home with a confirmation alert.
     */
    private class SendTyreCancelDetailAsync extends AsyncTask<Void,Void,Void>{

        private PKUWebservice myWebservice;

        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null) {
                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface aDialogInterface) {

                    myTyreCancelDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // The comment is whatever was in the popup box at submit time, even when the
                // chosen reason is not "others".
                myReturnValues = myWebservice.sendTyreCancelDetails(myPrefs.getTyreRequestId(), getCommentId(), getMyCancelComments());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();

            if (myReturnValues.getResponseCode().equals("1")) {

                stopTyreService();

                myPrefs.setTyreServiceProgress(false);
                myPrefs.setTyreRequestId("");
                myPrefs.setCurrentTyreDetails("");
                myPrefs.setCurrentTyreStatus("0");
                myPrefs.setTyreUserCurrentLat("");
                myPrefs.setTyreUserCurrentLon("");
                // The cart entry created by makePurchaseBO for this product is taken out again,
                // because the booking no longer exists.
                PKUHelper.removeProductFromCartBO(myPrefs.getBOTyreProductInfo(), PKUBranoZaSingletonCart.getInstance().getCartBO());

                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);

                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.breakdown_cancel_feedback_received));

            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * It cancels the running tasks and dismisses the dialogs
     */
    @Override
    public void onDestroy() {
        // Cancels only the promo, cancel and feedback tasks when they are still running. Both
        // dialogs are dismissed so no window outlives the fragment.
        super.onDestroy();

        if (mySendPromoCodeDetailAsync != null && mySendPromoCodeDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            mySendPromoCodeDetailAsync.cancel(true);
        }

        if (myTyreCancelDetailAsync != null && myTyreCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            myTyreCancelDetailAsync.cancel(true);
        }
        if (mySendFeedbackDetailAsync != null && mySendFeedbackDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            mySendFeedbackDetailAsync.cancel(true);
        }

        if (myGpsTouchDialog != null)
            myGpsTouchDialog.dismiss();

        if (myDialog != null)
            myDialog.dismiss();
    }

    /**
     * It shows the popup alert
     *
     * @param aContext activity showing the alert
     * @param aTitle   alert title
     * @param aMessage alert message
     */

    private void showPopupAlert(final FragmentActivity aContext, String aTitle, String aMessage) {

        // Non-cancellable alert with a single OK button that only dismisses it. It is used after
        // feedback and after cancellation.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * To handle on back press
     */
    @Override
    public void backPress() {
        // Hardware back follows the same split as the close button: pop in history mode, return
        // home otherwise.
        if (isFromMyBookings)
            myFragmentManager.backPress();
        else
            minimizeTyreStatusTask();
    }
    /**
     * The same helper is called with false here, whereas permissionDenied passes true. The call
     * alert then opens straight away.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext,myContext.getResources().getString(R.string.message_permission_denied),R.drawable.ic_permission, false);
        showCallAlertOption();
    }

    /**
     * It gets permission when it denied
     */
    @Override
    public void permissionDenied() {
        // Shows the permission message layout with the flag true; no call is offered.
        try {
            PKUHelper.showPermissionErrorLayout(myContext,myContext.getResources().getString(R.string.message_permission_denied),R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens when the permission is permanently refused.
     */
    @Override
    public void permissionForeverDenied() {

    }

    /**
     * It gets permission when it allows or denied for the first time
     */
    public void askPermission() {

        try {
            // The result arrives through the PermissionResult callbacks of this fragment.
            askCompactPermissions(new String[]{"android.permission.CALL_PHONE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It checks the permission when resumed
     */
    public void checkPermissionGranted(){

        // Returns early, without touching the message layout, while CALL_PHONE is not granted.
        // Once granted, it calls the helper with false, the same flag permissionGranted uses.
        boolean isGranted = false;
        try {

            if (!isPermissionsGranted(myContext, new String[]{"android.permission.CALL_PHONE"})) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if(isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);

    }
    /**
     * To Display Call alert dialog Option
     */
    private void showCallAlertOption() {

        // Uses the mechanic phone stored by showProviderWorkStatusLAY for both the prompt and the
        // number dialled.
        PKUHelper.showCallAlert(myContext, "" + getResources().getString(R.string.app_name), "Do you want to call" + "\n" + myPrefs.getTyreMechanicPhone(), myPrefs.getTyreMechanicPhone(), getAlertID());
    }

    /**
     * Returns the layout id used for the call alert
     */
    private int getAlertID() {

        // Id of the container that showCallAlert receives for this screen's call alert.
        return R.id.screen_fragment_tyre_status_LAY_alert;
    }

    /**
     * YES starts the hash request for online payment; CANCEL only closes the dialog.
     */
    private void showOnlinePayAlertDialog(String aMessage, final FragmentActivity aContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name)).setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        callOnlinePaymentWebservice();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void callOnlinePaymentWebservice() {
        // Offline, only a message is shown and the payment mode stays online.
        if (PKUHelper.CheckInternet(myContext)) {

            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
    }

    private void paymentProcessing() {

        // Marks payment as received, hides every action and status section, titles the screen
        // "payment processing" and redraws. Later refreshes keep the payment controls hidden
        // because of the flag.
        myPrefs.setTyresPaymentReceivedBoolean(true);

        if (myPrefs.getTyresPaymentReceivedBoolean()) {
            myCancelBTN.setVisibility(View.GONE);
            myModifyButtonRV.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myDiscountIMG.setVisibility(View.GONE);
            myPayNowRV.setVisibility(View.GONE);
            myJobCompletedPaymentLAY.setVisibility(View.GONE);
            myTwoButtonLAY.setVisibility(View.GONE);
            mySixStatusLAY.setVisibility(View.GONE);
            myWalletRV.setVisibility(View.GONE);
            myCallNowRV.setVisibility(View.GONE);

            showProviderAllocatingLAY(false);
            myProviderWorkStatusLAY.setVisibility(View.GONE);
            myJobCompletedLAY.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);

            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
            // Refresh redraws from the stored booking. Its branches check the received flag, so
            // the hidden controls do not come back.
            PaymentOptionVisibility();
            refresh();
        }
    }

    /**
     * It requests the payment hashes from server and starts the online payment
     */

    private SendHashingAsyncTask mySendHashingAsyncTask;

    /**
     * Builds a new payment hash, asks the server to sign it, merges the returned hashes into the
     * stored copy and launches the payment activity. It also records the purchase in the cart with
     * false as the third argument.
     */
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {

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
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendHashingAsyncTask.cancel(true);
                }
            });
            myDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Runs in the background and replaces the shared myPaymentHash.
                // SendPaymentDetailAsync later sends this hash's transaction id.
                storePaymentHash();
                // Sends key, transaction id, amount, product, name, email and credentials for
                // signing, plus the request id and "4".
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(), myPaymentHash.getTransID(), myPaymentHash.getAmount(), myPaymentHash.getProductInfo(), myPaymentHash.getFirstName(), myPaymentHash.getEmail(), myPaymentHash.getUserCredentials(), myPrefs.getTyreRequestId(), "4");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (myDialog != null) {
                myDialog.dismiss();
            }

            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {

                try {

                    // Only the three hash strings are taken from the server; the rest of the
                    // stored hash stays as storePaymentHash built it.
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    PaymentHash aPaymentHash = myPrefs.getTyresHashDetails();

                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());

                    myPrefs.setTyresHashDetails(aPaymentHash);

                    // Payment is launched before the cart entry is recorded; both use the same
                    // stored transaction id and amount.
                    makePaymentViaPayUBiz(aPaymentHash);

                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getTyresHashDetails().getTransID(), myPrefs.getTyresHashDetails().getAmount()), myPrefs.getBOTyreProductInfo(), false, PKUBranoZaSingletonCart.getInstance().getCartBO());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Hides the payment choices and Pay Now once payment has been received; otherwise nothing
     * changes.
     */
    private void PaymentOptionVisibility() {

        try {
            if (myPrefs.getTyresPaymentReceivedBoolean()) {
                myJobCompletedPaymentLAY.setVisibility(View.GONE);
                myPayNowRV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cart order from a transaction id and an amount. The currency is fixed to INR, and
     * the coupon and discount come from preferences, with "0.0" when there is no discount. The
     * payment method text follows myPaymentMode.
     */
    private PKUBOOrder createOrderLocal(String aTransactionId, String aAmount) {
        PKUBOOrder aPkuBoOrder = new PKUBOOrder();
        try {
            aPkuBoOrder.setOrderId(aTransactionId);
            aPkuBoOrder.setOrderTotal(aAmount);
            aPkuBoOrder.setRevenueFromCart(aAmount);

            aPkuBoOrder.setCurrencyOfPurchase("INR");
            aPkuBoOrder.setStatus("Making Payment");

            // With myPaymentMode still null this call throws, the catch prints it and the order is
            // returned without a method, coupon or discount.
            if (getMyPaymentMode().equals(PAYMENT_MODE.CASH))
                aPkuBoOrder.setMethodOfPayment("Payment made by cash");
            else if (getMyPaymentMode().equals(PAYMENT_MODE.ONLINE))
                aPkuBoOrder.setMethodOfPayment("Payment made by online");

            aPkuBoOrder.setCoupon(myPrefs.getTyerPromoCode());
            aPkuBoOrder.setShippingCharge("0.0");
            aPkuBoOrder.setTax("0.0");

            // Example: a stored discount "50" is sent as "50"; an empty one becomes "0.0".
            if (myPrefs.getTyerPromoDiscount().length() > 0)
                aPkuBoOrder.setDiscount(myPrefs.getTyerPromoDiscount());
            else
                aPkuBoOrder.setDiscount("0.0");
            aPkuBoOrder.setShippingMethod("None");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aPkuBoOrder;
    }

    /**
     * Builds and stores the payment request: merchant key from preferences, a new "TY" transaction
     * id, the stored service fee, the user's name and email from the database, and return URLs
     * under SERVER_URL. The five user fields and the credentials stay empty.
     */
    private void storePaymentHash() {

        try {

            myPaymentHash = new PaymentHash();
            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            // A new id on every call means each online attempt is a separate transaction.
            myPaymentHash.setTransID("TY" + generateUuid());
            // The amount is the stored service fee, which showJobCompletedLAY last set to the job
            // price.
            myPaymentHash.setAmount(myPrefs.getTyresServiceFee());
            myPaymentHash.setProductInfo("Tyres");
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
            myPrefs.setTyresHashDetails(myPaymentHash);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the random UUID without its hyphens. If anything fails the result is "", so the id
     * would be only "TY".
     */
    public String generateUuid() {

        String aUuid = "";

        try {
            // A UUID's 36 characters minus 4 hyphens leave 32 hex digits, so "TY" plus this gives
            // a 34-character transaction id.
            aUuid = UUID.randomUUID().toString().replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return aUuid;
    }

    /**
     * Copies the stored hash into the SDK's config, params and hashes objects and starts
     * PayUBaseActivity with request code 100, which onActivityResult matches.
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
            aPaymentParams.setUserCredentials("");

            PayuHashes aPayUHashes = new PayuHashes();
            aPayUHashes.setPaymentHash(aPaymentHash.getPaymentHash());
            aPayUHashes.setPaymentRelatedDetailsForMobileSdkHash(aPaymentHash.getPaymentRelatedDetailsHash());
            aPayUHashes.setVasForMobileSdkHash(aPaymentHash.getVasForMobileSdkHash());

            // The extra keys "payuConfig", "payment_params" and "payu_hashes" are the names the
            // payment activity reads.
            Intent aIntent = new Intent(myContext, PayUBaseActivity.class);
            aIntent.putExtra("payuConfig", aPayuConfig);
            aIntent.putExtra("payment_params", aPaymentParams);
            aIntent.putExtra("payu_hashes", aPayUHashes);

            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(aIntent, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the payment activity's result. -1 (RESULT_OK) reports success and 0
     * (RESULT_CANCELED) reports failure. A null intent also reports failure. Other result codes
     * show nothing.
     */
    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aResult) {
        Log.e(TAG, "aRequestCode" + aRequestCode);
        Log.e(TAG, "aResultCode" + aResultCode);
        Log.e(TAG, "aResult" + aResult);

        // Other request codes are ignored.
        if (aRequestCode == 100) {
            if (aResult != null) {

                String aResponseStr = aResult.getStringExtra("result");
                Log.e(TAG, "aResponseStr" + aResponseStr);
                // The "result" extra is only logged; the outcome depends on the result code alone.
                if (aResultCode == 0) {
                    showOnlinePayResponseAlert("Payment Failed.", myContext, aResultCode);
                } else if (aResultCode == -1) {
                    showOnlinePayResponseAlert("Payment Successful.", myContext, aResultCode);
                }
            } else
                showOnlinePayResponseAlert("Couldn't receive response from PayUbiz", myContext, 0);
        }
    }

    /**
     * Shows the outcome. Only case -1 continues after OK: it marks payment as received and sends
     * the payment record marked as online.
     */
    private void showOnlinePayResponseAlert(String aMessage, final FragmentActivity aContext, final int aCase) {

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Failure (0) only closes the alert, so the user can choose Pay Now again.
                        switch (aCase) {
                            case -1:

                                paymentProcessing();

                                // paymentProcessing has already run, so the screen shows payment
                                // processing even if this send cannot start offline.
                                if (PKUHelper.checkInternet(myContext)) {
                                    myPrefs.setPaymentBy("Payment made by online");
                                    myPaymentDetailAsync = new SendPaymentDetailAsync();
                                    myPaymentDetailAsync.execute();
                                } else
                                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                                break;
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Task references are kept so their dialogs' cancel listeners, and onDestroy for some of them,
     * can cancel the running instance.
     */
    private SendPaymentDetailAsync myPaymentDetailAsync;
    private WalletAmountAsync myWalletAmountAsync;
    private SendTyreCancelDetailAsync myTyreCancelDetailAsync;
    private SendFeedbackDetailAsync mySendFeedbackDetailAsync;
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    /**
     * Shared between the Pay Now handler, SendHashingAsyncTask and SendPaymentDetailAsync. The
     * last writer decides which transaction id is sent.
     */
    private PaymentHash myPaymentHash;
    private IncomingDetailReciever myIncomingReceiver;

    /**
     * Read during storePaymentHash, once for the name and once for the email.
     */
    private UserInfo getUserInfo() {

        UserInfo aUserInfo;
        aUserInfo = myDBHelper.getUserDetail();
        return aUserInfo;
    }

    /**
     * Empty until a pay setter or the invoice sets it. showJobCompletedLAY treats empty as "no
     * choice yet" and selects cash.
     */
    public String getPaymentTypeId() {
        return myPaymentTypeId;
    }

    public void setPaymentTypeId(String aPaymentTypeId) {
        this.myPaymentTypeId = aPaymentTypeId;
    }

    public String getMyAcceptingType() {
        return myAcceptingType;
    }

    public void setMyAcceptingType(String myAcceptingType) {
        this.myAcceptingType = myAcceptingType;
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

    public String getMyCancelComments() {
        return myCancelComments;
    }

    public void setMyCancelComments(String myCancelComments) {
        this.myCancelComments = myCancelComments;
    }

    /**
     * Holds the rating as text, for example "3.5". It stays "" until the rating bar first changes.
     */
    public String getMyRatings() {
        return myRatings;
    }

    public void setMyRatings(String myRatings) {
        this.myRatings = myRatings;
    }

    /**
     * Holds either the checked preset's text or the trimmed typed text. Typing clears it to ""
     * before the submit copies the box in.
     */
    public String getMyFeedbackComment() {
        return myFeedbackComment;
    }

    public void setMyFeedbackComment(String myFeedbackComment) {
        this.myFeedbackComment = myFeedbackComment;
    }

    private String myCancelComments = "";
    private String myFeedbackComment = "";
    private String myRatings = "";

    /**
     * Returns the preference value, not the PromoCode field.
     */
    public String getPromoCode() {
        return myPrefs.getTyerPromoCode();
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
}
