/*
 * Drives the chauffeur-request status screen. It reads the request's JobInfo JSON from
 * preferences, or fetches it from the server when none is stored, and loadValues switches on the
 * numeric status id to show or hide the booking, matched, reached, driving, trip-ended,
 * payment-processing and invoice views. Updates arrive as a "BreakdownFilter" broadcast whose
 * receiver calls refresh, which re-reads the stored JSON. For that reason every AsyncTask that
 * changes price, promo code or wallet rewrites that JSON before it refreshes. Cash payment goes
 * straight to the server; online payment goes through a server hashing call, then
 * PayUBaseActivity, then onActivityResult. The receiver and PKURefreshService are started in
 * onCreateView and onResume and stopped in onPause.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.alert.PKMWalletAlert;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.chauffeurservice.adapters.PKUBottomSheetChauffeurCancelListAdapter;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.pkmmte.view.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Chauffeur Request detail screen handled in this fragment.
 */
public class PKUChauffeurDetailsFragment extends FragmentManagePermission implements PermissionResult, PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener {

    /**
     * Simple class name of this fragment, used as the log tag in onActivityResult.
     */
    public static final String TAG = PKUChauffeurDetailsFragment.class.getSimpleName().toString();
    private final Handler myTimerHandler = new Handler();
    /**
     * onRefreshLayoutClick refetches only while this is empty, and only setDataCheck changes it.
     */
    String aDataCheck = "";
    /**
     * Chauffeur phone number exactly as received, without the "+91" text that
     * setChauffeurAcceptedInScreen adds for display.
     */
    String MobileNo = "";
    /**
     * Id of the chosen cancellation reason. The checked-change listener copies it from the radio
     * button's tag, and sendBreakdownCancelDetailAsync sends it.
     */
    String CommentId = "";
    /**
     * True while the chosen reason's text equals "others" in any letter case. In that mode
     * validateAndSendCancelFeedback refuses to send without a typed comment.
     */
    boolean CommentMode = false;
    /**
     * Starts as the JobInfo's code in loadValues, becomes the entered code after a successful
     * apply and "" after a removal. RemovePromoCodeDetailAsync sends it, and createOrderLocal
     * records it as the coupon.
     */
    String PromoCode = "";
    /**
     * Amount the user entered in the wallet alert. It is read by the "ADD_WALLET_AMOUNT" request
     * that the alert's OK callback starts.
     */
    String WalletAmount = "";
    private Runnable myTimerRunnable;
    /**
     * Free text from the cancellation popup. It is copied in when Submit is pressed, before
     * validation runs, because validation and the cancel request both read it.
     */
    private String myCancelComments = "";
    /**
     * Rating bar value as text, for example 4.0f becomes "4.0". The value "0.0" is how
     * validateAndSendFeedback detects that no rating was chosen.
     */
    private String myRatings = "";
    private String myComments = "";
    /**
     * "8" for cash, set as the default in clickListener, or "7" for online, set by the payment
     * radio group. It decides the Make Payment branch and the payment method text in
     * createOrderLocal, and sendPaymentDetailAsync sends it to the server.
     */
    private String myPaymentStatusId = "";
    /**
     * Runs the five-second connectivity runnable. stopSearchProviderProcess clears every callback
     * posted to it.
     */
    private Handler myChauffeurProcessHandler = new Handler();
    /**
     * Holds whichever popup was built last, the cancellation popup or the rating sheet. Both flows
     * dismiss through this field, so only the most recently opened one can be dismissed by them.
     */
    private Dialog myFeedbackPopUp;
    /**
     * Last status id that loadValues rendered, kept as a string. backPress writes it to
     * preferences before leaving the screen.
     */
    private String myCurrentStatus = "";
    /**
     * REACHED_IMG to ESTIMATE_IMG are the keys that enableCircleIMG switches on: "1" highlights
     * the reached step, "2" the driving step, "3" the drop step, and "4" hides every step image.
     * loadValues passes only REACHED_IMG and DRIVING_IMG.
     */
    private String REACHED_IMG = "1";
    private String DRIVING_IMG = "2";
    private String DROP_IMG = "3";

    private String ESTIMATE_IMG = "4";
    /***
     * Widget's
     */
    private LinearLayout myBookingLAY;
    private TextView myRequestConfirmTXT;
    private LinearLayout myChauffeurInfoLAY;
    private CircularImageView myChauffeurPhotoIMG;
    private TextView myChauffeurNameTXT;
    private TextView myChauffeurPhoneTXT;
    private TextView myChauffeurCallTXT;
    private TextView myToolBarTitleTXT;
    private RippleView myCloseBTN;
    /**
     * Static map image of the job's pickup point, filled by loadGoogleImage in the booking and
     * matched states.
     */
    private ImageView myGoogleMapIMG;
    private TextView myTimeSpendTXT;
    private TextView myTotalHoursTXT;
    private RelativeLayout myPromoCodeLay;
    private TextView myChargesTXT;
    private RippleView myCancelBTN;
    private RippleView myRescheduleBTN;
    private RippleView myMakePaymentBTN;
    /**
     * Source of the code that SendPromoCodeDetailAsync sends. It is read in onPreExecute on the UI
     * thread and cleared after a successful apply.
     */
    private EditText myPromoCodeEDT;
    private RippleView myApplyCouponRV;
    private RippleView myWalletRV;
    private LinearLayout myTimeSpendLAY;
    private View myLineView;
    private RippleView mySendFeedBackBTN;
    /**
     * Cash/online choice shown after the trip ends. Its listener maps the checked button's visible
     * label to myPaymentStatusId.
     */
    private RadioGroup myRadioGroup;
    private RadioButton myOfflineRB;
    private RadioButton myOnLineRB;
    private RelativeLayout myJobCompletedPayLAY;
    private TextView myAddressTXT;
    private View myChaLineVW;
    private RippleView myCallRPLV;
    private TextView myDiscountHedTXT;
    private TextView myDiscountPriceTXT;
    private TextView myServicePriceTXT;
    private LinearLayout myExtraFeeLAY;
    private TextView myExtraFeeTXT;
    private LinearLayout myMapBookingLAY;
    private TextView myPickUpTimeTXT;
    private LinearLayout myModifyCallLAY;
    private RippleView myModifyBTNRPLV;
    private RippleView myCallBTNRPLV;
    private LinearLayout myReachedLAY;
    private LinearLayout myDrivingLAY;
    private LinearLayout myDropLAY;
    private LinearLayout myEstimateLAY;
    private ImageView myReachedIMG;
    private ImageView myDrivingIMG;
    private ImageView myDropIMG;
    private TextView myReachedTXT;
    private TextView myDrivingTXT;
    private TextView myDropTXT;
    private ImageView myEstimateIMG;
    private TextView myEstimateTXT;
    /**
     * myPrefs and mySession are two PKUPreference objects built from the same activity. getValues
     * and AsynTaskGetTasktList use mySession and all other code uses myPrefs, so the stored
     * chauffeur details written through one must be readable through the other.
     */
    private PKUPreference myPrefs;
    private View myDottedVW;
    private PKUPreference mySession;
    /**
     * Host activity, taken from getActivity() in classAndWidgetInitialize. Every dialog, service,
     * receiver and resource call uses it, so those calls need the fragment to be attached.
     */
    private FragmentActivity myContext;
    /**
     * Used to clear the back stack and to load the home, reschedule, tracking and invoice screens.
     */
    private RMFragmentManager myFragmentManager;
    /**
     * Used only by AsynTaskGetTasktList; each of the other tasks builds its own PKUWebservice.
     */
    private PKUWebservice myWebservices;

    private View myView = null;

    private LinearLayout myDiscountLAy;
    private TextView myStatusTXT;

    /**
     * Progress dialog shared by the promo, remove-promo, wallet and hashing tasks. Each of them
     * dismisses any earlier instance before creating a new one. The payment, feedback and cancel
     * tasks declare their own field with the same name, so this one is not touched by them.
     */
    private ProgressLoading myDialog;

    /**
     * Payment data for the current attempt. The cash branch sets a fresh one with an empty
     * transaction id, and the online branch fills it in storePaymentHash. sendPaymentDetailAsync
     * reads getTransID from it, so one of these two must run before that task.
     */
    private PaymentHash myPaymentHash;
    private PKUNoInternetConnection myNoInternetConnection;

    /**
     * Replaced on every registerReceiver call. Each unregister call acts on the current instance
     * only.
     */
    private IncomingReciever myIncomingReciever;
    /**
     * The task fields from here on are kept so that a progress dialog's cancel listener can reach
     * the running task and cancel it.
     */
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private WalletAmountAsync myWalletAmountAsync;
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private PKUDBHelper myDBHelper;
    /**
     * Radio group inside the cancellation popup. It is looked up again each time the popup is
     * rebuilt.
     */
    private RadioGroup myReasonRadioGroup;

    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    private SendHashingAsyncTask mySendHashingAsyncTask;
    private sendBreakdownCancelDetailAsync mysendBreakdownCancelDetailAsync;
    private RippleView myLocTrackingRV;
    private RippleView myCallButtonRPLV;
    private TextView myTotalHeaderTXT;
    private EditText myFeedbackCommentEDT;
    private EditText myCancelCommentEDT;

    private Dialog myChooseReasonBSheet;
    private PKUBottomSheetChauffeurCancelListAdapter myPkuCancelListAdapter;
    private ListView myReasonLV;
    private TextView myWalletHedTXT;
    private TextView myWalletTXT;
    private ImageView myWalletIMG;
    private Dialog myChoosePaymentPopUp;
    private sendPaymentDetailAsync mysendPaymentDetailAsync;
    /**
     * Last value reported by the rating bar's listener. It starts at 0, which becomes "0.0" on
     * submit.
     */
    private float myRatingBarValue;

    private ImageView myDiscountIMG;

