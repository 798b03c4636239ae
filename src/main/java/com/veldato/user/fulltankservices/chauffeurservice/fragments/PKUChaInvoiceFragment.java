/*
 * Shows the bill for a chauffeur booking and collects the rider's rating and comment for it.
 * getBundleValue picks one of two modes: with a "GSON_ARRAYLIST" argument it fills a read-only
 * summary from a past Booking, otherwise setViews fills the current invoice from chauffeur JSON
 * kept in preferences and leaves the rating bar editable. A rating below three reveals comment
 * radio buttons built from the local database plus a free-text field, and validateAndSendFeedback
 * gates submission on them. sendFeedbackDetailAsync posts the rating and comment to the server,
 * and on success an alert clears the stored chauffeur state and opens the home screen on an
 * emptied stack.
 */
package com.veldato.user.fulltankservices.chauffeurservice.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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

/**
 * @Class : PKUChaInvoiceFragment
 * @Description : All About the invoice of chauffeur services.
 */
public class PKUChaInvoiceFragment extends PKURoadInvoiceBackPress implements PKUCommonValues, PKUWebserviceValues {

    public static final String TAG = PKUChaInvoiceFragment.class.getSimpleName().toString();
    /**
     * Created in CreateListeners and attached to the send-feedback button in SetListeners, so
     * CreateListeners has to run first or a null listener would be attached.
     */
    RippleView.OnRippleCompleteListener aSendFeedBackListener;
    /**
     * Attached to the close button only in the current-invoice mode; the summary mode attaches its
     * own listener that just goes back.
     */
    RippleView.OnRippleCompleteListener aCloseBtnListener;
    private View myView;
    private TextView myDateTimeTXT, myTotalCostTXT, myPayByTXT, myServiceTypeTXT, myElapsedTimeTXT, myTowKmLBL, myDiscountHedTXT;
    private TextView myTowKmTXT, myTowFeeLBL, myTowFeeTXT, myDiscountTXT, myServiceFeeTXT, myExtraFeeLBL, myExtraFeeTXT, myTotalBillAmountTXT, myCommentsTXT;
    private TextView myInvoiceNo, myHeaderTXT, myWalletHedTXT, myTowDesc;
    private TextView myCompletedVehModelTXT, myCompletedVehNoTXT, myMechanicNameTXT, myRatingCommentsTXT;
    private TextView myRadioGroupTitle;
    private ImageView myCompeletedBranIMG, myServiceIMG;
    private RippleView myCloseBtnRV, mySendFeedbackBtnRV;
    private CircularImageView myMechanicPhotoIMG;
    private RatingBar myRatingBar;
    private RadioGroup myRadioGroup;
    private Dialog myFeedbackPopUp;
    private FragmentActivity myContext;
    private PKUPreference myPrefs;
    private PKUDBHelper myDBHelper;
    private EditText myCommentsEDT, myFeedbackCommentEDT;
    private RMFragmentManager myFragmentManager;
    /**
     * Written by the rating bar inside popUpFeedback; the submit path reads myRatings instead.
     */
    private float myRatingBarValue;
    private TextView myCommentsHeaderTXT, myFeedBackHeaderTXT;
    private LinearLayout myCommentsEDtLAY;
    private ScrollView myScroolView;

    /**
     * The past booking parsed from the fragment arguments; stays null in the current-invoice mode.
     */
    private PKUReturnValues.Booking myTaskInfo;

    /**
     * Rating as text from the main rating bar, for example "3.0"; stays "" until the bar first
     * changes, which validateAndSendFeedback treats as not rated.
     */
    private String myRatings = "";
    /**
     * The comment sent to the server, set either from a checked radio button's label or from the
     * typed text at validation time.
     */
    private String myComments = "";
    /**
     * True while the rating is below three; makes validateAndSendFeedback demand a comment.
     */
    private boolean EnableComments = false;
    String CommentsId = "";


