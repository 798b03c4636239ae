/*
 * Shows the live status of the user's current battery service booking, or a read-only invoice of a
 * past booking when the fragment is created with an arguments bundle. In live mode the shared
 * state is the booking JSON and related values kept in PKUPreference. A "Battery_filter"
 * broadcast, registered in onResume and removed in onPause or when the fragment is hidden, calls
 * refresh. refresh parses that JSON and passes it by mechanic assign type to loadFourStatusValues
 * or loadSixStatusValues, which show or hide sections for each status code. User actions (cancel,
 * promo code, wallet, cash or online payment, feedback) each start an AsyncTask that calls
 * PKUWebservice, writes results back to preferences, then re-renders or navigates home. Online
 * payment runs in a fixed order: hash request, PayUBaseActivity, onActivityResult, then the
 * payment-details call.
 */
package com.veldato.user.fulltankservices.batteryservice.fragments;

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
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.batteryservice.service.PKUBatteryService;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUBatteryStatusBackPress;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUReturnValues.Booking;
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
 * PKUBatteryStatusFragment is used to show all details and status of the
 * current battery booking
 *
 */
public class PKUBatteryStatusFragment extends PKUBatteryStatusBackPress implements PermissionResult, PKUCommonValues, PKURefreshListener, PKUWebserviceValues, PKUConstantValues {
    /**
     * Used as the log tag in onActivityResult and as the fragment tag other screens pass to the
     * fragment manager; it holds the class's simple name.
     */
    public static String TAG = PKUBatteryStatusFragment.class.getSimpleName().toString();
    /**
     * Holds the tag of the radio button checked in the cancellation popup, which is the
     * cancel-reason id loaded from the local database. SendBatteryCancelDetailAsync sends it as
     * the comment id.
     */
    String CommentId = "";
    /**
     * Set to true when the checked cancellation reason's text equals "others" in any letter case.
     * validateAndSendCancelFeedback then refuses to send until a comment is typed.
     */
    boolean CommentMode = false;
    /**
     * Written only by setPromoCode; getPromoCode does not read it and returns the promo code
     * stored in preferences instead.
     */
    String PromoCode = "";
    /**
     * Amount the user entered in the wallet alert. The ADD_WALLET_AMOUNT request sends it and
     * reads it back through getWalletAmount.
     */
    String WalletAmount = "";
    /**
     * UIView
     */
    private RelativeLayout myScreenLAY, myBTNLAY;
    /**
     * Hosting activity, captured in classAndWidgetInitialise. It serves as the Context for
     * dialogs, preferences, the database helper and receiver registration, so it stays null until
     * onCreateView has run.
     */
    private FragmentActivity myContext;
    private RippleView myCancelBTN, myModifyButtonRV, myReviseEstimateRV, myCallNowRV, myDoubleCallRV, myDoubleModifyRV, myPayNowRV, myFeedbackSubmitRV, myApplyCouponRV, myWalletRV;
    private ScrollView myScrollView;
    private TextView myToolbarStatusTXT, mySubscriptionYearTXT, mySubscriptionHowManyWashesTXT, mySubscriptionCostTXT, myDropInitiatedTXT, myDropAcceptedTXT;
    private ImageView myDiscountIMG, myWalletIMG;
    private RippleView myCloseRV;
    private TextView myServiceTypeTXT, myDiscountHedTXT;
    private TextView myHeaderRequestedTimeTXT, myHeaderCarNameTXT, myHeaderCarNumber;
    private ImageView myHeaderCarIMG;
    private TextView myEstimateCostTXT, myCostTXT, myPickUpDateTXT;
    private ImageView myPickUpAddressIMG;
    private TextView myPickUpAddressTXT;
    private LinearLayout myProviderAllocatingLAY, myTwoButtonLAY, myHeaderLAY, myHeaderServiceEstLAY, myHeaderHowManySubscriptionLAY, myApplyCouponLAY;
    private ImageView myRoundStatusIMG, myRoundSixStatusIMG;
    private TextView myRoundStatusTXT, myRoundSixStatusTXT, myCarwashPersonMatchedTXT, myCarwashPersonReachedTXT, myCarwashWorkCompletedTXT, myCleanerMatchedTXT, myCarPickedTXT, myCarReachedGarageTXT, myCarwashWorkInProgressTXT, myCarwashSixWorkInProgressTXT;
    private LinearLayout myProviderWorkStatusLAY, myJobCompletedLAY, myJobCompletedPaymentLAY;
    private RelativeLayout mySixStatusLAY, myFourStatusLAY;
    private CircularImageView myProviderPhotoIMG;
    private TextView myProviderNameTXT, myProviderNumberTXT, myStatusPickDate, myStatusAddressTXT, myJobCompletedAmountTXT, myJobCompletedDiscountTXT, myJobCompletedCashPayTXT, myJobCompletedOnlinePayTXT, myWalletHedTXT, myINWalTXT;
    private TextView myWalletTXT, myINWalHedTXT;
    private EditText myPromoCodeEDT;
    private LinearLayout myInvoiceLAY;
    private TextView myInvoiceDateTXT, myInvoiceAmtTXT, myInvoiceNumberTXT, myInvoiceProviderNameTXT, myPaymentMadeTXT, myWashCompletedTXT;
    private ImageView myWashCompletedIMG;
    private TextView myINVDisHedTXT, myInvoiceCarNameTXT, myInvoiceCarNumberTXT, myInvoiCeDisTXT, myFeedbackTitleTXT, myEstCostTXT, myFeedbackTXT;
    private ImageView myInvoiceCarIMG;
    private CircularImageView myInvoiceProviderIMG;
    private RatingBar myInvoiceRatingBar;
    private RadioGroup myFeedbackRadioGRP;
    private EditText myFeedbackCommentEDT;
    private RelativeLayout myFeedbackLAY;
    /**
     * object
     */
    private PKUPreference myPrefs;
    /**
     * Despite its name, this holds the cancellation-reason dialog built in showCancellationPopup.
     * The dialog is dismissed only once a cancel request actually starts.
     */
    private Dialog myFeedbackPopUp;
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * myDialog is the single progress dialog shared by every AsyncTask here. Each task dismisses
     * the previous instance before creating its own, so only the newest task's dialog is ever
     * shown.
     */
    private ProgressLoading myDialog, myGpsTouchDialog;
    private GpsTracker myGpsTracker;
    /**
     * Assigned in registerReceiver and set back to null after unregistering. onHiddenChanged
     * checks for null to avoid registering twice or unregistering a receiver that is not
     * registered.
     */
    private IncomingDetailReciever myIncomingReceiver;
    /**
     * Payment data for the current attempt. For cash it is a bare object with an empty transaction
     * id; for online it is the full object built by storePaymentHash. SendPaymentDetailAsync reads
     * its transaction id.
     */
    private PaymentHash myPaymentHash;
    private WalletAmountAsync myWalletAmountAsync;
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    private SendPaymentDetailAsync myPaymentDetailAsync;
    private SendBatteryCancelDetailAsync myBatteryCancelDetailAsync;
    private SendFeedbackDetailAsync mySendFeedbackDetailAsync;
    private SendHashingAsyncTask mySendHashingAsyncTask;
    /**
     * Stays null until setPayByCash or setPayByOnline runs. The Pay Now listener and
     * createOrderLocal branch on it.
     */
    private PAYMENT_MODE myPaymentMode;
    /**
     * Booking parsed from the arguments bundle; it is only set in my-bookings mode.
     */
    private Booking myTaskInfo;
    /**
     * True when arguments were supplied. It suppresses the receiver, PKUBatteryService, payment
     * visibility handling and the second setViews call.
     */
    private boolean isFromMyBookings = false;
    private RadioGroup myReasonRadioGroup;
    private EditText myCancelCommentEDT;
    /**
     * Set to "2" when cash is chosen and "1" when online is chosen; showInvoiceLAY also copies it
     * from the booking. An empty value means no choice yet, and showJobCompletedLAY then
     * preselects cash.
     */
    private String myPaymentTypeId = "";
    /**
     * Mechanic assign type of the current booking, stored by refresh. SendPaymentDetailAsync sends
     * it along with the payment details.
     */
    private String myAcceptingType = "";
    private RMFragmentManager myFragmentManager;
    private PKUDBHelper myDBHelper;
    /**
     * Values collected from the cancel popup and the feedback section. myRatings holds the rating
     * bar value as text, for example "3.0", and stays empty until the bar first changes.
     */
    private String myCancelComments = "", myFeedbackComment = "", myRatings = "";

    /**
     * Settlement method the user picked. The payment type id string kept in myPaymentTypeId is set
     * at the same time by the two setPayBy methods.
     */
    private enum PAYMENT_MODE {
        CASH, ONLINE,
    }

