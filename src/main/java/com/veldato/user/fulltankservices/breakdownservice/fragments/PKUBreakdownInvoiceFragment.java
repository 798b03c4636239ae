/*
 * Shows the bill for a roadside breakdown job and, for a job that has just finished, collects the
 * user's rating and feedback. onCreateView binds the widgets, builds and attaches listeners, then
 * picks one of two modes from the fragment arguments. With a Booking JSON argument it fills a
 * read-only history view, in loadDetailsInBundle. Without arguments it fills the invoice from
 * values held in PKUPreference, in setViews, and lets the user rate and send feedback. The rating
 * bar listener decides whether comments are required, validateAndSendFeedback enforces that, and
 * sendFeedbackDetailAsync posts the result before showPopupAlert resets the stored breakdown state
 * and returns to the home screen.
 */
package com.veldato.user.fulltankservices.breakdownservice.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURoadInvoiceBackPress;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PKUBreakdownInvoiceFragment extends PKURoadInvoiceBackPress implements PKUCommonValues, PKUWebserviceValues {
    private View myView;
    private FragmentActivity myContext;
    private PKUPreference myPrefs;
    private RMFragmentManager myFragmentManager;
    private RippleView myCloseBtnRV, mySendFeedbackBtnRV;
    private TextView myDateTimeTXT, myTotalCostTXT, myPayByTXT, myServiceTypeTXT, myElapsedTimeTXT, myElapsedTimeLabelTXT,
            myVisitFeeTXT, myServiceFeeTXT, myHeaderTXT, myTotalBillAmountTXT, myCompletedVehNoTXT, myCommentsTXT,
            myCommentsHeaderTXT, myCompletedVehModelTXT, myTowKmLBL, myTowKmTXT, myTowFeeLBL, myTowFeeTXT, myTowDesc,
            myExtraFeeLBL, myExtraFeeTXT, myRadioGroupTitle, myRatingCommentsTXT, myFeedBackHeaderTXT, myInvoiceNo;
    private ImageView myCompeletedBranIMG;
    private CircularImageView myMechanicPhotoIMG;
    private TextView myMechanicNameTXT;
    private com.pkmmte.view.CircularImageView myServiceIMG;
    private RadioGroup myRadioGroup;
    private RatingBar myRatingBar;
    private ScrollView myScroolView;
    private TextView myDiscountHedTXT, myDiscountTXT,myWalletHedTXT, myWalletTXT;

    /**
     * Rating as the string form of the bar's float, for example "4.0" or "2.5"; it stays "" until
     * the rating listener first fires, and validation treats both "" and "0.0" as no rating.
     */
    private String myRatings = "";
    private String myComments = "";
    /**
     * True only while the last rating was below 3, which is when a preset reason or typed comment
     * must be supplied before sending.
     */
    private boolean EnableComments = false;
    /**
     * Label text of the checked preset reason, or "" when none is checked or the user has typed in
     * the comment box since.
     */
    String CommentsId = "";
    private Dialog myFeedbackPopUp;
    private EditText myCommentsEDT, myFeedbackCommentEDT;
    private PKUDBHelper myDBHelper;
    private PKUReturnValues.Booking myTaskInfo;
    /**
     * Written only by the rating bar in the bottom-sheet popup; the send path reads myRatings
     * instead.
     */
    private float myRatingBarValue;
    /**
     * Kept as a field so the progress dialog's cancel listener can reach the running task and
     * cancel it.
     */
    private sendFeedbackDetailAsync mysendFeedbackDetailAsync;
    public static final String TAG = PKUBreakdownInvoiceFragment.class.getSimpleName().toString();

    RippleView.OnRippleCompleteListener aSendFeedBackListener;
    RippleView.OnRippleCompleteListener aCloseBtnListener;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // The order below matters: widgets must be bound before any listener or mode setup touches
        // them, and CreateListeners must build aSendFeedBackListener and aCloseBtnListener before
        // SetListeners and getBundleValue attach them, or null listeners would be attached.
        myView = aInflater.inflate(R.layout.layout_inflate_breakdown_invoice, aContainer, false);
        PKUHideSoftKeypad.setupUI(myView.findViewById(R.id.layout_inflate_breakdown_invoice_close_LAY_main_invoice), getActivity());
        classAndWidgetInitialize(myView);
        CreateListeners();
        SetListeners();
        getBundleValue();

        return myView;
    }

    private void focusOnView(){
        // The scroll is posted to the main thread's queue rather than run inline, so it happens
        // after the rating callback that made the comment views visible has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the bottom so the reason list and comment box just revealed come into
                // view.
                myScroolView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * This method is used to initialize class and widgets
     */
    private void classAndWidgetInitialize(View aView) {
        // Any failure here is only printed, so a widget whose lookup or cast fails stays null and
        // later calls on it throw.
        try {
            myContext = getActivity();
            myPrefs = new PKUPreference(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myFragmentManager = new RMFragmentManager(myContext);

            myCloseBtnRV = (RippleView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_close_BTN);
            mySendFeedbackBtnRV = (RippleView) aView.findViewById(R.id.layout_inflate_breakdown_send_feedback_RV);
            myDateTimeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_datetime_TXT);
            myTotalCostTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_total_cost_TXT);
            myPayByTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_payment_info_TXT);
            myServiceTypeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_type_TXT);
            myElapsedTimeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_duration_TXT);
            myElapsedTimeLabelTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_duration_info_TXT);
            myVisitFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_visit_fee_TXT);
            myServiceFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_fee_TXT);
            myExtraFeeLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_extra_fee_label_TXT);
            myFeedBackHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_bill_feedback_label_TXT);

            myHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_title_TXT);
            myExtraFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_extra_fee_TXT);
            myRadioGroupTitle = (TextView) aView.findViewById(R.id.layout_inflate_job_completed_TXT_ready);
            myTotalBillAmountTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_bill_amount_TXT);
            myCommentsTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_comments_label_TXT);
            myCommentsHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_fee_comments_TXT_header);
            myCompletedVehModelTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_label_TXT_job_completed);
            myCompletedVehNoTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_TXT_job_completed);
            myCompeletedBranIMG = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_vehicle_info_IMG_job_completed);
            myMechanicPhotoIMG = (CircularImageView) aView.findViewById(R.id.screen_fragment_roadside_mechanic_photo_IMG);
            myMechanicNameTXT = (TextView)aView.findViewById(R.id.screen_fragment_roadside_mechanic_name_TXT);
            myServiceIMG = (com.pkmmte.view.CircularImageView) aView.findViewById(R.id.layout_inflate_breakdown_service_roadside_image);

            myRadioGroup = (RadioGroup) aView.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            myRatingBar = (RatingBar) aView.findViewById(R.id.fragment_task_detail_RB_user_rating);
            myInvoiceNo = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_payment_number_TXT);
            myRatingCommentsTXT = (TextView) aView.findViewById(R.id.layout_inflate_job_completed_TXT_comments);
            myTowKmLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_km_label_TXT);
            myTowKmTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_km_TXT);
            myTowFeeLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_fee_label_TXT);
            myTowDesc = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_desc_TXT);
            myTowFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_fee_TXT);
            myScroolView = (ScrollView) aView.findViewById(R.id.layout_inflate_breakdown_send_feedback_SV_main_LAY);
            // The comment container is shown or hidden together with the reason list depending on
            // the rating.
            myCommentsEDtLAY = (LinearLayout)aView.findViewById(R.id.screen_fragment_roadside_make_payment_LAY_comments);
            myCommentsEDT = (EditText) aView.findViewById(R.id.screen_fragment_roadside_make_payment_EDT_comments);
            myDiscountHedTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_discount_fee_label_TXT);
            myDiscountTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_discount_fee_TXT);
            myWalletHedTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_wallet_fee_label_TXT);
            myWalletTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_wallet_fee_TXT);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows only the distance and per-km description rows; the tow fee rows are revealed
     * separately by callers when the distance exceeds 20.
     */
    private void showTowInformation(){
        myTowKmLBL.setVisibility(View.VISIBLE);
        myTowKmTXT.setVisibility(View.VISIBLE);
        myTowDesc.setVisibility(View.VISIBLE);
    }

    private void CreateListeners() {
        try {
            // Used for the send button in the live invoice mode; the button is hidden in history
            // mode.
            aSendFeedBackListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    validateAndSendFeedback();
                }
            };
            // Default close action for the live invoice: stores breakdown status "8" and replaces
            // the whole back stack with the home screen.
            aCloseBtnListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myPrefs.setBreakDownStatus("8");
                    goHomeScreenShowStatus();
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments present means a past booking is being viewed read-only; no arguments means the
     * invoice for the job just finished, read from preferences.
     */
    public void getBundleValue() {
        Bundle aBundle = getArguments();
        if (aBundle != null) {
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            // The booking arrives as JSON under the key "GSON_ARRAYLIST" and is parsed into a
            // single Booking, not a list.
            myTaskInfo = new Gson().fromJson(aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
            }.getType());
            myRatingCommentsTXT.setVisibility(View.VISIBLE);
            myFeedBackHeaderTXT.setVisibility(View.VISIBLE);
            myFeedBackHeaderTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));
            myHeaderTXT.setText(myContext.getResources().getString(R.string.screen_booking_details));
            // History mode has no feedback submission, so the send button is hidden and close just
            // pops back.
            mySendFeedbackBtnRV.setVisibility(View.GONE);
            myCloseBtnRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myContext.onBackPressed();
                }
            });


            // Runs after the visibility changes above so the history data lands in the already
            // configured layout.
            loadDetailsInBundle(myTaskInfo);
        } else {
            // Live invoice mode: close resets to home, the read-only rating comment is hidden and
            // the send button shown.
            myCloseBtnRV.setOnRippleCompleteListener(aCloseBtnListener);
            myRatingCommentsTXT.setVisibility(View.GONE);
            mySendFeedbackBtnRV.setVisibility(View.VISIBLE);
            myHeaderTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
            setViews();
        }
    }

    /**
     * Clearing every fragment first means the user cannot navigate back into this invoice from
     * home.
     */
    private void goHomeScreenShowStatus() {
        myFragmentManager.clearAllFragments();
        myFragmentManager.updateContent(new PKUHomeFragment(),
                PKUHomeFragment.TAG, null);
    }

    private void SetListeners() {
        myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is stored as text, so 3.5 becomes "3.5"; the switch below truncates
                // it, so 2.5 falls into case 2 and 3.0 into default.
                setMyRatings(rating + "");
                switch ((int) rating) {
                    // Ratings from 0 up to just under 3 show the reason list, its title and the
                    // comment box, and make a reason or comment mandatory; the view then scrolls
                    // down to them.
                    case 0:
                        myRadioGroup.setVisibility(View.VISIBLE);
                        myRadioGroupTitle.setVisibility(View.VISIBLE);
                        setEnableComments(true);
                        myCommentsEDtLAY.setVisibility(View.VISIBLE);
                        focusOnView();
                        break;
                    case 1:
                        myRadioGroup.setVisibility(View.VISIBLE);
                        myRadioGroupTitle.setVisibility(View.VISIBLE);
                        setEnableComments(true);
                        myCommentsEDtLAY.setVisibility(View.VISIBLE);
                        focusOnView();
                        break;
                    case 2:
                        myRadioGroup.setVisibility(View.VISIBLE);
                        myRadioGroupTitle.setVisibility(View.VISIBLE);
                        setEnableComments(true);
                        myCommentsEDtLAY.setVisibility(View.VISIBLE);
                        focusOnView();
                        break;
                    // Ratings of 3 and above hide the reason list and comment box and drop the
                    // comment requirement.
                    default:
                        myRadioGroup.setVisibility(View.GONE);
                        myRadioGroupTitle.setVisibility(View.GONE);
                        setEnableComments(false);
                        myCommentsEDtLAY.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Finds the checked button by scanning the group's children and stores its label text as
        // the comment id; a cleared group reports an id of -1, matches no child, and leaves the
        // stored value unchanged.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                for (int i = 0; i < rg.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) rg.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        String text = (String) btn.getText();
                        setCommentsId(text);
                        // user has selected the radio button 'text'
                        break;
                    }
                }
            }
        });
        mySendFeedbackBtnRV.setOnRippleCompleteListener(aSendFeedBackListener);

        // Typing in the comment box clears any checked reason and the stored comment id, so a
        // typed comment replaces a preset reason.
        myCommentsEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                myRadioGroup.clearCheck();
                setCommentsId("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wrapper around the comment edit box; it is shown or hidden as a unit by the rating listener
     * and history mode.
     */
    private LinearLayout myCommentsEDtLAY;

    /**
     * Builds the live invoice from preferences; if no current breakdown JSON is stored nothing is
     * filled and the layout keeps its defaults.
     */
    private void setViews() {
        try {
            String aStr = myPrefs.getCurrentBreakdownDetails();
            if (!aStr.equals("")) {
                SearchProviderPojo aSearchProviderPojo = new Gson().fromJson(aStr,
                        new TypeToken<SearchProviderPojo>() {
                        }.getType());
                // Status "8" is written as soon as the invoice is displayed, and the invoice time
                // is stamped with the current moment, stored, then read back for display.
                myPrefs.setBreakDownStatus("8");
                myPrefs.putInvoiceDateTime(PKUHelper.getCurrentDateAndTime("MMM dd, yyyy hh:mm a"));
                myDateTimeTXT.setText(myPrefs.getInvoiceDateTime());

                myInvoiceNo.setText(aSearchProviderPojo.getInvoiceNo());
                // Rupee-prefixed amounts are built by concatenating the label_rupee string with
                // the stored fee text, so a stored "250" shows as that symbol followed by 250.
                myTotalCostTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getMechanicTotalFee());
                myPayByTXT.setText(myPrefs.getPaymentBy());
                myServiceTypeTXT.setText(myPrefs.getMechanicServiceType());
                myElapsedTimeLabelTXT.setVisibility(View.GONE);
                myVisitFeeTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getBreakdownVisitFee());
                // Discount rows appear only when the breakdown JSON carries a non-empty discount;
                // the wallet rows below follow the same rule using the stored wallet amount.
                if (!aSearchProviderPojo.getDiscount().equals("")) {
                    myDiscountTXT.setVisibility(View.VISIBLE);
                    myDiscountHedTXT.setText("Discount");
                    myDiscountTXT.setText(getResources().getString(R.string.label_rupee) + aSearchProviderPojo.getDiscount());
                    myDiscountHedTXT.setVisibility(View.VISIBLE);
                } else {
                    myDiscountTXT.setVisibility(View.GONE);
                    myDiscountHedTXT.setVisibility(View.GONE);
                }
                if (!myPrefs.getBreakDownWalletAmt().equals("")) {
                    myWalletTXT.setVisibility(View.VISIBLE);
                    myWalletHedTXT.setText("Wallet");
                    myWalletTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getBreakDownWalletAmt());
                    myWalletHedTXT.setVisibility(View.VISIBLE);
                } else {
                    myWalletTXT.setVisibility(View.GONE);
                    myWalletHedTXT.setVisibility(View.GONE);
                }
                myServiceFeeTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getBreakdownServiceFee());
            // Tow rows are shown only when the stored tow flag equals "7"; the stored kilometres
            // must parse as an integer, and a non-numeric value throws NumberFormatException,
            // caught by the outer handler, which skips every later step including the reason
            // buttons.
            if(myPrefs.getIsTow().equalsIgnoreCase("7")){
                int aTowKm = Integer.parseInt(myPrefs.getTowKms());
                showTowInformation();
                myTowKmTXT.setText(myPrefs.getTowKms() +" kms");
                // Worked example: a stored value of "25" gives 25, which exceeds 20, so the tow
                // fee rows appear; "20" leaves them hidden.
                if (aTowKm > 20) {
                    myTowFeeLBL.setVisibility(View.VISIBLE);
                    myTowFeeTXT.setVisibility(View.VISIBLE);
                    myTowFeeTXT.setText(myPrefs.getTowFee());
                }
                myTowDesc.setText("(" + aSearchProviderPojo.getCostPerKm() + ")");
            }
                // Extra fee rows are hidden when the stored extra fee text is empty and shown with
                // a rupee prefix otherwise.
                if (myPrefs.getMechanicExtraFee().length() == 0) {
                    myExtraFeeLBL.setVisibility(View.GONE);
                    myExtraFeeTXT.setVisibility(View.GONE);
                } else {
                    myExtraFeeLBL.setVisibility(View.VISIBLE);
                    myExtraFeeTXT.setVisibility(View.VISIBLE);
                    myExtraFeeTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getMechanicExtraFee());
                }
                // The provider's comments section follows the same rule: empty text hides both the
                // header and the body.
                if (aSearchProviderPojo.getComments().length() == 0) {
                    myCommentsTXT.setVisibility(View.GONE);
                    myCommentsHeaderTXT.setVisibility(View.GONE);
                } else {
                    myCommentsTXT.setVisibility(View.VISIBLE);
                    myCommentsHeaderTXT.setVisibility(View.VISIBLE);
                    myCommentsTXT.setText(aSearchProviderPojo.getComments());
                }
                myTotalBillAmountTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getMechanicTotalFee());
                PKUHelper.loadImageView(myContext, myMechanicPhotoIMG, myPrefs.getMechanicPhoto(),
                        R.drawable.icon_guest,
                        R.drawable.icon_app);
                myMechanicNameTXT.setText(myPrefs.getMechanicName());
                // Vehicle details come from a separate JSON preference, shown as make and model
                // joined by a hyphen plus the registration number.
                String aDetailStr = myPrefs.getCurrentBreakDownVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
                }.getType());
                myCompletedVehModelTXT.setText(aVehicleInfo.getVehicleMake() + "-" + aVehicleInfo.getVehicleModel());
                myCompletedVehNoTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myCompeletedBranIMG, aVehicleInfo.getBrandModelImage(),
                        R.drawable.icn_car_placeholder,
                        R.drawable.icn_car_placeholder);

                // Fills the reason list from the local database only in this mode, since history
                // mode never collects feedback.
                addRadioButtonDynamically();

                // Unlocks the rating bar for input; loadServiceIcon switches on the stored id, so
                // a null id throws here and is contained by this inner catch.
                try {
                    myRatingBar.setIsIndicator(false);
                    loadServiceIcon(myPrefs.getRoadSideServiceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the read-only history view from one Booking; each section below writes straight from
     * the booking's getters, so a missing field generally throws and the outer handlers stop the
     * rest of the fill.
     */
    private void loadDetailsInBundle(PKUReturnValues.Booking aBookingInfo) {
        try {
            // The request time is reformatted by PKUHelper using the two patterns given, producing
            // the same display style as the live invoice timestamp.
            myDateTimeTXT.setText(PKUHelper.convertIntoDateFormat(aBookingInfo.getRequestTime(),
                    "MMM dd, yyyy hh:mm a", "yyyy-MM-dd kk:mm:ss"));
            myInvoiceNo.setText(aBookingInfo.getInvoiceNo());
            myTotalCostTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getTotalCost());

            // A payment type of "1" is shown as online, any other value as cash; the local try
            // keeps a null type from aborting the rest of the fill.
            try{
                if (aBookingInfo.getPaymentType().equals("1")) {
                    myPayByTXT.setText("Payment made by online");
                } else {
                    myPayByTXT.setText("Payment made by cash");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            myServiceTypeTXT.setText(aBookingInfo.getRoadSideServiceName());


            try {
                aBookingInfo.getRequestTime();
                aBookingInfo.getCompletedTime();
                myElapsedTimeLabelTXT.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Discounts follow the same non-empty rule as the live invoice, while the wallet rows
            // are always hidden in this mode.
            if (!aBookingInfo.getDiscount().equals("")) {
                myDiscountTXT.setVisibility(View.VISIBLE);
                myDiscountHedTXT.setText("Discounts");
                myDiscountTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getDiscount());
                myDiscountHedTXT.setVisibility(View.VISIBLE);
            } else {
                myDiscountTXT.setVisibility(View.GONE);
                myDiscountHedTXT.setVisibility(View.GONE);
            }
            myWalletTXT.setVisibility(View.GONE);
            myWalletHedTXT.setVisibility(View.GONE);
            myVisitFeeTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getVisitFee());
            myServiceFeeTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getServiceFee());
            // Tow rows appear whenever the booking has a non-empty total distance; the fee rows
            // need more than 20, for example "30" shows the towing cost while "15" does not.
            if(!aBookingInfo.getTotalKm().equals("")){
                int aTowKm = Integer.parseInt(aBookingInfo.getTotalKm());
                showTowInformation();
                myTowKmTXT.setText(aBookingInfo.getTotalKm()+" kms");
                if (aTowKm > 20) {
                    myTowFeeLBL.setVisibility(View.VISIBLE);
                    myTowFeeTXT.setVisibility(View.VISIBLE);
                    myTowFeeTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getTowingCost());
                }
                myTowDesc.setText("(" + aBookingInfo.getCostDescription() + ")");
            }
            if (aBookingInfo.getExtraFee().length() == 0) {
                myExtraFeeLBL.setVisibility(View.GONE);
                myExtraFeeTXT.setVisibility(View.GONE);
            } else {
                myExtraFeeLBL.setVisibility(View.VISIBLE);
                myExtraFeeTXT.setVisibility(View.VISIBLE);
                myExtraFeeTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getExtraFee());
            }
            if (aBookingInfo.getComments().length() == 0) {
                myCommentsTXT.setVisibility(View.GONE);
                myCommentsHeaderTXT.setVisibility(View.GONE);
            } else {
                myCommentsTXT.setVisibility(View.VISIBLE);
                myCommentsHeaderTXT.setVisibility(View.VISIBLE);
                myCommentsTXT.setText(aBookingInfo.getComments());
            }
            myTotalBillAmountTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getTotalCost());
            PKUHelper.loadImageView(myContext, myMechanicPhotoIMG, aBookingInfo.getMechanicImage(),
                    R.drawable.icon_guest,
                    R.drawable.icon_app);
            myMechanicNameTXT.setText(aBookingInfo.getMechanicName());

            myCompletedVehModelTXT.setText(aBookingInfo.getVehicleMake() + "-" + aBookingInfo.getVehicleModel());
            myCompletedVehNoTXT.setText(aBookingInfo.getVehicleNumber());
            PKUHelper.loadImageView(myContext,myCompeletedBranIMG,aBookingInfo.getModelImage(),
                    R.drawable.icn_car_placeholder,R.drawable.icn_car_placeholder);

            // Locks the bar to display only, picks the service icon, then shows the stored rating
            // parsed as a float; a missing or non-numeric rating is caught here and leaves the bar
            // unset.
            try {
                myRatingBar.setIsIndicator(true);
                loadServiceIcon(aBookingInfo.getRoadServiceId());
                // Setting the rating programmatically still fires the rating listener, which may
                // reveal the comment views for a low rating.
                myRatingBar.setRating(Float.parseFloat(aBookingInfo.getRating()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            myRatingCommentsTXT.setText(aBookingInfo.getFeedback());
            // These run after setRating so they override whatever the rating listener just did,
            // keeping the history view free of comment input and clearing the comment requirement.
            myRadioGroupTitle.setVisibility(View.GONE);
            setEnableComments(false);
            myCommentsEDtLAY.setVisibility(View.GONE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps service ids "1" to "7" to a border colour and icon; any other id matches no case and
     * leaves the image as it was, while a null id throws NullPointerException from the string
     * switch.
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
     * Builds a bottom-anchored feedback sheet with its own rating bar and comment box; tapping the
     * outer layout or outside the dialog cancels it.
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
                public void onClick(View v) {
                    myFeedbackPopUp.cancel();
                }
            });

            aRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // This popup's rating only updates myRatingBarValue and does not change
                    // myRatings.
                    myRatingBarValue = rating;
                }
            });

            RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Submit goes through the same validation as the main send button, which
                    // checks myRatings and the main comment box and reason list.
                    validateAndSendFeedback();
                }
            };
            aSubmitRV.setOnRippleCompleteListener(aSubmitListener);
            myFeedbackPopUp.setCanceledOnTouchOutside(true);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myFeedbackPopUp.show();
            // The bottom gravity set on the attributes earlier is applied to the window only after
            // show.
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rules enforced in order: a rating must exist and not be "0.0"; if the rating was below 3,
     * either a reason must be checked or the comment box must hold text. Example: "2.0" with
     * nothing checked and an empty box shows the alert, while "4.0" sends at once.
     */
    private void validateAndSendFeedback() {

        if (getMyRatings().equals("")) {
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
        } else if (getMyRatings().equals("0.0")) {
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
        } else {
            if (isEnableComments()) {
                if (myRadioGroup.getCheckedRadioButtonId() == -1) {
                    if (myCommentsEDT.getText().toString().equals("")) {
                        PKUHelper.showAlertDialog("Please choose feedback comments", myContext);
                    } else {
                        sendFeedback();
                    }
                } else {
                    sendFeedback();
                }
            } else {
                sendFeedback();
            }
        }
    }

    private void sendFeedback() {
        try {
            // Copies the comment text into a plain String before starting the task, so the
            // background thread reads that copy instead of touching the EditText.
            setMyComments(myCommentsEDT.getText().toString());

            // With no connection the user is alerted and nothing is sent.
            if (PKUHelper.CheckInternet(myContext)) {
                mysendFeedbackDetailAsync = new sendFeedbackDetailAsync();
                mysendFeedbackDetailAsync.execute();
            } else {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the feedback off the main thread: onPreExecute shows a cancellable progress dialog,
     * doInBackground calls the web service, and onPostExecute reports the outcome on the main
     * thread.
     */
    private class sendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog cancels the task through the stored field; a
                    // cancelled AsyncTask does not run onPostExecute, so no result dialog follows.
                    mysendFeedbackDetailAsync.cancel(true);
                }
            });
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception is printed and leaves myReturnValues null, which onPostExecute treats
            // as a silent failure.
            try {
                // request id, mechanic id, user id, rating, comments, comments id
                myReturnValues = myWebservice.sendFeedbackDetails(myPrefs.getBreakdownRequestId(),
                        myPrefs.getMechanicId(),
                        getUserID(),
                        getMyRatings(),
                        getMyComments(),
                        getCommentsId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // the request failed before any response was read
            if (myReturnValues == null) {
                return;
            }
            // Response code "1" means success and leads to the blocking success dialog; any other
            // code shows the server's message and leaves the invoice on screen so the user can try
            // again.
            if (myReturnValues.getResponseCode().equals("1")) {
                showPopupAlert(myContext, getResources().getString(R.string.app_name), getResources().getString(R.string.feedback_received));
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    @Override
    public void backPress() {
        // Back mirrors the two modes: history pops the fragment stack, while the live invoice sets
        // status "8" and clears everything back to home.
        if (getArguments() != null) {
            myFragmentManager.backPress();
        } else {
            myPrefs.setBreakDownStatus("8");
            goHomeScreenShowStatus();
        }
    }

    /**
     * Appends one radio button per stored comment row, labelled with its text and tagged with its
     * id; the group is not cleared first, so each call adds another full set. An empty table adds
     * nothing.
     */
    public void addRadioButtonDynamically() {
        ArrayList<CommentsInfo> aCommentsInfos = myDBHelper.getCommentsInfo();
        if (aCommentsInfos.size() > 0) {
            for (int i = 0; i < aCommentsInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                radioButton.setText(aCommentsInfos.get(i).getComments());
                radioButton.setTag(aCommentsInfos.get(i).getCommentsId());
                // Padding here is in raw pixels, so the spacing varies with screen density.
                radioButton.setPadding(12, 12, 12, 12);
                radioButton.setGravity(Gravity.LEFT);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                myRadioGroup.addView(radioButton, rprms);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the reset below runs only when
     * the user presses OK.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Resets the stored breakdown state, sets progress "0" and status
                                // "1", disables make-payment, and empties the request id and
                                // current details; with the details cleared, a later setViews
                                // finds "" and fills nothing.
                                myPrefs.setBreakDownProgress("0");
                                myPrefs.setBreakDownStatus("1");
                                myPrefs.enableMakePaymentBreakdown(false);
                                myPrefs.setBreakdownRequestId("");
                                myPrefs.setCurrentBreakdownDetails("");
                                // Clears the fragment stack before showing home so the finished
                                // invoice cannot be reached with back.
                                myFragmentManager.clearAllFragments();
                                myFragmentManager.updateContent(new PKUHomeFragment(),
                                        PKUHomeFragment.TAG, null);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * User id sent with the feedback is read from the local database on each call, not from
     * preferences.
     */
    private String getUserID() {
        String aUserId = "";
        aUserId = myDBHelper.getUserId();
        return aUserId;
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

    public boolean isEnableComments() {
        return EnableComments;
    }

    public void setEnableComments(boolean enableComments) {
        EnableComments = enableComments;
    }

    public String getCommentsId() {
        return CommentsId;
    }

    public void setCommentsId(String commentsId) {
        CommentsId = commentsId;
    }

}
