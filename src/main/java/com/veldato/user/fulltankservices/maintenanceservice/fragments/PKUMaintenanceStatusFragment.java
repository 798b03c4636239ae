/*
 * Shows the live state of the user's current vehicle maintenance booking and walks the user
 * through cancel, modify, call, coupon, wallet, payment and feedback steps. With no arguments it
 * starts PKUMaintenanceService and registers a receiver for the "Maintenance_filter" broadcast. On
 * each broadcast, refresh re-reads the booking JSON stored in PKUPreference; the mechanic assign
 * type picks a four-step or six-step track, and the status id decides which sections, buttons and
 * titles are visible. With a "GSON_ARRAYLIST" argument it instead renders one finished booking
 * read-only, never starting the service or registering the receiver. Network actions each run in
 * their own AsyncTask sharing one progress dialog field, and several write their results back into
 * preferences and call refresh so the screen redraws from stored state.
 */
package com.veldato.user.fulltankservices.maintenanceservice.fragments;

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
import android.webkit.WebView;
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
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.maintenanceservice.service.PKUMaintenanceService;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKUMaintenanceStatusBackPress;
import com.veldato.user.listeners.PKURefreshListener;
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
 * Back navigation arrives through backPress from the PKUMaintenanceStatusBackPress base,
 * call-permission results arrive through the PermissionResult callbacks, and the implemented
 * constant interfaces supply values such as SERVER_URL, which storePaymentHash uses to build the
 * payment success and failure URLs.
 */
public class PKUMaintenanceStatusFragment extends PKUMaintenanceStatusBackPress implements PermissionResult,PKUCommonValues, PKURefreshListener,PKUWebserviceValues,PKUConstantValues {
    /**
     * Used as the log tag when the payment result is logged in onActivityResult, and as the
     * fragment tag other screens can use to find this fragment.
     */
    public static String TAG = PKUMaintenanceStatusFragment.class.getSimpleName().toString();
    private FragmentActivity myContext;
    /**
     * Section containers that the status handlers show and hide: header, provider allocating,
     * two-button row, job completed, job completed payment choice, provider work status and coupon
     * entry.
     */
    private LinearLayout myHeaderLAY, myProviderAllocatingLAY, myTwoButtonLAY,myHeaderServiceEstLAY,myHeaderHowManySubscriptionLAY,myInvoiceLAY,
            myJobCompletedLAY,myJobCompletedPaymentLAY,myProviderWorkStatusLAY,myApplyCouponLAY;
    private TextView myToolbarStatusTXT, myHeaderRequestedTimeTXT, myHeaderCarNameTXT, myHeaderCarNumber, myPickUpAddressTXT, myEstimateCostTXT,
            myStatusAddressTXT, myStatusDescriptionTXT, myPickUpDateTXT, myServiceTypeTXT, myCarwashPersonMatchedTXT,mySubscriptionHowManyWashesTXT,mySubscriptionCostTXT,mySubscriptionYearTXT,
            myCarwashPersonReachedTXT, myCarwashWorkCompletedTXT, myCarwashWorkInProgressTXT, myProviderNumberTXT, myProviderNameTXT, myStatusPickDate,myPaymentMadeTXT,myJobCompletedDiscountTXT,
            myJobCompletedAmountTXT,myJobCompletedCashPayTXT,myJobCompletedOnlinePayTXT,myFeedbackTXT,myInvoiCeDisTXT,myInvoiceAmtTXT,myEstCostTXT,myDiscountHedTXT,
            myInvoiceNumberTXT,myInvoiceProviderNameTXT,myWashCompletedTXT,myInvoiceCarNameTXT,myInvoiceCarNumberTXT,myInvoiceDateTXT,myCarwashSixWorkInProgressTXT,myFeedbackTitleTXT,
            myCleanerMatchedTXT,myCarPickedTXT,myCarReachedGarageTXT,myDropInitiatedTXT,myDropAcceptedTXT,myWalletHedTXT,myWalletTXT;
    /**
     * Root content layout; setViews hides it when an accepting type is already stored, and refresh
     * makes it visible again once a stored booking is parsed.
     */
    private RelativeLayout myScreenLAY;
    private ImageView myHeaderCarIMG, myPickUpAddressIMG, myInvoiceCarIMG,myWashCompletedIMG,myCostIMG,myWalletIMG,myDiscountIMG,myRoundStatusIMG,myRoundSixStatusIMG;
    private RippleView myCancelBTN, myModifyButtonRV, myCloseRV, myCallNowRV, myDoubleCallRV,myPayNowRV,myApplyCouponRV,
            myDoubleModifyRV,myFeedbackSubmitRV,myWalletRV,myReviseEstimateRV;
    private RelativeLayout myBTNLAY,myFourStatusLAY,mySixStatusLAY,myFeedbackLAY;
    /**
     * Shared preference store that carries the whole booking state between this fragment, the
     * background service and the broadcasts, so every redraw reads from here rather than from
     * fields.
     */
    private PKUPreference myPrefs;
    /**
     * myDialog is replaced by each AsyncTask's onPreExecute after the previous one is dismissed,
     * so only the latest task's spinner is referenced; onDestroy dismisses both dialogs.
     */
    private ProgressLoading myGpsTouchDialog,myDialog;
    private GpsTracker myGpsTracker;
    private RMFragmentManager myFragmentManager;
    private CircularImageView myProviderPhotoIMG,myInvoiceProviderIMG;
    private EditText myPromoCodeEDT,myFeedbackCommentEDT,myCancelCommentEDT;
    private RadioGroup myReasonRadioGroup,myFeedbackRadioGRP;
    /**
     * Created anew on every registerReceiver call and unregistered in onPause and when the
     * fragment is hidden.
     */
    private IncomingDetailReciever myIncomingReceiver;
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * Holds the cancellation dialog built by showCancellationPopup so
     * validateAndSendCancelFeedback can dismiss it before sending.
     */
    private Dialog myFeedbackPopUp;
    private PKUDBHelper myDBHelper;
    private TextView myRoundSixStatusTXT,myRoundStatusTXT,myINWalHedTXT,myINWalTXT,myINVDisHedTXT;
    private RatingBar myInvoiceRatingBar;
    private ScrollView myScrollView;
    /**
     * Tag of the checked cancellation reason radio button, which is the reason id read from the
     * local database; SendMaintenanceCancelDetailAsync sends it to the server.
     */
    String CommentId = "";
    
    
    
    //Payment
    private SendHashingAsyncTask mySendHashingAsyncTask;
    /**
     * Filled by storePaymentHash for online payment, or replaced by a PaymentHash with an empty
     * TransID on the cash path; SendPaymentDetailAsync sends its TransID.
     */
    private PaymentHash myPaymentHash;
    private SendPaymentDetailAsync myPaymentDetailAsync;
    /**
     * Stays null until setPayByCash or setPayByOnline runs; showJobCompletedLAY calls setPayByCash
     * when no payment type id is set, so the payment screen opens with cash preselected.
     */
    private PAYMENT_MODE myPaymentMode;
    /**
     * The two values correspond to payment type id "2" for cash and "1" for online, as set
     * together in setPayByCash and setPayByOnline.
     */
    private enum PAYMENT_MODE {
        CASH,
        ONLINE;
    }
    /**
     * True when the checked cancellation reason's text equals "others", ignoring case; in that
     * mode a typed comment becomes mandatory before cancelling.
     */
    boolean CommentMode = false;
    /**
     * Written from the booking in loadSixStatusValues and by the promo tasks; getPromoCode reads
     * the code from preferences rather than from this field.
     */
    String PromoCode = "";
    /**
     * Amount the user entered in the wallet dialog; the ADD_WALLET_AMOUNT request sends it.
     */
    String WalletAmount = "";
    /**
     * True when the fragment was opened with arguments from the bookings list; onResume then skips
     * registering the receiver and starting the service.
     */
    private boolean isFromMyBookings = false;
    private boolean myExtraServiceBoolean = false;
    private PKUReturnValues.Booking myTaskInfo;
    /**
     * Payment type id is "2" for cash and "1" for online, or the booking's own type once the
     * invoice is shown; accepting type holds the mechanic assign type from the latest refresh and
     * is sent with the payment details.
     */
    private String myPaymentTypeId = "",myAcceptingType="";
    private SendPromoCodeDetailAsync mySendPromoCodeDetailAsync;
    private RemovePromoCodeDetailAsync myRemovePromoCodeDetailAsync;
    private WalletAmountAsync myWalletAmountAsync;
    private SendMaintenanceCancelDetailAsync myMaintenanceCancelDetailAsync;
    private SendFeedbackDetailAsync mySendFeedbackDetailAsync;
    /**
     * Rating is kept as the float's string form, for example 4 stars become "4.0"; isAcceptStr is
     * "1" after confirming the extra service and "0" after dismissing it, and
     * AsynTaskForExtraService sends it.
     */
    private String myCancelComments = "",myFeedbackComment = "",myRatings = "",isAcceptStr = "";
    private AsynTaskForExtraService myAsynTaskForExtraService;

    public PKUMaintenanceStatusFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, then finds widgets, attaches listeners and applies the arguments in
     * that order, because listeners and bundle handling use the found views; any failure is
     * printed and the possibly partly wired view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_fragment_maintenance_booking_status,
                container, false);
        try {
            classAndWidgetInitialise(rootView);
            createListeners();
            setListeners();
            getBundleValue();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return rootView;
    }

    /**
     * Creates the helpers bound to the host activity, finds the header and status widgets, and
     * wires the estimate icon; the three section initializers are called outside this try so a
     * failed lookup here does not stop them.
     */
    private void classAndWidgetInitialise(View aRootView) {
        try {
            myContext = getActivity();
            // Dismisses a loading dialog left over from an earlier view creation before a new one
            // replaces the reference.
            if(myGpsTouchDialog != null){
                myGpsTouchDialog.dismiss();
            }
            myGpsTouchDialog = new ProgressLoading(myContext);
            myGpsTouchDialog.setCancellable(false);
            myGpsTracker = new GpsTracker(myContext);
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Taps on the no-internet screen are reported to onRefreshLayoutClick, which has an
            // empty body.
            myNoInternetConnection.setTapListener(this);
            myDBHelper = new PKUDBHelper(myContext);


            myScreenLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_screen_LAY);
            myCloseRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_back_BTN_RV);
            myServiceTypeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_service_type_TXT);
            myHeaderRequestedTimeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_service_time_TXT);
            myHeaderCarIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_car_image_IMG);
            myHeaderCarNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_car_name_TXT);
            myHeaderCarNumber = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_car_number_TXT);
            myEstimateCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_cost_TXT);
            myCostIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_service_estimate_IMG);
            // The estimate info icon is shown only while preferences report scheduled maintenance
            // in progress.
            if (myPrefs.isScheduledMaintenanceProgress()){
                myCostIMG.setVisibility(View.VISIBLE);
            }else {
                myCostIMG.setVisibility(View.GONE);
            }
            myStatusDescriptionTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_information_TXT);
            myPickUpDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_date_time_TXT);
            myPickUpAddressIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_address_map_IMG);
            myDiscountIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_roadside_service_discount_fee_info_IMG);
            myPickUpAddressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_address_TXT);
            myModifyButtonRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_modify_BTN_RV);
            myProviderAllocatingLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_allocating_provider_LAY);
            myTwoButtonLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_double_BTN_LAY);
            myCancelBTN = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_cancel_BTN_RV);
            myFourStatusLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_four_status_address_LAY);
            mySixStatusLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_six_status_address_LAY);
            myHeaderServiceEstLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_status_service_estimate_LAY);
            myHeaderHowManySubscriptionLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_status_howmany_subscription_LAY);
            myProviderPhotoIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_provider_IMG);
            myProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_provider_name_TXT);
            myProviderNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_provider_number_TXT);
            myStatusPickDate = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_provider_pickup_date_time_TXT);
            myWalletRV = (RippleView) aRootView.findViewById(R.id.layout_inflate_job_completed_RB_wallet);
            myStatusAddressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_provider_status_address_TXT);
            mySubscriptionCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_howmany_cost_TXT);
            mySubscriptionYearTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_subscription_TXT);
            mySubscriptionHowManyWashesTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_washes_TXT);
            myHeaderLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_header_contents_LAY);
            myScrollView = (ScrollView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_scroll_VW);
            myToolbarStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_toolbar_title);
            myWalletHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TXT);
            myDiscountHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_label_TXT);
            myINVDisHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_label_TX);
            myINWalTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TX);
            myINWalHedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_cost_wallet_info_label_TX);
            myInvoiCeDisTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_TX);
            myWalletTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_TXT);
            myWalletIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_roadside_service_wallet_fee_info_IMG);
            myBTNLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_BTN_LAY);
            // Tapping the estimate icon parses the stored booking, takes its pricing URL and opens
            // PKUMaintenanceWebviewFragment with it under the key "pricing_url"; when no booking
            // is stored nothing happens, and a parse error is only printed.
            myCostIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        String aDetailStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance details from SharedPreferences
                        if (aDetailStr.length() > 0) {
                            PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                            }.getType());
                            String aPricingUrl = aMaintenanceJobInfo.getPricingUrl();
                            Bundle aBundle = new Bundle();
                            aBundle.putString("pricing_url",aPricingUrl);
                            myFragmentManager.updateContent(new PKUMaintenanceWebviewFragment(), PKUMaintenanceWebviewFragment.TAG, aBundle);

                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        initializeWorkStatusWidgets(aRootView);
        initializeJobCompletedWidgets(aRootView);
        initializeInvoiceWidgets(aRootView);

    }
    /**
     * Finds the widgets of both progress tracks, the four-step one with its round image and labels
     * and the six-step one with its own image and labels, plus the call, double-call,
     * double-modify, pay and revise-estimate buttons.
     */
    private void initializeWorkStatusWidgets(View aRootView){
        try{
            myProviderWorkStatusLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_work_status_LAY);
            myRoundStatusIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_round_IMG);
            myRoundSixStatusIMG =(ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_six_status_round_IMG);
            myRoundStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_label_TXT);
            myRoundSixStatusTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_six_status_label_TXT);
            myCarwashPersonMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_person_matched_label_TXT);
            myCarwashPersonReachedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_person_reached_label_TXT);
            myCarwashWorkCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_person_work_completed_label_TXT);
            myCleanerMatchedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_cleaner_matched_label_TXT);
            myCarPickedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_car_picked_label_TXT);
            myCarReachedGarageTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_car_reached_garage_label_TXT);
            myDropInitiatedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_drop_initiated_label_TXT);
            myDropAcceptedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_drop_accepted_label_TXT);
            myCarwashWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_work_in_progress_label_TXT);
            myCarwashSixWorkInProgressTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_six_work_in_progress_label_TXT);
            myCallNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_call_now_BTN_RV);
            myDoubleCallRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_call_BTN_RV);
            myDoubleModifyRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_modify_BTN_RV);
            myPayNowRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_pay_now_BTN_RV);
            myReviseEstimateRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_confirm_revise_estimate_BTN_RV);



        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Finds the job-completed section: discount and total rows, cash and online choices, and the
     * coupon entry with its apply button.
     */
    private void initializeJobCompletedWidgets(View aRootView){
        try {
            myJobCompletedLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_LAY);
            myJobCompletedDiscountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_discount_TXT);
            myJobCompletedAmountTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_total_TXT);
            myJobCompletedPaymentLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_payment_LAY);
            myJobCompletedCashPayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_pay_cash_TXT);
            myJobCompletedOnlinePayTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_pay_online_TXT);
            myApplyCouponLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_apply_coupon_LAY);
            myPromoCodeEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_apply_coupon_EDT);
            myApplyCouponRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_job_completed_apply_coupon_RV);


        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Finds the invoice section, including the rating bar and feedback radio group that
     * setListeners wires and the feedback comment box that the submit button reads.
     */
    private void initializeInvoiceWidgets(View aRootView){
        try {
            myInvoiceLAY = (LinearLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_LAY);
            myInvoiceDateTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_date_TXT);
            myInvoiceAmtTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_rupee_TXT);
            myInvoiceNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_number_TXT);
            myInvoiceProviderIMG = (CircularImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_provider_IMG);
            myInvoiceProviderNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_provider_name_TXT);
            myPaymentMadeTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_payment_made_TXT);
            myWashCompletedTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_wash_completed_TXT);
            myWashCompletedIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_wash_completed_IMG);
            myInvoiceRatingBar = (RatingBar) aRootView.findViewById(R.id.screen_fragment_maintenance_feedback_rating_bar_RB);
            myFeedbackRadioGRP = (RadioGroup) aRootView.findViewById(R.id.screen_fragment_maintenance_feedback_RG);
            myFeedbackSubmitRV = (RippleView) aRootView.findViewById(R.id.screen_fragment_maintenance_feedback_submit_RV);
            myFeedbackCommentEDT = (EditText) aRootView.findViewById(R.id.screen_fragment_maintenance_feedback_comments_EDT);
            myFeedbackLAY = (RelativeLayout) aRootView.findViewById(R.id.screen_fragment_maintenance_feedback_LAY);
            myEstCostTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_invoice_cost_TXT);
            myInvoiceCarNameTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_invoice_car_name_TXT);
            myInvoiceCarNumberTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_status_invoice_car_number_TXT);
            myInvoiceCarIMG = (ImageView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_car_image_IMG);
            myFeedbackTitleTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_share_feedback_TXT);
            myFeedbackTXT = (TextView) aRootView.findViewById(R.id.screen_fragment_maintenance_invoice_feedback_TXT);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attaches click handlers to the buttons found earlier; several act only when
     * PKUHelper.CheckInternet returns true, and getBundleValue later replaces the close handler in
     * history mode.
     */
    private void createListeners() {
        try {
            myCancelBTN.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Cancelling always starts with the reason popup; the request is only sent
                    // after validateAndSendCancelFeedback accepts the input.
                    showCancellationPopup();
                }
            });
            // By default closing minimizes to the home screen without ending the booking; in
            // history mode getBundleValue swaps this handler for one that only pops this fragment.
            myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    minimizeMaintenanceStatusTask();
                }
            });
            // Sets the rescheduled flag in preferences before opening
            // PKUMaintenanceRequestFragment, so that screen can read it; nothing happens when
            // CheckInternet returns false.
            myModifyButtonRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (PKUHelper.CheckInternet(myContext)) {
                        myPrefs.setMaintenanceRescheduled(true);
                        myFragmentManager.updateContent(new PKUMaintenanceRequestFragment(), PKUMaintenanceRequestFragment.TAG, null);
                    }
                }
            });
           /* CashPay Block Series*/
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
            // Both call buttons only request CALL_PHONE; the call prompt to the mechanic appears
            // from permissionGranted once the permission helper reports success.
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
            // Pay Now branches on the chosen mode: cash records "Payment made by cash", uses a
            // PaymentHash with an empty TransID and sends the payment details directly, while
            // online first asks for confirmation and then fetches payment hashes from the server.
            myPayNowRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    try {
                        if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {
                            if (PKUHelper.checkInternet(myContext)) {
                                myPrefs.setPaymentBy("Payment made by cash");
                                myPaymentHash=new PaymentHash();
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
                    }   catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same as the single modify button but first pops the last two fragments, then opens
            // the request screen with the rescheduled flag set.
            myDoubleModifyRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (PKUHelper.CheckInternet(myContext)) {
                        myPrefs.setMaintenanceRescheduled(true);
                        myFragmentManager.clearLastTwoFragment();
                        myFragmentManager.updateContent(new PKUMaintenanceRequestFragment(), PKUMaintenanceRequestFragment.TAG, null);
                    }
                }
            });

            // Feedback part popup listener
            myFeedbackSubmitRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (myFeedbackCommentEDT.getText().toString().length() > 0){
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
            // The discount icon removes the applied coupon; the wallet button first fetches the
            // balance, and the wallet icon removes an applied wallet amount.
            myDiscountIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCoupon();
                }
            });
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
     * Any arguments bundle switches the screen into history mode; the "GSON_ARRAYLIST" string is
     * parsed as a single Booking, not a list.
     */
    public void getBundleValue(){
        Bundle aBundle = getArguments();
        if (aBundle !=null){
            isFromMyBookings = true;

            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            myTaskInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
            }.getType());
            // History mode uses the fixed booking details title instead of a status-driven one.
            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_booking_details)); // setting title based on Current Status
                PKUReturnValues.Booking aMaintenanceJobInfo = myTaskInfo;
                showInvoiceScreenFromBundle(aMaintenanceJobInfo);
                // Replaces the close handler set in createListeners, so in history mode closing
                // pops only this fragment instead of clearing the stack to home.
                myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        myFragmentManager.clearLastOneFragment();
                    }
                });


        }else{
            // Live mode: the service keeps the stored booking updated and setViews draws the first
            // state from preferences before any broadcast arrives.
            isFromMyBookings = false;
            startMaintenanceService();
            setViews();
        }
    }
    /**
     * Hides every live action and progress section and fills the invoice area from the passed
     * booking alone, so nothing here depends on the stored current booking.
     */
    private void showInvoiceScreenFromBundle(PKUReturnValues.Booking aMaintenanceJobInfo){
        myCancelBTN.setVisibility(View.GONE);
        myPayNowRV.setVisibility(View.GONE);
        myModifyButtonRV.setVisibility(View.GONE);
        myTwoButtonLAY.setVisibility(View.GONE);
        mySixStatusLAY.setVisibility(View.GONE);
        myCallNowRV.setVisibility(View.GONE);
        loadHeaderDetails(false);
        showProviderAllocatingLAY(false);
        showJobCompletedLAY(false,false,aMaintenanceJobInfo);
        showBookingInfoLAY(true,aMaintenanceJobInfo);

    }

    /**
     * When the maintenance clear flag is set it pops the last three fragments and resets the flag,
     * otherwise it clears the whole stack; both paths then show the home fragment while the
     * booking itself stays active.
     */
    private void minimizeMaintenanceStatusTask() {// Minimizes the Maintenance Status window at any stage
        try {

            if (myPrefs.getMaintenanceClearBoolean()) {
                myFragmentManager.clearLastThreeFragment();
                myPrefs.putMaintenanceClearBoolean(false);
            }
            else {
                myFragmentManager.clearAllFragments();
            }
            myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * aStatus selects which of the three wallet requests WalletAmountAsync makes: "WALLET_AMOUNT"
     * reads the balance, "ADD_WALLET_AMOUNT" applies the entered amount and "REMOVE_WALLET_AMOUNT"
     * removes the applied one.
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
     * An empty code shows an alert without a request; before a request the stored discount is
     * cleared, so after a rejected code it stays empty until a later success stores the new
     * amount.
     */
    private void validateAndSendCoupon() {
        try {
            if (myPromoCodeEDT.getText().length() == 0) {
                PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.promo_code_text), myContext);
            } else if (PKUHelper.CheckInternet(myContext)) {
                myPrefs.setMaintenanceDiscount("");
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
     * Removal always sends the promo code held in preferences, which the coupon task stored on
     * success.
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
     * Fills the feedback options from the local database, then links the rating bar, the options
     * and the comment box so that a low rating reveals the options.
     */
    private void setListeners(){
        try{
            addDynamicFeedbackRadioButton(myFeedbackRadioGRP);
            myInvoiceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {
                    // The rating is truncated for the switch, so 0 to 2.9 stars show the feedback
                    // options and scroll down, for example 2.5 becomes 2; 3 stars and above hide
                    // them.
                    setMyRatings(""+rating);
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
            // Recolors every option black, then colors the checked one green and stores its text
            // as the feedback comment, so only one option appears selected.
            myFeedbackRadioGRP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
                    for (int i = 0; i < rg.getChildCount(); i++) {
                        RadioButton aRadioButton = (RadioButton) rg.getChildAt(i);
                        aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.black));
                        if (aRadioButton.getId() == checkedId) {
                            String text = (String) aRadioButton.getText();
                            setMyFeedbackComment(text);
                            aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.green_color_alert));
                        }else{
                            aRadioButton.setTextColor(ContextCompat.getColor(myContext, R.color.black));
                        }
                    }
                }
            });
            // Any edit in the comment box clears the chosen option and the stored comment, so the
            // typed text and a chosen option never both count; the submit handler then takes the
            // typed text.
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

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Acts only when a request id is stored. An empty accepting type means no mechanic has been
     * assigned yet, so the allocation view and modify button are shown; otherwise the screen is
     * hidden until refresh parses a stored booking and shows it again.
     */
    private void setViews() {
        if (myPrefs.getMaintenanceRequestId().length() > 0) {
            if (myPrefs.getMaintenanceAcceptingType().isEmpty()) {
                myModifyButtonRV.setVisibility(View.VISIBLE);
                showProviderAllocationStatus();
                myPrefs.setMaintenanceProgress(true);
            } else {
                myScreenLAY.setVisibility(View.GONE);
                refresh();
            }
        }
    }
    @Override
    public void onRefreshLayoutClick() {

    }
    /**
     * Registers on the host activity, so the receiver must be unregistered there as well, which
     * onPause and onHiddenChanged do.
     */
    public void registerReceiver() {
        myIncomingReceiver = new IncomingDetailReciever();
        IntentFilter aIncomingCallFilter = new IntentFilter();
        aIncomingCallFilter.addAction("Maintenance_filter");
        myContext.registerReceiver(myIncomingReceiver, aIncomingCallFilter);
    }

    /**
     * Ignores the intent's contents; a broadcast only triggers refresh, which reads everything
     * from preferences.
     */
    private final class IncomingDetailReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }
    /**
     * Parses the stored booking and stores its mechanic assign type, then dispatches on it: "1"
     * draws the four-step track, "2" and "3" the six-step track, and any other value only records
     * the status id. With no stored booking nothing changes.
     */
    private void refresh() {// Refreshes the current status; called often from the broadcast receiver
        String aDetailStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance service details from SharedPreferences
        if (aDetailStr.length() > 0) {
            PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
            }.getType());
            int pos = -1;
            try {
                setMyAcceptingType(aMaintenanceJobInfo.getMechAssignType());
                myPrefs.setMaintenanceAcceptingType(aMaintenanceJobInfo.getMechAssignType());

                myScreenLAY.setVisibility(View.VISIBLE);
                // For example, assign type "2" with status id "7" sets pos to 1, and
                // loadSixStatusValues then draws the job started state.
                switch (aMaintenanceJobInfo.getMechAssignType()) {
                    case "1":
                        pos = 0;
                        break;
                    case "2":
                        pos = 1;
                        break;
                    case "3":
                        pos = 2;
                }
                switch (pos){
                    case 0:
                        myPrefs.setMaintenanceProgress(true);
                        loadFourStatusValues(aMaintenanceJobInfo.getStatusId(),aMaintenanceJobInfo);
                        break;
                    case 1:
                        myPrefs.setMaintenanceProgress(true);
                        loadSixStatusValues(aMaintenanceJobInfo.getStatusId(),aMaintenanceJobInfo);
                        break;
                    case 2:
                        myPrefs.setMaintenanceProgress(true);
                        loadSixStatusValues(aMaintenanceJobInfo.getStatusId(),aMaintenanceJobInfo);
                        break;
                    default:
                        myPrefs.setCurrentMaintenanceStatus(aMaintenanceJobInfo.getStatusId());
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    public void startMaintenanceService() {
        getActivity().startService(new Intent(getActivity(), PKUMaintenanceService.class));
    }

    public void stopMaintenanceService() {
        getActivity().stopService(new Intent(getActivity(), PKUMaintenanceService.class));
    }
    /**
     * Rechecks the call permission on every resume; in live mode it also registers the receiver,
     * restarts the service and hides the payment options if payment was already received.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            checkPermissionGranted();
            if (!isFromMyBookings) {
                registerReceiver();
                startMaintenanceService();
                PaymentOptionVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The two steps are caught separately so an exception from unregistering, as in history mode
     * where no receiver was registered, does not skip stopping the service.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            myContext.unregisterReceiver(myIncomingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopMaintenanceService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops receiving status broadcasts while another fragment covers this one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            myContext.unregisterReceiver(myIncomingReceiver);
        }
    }
    /**
     * Four-step track. Status "1" and "2" show provider allocation, "3" provider allocated, "4"
     * provider arrived, "8" job completed with payment, "11" payment processing, "12" the invoice
     * and "14" hides the work status; "15" and any other id change nothing.
     */
    private void loadFourStatusValues(String aStatusId,PKUReturnValues.Booking aMaintenanceJobInfo){
        try{
            switch (aStatusId){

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
                // Cancel stays available after a provider is allocated, but modify is replaced by
                // the two-button row.
                case "3":
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated)); // setting title based on Current Status
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status4_1,aMaintenanceJobInfo,"4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);

                    break;
                case "4":
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived)); // setting title based on Current Status
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status4_3,aMaintenanceJobInfo,"4");
                    myFourStatusLAY.setVisibility(View.VISIBLE);
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);

                    break;
                // Coupon entry or discount icon depends on whether a promo is applied, and wallet
                // row or wallet button on whether a wallet amount is stored; the later
                // payment-received block must follow showJobCompletedLAY, because that call turns
                // Pay Now and the payment choice back on.
                case "8":
                    if (myPrefs.getMaintancPromoStatus()){
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    }
                    else{
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myWalletTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        }
                        else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"4");
                    myCarwashPersonMatchedTXT.setTextColor(Color.BLACK);
                    myCarwashPersonReachedTXT.setTextColor(Color.BLACK);
                    myCarwashWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashWorkCompletedTXT.setTextColor(Color.BLACK);
                    showJobCompletedLAY(true,true,aMaintenanceJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed)); // setting title based on Current Status
                    // Shows the booking price, which the promo and wallet tasks overwrite in the
                    // stored booking with the server's new total.
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenanceJobInfo.getPrice());
                    if (! myPrefs.getMaintenanceDiscount().equals("")){
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getMaintenanceDiscount());
                    }
                    else{
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                    if (myPrefs.getVMSPaymentReceivedBoolean()){
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }
                    break;
                // Payment processing: the wallet button stays hidden in both branches, and
                // showJobCompletedLAY sets the payment processing title before the job completed
                // title replaces it, so the later title is what the user sees.
                case "11":
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myWalletTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        }
                        else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myDiscountIMG.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myFourStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"4");
                    showJobCompletedLAY(true,false,aMaintenanceJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed)); // setting title based on Current Status
                    PaymentOptionVisibility();
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);


                    break;
                // Invoice state: the invoice wallet and discount rows are filled from preferences,
                // and the header is hidden because the invoice section shows the car itself.
                case "12":
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myINWalTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);

                        }
                        else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getMaintenanceDiscount().equals("")){
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getMaintenanceDiscount());
                    }else {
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
                    showJobCompletedLAY(false,false,aMaintenanceJobInfo);
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"4");
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice)); // setting title based on Current Status
                    showInvoiceLAY(true,aMaintenanceJobInfo);

                    break;
                case "14":
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"4");
                    break;
                case "15":

                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Six-step track. The status id is first mapped to a dense index, for example "1" to 0 and
     * "12" to 11, and then "14" to 12 and "15" to 13; any unlisted id leaves pos at -1 and draws
     * nothing.
     */
    private void loadSixStatusValues(String aStatusId,PKUReturnValues.Booking aMaintenanceJobInfo){
        try{
            // Keeps the booking's promo code in the field on every redraw of this track.
            setPromoCode(aMaintenanceJobInfo.getPromoCode());
            int pos = -1;
            switch (aStatusId){

                case "1":
                    pos =0;
                    break;
                case "2":
                    pos =1;
                    break;
                case "3":
                    pos =2;
                    break;
                case "4":
                    pos =3;
                    break;
                case "5":
                    pos =4;
                    break;
                case "6":
                    pos =5;
                    break;
                case "7":
                    pos =6;
                    break;
                case "8":
                    pos =7;
                    break;
                case "9":
                    pos =8;
                    break;
                case "10":
                    pos =9;
                    break;
                case "11":
                    pos =10;
                    break;
                case "12":
                    pos =11;
                    break;
                case "14":
                    pos =12;
                    break;
                case "15":
                    pos =13;
                    break;
            }
            switch (pos){
                // Index 0 arms the extra-service flag, so that the first time status "6" finds an
                // unverified extra service its dialog opens automatically.
                case 0:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    myPrefs.putExtraServiceBoolean(true);
                    break;
                case 1:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    showProviderAllocationStatus();
                    myModifyButtonRV.setVisibility(View.VISIBLE);
                    break;
                // Index 2 and 3 differ only in the title, allocated versus arrived; both keep
                // cancel available and show the first six-step image.
                case 2:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_allocated)); // setting title based on Current Status
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_1,aMaintenanceJobInfo,"6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);

                    break;
                case 3:
                    myCancelBTN.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.provider_arrived)); // setting title based on Current Status
                    showProviderAllocatingLAY(false);
                    loadHeaderDetails(true);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_1,aMaintenanceJobInfo,"6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);

                    break;
                // Index 4 (pickup initiated) removes cancel and modify and shows the call button,
                // as the car is now with the provider.
                case 4:
                    myCancelBTN.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.pickup_initiated)); // setting title based on Current Status
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_2,aMaintenanceJobInfo,"6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);

                    break;
                // Index 5 (reached garage). Besides the progress view, it checks the stored
                // booking for an extra service that is offered but not yet verified.
                case 5:
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.reached_garage)); // setting title based on Current Status
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_3,aMaintenanceJobInfo,"6");
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    // Re-reads the stored booking instead of using the parameter; when called from
                    // refresh both come from the same stored JSON.
                    String aDetailStr = myPrefs.getCurrentMaintenanceDetails();
                    if (aDetailStr.length() > 0) {
                        final PKUReturnValues.Booking aMaintenanceExtraServiceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                        }.getType());
                            String aExtraService = aMaintenanceExtraServiceJobInfo.getExtraService();
                            String aExtraVerifiedService = aMaintenanceExtraServiceJobInfo.getExtraServiceVerfied();
                            // Extra service "1" with verification "0" swaps the call button for
                            // revise estimate; the dialog opens automatically only while the flag
                            // is set, and clearing it stops every later broadcast from reopening
                            // it.
                            if (aExtraService.equals("1") && aExtraVerifiedService.equals("0")) {
                                myReviseEstimateRV.setVisibility(View.VISIBLE);
                                myCallNowRV.setVisibility(View.GONE);
                                if (myPrefs.getExtraServiceBoolean()){
                                    AlertForExtraService(aMaintenanceExtraServiceJobInfo.getPricingUrl(), aMaintenanceExtraServiceJobInfo.getMechGaragePhoneNumber());
                                    myPrefs.putExtraServiceBoolean(false);
                                }
                            }else {
                                myReviseEstimateRV.setVisibility(View.GONE);
                                myCallNowRV.setVisibility(View.VISIBLE);
                            }
                        // Set on each redraw of this status, replacing the earlier listener, so
                        // the revise button always shows the latest pricing URL and garage phone.
                        myReviseEstimateRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                            @Override
                            public void onComplete(RippleView rippleView) {
                                AlertForExtraService(aMaintenanceExtraServiceJobInfo.getPricingUrl(), aMaintenanceExtraServiceJobInfo.getMechGaragePhoneNumber());
                            }
                        });
                    }

                    break;
                // Index 6 (job started) hides coupon entry and revise estimate and shows the
                // fourth six-step image with the first four labels darkened.
                case 6:
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_started)); // setting title based on Current Status
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_4,aMaintenanceJobInfo,"6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    break;
                // Index 7 (status "8") updates the amount and discount rows without calling
                // showJobCompletedLAY, so that section keeps its current visibility; when payment
                // was received the payment controls are hidden.
                case 7:
                    if (myPrefs.getMaintancPromoStatus()){
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    }
                    else{
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myWalletTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);
                        }
                        else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.job_completed)); // setting title based on Current Status
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_4,aMaintenanceJobInfo,"6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenanceJobInfo.getPrice());
                    if (! myPrefs.getMaintenanceDiscount().equals("")){
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getMaintenanceDiscount());
                    }
                    else{
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                    if (myPrefs.getVMSPaymentReceivedBoolean()){
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }

                    break;
                // Index 8 (drop initiated) also relabels the work-in-progress step as job
                // completed and darkens the drop initiated label.
                case 8:
                    myCancelBTN.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.VISIBLE);
                    myCallNowRV.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.drop_initiated)); // setting title based on Current Status
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(true,R.drawable.image_carwash_status6_5,aMaintenanceJobInfo,"6");
                    myCleanerMatchedTXT.setTextColor(Color.BLACK);
                    myCarPickedTXT.setTextColor(Color.BLACK);
                    myCarReachedGarageTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setTextColor(Color.BLACK);
                    myCarwashSixWorkInProgressTXT.setText(myContext.getResources().getString(R.string.job_completed));
                    myDropInitiatedTXT.setTextColor(Color.BLACK);

                    break;
                // Index 9 (status "10") opens the job-completed section with the payment choice;
                // the payment-received block follows it because showJobCompletedLAY makes Pay Now
                // visible again.
                case 9:
                    // dropped
                    if (myPrefs.getMaintancPromoStatus()){
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myDiscountIMG.setVisibility(View.VISIBLE);
                    }
                    else{
                        myApplyCouponLAY.setVisibility(View.VISIBLE);
                        myDiscountIMG.setVisibility(View.GONE);
                    }
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myWalletTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);

                        }
                        else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.VISIBLE);
                            myWalletHedTXT.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCancelBTN.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"6");
                    showJobCompletedLAY(true,true,aMaintenanceJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.dropped)); // setting title based on Current Status
                    if (myPrefs.getVMSPaymentReceivedBoolean()){
                        myDiscountIMG.setVisibility(View.GONE);
                        myWalletIMG.setVisibility(View.GONE);
                        myPayNowRV.setVisibility(View.GONE);
                        myJobCompletedPaymentLAY.setVisibility(View.GONE);
                        myApplyCouponLAY.setVisibility(View.GONE);
                        myWalletRV.setVisibility(View.GONE);
                    }

                    break;
                // Index 10 (status "11") is payment processing. Here the wallet text carries the
                // rupee label, and every payment control is hidden again after showJobCompletedLAY
                // and PaymentOptionVisibility run.
                case 10:
                    myDiscountIMG.setVisibility(View.GONE);
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myWalletTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getMaintanceWalletAmt());
                            myWalletIMG.setVisibility(View.VISIBLE);
                            myWalletTXT.setVisibility(View.VISIBLE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.VISIBLE);

                        }
                        else {
                            myWalletIMG.setVisibility(View.GONE);
                            myWalletTXT.setVisibility(View.GONE);
                            myWalletRV.setVisibility(View.GONE);
                            myWalletHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myReviseEstimateRV.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    loadHeaderDetails(true);
                    showProviderAllocatingLAY(false);
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"6");
                    showJobCompletedLAY(true,false,aMaintenanceJobInfo);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing)); // setting title based on Current Status
                    PaymentOptionVisibility();
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenanceJobInfo.getPrice());
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    if (! myPrefs.getMaintenanceDiscount().equals("")){
                        myDiscountHedTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                        myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getMaintenanceDiscount());
                    }
                    else{
                        myDiscountHedTXT.setVisibility(View.GONE);
                        myJobCompletedDiscountTXT.setVisibility(View.GONE);
                    }
                    myDiscountIMG.setVisibility(View.GONE);
                    myWalletRV.setVisibility(View.GONE);
                    myWalletIMG.setVisibility(View.GONE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    break;
                // Index 11 (status "12") shows the invoice, with wallet and discount rows taken
                // from preferences.
                case 11:
                    try {
                        if (!myPrefs.getMaintanceWalletAmt().equals("")){
                            myINWalTXT.setText(myPrefs.getMaintanceWalletAmt());
                            myINWalTXT.setVisibility(View.VISIBLE);
                            myINWalHedTXT.setVisibility(View.VISIBLE);
                        }
                        else {
                            myINWalTXT.setVisibility(View.GONE);
                            myINWalHedTXT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myPrefs.getMaintenanceDiscount().equals("")){
                        myINVDisHedTXT.setVisibility(View.VISIBLE);
                        myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                        myINVDisHedTXT.setText("Discount");
                        myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getMaintenanceDiscount());
                    }else {
                        myINVDisHedTXT.setVisibility(View.GONE);
                        myInvoiCeDisTXT.setVisibility(View.GONE);
                    }
                    myCancelBTN.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                    myModifyButtonRV.setVisibility(View.GONE);
                    myTwoButtonLAY.setVisibility(View.GONE);
                    mySixStatusLAY.setVisibility(View.GONE);
                    myDiscountIMG.setVisibility(View.GONE);
                    myCallNowRV.setVisibility(View.GONE);
                    myReviseEstimateRV.setVisibility(View.GONE);
                    loadHeaderDetails(false);
                    showProviderAllocatingLAY(false);
                    showJobCompletedLAY(false,false,aMaintenanceJobInfo);
                    showInvoiceLAY(true,aMaintenanceJobInfo);

                    break;
                case 12:
                    showProviderWorkStatusLAY(false,0,aMaintenanceJobInfo,"6");

                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the extra-service pricing page in a WebView inside a dialog that back cannot close.
     * Calling the garage keeps the dialog open; confirm sets isAcceptStr to "1", dismiss sets "0"
     * and clears the auto-open flag, and each then closes this dialog and asks a yes/no question
     * before anything is sent.
     */
    private void AlertForExtraService(final String aPricingURl, final String aGaragePhone) {
        final Dialog aDlg = new Dialog(myContext);
        aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDlg.setContentView(R.layout.custom_dialog_for_extra_service);
        aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView  aPricingWV = (WebView) aDlg.findViewById(R.id.custom_dialog_for_extra_service_WV);
        RippleView aCallGarageRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_extra_service_call_now_RV);
        RippleView aDismissRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_maintenance_dismiss_RV);
        RippleView aConfirmRV = (RippleView) aDlg.findViewById(R.id.custom_dialog_for_maintenance_confirm_RV);
        aDlg.show();
        aDlg.setCancelable(false);
        Log.e("Extra service", aPricingURl);
        Log.e("Garage Phone",aGaragePhone);
        aPricingWV.loadUrl(aPricingURl);
        aCallGarageRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                PKUHelper.showCallAlert(
                        myContext,
                        myContext.getResources().getString(R.string.app_name),
                        "Do you want to call \n" + aGaragePhone,
                        aGaragePhone, getAlertID());
            }
        });aConfirmRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                isAcceptStr ="1";
                promptCallExtraServiceWebservice("Are you sure to proceed with extra service? You will be charged for it.");
                aDlg.cancel();
            }
        });aDismissRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myPrefs.putExtraServiceBoolean(false);
                isAcceptStr ="0";
                promptCallExtraServiceWebservice("Are you sure to cancel?");
                aDlg.cancel();
            }
        });
    }
    /**
     * "Yes" sends the stored accept value through AsynTaskForExtraService when online; "No" only
     * closes, and because the pricing dialog is already closed, the revise estimate button remains
     * the way back.
     */
    private void promptCallExtraServiceWebservice(final String aTitleStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setMessage(aTitleStr).setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    if (PKUHelper.checkInternet(myContext)) {
                        myAsynTaskForExtraService = new AsynTaskForExtraService();
                        myAsynTaskForExtraService.execute();
                    } else {
                        PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Allocation state: header, searching layout, allocating title and a static map of the user's
     * stored location.
     */
    private void showProviderAllocationStatus() {
        loadHeaderDetails(true);
        showProviderAllocatingLAY(true);
        myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.allocating_provider)); // setting title based on Current Status
        loadGoogleImage(myPickUpAddressIMG);

    }

    /**
     * Fills the header from preferences. It also stores the cost parts from the current booking:
     * part cost "1200" and labour "300" give the fee text "1200+300" shown after the rupee label,
     * and the stored total fee later becomes the online payment amount in storePaymentHash.
     */
    private void loadHeaderDetails(boolean isToShow){

        try {
            if(isToShow){
                if (myHeaderLAY.getVisibility() != View.VISIBLE)
                    myHeaderLAY.setVisibility(View.VISIBLE);
                myHeaderRequestedTimeTXT.setText(myPrefs.getMaintenanceRequestTime());
                myPickUpDateTXT.setText(PKUHelper.convertIntoDateFormat(myPrefs.getMaintenancePickupTime(), "hh.mm a 'on' EEEE", " hh:mm a, EEE, dd MMM yyyy"));
                myPickUpAddressTXT.setText(PKUHelper.getFormattedAddress(myPrefs.getMaintenanceRequestAddress()));
                String aDetailStr = myPrefs.getMaintenanceCurrentVehicleDetails();// Getting the current Maintenance Vehicle details from SharedPreferences
                // Gson returns null for an empty string, so without stored vehicle details the
                // next line throws, the catch prints it, and the cost values below are not
                // refreshed.
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                PKUHelper.loadImageView(myContext, myHeaderCarIMG,aVehicleInfo.getBrandModelImage(),R.drawable.icn_car_placeholder,R.drawable.icn_car_placeholder);
                myHeaderCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myHeaderCarNumber.setText(aVehicleInfo.getVehicleNumber());

                String aDetailCostStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance service details from SharedPreferences
                if (aDetailCostStr.length() > 0) {
                    PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailCostStr, new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());
                    String aServiceFee = aMaintenanceJobInfo.getPartCost()+"+"+aMaintenanceJobInfo.getLabourCost();
                    String aTotalFee = aMaintenanceJobInfo.getPrice();
                    myPrefs.setMaintenanceServiceFee(aServiceFee);
                    myPrefs.setMaintenanceLabourCost(aMaintenanceJobInfo.getLabourCost());
                    myPrefs.setMaintenancePartCost(aMaintenanceJobInfo.getPartCost());
                    myPrefs.setMaintenanceServiceTotalFee(aTotalFee);
                }
                myEstimateCostTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getMaintenanceServiceFee());

            }else{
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
     * Parses the stored latitude and longitude; empty or non-numeric values throw
     * NumberFormatException, which is caught, leaving the image unchanged. The map is requested at
     * 250 by 250.
     */
    private void loadGoogleImage(ImageView aLocationIMG) {
        try {

            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            myContext.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            int i = localDisplayMetrics.heightPixels;
            int j = (int) (9 * (localDisplayMetrics.widthPixels / 16.0F));
            LatLng aLatLng = new LatLng(Double.parseDouble(myPrefs.getMaintenanceUserCurrentLat()),
                    Double.parseDouble(myPrefs.getMaintenanceUserCurrentLon()));
            String aUrl = PKUHelper.getStaticMap("250", "250", aLatLng);
            PKUHelper.loadBackGroundProfile(myContext,aUrl, aLocationIMG);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showProviderAllocatingLAY(boolean isToShow) {
        if (isToShow) {
            myProviderAllocatingLAY.setVisibility(View.VISIBLE);
        } else {
            myProviderAllocatingLAY.setVisibility(View.GONE);
        }
    }
    /**
     * myStatusType "4" puts the image on the four-step track and any other value on the six-step
     * one. The mechanic's id, name, phone and photo are cached in preferences here, so the call
     * prompt and the feedback request can read them later.
     */
    private void showProviderWorkStatusLAY(boolean isToShow,int imageID,PKUReturnValues.Booking aMaintenanceJobInfo,String myStatusType) {
        try {

            if (isToShow) {
                if (myProviderWorkStatusLAY.getVisibility() != View.VISIBLE)
                    myProviderWorkStatusLAY.setVisibility(View.VISIBLE);
                if (myStatusType.equals("4"))
                {
                    myRoundStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext,imageID));
                }else {
                    myRoundSixStatusIMG.setImageDrawable(ContextCompat.getDrawable(myContext,imageID));
                }
                myProviderNameTXT.setText(aMaintenanceJobInfo.getMechanicName());
                myPrefs.setMaintenanceMechanicId(aMaintenanceJobInfo.getMechanicID());
                myPrefs.setMaintenanceMechanicName(aMaintenanceJobInfo.getMechanicName());
                myPrefs.setMaintenanceMechanicPhone(aMaintenanceJobInfo.getMechPhoneNumber());
                myPrefs.setMaintenanceMechanicPhoto(aMaintenanceJobInfo.getMechProfileImage());
                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aMaintenanceJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myProviderNumberTXT.setText(aMaintenanceJobInfo.getMechPhoneNumber());
                myStatusPickDate.setText(PKUHelper.convertIntoDateFormat(myPrefs.getMaintenancePickupTime(), "dd MMM, hh.mm a 'on' EEE", "hh:mm a, EEE, dd MMM yyyy"));
                // Each comma is followed by a line break, so "12 Main St, City" is shown on two
                // lines.
                myStatusAddressTXT.setText(myPrefs.getMaintenanceRequestAddress().replace(",", ",\n"));

            } else {
                myProviderWorkStatusLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * With the pay status flag the method shows the payment choice and Pay Now, preselecting cash
     * when no type id is set; without it the method sets the payment processing title and hides
     * both. Callers may overwrite the title afterwards.
     */
    private void showJobCompletedLAY(boolean isToShow,boolean isTOShowPayStatus,PKUReturnValues.Booking aMaintenanceJobInfo) {

        try {

            if (isToShow) {
                if (myJobCompletedLAY.getVisibility() != View.VISIBLE)
                    myJobCompletedLAY.setVisibility(View.VISIBLE);
                if (! myPrefs.getMaintenanceDiscount().equals("")){
                    myDiscountHedTXT.setVisibility(View.VISIBLE);
                    myJobCompletedDiscountTXT.setVisibility(View.VISIBLE);
                    myJobCompletedDiscountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + myPrefs.getMaintenanceDiscount());
                }
                else{
                    myDiscountHedTXT.setVisibility(View.GONE);
                    myJobCompletedDiscountTXT.setVisibility(View.GONE);
                }
                myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aMaintenanceJobInfo.getPrice());
                if (isTOShowPayStatus) {
                        if (getPaymentTypeId().isEmpty())
                            setPayByCash();

                    if (myJobCompletedPaymentLAY.getVisibility() != View.VISIBLE)
                        myJobCompletedPaymentLAY.setVisibility(View.VISIBLE);
                    myPayNowRV.setVisibility(View.VISIBLE);
                } else {
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing)); // setting title based on Current Status
                    myJobCompletedPaymentLAY.setVisibility(View.GONE);
                    myPayNowRV.setVisibility(View.GONE);
                }

            } else {
                myJobCompletedLAY.setVisibility(View.GONE);
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The invoice title is set only when the section first becomes visible. The payment type id
     * comes from the booking: "2" shows the cash text and "1" the online text, and any other value
     * leaves the text unchanged.
     */
    private void showInvoiceLAY(boolean isToShow,PKUReturnValues.Booking aMaintenanceJobInfo){
        try {

            if (isToShow) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                    myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice)); // setting title based on Current Status

                }
                if (aMaintenanceJobInfo.getPickUpDateTime().length() > 0)
                    myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aMaintenanceJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "hh:mm a, EEE, dd MMM yyyy"));
                setPaymentTypeId(aMaintenanceJobInfo.getPaymentType());
                myPrefs.setMaintenanceMechanicId(aMaintenanceJobInfo.getMechanicID());
                myFeedbackSubmitRV.setVisibility(View.VISIBLE);
                PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aMaintenanceJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                myInvoiceProviderNameTXT.setText(aMaintenanceJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenanceJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aMaintenanceJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aMaintenanceJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                if (getPaymentTypeId().equals("2"))
                    myPaymentMadeTXT.setText(myContext.getResources().getString(R.string.label_payment_made_cash));
                else if (getPaymentTypeId().equals("1"))
                    myPaymentMadeTXT.setText(myContext.getResources().getString(R.string.label_payment_made_online));

                String aDetailStr = myPrefs.getMaintenanceCurrentVehicleDetails();// Getting the current Maintenance Vehicle details from SharedPreferences
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG,aVehicleInfo.getBrandModelImage(),R.drawable.icn_car_placeholder,R.drawable.icn_car_placeholder);
                String aDetailCostStr ="";
                if (aDetailCostStr.length() > 0) {
                    PKUReturnValues.Booking aMaintenanceJobInfo1 = new Gson().fromJson(aDetailCostStr, new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());
                    String aServiceFee = aMaintenanceJobInfo1.getLabourCost()+"+"+aMaintenanceJobInfo1.getPartCost();
                    String aTotalFee = aMaintenanceJobInfo1.getPrice();
                    myPrefs.setMaintenanceServiceFee(aServiceFee);
                    myPrefs.setMaintenanceServiceTotalFee(aTotalFee);
                }

                // Shows the total fee that loadHeaderDetails last stored in preferences.
                myEstCostTXT.setVisibility(View.VISIBLE);
                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getMaintenanceServiceTotalFee());

            } else {
                myInvoiceLAY.setVisibility(View.GONE);
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Read-only invoice for history mode. Every value comes from the passed booking, including its
     * embedded vehicle; wallet rows stay hidden, and the action buttons and submit are removed.
     */
    private void showBookingInfoLAY(boolean isToShow,PKUReturnValues.Booking aMaintenaceJobInfo){
        try{
            if (isToShow) {
                if (myInvoiceLAY.getVisibility() != View.VISIBLE) {
                    myInvoiceLAY.setVisibility(View.VISIBLE);
                }
                try {
                    if (aMaintenaceJobInfo.getPickUpDateTime().length() > 0)
                        myInvoiceDateTXT.setText(PKUHelper.convertIntoDateFormat(aMaintenaceJobInfo.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss"));
                    PKUHelper.loadImageView(myContext, myProviderPhotoIMG, aMaintenaceJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    myINWalTXT.setVisibility(View.GONE);
                    myINWalHedTXT.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!aMaintenaceJobInfo.getDiscount().equals("")){
                    myINVDisHedTXT.setVisibility(View.VISIBLE);
                    myInvoiCeDisTXT.setVisibility(View.VISIBLE);
                    myINVDisHedTXT.setText("Discounts");
                    myInvoiCeDisTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenaceJobInfo.getDiscount());
                }else {
                    myINVDisHedTXT.setVisibility(View.GONE);
                    myInvoiCeDisTXT.setVisibility(View.GONE);
                }
                myFeedbackSubmitRV.setVisibility(View.GONE);
                myBTNLAY.setVisibility(View.GONE);
                myInvoiceProviderNameTXT.setText(aMaintenaceJobInfo.getMechanicName());
                myInvoiceAmtTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenaceJobInfo.getPrice());
                myInvoiceNumberTXT.setText(aMaintenaceJobInfo.getInvoiceNumber());
                PKUHelper.loadImageView(myContext, myInvoiceProviderIMG, aMaintenaceJobInfo.getMechProfileImage(), R.drawable.icon_guest, R.drawable.icon_guest);
                if (aMaintenaceJobInfo.getPaymentType() != null){
                    if (aMaintenaceJobInfo.getPaymentType().equals("2"))
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_cash));
                    else if (aMaintenaceJobInfo.getPaymentType().equals("1"))
                        myPaymentMadeTXT.setText(getResources().getString(R.string.label_payment_made_online));
                }


                myEstCostTXT.setText(myContext.getResources().getString(R.string.label_rupee)+aMaintenaceJobInfo.getPrice());
                AddVehicleInfo aVehicleInfo = aMaintenaceJobInfo.getMyVehicleInfo();
                myInvoiceCarNameTXT.setText(aVehicleInfo.getVehicleMake() + " " + aVehicleInfo.getVehicleModel());
                myInvoiceCarNumberTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myInvoiceCarIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                myFeedbackTitleTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));
                // Making the bar an indicator stops user input, and the rating listener, which
                // would otherwise reveal the feedback options, is never triggered by a tap.
                myInvoiceRatingBar.setIsIndicator(true);
                if (aMaintenaceJobInfo.getRating() != null) {
                    // A non-numeric rating string throws NumberFormatException; the outer catch
                    // prints it and the feedback text below is not shown.
                    float aRatingInt = Float.parseFloat(aMaintenaceJobInfo.getRating());
                    myInvoiceRatingBar.setRating(aRatingInt);
                } else {
                    myInvoiceRatingBar.setRating(0);
                }
                hideFeedbackOptions();
                myFeedbackTXT.setVisibility(View.VISIBLE);
                myFeedbackTXT.setText(aMaintenaceJobInfo.getFeedback());
            }else{
                myInvoiceLAY.setVisibility(View.GONE);
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posted to a Handler so the scroll runs after the current UI pass, once the feedback layout
     * that was just shown has been measured, letting the full scroll reach the new bottom.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                myScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
    // Complete Service
    private void setPayByCash(){
        // Selecting cash also shows the coupon entry or the discount icon depending on whether a
        // promo is applied, stores type id "2" and the CASH mode, and moves the green tick from
        // online to cash.
        try {

            if (myPrefs.getMaintancPromoStatus()){
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            }
            else{
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }
            setPaymentTypeId("2");
            setMyPaymentMode(PAYMENT_MODE.CASH);
            Drawable aCheckIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(aCheckIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext,R.color.color_tick_enable));
            Drawable aUnCheckIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(aUnCheckIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext,R.color.menu_item_grey));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setPayByOnline() {
        // Mirror of setPayByCash: type id "1", ONLINE mode, tick moved to the online option.
        try {
            if (myPrefs.getMaintancPromoStatus()) {
                myApplyCouponLAY.setVisibility(View.GONE);
                myDiscountIMG.setVisibility(View.VISIBLE);
            }
            else {
                myApplyCouponLAY.setVisibility(View.VISIBLE);
                myDiscountIMG.setVisibility(View.GONE);
            }
            setPaymentTypeId("1");
            setMyPaymentMode(PAYMENT_MODE.ONLINE);
            Drawable aUnCheckIMG = getContext().getResources().getDrawable(R.drawable.ic_check_grey);
            myJobCompletedCashPayTXT.setCompoundDrawablesWithIntrinsicBounds(aUnCheckIMG, null, null, null);
            myJobCompletedCashPayTXT.setTextColor(ContextCompat.getColor(myContext,R.color.menu_item_grey));
            Drawable aCheckIMG = getContext().getResources().getDrawable(R.drawable.icon_check);
            myJobCompletedOnlinePayTXT.setCompoundDrawablesWithIntrinsicBounds(aCheckIMG, null, null, null);
            myJobCompletedOnlinePayTXT.setTextColor(ContextCompat.getColor(myContext,R.color.color_tick_enable));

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



    // FeedbackAlert
    private void showCancellationPopup() {
        // Builds a fresh cancellation dialog each time, with one radio button per reason from the
        // local database. A selection stores the reason's tag as the comment id and turns comment
        // mode on for "others"; submit copies the typed comment before validating.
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
                @Override
                public void onCheckedChanged(RadioGroup rg, int checkedId) {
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
    private void showFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() != View.VISIBLE)
            myFeedbackLAY.setVisibility(View.VISIBLE);
    }
    private void hideFeedbackOptions() {
        if (myFeedbackLAY.getVisibility() == View.VISIBLE)
            myFeedbackLAY.setVisibility(View.GONE);
    }
    /**
     * Reasons are read from the local database, not from the server, so they must already be
     * stored before the popup opens.
     */
    private ArrayList<MaintenanceCancelInfo> getCancelList() {
        ArrayList<MaintenanceCancelInfo> dbList = myDBHelper.getMaintenanceCancelInfo();
        return dbList;
    }

    private ArrayList<CommentsInfo> getFeedbackList() {
        ArrayList<CommentsInfo> dbList = myDBHelper.getCommentsInfo();
        return dbList;
    }
    /**
     * One radio button per stored reason, with the name as text and the id as tag; an empty list
     * adds none, and validation then always stops at "Please select a reason".
     */
    public void addRadioButtonDynamically(RadioGroup aRadioGroup) {

        try {
            ArrayList<MaintenanceCancelInfo> aCommentsInfos = getCancelList();

            if (aCommentsInfos.size() > 0) {

                for (int j = 0; j < aCommentsInfos.size(); j++) {
                    // The buttons get no explicit id; RadioGroup assigns a generated one when a
                    // child without an id is added, and the check listeners rely on it when they
                    // compare ids.
                    RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(j).getaMaintenanceCancelName());
                    radioButton.setTag(aCommentsInfos.get(j).getaMaintenanceCancelId());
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
     * Same construction as the cancellation reasons but from the feedback comments table; the
     * button text becomes the feedback comment when an option is checked.
     */
    public void addDynamicFeedbackRadioButton(RadioGroup aRadioGroup) {

        try {
            ArrayList<CommentsInfo> aRoadsideFeedbackArrays = new ArrayList<>();
            ArrayList<CommentsInfo> aCommentsInfos = getFeedbackList();
            if (aCommentsInfos.size() > 0) {
                for (int j = 0; j < aCommentsInfos.size(); j++) {
                    RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                    radioButton.setText(aCommentsInfos.get(j).getComments());
                    radioButton.setTag(aCommentsInfos.get(j).getCommentsId());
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
     * Checks in order: a reason must be checked, then a typed comment is required only for
     * "others", then connectivity; the popup is dismissed just before the request so its views are
     * no longer needed.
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
                    myMaintenanceCancelDetailAsync = new SendMaintenanceCancelDetailAsync();
                    myMaintenanceCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            } else {
                if (PKUHelper.CheckInternet(myContext)) {
                    myFeedbackPopUp.dismiss();
                    myMaintenanceCancelDetailAsync = new SendMaintenanceCancelDetailAsync();
                    myMaintenanceCancelDetailAsync.execute();
                } else {
                    PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty rating or "0.0" stops with an alert. Ratings up to 2.5 need either a chosen option
     * or typed text, so "2.0" with neither is rejected, while "4.0" is sent with no comment at
     * all.
     */
    private void validateAndSendFeedback(){
        try {
            // No rating chosen yet leaves the stored rating empty
            float aRatings = getMyRatings().isEmpty() ? 0.0F : Float.parseFloat(getMyRatings().toString());
            if (getMyRatings().isEmpty() || getMyRatings().equalsIgnoreCase("0.0")) {
                PKUHelper.showAlertDialog("Please rate your experience", myContext);
            } else if (aRatings <= 2.5) {
                if (getMyFeedbackComment().length() == 0 && myFeedbackCommentEDT.length() == 0)
                    PKUHelper.showAlertDialog("Please enter your feedback", myContext);
                else {
                    sendFeedback();
                }
            }else {
                sendFeedback();
            }
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }
    }
    private void sendFeedback(){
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
     * Non-cancelable alert with a single OK button; used after cancellation or feedback succeeds,
     * once the screen has already moved to home.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {// General alert box with an OK button
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(aTitle)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Layout id that PKUHelper.showCallAlert receives with the number to dial.
     */
    private int getAlertID() {
        return R.id.screen_fragment_maintenance_status_LAY_alert;
    }

    /**
     * Cancels the promo, cancellation, feedback and extra-service tasks if they are still running,
     * then dismisses both loading dialogs so none outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mySendPromoCodeDetailAsync != null && mySendPromoCodeDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            mySendPromoCodeDetailAsync.cancel(true);
        }
        if (myMaintenanceCancelDetailAsync != null && myMaintenanceCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            myMaintenanceCancelDetailAsync.cancel(true);
        }
        if (mySendFeedbackDetailAsync != null && mySendFeedbackDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
            mySendFeedbackDetailAsync.cancel(true);
        }
        if (myAsynTaskForExtraService != null && myAsynTaskForExtraService.getStatus() == AsyncTask.Status.RUNNING) {
            myAsynTaskForExtraService.cancel(true);
        }
        if(myGpsTouchDialog != null)
            myGpsTouchDialog.dismiss();
        if(myDialog != null)
            myDialog.dismiss();

    }
    /**
     * Passes false as the error-layout flag, the flag permissionDenied sets to true, then opens
     * the call prompt for the mechanic phone cached in preferences.
     */
    @Override
    public void permissionGranted() {// Called when permission is granted by user
        PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
        showCallAlertOption();
    }
    @Override
    public void permissionDenied() {// Called when permission is denied by the user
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
        // user has checked 'never ask again'

    }
    /**
     * The result comes back through permissionGranted, permissionDenied or
     * permissionForeverDenied, so the call prompt is never opened directly from here.
     */
    public void askPermission() {
        try {
            askCompactPermissions(new String[]{"android.permission.CALL_PHONE"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When CALL_PHONE is already granted it passes false to the permission error layout, as
     * permissionGranted does, but without opening the call prompt.
     */
    public void checkPermissionGranted() {// Checks for result of permission called above
        boolean isGranted = false;

        try {
            if (isPermissionsGranted(myContext, new String[]{"android.permission.CALL_PHONE"})) {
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
     * Dials the phone cached by showProviderWorkStatusLAY, so it depends on a work status having
     * been drawn first.
     */
    private void showCallAlertOption(){
        PKUHelper.showCallAlert(myContext,
                getResources().getString(R.string.app_name), "Do you want to call\n"+myPrefs.getMaintenanceMechanicPhone(),
                myPrefs.getMaintenanceMechanicPhone(), getAlertID());
    }
    /**
     * The YES button starts the online payment flow through callOnlinePaymentWebservice; CANCEL
     * only closes the dialog.
     */
    private void showOnlinePayAlertDialog(String aMessage, FragmentActivity aContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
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
    private void callOnlinePaymentWebservice() {
        if (PKUHelper.CheckInternet(myContext)) {
            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }
    /**
     * Online payment, first step: builds the local payment record, asks the server for the
     * matching hashes and, when the response code is "1", launches the PayU payment screen; a null
     * result means the call failed and shows the timeout message.
     */
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {
        // Prompts the user to have a payment for the amount spent though Online payment mode
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(myDialog != null){
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            // Cancelling the spinner cancels the task through the field, so the field must still
            // hold this instance.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface aDialogInterface) {
                    mySendHashingAsyncTask.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Must run before the request, since the request reads the fields it fills; the
                // "2" passed last is the same value the promo and wallet requests send.
                storePaymentHash();
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(),myPaymentHash.getTransID(),myPaymentHash.getAmount(),
                        myPaymentHash.getProductInfo(),myPaymentHash.getFirstName(),myPaymentHash.getEmail(),myPaymentHash.getUserCredentials(),
                        myPrefs.getMaintenanceRequestId(),"2");
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(myDialog != null){
                myDialog.dismiss();
            }
            if(myReturnValues == null){
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }else if(myReturnValues.getResponseCode().equals("1")){
                try{
                    // Only the three hashes are taken from the server response; the transaction id
                    // and amount stay as generated locally and saved in preferences, so the SDK
                    // receives the values that were hashed.
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    PaymentHash aPaymentHash = myPrefs.getVMSHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setVMSHashDetails(aPaymentHash);

                    makePaymentViaPayUBiz(aPaymentHash);

                    // Records the order in the cart with false as the third argument;
                    // SendPaymentDetailAsync later records it with true.
                    PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getVMSHashDetails().getTransID(),myPrefs.getVMSHashDetails().getAmount()),
                            myPrefs.getBOMaintenanceProductInfo(),false,PKUBranoZaSingletonCart.getInstance().getCartBO());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * Order record for the cart: the transaction id becomes the order id, the amount is both total
     * and revenue, and shipping and tax are "0.0". If the payment mode is still null, the mode
     * comparison throws and the record is returned without coupon or discount.
     */
    private PKUBOOrder createOrderLocal(String aTxtId,String aAmount) {
        PKUBOOrder aOrder = new PKUBOOrder();
        try {
            aOrder.setOrderId(aTxtId);
            aOrder.setOrderTotal(aAmount);
            aOrder.setRevenueFromCart(aAmount);
            aOrder.setCurrencyOfPurchase("INR");
            aOrder.setStatus("Making Payment");
            if (getMyPaymentMode().equals(PAYMENT_MODE.CASH)) {
                aOrder.setMethodOfPayment("Payment made by cash");
            } else if (getMyPaymentMode().equals(PAYMENT_MODE.ONLINE)) {
                aOrder.setMethodOfPayment("Payment made by online");
            }
            aOrder.setCoupon(myPrefs.getMaintenancePromoCode());
            aOrder.setShippingCharge("0.0");
            aOrder.setTax("0.0");
            if (myPrefs.getMaintenanceDiscount().length() > 0) {
                aOrder.setDiscount(myPrefs.getMaintenanceDiscount());
            } else {
                aOrder.setDiscount("0.0");
            }
            aOrder.setShippingMethod("None");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aOrder;
    }
    /**
     * Builds the online payment record. The transaction id is "VM" followed by 32 hex characters,
     * the amount is the total fee stored by loadHeaderDetails, and the success and failure URLs
     * are built from SERVER_URL. The record is saved in preferences so result handling and
     * createOrderLocal can read it back.
     */
    private void storePaymentHash(){
        try{
             myPaymentHash = new PaymentHash();
             myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
             myPaymentHash.setTransID("VM"+generateUuid());
             myPaymentHash.setAmount(myPrefs.getMaintenanceServiceTotalFee());
             myPaymentHash.setProductInfo("Vehicle Maintenance");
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
            myPrefs.setVMSHashDetails(myPaymentHash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes the dashes from a random UUID, so "123e4567-e89b-12d3-a456-426614174000" becomes the
     * 32-character "123e4567e89b12d3a456426614174000"; on an exception or error it returns an
     * empty string.
     */
    public String generateUuid() {
        String aUuidID = "";
        try {
            UUID aUuid = UUID.randomUUID();
            aUuidID = aUuid.toString().replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return aUuidID;
    }
    /**
     * Copies the stored record into PaymentParams and the three server hashes into PayuHashes,
     * then starts PayUBaseActivity with request code 100, which onActivityResult matches.
     */
    private void makePaymentViaPayUBiz(PaymentHash aPaymentHash){
        try {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(0);

            PaymentParams mPaymentParams = new PaymentParams();
            mPaymentParams.setKey(aPaymentHash.getKey());
            mPaymentParams.setTxnId(aPaymentHash.getTransID());
            mPaymentParams.setAmount(aPaymentHash.getAmount());
            mPaymentParams.setProductInfo(aPaymentHash.getProductInfo());
            mPaymentParams.setFirstName(aPaymentHash.getFirstName());
            mPaymentParams.setEmail(aPaymentHash.getEmail());
            mPaymentParams.setSurl(aPaymentHash.getSurl());
            mPaymentParams.setFurl(aPaymentHash.getFurl());
            mPaymentParams.setUdf1(aPaymentHash.getUdf1());
            mPaymentParams.setUdf2(aPaymentHash.getUdf2());
            mPaymentParams.setUdf3(aPaymentHash.getUdf3());
            mPaymentParams.setUdf4(aPaymentHash.getUdf4());
            mPaymentParams.setUdf5(aPaymentHash.getUdf5());

            mPaymentParams.setUserCredentials("");


            PayuHashes payuHashes = new PayuHashes();
            payuHashes.setPaymentHash(aPaymentHash.getPaymentHash());

            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(aPaymentHash.getPaymentRelatedDetailsHash());
            payuHashes.setVasForMobileSdkHash(aPaymentHash.getVasForMobileSdkHash());

            Intent aPaymentIntent = new Intent(myContext, PayUBaseActivity.class);
            aPaymentIntent.putExtra("payuConfig", payuConfig);
            aPaymentIntent.putExtra("payment_params", mPaymentParams);
            aPaymentIntent.putExtra("payu_hashes", payuHashes);
            startActivityForResult(aPaymentIntent,100);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only request code 100 is handled. Result code 0 (Activity.RESULT_CANCELED) reports failure
     * and -1 (Activity.RESULT_OK) success; any other code shows nothing, and missing data reports
     * no response. The "result" extra is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data){
        Log.e(TAG,"aRequestCode"+requestCode);
        Log.e(TAG,"aResultCode"+resultCode);
        Log.e(TAG,"aResult"+data);
        if(requestCode == 100) {
            if (data != null) {
                String aResponseStr = data.getStringExtra("result");
                Log.e(TAG,"aResponseStr"+aResponseStr);
                if (resultCode == 0){
                    showOnlinePayResponseAlert("Payment Failed.", myContext,resultCode);
                } else if (resultCode == -1){
                    showOnlinePayResponseAlert("Payment Successful.", myContext,resultCode);

                }
            } else {
                showOnlinePayResponseAlert("Couldn't receive response from PayUbiz", myContext,0);
            }
        }
    }
    /**
     * OK on success first shows the processing state, then reports the online payment to the
     * server with the transaction id of the stored payment record; on failure OK only closes the
     * alert.
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext,final int aCase){
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage).setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                switch (aCase){
                    case -1:
                        paymentProcessing();

                        if (PKUHelper.checkInternet(myContext)){
                            myPrefs.setPaymentBy("Payment made by online");
                            myPaymentDetailAsync = new SendPaymentDetailAsync();
                            myPaymentDetailAsync.execute();
                        }
                        else{
                            PKUHelper.showAlertDialog("Please check your Internet connection",myContext);
                        }
                        break;
                    case 0:

                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the payment-received flag, hides every action and progress section, then calls refresh;
     * the status handlers check that flag, so later redraws keep the payment controls hidden.
     */
    private void paymentProcessing(){
        myPrefs.setVMSPaymentReceivedBoolean(true);
        if (myPrefs.getVMSPaymentReceivedBoolean()){
            myCancelBTN.setVisibility(View.GONE);
            myModifyButtonRV.setVisibility(View.GONE);
            myDiscountIMG.setVisibility(View.GONE);
            myJobCompletedPaymentLAY.setVisibility(View.GONE);
            myWalletIMG.setVisibility(View.GONE);
            myTwoButtonLAY.setVisibility(View.GONE);
            myJobCompletedPaymentLAY.setVisibility(View.GONE);
            myPayNowRV.setVisibility(View.GONE);
            mySixStatusLAY.setVisibility(View.GONE);
            myCallNowRV.setVisibility(View.GONE);
            showProviderAllocatingLAY(false);
            myProviderWorkStatusLAY.setVisibility(View.GONE);
            myJobCompletedLAY.setVisibility(View.GONE);
            myApplyCouponLAY.setVisibility(View.GONE);
            myToolbarStatusTXT.setText(myContext.getResources().getString(R.string.payment_processing)); // setting title based on Current Status;
            PaymentOptionVisibility();
            refresh();
        }
    }
    /**
     * The name and email in the payment record come from the user stored in the local database.
     */
    private UserInfo getUserInfo() {
        UserInfo dbNationality = myDBHelper.getUserDetail();
        return dbNationality;
    }
    /**
     * Back acts like the close button and leaves the booking running.
     */
    @Override
    public void backPress() {
        minimizeMaintenanceStatusTask();
    }

    /**
     * Only hides the payment choice and Pay Now once payment is received; it never shows them
     * again.
     */
    private void PaymentOptionVisibility(){
        try {
            if (myPrefs.getVMSPaymentReceivedBoolean()){
                myJobCompletedPaymentLAY.setVisibility(View.GONE);
                myPayNowRV.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public String getPaymentTypeId() {
        return myPaymentTypeId;
    }
    public void setPaymentTypeId(String paymentTypeId) {
        this.myPaymentTypeId = paymentTypeId;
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
     * Sends the request id, the chosen reason id and the typed comment. On response code "1" it
     * stops the service, clears the stored booking, its location and the request id, removes the
     * maintenance product from the cart, and shows a confirmation over the home screen.
     */
    private class SendMaintenanceCancelDetailAsync extends AsyncTask<Void, Void, Void> {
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
                public void onCancel(DialogInterface aDialogInterface) {
                    myMaintenanceCancelDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.sendMaintenanceCancelDetails(myPrefs.getMaintenanceRequestId(), getCommentId(),getMyCancelComments());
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
                stopMaintenanceService();
                myPrefs.setMaintenanceProgress(false);
                myPrefs.setMaintenanceRequestId("");
                myPrefs.setCurrentMaintenanceDetails("");
                myPrefs.setCurrentMaintenanceStatus("0");
                myPrefs.setMaintenanceUserCurrentLat("");
                myPrefs.setMaintenanceUserCurrentLon("");
                PKUHelper.removeProductFromCartBO(myPrefs.getBOMaintenanceProductInfo(),PKUBranoZaSingletonCart.getInstance().getCartBO());
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.breakdown_cancel_feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * Sends the request id, the mechanic id cached in preferences, the user id, the rating string
     * and the comment. On "1" it clears the stored booking state, including the payment-received
     * flag, so a new booking starts clean, then returns home with a confirmation.
     */
    private class SendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {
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
        protected Void doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.sendMaintenanceFeedbackDetails(myPrefs.getMaintenanceRequestId(),
                        myPrefs.getMaintenanceMechanicId(), myPrefs.getUserId(), getMyRatings(), getMyFeedbackComment());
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
                stopMaintenanceService();
                myPrefs.setMaintenanceProgress(false);
                myPrefs.setMaintenanceRequestId("");
                myPrefs.setMaintenanceUserCurrentLat("");
                myPrefs.setMaintenanceUserCurrentLon("");
                myPrefs.setVMSPaymentReceivedBoolean(false);
                myPrefs.setCurrentMaintenanceStatus("0");
                myFragmentManager.clearAllFragments();
                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * Reads the promo code from preferences, where the coupon task stores it, rather than from the
     * PromoCode field.
     */
    public String getPromoCode() {
        return myPrefs.getMaintenancePromoCode();
    }
    public void setPromoCode(String promoCode) {
        this.PromoCode = promoCode;
    }
    public String getWalletAmount() {
        return WalletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.WalletAmount = walletAmount;
    }
    /**
     * Applies a coupon. The code is read from the edit box in onPreExecute, which runs on the UI
     * thread, so the background request never touches the view. On "1" it stores the code, the
     * discount and the server's new total in the stored booking, marks the promo as applied and
     * redraws through refresh.
     */
    private class SendPromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {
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
                public void onCancel(DialogInterface aDialogInterface) {
                    mySendPromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myPromoCode = myPromoCodeEDT.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.sendPromoCode(myPromoCode, myPrefs.getMaintenanceUserCurrentLat(),
                        myPrefs.getMaintenanceUserCurrentLon(), myPrefs.getUserId(), myPrefs.getMaintenanceRequestId(),"2");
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
                String aDetailStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance details from SharedPreferences
                if (!aDetailStr.equals("")) {
                    PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());
                    aMaintenanceJobInfo.setPromoCode(myPromoCode);
                    myPrefs.setMaintenancePromoCode(myPromoCode);
                    myPrefs.setMaintenanceDiscount(myReturnValues.getDiscountAMT());
                    setPromoCode(myPromoCode);
                    aMaintenanceJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    aMaintenanceJobInfo.setDiscount(myReturnValues.getDiscountAMT());
                    Gson gson = new Gson();
                    String json = gson.toJson(aMaintenanceJobInfo);
                    myPrefs.setCurrentMaintenanceDetails(json);
                    myPrefs.setMaintancePromoStatus(true);
                    myPromoCodeEDT.setText("");
                    myDiscountIMG.setVisibility(View.VISIBLE);
                    myApplyCouponLAY.setVisibility(View.GONE);
                    myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aMaintenanceJobInfo.getPrice());
                }
                refresh();
            } else if (myReturnValues.getResponseCode().equals("0") || myReturnValues.getResponseCode().equals("2")) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            } else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }
        }
    }
    /**
     * Removes the applied coupon. On "1" it empties the stored code and discount, sets the price
     * to the server's returned total, marks no promo applied and shows the coupon entry again
     * before refreshing.
     */
    private class RemovePromoCodeDetailAsync extends AsyncTask<Void, Void, Void> {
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
                public void onCancel(DialogInterface aDialogInterface) {
                    myRemovePromoCodeDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myPromoCode = getPromoCode();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.removePromoCode(myPromoCode, myPrefs.getMaintenanceUserCurrentLat(),
                        myPrefs.getMaintenanceUserCurrentLon(), myPrefs.getUserId(), myPrefs.getMaintenanceRequestId(),"2");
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
                String aDetailStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance details from SharedPreferences
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                setPromoCode("");
                if (!aDetailStr.equals("")) {
                    PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());
                    aMaintenanceJobInfo.setPromoCode("");
                    aMaintenanceJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                    aMaintenanceJobInfo.setDiscount("");
                    myPrefs.setMaintenanceDiscount("");
                    myPrefs.setMaintenancePromoCode("");
                    Gson gson = new Gson();
                    String json = gson.toJson(aMaintenanceJobInfo);
                    myPrefs.setCurrentMaintenanceDetails(json);
                    myPrefs.setMaintancePromoStatus(false);
                    myApplyCouponLAY.setVisibility(View.VISIBLE);
                    myDiscountIMG.setVisibility(View.GONE);
                }
                refresh();
            }
            else if (myReturnValues.getResponseCode().equals("0") ) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
            else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }
        }
    }
    /**
     * Serves the three wallet actions chosen by myStatus. A balance read on "1" opens
     * PKMWalletAlert with the balance, and a non-empty amount entered there chains an
     * "ADD_WALLET_AMOUNT" task. Add and remove then store or clear the applied amount, set the
     * price to the server's total, and refresh.
     */
    private class WalletAmountAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myStatus ="";

        public WalletAmountAsync(String aStatus){
            this.myStatus = aStatus;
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
                switch (myStatus){
                    case "WALLET_AMOUNT":
                        myReturnValues = myWebservice.getWalletAmount(myPrefs.getUserId());
                        break;
                    case "ADD_WALLET_AMOUNT":
                        // Sends the amount entered in the wallet dialog; removal instead sends the
                        // amount stored as applied.
                        myReturnValues = myWebservice.useWallet(getWalletAmount(),
                                myPrefs.getUserId(), myPrefs.getMaintenanceRequestId(),"2");
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        myReturnValues = myWebservice.removeWallet(myPrefs.getMaintanceWalletAmt(),
                                myPrefs.getUserId(), myPrefs.getMaintenanceRequestId(),"2");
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
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                switch (myStatus){
                    case "WALLET_AMOUNT":
                        PKMWalletAlert aWalletAlert = new PKMWalletAlert();
                        aWalletAlert.showAlert(myContext,
                                new PKMWalletAlert.onDialogClick() {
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
                        String aDetailStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance details from SharedPreferences
                        if (!aDetailStr.equals("")) {
                            PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                            }.getType());
                            myPrefs.setMaintanceWalletAmt(myReturnValues.getWallet());
                            aMaintenanceJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(aMaintenanceJobInfo);
                            myPrefs.setCurrentMaintenanceDetails(json);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aMaintenanceJobInfo.getPrice());
                        }
                        refresh();
                        break;
                    case "REMOVE_WALLET_AMOUNT":
                        PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                        String aStr = myPrefs.getCurrentMaintenanceDetails();// Getting the current Maintenance details from SharedPreferences
                        if (!aStr.equals("")) {
                            PKUReturnValues.Booking aMaintenanceJobInfo = new Gson().fromJson(aStr, new TypeToken<PKUReturnValues.Booking>() {
                            }.getType());
                            myPrefs.setMaintanceWalletAmt("");
                            aMaintenanceJobInfo.setPrice(myReturnValues.getPromoTotalPrice());
                            Gson gson = new Gson();
                            String json = gson.toJson(aMaintenanceJobInfo);
                            myPrefs.setCurrentMaintenanceDetails(json);
                            myJobCompletedAmountTXT.setText(myContext.getResources().getString(R.string.label_rupee) + aMaintenanceJobInfo.getPrice());
                        }
                        refresh();
                        break;
                }
                }
            else if (myReturnValues.getResponseCode().equals("0") ) {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
            else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }
        }
    }
    /**
     * Sends the user's extra-service decision; on "1" the revise button gives way to the call
     * button and the auto-open flag is cleared, and any other code shows the timeout message.
     */
    class AsynTaskForExtraService extends AsyncTask<Void, Void, Long> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myRequestId = "", myResponseCode;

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
                    myAsynTaskForExtraService.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.SendExtraServiceConfirmation(myPrefs.getMaintenanceRequestId(),isAcceptStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            myDialog.dismiss();
            if (myReturnValues.getResponseCode().equals("1")) {
                myReviseEstimateRV.setVisibility(View.GONE);
                myCallNowRV.setVisibility(View.VISIBLE);
                myPrefs.putExtraServiceBoolean(false);
            }
            else {
                PKUHelper.showAlertDialog("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again", myContext);
            }

        }
    }
    /**
     * Reports a payment. It first records the order in the cart with the stored payment record's
     * id and amount, or, if none exists, a new "VM" id with the stored total fee. It then sends
     * the request id, user id, "11", the payment type id, the accepting type and the TransID,
     * which is empty for cash; on "1" it shows the processing state.
     */
    private class SendPaymentDetailAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(myPrefs.getVMSHashDetails() != null){
                PKUHelper.makePurchaseBO(createOrderLocal(myPrefs.getVMSHashDetails().getTransID(),myPrefs.getVMSHashDetails().getAmount()),
                        myPrefs.getBOMaintenanceProductInfo(),true,PKUBranoZaSingletonCart.getInstance().getCartBO());
            }else{
                PKUHelper.makePurchaseBO(createOrderLocal("VM"+generateUuid(),myPrefs.getMaintenanceServiceTotalFee()),
                        myPrefs.getBOMaintenanceProductInfo(),true,PKUBranoZaSingletonCart.getInstance().getCartBO());
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
            myDialog = new ProgressLoading(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface aDialogInterface) {
                    myPaymentDetailAsync.cancel(true);
                }
            });
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                myReturnValues = myWebservice.sendMaintenancePaymentDetails(myPrefs.getMaintenanceRequestId(), myPrefs.getUserId(),"11",
                        getPaymentTypeId(),getMyAcceptingType(),myPaymentHash.getTransID());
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
                // On the online path paymentProcessing already ran before this task started, so it
                // runs again here; it only hides views and redraws from stored state.
                paymentProcessing();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
}
