/*
 * Runs the sign-up step that follows phone verification. The user enters a name, an e-mail address
 * and a four-digit OTP, and these are submitted together. On success a bottom dialog offers an
 * optional referral code, and the fragment then moves to the screen named in its arguments. A
 * java.util.Timer ticks every 100 ms and posts to a Handler, which recomputes a two-minute resend
 * countdown from a start time kept in preferences; resending the OTP resets that start time. An
 * SMS receiver registered when the view is built fills the OTP field, and the referral check reads
 * the user row that the sign-up task writes to the local database.
 */
package com.veldato.user.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources.NotFoundException;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.andexert.library.RippleView.OnRippleCompleteListener;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUSendHelpFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChauffeurServiceFragment;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class Name  : PKUHomeSignupFragment
 * Description : Sign up fragment that collects name, e-mail and OTP and then asks for a referral code.
 */

public class PKUHomeSignupFragment extends Fragment implements PKUCommonValues,
        PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, OnRippleCompleteListener {

    //Context
    private FragmentActivity myContext;
    /**
     * Icons beside the name and e-mail fields, tinted dark grey once the view is built.
     */
    private ImageView myProfileIMG, myEmailIMG;

    //Getters and Setters
    Registration myRegistrationInfo;
    /**
     * Registered for SMS_RECEIVED in classAndWidgetInitialise and unregistered in onPause; it
     * writes straight into myOtpEDT.
     */
    PKUSmsBroadcastReceiver myBroadcastReceiver;

    //Class
    private PKUPreference myPrefs;
    /**
     * Swaps fragments for loadScreen after sign-up and for the help pages opened from the
     * agreement texts.
     */
    private RMFragmentManager myFragmentManager;
    /**
     * Local store that SignUpTask refills with the returned user and service rows; getUserInfo and
     * the referral task read them back.
     */
    private PKUDBHelper myDBHelper;
    /**
     * Referral dialog built in showAlert; it stays null until then, which is why SignUpTask
     * dismisses it inside its own try block.
     */
    private Dialog myPromoCodeDialog;


    //Widgets
    private RippleView myCancelBTN;
    /**
     * myTimeTXT shows the countdown, and myResendTXT's colour switches between red while waiting
     * and blue once a resend is allowed.
     */
    private TextView myTimeTXT, myWelcomeTXT, myIntimationTXT, myContactSupportTXT, myResendTXT;
    private EditText myNameEDT, myMailEDT, myOtpEDT;
    /**
     * myResendOTPRPLVT is enabled only after the countdown runs out; its completion is handled by
     * the fragment's own onComplete.
     */
    private RippleView myProceedBTN, myResendOTPRPLVT;
    /**
     * Filled from the OTP field on the UI thread in getValueForSignUp, then sent by SignUpTask
     * from its background thread.
     */
    private String myOTPStr = "";

    //Tag
    public static String TAG = PKUHomeSignupFragment.class
            .getSimpleName().toString();

    //Calling Async Tasks
    private GetContentAsyncTask myGetContentAsyncTask;
    /**
     * Each task reference is also used by its own progress dialog's cancel listener to cancel that
     * run.
     */
    private SignUpTask mySignInTask;
    private AsynTaskToSendOtp myAsynTaskToSendOtp;
    private AsyncTaskToPtomoCode myAsyncTaskToPtomoCode;

    //Objects
    private Handler myHandler = new Handler();
    /**
     * At most one timer runs: startUpdateTimer cancels the previous one before scheduling, and
     * onDestroyView cancels it and clears the field.
     */
    private Timer myUpdateTimer;

    //Click Listeners
    OnRippleCompleteListener aCancelButtonListener, aProceedButtonListener;

    /**
     * Builds the view in a fixed order. Arguments are read first so the target screen name is
     * known, and widgets and preferences exist before listeners and texts use them. The current
     * time is saved as the countdown start before the timer begins ticking, so the first tick
     * shows about two minutes left and disables resend.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Captured first because preferences, the database helper, the receiver registration and
        // every alert below use it.
        myContext = getActivity();
        View rootView = inflater.inflate(R.layout.screen_fragment_signup, container, false);

        PKUHideSoftKeypad.setupUI(rootView
                .findViewById(R.id.screen_fragment_signup_LAY_parent), getActivity());

        getBundle();

        classAndWidgetInitialise(rootView);

        createListeners();

        setListeners();

        setViews();

        // Stored as a string of epoch milliseconds; startTimer reads it back with Long.parseLong.
        myPrefs.putTimerTime("" + System.currentTimeMillis());

        startUpdateTimer();

        loadEmailColor();
        loadProfileColor();

        return rootView;
    }

    /**
     * Copies the "name" argument into SelectedName, which loadScreen switches on; with no
     * arguments it stays the empty string and matches no case there.
     */
    private void getBundle() {
        if (getArguments() != null) {
            setSelectedName(getArguments().getString("name"));
        }
    }

    /**
     * SRC_ATOP makes the icon's visible pixels take the dark grey colour while transparent areas
     * stay transparent.
     */
    private void loadEmailColor() {
        Drawable aIcon = getResources().getDrawable(R.drawable.icon_email);
        int newColor = getResources().getColor(R.color.dark_grey);
        aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        myEmailIMG.setBackgroundDrawable(aIcon);
    }

    /**
     * Same tinting as loadEmailColor, applied to the profile icon.
     */
    private void loadProfileColor() {
        Drawable aIcon = getResources().getDrawable(R.drawable.icon_profile_edt);
        int newColor = getResources().getColor(R.color.dark_grey);
        aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        myProfileIMG.setBackgroundDrawable(aIcon);
    }

    private void setViews() {

        // The length filter caps input at four characters, so the exact-length check in
        // validateAndSignUp only rejects shorter entries.
        myOtpEDT.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4)});

        // Appends the fixed +91 prefix and the phone number saved when the OTP was requested to
        // the welcome string.
        myWelcomeTXT.setText(Html.fromHtml(getString(R.string.sign_in_welcome_txt)) + "+91" + myPrefs.getOTPPhoneNumber());
        myIntimationTXT.setText(Html.fromHtml(getString(R.string.sign_up_agreement)));
        myContactSupportTXT.setText(Html.fromHtml(getString(R.string.sign_up_agreement_next)));

        myIntimationTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Content id "5" is passed to getHelpContent for the terms page; the privacy text
                // below passes "2".
                loadData(myContext.getResources().getString(R.string.help_terms), "5");
            }
        });

        myContactSupportTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(myContext.getResources().getString(R.string.help_privacy), "2");
            }
        });

    }

    /**
     * Starts a GetContentAsyncTask only when a connection is available; offline taps do nothing
     * and show no message. The task is kept in myGetContentAsyncTask so its dialog's cancel
     * listener can reach it.
     */
    public void loadData(String aTitle, String aContect) {
        if (PKUHelper.CheckInternet(myContext)) {
            myGetContentAsyncTask = new GetContentAsyncTask(aTitle, aContect);
            myGetContentAsyncTask.execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens only in classAndWidgetInitialise, not in onResume.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it, for example on a second pause.
        try {
            myContext.unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ticking 100 ms after scheduling and repeats every 100 ms. Timer tasks run on the
     * timer's own thread, so each tick only posts the runnable to myHandler, and the view work
     * happens on the handler's thread.
     */
    private void startUpdateTimer() {
        if (myUpdateTimer != null) {
            myUpdateTimer.cancel();
        }
        myUpdateTimer = new Timer();
        myUpdateTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                myHandler.post(myUpdateRemainingTimeRunnable);

            }
        }, 100, 100); //execute in every 100ms
    }

    /**
     * Passes a reference time two minutes in the past. startTimer subtracts it from the stored
     * start, so the result is what remains of a 120 000 ms window.
     */
    private Runnable myUpdateRemainingTimeRunnable = new Runnable() {

        @Override
        public void run() {

            startTimer(System.currentTimeMillis() - 120000);

        }
    };

    private void classAndWidgetInitialise(View rootView) {

        // All lookups and the receiver registration share one try block, so an exception logs and
        // leaves the later fields unset instead of ending view creation.
        try {
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);

            //Widgets
            myCancelBTN = (RippleView) rootView.findViewById(R.id.activity_signup_cancel_BTN_RV);
            myContactSupportTXT = (TextView) rootView.findViewById(R.id.activity_signup_intimation_and);
            myNameEDT = (EditText) rootView.findViewById(R.id.activity_signup_username_EDT);
            myMailEDT = (EditText) rootView.findViewById(R.id.activity_signup_email_EDT);
            myOtpEDT = (EditText) rootView.findViewById(R.id.activity_signup_otp_EDT);
            myProceedBTN = (RippleView) rootView.findViewById(R.id.activity_signup_proceed_BTN_RV);
            myWelcomeTXT = (TextView) rootView.findViewById(R.id.activity_signup_welcome_TXT);
            myIntimationTXT = (TextView) rootView.findViewById(R.id.activity_signup_intimation_TXT);
            myRegistrationInfo = new Registration();

            myResendOTPRPLVT = (RippleView) rootView.findViewById(R.id.activity_signup_resend_otp_RPLV);
            myTimeTXT = (TextView) rootView.findViewById(R.id.activity_signup_timer_TXT);
            myResendTXT = (TextView) rootView.findViewById(R.id.activity_signup_resend_otp_TXT);

            myProfileIMG = (ImageView) rootView.findViewById(R.id.activity_signup_username_IMG_RV);
            myEmailIMG = (ImageView) rootView.findViewById(R.id.activity_signup_email_IMG_RV);

            myBroadcastReceiver = new PKUSmsBroadcastReceiver();

            // Listens for the platform SMS_RECEIVED broadcast; delivery also requires the app to
            // hold the SMS receive permission.
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            myContext.registerReceiver(myBroadcastReceiver, filter);


        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }


    //Profile Image Refresh
    private void setRefersh(UserInfo aUserInfo) {
        // Does nothing when no user is stored. Otherwise it pushes the name, phone and profile
        // image into static views of PKUHomeFragment and refreshes its adapter, and any exception
        // from those members is printed and ignored.
        if(aUserInfo!=null) {
            try {

                PKUHomeFragment.myAdapter.updateList();
                PKUHomeFragment.myUserNameTXT.setText(aUserInfo.getName());
                PKUHomeFragment.myPhoneTXT.setText(aUserInfo.getPhoneNo());

                PKUHelper.loadImageView(myContext, PKUHomeFragment.myImage, aUserInfo.getProfileImage(),
                        R.drawable.icon_profile, R.drawable.icon_profile);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListeners() {
        // The resend ripple goes to the fragment's own onComplete, while cancel and proceed use
        // the anonymous listeners built in createListeners, which must run first.
        myResendOTPRPLVT.setOnRippleCompleteListener(this);
        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(aProceedButtonListener);
    }

    /*********************************************************************************************************
     * Helper Methods
     *********************************************************************************************************/
    private void  createListeners() {

        // Cancel defers to the activity's back handling; proceed runs the whole validation chain
        // before any network call.
        aCancelButtonListener = new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                onBackPressed();
            }
        };

        aProceedButtonListener = new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                validateAndSignUp();
            }
        };


    }

    /**
     * Method Name      : onBackPressed
     * Description      : used to go back on cancel.
     */
    private void onBackPressed() {
        myContext.onBackPressed();

    }

    /************************************************************************************************
     * On Destroy Functionality
     ************************************************************************************************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and removing queued runnables stops ticks from touching destroyed
        // views; the field is set to null so a later startUpdateTimer skips the cancel.
        if (myUpdateTimer != null) {
            myUpdateTimer.cancel();
            myUpdateTimer = null;
        }
        myHandler.removeCallbacks(myUpdateRemainingTimeRunnable);

    }

    /**
     * Tries to unregister the SMS receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            myContext.unregisterReceiver(new PKUSmsBroadcastReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete(RippleView rippleView) {

        // Only the resend ripple registers the fragment itself, so any other id falls to the
        // default case and is ignored.
        switch (rippleView.getId()) {

            case R.id.activity_signup_resend_otp_RPLV:

                resendOTP();
                break;

            default:
                break;

        }

    }

    //Loading a Screen Based on the Action
    private void loadScreen(){
        // Waits 200 ms, then switches on SelectedName. Most cases refresh the home header from the
        // stored user, clear the back stack and show the target fragment. The two send-request
        // screens keep the stack and push on top, and an unmatched name, including the empty
        // default, leaves the current screen in place.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                switch (getSelectedName()) {

                    case "profile_screen":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);

                        break;

                    case "FAVOURITES_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUMyFavouritesFragment(), PKUMyFavouritesFragment.TAG, null);

                        break;

                    case "WALLET_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUWalletFragment(), PKUWalletFragment.TAG, null);

                        break;

                    case "BOOKING_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUBookingListTabController(), PKUBookingListTabController.TAG, null);

                        break;

                    case "HOME_SCREEN":
                        setRefersh(getUserInfo());
                        // HOME_SCREEN drops the last two fragments. With no chosen vehicle (an
                        // empty stored id) it then opens the vehicles list with a BACK_BUTTON
                        // flag; otherwise the user returns to whatever lay beneath those two
                        // fragments.
                        if (myPrefs.getChosenUserVehicleId().equals("")) {
                            Bundle aBundle = new Bundle();
                            aBundle.putString("BACK_BUTTON", "BACK_BUTTON");
                            myFragmentManager.clearLastTwoFragment();
                            myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, aBundle);
                        } else
                            myFragmentManager.clearLastTwoFragment();
                        break;

                    case "VEHICLE_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, null);
                        break;

                    case "OOFERS_PROMO_CODE":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUOffersFragment(), PKUOffersFragment.TAG, null);

                        break;

                    case "NOTIFICATION_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUNotificationFragment(), PKUNotificationFragment.TAG, null);
                        break;

                    case "ORDERS":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUOrdersFragment(), PKUOrdersFragment.TAG, null);
                        break;

                    case "CART":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUCartFragment(), PKUCartFragment.TAG, null);
                        break;

                    case "SHARE_EARN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUShareFragment(), PKUShareFragment.TAG, null);
                        break;

                    case "EMERGENCY_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.clearAllFragments();
                        myFragmentManager.updateContent(new PKUEmergencyFragment(), PKUEmergencyFragment.TAG, null);
                        break;

                    // Unlike the earlier cases, these two do not clear the back stack before
                    // adding the request screen.
                    case "ROAD_SEND_REQUEST_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.updateContent(new PKUSendHelpFragment(), PKUSendHelpFragment.TAG, null);
                        break;

                    case "CHAUFFEUR_SEND_REQUEST_SCREEN":
                        setRefersh(getUserInfo());
                        myFragmentManager.updateContent(new PKUChauffeurServiceFragment(), PKUChauffeurServiceFragment.TAG, null);

                        break;

                    default:
                        break;
                }

            }
        }, 200);
    }

    /**
     * Reads the user detail from the local database, which SignUpTask refills after a successful
     * sign-up.
     */
    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }

    /**
     * Copies the form into myRegistrationInfo and myOTPStr. The tasks call it from onPreExecute so
     * the views are read on the UI thread before doInBackground uses the values. The phone number
     * comes from preferences, not from a field.
     */
    private void getValueForSignUp() {

        try {

            myRegistrationInfo.setUsername(getEditTextValue(myNameEDT));
            myRegistrationInfo.setPhone_no(myPrefs.getOTPPhoneNumber());
            myRegistrationInfo.setEmail(getEditTextValue(myMailEDT));
            myOTPStr = getEditTextValue(myOtpEDT);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the trimmed text and also focuses the field, so after getValueForSignUp the focus
     * rests on the OTP field.
     */
    private String getEditTextValue(EditText aEditText) {
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }

    /**
     * To show the selection of promocode or not
     */
    private void showAlert() {

        // Builds the referral bottom sheet shown after a successful sign-up. Back only closes it,
        // and Skip closes it and navigates. The keyboard Done action submits a non-empty code
        // through AsyncTaskToPtomoCode, while an empty code shows a validation alert and keeps the
        // dialog open.
        try {
            myPromoCodeDialog = new Dialog(myContext, R.style.MyBottomSheetTheme);

            Window aWindow = myPromoCodeDialog.getWindow();

            // These attributes get bottom gravity here but are written back only after show, which
            // places the dialog at the bottom of its window.
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();

            myPromoCodeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


            aWlp.gravity = Gravity.BOTTOM;
            // Window features must be requested before setContentView, or Android throws, which is
            // why the title is hidden first.
            myPromoCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Hides Title
            myPromoCodeDialog.setContentView(R.layout.layout_inflate_refferal_code); //Assigns the layout to the dialog

            final RippleView aSkipRV = (RippleView) myPromoCodeDialog.
                    findViewById(R.id.layout_inflate_refferal_screen_RV_skip);

            RippleView aBackRV = (RippleView) myPromoCodeDialog.
                    findViewById(R.id.layout_inflate_refferal_screen_RV_back);

            aBackRV.setOnRippleCompleteListener(new OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myPromoCodeDialog.dismiss();
                }
            });

            final EditText aEditText = (EditText) myPromoCodeDialog.findViewById(R.id.layout_inflate_refferal_screen_EDT);

            aSkipRV.setOnRippleCompleteListener(new OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    myPromoCodeDialog.dismiss();
                    loadScreen();
                }
            });

            aEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        //Reads the referral code from the EditText
                        String aContent = aEditText.getText().toString();

                        // An exactly empty entry is rejected, but the text is not trimmed, so
                        // spaces alone count as a code.
                        if (aContent.equals("")) {
                            PKUHelper
                                    .showAlertDialog(
                                            myContext
                                                    .getResources()
                                                    .getString(
                                                            R.string.validation_message_referral),
                                            myContext);


                        } else {
                            // Saved before the task starts because doInBackground reads it back
                            // through getInviteCode.
                            setInviteCode(aContent);
                            if (PKUUtil.CheckInternet(myContext)) {
                                myAsyncTaskToPtomoCode = new AsyncTaskToPtomoCode();
                                myAsyncTaskToPtomoCode.execute();
                            } else
                                PKUHelper.showAlertDialog("It seems you're not connected to the \n" +
                                        "internet!", myContext);
                        }

                    }

                    // Returning false lets the editor still apply its default handling after the
                    // code above runs.
                    return false;
                }
            });

            myPromoCodeDialog.setCanceledOnTouchOutside(true); //Cancels the dialog when clicked outside
            // Colour 0 is fully transparent, so only the layout's own backgrounds are drawn.
            myPromoCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            myPromoCodeDialog.show();
            aWindow.setAttributes(aWlp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure: name not empty, e-mail not empty,
     * e-mail format, OTP not empty, OTP exactly four characters. Each failure shows an inline
     * alert and focuses the offending field. For example, a name, a valid e-mail and OTP "12"
     * reach the last check and show the invalid-OTP message on the OTP field.
     */
    private void validateAndSignUp() {
            try {
                if (myNameEDT.length() > 0) {
                    if (myMailEDT.length() > 0) {

                        if (PKUUtil.isvalidEmail(myMailEDT.getText().toString())) {

                            if (myOtpEDT.length() != 0) {

                                if (myOtpEDT.length() == 4) {

                                    // With every check passed the sign-up task runs; without a
                                    // connection nothing happens.
                                    if (PKUUtil.CheckInternet(myContext)) {

                                      mySignInTask = new SignUpTask();
                                      mySignInTask.execute();

                                    }

                                } else {

                                    PKUHelper.showAlert(myContext,
                                            getResources().getString(R.string.error_valid_otp),
                                            ALERT_FAILURE, getAlertID());
                                    myOtpEDT.requestFocus();

                                }

                            } else {
                                PKUHelper.showAlert(myContext,
                                        getResources().getString(R.string.error_empty_otp),
                                        ALERT_FAILURE, getAlertID());
                                myOtpEDT.requestFocus();
                            }


                        } else {
                            PKUHelper.showAlert(myContext,
                                    getResources().getString(R.string.error_valid_email),
                                    ALERT_FAILURE, getAlertID());
                            myMailEDT.requestFocus();

                        }

                    } else {

                        PKUHelper.showAlert(myContext,
                                getResources().getString(R.string.error_empty_email),
                                ALERT_FAILURE, getAlertID());
                        myMailEDT.requestFocus();
                    }

                } else {

                    PKUHelper.showAlert(myContext,
                            getResources().getString(R.string.error_empty_user_name),
                            ALERT_FAILURE, getAlertID());
                    myNameEDT.requestFocus();
                }

            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Target view id passed to PKUHelper.showAlert for every validation message on this screen.
     */
    private int getAlertID() {

        return R.id.screen_sign_up_LAY_alert;
    }

    /**
     * Requests a fresh OTP only when online; a success from AsynTaskToSendOtp restarts the
     * countdown.
     */
    public void resendOTP() {

        if (PKUUtil.CheckInternet(myContext)) {
            myAsynTaskToSendOtp = new AsynTaskToSendOtp();
            myAsynTaskToSendOtp.execute();

        }


    }

    /**
     * Computes the time left as timeDiff = start - (now - 120000) = 120000 - elapsed. After 30 000
     * ms timeDiff is 90 000, giving hours 0, minutes 1 and seconds 30, so the label reads "1 min
     * 30 sec" and resend is disabled. Once 120 000 ms or more have passed, timeDiff is zero or
     * negative, so the label is hidden and resend is enabled. Nothing changes while no start time
     * is stored.
     */
    public void startTimer(long aMillis) {

        int aTimeLimit = 2;

        if (!myPrefs.getTimerTime().equals("")) {

            long timeDiff = Long.parseLong(myPrefs.getTimerTime()) - aMillis;

            int hours = (int) ((timeDiff / (3600000)) % 24);
            int minutes = (int) ((timeDiff / (60000)) % 60);


            // Passes while time remains, the difference is under an hour, and at most two whole
            // minutes are left; exactly 120 000 ms gives minutes 2 and seconds 0.
            if (timeDiff > 0 && hours == 0 && minutes <= Integer.parseInt(String.valueOf(aTimeLimit))) {

                int seconds = (int) (timeDiff / 1000) % 60;
                minutes = (int) ((timeDiff / (60000)) % 60);

                if (minutes > 5) {
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.green));
                } else {
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.red));
                }
                myResendOTPRPLVT.setEnabled(false);
                myTimeTXT.setVisibility(View.VISIBLE);
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.red));

                // Below one minute only seconds are shown; for example, 45 000 ms gives minutes 0
                // and the label "45 sec".
                if (minutes > 0)
                    myTimeTXT.setText(minutes + " min " + seconds + " sec");
                else if (minutes == 0)
                    myTimeTXT.setText(seconds + " sec");

            } else {

                myTimeTXT.setVisibility(View.GONE);
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.text_blue));
                myResendOTPRPLVT.setEnabled(true);
            }

        }
    }

    /**
     * Name of the screen loadScreen opens after sign-up, taken from the "name" argument.
     */
    public String getSelectedName() {
        return SelectedName;
    }

    public void setSelectedName(String selectedName) {
        SelectedName = selectedName;
    }

    /**
     * Referral code submitted from the dialog; both SignUpTask and AsyncTaskToPtomoCode send it,
     * and it stays empty until the user submits one.
     */
    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    /**
     * Starts as the empty string, which matches no case in loadScreen.
     */
    String SelectedName = "";

    String InviteCode = "";


    /**
     * Async Task to get Terms and Conditions,Privacy Policy,About
     */
    private class GetContentAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fetches help content by id. On response code "1" it opens PKUHelpWebView with the given
         * title and the returned text; other codes show the server's message. Cancelling the
         * progress dialog cancels the task through myGetContentAsyncTask.
         */
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        //Local Objects
        private String myTitle = "";
        private String myContentId = "";

        public GetContentAsyncTask(String aTitle, String aContentId) {
            myTitle = aTitle;
            myContentId = aContentId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    myGetContentAsyncTask.cancel(true);

                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                myReturnValues = myWebservice.getHelpContent(myContentId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // A null result, left when the call threw, only closes the dialog and shows nothing.
            if (myReturnValues == null) return;

            if (myReturnValues.getResponseCode().equals("1")) {

                Bundle aBundle = new Bundle();
                aBundle.putString("Title", myTitle);
                aBundle.putString("Content", myReturnValues.getMyHelpContents());

                myFragmentManager.updateContent(new PKUHelpWebView(), PKUHelpWebView.TAG, aBundle);

            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    //SMS Retriver for OTP
    public class PKUSmsBroadcastReceiver extends BroadcastReceiver {
        /**
         * Reads each PDU from an SMS_RECEIVED broadcast. For senders whose display address
         * contains the sender tag checked below, it puts the first four characters of the body
         * into the OTP field. A body starting "4821 is your code" yields "4821", and a body
         * shorter than four characters is used whole.
         */
        public static final String SMS = "SMS";
        public static final String SMS_SENDER = "SENDER";
        public static final String OTP_IDENTIFIER = ":";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Retrieves a map of extended data from the intent.
            Bundle aBundle = intent.getExtras();
            if (aBundle != null) {

                try {
                    // The platform delivers raw PDUs under the "pdus" extra; if it is missing, the
                    // loop throws and the catch below drops that broadcast.
                    Object[] pdusObj = (Object[]) aBundle.get("pdus");
                    for (Object aPdusObj : pdusObj) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);


                        String aSenderAddress = currentMessage.getDisplayOriginatingAddress();

                        String aMessage = currentMessage.getDisplayMessageBody();
                        // Only the sender is logged, not the message body.
                        Log.e(TAG, "OTP message received, Sender: " + aSenderAddress);


                        if (aSenderAddress.contains("FULTNK")) {

                            // Math.min keeps substring in range for bodies shorter than four
                            // characters, and the length check below skips an empty body.
                            String aOtpSTR = aMessage.substring(0, Math.min(aMessage.length(), 4));

                            if (aOtpSTR != null && aOtpSTR.length() > 0) {
                                myOtpEDT.setText(aOtpSTR);
                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    //Task to validate SignUp Task
    private class SignUpTask extends AsyncTask<Void, Void, Void> {

        /**
         * Submits the registration details, the OTP and the current invite code, then reads the
         * form in onPreExecute so doInBackground uses only plain values. On response "1" it
         * replaces the stored user and service details and opens the referral dialog; other codes
         * show the server's message.
         */
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        //Local Objects
        private String myReferalCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog cancels this run through the mySignInTask
                    // field.
                    mySignInTask.cancel(true);

                }
            });
            myDialog.show();
            getValueForSignUp();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                myReturnValues = myWebservice
                        .validateOTP(myRegistrationInfo, myOTPStr,getInviteCode());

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

                    final LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();

                    if (aLoginInfo != null) {

                        try{
                            PKUHelper.trackBranoZaRegistrationEvent(myContext);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Each table is truncated before storing, so it holds only the details
                        // from this login.
                        myDBHelper.truncateTable("pku_user_info");
                        myDBHelper.storeUserInfo(aLoginInfo.getMyUserInfo());

                        myDBHelper.truncateTable("pku_service_details");
                        myDBHelper.storeServiceDetails(aLoginInfo);
                    }

                    try{
                        // Closes a referral dialog left from an earlier attempt; when none exists
                        // yet the field is null, and the exception is printed and ignored.
                        myPromoCodeDialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    showAlert();



                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //Task to send OTP from Server
    private class AsynTaskToSendOtp extends AsyncTask<Void, Void, Void> {

        /**
         * Requests a new OTP for the phone number saved in preferences, behind a progress dialog
         * that cannot be cancelled. Codes "1" and "-1" both store the current time as the new
         * countdown start and restart the timer, which disables resend for another two minutes.
         * Any other code shows the server's message and leaves the countdown unchanged.
         */
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setCancellable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The phone number is refreshed from preferences here because this task does not
                // go through getValueForSignUp.
                myRegistrationInfo.setPhone_no(myPrefs.getOTPPhoneNumber());
                myReturnValues = myWebservice
                        .numberValidate(myRegistrationInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            if (myReturnValues == null) return;

            if (myReturnValues.getResponseCode().equals("1")) {

                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();

            } else if (myReturnValues.getResponseCode().equals("-1")) {

                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            } else
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

        }
    }


    /**
     * Action Name     : PromotionalCode
     * Description     : To hit the webservice for Promotional Code
     */
    private class AsyncTaskToPtomoCode extends AsyncTask<Void, Void, Void> {

        /**
         * Checks the invite code against the user id that SignUpTask stored, so it only works
         * after a successful sign-up. Code "1" closes the dialog and navigates via loadScreen, and
         * "0" closes it and shows the server's message without navigating. Any other code shows a
         * generic retry message and keeps the dialog open for another attempt.
         */
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;
        private PKUWebservice myWebservice;

        //Local Objects
        private String myReferalCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsyncTaskToPtomoCode.cancel(true);

                }
            });
            getValueForSignUp();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The user id is read from the local database on the background thread, just
                // before the request.
                myReturnValues = myWebservice
                        .validatePromoCode(getUserInfo().getUserId(), getInviteCode());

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
                    // The referral dialog closes only on codes "1" and "0", so other results leave
                    // it open for another attempt.
                    myPromoCodeDialog.dismiss();
                    loadScreen();

                } else if (myReturnValues.getResponseCode().equals("0")) {
                    myPromoCodeDialog.dismiss();
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                } else {
                    PKUHelper.showAlertDialog("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed", myContext);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