    /**
     * @param aInflater
     * @param aContainer
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        try {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            myView = aInflater.inflate(R.layout.fragment_chauffeur_request_detail, aContainer, false);
            // classAndWidgetInitialize sets myContext, and registerReceiver and startService both
            // use it, so this order is required.
            classAndWidgetInitialize(myView);
            registerReceiver();
            startService();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return myView;
    }

    /**
     * initializing the Widget and Classes
     *
     * @param aView
     */
    private void classAndWidgetInitialize(View aView) {
        try {

            // Set first because every helper object built below is created from this context.
            myContext = getActivity();
            mySession = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myPrefs = new PKUPreference(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            // Every lookup is made on the inflated view aView. An id that is absent from
            // fragment_chauffeur_request_detail gives null here and causes a failure later.
            myBookingLAY = (LinearLayout) aView.findViewById(R.id.screen_fragment_chauffeur_info_LAY_booked);
            myRequestConfirmTXT = (TextView) aView.findViewById(R.id.fragment_chauffeur_request_confirm_TXT_TextView);
            myChauffeurInfoLAY = (LinearLayout) aView.findViewById(R.id.screen_fragment_chauffeur_arrival_info_LAY);
            myChauffeurPhotoIMG = (CircularImageView) aView.findViewById(R.id.screen_fragment_chauffeur_photo_IMG);
            myChauffeurNameTXT = (TextView) aView.findViewById(R.id.screen_fragment_chauffeur_name_TXT);
            myChauffeurPhoneTXT = (TextView) aView.findViewById(R.id.screen_fragment_chauffeur_phone_TXT);
            myToolBarTitleTXT = (TextView) aView.findViewById(R.id.screen_fragment_chauffeur_status_toolbar_titl);
            myCloseBTN = (RippleView) aView.findViewById(R.id.screen_fragment_chauffeur_status_close_BTN_RV);
            myGoogleMapIMG = (ImageView) aView.findViewById(R.id.layout_inflate_chauffeur_map_IMG_lay);
            myTimeSpendTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_time_spent);
            myTotalHoursTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_total_hours);
            myPromoCodeLay = (RelativeLayout) aView.findViewById(R.id.screen_fragment_roadside_make_payment_LAY_promo_code);
            myChargesTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_charges);
            myCancelBTN = (RippleView) aView.findViewById(R.id.screen_fragment_chauffeur_status_cancel_BTN_RV);
            myRescheduleBTN = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_reschedule_BTN_RV);
            myMakePaymentBTN = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_make_payment_BTN_RV);
            myApplyCouponRV = (RippleView) aView.findViewById(R.id.screen_fragment_carwash_job_completed_apply_coupon_RV);
            mySendFeedBackBTN = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_send_feedback_RV);
            myRadioGroup = (RadioGroup) aView.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            myJobCompletedPayLAY = (RelativeLayout) aView.findViewById(R.id.layout_inflate_job_completed_LAY_payment);
            myOfflineRB = (RadioButton) aView.findViewById(R.id.layout_inflate_job_completed_RB_offline);
            myOnLineRB = (RadioButton) aView.findViewById(R.id.layout_inflate_job_completed_RB_online);
            myAddressTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_map_TXT_adress);
            myDiscountHedTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_discount_header);
            myExtraFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_extra_fee);
            myServicePriceTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_price);
            myDiscountPriceTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_discount);
            myModifyBTNRPLV = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_reschedule_BTN_RV_modify);
            myMapBookingLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_map_lay);
            myPickUpTimeTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_map_TXT_pick_up_time);
            myModifyCallLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_reschedule_LAY_modify_call);
            myWalletRV = (RippleView) aView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myCallRPLV = (RippleView) aView.findViewById(R.id.layout_inflate_chauffeur_map_IMG_call_icon);
            myCallBTNRPLV = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_reschedule_BTN_RV_call);
            myReachedLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_reached);
            myDrivingLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_driving);
            myDropLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_drop);
            myEstimateLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_fee);
            myReachedIMG = (ImageView) aView.findViewById(R.id.layout_inflate_chauffeur_VW_circle);
            myPromoCodeEDT = (EditText) aView.findViewById(R.id.screen_fragment_roadside_make_payment_EDT_promo_code);
            myDrivingIMG = (ImageView) aView.findViewById(R.id.layout_inflate_chauffeur_VW_circle_driving);
            myDiscountIMG = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);
            myDropIMG = (ImageView) aView.findViewById(R.id.layout_inflate_chauffeur_VW_circle_drop);
            myEstimateIMG = (ImageView) aView.findViewById(R.id.layout_inflate_chauffeur_VW_circle_fee);
            myReachedTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_name);
            myDrivingTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_name_driving);
            myDropTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_name_drop);
            myExtraFeeLAY = (LinearLayout) aView.findViewById(R.id.layout_inflate_chauffeur_LAY_extra_fee);
            myEstimateTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_name_fee);
            myTimeSpendLAY = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_time_spend);
            myCallButtonRPLV = (RippleView) aView.findViewById(R.id.fragment_chauffeur_details_reschedule_BTN_RV_call_button);
            myTotalHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_chauffeur_TXT_total_header);
            myDiscountLAy = (LinearLayout) aView.findViewById(R.id.fragment_chauffeur_details_Button_LAY_discount_lay);
            myStatusTXT = (TextView) aView.findViewById(R.id.screen_fragment_chauffeur_phone_TXT_header_TXT);
            myLineView = (View) aView.findViewById(R.id.divider_view2);
            myChaLineVW = (View) aView.findViewById(R.id.divider_view1);
            myDottedVW = (View) aView.findViewById(R.id.layout_inflate_job_completed_NW_dotted);
            myLocTrackingRV = (RippleView) aView.findViewById(R.id.screen_fragment_chauffeur_IMG_location_RV);
            myWalletHedTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TXT);
            myWalletTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TXT);
            myWalletIMG = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG);

            /**
             * Creating Class Objects
             **/
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Lets the no-internet layout's retry tap call back into onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(this);

            // clickListener also sets the default cash payment status "8" before getValues renders
            // the current state.
            clickListener();
            getValues();
            // Marks a chauffeur request as open in preferences. showPopupCancelAlert and
            // showPopupAlert set it back to "0".
            myPrefs.setChauffeurProgress("1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All Widgets Click will take Place in this function
     */
    private void clickListener() {


        /**
         * Apply Discount
         */
        myApplyCouponRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks for an empty code and for a connection before any request is sent.
                validateAndSendCoupon();
            }
        });

        // Tapping the discount image removes the applied promo code on the server through
        // RemovePromoCodeDetailAsync.
        myDiscountIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCoupon();
            }
        });

        /**
         * Close BTN
         */
        myCloseBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                /**
                 * Loading the Home fragment
                 */
                try {
                    // The back stack is cleared first so the home fragment becomes the only
                    // screen.
                    myFragmentManager.clearAllFragments();
                    myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * Cancel BTN
         */
        myCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opens the reason popup directly. The confirm step in showCancelAlertDialog is
                // not part of this path.
                showCancellationPopup();
            }
        });

        /**
         * Reschedule BTN
         */
        myRescheduleBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The reschedule screen opens only while a connection is available; offline, this
                // handler does not change screens.
                if (PKUHelper.CheckInternet(myContext)) {
                    myFragmentManager.updateContent(new PKUChauffeurRescheduleFragment(), PKUChauffeurRescheduleFragment.TAG, null);
                }
            }


        });

        /**
         * location tracking
         */
        myLocTrackingRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The tracking screen opens only after the connection, GPS and pickup-time checks
                // in validateTrackRequest all pass.
                if (validateTrackRequest()) {
                    myFragmentManager.updateContent(new PKUChaTrackFragment(), PKUChaTrackFragment.TAG, null);
                }
            }
        });

        /**
         * Make Payment BTN
         */
        myMakePaymentBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // "8" (cash) sends the payment details at once with an empty transaction id. "7"
                // (online) asks for confirmation and then goes through hashing and PayU. Any other
                // value shows "Please choose payment type".
                if (getPaymentStatusId().equals("8")) {

                    if (PKUHelper.checkInternet(myContext)) {
                        myPrefs.setPaymentBy("Payment made by cash");
                        // A new PaymentHash with an empty transaction id, so that
                        // sendPaymentDetailAsync can call getTransID without any online hash
                        // having been made.
                        myPaymentHash = new PaymentHash();
                        myPaymentHash.setTransID("");
                        mysendPaymentDetailAsync = new sendPaymentDetailAsync();
                        mysendPaymentDetailAsync.execute();
                    } else {
                        PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                    }
                } else if (getPaymentStatusId().equals("7")) {
                    // The confirmation dialog's YES button starts callOnlinePaymentWebservice.
                    // CANCEL only closes the dialog.
                    showOnlinePayAlertDialog((getResources().getString(R.string.popup_online_payment)), myContext);

                } else {
                    PKUHelper.showAlertDialog("Please choose payment type", myContext);

                }
            }
        });

        /**
         * Send FeedBack
         */
        mySendFeedBackBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opens the rating bottom sheet. Validation and sending happen only when its
                // Submit is pressed.
                popUpFeedback();
            }
        });

        /**
         * Call BTN
         */
        myCallBTNRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // All three call buttons go through the CALL_PHONE permission request.
                // permissionGranted then shows the call prompt using the phone number saved in
                // preferences.
                askPermission();
            }
        });

        /**
         * Modify BTN
         */
        myModifyBTNRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (PKUHelper.CheckInternet(myContext)) {
                    myFragmentManager.updateContent(new PKUChauffeurRescheduleFragment(), PKUChauffeurRescheduleFragment.TAG, null);
                }
            }
        });

        /**
         * Call BTN
         */
        myCallRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                askPermission();
            }
        });

        /**
         * Call BTN
         */
        myCallButtonRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                askPermission();
            }
        });
        // Cash is the payment type until the radio group reports a change. Make Payment reads this
        // value, so it has to be set before any tap can happen.
        setPaymentStatusId("8");
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The branch uses the checked button's visible label, not its id. Changing the
                // "Online" or "Pay by Cash" text in the layout would leave the payment status
                // unchanged.
                RadioButton aRadioButton = (RadioButton) myView.findViewById(checkedId);
                String sSelectedText = aRadioButton.getText() + "";

                switch (sSelectedText) {
                    case "Online":
                        // In both branches the promo entry is shown while no code is applied
                        // (getChaPromoStatus false), and the remove-discount image is shown once a
                        // code is applied.
                        if (!myPrefs.getChaPromoStatus()) {
                            myPromoCodeLay.setVisibility(View.VISIBLE);
                            myDiscountIMG.setVisibility(View.GONE);
                        } else {
                            myPromoCodeLay.setVisibility(View.GONE);
                            myDiscountIMG.setVisibility(View.VISIBLE);
                        }

                        setPaymentStatusId("7");
                        break;
                    case "Pay by Cash":
                        if (!myPrefs.getChaPromoStatus()) {
                            myPromoCodeLay.setVisibility(View.VISIBLE);
                            myDiscountIMG.setVisibility(View.GONE);
                        } else {
                            myPromoCodeLay.setVisibility(View.GONE);
                            myDiscountIMG.setVisibility(View.VISIBLE);
                        }

                        setPaymentStatusId("8");
                        break;
                }


            }
        });


        myWalletRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // "WALLET_AMOUNT" first fetches the balance. The alert that shows it can then
                // start an "ADD_WALLET_AMOUNT" request.
                walletAmount("WALLET_AMOUNT");
            }
        });

        myWalletIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the wallet amount already applied, using the amount stored in
                // preferences.
                walletAmount("REMOVE_WALLET_AMOUNT");
            }
        });


    }

    /**
     * to change view visibility of the location tracking option
     *
     * @param aVisibility
     */
    private void setTrackingOptionVisibility(boolean aVisibility) {
        // GONE rather than INVISIBLE, so the tracking button takes no space. loadValues shows it
        // for statuses 1 to 4 and hides it from 5 onward.
        if (aVisibility) {
            myLocTrackingRV.setVisibility(View.VISIBLE);
        } else {
            myLocTrackingRV.setVisibility(View.GONE);
        }
    }

    /**
     * creating and starting the service for updating chauffeur details
     */
    public void startService() {
        try {
            // Called from both onCreateView and onResume, and stopped in onPause and when the
            // status reaches 9. A repeated startService call for a running service does not create
            // a second instance.
            myContext.startService(new Intent(myContext,
                    PKURefreshService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop the service for refreshing chauffeur
     */
    public void stopService() {
        try {
            myContext.stopService(new Intent(myContext,
                    PKURefreshService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to startSearchProviderProcess, whose first run comes 5000 ms later.
     */
    private void startSearchProvider() {
        startSearchProviderProcess();
    }

    /**
     * An empty stored string makes Gson return null, so a screen with no saved details falls back
     * to loadTaskList, which fetches them from the server. Malformed JSON, and a non-numeric
     * status id thrown inside loadValues, are caught and logged.
     */
    private void getValues() {
        try {
            Gson aGson = new Gson();
            PKUReturnValues.JobInfo mJobInfo = aGson.fromJson(mySession
                            .getChaufferDetails(),
                    new TypeToken<PKUReturnValues.JobInfo>() {
                    }.getType());
            if (mJobInfo != null) {
                loadValues(mJobInfo);
            } else {
                loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param aStatus
     * @param aJobInfo
     */
    public void enableBookingLAY(boolean aStatus, PKUReturnValues.JobInfo aJobInfo) {
        // true shows the booking card, map, address, reschedule button and pickup text. false
        // hides the card, map and reschedule button but leaves the address and time text as they
        // were.
        if (aStatus) {
            try {
                loadGoogleImage(aJobInfo, myGoogleMapIMG);
                myBookingLAY.setVisibility(View.VISIBLE);
                myMapBookingLAY.setVisibility(View.VISIBLE);
                myAddressTXT.setText(aJobInfo.getAddress());
                myRescheduleBTN.setVisibility(View.VISIBLE);
                try {
                    String aTime = "";
                    String aDay = "";
                    try {
                        // getFromDate is first read as "yyyy-MM-dd kk:mm:ss". If that throws, it
                        // is read again as "hh:mm a, EEE, dd MMM yyyy". Either stored form ends up
                        // as text such as "09:30 AM on Monday".
                        aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "hh:mm a", "yyyy-MM-dd kk:mm:ss");
                        aDay = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "EEEE", "yyyy-MM-dd kk:mm:ss");
                    } catch (Exception e) {
                        aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "hh:mm a", "hh:mm a, EEE, dd MMM yyyy");
                        aDay = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "EEEE", "hh:mm a, EEE, dd MMM yyyy");
                        e.printStackTrace();
                    }
                    // If the fallback parse also throws, the outer catch leaves the previous
                    // pickup text on screen.
                    myPickUpTimeTXT.setText(aTime + " on " + aDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myBookingLAY.setVisibility(View.GONE);
            myMapBookingLAY.setVisibility(View.GONE);
            myRescheduleBTN.setVisibility(View.GONE);
        }
    }

    /***
     * @param aStatus
     * @param aJobInfo
     */
    public void enableReachedLAY(boolean aStatus, PKUReturnValues.JobInfo aJobInfo) {
        // Only aStatus matters here; aJobInfo is not read.
        if (aStatus) {
            myChauffeurInfoLAY.setVisibility(View.VISIBLE);
            myModifyCallLAY.setVisibility(View.VISIBLE);
            myCallRPLV.setVisibility(View.VISIBLE);
            myReachedIMG.setVisibility(View.VISIBLE);
        } else {
            myChauffeurInfoLAY.setVisibility(View.GONE);
            // INVISIBLE keeps the image's space in the layout, unlike the GONE used for the other
            // views.
            myReachedIMG.setVisibility(View.INVISIBLE);
            myCallRPLV.setVisibility(View.GONE);
            myModifyCallLAY.setVisibility(View.GONE);
        }
    }

    /**
     * @param aStatus
     * @param aJobInfo
     */
    public void enableCircleLAY(boolean aStatus, PKUReturnValues.JobInfo aJobInfo) {
        // Shows or hides the four progress rows as a group. The step highlight itself is set
        // separately by enableCircleIMG.
        if (aStatus) {
            myReachedLAY.setVisibility(View.VISIBLE);
            myDrivingLAY.setVisibility(View.VISIBLE);
            myDropLAY.setVisibility(View.VISIBLE);
            myEstimateLAY.setVisibility(View.VISIBLE);
        } else {
            myReachedLAY.setVisibility(View.GONE);
            myDrivingLAY.setVisibility(View.GONE);
            myDropLAY.setVisibility(View.GONE);
            myEstimateLAY.setVisibility(View.GONE);
        }
    }

    /**
     * @param aStatus
     * @param aJobInfo
     */
    public void enableChDetailsLAY(boolean aStatus, PKUReturnValues.JobInfo aJobInfo) {
        // Toggles the chauffeur's name, phone, divider and call icon together. loadValues turns
        // them off once the trip has ended.
        if (aStatus) {
            myCallRPLV.setVisibility(View.VISIBLE);
            myChaLineVW.setVisibility(View.VISIBLE);
            myChauffeurNameTXT.setVisibility(View.VISIBLE);
            myChauffeurPhoneTXT.setVisibility(View.VISIBLE);
        } else {
            myCallRPLV.setVisibility(View.GONE);
            myChaLineVW.setVisibility(View.GONE);
            myChauffeurNameTXT.setVisibility(View.GONE);
            myChauffeurPhoneTXT.setVisibility(View.GONE);
        }
    }

    /**
     * @param aStatus
     * @param aStatusSTR
     */
    public void enableCircleIMG(boolean aStatus, String aStatusSTR) {
        // The branch is chosen only by aStatusSTR. aStatus is not read, and any key other than "1"
        // to "4" leaves every view as it was.
        switch (aStatusSTR) {
            case "1":
                myReachedIMG.setVisibility(View.VISIBLE);
                myDrivingIMG.setVisibility(View.INVISIBLE);
                myDropIMG.setVisibility(View.INVISIBLE);
                myEstimateIMG.setVisibility(View.GONE);

                // The current step's text gets the highlight colour and the other steps get
                // dark_grey.
                myReachedTXT.setTextColor(myContext.getResources().getColor(R.color.transparent_black));
                myDrivingTXT.setTextColor(myContext.getResources().getColor(R.color.dark_grey));
                myDropTXT.setTextColor(myContext.getResources().getColor(R.color.dark_grey));
                myEstimateTXT.setTextColor(myContext.getResources().getColor(R.color.transparent_black));
                break;
            case "2":
                myReachedIMG.setVisibility(View.INVISIBLE);
                myDrivingIMG.setVisibility(View.VISIBLE);
                myDropIMG.setVisibility(View.INVISIBLE);
                myEstimateIMG.setVisibility(View.GONE);
                myReachedTXT.setTextColor(myContext.getResources().getColor(R.color.dark_grey));
                myDrivingTXT.setTextColor(myContext.getResources().getColor(R.color.chauffeur_btn_color));
                myDropTXT.setTextColor(myContext.getResources().getColor(R.color.dark_grey));
                myEstimateTXT.setTextColor(myContext.getResources().getColor(R.color.transparent_black));
                break;
            case "3":
                myReachedIMG.setVisibility(View.INVISIBLE);
                myDrivingIMG.setVisibility(View.INVISIBLE);
                myDropIMG.setVisibility(View.VISIBLE);
                myEstimateIMG.setVisibility(View.GONE);
                // The drop step collapses the driving and estimate rows completely instead of only
                // dimming them.
                myDrivingLAY.setVisibility(View.GONE);
                myEstimateLAY.setVisibility(View.GONE);
                myReachedTXT.setTextColor(myContext.getResources().getColor(R.color.dark_grey));
                myDropTXT.setTextColor(myContext.getResources().getColor(R.color.transparent_black));
                break;
            case "4":
                // "4" hides all three step images and changes no text colours.
                myReachedIMG.setVisibility(View.INVISIBLE);
                myDrivingIMG.setVisibility(View.INVISIBLE);
                myDropIMG.setVisibility(View.INVISIBLE);
                myEstimateIMG.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @param aStatus
     * @param aJobInfo
     */
    public void enableMatchedLAY(boolean aStatus, PKUReturnValues.JobInfo aJobInfo) {
        // Like enableBookingLAY, but it also shows the chauffeur card and the call controls. When
        // false it hides them without touching the booking card.
        if (aStatus) {
            myModifyCallLAY.setVisibility(View.VISIBLE);
            myChauffeurInfoLAY.setVisibility(View.VISIBLE);
            myMapBookingLAY.setVisibility(View.VISIBLE);
            myCallRPLV.setVisibility(View.VISIBLE);
            myAddressTXT.setText(aJobInfo.getAddress());
            loadGoogleImage(aJobInfo, myGoogleMapIMG);
            String aTime = "";
            String aDay = "";
            try {
                // Uses the same two-format parse as enableBookingLAY. Here there is no outer
                // catch, so a failure in the fallback parse propagates to the caller.
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "hh:mm a", "yyyy-MM-dd kk:mm:ss");
                aDay = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "EEEE", "yyyy-MM-dd kk:mm:ss");
            } catch (Exception e) {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "hh:mm a", "hh:mm a, EEE, dd MMM yyyy");
                aDay = PKUHelper.convertIntoDateFormat(aJobInfo.getFromDate(), "EEEE", "hh:mm a, EEE, dd MMM yyyy");
                e.printStackTrace();
            }
            myPickUpTimeTXT.setText(aTime + " on " + aDay);
        } else {
            myModifyCallLAY.setVisibility(View.GONE);
            myMapBookingLAY.setVisibility(View.GONE);
            myCallRPLV.setVisibility(View.GONE);
            myChauffeurInfoLAY.setVisibility(View.GONE);
        }
    }

    /**
     * Validating the tracking request: internet, GPS and pickup time
     *
     * @return
     */
    private boolean validateTrackRequest() {
        // Runs three checks in order, and the first failure shows its own message and returns
        // false: no connection, an empty stored user latitude, then a pickup time more than 30
        // minutes away.
        boolean aStatus = false;
        if (!PKUUtil.CheckInternet(myContext)) {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        } else if (myPrefs.getChauffeurUserCurrentLat().length() == 0) {
            PKUHelper.showAlertDialog("GPS not available. Please try again later", myContext);
        } else if (!checkFromTime(myPrefs.getChauffeurPickupTime())) {
            // ALERT_FAILURE comes from the implemented constant interfaces. getAlertID names the
            // layout in which the alert is placed.
            PKUHelper.showAlert(myContext, "You can track Chauffeur location 30mins\n before pickup time", ALERT_FAILURE, getAlertID());
        } else {
            aStatus = true;
        }
        return aStatus;
    }

    /**
     * @param aFromTime want to check from date
     * @return
     */
    public boolean checkFromTime(String aFromTime) {
        // Returns true when the pickup is earlier than now plus 30 minutes. At 10:00, a pickup at
        // 10:20 is before 10:30 and gives true, while a pickup at 11:00 gives false. A past pickup
        // also gives true, and text that does not parse as "yyyy-MM-dd kk:mm:ss" gives false.
        boolean aStatus = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 30);
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date aCurrentDate = calendar.getTime();
            Date aFromDate = aSimpleDateFormat.parse(aFromTime);
            if (aFromDate.before(aCurrentDate)) {
                aStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;

    }

    /**
     * To show the cancel Alert Dialog when pressing cancel BTN
     *
     * @param aContext FragmentActivity
     * @param aTitle   Get the Alert Title form calling function
     * @param aMessage Get the Alert Title form calling function
     */
    private void showCancelAlertDialog(FragmentActivity aContext, String aTitle, String aMessage) {
        // The positive button is labelled "No" and only closes the dialog; the negative "Yes"
        // opens the reason popup. Because the dialog is not cancelable, the user has to pick one.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle).setCancelable(false)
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
     * Cancellation POP up within same Fragment
     */
    private void showCancellationPopup() {
        try {
            // A new Dialog is created on every open and replaces any earlier one in
            // myFeedbackPopUp, so reasons are never added twice to the same group.
            myFeedbackPopUp = new Dialog(myContext);
            myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myFeedbackPopUp.setContentView(R.layout.popup_breakdown_cancel_feedback);
            RippleView aSubmitRV = (RippleView) myFeedbackPopUp.findViewById(R.id.popup_feedback_submit_RV);
            myCancelCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);
            // Looked up on the popup, not on the fragment view. It finds the popup's own group
            // even though the id matches the payment group's id.
            myReasonRadioGroup = (RadioGroup) myFeedbackPopUp.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            // Fills the group from the local database before the listener is attached.
            addRadioButtonDynamically(myReasonRadioGroup);

            myReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    // Scans the group's children for the checked id. The tag is cast back to
                    // String, so the id stored in addRadioButtonDynamically must be a String.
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
                    // The comment is copied before validation because
                    // validateAndSendCancelFeedback reads the stored copy, not the EditText.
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
     * Adds one RadioButton per stored reason, with its name as text and its id as tag. An empty
     * list leaves the group empty, and validation then always answers "Please select a reason".
     * RadioGroup gives an id to each child that has none, and the checked-change listener matches
     * on those ids.
     */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup) {
        ArrayList<BreakdownCancelInfo> aCommentsInfos = getCancelList();
        if (aCommentsInfos.size() > 0) {
            for (int i = 0; i < aCommentsInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(myContext, null,
                        R.attr.radioButtonStyle);
                radioButton.setText(aCommentsInfos.get(i).getBreakdownCancelName());
                radioButton.setTag(aCommentsInfos.get(i).getBreakdownCancelId());
                // setPadding takes pixels, so this is 12 px on each side whatever the screen
                // density.
                radioButton.setPadding(12, 12, 12, 12);
                radioButton.setGravity(Gravity.LEFT);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                aRadioGroup.addView(radioButton, rprms);
            }
        }
    }

    /**
     * To show the choose reason bottom sheet for choosing the reason for cancelling
     * the request
     */
    private void showChooseReasonSheet() {
        // Bottom-sheet list of the same reasons, fed by PKUBottomSheetChauffeurCancelListAdapter.
        // Tapping an item closes the sheet through onBackPressed, and a tap on the outer layout or
        // on the cancel button cancels it.
        try {
            myChooseReasonBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myChooseReasonBSheet.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myChooseReasonBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myChooseReasonBSheet.setContentView(R.layout.bottom_sheet_choose_cancel_reasons);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseReasonBSheet.findViewById(R.id.bottom_sheet_choose_cancel_reason_outside_LAY);
            myReasonLV = (ListView) myChooseReasonBSheet.findViewById(R.id.bottom_sheet_choose_cancel_reason_LV);
            RippleView aCancelRV = (RippleView) myChooseReasonBSheet.findViewById(R.id.screen_choose_cancel_reason_cancel_RV);
            myPkuCancelListAdapter = new PKUBottomSheetChauffeurCancelListAdapter(myContext, getCancelList());
            myReasonLV.setAdapter(myPkuCancelListAdapter);
            myPkuCancelListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int aPosition, View aView, String aVehicleId) {
                    myChooseReasonBSheet.onBackPressed();
                    // The tapped row's label is read into aText and nothing else is done with it
                    // here.
                    String aText = ((TextView) aView).getText().toString();
                }
            });
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myChooseReasonBSheet.cancel();
                }
            });
            RippleView.OnRippleCompleteListener aCancelListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myChooseReasonBSheet.cancel();
                }
            };

            aCancelRV.setOnRippleCompleteListener(aCancelListener);
            myChooseReasonBSheet.setCanceledOnTouchOutside(true);
            myChooseReasonBSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myChooseReasonBSheet.show();
            // The attributes are applied again after show() so that the BOTTOM gravity set in aWlp
            // takes effect on the displayed window.
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the local database on every call. The popup and the bottom sheet each get their
     * own fresh list.
     */
    private ArrayList<BreakdownCancelInfo> getCancelList() {
        return myDBHelper.getChauffeurCancelInfo();
    }

    /**
     * The popup closes only when the request is actually sent. After a validation or connection
     * message it stays open with its input intact. In "others" mode an empty comment blocks
     * sending; for any other reason the comment is optional.
     */
    private void validateAndSendCancelFeedback() {
        if (myReasonRadioGroup.getCheckedRadioButtonId() == -1) {
            PKUHelper.showAlertDialog("Please select a reason", myContext);
        } else if (isCommentMode()) {
            if (getMyCancelComments().equals("")) {
                PKUHelper.showAlertDialog("Please enter a reason", myContext);
            } else {
                if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    mysendBreakdownCancelDetailAsync = new sendBreakdownCancelDetailAsync();
                    mysendBreakdownCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            }
        } else {
            if (PKUHelper.CheckInternet(myContext)) {
                myFeedbackPopUp.dismiss();
                mysendBreakdownCancelDetailAsync = new sendBreakdownCancelDetailAsync();
                mysendBreakdownCancelDetailAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        }
    }

    /**
     * Saves the status currently on screen to preferences, then replaces the whole stack with the
     * home screen.
     */
    public void backPress() {
        myPrefs.setChauffeurStatus(getMyCurrentStatus());
        myFragmentManager.clearAllFragments();
        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
    }

    /***
     *Making a purchase BO till the user complete
     *
     * @param aTransactionId
     */
    private PKUBOOrder createOrderLocal(String aTransactionId, String aAmount) {
        // Builds the order record passed to PKUHelper.makePurchaseBO. Currency is always "INR",
        // shipping and tax are "0.0", and the method text follows myPaymentStatusId. The discount
        // comes from preferences, or "0.0" when none is stored.
        PKUBOOrder aPkuBoOrder = new PKUBOOrder();
        try {
            aPkuBoOrder.setOrderId(aTransactionId);
            aPkuBoOrder.setOrderTotal(aAmount);
            aPkuBoOrder.setRevenueFromCart(aAmount);
            aPkuBoOrder.setCurrencyOfPurchase("INR");
            aPkuBoOrder.setStatus("Making Payment");
            if (getPaymentStatusId().equals("8")) {
                aPkuBoOrder.setMethodOfPayment("Payment made by cash");
            } else {
                aPkuBoOrder.setMethodOfPayment("Payment made by online");
            }
            aPkuBoOrder.setCoupon(getPromoCode());
            aPkuBoOrder.setShippingCharge("0.0");
            aPkuBoOrder.setTax("0.0");
            if (myPrefs.getChauffeurDiscountAmt().length() > 0) {
                aPkuBoOrder.setDiscount(myPrefs.getChauffeurDiscountAmt());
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
     * Runs inside SendHashingAsyncTask.doInBackground. It fills myPaymentHash from preferences and
     * the local user record and saves it, and the task's onPostExecute later adds the server
     * hashes to that saved copy. The transaction id is "CH" plus 32 hex characters, 34 characters
     * in all.
     */
    private void storePaymentHash() {
        try {
            myPaymentHash = new PaymentHash();
            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            myPaymentHash.setTransID("CH" + generateUuid());
            myPaymentHash.setAmount(myPrefs.getChauffeurTotalFee());
            myPaymentHash.setProductInfo("Chauffeur");
            myPaymentHash.setFirstName(getUserInfo().getName());
            myPaymentHash.setEmail(getUserInfo().getEmailId());
            // SERVER_URL comes from the implemented constant interfaces. These two paths are
            // passed to PayU as the success and failure URLs.
            myPaymentHash.setSurl(SERVER_URL + "/webs/android_surl");
            myPaymentHash.setFurl(SERVER_URL + "/webs/android_furl");
            myPaymentHash.setUdf1("");
            myPaymentHash.setUdf2("");
            myPaymentHash.setUdf3("");
            myPaymentHash.setUdf4("");
            myPaymentHash.setUdf5("");
            myPaymentHash.setUserCredentials("");
            myPrefs.setChauffeurHashDetails(myPaymentHash);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String generateUuid() {
        String aUuid = "";
        try {
            // A random UUID is 36 characters with four hyphens; removing them leaves 32 hex
            // characters. On any Exception or Error the result is "".
            aUuid = UUID.randomUUID().toString().replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return aUuid;
    }

    /**
     * To create the new transaction in PAYU BIZ before making a payment
     *
     * @param aPaymentParams
     */
    private void makePaymentViaPayUBiz(PaymentHash aPaymentParams) {
        // Copies the stored fields into PaymentParams and the three server-computed hashes into
        // PayuHashes, then opens PayUBaseActivity. Request code 100 is the value onActivityResult
        // checks for.
        try {
            PayuConfig aPayuConfig = new PayuConfig();
            aPayuConfig.setEnvironment(0);

            PaymentParams aPaymentParam = new PaymentParams();
            aPaymentParam.setKey(aPaymentParams.getKey());
            aPaymentParam.setTxnId(aPaymentParams.getTransID());
            aPaymentParam.setAmount(aPaymentParams.getAmount());
            aPaymentParam.setProductInfo(aPaymentParams.getProductInfo());
            aPaymentParam.setFirstName(aPaymentParams.getFirstName());
            aPaymentParam.setEmail(aPaymentParams.getEmail());

            aPaymentParam.setSurl(aPaymentParams.getSurl());
            aPaymentParam.setFurl(aPaymentParams.getFurl());
            aPaymentParam.setUdf1(aPaymentParams.getUdf1());
            aPaymentParam.setUdf2(aPaymentParams.getUdf2());
            aPaymentParam.setUdf3(aPaymentParams.getUdf3());
            aPaymentParam.setUdf4(aPaymentParams.getUdf4());
            aPaymentParam.setUdf5(aPaymentParams.getUdf5());


            aPaymentParam.setUserCredentials(aPaymentParams.getUserCredentials());

            PayuHashes aPayUHashes = new PayuHashes();
            aPayUHashes.setPaymentHash(aPaymentParams.getPaymentHash());
            aPayUHashes.setPaymentRelatedDetailsForMobileSdkHash(aPaymentParams.getPaymentRelatedDetailsHash());
            aPayUHashes.setVasForMobileSdkHash(aPaymentParams.getVasForMobileSdkHash());

            Intent aIntent = new Intent(myContext, PayUBaseActivity.class);
            aIntent.putExtra("payuConfig", aPayuConfig);
            aIntent.putExtra("payment_params", aPaymentParam);
            aIntent.putExtra("payu_hashes", aPayUHashes);

            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(aIntent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after a successful cancellation. Because it is not cancelable, the OK handler always
     * runs: it clears the request and chauffeur ids and the progress flags, stops the polling and
     * returns to the home screen.
     */
    private void showPopupCancelAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        myPrefs.setChauffeurRequestProgress("0");
                        myPrefs.setChauffeurProgress("0");
                        myPrefs.setChauffeurRequestId("");
                        myPrefs.setChauffeurId("");
                        myPrefs.setCurrentChauffeurStatus("0");
                        stopSearchProviderProcess();
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * @param aMessage
     * @param aContext
     */
    private void showOnlinePayAlertDialog(String aMessage, FragmentActivity aContext) {
        // YES closes the dialog and starts the hashing request; CANCEL only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        callOnlinePaymentWebservice();//Making payment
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

    /**
     * Without a connection only an alert is shown, and no PaymentHash is built.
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
     * The alert appears 2000 ms after the PayU result. The arguments are copied into final locals
     * so the delayed Runnable can use them. Only code -1 (Activity.RESULT_OK) does further work;
     * code 0, for example after "Payment Failed.", just closes the alert.
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext, int aCase) {
        final FragmentActivity aContextLcl = aContext;
        final String aMessageLcl = aMessage;
        final int aCaseLcl = aCase;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(aContextLcl);
                builder.setMessage(aMessageLcl).setTitle(myContext.getResources().getString(R.string.app_name))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                switch (aCaseLcl) {
                                    case -1:
                                        // Payment succeeded
                                        paymentProcessing();
                                        // paymentProcessing runs first, so the screen and the
                                        // saved flag switch to processing even if the server
                                        // update below cannot be sent while offline.
                                        if (PKUHelper.checkInternet(myContext)) {
                                            myPrefs.setPaymentBy("Payment made by online");
                                            mysendPaymentDetailAsync = new sendPaymentDetailAsync();
                                            mysendPaymentDetailAsync.execute();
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
        }, 2000);
    }

    /**
     * Bottom sheet with a rating bar and a comment box. The bar's listener keeps myRatingBarValue
     * current, and Submit turns it into text before validation.
     */
    private void popUpFeedback() {
        try {
            myFeedbackPopUp = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myFeedbackPopUp.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aWlp.gravity = Gravity.BOTTOM;
            myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myFeedbackPopUp.setContentView(R.layout.popup_breakdown_feedback);
            RelativeLayout aBottomSheetLAY = (RelativeLayout) myFeedbackPopUp.findViewById(R.id.popup_feedback_outside_LAY);
            RippleView aSubmitRV = (RippleView) myFeedbackPopUp.findViewById(R.id.popup_feedback_submit_RV);
            RatingBar aRatingBar = (RatingBar) myFeedbackPopUp.findViewById(R.id.popup_feedback_rating_bar_RB);
            myFeedbackCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myFeedbackPopUp.cancel();
                }
            });
            aRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    myRatingBarValue = rating;
                }
            });
            RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    setMyRatings(myRatingBarValue + "");
                    validateAndSendFeedback();
                }
            };

            aSubmitRV.setOnRippleCompleteListener(aSubmitListener);
            myFeedbackPopUp.setCanceledOnTouchOutside(true);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myFeedbackPopUp.show();
            // Applied after show() so that BOTTOM gravity takes effect on the displayed window.
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the rating first, then the comment. A rating of 0, stored as "0.0", or an empty
     * comment box blocks sending and keeps the sheet open.
     */
    private void validateAndSendFeedback() {
        if (getMyRatings().equalsIgnoreCase("0.0")) {
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
        } else if (myFeedbackCommentEDT.length() == 0) {
            PKUHelper.showAlertDialog("Please enter your feedback", myContext);
        } else {
            sendFeedback();
        }
    }

    /**
     * The comment is stored before the connection check. The sheet is dismissed only when the
     * request is actually started.
     */
    private void sendFeedback() {
        try {
            setMyComments(myFeedbackCommentEDT.getText().toString());
            if (PKUHelper.CheckInternet(myContext)) {
                myFeedbackPopUp.dismiss();
                new sendFeedbackDetailAsync().execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after feedback is accepted. OK sets the progress flag to "0" and the status to "-1",
     * then loads the home screen.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        myPrefs.setChauffeurProgress("0");
                        myPrefs.setChauffeurStatus("-1");
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Switches the screen to the payment processing state
     */
    private void paymentProcessing() {
        // The saved flag makes status 6 in loadValues keep the processing look after refresh or a
        // restart, instead of offering payment again.
        myPrefs.enableMakePaymentChauffeur(true);
        myMakePaymentBTN.setVisibility(View.GONE);
        myJobCompletedPayLAY.setVisibility(View.GONE);
        myRadioGroup.setVisibility(View.GONE);
        myPromoCodeLay.setVisibility(View.GONE);
        myDiscountIMG.setVisibility(View.GONE);
        myWalletIMG.setVisibility(View.GONE);
        myPromoCodeEDT.setVisibility(View.GONE);
        myDottedVW.setVisibility(View.GONE);
        myToolBarTitleTXT.setText("Payment Processing");
        myStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing_txt));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // A later onPause unregisters the same instance again; the IllegalArgumentException
            // that follows is caught and logged there.
            myContext.unregisterReceiver(myIncomingReciever);
        }
    }

    /**
     * The status string decides which wallet call WalletAmountAsync makes. Only a missing
     * connection is checked here.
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
     * An empty code shows the promo_code_text message and sends nothing.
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
     * Each case sets its own complete set of visibilities. Within a case, later calls override
     * earlier ones, so reordering lines changes what is shown. Ids other than 1 to 12 render
     * nothing and leave myCurrentStatus unchanged.
     */
    private void loadValues(PKUReturnValues.JobInfo aJobInfo) {
        ArrayList<PKUReturnValues.JobInfo> aJobInfos = new ArrayList<PKUReturnValues.JobInfo>();
        setPromoCode(aJobInfo.getPromoCode());
        // Integer.parseInt throws NumberFormatException for a non-numeric id. getValues catches
        // it.
        int aStatusId = Integer.parseInt(aJobInfo.getStatusId());
        switch (aStatusId) {
            // Request confirmed with no chauffeur details yet: booking card, map and tracking are
            // shown, and the payment widgets are hidden.
            case 1:
                setMyCurrentStatus("1");
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.title_fragment_chauffeur_status_request_confirmed));
                setTrackingOptionVisibility(true);
                loadGoogleImage(aJobInfo, myGoogleMapIMG);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(true, aJobInfo);
                enableChDetailsLAY(true, aJobInfo);
                myWalletRV.setVisibility(View.GONE);
                myDiscountLAy.setVisibility(View.GONE);
                myCallButtonRPLV.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myTimeSpendLAY.setVisibility(View.GONE);
                myTotalHeaderTXT.setVisibility(View.GONE);
                myDottedVW.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                myLineView.setVisibility(View.GONE);
                myCallRPLV.setVisibility(View.GONE);
                myPrefs.setChauffeurRequestProgress("1");
                break;
            // Same layout as status 1 with a different title.
            case 2:
                setMyCurrentStatus("2");
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.title_fragment_chauffeur_status_provider_allocated));
                setTrackingOptionVisibility(true);
                loadGoogleImage(aJobInfo, myGoogleMapIMG);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(true, aJobInfo);
                myWalletRV.setVisibility(View.GONE);
                enableChDetailsLAY(true, aJobInfo);
                myDiscountLAy.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myTimeSpendLAY.setVisibility(View.GONE);
                myTotalHeaderTXT.setVisibility(View.GONE);
                myDottedVW.setVisibility(View.GONE);
                myLineView.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                myCallButtonRPLV.setVisibility(View.GONE);
                myCallRPLV.setVisibility(View.GONE);
                myPrefs.setChauffeurRequestProgress("1");
                break;
            // Chauffeur matched. The id, name and phone are saved to preferences here because
            // permissionGranted and the tracking screen read them from there.
            case 3:
                setMyCurrentStatus("3");
                loadGoogleImage(aJobInfo, myGoogleMapIMG);
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.chauffeur_matched_txt));
                setTrackingOptionVisibility(true);
                myStatusTXT.setText(myContext.getResources().getString(R.string.chauffeur_matched_txt));
                enableBookingLAY(false, aJobInfo);
                enableMatchedLAY(true, aJobInfo);
                enableChDetailsLAY(true, aJobInfo);
                myDiscountLAy.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myCallButtonRPLV.setVisibility(View.GONE);
                myWalletRV.setVisibility(View.GONE);
                myDottedVW.setVisibility(View.GONE);
                myTimeSpendLAY.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                myLineView.setVisibility(View.GONE);
                myCallButtonRPLV.setVisibility(View.GONE);
                myPrefs.setChauffeurId(aJobInfo.getChauffeurId());
                myTotalHeaderTXT.setVisibility(View.GONE);
                myCallRPLV.setVisibility(View.VISIBLE);
                myPrefs.setChauffeurName(aJobInfo.getChauffeurName());
                myPrefs.setChauffeurPhone(aJobInfo.getChauffeurPhone());
                setChauffeurAcceptedInScreen(aJobInfo);
                myPrefs.setChauffeurRequestProgress("1");
                break;
            // Chauffeur reached: the reached time and the price description come from
            // loadPriceDetails, and the reached step is highlighted.
            case 4:
                setMyCurrentStatus("4");
                myDiscountLAy.setVisibility(View.GONE);
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.chauffeur_reached_txt));
                setTrackingOptionVisibility(true);
                loadPriceDetails(aJobInfo);
                myStatusTXT.setText(myContext.getResources().getString(R.string.chauffeur_reached_txt));
                myTimeSpendLAY.setVisibility(View.GONE);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(false, aJobInfo);
                myWalletRV.setVisibility(View.GONE);
                enableReachedLAY(true, aJobInfo);
                myLineView.setVisibility(View.GONE);
                myDottedVW.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                myCallRPLV.setVisibility(View.VISIBLE);
                enableChDetailsLAY(true, aJobInfo);
                enableCircleLAY(true, aJobInfo);
                enableChDetailsLAY(true, aJobInfo);
                enableCircleIMG(true, REACHED_IMG);
                myCallButtonRPLV.setVisibility(View.GONE);
                myTotalHeaderTXT.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                setChauffeurAcceptedInScreen(aJobInfo);
                myPrefs.setChauffeurId(aJobInfo.getChauffeurId());
                myPrefs.setChauffeurName(aJobInfo.getChauffeurName());
                myPrefs.setChauffeurPhone(aJobInfo.getChauffeurPhone());
                myPrefs.setChauffeurRequestProgress("1");

                break;
            // Trip started: cancel, tracking, the extra fee and the modify/call row are hidden,
            // and the reached and started times come from loadTimeDetails.
            case 5:
                setMyCurrentStatus("5");
                myCancelBTN.setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                myStatusTXT.setText(myContext.getResources().getString(R.string.job_started));
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.job_started));
                myRequestConfirmTXT.setVisibility(View.GONE);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(false, aJobInfo);
                enableReachedLAY(true, aJobInfo);
                enableCircleLAY(true, aJobInfo);
                myWalletRV.setVisibility(View.GONE);
                enableChDetailsLAY(true, aJobInfo);
                loadTimeDetails(aJobInfo);
                myDottedVW.setVisibility(View.GONE);
                myDiscountLAy.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                myCallRPLV.setVisibility(View.VISIBLE);
                enableCircleIMG(true, DRIVING_IMG);
                myTimeSpendLAY.setVisibility(View.GONE);
                myModifyCallLAY.setVisibility(View.GONE);
                myTotalHeaderTXT.setVisibility(View.GONE);
                myCallButtonRPLV.setVisibility(View.VISIBLE);
                myLineView.setVisibility(View.GONE);
                myPrefs.setChauffeurId(aJobInfo.getChauffeurId());
                myPrefs.setChauffeurName(aJobInfo.getChauffeurName());
                myPrefs.setChauffeurPhone(aJobInfo.getChauffeurPhone());
                setChauffeurAcceptedInScreen(aJobInfo);
                myTotalHeaderTXT.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myExtraFeeLAY.setVisibility(View.GONE);
                myPrefs.setChauffeurRequestProgress("1");
                myModifyCallLAY.setVisibility(View.GONE);
                break;

            case 6:
                // Trip ended, with payment options shown. The charge uses getPrice, which the
                // promo and wallet tasks overwrite in the stored JSON, and it is saved as the
                // total fee that storePaymentHash and the cash fallback in sendPaymentDetailAsync
                // use.
                setMyCurrentStatus("6");

                /***
                 * Trip Ended Payment option appears
                 */
                myJobCompletedPayLAY.setVisibility(View.VISIBLE);
                myRadioGroup.setVisibility(View.VISIBLE);
                try {
                    // With a wallet amount stored, the amount and its remove image are shown;
                    // otherwise the wallet button is shown so a balance can be fetched.
                    if (!myPrefs.getChauffeurWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getChauffeurWalletAmt());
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
                myModifyCallLAY.setVisibility(View.GONE);
                myCancelBTN.setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                myMakePaymentBTN.setVisibility(View.VISIBLE);
                myStatusTXT.setText(myContext.getResources().getString(R.string.trip_ended_txt));
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.trip_ended_txt));
                myRequestConfirmTXT.setVisibility(View.GONE);
                loadTimeDetails(aJobInfo);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(false, aJobInfo);
                myCallRPLV.setVisibility(View.VISIBLE);
                myDiscountLAy.setVisibility(View.VISIBLE);
                enableReachedLAY(true, aJobInfo);
                myDottedVW.setVisibility(View.VISIBLE);
                enableCircleLAY(false, aJobInfo);
                enableChDetailsLAY(false, aJobInfo);
                setChauffeurAcceptedInScreen(aJobInfo);
                myLineView.setVisibility(View.GONE);
                myServicePriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getEstimatedPrice());
                myTotalHeaderTXT.setVisibility(View.VISIBLE);
                myCallButtonRPLV.setVisibility(View.VISIBLE);
                myTimeSpendLAY.setVisibility(View.VISIBLE);
                myModifyCallLAY.setVisibility(View.GONE);
                myTimeSpendTXT.setText(aJobInfo.getHoursTravelled() + "h");
                myTotalHoursTXT.setText(aJobInfo.getHoursTravelled() + " hours");
                // For example, once a promo response stores "450" as the price, this line shows
                // the rs_symbol string, a space and 450.
                myChargesTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getPrice());
                myPrefs.setChauffeurTotalFee(aJobInfo.getPrice());
                myCallButtonRPLV.setVisibility(View.GONE);
                myChauffeurInfoLAY.setVisibility(View.VISIBLE);
                myPrefs.setChauffeurId(aJobInfo.getChauffeurId());
                myPrefs.setChauffeurName(aJobInfo.getChauffeurName());
                myPrefs.setChauffeurPhone(aJobInfo.getChauffeurPhone());
                myPrefs.setChauffeurRequestProgress("1");

                // Shows the promo entry until a code is applied, and the remove-discount image
                // afterwards.
                if (!myPrefs.getChaPromoStatus()) {
                    myPromoCodeLay.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                } else {
                    myPromoCodeLay.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.VISIBLE);
                }

                try {
                    // A missing extra fee value throws, and the catch hides the row in the same
                    // way as an empty string.
                    if (!aJobInfo.getExtraFee().equals("")) {
                        myExtraFeeLAY.setVisibility(View.VISIBLE);
                        myExtraFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getExtraFee());
                    } else {
                        myExtraFeeLAY.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myExtraFeeLAY.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Set by paymentProcessing after a payment attempt. It overrides the payment
                // widgets shown above so the screen stays in the processing look.
                if (myPrefs.enableMakePaymentChauffeur()) {
                    myMakePaymentBTN.setVisibility(View.GONE);
                    myJobCompletedPayLAY.setVisibility(View.GONE);
                    myRadioGroup.setVisibility(View.GONE);
                    myDottedVW.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    myToolBarTitleTXT.setText("Payment Processing");
                    myStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing_txt));
                    myPromoCodeEDT.setVisibility(View.GONE);
                    myPromoCodeLay.setVisibility(View.GONE);
                }
                myModifyCallLAY.setVisibility(View.GONE);
                try {
                    // The discount line follows the JobInfo's own discount value here; statuses 7
                    // and 8 read it from preferences instead.
                    if (!aJobInfo.getDiscount().equals("")) {
                        myDiscountIMG.setVisibility(View.VISIBLE);
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + aJobInfo.getDiscount());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.GONE);
                        myDiscountPriceTXT.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // Payment being processed: nothing is payable or removable on screen. The charge
                // uses getRevisedPrice, and the request progress flag is set to "0".
                try {
                    if (!myPrefs.getChauffeurWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getChauffeurWalletAmt());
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

                myApplyCouponRV.setVisibility(View.GONE);
                setMyCurrentStatus("7");
                myCancelBTN.setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                myWalletIMG.setVisibility(View.GONE);
                myWalletRV.setVisibility(View.GONE);
                myMakePaymentBTN.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myApplyCouponRV.setVisibility(View.GONE);

                try {
                    if (!aJobInfo.getExtraFee().equals("")) {
                        myExtraFeeLAY.setVisibility(View.VISIBLE);
                        myExtraFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getExtraFee());
                    } else {
                        myExtraFeeLAY.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myExtraFeeLAY.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                myRequestConfirmTXT.setVisibility(View.GONE);
                myStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing_txt));
                loadTimeDetails(aJobInfo);
                enableMatchedLAY(false, aJobInfo);
                enableBookingLAY(false, aJobInfo);
                myCallRPLV.setVisibility(View.VISIBLE);
                myDiscountLAy.setVisibility(View.VISIBLE);
                enableReachedLAY(true, aJobInfo);
                myDottedVW.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                enableCircleLAY(false, aJobInfo);
                enableChDetailsLAY(false, aJobInfo);
                setChauffeurAcceptedInScreen(aJobInfo);
                myLineView.setVisibility(View.GONE);
                myServicePriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getEstimatedPrice());
                myTotalHeaderTXT.setVisibility(View.VISIBLE);
                myCallButtonRPLV.setVisibility(View.VISIBLE);
                myTimeSpendLAY.setVisibility(View.VISIBLE);
                myModifyCallLAY.setVisibility(View.GONE);
                myTimeSpendTXT.setText(aJobInfo.getHoursTravelled() + "h");
                myTotalHoursTXT.setText(aJobInfo.getHoursTravelled() + " hours");
                myChargesTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getRevisedPrice());
                myPrefs.setChauffeurTotalFee(aJobInfo.getRevisedPrice());
                myCallButtonRPLV.setVisibility(View.GONE);
                myChauffeurInfoLAY.setVisibility(View.VISIBLE);
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.title_fragment_chauffeur_status_processing_payment));
                myPrefs.setChauffeurRequestProgress("0");
                // The promo layout may be shown again here even though it was hidden above,
                // depending on the saved promo status.
                if (!myPrefs.getChaPromoStatus()) {
                    myPromoCodeLay.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                } else {
                    myPromoCodeLay.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.VISIBLE);
                }
                try {
                    if (!myPrefs.getChauffeurDiscountAmt().equals("")) {
                        myDiscountIMG.setVisibility(View.VISIBLE);
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + myPrefs.getChauffeurDiscountAmt());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.GONE);
                        myDiscountPriceTXT.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // The discount image is always hidden at the end, whatever the blocks above chose,
                // so an applied code cannot be removed at this stage.
                myDiscountIMG.setVisibility(View.GONE);
                myPromoCodeEDT.setVisibility(View.GONE);
                break;

            case 8:
                try {
                    if (!myPrefs.getChauffeurWalletAmt().equals("")) {
                        myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getChauffeurWalletAmt());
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

                // Same processing view as status 7, except that the discount text first reads the
                // rs_symbol string and " 0" before the preference-based block replaces it.
                setMyCurrentStatus("8");
                myCancelBTN.setVisibility(View.GONE);
                myApplyCouponRV.setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myWalletRV .setVisibility(View.GONE);
                myWalletIMG.setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                myMakePaymentBTN.setVisibility(View.GONE);
                myRequestConfirmTXT.setVisibility(View.GONE);
                loadTimeDetails(aJobInfo);
                enableMatchedLAY(false, aJobInfo);
                try {
                    if (!aJobInfo.getExtraFee().equals("")) {
                        myExtraFeeLAY.setVisibility(View.VISIBLE);
                        myExtraFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getExtraFee());
                    } else {
                        myExtraFeeLAY.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myExtraFeeLAY.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                enableBookingLAY(false, aJobInfo);
                myCallRPLV.setVisibility(View.VISIBLE);
                myDiscountLAy.setVisibility(View.VISIBLE);
                enableReachedLAY(true, aJobInfo);
                myDottedVW.setVisibility(View.GONE);
                myJobCompletedPayLAY.setVisibility(View.GONE);
                myRadioGroup.setVisibility(View.GONE);
                enableCircleLAY(false, aJobInfo);
                enableChDetailsLAY(false, aJobInfo);
                setChauffeurAcceptedInScreen(aJobInfo);
                myLineView.setVisibility(View.GONE);
                myServicePriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getEstimatedPrice());
                myDiscountPriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " 0");
                myTotalHeaderTXT.setVisibility(View.VISIBLE);
                myCallButtonRPLV.setVisibility(View.VISIBLE);
                myTimeSpendLAY.setVisibility(View.VISIBLE);
                myModifyCallLAY.setVisibility(View.GONE);
                myTimeSpendTXT.setText(aJobInfo.getHoursTravelled() + "h");
                myTotalHoursTXT.setText(aJobInfo.getHoursTravelled() + " hours");
                myChargesTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aJobInfo.getRevisedPrice());
                myPrefs.setChauffeurTotalFee(aJobInfo.getRevisedPrice());
                myCallButtonRPLV.setVisibility(View.GONE);
                myChauffeurInfoLAY.setVisibility(View.VISIBLE);
                myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.title_fragment_chauffeur_status_processing_payment));
                myStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing_txt));
                myPrefs.setChauffeurRequestProgress("0");
                if (!myPrefs.getChaPromoStatus()) {
                    myPromoCodeLay.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                } else {
                    myPromoCodeLay.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.VISIBLE);
                }
                try {
                    if (!myPrefs.getChauffeurDiscountAmt().equals("")) {
                        myDiscountIMG.setVisibility(View.VISIBLE);
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setVisibility(View.VISIBLE);
                        myDiscountPriceTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + myPrefs.getChauffeurDiscountAmt());
                    } else {
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.GONE);
                        myDiscountPriceTXT.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                myDiscountIMG.setVisibility(View.GONE);
                myPromoCodeEDT.setVisibility(View.GONE);
                break;
            case 9:
                // Job finished: the invoice screen is loaded 100 ms later on a fresh Handler,
                // after the stack is cleared, and the refresh service is stopped at once.
                setMyCurrentStatus("9");
                myCancelBTN.setVisibility(View.GONE);
                myWalletRV .setVisibility(View.GONE);
                myPromoCodeLay.setVisibility(View.GONE);
                myWalletRV .setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                setChauffeurAcceptedInScreen(aJobInfo);

                // Open the invoice screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUChaInvoiceFragment(), PKUChaInvoiceFragment.TAG, null);
                    }
                }, 100);
                stopService();
                break;
            // Status 10 only hides cancel and tracking; status 11 only records the status.
            case 10:
                setMyCurrentStatus("10");
                myCancelBTN.setVisibility(View.GONE);
                setTrackingOptionVisibility(false);
                break;
            case 11:
                setMyCurrentStatus("11");
                break;
            /***
             * Reschedule
             */
            case 12:
                // Reschedule chooses a layout from how far the job has got: no chauffeur name
                // gives the booking card, a chauffeur without a reached time gives the matched
                // card, and a reached chauffeur gives the reached layout with cancel hidden.
                setMyCurrentStatus("12");
                myDottedVW.setVisibility(View.GONE);
                myToolBarTitleTXT.setText("Reschedule");
                if (aJobInfo.getChauffeurName().equals("")) {
                    enableMatchedLAY(false, aJobInfo);
                    enableBookingLAY(true, aJobInfo);
                } else {
                    if (aJobInfo.getReachedTime().equals("")) {
                        myStatusTXT.setText(myContext.getResources().getString(R.string.chauffeur_matched_txt));
                        enableBookingLAY(false, aJobInfo);
                        enableMatchedLAY(true, aJobInfo);
                        myPrefs.setChauffeurId(aJobInfo.getChauffeurId());
                        myPrefs.setChauffeurName(aJobInfo.getChauffeurName());
                        myPrefs.setChauffeurPhone(aJobInfo.getChauffeurPhone());
                        setChauffeurAcceptedInScreen(aJobInfo);
                    } else {
                        myDiscountLAy.setVisibility(View.GONE);
                        myToolBarTitleTXT.setText(myContext.getResources().getString(R.string.title_fragment_chauffeur_status_provider_allocated));
                        myCancelBTN.setVisibility(View.GONE);
                        loadPriceDetails(aJobInfo);
                        myStatusTXT.setText(myContext.getResources().getString(R.string.chauffeur_reached_txt));
                        myTimeSpendLAY.setVisibility(View.GONE);
                        enableMatchedLAY(false, aJobInfo);
                        enableBookingLAY(false, aJobInfo);
                        enableReachedLAY(true, aJobInfo);
                        myLineView.setVisibility(View.GONE);
                        myDottedVW.setVisibility(View.GONE);
                        myJobCompletedPayLAY.setVisibility(View.GONE);
                        myRadioGroup.setVisibility(View.GONE);
                        myCallRPLV.setVisibility(View.VISIBLE);
                        enableChDetailsLAY(true, aJobInfo);
                        enableCircleLAY(true, aJobInfo);
                        enableChDetailsLAY(true, aJobInfo);
                        enableCircleIMG(true, REACHED_IMG);
                        myCallButtonRPLV.setVisibility(View.GONE);
                        myTotalHeaderTXT.setVisibility(View.GONE);
                        setChauffeurAcceptedInScreen(aJobInfo);
                    }
                }
                break;
        }
    }

    /**
     * @param aJobInfo
     */
    private void loadPriceDetails(PKUReturnValues.JobInfo aJobInfo) {
        // Reached time plus the price description. The time uses the same two-format parse as the
        // pickup time, and a failure in the fallback leaves both labels unchanged.
        try {
            String aTime = "";
            try {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getReachedTime(), "hh:mm a", "yyyy-MM-dd kk:mm:ss");
            } catch (Exception e) {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getReachedTime(), "hh:mm a", "hh:mm a, EEE, dd MMM yyyy");
                e.printStackTrace();
            }
            myReachedTXT.setText("Driver Reached at " + aTime);
            myEstimateTXT.setText(aJobInfo.getPriceDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * @param aJobInfo
     */
    private void loadTimeDetails(PKUReturnValues.JobInfo aJobInfo) {
        // Two separate try blocks, so an unreadable reached time does not stop the started-driving
        // time and price description from being set.
        try {
            String aTime = "";
            try {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getReachedTime(), "hh:mm a", "yyyy-MM-dd kk:mm:ss");
            } catch (Exception e) {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getReachedTime(), "hh:mm a", "hh:mm a, EEE, dd MMM yyyy");
                e.printStackTrace();
            }
            myReachedTXT.setText("Driver Reached at " + aTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String aTime = "";
            try {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getStartedTime(), "hh:mm a", "yyyy-MM-dd kk:mm:ss");
            } catch (Exception e) {
                aTime = PKUHelper.convertIntoDateFormat(aJobInfo.getStartedTime(), "hh:mm a", "hh:mm a, EEE, dd MMM yyyy");
                e.printStackTrace();
            }
            myDrivingTXT.setText("Started Driving at " + aTime);
            myEstimateTXT.setText(aJobInfo.getPriceDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start the Threading to check remote task Update
     */
    private void startSearchProviderProcess() {
        // The first check runs 5000 ms from now; after that the runnable reposts itself.
        myChauffeurProcessHandler.postDelayed(myBreakdownProcessTimeTask, 5000);
    }

    /**
     * Stop the Threading to to check remote task Update .
     */
    private void stopSearchProviderProcess() {
        // removeCallbacksAndMessages(null) drops every pending message on this handler, not only
        // the polling runnable.
        if (myChauffeurProcessHandler != null) {
            myChauffeurProcessHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A null JobInfo is skipped. The photo falls back to icon_guest, which is passed for both
     * image fallbacks. The number is shown with a "+91" prefix, while the raw number is what gets
     * stored.
     */
    private void setChauffeurAcceptedInScreen(PKUReturnValues.JobInfo aJobInfo) {
        if (aJobInfo != null) {
            try {
                PKUHelper.loadImageView(myContext, myChauffeurPhotoIMG, aJobInfo.getChauffeurProfileImg(), R.drawable.icon_guest, R.drawable.icon_guest);
                myChauffeurNameTXT.setText(aJobInfo.getChauffeurName());
                myChauffeurPhoneTXT.setText("+91" + aJobInfo.getChauffeurPhone());
                setMobileNo(aJobInfo.getChauffeurPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receiver which listen to local update's
     */
    public void registerReceiver() {
        // A new receiver is created on every call. The action string "BreakdownFilter" has to
        // match the action of the broadcasts sent for this screen.
        myIncomingReciever = new IncomingReciever();
        IntentFilter aIncomingcallfilter = new IntentFilter();
        aIncomingcallfilter.addAction("BreakdownFilter");
        myContext.registerReceiver(myIncomingReciever, aIncomingcallfilter);
    }

    /**
     * Re-reads the stored JSON and renders it again. The receiver calls it, and so does each promo
     * and wallet task after rewriting the stored details.
     */
    public void refresh() {
        Gson mGson = new Gson();
        PKUReturnValues.JobInfo mJobInfo = mGson.fromJson(myPrefs
                        .getChaufferDetails(),
                new TypeToken<PKUReturnValues.JobInfo>() {
                }.getType());
        loadValues(mJobInfo);
    }

    /**
     * Offline, it shows the no-internet layout with true and starts no fetch. The layout's retry
     * then goes through onRefreshLayoutClick.
     */
    private void loadTaskList() {
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", true);
        }

    }

    /**
     * Checks the connection again, passes false to the no-internet layout, then starts the fetch.
     * The fetched details are saved and rendered by AsynTaskGetTasktList.
     */
    private void getInfoFromServer() {
        if (this.checkInternet()) {
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    public String getUserId() {
        return myPrefs.getUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When CALL_PHONE was granted in system settings while the app was away, the permission
        // error layout is removed on return.
        checkPermissionGranted();

        // On first display this renders a second time after classAndWidgetInitialize already did,
        // so changes stored in between are picked up.
        getValues();
        startService();
        try {
            // onCreateView already registered a receiver on first display. Unregistering first
            // prevents two live receivers from refreshing twice per broadcast. Android throws
            // IllegalArgumentException when the receiver is not registered, which is ignored here.
            myContext.unregisterReceiver(myIncomingReciever);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
        }
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // If unregistering throws, stopService is skipped because both share one try block.
            myContext.unregisterReceiver(myIncomingReciever);
            stopService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * to load the google image
     *
     * @param aJobInfo
     * @param aLocationIMG
     */
    private void loadGoogleImage(PKUReturnValues.JobInfo aJobInfo, ImageView aLocationIMG) {
        // Latitude and longitude are parsed as doubles; an empty or non-numeric value throws and
        // is caught, leaving the image unchanged. aMapHeight is a 16:9 height, for example 9 ×
        // 1080 / 16 = 607 for a 1080-pixel-wide screen, while the map URL is requested with fixed
        // "250" by "250" sizes.
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            myContext.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            int aScreenHeight = localDisplayMetrics.heightPixels;
            int aMapHeight = (int) (9.0F * (localDisplayMetrics.widthPixels / 16.0F));
            LatLng aLatLng = new LatLng(Double.parseDouble(aJobInfo.getLatitude()), Double.parseDouble(aJobInfo.getLongitude()));
            String aUrl = PKUHelper.getStaticMap("250", "250", aLatLng);
            PKUHelper.loadBackGroundProfile(myContext, aUrl, aLocationIMG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLastUpdatedTime() {
        String aLastUpdatedTime = "";
        try {
            // Reads the last-updated time stored under the "pitkrew_notification_info" module
            // name, or "" on failure.
            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pitkrew_notification_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }

    private UserInfo getUserInfo() {
        // Local database user record; storePaymentHash takes the name and email for PayU from it.
        return myDBHelper.getUserDetail();
    }

    private int getAlertID() {
        // Layout id handed to PKUHelper.showAlert as the place where its alert is shown.
        return R.id.screen_fragment_chauffeur_status_LAY_alert;
    }

    /**
     * @return
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    /**
     * Getting the app name from Strings file
     *
     * @return APP NAME
     */
    public String getAppName() {
        String aAppName = myContext.getResources().getString(R.string.app_name);
        return aAppName;
    }

    @Override
    public void onRefreshLayoutClick() {
        // Retry refetches only when aDataCheck is empty and a connection is available.
        if (getDataCheck().equals("") && checkInternet()) {
            getInfoFromServer();
        }
    }

    public String getDataCheck() {
        return aDataCheck;
    }

    public void setDataCheck(String aDataCheck) {
        this.aDataCheck = aDataCheck;
    }

    public String getMyCancelComments() {
        return myCancelComments;
    }

    public void setMyCancelComments(String myCancelComments) {
        this.myCancelComments = myCancelComments;
    }

    private String getUserID() {
        return myDBHelper.getUserId();
    }

    @Override
    public void permissionGranted() {
        // Passes false to the permission error layout, then offers a call to the chauffeur phone
        // number that loadValues saved in preferences.
        PKUHelper.showPermissionErrorLayout(myContext,
                myContext.getResources().getString(R.string.message_permission_denied),
                R.drawable.ic_permission, false);
        PKUHelper.showCallAlert(myContext, "Do you want to call\n" + myPrefs.getChauffeurPhone(), myPrefs.getChauffeurPhone());
    }

    @Override
    public void permissionDenied() {
        // Passes true so the permission error layout is shown.
        try {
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

    public void askPermission() {
        try {
            // This fragment is the PermissionResult callback, so the user's answer arrives in
            // permissionGranted or permissionDenied.
            askCompactPermissions(new String[]{"android.permission.CALL_PHONE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkPermissionGranted() {
        boolean isGranted = false;
        try {
            // Hide the permission error layout once the call permission is granted
            if (isPermissionsGranted(myContext,
                    new String[]{"android.permission.CALL_PHONE"})) {
                // The error layout is removed only when CALL_PHONE is already granted; otherwise
                // nothing changes.
                PKUHelper.showPermissionErrorLayout(myContext,
                        myContext.getResources().getString(R.string.message_permission_denied),
                        R.drawable.ic_permission, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isGranted) {
                PKUHelper.showPermissionErrorLayout(myContext,
                        myContext.getResources().getString(R.string.message_permission_denied),
                        R.drawable.ic_permission, false);
            }
        }
    }

    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aResult) {
        Log.e(TAG, "aRequestCode" + aRequestCode);
        Log.e(TAG, "aResultCode" + aResultCode);
        Log.e(TAG, "aResult" + aResult);
        // 100 is the request code used in makePaymentViaPayUBiz. Result code 0 is
        // Activity.RESULT_CANCELED and -1 is Activity.RESULT_OK; any other code with data shows
        // nothing. The "result" extra is only logged.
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
                // No result intent is treated like a failure (case 0), so OK only closes the
                // alert.
                showOnlinePayResponseAlert("Couldn't receive response from PayUbiz", myContext, 0);
            }
        }
    }

    public String getMyRatings() {
        return myRatings;
    }

    public void setMyRatings(String myRatings) {
        this.myRatings = myRatings;
    }

    public String getMyComments() {
        return myComments;
    }

    public void setMyComments(String myComments) {
        this.myComments = myComments;
    }

    public String getPaymentStatusId() {
        return myPaymentStatusId;
    }

    public void setPaymentStatusId(String myPaymentStatusId) {
        this.myPaymentStatusId = myPaymentStatusId;
    }

    public String getMyCurrentStatus() {
        return myCurrentStatus;
    }

    public void setMyCurrentStatus(String myCurrentStatus) {
        this.myCurrentStatus = myCurrentStatus;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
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

    /***
     * Periodic connectivity check while the request is in progress
     */
    private Runnable myBreakdownProcessTimeTask = new Runnable() {
        public void run() {
            // The runnable reposts itself before checking, so it keeps running until the handler
            // is cleared. Online it passes false to the no-internet layout. Offline it clears the
            // handler, including the repost just made, and passes true, and polling stays stopped
            // until startSearchProviderProcess is called again.
            myChauffeurProcessHandler.postDelayed(this, 5000);
            if (PKUUtil.CheckInternet(myContext)) {
                PKUHelper.showErrorLayout(getActivity(),
                        "It seems you're not connected to the \ninternet!",
                        "gif_no_internet.gif", false);
            } else {
                stopSearchProviderProcess();
                PKUHelper.showErrorLayout(getActivity(),
                        "It seems you're not connected to the \ninternet!",
                        "gif_no_internet.gif", true);
            }
        }
    };

    /**
     * AsyncTask to apply the entered promo code
     */
    private class SendPromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Applies the code typed in myPromoCodeEDT. On success it stores the new price and
         * discount in the saved JobInfo, marks a promo as applied, and re-renders through refresh.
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
                    // cancel(true) interrupts the background call. After cancellation AsyncTask
                    // skips onPostExecute, so no message appears.
                    mySendPromoCodeDetailAsync.cancel(true);
                }
            });

            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The code is read on the UI thread here, since widgets must not be read from
            // doInBackground.
            myPromoCode = myPromoCodeEDT.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Sends the code, the user's stored location, the user id, the request id and the
                // fixed "3". An exception leaves myReturnValues null.
                myReturnValues = myWebservice.sendPromoCode(myPromoCode, myPrefs.getChauffeurUserCurrentLat(), myPrefs.getChauffeurUserCurrentLon(), myPrefs.getUserId(), myPrefs.getChauffeurRequestId(), "3");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();

            // A null result means the call threw or returned nothing; a generic timeout message is
            // shown.
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
                return;
            }
            // "1" is success, "0" shows the server's own message, and any other code shows the
            // generic timeout message.
            if (myReturnValues.getResponseCode().equals("1")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                String aStr = myPrefs.getChaufferDetails();

                if (!aStr.equals("")) {
                    Gson aGson = new Gson();
                    PKUReturnValues.JobInfo mJobInfo = aGson.fromJson(aStr,
                            new TypeToken<PKUReturnValues.JobInfo>() {
                            }.getType());
                    // Whatever getPromoTotalPrice returns, for example "450", replaces the price
                    // that status 6 shows as the charge. The discount is saved both in the JSON
                    // and in preferences.
                    mJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    mJobInfo.setDiscount(myReturnValues.getDiscountAMT());
                    myPrefs.setChauffeurDiscountAmt(myReturnValues.getDiscountAMT());
                    mJobInfo.setPromoCode(myPromoCode);
                    setPromoCode(myPromoCode);
                    Gson gson = new Gson();
                    String json = gson.toJson(mJobInfo);
                    myPrefs.putChauffeurDetails(json);

                    // The saved flag that makes the payment screens show the remove-discount image
                    // instead of the promo entry.
                    myPrefs.setChaPromoStatus(true);

                    myPromoCodeLay.setVisibility(View.GONE);
                    myPromoCodeEDT.setText("");

                }

                // Runs even when nothing was stored, and then renders from the stored details
                // unchanged.
                refresh();

            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
            }
        }
    }

    /**
     * AsyncTask to remove the applied promo code
     */
    private class RemovePromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Mirror of SendPromoCodeDetailAsync for removal. It sends the code stored in PromoCode
         * and, on success, clears the code, discount and promo flag and stores the price returned
         * by the server.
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
            // Taken from the field rather than the EditText, because the entry box is hidden or
            // cleared once a code is applied.
            myPromoCode = getPromoCode();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                myReturnValues = myWebservice.removePromoCode(myPromoCode, myPrefs.getChauffeurUserCurrentLat(), myPrefs.getChauffeurUserCurrentLon(), myPrefs.getUserId(), myPrefs.getChauffeurRequestId(), "3");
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
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
                return;
            }

            if (myReturnValues.getResponseCode().equals("1")) {
                String aStr = myPrefs.getChaufferDetails();
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                // Cleared before the stored-details check, so the field is "" even when no details
                // were saved.
                setPromoCode("");
                if (!aStr.equals("")) {
                    Gson aGson = new Gson();
                    PKUReturnValues.JobInfo mJobInfo = aGson.fromJson(aStr,
                            new TypeToken<PKUReturnValues.JobInfo>() {
                            }.getType());
                    mJobInfo.setPromoCode("");
                    mJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    mJobInfo.setDiscount("");
                    myPrefs.setChauffeurDiscountAmt("");
                    Gson gson = new Gson();
                    String json = gson.toJson(mJobInfo);
                    myPrefs.putChauffeurDetails(json);
                    myPrefs.setChaPromoStatus(false);
                    myPromoCodeLay.setVisibility(View.VISIBLE);
                }


                refresh();

            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
            }
        }
    }


    /**
     * AsyncTask to fetch, use or remove the wallet amount
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void, Void> {

        /**
         * One task class for three wallet calls. myStatus chooses the call in doInBackground and
         * the follow-up in onPostExecute.
         */
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myStatus = "";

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

                // A status other than the three listed makes no call and leaves myReturnValues
                // null.
                switch (myStatus) {

                    case "WALLET_AMOUNT":
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        // Uses the amount entered in the wallet alert, the user id, the request id
                        // and the fixed "3".
                        myReturnValues = myWebservice.useWallet(getWalletAmount(), myPrefs.getUserId(), myPrefs.getChauffeurRequestId(), "3");
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        myReturnValues = myWebservice.removeWallet(myPrefs.getChauffeurWalletAmt(), myPrefs.getUserId(), myPrefs.getChauffeurRequestId(), "3");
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

            if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus) {
                    case "WALLET_AMOUNT":
                        PKMWalletAlert aWalletAlert = new PKMWalletAlert();
                        // The alert receives the balance. OK with a non-empty amount saves it and
                        // starts a new "ADD_WALLET_AMOUNT" task, which replaces
                        // myWalletAmountAsync; an empty amount, Cancel and Later do nothing.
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
                        String aStr = myPrefs.getChaufferDetails();

                        if (!aStr.equals("")) {
                            Gson aGson = new Gson();
                            PKUReturnValues.JobInfo mJobInfo = aGson.fromJson(aStr,
                                    new TypeToken<PKUReturnValues.JobInfo>() {
                                    }.getType());
                            // The returned price replaces the JobInfo price, and the returned
                            // wallet value is saved for status 6 to display.
                            mJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(mJobInfo);
                            myPrefs.putChauffeurDetails(json);
                            myPrefs.setChauffeurWalletAmt(myReturnValues.getWallet());
                        }

                        refresh();


                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aStr1 = myPrefs.getChaufferDetails();

                        if (!aStr1.equals("")) {
                            Gson aGson = new Gson();
                            PKUReturnValues.JobInfo mJobInfo = aGson.fromJson(aStr1,
                                    new TypeToken<PKUReturnValues.JobInfo>() {
                                    }.getType());
                            // The returned price replaces the JobInfo price, and the saved wallet
                            // amount is cleared so status 6 shows the wallet button again.
                            mJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(mJobInfo);
                            myPrefs.putChauffeurDetails(json);
                            myPrefs.setChauffeurWalletAmt("");
                        }

                        refresh();

                        break;
                }


            } else if (myReturnValues.getResponseCode().equals("0")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
            }
        }
    }

    /**
     * Reports the payment to the server, using the cash or online status and the transaction id in
     * myPaymentHash. Its own myDialog hides the fragment's shared progress dialog.
     */
    private class sendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private ProgressLoading myDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Records the purchase before the request is sent. It uses the saved hash details when
            // any exist, and otherwise a new "CH" transaction id with the saved total fee.
            if (myPrefs.getChauffeurHashDetails() != null) {
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getChauffeurHashDetails().getTransID(), myPrefs.getChauffeurHashDetails().getAmount()),
                        myPrefs.getBOChauffeurProductInfo(),
                        true,
                        PKUBranoZaSingletonCart.getInstance().getCartBO()
                );
            } else {
                PKUHelper.makePurchaseBO(createOrderLocal("CH" + generateUuid(), myPrefs.getChauffeurTotalFee()),
                        myPrefs.getBOChauffeurProductInfo(),
                        true,
                        PKUBranoZaSingletonCart.getInstance().getCartBO()
                );
            }

            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mysendPaymentDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // myPaymentHash must already be set by the cash branch or by storePaymentHash;
                // otherwise this throws, the exception is logged, and the null result shows the
                // timeout message.
                myReturnValues = myWebservice.sendChauffeurPaymentDetails(myPrefs.getChauffeurRequestId(), getPaymentStatusId(), myPaymentHash.getTransID());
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
                PKUHelper.showAlertDialog
                        ("It sounds that this request is taking more time than expected.\n" +
                                "Sorry, the server has given up. Please try again", myContext);
                return;
            }
            if (myReturnValues.getResponseCode().equals("1")) {

                // Success switches to the processing look and saves the flag that keeps it after a
                // refresh.
                paymentProcessing();

            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Sends the rating and comment for the request and chauffeur saved in preferences. Its dialog
     * has no cancel listener.
     */
    private class sendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private ProgressLoading myDialog;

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
                // The user id comes from the local database here, not from preferences.
                myReturnValues = myWebservice.sendChauffeurFeedbackDetails(myPrefs.getChauffeurRequestId(), myPrefs.getChauffeurId(), getUserID(), getMyRatings(), getMyComments());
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
                // Success ends the request on this device through showPopupAlert, which resets the
                // progress flag and status and goes home.
                showPopupAlert(myContext,
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Sends the chosen reason id and the comment for the current request. Success stops polling,
     * removes the product from the cart record and shows the closing alert.
     */
    private class sendBreakdownCancelDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private ProgressLoading myDialog;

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
                myReturnValues = myWebservice.sendChauffeurCancelFeedbackDetails(myPrefs.getChauffeurRequestId(), getCommentId(), getMyCancelComments());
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
                stopSearchProviderProcess();
                PKUHelper.removeProductFromCartBO(myPrefs.getBOChauffeurProductInfo(), PKUBranoZaSingletonCart.getInstance().getCartBO());

                showPopupCancelAlert(myContext,
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.breakdown_cancel_feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    /**
     * Builds and saves the payment data, asks the server for the PayU hashes, merges them into the
     * saved copy and launches PayU. The merged copy is what sendPaymentDetailAsync later uses for
     * the transaction id and amount.
     */
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (myDialog != null)
                myDialog.dismiss();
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
                // Must run before sendHashPaymentDetails because that call reads the key,
                // transaction id and amount from the myPaymentHash built here.
                storePaymentHash();
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(),
                        myPaymentHash.getTransID(),
                        myPaymentHash.getAmount(),
                        myPaymentHash.getProductInfo(),
                        myPaymentHash.getFirstName(),
                        myPaymentHash.getEmail(),
                        myPaymentHash.getUserCredentials(),
                        myPrefs.getChauffeurRequestId(), "3");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (myDialog != null)
                myDialog.dismiss();
            if (myReturnValues.getResponseCode().equals("1")) {
                try {
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    // The saved copy is updated, not myPaymentHash, so the hashes survive in
                    // preferences for the PayU launch and for the purchase record below.
                    PaymentHash aPaymentHash = myPrefs.getChauffeurHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setChauffeurHashDetails(aPaymentHash);
                    makePaymentViaPayUBiz(aPaymentHash);

                    // The purchase is recorded with false here, whereas sendPaymentDetailAsync
                    // passes true after the payment completes.
                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getChauffeurHashDetails().getTransID(), myPrefs.getChauffeurHashDetails().getAmount()),
                            myPrefs.getBOChauffeurProductInfo(),
                            false,
                            PKUBranoZaSingletonCart.getInstance().getCartBO()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }


    /**
     * AsynTask to get Task list from webservice
     */
    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        /**
         * Fetches the request details from the server by the stored request id, saves them as JSON
         * when the code is "1", then renders them. A network failure leaves myResponseCode null,
         * and the resulting exception in onPostExecute is caught and logged.
         */
        String myResponseCode;
        String myResponseMsg;
        PKUReturnValues myReturnValues;
        String myRequestId;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... voids) {

            try {
                myRequestId = mySession.getChauffeurRequestId();
                myReturnValues = myWebservices.getChauffeurRequestDetails(myRequestId);
                myResponseCode = myReturnValues.getResponseCode();

                if (myResponseCode.equals("1")) {
                    Gson aGson = new Gson();
                    String sJson = aGson.toJson(myReturnValues.getJobInfo());
                    // Saved before rendering so that later refresh calls, which read preferences,
                    // see the same details.
                    mySession.putChauffeurDetails(sJson);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Logs the Long result, which doInBackground always returns as null.
            Log.d("SPLASH", "Completed" + result);
            try {
                if (myResponseCode.equals("1")) {
                    loadValues(myReturnValues.getJobInfo());
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Receiver that refreshes the screen when chauffeur details are updated
     */
    private final class IncomingReciever extends BroadcastReceiver {
        /**
         * Runs on the main thread, as registerReceiver was given no handler, so refresh can update
         * views directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

}