    /**
     * Inflates the layout, finds widgets, attaches listeners, then picks live or my-bookings mode
     * from the arguments. The order matters: listeners need the widgets already found, and
     * getBundleValue replaces the close listener set in createListeners. Exceptions and errors are
     * only logged, so a root view is always returned, even if it is only partly wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_fragment_battery_booking_status, container, false);
        try {
            classAndWidgetInitialise(rootView);
            createListeners();
            setListeners();
            getBundleValue();
            // When there are no arguments, getBundleValue has already started the service and
            // called setViews. This call renders the live status from preferences a second time.
            if (!isFromMyBookings)
                setViews();
        } catch (Exception anE) {
            anE.printStackTrace();
        } catch (Throwable anE) {
            anE.printStackTrace();
        }
        return rootView;
    }

    /**
     * Initialise class and widgets
     *
     * @param aRootView -rootview
     */
    private void classAndWidgetInitialise(View aRootView) {
        try {
            // Every helper below is built from the hosting activity, so this must run only after
            // the fragment is attached.
            myContext = getActivity();
            // A progress dialog left over from an earlier view creation is dismissed before it is
            // replaced, so it cannot stay on screen with no owner.
            if (myGpsTouchDialog != null) {
                myGpsTouchDialog.dismiss();
            }
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Registers the fragment as the PKURefreshListener for the no-connection helper.
            myNoInternetConnection.setTapListener(this);
            myDBHelper = new PKUDBHelper(myContext);
            /**
             * UI View
             */
            myScreenLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_battery_screen_LAY);
            myCloseRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_status_back_BTN_RV);
            myServiceTypeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_service_type_TXT);
            myHeaderRequestedTimeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_service_time_TXT);
            myHeaderCarIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_status_car_image_IMG);
            myHeaderCarNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_car_name_TXT);
            myHeaderCarNumber = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_car_number_TXT);
            myEstimateCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_cost_TXT);
            myCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_service_estimate_TXT);
            myPickUpDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_date_time_TXT);
            myPickUpAddressIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_status_address_map_IMG);
            myPickUpAddressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_address_TXT);
            myModifyButtonRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_status_modify_BTN_RV);
            myProviderAllocatingLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_allocating_provider_LAY);
            myTwoButtonLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_double_BTN_LAY);
            myCancelBTN = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_cancel_BTN_RV);
            myFourStatusLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_battery_four_status_address_LAY);
            mySixStatusLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_battery_six_status_address_LAY);
            myHeaderServiceEstLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_status_service_estimate_LAY);
            myHeaderHowManySubscriptionLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_status_howmany_subscription_LAY);

            myProviderPhotoIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_battery_provider_IMG);
            myProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_provider_name_TXT);
            myProviderNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_provider_number_TXT);
            myStatusPickDate = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_provider_pickup_date_time_TXT);
            myStatusAddressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_provider_status_address_TXT);

            mySubscriptionCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_howmany_cost_TXT);
            mySubscriptionYearTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_subscription_TXT);
            mySubscriptionHowManyWashesTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_washes_TXT);

            myHeaderLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_header_contents_LAY);
            myScrollView = (ScrollView) aRootView.findViewById(R.id.screen_fragment_battery_status_scroll_VW);
            myToolbarStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_toolbar_title);
            myBTNLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_battery_BTN_LAY);

            myDiscountIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);
            myDiscountHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_discount_label_TXT);
            myWalletRV = (RippleView) aRootView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myWalletHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TXT);
            myWalletTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TXT);
            myWalletIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG);

            myINVDisHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_label_TX);
            myINWalTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TX);
            myINWalHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TX);
            myInvoiCeDisTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_TX);

        } catch (Exception anE) {
            anE.printStackTrace();
        }
        // These three calls sit outside the try block above. A failed lookup there therefore still
        // lets the work-status, job-completed and invoice widgets be found.
        initializeWorkStatusWidgets(aRootView);
        initializeJobCompletedWidgets(aRootView);
        initializeInvoiceWidgets(aRootView);
    }

    /**
     * Finds the widgets of both progress tracks: round images and labels for the four-step and
     * six-step layouts, plus the call, modify, pay-now and revise-estimate buttons. If one lookup
     * throws, the exception is logged and the remaining lookups in this method are skipped.
     */
    private void initializeWorkStatusWidgets(View aRootView) {
        try {
            myProviderWorkStatusLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_work_status_LAY);
            myRoundStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_status_round_IMG);
            myRoundSixStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_six_status_round_IMG);
            myRoundStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_label_TXT);
            myRoundSixStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_six_status_label_TXT);

            myCarwashPersonMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_person_matched_label_TXT);
            myCarwashPersonReachedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_person_reached_label_TXT);
            myCarwashWorkCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_person_work_completed_label_TXT);

            myCleanerMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_cleaner_matched_label_TXT);
            myCarPickedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_car_picked_label_TXT);
            myCarReachedGarageTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_car_reached_garage_label_TXT);
            myDropInitiatedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_drop_initiated_label_TXT);
            myDropAcceptedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_drop_accepted_label_TXT);

            myCarwashWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_work_in_progress_label_TXT);
            myCarwashSixWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_six_work_in_progress_label_TXT);

            myCallNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_status_call_now_BTN_RV);
            myDoubleCallRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_call_BTN_RV);
            myDoubleModifyRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_modify_BTN_RV);
            myPayNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_status_pay_now_BTN_RV);
            myReviseEstimateRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_status_confirm_revise_estimate_BTN_RV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the payment-section widgets that showJobCompletedLAY, the setPayBy methods and the
     * promo and wallet tasks update: total, discount, cash and online choices, and coupon entry.
     */
    private void initializeJobCompletedWidgets(View aRootView) {
        try {
            myJobCompletedLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_LAY);
            myJobCompletedDiscountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_discount_TXT);
            myJobCompletedAmountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_total_TXT);

            myJobCompletedPaymentLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_payment_LAY);
            myJobCompletedCashPayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_pay_cash_TXT);
            myJobCompletedOnlinePayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_pay_online_TXT);
            myApplyCouponLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_apply_coupon_LAY);
            myPromoCodeEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_apply_coupon_EDT);
            myApplyCouponRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_job_completed_apply_coupon_RV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the invoice and feedback widgets filled by showInvoiceLAY and showBookingInfoLAY and
     * toggled by the rating listener.
     */
    private void initializeInvoiceWidgets(View aRootView) {
        try {
            myInvoiceLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_battery_invoice_LAY);
            myInvoiceDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_date_TXT);
            myInvoiceAmtTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_rupee_TXT);
            myInvoiceNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_number_TXT);
            myInvoiceProviderIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_provider_IMG);
            myInvoiceProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_provider_name_TXT);
            myPaymentMadeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_payment_made_TXT);
            myWashCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_wash_completed_TXT);
            myWashCompletedIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_wash_completed_IMG);
            myInvoiceRatingBar = (RatingBar) aRootView.findViewById(R.id.screen_fragment_battery_feedback_rating_bar_RB);
            myFeedbackRadioGRP = (RadioGroup) aRootView.findViewById(R.id.screen_fragment_battery_feedback_RG);
            myFeedbackSubmitRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_battery_feedback_submit_RV);
            myFeedbackCommentEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_battery_feedback_comments_EDT);
            myFeedbackLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_battery_feedback_LAY);
            myEstCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_invoice_cost_TXT);
            myInvoiceCarNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_invoice_car_name_TXT);
            myInvoiceCarNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_status_invoice_car_number_TXT);
            myInvoiceCarIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_car_image_IMG);
            myFeedbackTitleTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_share_feedback_TXT);
            myFeedbackTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_battery_invoice_feedback_TXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ListenerCreation
     */
    private void createListeners() {
        // Must run after the widget lookups. If any widget is null, the call that uses it throws
        // and no later listener in this block is attached.
        try {
            myCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    showCancellationPopup();
                }
            });
            // In live mode the back arrow leaves for the home screen. In my-bookings mode
            // getBundleValue replaces this listener with one that pops a single fragment.
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    minimizeTyreStatusTask();
                }
            });

            myModifyButtonRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    callReScheduleScreen();
                }
            });

            // The cash and online labels act as a two-way toggle. Each setter updates both labels'
            // tick icons and colours, so exactly one appears selected.
            myJobCompletedCashPayTXT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setPayByCash();
                }
            });
            myJobCompletedOnlinePayTXT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setPayByOnline();
                }

            });

            // Both call buttons go through the CALL_PHONE permission request. The call alert opens
            // from permissionGranted, not from here.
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

            // The cash path posts the payment details at once with an empty transaction id. The
            // online path first asks for confirmation, then requests a hash and opens the payment
            // gateway.
            myPayNowRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    try {
                        if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {
                            if (PKUHelper.checkInternet(myContext)) {
                                // Records in preferences how the payment was made. The online path
                                // stores its own label after the gateway reports success.
                                myPrefs.setPaymentBy("Payment made by cash");
                                // SendPaymentDetailAsync reads its transaction id from this fresh
                                // object, so a cash payment is posted with an empty id.
                                myPaymentHash = new PaymentHash();
                                myPaymentHash.setTransID("");
                                myPaymentDetailAsync = new SendPaymentDetailAsync();
                                myPaymentDetailAsync.execute();
                            } else {
                                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                            }
                        } else if (getMyPaymentMode().equals(PAYMENT_MODE.ONLINE)) {
                            showOnlinePayAlertDialog(getResources().getString(R.string.popup_online_payment), myContext);
                        } else {
                            PKUHelper.showAlertDialog("Please choose payment type", myContext);
                        }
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

            // Text typed in the comment box, trimmed, replaces any reason chosen from the radio
            // group. For example, tapping a reason and then typing "late" first clears the choice
            // through the text watcher, and submit stores "late".
            myFeedbackSubmitRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    if (myFeedbackCommentEDT.getText().toString().length() > 0) {
                        setMyFeedbackComment(myFeedbackCommentEDT.getText().toString().trim());
                    }
                    validateAndSendFeedback();
                }
            });

            // Validation and the network call are delegated; the code itself is read from the
            // field inside the task's onPreExecute.
            myApplyCouponRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    validateAndSendCoupon();
                }
            });
            // The discount icon works as the remove-coupon button. The status renderers show it
            // only while a promo is applied.
            myDiscountIMG.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeCoupon();
                }
            });
            // Tapping the wallet button first fetches the balance. The alert that follows then
            // chains an ADD_WALLET_AMOUNT request with the amount entered.
            myWalletRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    walletAmount("WALLET_AMOUNT");
                }
            });
            // The wallet icon appears next to an applied wallet amount and removes it from the
            // booking.
            myWalletIMG.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    walletAmount("REMOVE_WALLET_AMOUNT");
                }
            });


        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }


    /**
     * Any non-null arguments bundle selects my-bookings mode: the "GSON_ARRAYLIST" string is
     * parsed as a single Booking and shown as a read-only invoice. With no bundle the fragment
     * runs in live mode, starts PKUBatteryService and renders the status from preferences.
     * onCreateView calls this after setListeners.
     */
    public void getBundleValue() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            isFromMyBookings = true;
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            // Malformed JSON makes Gson throw JsonSyntaxException. That propagates to
            // onCreateView's catch, and the screen is left partly filled.
            myTaskInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
            }.getType());
            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_booking_details));
            Booking aBatteryJobInfo = myTaskInfo;
            showInvoiceScreenFromBundle(aBatteryJobInfo);
            // Replaces the close listener from createListeners, so back returns to the previous
            // screen instead of clearing the stack and opening home.
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    myFragmentManager.clearLastOneFragment();
                }
            });
        } else {
            isFromMyBookings = false;
            startBatteryService();
            setViews();
        }

    }

    /**
     * showing screen invoice from my bookings
     */
    private void showInvoiceScreenFromBundle(Booking aBatteryJobInfo) {
        // Hides every live action and the six-step track, along with the header, allocation and
        // payment sections. It then fills the invoice from the passed booking rather than from
        // preferences.
        myCancelBTN.setVisibility(View.GONE);
        myPayNowRV.setVisibility(View.GONE);
        myModifyButtonRV.setVisibility(View.GONE);
        myTwoButtonLAY.setVisibility(View.GONE);
        mySixStatusLAY.setVisibility(View.GONE);
        myCallNowRV.setVisibility(View.GONE);
        loadHeaderDetails(false);
        showProviderAllocatingLAY(false);
        showJobCompletedLAY(false, false, aBatteryJobInfo);
        showBookingInfoLAY(true, aBatteryJobInfo);
    }


    /**
     * calling reschedule screen for batteries in request bean
     */
    private void callReScheduleScreen() {
        // Without connectivity nothing happens and no alert is shown. PKUBatteryService is stopped
        // before leaving this screen, and the rescheduled flag is stored before
        // PKUBatteryRequestFragment replaces the content.
        if (PKUHelper.CheckInternet(myContext)) {
            stopBatteryService();
            myPrefs.setBatteryRescheduled(true);
            myFragmentManager.updateContent(new PKUBatteryRequestFragment(), PKUBatteryRequestFragment.TAG, null);
        }
    }

    /**
     * go to main screen
     */
    private void minimizeTyreStatusTask() {
        try {
            // The stored battery-clear flag decides how much of the back stack to drop. When set,
            // three fragments are cleared and the flag is reset, so the next exit clears
            // everything. Home is pushed in both cases.
            if (myPrefs.getBatteryClearBoolean()) {
                myFragmentManager.clearLastThreeFragment();
                myPrefs.putBatteryClearBoolean(false);
            } else {
                myFragmentManager.clearAllFragments();
            }
            myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * validate and send promo code for batteries
     */
    private void validateAndSendCoupon() {
        try {
            // An empty field shows the promo hint as an alert and sends nothing. A connected
            // device starts SendPromoCodeDetailAsync; otherwise the connection alert appears.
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

    private void setListeners() {
        try {
            // Feedback reasons are loaded from the local database and added as radio buttons
            // before the change listener is attached.
            addDynamicFeedbackRadioButton(myFeedbackRadioGRP);
            myInvoiceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // The rating is stored as float text, for example 2.5 becomes "2.5".
                    // validateAndSendFeedback later parses it back.
                    setMyRatings("" + v);
                    // The cast truncates, so 0, 0.5 through 2.5 all open the feedback reasons and
                    // scroll down, while 3.0 and above hide them. For example, 2.5 becomes 2 and
                    // shows the options.
                    switch ((int) v) {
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
            myFeedbackRadioGRP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    // Recolours every button: the checked one turns green and the rest black, and
                    // the checked button's text becomes the feedback comment. clearCheck also
                    // calls this with -1, which matches no button, so only the colours reset.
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
                    // Any edit to the comment box clears the radio choice and the stored comment.
                    // Submit then reads the typed text instead.
                    myFeedbackRadioGRP.clearCheck();
                    setMyFeedbackComment("");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }


    /**
     * checking the conditions and setting views for showing the status of
     * battery service
     */
    private void setViews() {
        // Nothing is rendered when no request id is stored. An empty accepting type means no
        // mechanic assignment is known yet, so the allocating-provider view is shown. Otherwise
        // rendering waits for the stored booking details.
        if (myPrefs.getBatteryRequestId().length() > 0) {
            if (myPrefs.getBatteryAcceptingType().isEmpty()) {
                myModifyButtonRV.setVisibility(View.VISIBLE);
                showProviderAllocationStatus();
                myPrefs.setBatteryServiceProgress(true);
            } else {
                // refresh makes the screen visible again only when the stored booking details are
                // non-empty. With empty details it stays hidden.
                myScreenLAY.setVisibility(View.GONE);
                refresh();
            }
        }
    }

    /**
     * Required by PKURefreshListener; a tap on the no-connection layout has no effect on this
     * screen.
     */
    @Override
    public void onRefreshLayoutClick() {

    }

    public void registerReceiver() {
        // A new receiver object is created on every call. onHiddenChanged checks for an existing
        // receiver first, while onResume calls this directly and relies on onPause having
        // unregistered the previous one.
        myIncomingReceiver = new IncomingDetailReciever();
        IntentFilter aIncomingCallFilter = new IntentFilter();
        aIncomingCallFilter.addAction("Battery_filter");
        myContext.registerReceiver(myIncomingReceiver, aIncomingCallFilter);
    }

    private void refresh() {
        // Re-renders the live status from the booking JSON stored in preferences. An empty string
        // leaves the screen untouched. For example, assign type "2" with status "5" reaches the
        // pickup-initiated branch of loadSixStatusValues.
        String aDetailStr = myPrefs.getCurrentBatteryDetails();
        if (aDetailStr.length() > 0) {
            Booking aBatteryJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
            }.getType());
            try {
                // The assign type is cached both in the field sent with payment details and in
                // preferences, where setViews tests it for emptiness.
                setMyAcceptingType(aBatteryJobInfo.getMechAssignType());
                myPrefs.setBatteryAcceptingType(aBatteryJobInfo.getMechAssignType());
                myScreenLAY.setVisibility(View.VISIBLE);
                // Assign type "1" uses the four-step track, while "2" and "3" use the six-step
                // track. Any other value only stores the status id and changes no views.
                switch ((aBatteryJobInfo.getMechAssignType())) {
                    case "1":
                        myPrefs.setBatteryServiceProgress(true);
                        loadFourStatusValues(aBatteryJobInfo.getStatusId(), aBatteryJobInfo);
                        break;
                    case "2":
                        myPrefs.setBatteryServiceProgress(true);
                        loadSixStatusValues(aBatteryJobInfo.getStatusId(), aBatteryJobInfo);
                        break;
                    case "3":
                        myPrefs.setBatteryServiceProgress(true);
                        loadSixStatusValues(aBatteryJobInfo.getStatusId(), aBatteryJobInfo);
                        break;
                    default:
                        myPrefs.setCurrentBatteryStatus(aBatteryJobInfo.getStatusId());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startBatteryService() {
        // Starting a service that is already running delivers another start command rather than a
        // second instance. Both getBundleValue and onResume call this in live mode.
        getActivity().startService(new Intent(getActivity(), PKUBatteryService.class));
    }

    public void stopBatteryService() {
        getActivity().stopService(new Intent(getActivity(), PKUBatteryService.class));
    }

    /**
     * Register receiver and start service
     */
    @Override
    public void onResume() {
        // checkPermissionGranted runs in both modes. Receiver registration, the service start and
        // payment visibility run only in live mode; onPause undoes them.
        super.onResume();
        try {
            checkPermissionGranted();
            if (!isFromMyBookings) {
                registerReceiver();
                startBatteryService();
                PaymentOptionVisibility();
            }
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * Unregister receiver and stop service
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, as in my-bookings mode. The inner catch keeps the
                // service stop below reachable.
                myContext.unregisterReceiver(myIncomingReceiver);
                myIncomingReceiver = null;
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            stopBatteryService();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * Unregister receiver when hidden, and register it again when shown
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding unregisters the receiver. Showing the fragment again in live mode registers a new
        // one.
        if (hidden && myIncomingReceiver != null) {
            myContext.unregisterReceiver(myIncomingReceiver);
            myIncomingReceiver = null;
        } else if (!hidden && !isFromMyBookings && myIncomingReceiver == null) {
            registerReceiver();
        }
    }

    /**
     * Load four status values to views according to its status type
     */
    private void loadFourStatusValues(String aResponseCode, Booking aBatteryJobInfo) {
        // Renders the four-step track for a status code string. A code not listed here changes
        // nothing except the fee preference. Each case sets the visibility of the action buttons
        // it touches, because an earlier status may have left them shown.
        try {
            // The fee preference follows the booking price, which the promo and wallet tasks
            // rewrite in the stored JSON. storePaymentHash and the cash order read this
            // preference.
            myPrefs.setBatteriesServiceFee(aBatteryJobInfo.getPrice());
            switch (aResponseCode) {
                // Codes "1" and "2" render the same way: allocating provider, with cancel and
                // modify both offered.
                case "1":
                    showProviderAllocationStatus();
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    showProviderAllocationStatus();
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                // Code "3" shows the first track image with the call-and-modify pair, still
                // allowing cancellation.
                case "3":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_1, aBatteryJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    break;
                // Code "4" removes cancel and modify and leaves only Call Now, with three track
                // labels darkened.
                case "4":

                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_3, aBatteryJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;

                case "8":
                    // Code "8" shows the payment section. With a promo applied, the coupon entry
                    // is hidden and the remove icon shown; otherwise the reverse.
                    if (myPrefs.getBatteryPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    try {
                        // A non-empty stored wallet amount shows the wallet row with its remove
                        // icon. An empty one offers the add-wallet button instead.
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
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
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "4");
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashWorkCompletedTXT.setTextColor(Color.BLACK);
                    // Passing true for the pay options preselects cash when no payment type was
                    // chosen yet, and shows Pay Now.
                    showJobCompletedLAY(true, true, aBatteryJobInfo);

                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                    try {
                        if (!myPrefs.getBatteryPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);

                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    // Once payment has been recorded, the same status can be rendered again by
                    // refresh. This hides every payment control so the user cannot pay twice from
                    // this screen.
                    if (myPrefs.getBatteriesPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;

                // Code "11" hides the coupon entry, discount icon and wallet icon at the end of
                // the branch whatever the earlier checks set. Only the amounts and the
                // payment-processing title remain.
                case "11":
                    if (myPrefs.getBatteryPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    }
                    try {
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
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
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "4");
                    showJobCompletedLAY(true, false, aBatteryJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    // Hides the payment options and Pay Now only when the payment-received flag is
                    // set.
                    PaymentOptionVisibility();
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    break;
                // Code "12" replaces the status sections with the invoice. The wallet and discount
                // rows come from preferences, and the discount label is set to "Discount".
                case "12":
                    try {
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getBatteryPromoDiscount().equals("")) {
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);

                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryPromoDiscount());
                    } else {
                        myINVDisHedTXT.setVisibility(View.GONE);
                        myInvoiCeDisTXT.setVisibility(View.GONE);
                    }
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    // The header and job-completed sections are hidden so that only the invoice
                    // remains.
                    loadHeaderDetails(false);
                    showProviderAllocatingLAY(false);
                    showJobCompletedLAY(false, false, aBatteryJobInfo);
                    showInvoiceLAY(true, aBatteryJobInfo);
                    break;
                // Code "14" only hides the work-status section. Code "15" changes nothing beyond
                // the fee preference.
                case "14":
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "4");
                    break;
                case "15":
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load six status values to views according to its status type
     */
    private void loadSixStatusValues(String aResponseCode, Booking aBatteryJobInfo) {
        // Renders the six-step track, which adds pickup, garage and drop steps to the four-step
        // flow. It follows the same rules: each case sets the buttons it touches, and unlisted
        // codes change only the fee preference.
        try {
            myPrefs.setBatteriesServiceFee(aBatteryJobInfo.getPrice());
            switch (aResponseCode) {
                case "1":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aBatteryJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;
                // Code "4" renders like "3", differing only in the toolbar title.
                case "4":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aBatteryJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;
                // Code "5" removes cancel and modify, offers Call Now, and darkens the matched and
                // picked labels over the second track image.
                case "5":
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.pickup_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_2, aBatteryJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    break;
                // Code "6" adds the reached-garage label and the third track image.
                case "6":
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.reached_garage));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_3, aBatteryJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    break;
                // Code "7" darkens the work-in-progress label as well, using the fourth track
                // image.
                case "7":
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_started));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aBatteryJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;
                // Unlike four-step code "8", this branch does not call showJobCompletedLAY. It
                // fills the amount and discount texts directly and keeps the track visible with
                // Call Now and the last label renamed.
                case "8":
                    if (myPrefs.getBatteryPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    try {
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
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
                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);

                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aBatteryJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));

                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                    try {
                        if (!myPrefs.getBatteryPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);

                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    if (myPrefs.getBatteriesPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                // Code "9" darkens the drop-initiated label and uses the fifth track image,
                // keeping Call Now.
                case "9":
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.drop_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_5, aBatteryJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));
                    myDropInitiatedTXT.setTextColor(Color.BLACK);
                    break;
                // Code "10" hides the track and shows the payment section with pay options. The
                // payment-received flag then hides those options again if payment was already
                // recorded.
                case "10":
                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "6");
                    showJobCompletedLAY(true, true, aBatteryJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.dropped));
                    if (myPrefs.getBatteriesPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;

                // Code "11" ends with the coupon entry and the discount, wallet and pay controls
                // hidden, whatever the earlier promo and wallet checks set.
                case "11":
                    if (myPrefs.getBatteryPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    }
                    try {
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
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
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "6");
                    showJobCompletedLAY(true, false, aBatteryJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    PaymentOptionVisibility();
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    break;
                // Code "12" shows the invoice with wallet and discount rows taken from
                // preferences, hiding every status section and action button.
                case "12":

                    try {
                        if (!myPrefs.getBatteryWalletAmt().equals("")) {
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        } else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getBatteryPromoDiscount().equals("")) {
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);

                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryPromoDiscount());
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
                    showJobCompletedLAY(false, false, aBatteryJobInfo);
                    showInvoiceLAY(true, aBatteryJobInfo);
                    break;
                case "14":
                    showProviderWorkStatusLAY(false, 0, aBatteryJobInfo, "6");
                    break;
                case "15":

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show provider allocation status
     */
    private void showProviderAllocationStatus() {
        // Fills the header, shows the allocating section and title, then loads the static map of
        // the user's stored location.
        loadHeaderDetails(true);
        showProviderAllocatingLAY(true);
        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.allocating_provider));
        loadGoogleImage(myPickUpAddressIMG);
    }

    /**
     * Load header details
     */
    private void loadHeaderDetails(boolean aVisible) {
        try {
            // Header values come from preferences, not from the booking. The fee line copies the
            // stored battery fee into the service fee preference, so callers that later call
            // showJobCompletedLAY set it back to the booking price.
            if (aVisible) {
                if (myHeaderLAY.getVisibility() != View.VISIBLE) {
                    myHeaderLAY.setVisibility(View.VISIBLE);
                }
                myHeaderRequestedTimeTXT.setText(myPrefs.getBatteryRequestTime());
                myPickUpDateTXT.setText(PKUHelper.convertIntoDateFormat(myPrefs.getBatteryPickupTime(), "hh.mm a 'on' EEEE", "hh:mm a, EEE, dd MMM yyyy"));
                String abc = PKUHelper.getFormattedAddress(myPrefs.getBatteryRequestAddress());
                myPickUpAddressTXT.setText(abc);
                String aDetailStr = myPrefs.getBatteryCurrentVehicleDetails();
                // The stored vehicle details must parse to an AddVehicleInfo. If the result is
                // null, the next call throws, the catch-all logs it, and the car name and number
                // are left unset.
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                PKUHelper.loadImageView(myContext, myHeaderCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myHeaderCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myHeaderCarNumber.setText(aVehicleInfo.getVehicleNumber());
                myEstimateCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryFee());
                myPrefs.setBatteriesServiceFee(myPrefs.getBatteryFee());
            } else {
                myHeaderLAY.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    private void loadGoogleImage(ImageView aLocationIMG) {
        try {
            final DisplayMetrics aDisplayMetrics;
            int aHeight = 0, aWidth = 0;
            aDisplayMetrics = new DisplayMetrics();

            myContext.getWindowManager().getDefaultDisplay().getMetrics(aDisplayMetrics);
            aHeight = aDisplayMetrics.heightPixels;
            aWidth = (int) (9f * (aDisplayMetrics.widthPixels / 16f));
            // Requests a 250 by 250 static map centred on the stored coordinates. Empty coordinate
            // strings, as left by the cancel and feedback tasks, make parseDouble throw; the
            // exception is caught and the image is left unchanged.
            LatLng aLatLng = new LatLng(Double.parseDouble(myPrefs.getBatteryUserCurrentLat()), Double.parseDouble(myPrefs.getBatteryUserCurrentLon()));
            String aUrl = PKUHelper.getStaticMap("250", "250", aLatLng);
            PKUHelper.loadBackGroundProfile(myContext, aUrl, aLocationIMG);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Show the provider allocating linear layout
     */
    private void showProviderAllocatingLAY(boolean aVisible) {
        if (aVisible) {
            myProviderAllocatingLAY.setVisibility(View.VISIBLE);
        } else {
            myProviderAllocatingLAY.setVisibility(View.GONE);
        }
    }

    /**
     * Show the provider work status linear layout and load data to views
     */
    private void showProviderWorkStatusLAY(boolean aVisible, int aImageId, Booking aBatteryJobInfo, String aStatusType) {
        // An aStatusType of "4" selects the four-step round image; any other value selects the
        // six-step one. When visible, the mechanic's id, name, phone and photo are copied to
        // preferences, where the call alert reads the phone and the feedback request reads the id.
        try {
            if (aVisible) {
                if (myProviderWorkStatusLAY.getVisibility() != View.VISIBLE) {
                    myProviderWorkStatusLAY.setVisibility(View.VISIBLE);
                }
                if (aStatusType.equals("4")) {
                    myRoundStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                } else {
                    myRoundSixStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                }

                myProviderNameTXT.setText(aBatteryJobInfo.getMechanicName());
                myPrefs.setBatteryMechanicId(aBatteryJobInfo.getMechanicID());
                myPrefs.setBatteryMechanicName(aBatteryJobInfo.getMechanicName());
                myPrefs.setBatteryMechanicPhone(aBatteryJobInfo.getMechPhoneNumber());
                myPrefs.setBatteryMechanicPhoto(aBatteryJobInfo.getMechProfileImage());
                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aBatteryJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myProviderNumberTXT.setText(aBatteryJobInfo.getMechPhoneNumber());
                myStatusPickDate.setText(PKUHelper.convertIntoDateFormat(myPrefs.getBatteryPickupTime(), "dd MMM, hh.mm a 'on' EEE", "hh:mm a, EEE, dd MMM yyyy"));
                // Each comma gets a line break after it, so "12 Main St, Town" is shown as "12
                // Main St," and " Town" on two lines.
                myStatusAddressTXT.setText(myPrefs.getBatteryRequestAddress().replace(",", ",\n"));
            } else {
                myProviderWorkStatusLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show job completed linear layout and load data to its views
     *
     * @param aVisible    whether the job completed layout is shown
     * @param aPayVisible whether the payment options are shown
     */
    private void showJobCompletedLAY(boolean aVisible, boolean aPayVisible, Booking aBatteryJobInfo) {
        // Shows the payment section with the booking price and any stored promo discount, then
        // sets the service fee preference to that price. With aPayVisible false it also sets the
        // payment-processing title and hides the payment choices and Pay Now.
        try {
            if (aVisible) {
                if (myJobCompletedLAY.getVisibility() != View.VISIBLE) {
                    myJobCompletedLAY.setVisibility(View.VISIBLE);
                }
                myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                try {
                    if (!myPrefs.getBatteryPromoDiscount().equals("")) {
                        myDiscountHedTXT.setVisibility(View.VISIBLE);

                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getBatteryPromoDiscount());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myDiscountHedTXT.setVisibility(View.GONE);
                    myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                myPrefs.setBatteriesServiceFee(aBatteryJobInfo.getPrice());
                if (aPayVisible) {
                    // An empty payment type triggers setPayByCash, which sets both "2" and CASH.
                    // Pay Now therefore has a mode as soon as the options appear.
                    if (getPaymentTypeId().isEmpty()) {
                        setPayByCash();
                    }
                    if (myJobCompletedPaymentLAY.getVisibility() != View.VISIBLE) {
                        myJobCompletedPaymentLAY.setVisibility(View.VISIBLE);
                    }
                    myPayNowRV.setVisibility(View.VISIBLE);
                } else {
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                }
            } else {
                myJobCompletedLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * Show the invoice linear layout and load data to views
     */
    private void showInvoiceLAY(boolean aVisible, Booking aBatteryJobInfo) {
        try {
            if (aVisible) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                    // The invoice title is set only when the layout switches from hidden to
                    // visible, so repeated renders leave the title as it is.
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                }
                if (aBatteryJobInfo.getPickUpDateTime().length() > 0) {
                    myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aBatteryJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "hh:mm a, EEE, dd MMM yyyy"));
                }
                // Payment type "2" shows the cash label and "1" the online label. Any other value
                // leaves the label text unchanged.
                setPaymentTypeId(aBatteryJobInfo.getPaymentType());
                myPrefs.setBatteryMechanicId(aBatteryJobInfo.getMechanicID());
                myFeedbackSubmitRV.setVisibility(View.VISIBLE);
                // The mechanic photo is also loaded into the work-status photo view, not only the
                // invoice image below.
                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aBatteryJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myInvoiceProviderNameTXT.setText(aBatteryJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aBatteryJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aBatteryJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                if (getPaymentTypeId().equals("2")) {
                    myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                } else if (getPaymentTypeId().equals("1")) {
                    myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                }
                // The vehicle comes from the preferences of the live booking. showBookingInfoLAY
                // instead takes it from the booking object.
                String aDetailStr = myPrefs.getBatteryCurrentVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
            } else {
                myInvoiceLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * showing booking info details from my bookings
     */
    private void showBookingInfoLAY(boolean aVisible, Booking aBatteryJobInfo) {
        try {
            // Read-only variant of showInvoiceLAY for a past booking. Every value comes from the
            // passed Booking, the wallet row is hidden, and submit and the bottom button bar are
            // removed.
            if (aVisible) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                }
                try {
                    if (aBatteryJobInfo.getPickUpDateTime().length() > 0) {
                        // The same output pattern as showInvoiceLAY, but a different second
                        // pattern is passed to PKUHelper.convertIntoDateFormat for this source.
                        myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aBatteryJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss"));
                    }
                    PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aBatteryJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    myINWalTXT.setVisibility(View.GONE);
                    myINWalHedTXT.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The booking's own discount drives this row, and the label reads "Discounts"
                // here.
                if (!aBatteryJobInfo.getDiscount().equals("")) {
                    myINVDisHedTXT.setVisibility(View.VISIBLE);
                    myINVDisHedTXT.setText("Discounts");
                    myInvoiCeDisTXT.setVisibility(View.VISIBLE);

                    myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getDiscount());
                } else {
                    myINVDisHedTXT.setVisibility(View.GONE);
                    myInvoiCeDisTXT.setVisibility(View.GONE);
                }
                myFeedbackSubmitRV.setVisibility(View.GONE);
                myBTNLAY.setVisibility(View.GONE);
                myInvoiceProviderNameTXT.setText(aBatteryJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aBatteryJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aBatteryJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);

                if (aBatteryJobInfo.getPaymentType() != null) {
                    if (aBatteryJobInfo.getPaymentType().equals("2")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                    } else if (aBatteryJobInfo.getPaymentType().equals("1")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                    }
                }
                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());

                // If the booking has no vehicle info, the next line throws. The outer catch logs
                // it and the rating and feedback below are not filled.
                AddVehicleInfo aVehicleInfo = aBatteryJobInfo.getMyVehicleInfo();
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myFeedbackTitleTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));
                // Makes the bar display-only, so a past rating cannot be changed.
                myInvoiceRatingBar.setIsIndicator(true);


                if (aBatteryJobInfo.getRating() != null) {
                    // A rating that is not numeric throws NumberFormatException, which the outer
                    // catch-all logs, leaving the feedback text unset.
                    float aRatingInt = Float.parseFloat(aBatteryJobInfo.getRating());
                    myInvoiceRatingBar.setRating(aRatingInt);
                } else {
                    myInvoiceRatingBar.setRating(0);
                }
                // setRating also notifies the rating listener, which opens the feedback reasons
                // for ratings below 3. Hiding them here, after setRating, closes them again.
                hideFeedbackOptions();
                myFeedbackTXT.setVisibility(View.VISIBLE);
                myFeedbackTXT.setText(aBatteryJobInfo.getFeedback());
            } else {
                myInvoiceLAY.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    private void focusOnView() {
        // Posting defers the scroll until the feedback section made visible just before has been
        // laid out, so the scroll reaches the new bottom.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Select cash as payment mode and update the payment option views
     */
    private void setPayByCash() {
        try {
            // The coupon row depends only on promo status, so switching payment method never hides
            // an applied discount.
            if (myPrefs.getBatteryPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }

            // Cash pairs type id "2" with CASH. The invoice maps "2" back to the cash label.
            setPaymentTypeId("2");
            setMyPaymentMode(PAYMENT_MODE.CASH);
            Drawable aCashSelectedIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(aCashSelectedIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));
            Drawable aOnlineUnSelectedIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(aOnlineUnSelectedIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * Select online as payment mode and update the payment option views
     */
    private void setPayByOnline() {
        try {
            if (myPrefs.getBatteryPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }

            // Online pairs type id "1" with ONLINE. The invoice maps "1" to the online label.
            setPaymentTypeId("1");
            setMyPaymentMode(PAYMENT_MODE.ONLINE);
            Drawable aCashUnSelectedIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(aCashUnSelectedIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));
            Drawable AOnlineSelectedIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(AOnlineSelectedIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    public PAYMENT_MODE getMyPaymentMode() {
        return myPaymentMode;
    }

    public void setMyPaymentMode(PAYMENT_MODE myPaymentMode) {
        this.myPaymentMode = myPaymentMode;
    }


    /**
     * Call the wallet webservice for the given wallet status
     */

    private void walletAmount(String aStatus) {
        try {
            // The status string, one of WALLET_AMOUNT, ADD_WALLET_AMOUNT or REMOVE_WALLET_AMOUNT,
            // selects the request WalletAmountAsync makes.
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

    /* call webservice for removing coupon*/
    private void removeCoupon() {
        try {
            // The promo code to remove is read from preferences inside the task.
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
     * Cancel Popup
     */
    private void showCancellationPopup() {
        try {
            // A new dialog is built on each tap, and its reasons are reloaded from the database.
            // The fields below always point at the newest dialog's widgets.
            myFeedbackPopUp = new Dialog(myContext);
            myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myFeedbackPopUp.setContentView(R.layout.popup_breakdown_cancel_feedback);
            RippleView aSubmitRV = (RippleView) myFeedbackPopUp.findViewById(R.id.popup_feedback_submit_RV);
            myCancelCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);
            myReasonRadioGroup = (RadioGroup) myFeedbackPopUp.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            addRadioButtonDynamically(myReasonRadioGroup);

            myReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    // Stores the checked button's tag as the comment id and decides comment mode
                    // from its text, then stops looking.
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
                    // The comment is read untrimmed at submit time, and the check against "" in
                    // validateAndSendCancelFeedback compares against that raw text.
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
     * Show the feedback options
     */
    private void showFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() != View.VISIBLE) {
            myFeedbackLAY.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the feedback options
     */
    private void hideFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() == View.VISIBLE) {
            myFeedbackLAY.setVisibility(View.GONE);
        }
    }

    /*
    * get the cancel reasons and feedback comments from the local database
    * */
    private ArrayList<BatteryCancelInfo> getCancelList() {
        // Cancel reasons come from the local database, not the network.
        ArrayList<BatteryCancelInfo> aCommentsInfo = myDBHelper.getBatteryCancelInfo();
        return aCommentsInfo;
    }

    private ArrayList<CommentsInfo> getFeedbackList() {
        ArrayList<CommentsInfo> aCommentsInfo = myDBHelper.getCommentsInfo();
        return aCommentsInfo;
    }

    /*
    * adding radiobutton to radio group
    * */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup) {
        // Each cancel record becomes a radio button showing getBatteryBrandName, tagged with the
        // cancel id. An empty list adds no buttons, so no reason can be checked and validation
        // keeps showing "Please select a reason".
        try {
            ArrayList<BatteryCancelInfo> aCommentsInfos = getCancelList();
            if (aCommentsInfos.size() > 0) {
                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    // RadioGroup gives a generated id to any child added without one. The check
                    // listeners compare against those ids.
                    final RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(i).getBatteryBrandName());
                    radioButton.setTag(aCommentsInfos.get(i).getBatteryCancelId());
                    radioButton.setPadding(12, 12, 12, 12);
                    radioButton.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(radioButton, rprms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * adding radiobutton to radio group
    * */
    public void addDynamicFeedbackRadioButton(RadioGroup aRadioGroup) {
        // Builds the feedback reasons the same way, with the comment text as the label and the
        // comment id as the tag.
        try {
            ArrayList<CommentsInfo> aCommentsInfos = new ArrayList<>();
            aCommentsInfos = getFeedbackList();
            if (aCommentsInfos.size() > 0) {
                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    final RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(i).getComments());
                    radioButton.setTag(aCommentsInfos.get(i).getCommentsId());
                    radioButton.setPadding(12, 12, 12, 12);
                    radioButton.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(radioButton, rprms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * vaidate and send cancellation to webservice
     */
    private void validateAndSendCancelFeedback() {

        try {
            // -1 is what RadioGroup returns when no button is checked. The popup is dismissed only
            // once the request actually starts, so a failed check keeps the user in it.
            if (myReasonRadioGroup.getCheckedRadioButtonId() == -1) {
                PKUHelper.showAlertDialog("Please select a reason", myContext);
            } else {
                if (isCommentMode()) {
                    if (getMyCancelComments().equals("")) {
                        PKUHelper.showAlertDialog("Please enter a reason", myContext);
                    } else {
                        if (PKUHelper.CheckInternet(myContext)) {
                            myFeedbackPopUp.dismiss();
                            myBatteryCancelDetailAsync = new SendBatteryCancelDetailAsync();
                            myBatteryCancelDetailAsync.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                        }
                    }
                } else {
                    if (PKUHelper.CheckInternet(myContext)) {
                        myFeedbackPopUp.dismiss();
                        myBatteryCancelDetailAsync = new SendBatteryCancelDetailAsync();
                        myBatteryCancelDetailAsync.execute();
                    } else {
                        PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * validate and send feedback to webservices
     */
    private void validateAndSendFeedback() {
        try {
            // Example: "0.0" shows the rate prompt, "2.5" needs a reason or typed comment, and
            // "3.0" sends at once. An empty myRatings makes parseFloat throw, and the catch
            // absorbs it without an alert.
            float aRatings = Float.parseFloat(getMyRatings().toString());
            if (getMyRatings().equalsIgnoreCase("0.0")) {
                PKUHelper.showAlertDialog("Please rate your experience", myContext);
            } else {
                if (aRatings <= 2.5) {
                    // Passes if either a reason was chosen or the comment box holds any text.
                    if (getMyFeedbackComment().length() == 0 && myFeedbackCommentEDT.length() == 0) {
                        PKUHelper.showAlertDialog("Please enter your feedback", myContext);
                    } else {
                        sendFeedback();
                    }
                } else {
                    sendFeedback();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void sendFeedback() {
        try {
            if (PKUHelper.CheckInternet(myContext)) {
                mySendFeedbackDetailAsync = new SendFeedbackDetailAsync();
                mySendFeedbackDetailAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        // A non-cancellable alert with a single OK button. The cancel and feedback tasks show it
        // after switching to the home screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Return alert id
     */
    private int getAlertID() {
        // View id passed to PKUHelper.showCallAlert.
        return R.id.screen_fragment_battery_status_LAY_alert;
    }

    /**
     * cancel asynctask when fragment is destroyed
     */
    @Override
    public void onDestroy() {
        // Cancels only the promo, cancel and feedback tasks, and only while running. cancel(true)
        // interrupts the background thread, and a cancelled AsyncTask runs onCancelled instead of
        // onPostExecute. Both progress dialogs are then dismissed.
        super.onDestroy();
        if (mySendPromoCodeDetailAsync != null) {
            if (mySendPromoCodeDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mySendPromoCodeDetailAsync.cancel(true);
            }
        }
        if (myBatteryCancelDetailAsync != null) {
            if (myBatteryCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                myBatteryCancelDetailAsync.cancel(true);
            }
        }
        if (mySendFeedbackDetailAsync != null) {
            if (mySendFeedbackDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mySendFeedbackDetailAsync.cancel(true);
            }
        }
        if (myGpsTouchDialog != null) {
            myGpsTouchDialog.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * Call minimize task when back press
     */
    @Override
    public void backPress() {
        // Called through the PKUBatteryStatusBackPress hook, so hardware back behaves like the
        // close arrow in live mode.
        minimizeTyreStatusTask();
    }

    @Override
    public void permissionGranted() {
        // Calls the permission layout helper with false, then offers to call the mechanic phone
        // stored by showProviderWorkStatusLAY.
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        showCallAlertOption();
    }

    @Override
    public void permissionDenied() {
        try {
            // Calls the same helper with true after a denial.
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    @Override
    public void permissionForeverDenied() {
    }

    public void askPermission() {
        try {
            // Passing this as the PermissionResult routes the outcome to permissionGranted,
            // permissionDenied or permissionForeverDenied.
            String[] permission = {Manifest.permission.CALL_PHONE};
            askCompactPermissions(permission, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkPermissionGranted() {
        boolean isPermissionGranted = false;
        try {
            // Returns early when CALL_PHONE is not granted or the check throws. Only with the
            // permission held does it call the layout helper with false.
            try {
                String[] permission = {Manifest.permission.CALL_PHONE};
                if (!isPermissionsGranted(myContext, permission)) {
                    return;
                }
            } catch (Exception anE) {
                anE.printStackTrace();
                return;
            }
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        } finally {
            if (isPermissionGranted) {
                PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
            }
        }
    }

    private void showCallAlertOption() {
        // The alert text and the number dialled both come from the stored mechanic phone.
        PKUHelper.showCallAlert(myContext, getResources().getString(R.string.app_name), "Do you want to call\n" + myPrefs.getBatteryMechanicPhone(), myPrefs.getBatteryMechanicPhone(), getAlertID());
    }

    /**
     * popup for getting confrmation before starting online payment*
     */
    private void showOnlinePayAlertDialog(String aMessage, FragmentActivity aContext) {
        // YES starts the hash request; CANCEL only closes the alert. setCancelable(false) stops
        // back or an outside tap from closing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name)).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                callOnlinePaymentWebservice();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Calling webservice for getting hash value for paying online*
     */
    private void callOnlinePaymentWebservice() {
        // Without connectivity only the connection alert is shown and no hash request is made.
        if (PKUHelper.CheckInternet(myContext)) {
            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }

    /**
     * Invisible all the components and showing payment processing as
     * status*
     */
    private void paymentProcessing() {
        // The received flag is set before the check, so the block always runs here. The flag also
        // makes every later render by loadFourStatusValues or loadSixStatusValues hide the payment
        // controls. refresh then redraws from the stored booking.
        myPrefs.setBatteriesPaymentReceivedBoolean(true);
        if (myPrefs.getBatteriesPaymentReceivedBoolean()) {
            myCancelBTN.setVisibility(View.GONE);
            myModifyButtonRV.setVisibility(View.GONE);
            myTwoButtonLAY.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myDiscountIMG.setVisibility(View.GONE);
            mySixStatusLAY.setVisibility(View.GONE);
            myPayNowRV.setVisibility(View.GONE);
            myJobCompletedPaymentLAY.setVisibility(View.GONE);
            myCallNowRV.setVisibility(View.GONE);
            showProviderAllocatingLAY(false);
            myDiscountIMG.setVisibility(View.GONE);
            myWalletIMG.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myProviderWorkStatusLAY.setVisibility(View.GONE);
            myJobCompletedLAY.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
            PaymentOptionVisibility();
            refresh();
        }
    }

    private void PaymentOptionVisibility() {
        try {
            // Only hides the controls; it never shows them again. Callers that need them visible
            // set that up themselves.
            if (myPrefs.getBatteriesPaymentReceivedBoolean()) {
                myJobCompletedPaymentLAY.setVisibility(View.GONE);
                myPayNowRV.setVisibility(View.GONE);
            }

        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }


    /**
     * Builds the order record passed to PKUHelper.makePurchaseBO. The amount fills both total and
     * revenue, tax and shipping are "0.0", and the discount falls back to "0.0" when no promo
     * discount is stored. With no payment mode chosen, the equals call throws, and the catch
     * returns the order with only the fields set so far.
     */
    private PKUBOOrder createOrderLocal(String aTransactionId, String aAmount) {
        PKUBOOrder aPkuBoOrder = new PKUBOOrder();
        try {
            aPkuBoOrder.setOrderId(aTransactionId);
            aPkuBoOrder.setOrderTotal(aAmount);
            aPkuBoOrder.setRevenueFromCart(aAmount);
            aPkuBoOrder.setCurrencyOfPurchase("INR");
            aPkuBoOrder.setStatus("Making Payment");
            if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {
                aPkuBoOrder.setMethodOfPayment("Payment made by cash");
            } else if (getMyPaymentMode().equals(PAYMENT_MODE.ONLINE)) {
                aPkuBoOrder.setMethodOfPayment("Payment made by online");
            }
            aPkuBoOrder.setCoupon(myPrefs.getBatteryPromoCode());
            aPkuBoOrder.setShippingCharge("0.0");
            aPkuBoOrder.setTax("0.0");
            if (myPrefs.getBatteryPromoDiscount().length() > 0) {
                aPkuBoOrder.setDiscount(myPrefs.getBatteryPromoDiscount());
            } else {
                aPkuBoOrder.setDiscount("0.0");
            }
            aPkuBoOrder.setShippingMethod("None");
        } catch (Exception anE) {
            anE.printStackTrace();
        }
        return aPkuBoOrder;
    }


    /**
     * Store the payment hash object and its values to local
     * variables
     */
    private void storePaymentHash() {
        try {
            // Runs on the background thread of SendHashingAsyncTask. It fills the payment fields
            // from preferences and the user record in the database, then saves the object to
            // preferences so the hash merge and SendPaymentDetailAsync can read it back.
            myPaymentHash = new PaymentHash();
            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            // "BA" plus the 32-digit id gives a 34-character transaction id.
            myPaymentHash.setTransID("BA" + generateUuid());
            myPaymentHash.setAmount(myPrefs.getBatteriesServiceFee());
            myPaymentHash.setProductInfo("Batteries");
            myPaymentHash.setFirstName(getUserInfo().getName());
            myPaymentHash.setEmail(getUserInfo().getEmailId());
            // The success and failure URLs are built on SERVER_URL from the implemented constants
            // interfaces.
            myPaymentHash.setSurl(SERVER_URL + "/webs/android_surl");
            myPaymentHash.setFurl(SERVER_URL + "/webs/android_furl");
            myPaymentHash.setUdf1("");
            myPaymentHash.setUdf2("");
            myPaymentHash.setUdf3("");
            myPaymentHash.setUdf4("");
            myPaymentHash.setUdf5("");
            myPaymentHash.setUserCredentials("");
            myPrefs.setBatteriesHashDetails(myPaymentHash);
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * @return UserInfo
     */
    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    public String generateUuid() {
        String aUuid = "";
        try {
            // randomUUID's text form is 36 characters with four dashes; removing the dashes leaves
            // 32 hexadecimal digits.
            aUuid = UUID.randomUUID().toString().replaceAll("-", "");
        } catch (Exception anE) {
            anE.printStackTrace();
        } catch (Error anE) {
            anE.printStackTrace();
        }

        return aUuid;
    }

    /**
     * Assign values from the payment hash to payuconfig and
     * start the payubase activity
     */
    private void makePaymentViaPayUBiz(PaymentHash aPaymentHash) {
        // Copies the stored payment fields and the three server-issued hashes into the PayU SDK
        // objects, then opens PayUBaseActivity. The result comes back to onActivityResult under
        // request code 100.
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
            Intent aIntent = new Intent(myContext, PayUBaseActivity.class);
            aIntent.putExtra("payuConfig", aPayuConfig);
            aIntent.putExtra("payment_params", aPaymentParams);
            aIntent.putExtra("payu_hashes", aPayUHashes);
            startActivityForResult(aIntent, 100);
        } catch (Exception anE) {
            anE.printStackTrace();
        }
    }

    /**
     * Get result value from payubase activity
     */
    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aResult) {
        Log.e(TAG, "aRequestCode" + aRequestCode);
        Log.e(TAG, "aResultCode" + aResultCode);
        Log.e(TAG, "aResult" + aResult);
        // Only request code 100 is handled. -1 is Activity.RESULT_OK and reports success, while 0
        // is Activity.RESULT_CANCELED and reports failure. Missing result data is reported like a
        // failure with case 0, and any other result code with data shows nothing.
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
     * Payment response alert
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext, int aCase) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Only case -1 continues. The OK button switches the screen to payment processing,
                // then posts the payment details with the online label, using the transaction id
                // kept in myPaymentHash.
                switch (aCase) {
                    case -1:
                        paymentProcessing();
                        if (PKUHelper.checkInternet(myContext)) {
                            myPrefs.setPaymentBy("Payment made by online");
                            myPaymentDetailAsync = new SendPaymentDetailAsync();
                            myPaymentDetailAsync.execute();
                        } else {
                            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public String getPaymentTypeId() {
        return myPaymentTypeId;
    }

    public void setPaymentTypeId(String aPaymentTypeId) {
        myPaymentTypeId = aPaymentTypeId;
    }

    /**
     * Wallet Amount async
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void,
            Void> {
        /**
         * Filled in doInBackground and read in onPostExecute. It stays null if the request throws.
         */
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;
        private String myStatus = "";

        /**
         * The status chosen here fixes which wallet request doInBackground makes.
         */
        public
        WalletAmountAsync(String aStatus) {
            myStatus = aStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog. Cancelling it cancels the task referenced by
            // myWalletAmountAsync, which always points at the latest wallet task.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myWalletAmountAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... aParams) {
            try {
                // ADD sends the amount entered in the wallet alert; REMOVE sends the wallet amount
                // stored in preferences. The battery request id and "5" are sent with both.
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        myReturnValues = myWebservice.useWallet(getWalletAmount(), myPrefs.getUserId(), myPrefs.getBatteryRequestId(), "5");
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        myReturnValues = myWebservice.removeWallet(myPrefs.getBatteryWalletAmt(), myPrefs.getUserId(), myPrefs.getBatteryRequestId(), "5");
                        break;
                }

            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // Response code "1" runs the status-specific handling, "0" shows the server's message,
            // and any other code shows the timeout message.
            if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        PKMWalletAlert aWalletAlert = new PKMWalletAlert();
                        // Shows the current balance in PKMWalletAlert. A non-empty amount
                        // confirmed with OK starts the ADD request; cancel and later do nothing.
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
                    case "ADD_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aDetailStr = myPrefs.getCurrentBatteryDetails();
                        if (!aDetailStr.equals("")) {
                            Booking aBatteryJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                            }.getType());
                            // Stores the applied wallet amount and replaces the booking price with
                            // the returned total. Saving the JSON before refresh lets the
                            // re-render show the wallet row and the new amount.
                            myPrefs.setBatteryWalletAmt(myReturnValues.getWallet());
                            aBatteryJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson aGson = new Gson();
                            String sJson = aGson.toJson(aBatteryJobInfo);
                            myPrefs.setCurrentBatteryDetails(sJson);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                        }
                        refresh();
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aStr = myPrefs.getCurrentBatteryDetails();
                        if (!aStr.equals("")) {
                            Booking aBatteryJobInfo = new Gson().fromJson(aStr, new TypeToken<Booking>() {
                            }.getType());
                            // Clearing the stored wallet amount makes the status renderers offer
                            // the add-wallet button again.
                            myPrefs.setBatteryWalletAmt("");
                            aBatteryJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson aGson = new Gson();
                            String sJson = aGson.toJson(aBatteryJobInfo);
                            myPrefs.setCurrentBatteryDetails(sJson);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                        }
                        refresh();
                        break;
                }

            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }

        }
    }

    /***
     * Send promo code
     */

    private class SendPromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;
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
                    mySendPromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The promo text is read here on the main thread, because doInBackground runs off it
            // and must not touch the EditText.
            myPromoCode = myPromoCodeEDT.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... aParams) {
            try {

                myReturnValues = myWebservice.sendPromoCode(myPromoCode,
                        myPrefs.getBatteryUserCurrentLat(),
                        myPrefs.getBatteryUserCurrentLon(),
                        myPrefs.getUserId(),
                        myPrefs.getBatteryRequestId(),
                        "5");
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // On success the code, discount and returned total are written to preferences and the
            // stored booking. Setting promo status to true makes later renders show the remove
            // icon instead of the coupon entry. Other response codes only show the server's
            // message.
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                String aDetailStr = myPrefs.getCurrentBatteryDetails();
                if (!aDetailStr.equals("")) {
                    Booking aBatteryJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                    }.getType());
                    aBatteryJobInfo.setDiscount(myReturnValues.getDiscountAMT());
                    myPrefs.setBatteryPromoCode(myPromoCode);
                    myPrefs.setBatteryPromoDiscount(myReturnValues.getDiscountAMT());
                    aBatteryJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(aBatteryJobInfo);
                    myPrefs.setCurrentBatteryDetails(sJson);
                    myPrefs.setBatteryPromoStatus(true);
                    myPromoCodeEDT.setText("");
                    myDiscountIMG.setVisibility(View.VISIBLE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aBatteryJobInfo.getPrice());
                }
                refresh();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /***
     * Remove Promocode from webservice
     */
    private class RemovePromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;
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
            // The code to remove comes from preferences, where SendPromoCodeDetailAsync stored it.
            myPromoCode = getPromoCode();
        }

        @Override
        protected Void doInBackground(Void... aParams) {
            try {
                myReturnValues = myWebservice.removePromoCode(myPromoCode,
                        myPrefs.getBatteryUserCurrentLat(),
                        myPrefs.getBatteryUserCurrentLon(),
                        myPrefs.getUserId(),
                        myPrefs.getBatteryRequestId(),
                        "5");


            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // On success the stored code and discount are cleared, the price is replaced by the
            // returned total, and promo status becomes false, so the coupon entry returns.
            if (myReturnValues.getResponseCode().equals("1")) {
                String aDetailStr = myPrefs.getCurrentBatteryDetails();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                setPromoCode("");
                if (!aDetailStr.equals("")) {
                    Booking aBatteryJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                    }.getType());
                    aBatteryJobInfo.setPromoCode("");
                    myPrefs.setBatteryPromoCode("");
                    myPrefs.setBatteryPromoDiscount("");
                    aBatteryJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    aBatteryJobInfo.setDiscount("");
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(aBatteryJobInfo);
                    myPrefs.setCurrentBatteryDetails(sJson);
                    myPrefs.setBatteryPromoStatus(false);
                    myApplyCouponLAY.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                }
                refresh();
            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }
        }
    }

    /**
     * Send Payment details Async
     */
    private class SendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Records the purchase through makePurchaseBO before the request. It uses the stored
            // hash's transaction id and amount when a hash exists, otherwise a new "BA" id and the
            // stored service fee.
            if (myPrefs.getBatteriesHashDetails() != null) {
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getBatteriesHashDetails().getTransID(), myPrefs.getBatteriesHashDetails().getAmount()), myPrefs.getBOBatteryProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            } else {
                PKUHelper.makePurchaseBO(createOrderLocal("BA" + generateUuid(), myPrefs.getBatteriesServiceFee()), myPrefs.getBOBatteryProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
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
        protected Void doInBackground(Void... aParams) {
            try {
                // Sends the payment type id, accepting type and current transaction id with the
                // fixed value "11". If myPaymentHash is null the call throws, is caught, and
                // myReturnValues stays null.
                myReturnValues = myWebservice.sendBatteryPaymentDetails(myPrefs.getBatteryRequestId(), myPrefs.getUserId(), "11", getPaymentTypeId(), getMyAcceptingType(), myPaymentHash.getTransID());
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // A null result shows the timeout message. Code "1" switches the screen to payment
            // processing; any other code shows the server's message.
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
     * Send battery cancel details Async
     */
    private class SendBatteryCancelDetailAsync extends AsyncTask<Void, Void, Void> {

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
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    myBatteryCancelDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... aParams) {
            try {
                // Sends the checked reason's tag and the typed comment, which may be empty for any
                // reason other than "others".
                myReturnValues = myWebservice.sendBatteryCancelDetails(myPrefs.getBatteryRequestId(), getCommentId(), getMyCancelComments());
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // Clears the booking id, details, status and coordinates, so setViews renders nothing
            // next time. The battery product is also removed from the shared cart before the stack
            // is cleared, home is shown and the alert appears.
            if (myReturnValues.getResponseCode().equals("1")) {
                stopBatteryService();
                myPrefs.setBatteryServiceProgress(false);
                myPrefs.setBatteryRequestId("");
                myPrefs.setCurrentBatteryDetails("");
                myPrefs.setCurrentBatteryStatus("0");
                myPrefs.setBatteryUserCurrentLat("");
                myPrefs.setBatteryUserCurrentLon("");
                PKUHelper.removeProductFromCartBO(myPrefs.getBOBatteryProductInfo(), PKUBranoZaSingletonCart.getInstance().getCartBO());
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.breakdown_cancel_feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    private class SendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {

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
        protected Void doInBackground(Void... aParams) {
            try {
                // The mechanic id was stored by showProviderWorkStatusLAY or showInvoiceLAY.
                myReturnValues = myWebservice.sendBatteryFeedbackDetails(myPrefs.getBatteryRequestId(), myPrefs.getBatteryMechanicId(), myPrefs.getUserId(), getMyRatings(), getMyFeedbackComment());
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            myDialog.dismiss();
            // Besides clearing the booking fields, this resets the payment-received flag so the
            // next booking shows its payment controls again.
            if (myReturnValues.getResponseCode().equals("1")) {
                stopBatteryService();
                myPrefs.setBatteryServiceProgress(false);
                myPrefs.setBatteryUserCurrentLat("");
                myPrefs.setBatteryUserCurrentLon("");
                myPrefs.setBatteryRequestId("");
                myPrefs.setCurrentBatteryDetails("");
                myPrefs.setCurrentBatteryStatus("0");
                myPrefs.setBatteriesPaymentReceivedBoolean(false);
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Send Hashing PAymentDetails to webservice async
     */
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {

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
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mySendHashingAsyncTask.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... aParams) {
            try {
                // The payment object is built first, on this background thread, and its fields are
                // then sent with the battery request id and "5".
                storePaymentHash();
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(), myPaymentHash.getTransID(), myPaymentHash.getAmount(), myPaymentHash.getProductInfo(), myPaymentHash.getFirstName(), myPaymentHash.getEmail(), myPaymentHash.getUserCredentials(), myPrefs.getBatteryRequestId(), "5");
            } catch (Exception anE) {
                anE.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aResult) {
            super.onPostExecute(aResult);
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // Merges the three server-issued hashes into the payment object saved in preferences
            // and saves it again, then opens the gateway. The purchase is recorded with the false
            // flag after the gateway is launched.
            if (myReturnValues.getResponseCode().equals("1")) {
                try {
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    PaymentHash aPaymentHash = myPrefs.getBatteriesHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setBatteriesHashDetails(aPaymentHash);
                    makePaymentViaPayUBiz(aPaymentHash);
                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getBatteriesHashDetails().getTransID(), myPrefs.getBatteriesHashDetails().getAmount()), myPrefs.getBOBatteryProductInfo(), false, PKUBranoZaSingletonCart.getInstance().getCartBO());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    public String getMyAcceptingType() {
        return myAcceptingType;
    }

    public void setMyAcceptingType(String aMyAcceptingType) {
        myAcceptingType = aMyAcceptingType;
    }

    public String getCommentId() {

        return CommentId;
    }

    public void setCommentId(String aCommentId) {
        CommentId = aCommentId;
    }

    public boolean isCommentMode() {
        return CommentMode;
    }

    public void setCommentMode(boolean aCommentMode) {
        CommentMode = aCommentMode;
    }

    public String getMyCancelComments() {
        return myCancelComments;
    }

    public void setMyCancelComments(String aMyCancelComments) {
        myCancelComments = aMyCancelComments;
    }

    public String getMyRatings() {
        return myRatings;
    }

    public void setMyRatings(String aMyRatings) {
        myRatings = aMyRatings;
    }

    public String getMyFeedbackComment() {
        return myFeedbackComment;
    }

    public void setMyFeedbackComment(String aMyFeedbackComment) {
        myFeedbackComment = aMyFeedbackComment;
    }

    public String getPromoCode() {
        // Reads the promo code from preferences rather than the PromoCode field.
        return myPrefs.getBatteryPromoCode();
    }

    public void setPromoCode(String aPromoCode) {
        PromoCode = aPromoCode;
    }

    public String getWalletAmount() {
        return WalletAmount;
    }

    public void setWalletAmount(String aWalletAmount) {
        WalletAmount = aWalletAmount;
    }

    /**
     * Context-registered receivers run onReceive on the main thread, so refresh can touch views
     * directly. The intent's contents are ignored; every value comes from preferences.
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();

        }
    }


}
