/*
 * Drives the screen that follows one car-wash booking from provider allocation through payment,
 * feedback and invoice, or shows a finished booking read-only when the fragment's arguments carry
 * one. In live mode onResume registers a receiver for "Carwash_filter" broadcasts and starts
 * PKUCarwashService. Each broadcast calls refresh, which parses the Booking JSON snapshot kept in
 * PKUPreference and routes its assign type and status id into loadFourStatusValues or
 * loadSixStatusValues to switch views on and off. The inner AsyncTasks send coupon, wallet,
 * cancel, feedback and payment requests through PKUWebservice, write the results back into that
 * snapshot and call refresh again.
 */
package com.veldato.user.fulltankservices.carwashservice.fragments;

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
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.carwashservice.service.PKUCarwashService;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUCarwashStatusBackPress;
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

public class PKUCarwashStatusFragment extends PKUCarwashStatusBackPress implements PermissionResult, PKUCommonValues, PKURefreshListener,
        PKUWebserviceValues,PKUConstantValues {

    /**
     * Log tag for the payment result logging in onActivityResult; each fragment class exposes its
     * own TAG in the same way for RMFragmentManager.updateContent.
     */
    public static String TAG = PKUCarwashStatusFragment.class.getSimpleName().toString();
    private FragmentActivity myContext;
    private RMFragmentManager myFragmentManager;
    /**
     * The RippleView buttons report taps through OnRippleCompleteListener, so each action starts
     * once the ripple animation has finished rather than at the moment of touch.
     */
    private RippleView myCloseRV, myCancelBTN, myCallNowRV, myDoubleCallRV, myModifyButtonRV, myDoubleModifyRV, myPayNowRV,
            myWalletRV, myFeedbackSubmitRV;

    // WORK STATUS
    private ImageView myRoundStatusIMG, myRoundSixStatusIMG;
    /**
     * These step labels keep their layout colour until the status switches reach that step and set
     * them to black, so the black labels show how far the job has gone.
     */
    private TextView myRoundStatusTXT, myRoundSixStatusTXT, myToolbarStatusTXT, myCarwashPersonMatchedTXT, myCarwashPersonReachedTXT,
            myCarwashWorkCompletedTXT, myCleanerMatchedTXT, myCarPickedTXT, myCarReachedGarageTXT, myDropInitiatedTXT, myDropAcceptedTXT,
            myCarwashWorkInProgressTXT, myCarwashSixWorkInProgressTXT;

    private CircularImageView myInvoiceProviderIMG;
    private TextView myProviderNameTXT, myProviderNumberTXT, myInvoiceProviderNameTXT, myStatusPickDate, myStatusAddressTXT,
            myInvoiceNumberTXT, myWalletHedTXT, myWalletTXT;
    private RippleView myApplyCouponRV;
    private ScrollView myScrollView;
    private ImageView myWalletIMG;

    /**
     * myFourStatusLAY holds the four-step timeline used when the booking's assign type is "1";
     * mySixStatusLAY holds the six-step timeline used for assign types "2" and "3".
     */
    private RelativeLayout myFourStatusLAY, mySixStatusLAY, myFeedbackLAY;

    private TextView myINWalTXT, myINWalHedTXT, myInvoiceDateTXT, myWashCompletedTXT, myPaymentMadeTXT, myInvoiceAmtTXT,
            myJobCompletedOnlinePayTXT, myJobCompletedCashPayTXT, myJobCompletedAmountTXT, myJobCompletedDiscountTXT, myDiscountHedTXT,
            myInvoiCeDisTXT,myINVDisHedTXT,myFeedbackTitleTXT,myFeedbackTXT,myInvoiceSubscriptionSaveTXT,
            myInvoiceSubscriptionCostTXT,myInvoiceHowManyWashesTXT,myInvoiceCarNameTXT,myInvoiceCarNumberTXT;

    private LinearLayout myJobCompletedLAY,myServiceEstLAY,
            myHowManySubscriptionLAY;
    private CircularImageView myProviderPhotoIMG;
    private ImageView myInvoiceCarIMG,myDiscountIMG;
    private RelativeLayout myScreenLAY;

    private LinearLayout myProviderWorkStatusLAY;
    private LinearLayout myInvoiceLAY;
    private LinearLayout myJobCompletedPaymentLAY, myProviderAllocatingLAY, myTwoButtonLAY,myHeaderHowManySubscriptionLAY,
            myHeaderServiceEstLAY;
    private EditText myFeedbackCommentEDT;

    private LinearLayout myApplyCouponLAY;
    private EditText myPromoCodeEDT;

    private ImageView myPickUpAddressIMG;
    private TextView myServiceTypeTXT, myHeaderRequestedTimeTXT, myHeaderCarNameTXT,myHeaderCarNumber,myEstimateCostTXT,myStatusDescriptionTXT,
            myPickUpDateTXT, myPickUpAddressTXT,mySubscriptionHowManyWashesTXT,mySubscriptionSaveTXT,mySubscriptionCostTXT;
    private ImageView myHeaderCarIMG,myWashCompletedIMG;
    private LinearLayout myHeaderLAY;
    private RelativeLayout myBTNLAY;
    private GpsTracker myGpsTracker;
    private PKUPreference myPrefs;
    /**
     * myDialog is a single progress dialog shared by every AsyncTask in this class. Each
     * onPreExecute dismisses whatever dialog is already there before creating its own, so the
     * field always refers to the dialog of the most recently started task.
     */
    private ProgressLoading myDialog, myGpsTouchDialog;
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * Created anew by registerReceiver on every onResume and unregistered in onPause or when the
     * fragment is hidden.
     */
    private IncomingDetailReciever myIncomingReceiver;

    private TextView myEstCostTXT;
    private RatingBar myInvoiceRatingBar;
    /**
     * One field per request type. The cancel listeners on myDialog and onDestroy reach the running
     * task through these fields, so a new task must be stored here before execute is called.
     */
    private SendCarwashCancelDetailAsync myCarwashCancelDetailAsync;
    private SendFeedbackDetailAsync mySendFeedbackDetailAsync;
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    private SendPaymentDetailAsync myPaymentDetailAsync;
    private SendHashingAsyncTask mySendHashingAsyncTask;
    private WalletAmountAsync myWalletAmountAsync;
    /**
     * Carries the gateway transaction id that SendPaymentDetailAsync sends. The cash path sets it
     * to a hash with an empty transaction id; the online path replaces it inside storePaymentHash.
     * SendPaymentDetailAsync needs it to be non-null.
     */
    private PaymentHash myPaymentHash;

    /**
     * Copied from the booking's mech assign type each time refresh runs, and sent with the payment
     * details.
     */
    private String myAcceptingType = "";
    /**
     * True when the fragment was opened with arguments holding a past booking. onResume then skips
     * the receiver and service, because nothing in that view changes.
     */
    private boolean isFromMyBookings = false;
    private RadioGroup myFeedbackRadioGRP, myReasonRadioGroup;
    /**
     * The past booking parsed from the arguments in getBundleValue; live bookings never use it.
     */
    private PKUReturnValues.Booking myTaskInfo;
    /**
     * Set by the cancel reason radio group: true when the chosen reason's text is "others", which
     * makes validateAndSendCancelFeedback require a typed comment.
     */
    boolean CommentMode = false;
    private PKUDBHelper myDBHelper;

    /**
     * Holds the cancellation dialog built in showCancellationPopup, so
     * validateAndSendCancelFeedback can dismiss it before sending.
     */
    private Dialog myFeedbackPopUp;

    private EditText myCancelCommentEDT;
    /**
     * The tag of the checked cancel reason radio button, which addRadioButtonDynamically set to
     * that reason's id; sent with the cancel request.
     */
    String CommentId = "";

    String PromoCode = "";
    /**
     * The amount the user typed into the wallet alert; read by the "ADD_WALLET_AMOUNT" request.
     */
    String WalletAmount = "";
    /**
     * "2" once cash is chosen, "1" once online is chosen, or the booking's own payment type after
     * showInvoiceLAY; empty until one of these happens, which makes showJobCompletedLAY preselect
     * cash.
     */
    private String myPaymentTypeId = "";

    /**
     * Null until setPayByCash or setPayByOnline runs; the pay-now button and createOrderLocal both
     * branch on it.
     */
    private PAYMENT_MODE myPaymentMode;
    private enum PAYMENT_MODE {
        CASH,
        ONLINE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated outside the try, so the view is returned even when any of the
        // set-up steps below throws.
        View rootView = inflater.inflate(R.layout.screen_fragment_carwash_booking_status, container, false);
        // The order matters: widgets must be bound before listeners are attached to them, and
        // getBundleValue goes last because it draws into those widgets and, in history mode,
        // replaces the close button's listener set by createListeners.
        try {
            classAndWidgetInitialise(rootView);
            createListeners();
            setListeners();
            getBundleValue();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds the helpers and the header, allocation and button widgets, then calls the three
     * sub-initialisers; each section has its own try, so a failure in one still lets the others
     * bind.
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            myContext = getActivity();
            // When the view is created again for the same fragment instance, the old
            // non-cancellable dialog is dismissed first so it cannot stay on screen without a
            // reference.
            if (myGpsTouchDialog != null) {
                myGpsTouchDialog.dismiss();
            }
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // The fragment is the no-internet view's tap listener through PKURefreshListener, so
            // taps on that view arrive at onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(PKUCarwashStatusFragment.this);
            myDBHelper = new PKUDBHelper(myContext);

            myScreenLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_screen_LAY);
            myCloseRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_status_back_BTN_RV);
            myServiceTypeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_service_type_TXT);
            myHeaderRequestedTimeTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_service_time_TXT);
            myHeaderCarIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_carwash_status_car_image_IMG);
            myHeaderCarNameTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_car_name_TXT);
            myHeaderCarNumber = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_car_number_TXT);
            myEstimateCostTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_cost_TXT);
            myStatusDescriptionTXT = (TextView)rootView.findViewById(R.id.screen_fragment_carwash_status_information_TXT);

            myPickUpDateTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_date_time_TXT);
            myPickUpAddressIMG = (ImageView) rootView.findViewById(R.id.screen_fragment_carwash_status_address_map_IMG);
            myPickUpAddressTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_address_TXT);
            myModifyButtonRV = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_status_modify_BTN_RV);

            myProviderAllocatingLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_carwash_allocating_provider_LAY);

            myTwoButtonLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_carwash_double_BTN_LAY);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.screen_fragment_carwash_cancel_BTN_RV);
            myFourStatusLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_four_status_address_LAY);
            mySixStatusLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_six_status_address_LAY);

            myHeaderServiceEstLAY = (LinearLayout)rootView.findViewById(R.id.screen_fragment_carwash_status_service_estimate_LAY);
            myHeaderHowManySubscriptionLAY = (LinearLayout)rootView.findViewById(R.id.screen_fragment_carwash_status_howmany_subscription_LAY);

            myProviderPhotoIMG = (CircularImageView) rootView.findViewById(R.id.screen_fragment_carwash_provider_IMG);
            myProviderNameTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_provider_name_TXT);
            myProviderNumberTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_provider_number_TXT);
            myStatusPickDate = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_provider_pickup_date_time_TXT);
            myStatusAddressTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_provider_status_address_TXT);
            mySubscriptionCostTXT = (TextView)rootView.findViewById(R.id.screen_fragment_carwash_status_howmany_cost_TXT);

            myDiscountIMG = (ImageView)rootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);
            myDiscountHedTXT = (TextView)rootView.findViewById(R.id.screen_fragment_carwash_job_completed_discount_label_TXT);

            mySubscriptionSaveTXT = (TextView)rootView.findViewById(R.id.screen_fragment_carwash_status_subscription_TXT);
            mySubscriptionHowManyWashesTXT = (TextView)rootView.findViewById(R.id.screen_fragment_carwash_status_washes_TXT);

            myHeaderLAY = (LinearLayout) rootView.findViewById(R.id.screen_fragment_carwash_header_contents_LAY);
            myScrollView = (ScrollView) rootView.findViewById(R.id.screen_fragment_carwash_status_scroll_VW);

            myToolbarStatusTXT = (TextView) rootView.findViewById(R.id.screen_fragment_carwash_status_toolbar_title);
            myBTNLAY = (RelativeLayout) rootView.findViewById(R.id.screen_fragment_carwash_BTN_LAY);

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

        // These three run outside the try above, so they still bind their widgets when an earlier
        // findViewById cast has thrown.
        initializeWorkStatusWidgets(rootView);
        initializeJobCompletedWidgets(rootView);
        initializeInvoiceWidgets(rootView);

    }

    /**
     * Binds the progress widgets: the round status image and label of both timelines, each step
     * label, and the call, modify and pay-now buttons.
     */
    private void initializeWorkStatusWidgets(View aRootView) {
        try {
            myProviderWorkStatusLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_carwash_work_status_LAY);
            myRoundStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_carwash_status_round_IMG);
            myRoundSixStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_carwash_six_status_round_IMG);
            myRoundStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_status_label_TXT);
            myRoundSixStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_six_status_label_TXT);
            myCarwashPersonMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_person_matched_label_TXT);
            myCarwashPersonReachedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_person_reached_label_TXT);
            myCarwashWorkCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_person_work_completed_label_TXT);

            myCleanerMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_cleaner_matched_label_TXT);
            myCarPickedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_car_picked_label_TXT);
            myCarReachedGarageTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_car_reached_garage_label_TXT);
            myDropInitiatedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_drop_initiated_label_TXT);
            myDropAcceptedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_drop_accepted_label_TXT);
            myCarwashWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_work_in_progress_label_TXT);
            myCarwashSixWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_six_work_in_progress_label_TXT);

            myCallNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_status_call_now_BTN_RV);
            myDoubleCallRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_call_BTN_RV);
            myDoubleModifyRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_modify_BTN_RV);
            myPayNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_status_pay_now_BTN_RV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the job-completed block, which holds the discount and total rows, the cash or online
     * choice and the coupon entry.
     */
    private void initializeJobCompletedWidgets(View aRootView) {
        try {
            myJobCompletedLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_LAY);
            myJobCompletedDiscountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_discount_TXT);
            myJobCompletedAmountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_total_TXT);
            myJobCompletedPaymentLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_payment_LAY);
            myJobCompletedCashPayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_pay_cash_TXT);
            myJobCompletedOnlinePayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_pay_online_TXT);

            myApplyCouponLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_apply_coupon_LAY);
            myPromoCodeEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_apply_coupon_EDT);
            myApplyCouponRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_job_completed_apply_coupon_RV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the invoice block used both for live completion and for past bookings: amounts,
     * provider, car, subscription rows, rating bar, feedback reasons and the wallet button.
     */
    private void initializeInvoiceWidgets(View aRootView) {
        try {
            myInvoiceLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_LAY);
            myInvoiceDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_date_TXT);
            myInvoiceAmtTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_rupee_TXT);
            myInvoiceNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_number_TXT);
            myInvoiceProviderIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_provider_IMG);
            myInvoiceProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_invoice_provider_name_TXT);
            myPaymentMadeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_payment_made_TXT);
            myWashCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_wash_completed_TXT);
            myWashCompletedIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_carwash_wash_completed_IMG);
            myInvoiceRatingBar = (RatingBar) aRootView.findViewById(R.id.screen_fragment_carwash_feedback_rating_bar_RB);
            myFeedbackRadioGRP = (RadioGroup) aRootView.findViewById(R.id.screen_fragment_carwash_feedback_RG);
            myFeedbackSubmitRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_carwash_feedback_submit_RV);
            myFeedbackCommentEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_carwash_feedback_comments_EDT);
            myFeedbackLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_carwash_feedback_LAY);

            myInvoiceCarNameTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_status_invoice_car_name_TXT);
            myInvoiceCarNumberTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_status_invoice_car_number_TXT);
            myInvoiceCarIMG = (ImageView)aRootView.findViewById(R.id.screen_fragment_carwash_invoice_car_image_IMG);

            myServiceEstLAY = (LinearLayout)aRootView.findViewById(R.id.screen_fragment_carwash_status_service_invoice_estimate_LAY);
            myEstCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_carwash_status_invoice_cost_TXT);

            myHowManySubscriptionLAY = (LinearLayout)aRootView.findViewById(R.id.screen_fragment_carwash_status_howmany_invoice_subscription_LAY);
            myInvoiceSubscriptionCostTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_invoice_status_howmany_cost_TXT);
            myInvoiceSubscriptionSaveTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_invoice_status_subscription_TXT);
            myInvoiceHowManyWashesTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_invoice_status_washes_TXT);
            myWalletRV = (RippleView) aRootView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myFeedbackTitleTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_share_feedback_TXT);
            myFeedbackTXT = (TextView)aRootView.findViewById(R.id.screen_fragment_carwash_invoice_feedback_TXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the click and ripple handlers. Every handler either opens a dialog or starts one of
     * the AsyncTasks below, so all network work happens off the UI thread.
     */
    private void createListeners() {
        try {
            myCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    showCancellationPopup();
                }
            });

            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    minimizeCarwashTask();
                }
            });

            // Tapping either payment label updates the ticks, the coupon entry and the payment
            // type id; nothing is sent until pay-now is pressed.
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

            // Both call buttons go through the permission helper first; the call prompt appears
            // only from permissionGranted.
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

            // Cash sends the payment details straight away. Online first asks for confirmation,
            // then fetches the gateway hashes and opens the payment screen; the payment details
            // are sent only after the gateway reports success.
            myPayNowRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    try {
                        if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {
                            if (PKUHelper.checkInternet(myContext)) {
                                // A cash payment has no gateway transaction, so an empty
                                // transaction id is placed in myPaymentHash for
                                // SendPaymentDetailAsync to send.
                                myPrefs.setPaymentBy("Payment made by cash");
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

            // Both modify buttons lead to the same reschedule flow, one from the single-button row
            // and one from the two-button row.
            myModifyButtonRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    callReScheduleScreen();
                }
            });

            myDoubleModifyRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    callReScheduleScreen();
                }
            });

            // Typed text overrides any picked reason. The text watcher below clears the picked
            // reason on every edit, so the comment is copied from the text box just before
            // validation.
            myFeedbackSubmitRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if(myFeedbackCommentEDT.getText().toString().length() > 0){
                        setMyFeedbackComment(myFeedbackCommentEDT.getText().toString().trim());
                    }
                    validateAndSendFeedback();
                }
            });

            myApplyCouponRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    validateAndSendCoupon();
                }
            });

            // The discount icon works as the "remove coupon" control; it is only visible while a
            // promo is applied.
            myDiscountIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCoupon();
                }
            });

            // Adding from the wallet is a chain of two requests: "WALLET_AMOUNT" fetches the
            // balance for the alert, and the alert's OK then starts "ADD_WALLET_AMOUNT". The
            // wallet icon removes the amount in one request.
            myWalletRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    walletAmount("WALLET_AMOUNT");
                }
            });

            myWalletIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    walletAmount("REMOVE_WALLET_AMOUNT");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the logged-in user from the local database; storePaymentHash uses it for the name and
     * email sent to the gateway.
     */
    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    /**
     * Stops the status service so no broadcast redraws this screen, then marks the request as a
     * reschedule before opening the request form. When offline it does nothing and shows no
     * message.
     */
    private void callReScheduleScreen() {
        if (PKUHelper.CheckInternet(myContext)) {
            stopCarwashService();
            myPrefs.setFromSubscriptionScreen(false);
            myPrefs.setCarwashRescheduled(true);
            myFragmentManager.updateContent(new PKUCarwashRequestFragment(), PKUCarwashRequestFragment.TAG, null);
        }
    }

    /**
     * Leaves the screen without ending the booking: the three most recent fragments are popped and
     * the home screen is shown, while the booking snapshot in preferences stays as it was.
     */
    private void minimizeCarwashTask() {
        myFragmentManager.clearLastThreeFragment();
        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
    }

    /**
     * Starts a WalletAmountAsync for the given tag ("WALLET_AMOUNT", "ADD_WALLET_AMOUNT" or
     * "REMOVE_WALLET_AMOUNT"), or shows the offline alert.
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
     * One wallet request, chosen by the tag passed in. doInBackground picks the web call and
     * onPostExecute picks the UI reaction from the same tag; a tag matched by neither leaves
     * myReturnValues null, which ends in the timeout message.
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;
        private String myStatus = "";

        /**
         * The tag is fixed at construction, so one instance serves exactly one request.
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
            // Cancelling the progress dialog cancels the task through the field, which points at
            // the task most recently started by walletAmount.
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
        protected Void doInBackground(Void... params) {
            try {
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        myReturnValues = myWebservice.useWallet(getWalletAmount(), myPrefs.getUserId(), myPrefs.getCarwashRequestId(), "6");
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        // Removal sends back the amount stored in preferences when it was added,
                        // not the value currently held in WalletAmount.
                        myReturnValues = myWebservice.removeWallet(myPrefs.getCarwashWalletAmt(), myPrefs.getUserId(), myPrefs.getCarwashRequestId(), "6");
                        break;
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
            // A null result means the web call threw or was never made; the same timeout message
            // is used for any response code other than "1" or "0".
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
                return;
            }
            // "1" is success and "0" carries a server message for the user; these codes mean the
            // same in every task of this class.
            if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        // The alert shows the balance from the response. An empty entry is
                        // ignored, while any other entry is stored in WalletAmount before the add
                        // request starts.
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
                    case "ADD_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        // The server returns the new payable total as the promo total price. The
                        // cached booking is parsed, its price replaced, re-serialised and saved,
                        // so refresh and later screens show the reduced amount.
                        String aDetailStr = myPrefs.getCurrentCarwashDetails();
                        if (!aDetailStr.equals("")) {
                            Booking aCarwashJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                            }.getType());
                            myPrefs.setCarwashWalletAmt(myReturnValues.getWallet());
                            aCarwashJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson aGson = new Gson();
                            String sJson = aGson.toJson(aCarwashJobInfo);
                            myPrefs.setCurrentCarwashDetails(sJson);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                        }
                        // refresh re-runs the status switch on the updated snapshot, which swaps
                        // the add-wallet button for the amount row and remove icon.
                        refresh();
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aDStr = myPrefs.getCurrentCarwashDetails();
                        if (!aDStr.equals("")) {
                            Booking aCarwashJobInfo = new Gson().fromJson(aDStr, new TypeToken<Booking>() {
                            }.getType());
                            // Clearing the stored wallet amount is what makes the status switches
                            // show the add button again, since they test it against the empty
                            // string.
                            myPrefs.setCarwashWalletAmt("");
                            aCarwashJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson aGson = new Gson();
                            String sJson = aGson.toJson(aCarwashJobInfo);
                            myPrefs.setCurrentCarwashDetails(sJson);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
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

    /**
     * An empty coupon box shows an alert before the internet check; SendPromoCodeDetailAsync reads
     * the text itself in onPreExecute.
     */
    private void validateAndSendCoupon() {
        try {
            if (myPromoCodeEDT.getText().length() == 0) {
                PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.promo_code_text), myContext);
            } else if (PKUHelper.CheckInternet(myContext)) {
                mySendPromoCodeDetailAsync = new SendPromoCodeDetailAsync();
                mySendPromoCodeDetailAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the feedback reasons from the local database and wires the rating bar, reason group
     * and comment box. All three write into myRatings or myFeedbackComment, which
     * SendFeedbackDetailAsync sends.
     */
    private void setListeners() {
        try {
            addDynamicFeedbackRadioButton(myFeedbackRadioGRP);
            myInvoiceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The rating is kept as its float string, such as "2.5", and the cast to int
                    // drops the fraction. So 2.5 becomes 2, which shows the reason list and
                    // scrolls down to it, while 3.0 or higher hides the list.
                    setMyRatings(rating + "");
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
                    }
                }
            });

            // Only the checked button turns green, and its text becomes the feedback comment;
            // every other button is reset to black.
            myFeedbackRadioGRP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton aRadioButton = ((RadioButton) rg.getChildAt(i));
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

            // Any edit clears the checked reason and the comment, so a picked reason and typed
            // text never count together. clearCheck also fires the group listener with no match,
            // which turns every button black again.
            myFeedbackCommentEDT.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    myFeedbackRadioGRP.clearCheck();
                    setMyFeedbackComment("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when a request id is stored. An empty accepting type means no provider has been
     * assigned yet, so the allocation state is drawn directly; otherwise the screen is hidden
     * until refresh has drawn the real status and made it visible again.
     */
    private void setViews() {
        if (myPrefs.getCarwashRequestId().length() > 0) {
            if (myPrefs.getCarwashAcceptingType().isEmpty()) {
                myModifyButtonRV.setVisibility(View.VISIBLE);
                showProviderAllocationStatus();
                myPrefs.setCarwashProgress(true);
            } else {
                myScreenLAY.setVisibility(View.GONE);
                refresh();
            }
        }
    }

    /**
     * Arguments present means history mode: the booking arrives as one Booking JSON under
     * "GSON_ARRAYLIST" and is drawn once as an invoice. With no arguments the live service is
     * started and the stored request is drawn.
     */
    public void getBundleValue() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            isFromMyBookings = true;
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            myTaskInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
            }.getType());
            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_booking_details));
            showInvoiceScreenFromBundle(myTaskInfo);
            // This listener replaces the one set in createListeners, so from history the close
            // button pops just this fragment instead of going home.
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myFragmentManager.clearLastOneFragment();
                }
            });
        } else {
            isFromMyBookings = false;
            startCarwashService();
            setViews();
        }
    }

    /**
     * Hides every live control and the header, then fills the invoice block from the past booking
     * alone, without reading the live snapshot.
     */
    private void showInvoiceScreenFromBundle(Booking aCarwashJobInfo) {
        myCancelBTN.setVisibility(View.GONE);
        myPayNowRV.setVisibility(View.GONE);
        myModifyButtonRV.setVisibility(View.GONE);
        myTwoButtonLAY.setVisibility(View.GONE);
        mySixStatusLAY.setVisibility(View.GONE);
        myCallNowRV.setVisibility(View.GONE);
        loadHeaderDetails(false);
        showProviderAllocatingLAY(false);
        showJobCompletedLAY(false, false, aCarwashJobInfo);
        showBookingInfoLAY(true, aCarwashJobInfo);
    }

    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * Builds a new receiver each call. onPause and onHiddenChanged unregister it; when both run,
     * the second unregister throws and is caught there.
     */
    public void registerReceiver() {
        myIncomingReceiver = new IncomingDetailReciever();
        IntentFilter aIncomingCallFilter = new IntentFilter();
        aIncomingCallFilter.addAction("Carwash_filter");
        myContext.registerReceiver(myIncomingReceiver, aIncomingCallFilter);
    }

    /**
     * The broadcast's extras are not read; refresh reloads everything from the snapshot in
     * preferences.
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    /**
     * Parses the stored Booking and pushes its assign type and status into preferences before
     * drawing. Example: assign type "2" with status id "5" goes to loadSixStatusValues("5"), which
     * shows the car-picked step. An assign type other than "1", "2" or "3" makes the screen
     * visible but leaves every section as it was.
     */
    private void refresh() {
        String aDetailStr = myPrefs.getCurrentCarwashDetails();
        if (aDetailStr.length() > 0) {
            Booking aCarwashJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
            }.getType());
            try {
                // Kept in its own try so a booking without a promo code still reaches the status
                // switch below.
                setPromoCode(aCarwashJobInfo.getPromoCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setMyAcceptingType(aCarwashJobInfo.getMechAssignType());
                myPrefs.setCarwashAcceptingType(aCarwashJobInfo.getMechAssignType());
                myPrefs.setCurrentCarwashStatus(aCarwashJobInfo.getStatusId());
                myScreenLAY.setVisibility(View.VISIBLE);
                switch (aCarwashJobInfo.getMechAssignType()) {
                    case "1":
                        myPrefs.setCarwashProgress(true);
                        myPrefs.setCarwashFourStatus(true);
                        loadFourStatusValues(aCarwashJobInfo.getStatusId(), aCarwashJobInfo);
                        break;
                    case "2":
                        myPrefs.setCarwashProgress(true);
                        myPrefs.setCarwashSixStatus(true);
                        loadSixStatusValues(aCarwashJobInfo.getStatusId(), aCarwashJobInfo);
                        break;
                    case "3":
                        myPrefs.setCarwashProgress(true);
                        myPrefs.setCarwashSixStatus(true);
                        loadSixStatusValues(aCarwashJobInfo.getStatusId(), aCarwashJobInfo);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both need the fragment attached, since getActivity() supplies the context; they are called
     * from the lifecycle and from the task results.
     */
    public void startCarwashService() {
        getActivity().startService(new Intent(getActivity(), PKUCarwashService.class));
    }

    public void stopCarwashService() {
        getActivity().stopService(new Intent(getActivity(), PKUCarwashService.class));
    }

    /**
     * Only hides: once the payment-received flag is set, the payment choice and pay-now button
     * stay hidden whichever status case ran before.
     */
    private void PaymentOptionVisibility() {
        try {
            if (myPrefs.getCarwashPaymentReceivedBoolean()) {
                myJobCompletedPaymentLAY.setVisibility(View.GONE);
                myPayNowRV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkPermissionGranted runs in both modes; the receiver, service and payment-control hiding
     * are skipped for past bookings.
     */
    public void onResume() {
        super.onResume();
        try {
            checkPermissionGranted();
            if (!isFromMyBookings) {
                registerReceiver();
                startCarwashService();
                PaymentOptionVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step has its own try, so a receiver that was never registered (as in history mode) does
     * not stop the service from being stopped.
     */
    public void onPause() {
        super.onPause();
        try {
            myContext.unregisterReceiver(myIncomingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopCarwashService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hiding unregisters; showing the fragment again does not register it, which happens only
     * in onResume.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                myContext.unregisterReceiver(myIncomingReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws the four-step flow for one status id. The booking price is first saved as the service
     * fee, which the header estimate and the online payment amount read. Status ids without a case
     * leave the screen as it was.
     */
    private void loadFourStatusValues(String responseCode, Booking aCarwashJobInfo) {
        try {
            myPrefs.setCarwashServiceFee(aCarwashJobInfo.getPrice());
            switch (responseCode) {
                // Statuses "1" and "2" both show the allocating state, with cancel and modify
                // still offered.
                case "1":
                    showProviderAllocationStatus();
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    showProviderAllocationStatus();
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                // Provider assigned: the single modify button is replaced by the two-button row
                // (call and modify), cancel stays, and the first timeline image is shown.
                case "3":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);

                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_1, aCarwashJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);

                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    break;
                // Provider arrived: cancel and modify disappear and only the call button stays.
                case "4":
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status4_3, aCarwashJobInfo, "4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;
                // Job done and awaiting payment. A promo already applied shows the remove icon
                // instead of the coupon entry; a stored wallet amount shows the amount row and its
                // remove icon instead of the add button.
                case "8":
                    if (myPrefs.getCarwashPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    if (!myPrefs.getCarwashWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + myPrefs.getCarwashWalletAmt());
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
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashWorkCompletedTXT.setTextColor(Color.BLACK);
                    // Subscribed washes go straight to the invoice; others get the job-completed
                    // block with payment choices. Either way the toolbar text set just below is
                    // the one that stays.
                    if (isSubscribed()) {
                        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                        loadHeaderDetails(false);
                        showInvoiceLAY(true, aCarwashJobInfo);
                    } else {
                        loadHeaderDetails(true);
                        showJobCompletedLAY(true, true, aCarwashJobInfo);
                    }
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                    // Unlike the discount rows elsewhere, any exception here also hides the
                    // discount row, so a failed lookup never leaves a stale amount visible.
                    try {
                        if (!myPrefs.getCarPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                                    myPrefs.getCarPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    // Checked last so it overrides every visibility set above once payment has
                    // been recorded.
                    if (myPrefs.getCarwashPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                // Payment sent, waiting for confirmation: the job-completed block is shown without
                // payment choices.
                case "11":
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    if (isSubscribed()) {
                        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                        loadHeaderDetails(false);
                        showInvoiceLAY(true, aCarwashJobInfo);
                    } else {
                        loadHeaderDetails(true);
                        showJobCompletedLAY(true, false, aCarwashJobInfo);
                    }
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    // Later lines decide the final state: the wallet row may be shown just below,
                    // but its remove icon, the discount icon and the coupon entry are hidden again
                    // afterwards, so wallet and discount appear read-only here.
                    PaymentOptionVisibility();
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    if (!myPrefs.getCarwashWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + myPrefs.getCarwashWalletAmt());
                        myWalletIMG.setVisibility(View.VISIBLE);
                        myWalletRV.setVisibility(View.GONE);
                        myWalletTXT.setVisibility(View.VISIBLE);
                        myWalletHedTXT.setVisibility(View.VISIBLE);
                    }
                    if (!myPrefs.getCarPromoDiscount().equals("")) {
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + myPrefs.getCarPromoDiscount());
                    }
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    break;
                // Invoice state: the invoice's own wallet and discount rows are filled from
                // preferences, and the header and job-completed block are hidden.
                case "12":

                    try {
                        if(!myPrefs.getCarwashWalletAmt().equals("")){
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getCarwashWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        }else{
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(!myPrefs.getCarPromoDiscount().equals("")){
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                                myPrefs.getCarPromoDiscount());
                    }
                    else{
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
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    showJobCompletedLAY(false,false,aCarwashJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                    showInvoiceLAY(true, aCarwashJobInfo);
                    break;
                // Status "14" only hides the progress block and status "15" changes nothing.
                case "14":
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "4");
                    break;
                case "15":
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the six-step flow for one status id, following the same pattern as the four-step
     * method with more steps between matching and payment. The price is saved as the service fee
     * first; status ids without a case change nothing.
     */
    private void loadSixStatusValues(String responseCode, Booking aCarwashJobInfo) {
        try {
            myPrefs.setCarwashServiceFee(aCarwashJobInfo.getPrice());
            switch (responseCode) {
                case "1":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                // Statuses "3" and "4" look the same apart from the toolbar text; both use the
                // first six-step image and keep cancel and the two-button row.
                case "3":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aCarwashJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;
                case "4":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived));
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_1, aCarwashJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    break;
                // From status "5" on, cancel and modify are gone and only the call button stays;
                // each later case darkens one more step label.
                case "5":
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.pickup_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_2, aCarwashJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    break;
                case "6":
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.reached_garage));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_3, aCarwashJobInfo, "6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    break;
                case "7":
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_started));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aCarwashJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;
                // Job completed while the six-step timeline stays on screen. This case fills the
                // amount and discount texts without calling showJobCompletedLAY, so the
                // job-completed block keeps whatever visibility it had.
                case "8":
                    if (myPrefs.getCarwashPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    if (!myPrefs.getCarwashWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + myPrefs.getCarwashWalletAmt());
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
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_4, aCarwashJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    // The in-progress label is reused as the completed step by changing its text;
                    // statuses "8" and "9" both do this.
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                    try {
                        if (!myPrefs.getCarPromoDiscount().equals("")) {
                            myDiscountHedTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                            myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getCarPromoDiscount());
                        } else {
                            myDiscountHedTXT.setVisibility(View.GONE);
                            myJobCompletedDiscountTXT.setVisibility(View.GONE);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    if (myPrefs.getCarwashPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                case "9":
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.drop_initiated));
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true, R.drawable.image_carwash_status6_5, aCarwashJobInfo, "6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(getResources().getString(R.string.job_completed));
                    myDropInitiatedTXT.setTextColor(Color.BLACK);
                    break;
                // Car dropped and payment due. This mirrors status "8" of the four-step flow: the
                // wallet and coupon controls follow the stored state, then subscribed washes show
                // the invoice and others the payment block.
                case "10":
                    if (myPrefs.getCarwashPromoStatus()) {
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    } else {
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    if (!myPrefs.getCarwashWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee)
                                + myPrefs.getCarwashWalletAmt());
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
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    myProviderWorkStatusLAY.setVisibility(View.GONE);
                    if (isSubscribed()) {
                        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                        loadHeaderDetails(false);
                        showInvoiceLAY(true, aCarwashJobInfo);
                    } else {
                        loadHeaderDetails(true);
                        showJobCompletedLAY(true, true, aCarwashJobInfo);
                    }
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.dropped));
                    // Checked last so a recorded payment hides every payment control set above.
                    if (myPrefs.getCarwashPaymentReceivedBoolean()) {
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                // Payment processing, as in the four-step flow. The last lines hide the wallet,
                // coupon and discount controls whatever earlier calls set.
                case "11":
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                            aCarwashJobInfo.getPrice());
                    myWalletIMG.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    if (isSubscribed()) {
                        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                        loadHeaderDetails(false);
                        showInvoiceLAY(true, aCarwashJobInfo);
                    } else {
                        loadHeaderDetails(true);
                        showJobCompletedLAY(true, false, aCarwashJobInfo);
                    }
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
                    PaymentOptionVisibility();
                    if (!myPrefs.getCarPromoDiscount().equals("")) {
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                                myPrefs.getCarPromoDiscount());
                    }
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    break;
                // Invoice state; it also hides pay-now, which the four-step "12" case leaves as it
                // was.
                case "12":
                    try {
                        if(!myPrefs.getCarwashWalletAmt().equals("")){
                            myINWalTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getCarwashWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        }else{
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(!myPrefs.getCarPromoDiscount().equals("")){
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                                myPrefs.getCarPromoDiscount());
                    }
                    else{
                        myINVDisHedTXT.setVisibility(View.GONE);
                        myInvoiCeDisTXT.setVisibility(View.GONE);
                    }

                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    loadHeaderDetails(false);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    showJobCompletedLAY(false,false,aCarwashJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
                    showInvoiceLAY(true, aCarwashJobInfo);
                    break;
                case "14":
                    showProviderWorkStatusLAY(false, 0, aCarwashJobInfo, "6");
                    break;
                case "15":

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the header and the allocating block, then loads a map image of the stored user
     * location.
     */
    private void showProviderAllocationStatus() {
        loadHeaderDetails(true);
        showProviderAllocatingLAY(true);
        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.allocating_provider));
        loadGoogleImage(myPickUpAddressIMG);
    }

    /**
     * The visible branch fills the header from preferences and the stored vehicle JSON. If that
     * JSON is empty Gson returns null and the next access throws, which the catch absorbs, leaving
     * the car and cost rows unfilled.
     */
    private void loadHeaderDetails(boolean aVisible) {
        try {
            if (aVisible) {
                if (myHeaderLAY.getVisibility() != View.VISIBLE)
                    myHeaderLAY.setVisibility(View.VISIBLE);

                myServiceTypeTXT.setText(myPrefs.getCarwashServiceName());
                myServiceTypeTXT.setTextColor(myPrefs.getCarwashServiceColor());
                myHeaderRequestedTimeTXT.setText(myPrefs.getCarwashRequestTime());
                // Reformats the stored pickup time between the two date patterns given;
                // showProviderWorkStatusLAY does the same conversion for its own date row.
                myPickUpDateTXT.setText(PKUHelper.convertIntoDateFormat(myPrefs.getCarwashPickupTime(), "dd MMM, hh.mm a 'on' EEE", "hh:mm a, EEE, dd MMM yyyy"));
                myPickUpAddressTXT.setText(PKUHelper.getFormattedAddress(myPrefs.getCarwashRequestAddress()));

                String aDetailStr = myPrefs.getCurrentCarwashVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                PKUHelper.loadImageView(myContext, myHeaderCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myHeaderCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myHeaderCarNumber.setText(aVehicleInfo.getVehicleNumber());

                // Subscription value "1" shows the washes, saving and plan cost; any other value
                // shows the single estimate from the service fee. Neither branch hides the other
                // row.
                if(myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")){
                    myHeaderHowManySubscriptionLAY.setVisibility(View.VISIBLE);
                    mySubscriptionHowManyWashesTXT.setText(myPrefs.getCarwashSubscribedWashes() + " Washes");
                    mySubscriptionSaveTXT.setText(myPrefs.getCarwashSubscribedSave());
                    mySubscriptionCostTXT.setText(getResources().getString(R.string.label_rupee)+myPrefs.getCarwashSubscribedAmt());
                    mySubscriptionCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }else{
                    myHeaderServiceEstLAY.setVisibility(View.VISIBLE);
                    myEstimateCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                            myPrefs.getCarwashServiceFee());
                    myEstimateCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }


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

    private void loadGoogleImage(ImageView aLocationIMG) {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            myContext.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            int heightPixels = localDisplayMetrics.heightPixels;
            int imageHeight = (int) (9 * (localDisplayMetrics.widthPixels / 16.0F));
            // Both coordinates are parsed from preference strings; an empty or non-numeric value
            // throws NumberFormatException, the catch absorbs it and no image is loaded.
            LatLng aLatLng = new LatLng(Double.parseDouble(myPrefs.getCarwashUserCurrentLat()), Double.parseDouble(myPrefs.getCarwashUserCurrentLon()));
            // Requests a 250 by 250 static map centred on that point.
            String aUrl = PKUHelper.getStaticMap("250", "250", aLatLng);
            PKUHelper.loadBackGroundProfile(myContext, aUrl, aLocationIMG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProviderAllocatingLAY(boolean aVisible) {
        if (aVisible)
            myProviderAllocatingLAY.setVisibility(View.VISIBLE);
        else
            myProviderAllocatingLAY.setVisibility(View.GONE);
    }

    /**
     * The visible branch fills the progress block. aStatusType "4" draws into the four-step round
     * image and label; any other value draws into the six-step ones.
     */
    private void showProviderWorkStatusLAY(boolean aVisible, int aImageId, Booking aCarwashJobInfo, String aStatusType) {
        try {
            if (aVisible) {
                if (myProviderWorkStatusLAY.getVisibility() != View.VISIBLE)
                    myProviderWorkStatusLAY.setVisibility(View.VISIBLE);

                if(aStatusType.equals("4")){
                    myRoundStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                    myRoundStatusTXT.setText(myPrefs.getCarwashServiceName()+"\nStatus");
                    myRoundStatusTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }else{
                    myRoundSixStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext, aImageId));
                    myRoundSixStatusTXT.setText(myPrefs.getCarwashServiceName()+"\nStatus");
                    myRoundSixStatusTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }

                myProviderNameTXT.setText(aCarwashJobInfo.getMechanicName());

                // The provider details are cached in preferences: the phone number feeds the call
                // prompt and the id feeds the feedback request.
                myPrefs.setCarwashMechanicId(aCarwashJobInfo.getMechanicID());
                myPrefs.setCarwashMechanicName(aCarwashJobInfo.getMechanicName());
                myPrefs.setCarwashMechanicPhone(aCarwashJobInfo.getMechPhoneNumber());
                myPrefs.setCarwashMechanicPhoto(aCarwashJobInfo.getMechProfileImage());

                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aCarwashJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myProviderNumberTXT.setText(aCarwashJobInfo.getMechPhoneNumber());
                myStatusPickDate.setText(PKUHelper.convertIntoDateFormat(myPrefs.getCarwashPickupTime(), "dd MMM, hh.mm a 'on' EEE", "hh:mm a, EEE, dd MMM yyyy"));
                // Each comma is followed by a line break, so "12, Main Road, City" shows on three
                // lines.
                myStatusAddressTXT.setText(myPrefs.getCarwashRequestAddress().replace(",", ",\n"));

            } else {
                myProviderWorkStatusLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * aVisible shows or hides the whole job-completed block. When shown, aPayVisible chooses
     * between offering the cash or online choice with pay-now, and the payment-processing state
     * with both hidden.
     */
    private void showJobCompletedLAY(boolean aVisible, boolean aPayVisible, Booking aCarwashJobInfo) {
        try {
            if (aVisible) {
                if (myJobCompletedLAY.getVisibility() != View.VISIBLE)
                    myJobCompletedLAY.setVisibility(View.VISIBLE);

                try {
                    if (!myPrefs.getCarPromoDiscount().equals("")) {
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                                myPrefs.getCarPromoDiscount());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                        aCarwashJobInfo.getPrice());
                if (aPayVisible) {
                    // With no payment type chosen yet, cash is preselected, so pay-now always has
                    // a mode to branch on.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the stored subscription flag equals "1", ignoring case.
     */
    private boolean isSubscribed() {
        if(myPrefs.getCarwashServiceSubscribed().equalsIgnoreCase("1")){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Fills the live invoice from the booking plus preferences, and takes the booking's payment
     * type as the current one so the payment-made line matches.
     */
    private void showInvoiceLAY(boolean aVisible, Booking aCarwashJobInfo) {
        try {
            if (aVisible) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE)
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                if (aCarwashJobInfo.getPickUpDateTime().length() > 0) {
                    myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aCarwashJobInfo.getPickUpDateTime(),
                            "MMM dd yyyy 'at' hh:mm a", "hh:mm a, EEE, dd MMM yyyy"));
                }
                setPaymentTypeId(aCarwashJobInfo.getPaymentType());
                myPrefs.setCarwashMechanicId(aCarwashJobInfo.getMechanicID());
                myFeedbackSubmitRV.setVisibility(View.VISIBLE);

                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aCarwashJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myInvoiceProviderNameTXT.setText(aCarwashJobInfo.getMechanicName());

                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aCarwashJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aCarwashJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                try {
                    // Subscribed washes report remaining washes instead of a payment method, for
                    // example "3 out of 5 is remaining". Otherwise payment type "2" means cash and
                    // "1" means online, as set by setPayByCash and setPayByOnline.
                    if(aCarwashJobInfo.getCarwashServiceInfo().getSubscribed().equalsIgnoreCase("1")){
                        myPaymentMadeTXT.setText(aCarwashJobInfo.getCarwashServiceInfo().getRemainingService() + " out of " + aCarwashJobInfo.getCarwashServiceInfo().getTotalService() + " is remaining");
                    }
                    else if (getPaymentTypeId().equals("2")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                    } else if (getPaymentTypeId().equals("1")) {
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myWashCompletedTXT.setText(myPrefs.getCarwashServiceName());
                myWashCompletedTXT.setTextColor(myPrefs.getCarwashServiceColor());
                PKUHelper.loadImageView(myContext, myWashCompletedIMG, myPrefs.getCarwashServiceImage(), R.drawable.logo_pitkrew, R.drawable.logo_pitkrew);

                String aDetailStr = myPrefs.getCurrentCarwashVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                if (isSubscribed()) {
                    myServiceEstLAY.setVisibility(View.VISIBLE);
                    myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                    myEstCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                } else {
                    myServiceEstLAY.setVisibility(View.VISIBLE);
                    myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                    myEstCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }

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
     * History version of the invoice. Everything comes from the booking object (vehicle, discount,
     * rating, feedback) instead of the live preferences, and the submit and button rows are
     * hidden.
     */
    private void showBookingInfoLAY(boolean aVisible, Booking aCarwashJobInfo) {
        try {
            if (aVisible) {

                // Writes a fixed colour into the preferences so the later getCarwashServiceColor
                // calls in this method tint with it; the stored value then stays for other screens
                // too.
                myPrefs.setCarwashServiceColor(ContextCompat.getColor(myContext, R.color.color_quickwash));

                if (myInvoiceLAY.getVisibility() != View.VISIBLE)
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                // Uses a different date pattern pair from showInvoiceLAY, so the history booking's
                // date is converted from a different stored format.
                if (aCarwashJobInfo.getPickUpDateTime().length() > 0) {
                    myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aCarwashJobInfo.getPickUpDateTime(),
                            "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss"));
                }
                myFeedbackSubmitRV.setVisibility(View.GONE);
                myBTNLAY.setVisibility(View.GONE);

                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aCarwashJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myInvoiceProviderNameTXT.setText(aCarwashJobInfo.getMechanicName());

                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aCarwashJobInfo.getInvoiceNumber());

                try {
                    myINWalTXT.setVisibility(View.GONE);
                    myINWalHedTXT.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Discount comes from the booking rather than the promo preferences; an empty
                // string hides the row.
                if (!aCarwashJobInfo.getDiscount().equals("")) {
                    myINVDisHedTXT.setVisibility(View.VISIBLE);
                    myINVDisHedTXT.setText("Discounts");
                    myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                    myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee) +
                            aCarwashJobInfo.getDiscount());
                } else {
                    myINVDisHedTXT.setVisibility(View.GONE);
                    myInvoiCeDisTXT.setVisibility(View.GONE);
                }
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aCarwashJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                try {
                    // For past subscribed bookings the line always says online payment; for others
                    // payment type "2" means cash, "1" means online, and a null type leaves the
                    // line unset.
                    if(aCarwashJobInfo.getCarwashServiceInfo().getSubscribed().equalsIgnoreCase("1")){
                        myPaymentMadeTXT.setText(myContext.getResources().getString(R.string.payment_made_via_online));
                    }
                    else if (aCarwashJobInfo.getPaymentType() != null) {
                        if (aCarwashJobInfo.getPaymentType().equals("2")) {
                            myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                        } else if (aCarwashJobInfo.getPaymentType().equals("1")) {
                            myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                myWashCompletedTXT.setText(aCarwashJobInfo.getCarwashServiceInfo().getDisplayName());
                PKUHelper.loadImageView(myContext, myWashCompletedIMG, myPrefs.getCarwashServiceImage(), R.drawable.logo_pitkrew, R.drawable.logo_pitkrew);
                myWashCompletedTXT.setTextColor(myPrefs.getCarwashServiceColor());

                AddVehicleInfo aVehicleInfo = aCarwashJobInfo.getMyVehicleInfo();
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                if (aCarwashJobInfo.getCarwashServiceInfo() != null) {
                    if (aCarwashJobInfo.getCarwashServiceInfo().getSubscribed().equalsIgnoreCase("1")) {
                        myServiceEstLAY.setVisibility(View.VISIBLE);
                        myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                        myEstCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                    } else {
                        myServiceEstLAY.setVisibility(View.VISIBLE);
                        myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                        myEstCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                    }
                } else {
                    myServiceEstLAY.setVisibility(View.VISIBLE);
                    myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                    myEstCostTXT.setTextColor(myPrefs.getCarwashServiceColor());
                }

                myFeedbackTitleTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));

                // Indicator mode stops the user from re-rating a past booking.
                myInvoiceRatingBar.setIsIndicator(true);
                if (aCarwashJobInfo.getRating() != null) {
                    float aRatingInt = Float.parseFloat(aCarwashJobInfo.getRating());
                    myInvoiceRatingBar.setRating(aRatingInt);
                } else {
                    myInvoiceRatingBar.setRating(0);
                }
                // setRating fires the rating listener, which shows the reason list for ratings of
                // 2 or less; hiding it again here keeps the history view read-only.
                hideFeedbackOptions();
                myFeedbackTXT.setVisibility(View.VISIBLE);


                myFeedbackTXT.setText(aCarwashJobInfo.getFeedback());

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
     * Posting to the handler runs the scroll after the current layout pass, so the just-shown
     * reason list is measured before the view scrolls to the bottom.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Selects cash: the coupon entry follows the promo state, the payment type id becomes "2", and
     * the cash label gets the check icon while online is greyed.
     */
    private void setPayByCash() {
        try {
            if (myPrefs.getCarwashPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }
            setPaymentTypeId("2");
            setMyPaymentMode(PAYMENT_MODE.CASH);
            Drawable iconCheckIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(iconCheckIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));
            Drawable iconUnCheckIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(iconUnCheckIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of setPayByCash for online, with payment type id "1".
     */
    private void setPayByOnline() {
        try {
            if (myPrefs.getCarwashPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            } else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }
            setPaymentTypeId("1");
            setMyPaymentMode(PAYMENT_MODE.ONLINE);
            Drawable iconUnCheckIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(iconUnCheckIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.menu_item_grey));

            Drawable iconCheckIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(iconCheckIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext, R.color.color_tick_enable));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PAYMENT_MODE getMyPaymentMode() {
        return myPaymentMode;
    }

    public void setMyPaymentMode(PAYMENT_MODE myPaymentMode) {
        this.myPaymentMode = myPaymentMode;
    }

    /**
     * The promo code to remove is read from preferences when the task starts.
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
     * Builds a fresh cancellation dialog on each tap, with reasons loaded from the local database.
     * Submitting copies the typed text and validates; the request itself runs in
     * SendCarwashCancelDetailAsync.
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

            // RadioGroup gives each added child without an id a generated one, which lets the
            // checked id be matched against getId() in the listener below.
            addRadioButtonDynamically(myReasonRadioGroup);
            myReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg.getChildAt(i);
                        if (btn.getId() == checkedId) {
                            String text = (String) btn.getText();
                            // Picking "others", in any letter case, turns on comment mode, so the
                            // typed reason becomes required.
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
     * Both check the current visibility first, so repeated rating changes only set it when the
     * state actually changes.
     */
    private void showFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() != View.VISIBLE) {
            myFeedbackLAY.setVisibility(View.VISIBLE);
        }
    }

    private void hideFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() == View.VISIBLE) {
            myFeedbackLAY.setVisibility(View.GONE);
        }
    }

    private ArrayList<BreakdownCancelInfo> getCancelList() {
        return myDBHelper.getCarwashCancelInfo();
    }

    private ArrayList<CommentsInfo> getFeedbackList() {
        return myDBHelper.getCommentsInfo();
    }

    /**
     * Adds one radio button per stored cancel reason, with the reason's name as text and its id as
     * tag. An empty list adds none, and validation then always stops at "Please select a reason".
     */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup) {
        try {
            ArrayList<BreakdownCancelInfo> aCommentsInfos = getCancelList();
            if (aCommentsInfos.size() > 0) {
                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(i).getBreakdownCancelName());
                    radioButton.setTag(aCommentsInfos.get(i).getBreakdownCancelId());
                    radioButton.setPadding(12, 12, 12, 12);
                    radioButton.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(radioButton, rprms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one radio button per stored feedback comment; the group listener reads the button's
     * text, not its tag.
     */
    public void addDynamicFeedbackRadioButton(RadioGroup aRadioGroup) {
        try {
            ArrayList<CommentsInfo> aCommentsTempList = new ArrayList<>();
            ArrayList<CommentsInfo> aCommentsInfos = getFeedbackList();
            if (aCommentsInfos.size() > 0) {
                for (int i = 0; i < aCommentsInfos.size(); i++) {
                    RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(i).getComments());
                    radioButton.setTag(aCommentsInfos.get(i).getCommentsId());
                    radioButton.setPadding(12, 12, 12, 12);
                    radioButton.setGravity(Gravity.LEFT);
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    aRadioGroup.addView(radioButton, rprms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of checks: a reason must be picked; for "others" the typed text must be non-empty;
     * then internet. The dialog is dismissed only when the request is actually started.
     */
    private void validateAndSendCancelFeedback() {
        try {
            if (myReasonRadioGroup.getCheckedRadioButtonId() == -1) {
                PKUHelper.showAlertDialog("Please select a reason", myContext);
            } else if (isCommentMode()) {
                if (getMyCancelComments().equals("")) {
                    PKUHelper.showAlertDialog("Please enter a reason", myContext);
                } else if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    myCarwashCancelDetailAsync = new SendCarwashCancelDetailAsync();
                    myCarwashCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            } else {
                if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    myCarwashCancelDetailAsync = new SendCarwashCancelDetailAsync();
                    myCarwashCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ratings of 2.5 or less need a comment, either a picked reason or typed text. Example: "2.5"
     * with nothing picked or typed gives "Please enter your feedback", while "4.0" sends at once.
     */
    private void validateAndSendFeedback() {
        try {
            // Before any rating the string is empty, parseFloat throws, and the catch shows the
            // same "rate your experience" alert as a zero rating.
            float aRatings = Float.parseFloat(getMyRatings().toString());
            if (getMyRatings().equalsIgnoreCase("0.0")) {
                PKUHelper.showAlertDialog("Please rate your experience", myContext);
            } else if (aRatings <= 2.5) {
                if ((getMyFeedbackComment().length() == 0) && (myFeedbackCommentEDT.length() == 0)) {
                    PKUHelper.showAlertDialog("Please enter your feedback", myContext);
                } else {
                    sendFeedback();
                }
            } else {
                sendFeedback();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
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

    /**
     * A modal OK dialog shown after the cancel and feedback results, once the home screen has
     * replaced this one.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Layout id passed to the call alert helper along with the provider's number.
     */
    private int getAlertID() {
        return R.id.screen_fragment_carwash_status_LAY_alert;
    }

    /**
     * Only these three tasks are cancelled here; dismissing both dialogs keeps them from outliving
     * the fragment's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mySendPromoCodeDetailAsync != null) {
            if (mySendPromoCodeDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mySendPromoCodeDetailAsync.cancel(true);
            }
        }
        if (myCarwashCancelDetailAsync != null) {
            if (myCarwashCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
                myCarwashCancelDetailAsync.cancel(true);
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
     * The hardware back button behaves like the close button: it goes home without ending the
     * booking.
     */
    @Override
    public void backPress() {
        minimizeCarwashTask();
    }

    /**
     * Called by the permission helper after askPermission: it calls the error layout helper with
     * false, where permissionDenied passes true, then offers to call the cached provider number.
     */
    @Override
    public void permissionGranted() {
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied),
                R.drawable.ic_permission, false);
        showCallAlertOption();
    }

    @Override
    public void permissionDenied() {
        try {
            PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied),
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

    /**
     * askCompactPermissions comes from the base class; its outcome arrives through the
     * PermissionResult callbacks above.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{"android.permission.CALL_PHONE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early while CALL_PHONE is not granted; once granted, it calls the error layout
     * helper with false, as permissionGranted does.
     */
    public void checkPermissionGranted() {
        try {
            if (!isPermissionsGranted(myContext, new String[]{"android.permission.CALL_PHONE"})) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied),
                R.drawable.ic_permission, false);
    }

    /**
     * Uses the phone number cached by showProviderWorkStatusLAY; if no provider has been drawn
     * yet, the stored value is whatever was saved before.
     */
    private void showCallAlertOption() {
        PKUHelper.showCallAlert(myContext, getResources().getString(R.string.app_name), "Do you want to call\n" + myPrefs.getCarwashMechanicPhone(),
                myPrefs.getCarwashMechanicPhone(), getAlertID());
    }

    /**
     * YES starts the hash request that leads to the payment screen; CANCEL only closes the dialog.
     */
    private void showOnlinePayAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                callOnlinePaymentWebservice();
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void callOnlinePaymentWebservice() {
        if (PKUHelper.CheckInternet(myContext)) {
            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }

    /**
     * Sets the payment-received flag first, hides every action and status block, then lets refresh
     * redraw from the snapshot. The flag then keeps the payment controls hidden until a successful
     * feedback clears it.
     */
    private void paymentProcessing() {
        myPrefs.setCarwashPaymentReceivedBoolean(true);
        if (myPrefs.getCarwashPaymentReceivedBoolean()) {
            myCancelBTN.setVisibility(View.GONE);
            myModifyButtonRV.setVisibility(View.GONE);
            myDiscountIMG.setVisibility(View.GONE);
            myTwoButtonLAY.setVisibility(View.GONE);
            mySixStatusLAY.setVisibility(View.GONE);
            myJobCompletedPaymentLAY.setVisibility(View.GONE);
            myPayNowRV.setVisibility(View.GONE);
            myCallNowRV.setVisibility(View.GONE);
            showProviderAllocatingLAY(false);
            myDiscountIMG.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myProviderWorkStatusLAY.setVisibility(View.GONE);
            myJobCompletedLAY.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);

            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing));
            PaymentOptionVisibility();
            refresh();
        }
    }

    /**
     * Builds the order record for the purchase helper and saves it in preferences. The currency is
     * fixed to INR, shipping and tax are "0.0", and the discount falls back to "0.0" when no promo
     * discount is stored.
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
            aPkuBoOrder.setCoupon(myPrefs.getCarwashPromoCode());
            aPkuBoOrder.setShippingCharge("0.0");
            aPkuBoOrder.setTax("0.0");

            if (myPrefs.getCarPromoDiscount().length() > 0) {
                aPkuBoOrder.setDiscount(myPrefs.getCarPromoDiscount());
            } else {
                aPkuBoOrder.setDiscount("0.0");
            }
            aPkuBoOrder.setShippingMethod("None");
            myPrefs.putBOCarWashOrderInfo(aPkuBoOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aPkuBoOrder;
    }

    /**
     * Fills myPaymentHash with what the gateway needs and saves a copy in preferences, so
     * SendHashingAsyncTask can later add the server's hashes to that copy. The amount is the
     * service fee saved by the status switch.
     */
    private void storePaymentHash() {
        try {
            myPaymentHash = new PaymentHash();
            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            // The transaction id is "CW" followed by a dash-free random UUID, 34 characters in
            // total; it becomes the transaction id sent with the payment details.
            myPaymentHash.setTransID("CW" + generateUuid());
            myPaymentHash.setAmount(myPrefs.getCarwashServiceFee());
            myPaymentHash.setProductInfo("Carwash");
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
            myPrefs.setCarwashHashDetails(myPaymentHash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 32 hex digits of a random UUID, or an empty string if generation throws.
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
     * Copies the stored hash fields into the payment SDK's parameter and hash objects and opens
     * its payment activity; request code 100 is the one onActivityResult matches.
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
     * Handles only request code 100. With result data, -1 (Activity.RESULT_OK) counts as success
     * and 0 (RESULT_CANCELED) as failure; no data is reported as no response, using case 0, which
     * does nothing further.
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
     * The OK button acts only for aCase -1: it marks the payment as processing and then sends the
     * online payment details with the transaction id from myPaymentHash.
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext, final int aCase) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name))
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
                                            myPaymentDetailAsync = new SendPaymentDetailAsync();
                                            myPaymentDetailAsync.execute();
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
     * Sends the cancel reason and comment. On success it stops the service, clears the request id
     * and snapshot, sets the status to "0", removes the product from the cart, and replaces all
     * fragments with home.
     */
    private class SendCarwashCancelDetailAsync extends AsyncTask<Void, Void, Void> {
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
                    myCarwashCancelDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.sendCarwashCancelDetails(myPrefs.getCarwashRequestId(), getCommentId(), getMyCancelComments());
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
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                stopCarwashService();
                myPrefs.setCarwashProgress(false);
                myPrefs.setCarwashRequestId("");
                myPrefs.setCurrentCarwashDetails("");
                myPrefs.setCurrentCarwashStatus("0");
                PKUHelper.removeProductFromCartBO(myPrefs.getBOCarWashProductInfo(), PKUBranoZaSingletonCart.getInstance().getCartBO());
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.breakdown_cancel_feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Sends the rating and comment with the cached provider id. On success the booking is closed
     * locally: progress off, status "0", payment flag reset, and home shown.
     */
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
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.sendCarwashFeedbackDetails(myPrefs.getCarwashRequestId(), myPrefs.getCarwashMechanicId(),
                        myPrefs.getUserId(), getMyRatings(), getMyFeedbackComment());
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
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                myPrefs.setCarwashProgress(false);
                myPrefs.setCurrentCarwashStatus("0");
                myFragmentManager.clearAllFragments();
                myPrefs.setCarwashPaymentReceivedBoolean(false);
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Applies the typed coupon. On success the discount and new total are written into the
     * preferences and the snapshot, and the promo status is set to true so the status switches
     * show the remove icon.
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

            // The code is read here on the UI thread because doInBackground must not touch views.
            myPromoCode = myPromoCodeEDT.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.sendPromoCode(myPromoCode, myPrefs.getCarwashUserCurrentLat(), myPrefs.getCarwashUserCurrentLon(),
                        myPrefs.getUserId(), myPrefs.getCarwashRequestId(), "6");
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
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                String aDetailStr = myPrefs.getCurrentCarwashDetails();
                if (!aDetailStr.equals("")) {
                    Booking aCarwashJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                    }.getType());
                    aCarwashJobInfo.setDiscount(myReturnValues.getDiscountAMT());
                    myPrefs.setCarwashPromoCode(myPromoCode);
                    myPrefs.setCarPromoDiscount(myReturnValues.getDiscountAMT());
                    aCarwashJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(aCarwashJobInfo);
                    myPrefs.setCurrentCarwashDetails(sJson);
                    myPrefs.setCarwashPromoStatus(true);
                    myPromoCodeEDT.setText("");
                    myDiscountIMG.setVisibility(View.VISIBLE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myJobCompletedAmountTXT.setText(
                            myContext.getResources().getString(R.string.label_rupee) + aCarwashJobInfo.getPrice());
                }
                refresh();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Removes the applied coupon. On success the promo code, discount and promo status are cleared
     * and the total is taken from the response, then refresh redraws.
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

            myPromoCode = getPromoCode();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservice.removePromoCode(myPromoCode, myPrefs.getCarwashUserCurrentLat(), myPrefs.getCarwashUserCurrentLon(),
                        myPrefs.getUserId(), myPrefs.getCarwashRequestId(), "6");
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
                String aDetailStr = myPrefs.getCurrentCarwashDetails();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                setPromoCode("");
                if (!aDetailStr.equals("")) {
                    Booking aCarwashJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<Booking>() {
                    }.getType());
                    aCarwashJobInfo.setPromoCode("");
                    myPrefs.setCarwashPromoCode("");
                    myPrefs.setCarPromoDiscount("");
                    aCarwashJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    aCarwashJobInfo.setDiscount("");
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(aCarwashJobInfo);
                    myPrefs.setCurrentCarwashDetails(sJson);
                    myPrefs.setCarwashPromoStatus(false);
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
     * Reports the payment to the server with status "11", the status the switches draw as payment
     * processing. Before that it records the purchase through makePurchaseBO, using the stored
     * hash's transaction id and amount, or a new "CW" id and the service fee when no hash is
     * stored.
     */
    private class SendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myPrefs.getCarwashHashDetails() != null) {
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getCarwashHashDetails().getTransID(), myPrefs.getCarwashHashDetails().getAmount()),
                        myPrefs.getBOCarWashProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
            } else {
                PKUHelper.makePurchaseBO(createOrderLocal("CW" + generateUuid(), myPrefs.getCarwashServiceFee()),
                        myPrefs.getBOCarWashProductInfo(), true, PKUBranoZaSingletonCart.getInstance().getCartBO());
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
        protected Void doInBackground(Void... params) {
            try {
                // myPaymentHash must already be set: the cash path sets it before starting this
                // task, and the online path sets it in storePaymentHash.
                myReturnValues = myWebservice.sendCarwashPaymentDetails(myPrefs.getCarwashRequestId(),
                        myPrefs.getUserId(), "11", getPaymentTypeId(), getMyAcceptingType(), myPaymentHash.getTransID());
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
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                paymentProcessing();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Online payment step one: doInBackground builds the hash fields and asks the server for the
     * gateway hashes; onPostExecute merges the three returned hashes into the stored copy, opens
     * the payment screen, and records the purchase with false.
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
        protected Void doInBackground(Void... params) {
            try {
                storePaymentHash();
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(),
                        myPaymentHash.getTransID(),
                        myPaymentHash.getAmount(),
                        myPaymentHash.getProductInfo(),
                        myPaymentHash.getFirstName(),
                        myPaymentHash.getEmail(),
                        myPaymentHash.getUserCredentials(),
                        myPrefs.getCarwashRequestId(),
                        "6");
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
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {
                try {
                    // The server's hashes are added to the copy saved by storePaymentHash, so the
                    // key, transaction id and amount sent to the gateway match the ones that were
                    // hashed.
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    PaymentHash aPaymentHash = myPrefs.getCarwashHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setCarwashHashDetails(aPaymentHash);
                    makePaymentViaPayUBiz(aPaymentHash);
                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getCarwashHashDetails().getTransID(),
                            myPrefs.getCarwashHashDetails().getAmount()), myPrefs.getBOCarWashProductInfo(),
                            false, PKUBranoZaSingletonCart.getInstance().getCartBO());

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

    public void setMyAcceptingType(String myAcceptingType) {
        this.myAcceptingType = myAcceptingType;
    }

    /**
     * CommentId and CommentMode are written only by the cancel reason group and read when the
     * cancel request is validated and sent.
     */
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
     * myRatings holds the rating bar value as a string and myFeedbackComment the picked reason or
     * typed text; both are sent by SendFeedbackDetailAsync.
     */
    public String getMyRatings() {
        return myRatings;
    }

    public void setMyRatings(String myRatings) {
        this.myRatings = myRatings;
    }

    public String getMyFeedbackComment() {
        return myFeedbackComment;
    }

    public void setMyFeedbackComment(String myFeedbackComment) {
        this.myFeedbackComment = myFeedbackComment;
    }

    /**
     * Start empty, so an untouched rating fails to parse in validateAndSendFeedback and asks the
     * user to rate.
     */
    private String myCancelComments = "";
    private String myFeedbackComment = "";
    private String myRatings = "";

    /**
     * Reads the promo code saved in preferences by SendPromoCodeDetailAsync.
     */
    public String getPromoCode() {
        return myPrefs.getCarwashPromoCode();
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
     * The payment type id is sent with the payment details and decides the payment-made line on
     * the invoice.
     */
    public String getPaymentTypeId() {
        return myPaymentTypeId;
    }

    public void setPaymentTypeId(String aPaymentTypeId) {
        myPaymentTypeId = aPaymentTypeId;
    }
}