    /**
     * Kept as a field so the progress dialog's cancel listener can cancel the running task.
     */
    private sendFeedbackDetailAsync mysendFeedbackDetailAsync;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {

        // Inflates the chauffeur invoice layout, whose widget ids are shared with the breakdown
        // invoice screens.
        myView = aInflater.inflate(R.layout.layout_inflate_cha_invoice, aContainer, false);
        PKUHideSoftKeypad.setupUI(myView.findViewById(R.id.layout_inflate_breakdown_invoice_close_LAY_main_invoice), getActivity());

        // Order matters here: widgets must be bound before listeners use them, CreateListeners
        // must build the listener objects before SetListeners attaches them, and getBundleValue
        // needs aCloseBtnListener and the bound views to pick its mode.
        classAndWidgetInitialize(myView);

        CreateListeners();
        SetListeners();

        getBundleValue();
        return myView;
    }


    /**
     * @param aView : view of the invoice screen
     * @description : class and widget views has initialized here.
     */
    private void classAndWidgetInitialize(View aView) {
        // One try covers every lookup, so if a cast fails the fields after it stay null and later
        // calls on them throw.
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
            myDiscountTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_visit_fee_TXT);
            myServiceFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_fee_TXT);
            myExtraFeeLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_extra_fee_label_TXT);
            myExtraFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_extra_fee_TXT);
            myRadioGroupTitle = (TextView) aView.findViewById(R.id.layout_inflate_job_completed_TXT_ready);
            myTotalBillAmountTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_bill_amount_TXT);
            myCommentsTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_comments_label_TXT);
            myCommentsHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_fee_comments_TXT_header);
            myCompletedVehModelTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_label_TXT_job_completed);
            myCompletedVehNoTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_service_cost_vehicle_info_TXT_job_completed);
            myCompeletedBranIMG = (ImageView) aView.findViewById(R.id.screen_fragment_roadside_vehicle_info_IMG_job_completed);
            myMechanicPhotoIMG = (CircularImageView) aView.findViewById(R.id.screen_fragment_roadside_mechanic_photo_IMG);
            myMechanicNameTXT = (TextView) aView.findViewById(R.id.screen_fragment_roadside_mechanic_name_TXT);
            myServiceIMG = (ImageView) aView.findViewById(R.id.layout_inflate_breakdown_service_roadside_image);
            myRadioGroup = (RadioGroup) aView.findViewById(R.id.layout_inflate_job_completed_RG_ready);
            myRatingBar = (RatingBar) aView.findViewById(R.id.fragment_task_detail_RB_user_rating);
            myInvoiceNo = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_payment_number_TXT);
            myHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_invoice_title_TXT);
            myRatingCommentsTXT = (TextView) aView.findViewById(R.id.layout_inflate_job_completed_TXT_comments);
            myTowKmLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_km_label_TXT);
            myDiscountHedTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_visit_fee_label_TXT);
            myWalletHedTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_service_fee_label_TXT);
            myTowKmTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_km_TXT);
            myTowFeeLBL = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_fee_label_TXT);
            myTowDesc = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_desc_TXT);
            myTowFeeTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_tow_fee_TXT);
            myFeedBackHeaderTXT = (TextView) aView.findViewById(R.id.layout_inflate_breakdown_bill_feedback_label_TXT);
            myCommentsEDtLAY = (LinearLayout) aView.findViewById(R.id.screen_fragment_roadside_make_payment_LAY_comments);
            myScroolView = (ScrollView) aView.findViewById(R.id.layout_inflate_breakdown_send_feedback_SV_main_view);
            myCommentsEDT = (EditText) aView.findViewById(R.id.screen_fragment_chauffeur_make_payment_EDT_comments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description : Shows the tow fields in the invoice
     */
    private void showTowInformation() {
        // Only the km label, km value and tow description are shown; the tow fee row keeps its
        // layout visibility.
        myTowKmLBL.setVisibility(View.VISIBLE);
        myTowKmTXT.setVisibility(View.VISIBLE);
        myTowDesc.setVisibility(View.VISIBLE);
    }

    /**
     * @description : All the listeners has intialized here.
     */
    private void CreateListeners() {
        try {
            aSendFeedBackListener = new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    validateAndSendFeedback();
                }
            };

            aCloseBtnListener = new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    // Stores the same status "8" that setViews writes, before leaving the invoice.
                    myPrefs.setBreakDownStatus("8");

                    goHomeScreenShowStatus();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description : clears the fragment stack and shows the home screen
     */
    private void goHomeScreenShowStatus() {
        // Clears the back stack first so going back from home cannot return to this invoice.
        myFragmentManager.clearAllFragments();
        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
    }

    /**
     * @description : All the Listeners are set here and the comment radio buttons are added
     */
    private void SetListeners() {
        // Radio buttons are added before the check-change listener is attached, so the group
        // already holds every database comment when the listener starts.
        addRadioButtonDynamically();
        myRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Float-to-string gives forms such as "0.0" or "2.5"; validateAndSendFeedback
                // compares against exactly these forms.
                setMyRatings(rating + "");

                // The rating is truncated to an int, so 2.5 becomes 2 and still opens the comment
                // section, while 3.0 and above fall to default and hide it.
                switch ((int) rating) {

                    case 0:
                        myRadioGroup.setVisibility(View.VISIBLE);
                        myRadioGroupTitle.setVisibility(View.VISIBLE);
                        setEnableComments(true);
                        myCommentsEDtLAY.setVisibility(View.VISIBLE);
                        // Scrolls down so the newly shown comment choices and text field come into
                        // view.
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

                    default:
                        // Hiding the section also turns off the comment requirement, so a rating
                        // of three or more can be sent without a comment.
                        myRadioGroup.setVisibility(View.GONE);
                        myRadioGroupTitle.setVisibility(View.GONE);
                        setEnableComments(false);
                        myCommentsEDtLAY.setVisibility(View.GONE);
                        break;
                }
            }
        });

        myCommentsEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any checked radio button, so validateAndSendFeedback then falls
                // back to the typed text as the comment.
                myRadioGroup.clearCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // Finds the child whose id matches the checked id and stores its label as the
                // comment; when the check is cleared no child matches and myComments keeps its
                // previous value.
                for (int i = 0; i < rg.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) rg.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        String text = (String) btn.getText();
                        setMyComments(text);
                        break;
                    }
                }
            }
        });

        mySendFeedbackBtnRV.setOnRippleCompleteListener(aSendFeedBackListener);
    }

    /**
     * @description : scrolls to the bottom so the comment fields are visible
     */
    private void focusOnView() {
        // Posts the scroll to the main thread's message queue rather than scrolling inside the
        // rating callback.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                myScroolView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * @description : setting the current invoice values to the widgets from the shared preference
     */
    private void setViews() {
        try {
            // Nothing on the screen is filled when no chauffeur details are stored; the fields
            // keep their layout defaults.
            if (!myPrefs.getChaufferDetails().equals("")) {
                String aChaufferDetailStr = myPrefs.getChaufferDetails();
                PKUReturnValues.JobInfo aJobInfo = new Gson().fromJson(
                        aChaufferDetailStr, new TypeToken<PKUReturnValues.JobInfo>() {
                        }.getType());

                // Stamps the invoice with the current time, stores it in preferences and then
                // shows the stored value.
                myPrefs.setBreakDownStatus("8");
                myPrefs.putInvoiceDateTime(PKUHelper
                        .getCurrentDateAndTime("MMM dd, yyyy hh:mm a"));
                myDateTimeTXT.setText(myPrefs.getInvoiceDateTime());

                myInvoiceNo.setText(aJobInfo.getInvoiceNo());

                // Total cost and the bill amount further down both show the revised price with the
                // rupee label in front, for example the label followed by "450".
                myTotalCostTXT.setText(getResources().getString(R.string.label_rupee) + aJobInfo.getRevisedPrice());
                myPayByTXT.setText(myPrefs.getPaymentBy());


                try {

                    if (aJobInfo.getHoursTravelled() != null) {
                        myElapsedTimeTXT.setText(aJobInfo.getHoursTravelled() + " hours");
                    }

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty stored discount hides both the discount row and its heading.
                if (!myPrefs.getChauffeurDiscountAmt().equals("")) {
                    myDiscountTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getChauffeurDiscountAmt());
                    myDiscountTXT.setVisibility(View.VISIBLE);
                    myDiscountHedTXT.setVisibility(View.VISIBLE);
                    myDiscountHedTXT.setText("Discount");
                } else {
                    myDiscountTXT.setVisibility(View.GONE);
                    myDiscountHedTXT.setVisibility(View.GONE);
                }

                // The service-fee row is reused to show the wallet amount, and is hidden when no
                // wallet amount is stored.
                if (!myPrefs.getChauffeurWalletAmt().equals("")) {
                    myServiceFeeTXT.setVisibility(View.VISIBLE);
                    myWalletHedTXT.setVisibility(View.VISIBLE);
                    myServiceFeeTXT.setText(getResources().getString(R.string.label_rupee) + myPrefs.getChauffeurWalletAmt());
                } else {
                    myServiceFeeTXT.setVisibility(View.GONE);
                    myWalletHedTXT.setVisibility(View.GONE);
                }

                // Extra fee and comment rows are never shown for chauffeur invoices.
                myExtraFeeLBL.setVisibility(View.GONE);
                myExtraFeeTXT.setVisibility(View.GONE);
                myCommentsTXT.setVisibility(View.GONE);
                myCommentsHeaderTXT.setVisibility(View.GONE);


                myTotalBillAmountTXT.setText(getResources().getString(R.string.label_rupee) + aJobInfo.getRevisedPrice());
                PKUHelper.loadImageView(myContext, myMechanicPhotoIMG, aJobInfo.getChauffeurProfileImg(), R.drawable.icon_guest, R.drawable.icon_app);
                myMechanicNameTXT.setText(aJobInfo.getChauffeurName());
                // Vehicle details come from a second JSON string in preferences, separate from the
                // chauffeur details.
                String aDetailStr = myPrefs.getCurrentChauffeurVehicleDetails();
                AddVehicleInfo aVehicleInfo = new Gson().fromJson(
                        aDetailStr, new TypeToken<AddVehicleInfo>() {
                        }.getType());

                // Shown as make and model joined by a hyphen.
                myCompletedVehModelTXT.setText(aVehicleInfo.getVehicleMake() + "-" + aVehicleInfo.getVehicleModel());
                myCompletedVehNoTXT.setText(aVehicleInfo.getVehicleNumber());
                PKUHelper.loadImageView(myContext, myCompeletedBranIMG, aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
                // Leaves the rating bar editable so the rider can rate this job.
                myRatingBar.setIsIndicator(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @description : setting all the values to widget from the bundle
     */
    private void loadDetailsInBundle(PKUReturnValues.Booking aBookingInfo) {
        try {

            // Reformats the booking's request time using the display pattern and the "yyyy-MM-dd
            // kk:mm:ss" pattern passed to the helper.
            myDateTimeTXT.setText(PKUHelper.convertIntoDateFormat(aBookingInfo.getRequestTime(), "MMM dd, yyyy hh:mm a", "yyyy-MM-dd kk:mm:ss"));

            myInvoiceNo.setText(aBookingInfo.getInvoiceNo());

            myTotalCostTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getChaRevPrice());
            // Payment type "1" reads as online; any other value reads as cash.
            if (aBookingInfo.getPaymentType().equals("1")) {
                myPayByTXT.setText("Payment made by online");
            } else {
                myPayByTXT.setText("Payment made by cash");
            }


            // This inner try lets the remaining fields still be filled if the hours value fails.
            try {

                if (aBookingInfo.getChaHourTd() != null) {
                    myElapsedTimeTXT.setText(aBookingInfo.getChaHourTd() + " hours");
                }

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty discount shows the row under the heading "Discounts"; an empty one hides
            // it.
            if (!aBookingInfo.getDiscount().equals("")) {
                myDiscountTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getDiscount());
                myDiscountTXT.setVisibility(View.VISIBLE);
                myDiscountHedTXT.setVisibility(View.VISIBLE);
                myDiscountHedTXT.setText("Discounts");
            } else {
                myDiscountTXT.setVisibility(View.GONE);
                myDiscountHedTXT.setVisibility(View.GONE);
            }

            // Past bookings never show the wallet or service-fee row.
            myServiceFeeTXT.setVisibility(View.GONE);
            myWalletHedTXT.setVisibility(View.GONE);

            myExtraFeeLBL.setVisibility(View.GONE);
            myExtraFeeTXT.setVisibility(View.GONE);
            myCommentsTXT.setVisibility(View.GONE);
            myCommentsHeaderTXT.setVisibility(View.GONE);


            myTotalBillAmountTXT.setText(getResources().getString(R.string.label_rupee) + aBookingInfo.getChaRevPrice());
            PKUHelper.loadImageView(myContext, myMechanicPhotoIMG, aBookingInfo.getMechanicImage(), R.drawable.icon_guest, R.drawable.icon_app);
            myMechanicNameTXT.setText(aBookingInfo.getMechanicName());

            // Unlike setViews, the vehicle text comes straight from the booking's combined brand,
            // model and year value.
            myCompletedVehModelTXT.setText(aBookingInfo.getBrandModelYear());
            myCompletedVehNoTXT.setText(aBookingInfo.getVehicleNo());
            PKUHelper.loadImageView(myContext, myCompeletedBranIMG, aBookingInfo.getModelImage(), R.drawable.icn_car_placeholder, R.drawable.icn_car_placeholder);
            // Makes the rating bar read-only, since a past booking only displays the rating it
            // already has.
            myRatingBar.setIsIndicator(true);
            try {
                // Feedback text is set before parsing, so it still shows if the rating string is
                // not a number and parseFloat throws.
                myRatingCommentsTXT.setText(aBookingInfo.getFeedback());
                myRatingBar.setRating(Float.parseFloat(aBookingInfo.getRating()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @description : This is bottom pop up to send feedback to chauffeur
     */
    private void popUpFeedback() {
        try {

            // Builds a dialog with the bottom sheet theme holding its own rating bar, comment
            // field and submit button.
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

            // Tapping the surrounding layout cancels the dialog, matching the
            // cancel-on-touch-outside setting below.
            aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myFeedbackPopUp.cancel();
                }
            });

            aRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    myRatingBarValue = rating;
                }
            });

            RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    // Submit runs the same validation as the main button, which reads myRatings,
                    // the main radio group and the main comment field.
                    validateAndSendFeedback();
                }
            };

            aSubmitRV.setOnRippleCompleteListener(aSubmitListener);

            myFeedbackPopUp.setCanceledOnTouchOutside(true);
            myFeedbackPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myFeedbackPopUp.show();
            // The bottom gravity set on the layout params is applied to the window after the
            // dialog is shown.
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @description : This method used to check the rating values and validate the data before sending feedback to the server
     */
    private void validateAndSendFeedback() {
        // An empty rating means the bar was never touched, and "0.0" means it was set to zero;
        // both block sending.
        if (getMyRatings().equals("")) {
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
        } else if (getMyRatings().equals("0.0")) {
            PKUHelper.showAlertDialog("Please rate your experience", myContext);
        } else if (isEnableComments()) {
            // A checked radio button id of -1 means none is checked, so the typed text must supply
            // the comment.
            if (myRadioGroup.getCheckedRadioButtonId() == -1) {
                // no radio buttons are checked & get edittext value
                if (myCommentsEDT.getText().toString().equals("")) {
                    PKUHelper.showAlertDialog("Please choose feedback comments", myContext);
                } else {
                    setMyComments(myCommentsEDT.getText().toString());
                    sendFeedback();
                }
            } else {
                // one of the radio buttons is checked
                sendFeedback();
            }
        } else {
            // Ratings of three or more send whatever myComments holds, with no comment needed.
            sendFeedback();
        }
    }


    /**
     * @description : checking internet connectivity and load the details to server
     */
    private void sendFeedback() {
        try {
            // Builds a new task for each send because an AsyncTask instance can only be executed
            // once.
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

    @Override
    public void backPress() {
        // Back press acts like the close button: status "8" and a cleared stack with home on top.
        myPrefs.setBreakDownStatus("8");
        goHomeScreenShowStatus();
    }


    /**
     * @description : adding radio button from the comments stored in the sqlite database
     */
    public void addRadioButtonDynamically() {
        // Each stored comment becomes one radio button whose label is the comment text and whose
        // tag is its id; an empty list leaves the group empty, so a low rating then needs typed
        // text.
        ArrayList<CommentsInfo> aCommentsInfos = myDBHelper.getCommentsInfo();
        if (aCommentsInfos.size() > 0) {
            for (int i = 0; i < aCommentsInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
                radioButton.setText(aCommentsInfos.get(i).getComments());
                radioButton.setTag(aCommentsInfos.get(i).getCommentsId());
                // Padding of 12 on each side is in pixels, as setPadding takes raw pixel values.
                radioButton.setPadding(12, 12, 12, 12);
                radioButton.setGravity(Gravity.LEFT);
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                myRadioGroup.addView(radioButton, rprms);
            }

        }
    }

    /**
     * @description : shows the summary of a past booking when arguments are given, otherwise the current invoice
     */
    public void getBundleValue() {
        Bundle aBundle = getArguments();

        // With arguments the screen is a read-only summary: comment input, radio choices and the
        // send button are hidden, the saved feedback is shown, and close just goes back.
        if (aBundle != null) {
            // The argument holds one Booking as JSON, despite its key.
            String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            myTaskInfo = new Gson().fromJson(
                    aDetailStr, new TypeToken<PKUReturnValues.Booking>() {
                    }.getType());
            loadDetailsInBundle(myTaskInfo);
            myRatingCommentsTXT.setVisibility(View.VISIBLE);
            myFeedBackHeaderTXT.setText(myContext.getResources().getString(R.string.label_your_feedback));
            myRadioGroup.setVisibility(View.GONE);
            myRadioGroupTitle.setVisibility(View.GONE);
            setEnableComments(false);
            myCommentsEDtLAY.setVisibility(View.GONE);
            myHeaderTXT.setText(myContext.getResources().getString(R.string.screen_summary_label));
            mySendFeedbackBtnRV.setVisibility(View.GONE);
            myCloseBtnRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    myContext.onBackPressed();
                }
            });
        } else {
            // Without arguments the screen is the live invoice: the send button is shown and close
            // uses aCloseBtnListener, which goes home.
            myFeedBackHeaderTXT.setVisibility(View.VISIBLE);
            myCloseBtnRV.setOnRippleCompleteListener(aCloseBtnListener);
            myRatingCommentsTXT.setVisibility(View.GONE);
            mySendFeedbackBtnRV.setVisibility(View.VISIBLE);
            myHeaderTXT.setText(myContext.getResources().getString(R.string.screen_header_invoice));
            setViews();
        }
    }

    /**
     * @param aContext : chauffeur service screen
     * @param aTitle   : title of alert
     * @param aMessage : message to user
     * @description : alert shown after the feedback is received;
     * clears the chauffeur data in the shared preference after clicking ok button
     */
    private void showPopupAlert(final FragmentActivity aContext, String aTitle, String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        // Not cancelable, so the dialog can only be left through OK, which is where the chauffeur
        // state is reset.
        builder.setMessage(aMessage)
                .setTitle(aTitle).setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Resets progress and status to "0", turns off make-payment, and
                                // empties the chauffeur id, request id and stored details, ending
                                // the current chauffeur booking on this device.
                                myPrefs.setChauffeurProgress("0");
                                myPrefs.enableMakePaymentChauffeur(false);
                                myPrefs.setCurrentChauffeurStatus("0");
                                myPrefs.setChauffeurId("");
                                myPrefs.setChauffeurRequestId("");
                                myPrefs.putChauffeurDetails("");
                                // The stack is cleared before home is shown, so back cannot lead
                                // to this invoice.
                                myFragmentManager.clearAllFragments();
                                myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
    get user id from sqlite
     */
    private String getUserID() {
        // Called from doInBackground, so this database read runs on the worker thread.
        return myDBHelper.getUserId();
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

    /**
     * @description : This below asynctask sends the chauffeur feedback to the server
     */
    private class sendFeedbackDetailAsync extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing a progress dialog that the user
            // can cancel.
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface aDialogInterface) {
                    // Cancelling the dialog cancels the task, and a cancelled AsyncTask skips
                    // onPostExecute.
                    mysendFeedbackDetailAsync
                            .cancel(true);
                }
            });
            myDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Sends the request id, chauffeur id, user id, rating text and comment to the
                // server.
                myReturnValues = myWebservice.sendChauffeurFeedbackDetails(myPrefs.getChauffeurRequestId(),
                        myPrefs.getChauffeurId(), getUserID(), getMyRatings(), getMyComments());
            } catch (Exception e) {
                // A failed call leaves myReturnValues null, which onPostExecute reports as a
                // connection problem.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            myDialog.dismiss();

            if (myReturnValues == null) {
                PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
            } else if (myReturnValues.getResponseCode().equals("1")) {
                String aMsg = getResources().getString(R.string.feedback_received);
                showPopupAlert(myContext, getResources().getString(R.string.app_name), aMsg);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
}
