/*
 * Runs the one-time-code sign-in step: it shows the phone number the code was sent to, takes a
 * four-character code typed by the user or read from an incoming SMS, and checks it with the web
 * service. A successful check replaces the stored user and service details and moves to the screen
 * named in the "name" argument. A two-minute countdown, stored as a start time in preferences and
 * redrawn every 100 ms, keeps the resend button disabled until the window ends. Resending restarts
 * that window. The SMS receiver is registered only while the fragment is resumed.
 */
package com.veldato.user.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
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
 * ************************************************************************************************
 * Modules                 :   Login
 * <p/>
 * Fragment Name           :   PKUHomeSigninFragment
 * <p/>
 * Description             :   PKUHomeSigninFragment is used get verification number from the user , and
 * verify it in signIn screen. It has functionalities like SMS retriever and resend otp.
 * *************************************************************************************************
 */
public class PKUHomeSigninFragment extends Fragment implements PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, RippleView.OnRippleCompleteListener {

    public static final String OTP = "otp";
    public static final String SMS = "SMS";
    /**
     * Log tag, also used by the SMS receiver when it logs each message's sender.
     */
    public static String TAG = PKUHomeSigninFragment.class.getSimpleName().toString();
    private FragmentActivity myContext;
    private RippleView myProceedBTN, myCancelBTN, myContactSupportRPLV;
    private EditText myOtpEDT;
    private PKUPreference myPrefs;
    private RMFragmentManager myFragmentManager;
    private TextView myWelcomeTXT, myIntimationTXT, myTimeTXT, myResendTXT;
    private RippleView myResendOTPRPLV;
    /**
     * Holds the entered code. SignInTask fills it on the UI thread before its background step
     * reads it.
     */
    private String myOTPStr = "";
    private PKUDBHelper myDBHelper;
    private AsynTaskToSendOtp myAsynTaskToSendOtp;
    RippleView.OnRippleCompleteListener aProceedButtonListener, aCancelButtonListener;
    /**
     * One request model shared by both tasks: resend sets only the phone, while sign-in also sets
     * name and email.
     */
    Registration myRegistrationInfo;
    PKUSmsBroadcastReceiver myBroadcastReceiver;
    /**
     * Created on the main thread, so the runnables it runs may touch views even when the Timer
     * thread posts them.
     */
    private Handler myHandler = new Handler();
    private Timer myTimer;
    /**
     * Key from the "name" argument that picks the screen after login; it stays empty when no
     * arguments are given.
     */
    String SelectedName = "";

    private Runnable myUpdateRemainingTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes the current time minus two minutes, so startTimer's difference equals the
            // stored start time plus 120000 ms minus now, which is the time left in the window.
            startTimer(System.currentTimeMillis()-1000 * 60 * 2);
        }
    };
    //-------------------------------------------------------------------//
    // This method is used to initialize the view.
    //-------------------------------------------------------------------//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: widgets and preferences must exist before setViews reads them, and
        // listeners must be created before setListeners assigns them, or null listeners would be
        // set.
        myContext = getActivity();
        View rootView = (View) inflater.inflate(R.layout.screen_fragment_signin, container, false);
        PKUHideSoftKeypad.setupUI(rootView.findViewById(R.id.screen_fragment_signin_LAY_parent), getActivity());
        classAndWidgetInitialise(rootView);
        myBroadcastReceiver = new PKUSmsBroadcastReceiver();
        getBundle();
        createListeners();
        setListeners();
        setViews();
        // Stamps the start of the resend window, so resend stays disabled for two minutes after
        // the screen opens.
        myPrefs.putTimerTime("" + (System.currentTimeMillis()));
        startUpdateTimer();
        return rootView;
    }
    //-------------------------------------------------------------------//
    // This method used to get bundle from previous screen
    //-------------------------------------------------------------------//
    private void getBundle() {
        if (getArguments() != null) {
            // This value is compared against fixed keys in SignInTask once login succeeds.
            setSelectedName(getArguments().getString("name"));
        }
    }
    //-------------------------------------------------------------------//
    // This method used to set default values to views.
    //-------------------------------------------------------------------//
    private void setViews() {

        // Caps input at four characters, so the length check in ValidateAndSignUp only ever sees 0
        // to 4.
        myOtpEDT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The stored phone number is shown after a fixed prefix, following the welcome text.
        myWelcomeTXT.setText(Html.fromHtml(getString(R.string.sign_in_welcome_txt)) + "+91" + myPrefs.getOTPPhoneNumber());
        myIntimationTXT.setText(Html.fromHtml(getString(R.string.sign_in_intimation_txt)));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so codes are read only while the screen is
        // in the foreground.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        myContext.registerReceiver(myBroadcastReceiver, filter);
    }



    //-------------------------------------------------------------------//
    // This method used to Initialise views
    //-------------------------------------------------------------------//
    private void classAndWidgetInitialise(View rootView) {

        // Any failure is only logged, so later widgets stay null and the calls after this one
        // would fail on them.
        try {
            /*Class Initialise*/
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            /*Ripple Widget Initialise*/
            myContactSupportRPLV = (RippleView) rootView.findViewById(R.id.activity_signin_login_RV);//Contact  RV
            myCancelBTN = (RippleView) rootView.findViewById(R.id.activity_signin_cancel_BTN_RV);
            /*EditText Widget Initialise*/
            myOtpEDT = (EditText) rootView.findViewById(R.id.activity_signin_otp_EDT);
            /*Button Widget Initialise*/
            myProceedBTN = (RippleView) rootView.findViewById(R.id.activity_signin_proceed_BTN_RV);
            /*TextView Widget Initialise*/
            myWelcomeTXT = (TextView) rootView.findViewById(R.id.activity_signin_welcome_TXT);
            myIntimationTXT = (TextView) rootView.findViewById(R.id.activity_signin_intimation_TXT);
            /*RippleView Widget Initialise*/
            myResendOTPRPLV = (RippleView) rootView.findViewById(R.id.activity_signin_resend_otp_RPLV);
            // Fresh request model for this screen; both tasks write into it.
            myRegistrationInfo = new Registration();
            myTimeTXT = (TextView) rootView.findViewById(R.id.activity_signup_timer_TXT);
            myResendTXT = (TextView) rootView.findViewById(R.id.activity_signin_resend_otp_TXT);

        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    //-----------------------------------------------------------------//
    // This method unregisters the SMS receiver
    //-----------------------------------------------------------------//
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // would throw.
        myContext.unregisterReceiver(myBroadcastReceiver);
    }

    //-------------------------------------------------------------------//
    // This method used to assign listener to views.
    //-------------------------------------------------------------------//
    private void setListeners() {

        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(aProceedButtonListener);
        myResendOTPRPLV.setOnRippleCompleteListener(this);
        myContactSupportRPLV.setOnRippleCompleteListener(this);
    }

    //-------------------------------------------------------------------//
    // This method used to create listeners for views.
    //-------------------------------------------------------------------//
    private void createListeners() {

        //-----------------------------------------------------------------//
        // This method used to assign listener for Cancel Button View .
        //-----------------------------------------------------------------//
        aCancelButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Hides the keyboard before leaving so it does not stay on the previous screen.
                closeKeyboard();
                onBackPressed();
            }
        };

        //-----------------------------------------------------------------//
        // This method used to assign listener for Proceed Button View .
        //-----------------------------------------------------------------//
        aProceedButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Same path the SMS receiver takes after filling the code.
                ValidateAndSignUp();
            }
        };

    }

    //-------------------------------------------------------------------//
    // This method used to close the keyboard
    //-------------------------------------------------------------------//
    public void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the activity's focused view as the window token source.
        inputManager.hideSoftInputFromWindow(myContext.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //-------------------------------------------------------------------//
    // This method used to do action when press back button.
    //-------------------------------------------------------------------//
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further Timer ticks, and removing the runnable drops any tick already
        // posted, so no update reaches the destroyed views.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        myHandler.removeCallbacks(myUpdateRemainingTimeRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            myContext.unregisterReceiver(new PKUSmsBroadcastReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------//
    // Resend OTP and contact support click.
    //-------------------------------------------------------------------//
    @Override
    public void onComplete(RippleView rippleView) {

        // The resend and contact-support views use the fragment itself as listener, so the view id
        // tells them apart; other ids are ignored.
        switch (rippleView.getId()) {
            case R.id.activity_signin_resend_otp_RPLV:
                reSendOtp();
                break;

            case R.id.activity_signin_login_RV:
                // Both the prompt text and the number dialled come from the stored help number.
                PKUHelper.showCallAlert(myContext, "Do you want to call "
                        + myPrefs.getHelpPhoneNumber(), myPrefs.getHelpPhoneNumber());
                break;
        }
    }

    //-------------------------------------------------------------------//
    // This method used to get user info details and return userinfo model
    // class.
    //-------------------------------------------------------------------//
    private UserInfo getUserInfo() {
        // Reads the stored user record on whatever thread calls it, including SignInTask's
        // background thread.
        UserInfo aUserInfo = myDBHelper.getUserDetail();

        return aUserInfo;
    }

    //-------------------------------------------------------------------//
    // This method used to get the values from the views
    //-------------------------------------------------------------------//
    private void getValueForSignIn() {
        try {
            myOTPStr = getEditTextValue(myOtpEDT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------//
    // This method used to get the views value .
    //-------------------------------------------------------------------//
    private String getEditTextValue(EditText aEditText) {

        // Focus moves to the field as a side effect of reading it; the returned text is trimmed.
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }

    //-------------------------------------------------------------------//
    // This method used to validate the otp field and start sign in.
    //-------------------------------------------------------------------//
    private void ValidateAndSignUp() {

        try {

            // Three outcomes: an empty field gives the empty-code alert, one to three characters
            // give the invalid-code alert, and exactly four characters start SignInTask, but only
            // when CheckInternet reports a connection.
            if (myOtpEDT.length() != 0) {

                if (myOtpEDT.length() == 4) {
                    /* Network Connection */
                    if (PKUUtil.CheckInternet(myContext)) {
                        new SignInTask().execute();
                    }
                } else {
                    PKUHelper.showAlert(myContext, getResources().getString(R.string.error_valid_otp), ALERT_FAILURE, getAlertID());
                    myOtpEDT.requestFocus();
                }

            } else {
                PKUHelper.showAlert(myContext, getResources().getString(R.string.error_empty_otp), ALERT_FAILURE, getAlertID());
                myOtpEDT.requestFocus();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getAlertID() {
        // Layout id that PKUHelper.showAlert receives for the inline alerts.
        return R.id.screen_sign_in_LAY_alert;
    }

    //-------------------------------------------------------------------//
    // This method used to resend the otp
    //-------------------------------------------------------------------//
    public void reSendOtp() {
        // Does nothing without a connection; otherwise each tap starts a new task.
        if (PKUUtil.CheckInternet(myContext)) {
            myAsynTaskToSendOtp = new AsynTaskToSendOtp();
            myAsynTaskToSendOtp.execute();
        }
    }

    //-------------------------------------------------------------------//
    // Refreshes the resend countdown every 100 ms
    //-------------------------------------------------------------------//
    private void startUpdateTimer() {
        // Cancels any earlier Timer so repeated resends never leave two timers posting updates.
        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new Timer();
        // Timer ticks run on a background thread, so the UI update is handed to myHandler instead
        // of touching views here.
        myTimer.schedule(new TimerTask() {

            @Override
            public void run () {
                myHandler.post(myUpdateRemainingTimeRunnable);
            }
        }, 100, 100);
    }

    //-------------------------------------------------------------------//
    // Shows the remaining time before resend is allowed; aMillis is the
    // current time shifted back by the two minute limit
    //-------------------------------------------------------------------//
    public void startTimer(long aMillis) {
        // Does nothing while no start time is stored.
        String aTime = myPrefs.getTimerTime();
        long aTimeLimit=2;
        if (!myPrefs.getTimerTime().equals("")) {
            // Example: start stored at T, called at T+30000 with aMillis = T+30000-120000, gives
            // aResult 90000, so aMinitue is 1 and aSec is 30, shown as "1 min 30 sec".
            long aResult=(Long.parseLong(aTime)-aMillis) ;
            Long aHr = ((aResult / (1000 * 60*60))%24);
            int aHour=aHr.intValue();
            Long aMinitues= ((aResult / (1000*60))%60);
            int aMinitue=aMinitues.intValue();
            // Counts down only while time is left within the limit; at or after two minutes
            // aResult is zero or less and the else branch re-enables resend.
            if (((aResult) > 0)&& (aHour==0)&&(aMinitue<=aTimeLimit)) {
                long aSec = ((aResult / 1000) % 60);
                if (aMinitue > 5)
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.green));
                else
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.red));

                // Resend stays disabled on every tick during the window, even after a restart.
                myResendOTPRPLV.setEnabled(false);
                myTimeTXT.setVisibility(View.VISIBLE);
                // Under a minute only seconds are shown, for example "45 sec".
                if (aMinitue > 0) {
                    myTimeTXT.setText(aMinitue + " min " + aSec + " sec");
                } else if (aMinitue == 0) {
                    myTimeTXT.setText(aSec + " sec");
                }
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.red));
            } else {
                // Window over: resend text returns to blue, the countdown hides and the resend
                // view is enabled again.
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.text_blue));
                myTimeTXT.setVisibility(View.GONE);
                myResendOTPRPLV.setEnabled(true);

            }
        }
    }

    //-------------------------------------------------------------------//
    // This method used to changes happen when user login in all screen are handled.
    //-------------------------------------------------------------------//
    private void setRefersh(UserInfo aUserInfo) {

        // Writes straight into PKUHomeFragment's static adapter and views, so those must already
        // be set up when login completes.
        PKUHomeFragment.myAdapter.updateList();
        PKUHomeFragment.myUserNameTXT.setText(aUserInfo.getName());
        PKUHomeFragment.myPhoneTXT.setText(aUserInfo.getPhoneNo());
        // The profile icon is used both as placeholder and as fallback when the image cannot be
        // loaded.
        PKUHelper.loadImageView(myContext, PKUHomeFragment.myImage, aUserInfo.getProfileImage(), R.drawable.icon_profile, R.drawable.icon_profile);
    }
    //-------------------------------------------------------------------//
    // sendOtp AsyncTask
    //-------------------------------------------------------------------//
    private class AsynTaskToSendOtp extends AsyncTask<Void, Void, Void> {
        private PKUReturnValues myReturnValues;
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;

        /**
         * The non-cancellable dialog blocks other taps until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setCancellable(false);
        }

        protected Void doInBackground(Void... params) {
            try {
                // Resends to the number stored in preferences, the same one shown in the welcome
                // text.
                myRegistrationInfo.setPhone_no(myPrefs.getOTPPhoneNumber());
                myReturnValues = myWebservice.numberValidate(myRegistrationInfo);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // A null result means the request threw in the background; the dialog is already gone
            // and nothing else happens.
            if (myReturnValues == null) {
                return;
            }
            // Response codes "1" and "-1" both restart the two-minute window from now; any other
            // code shows the server message and leaves the timer as it is.
            if (myReturnValues.getResponseCode().equals("1")) {
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            } else if(myReturnValues.getResponseCode().equals("-1")) {
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            }else{
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    //-------------------------------------------------------------------//
    // SIGN IN AsyncTask
    //-------------------------------------------------------------------//
    private class SignInTask extends AsyncTask<Void, Void, Void> {

        private PKUReturnValues myReturnValues;
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setCancellable(false);
            // Reads the code here on the UI thread, because views must not be read from the
            // background step.
            getValueForSignIn();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request is built from the locally stored user plus the entered code and the
                // stored referral code.
                UserInfo aUserInfo = getUserInfo();
                myRegistrationInfo.setUsername(aUserInfo.getName());
                myRegistrationInfo.setPhone_no(aUserInfo.getPhoneNo());
                myRegistrationInfo.setEmail(aUserInfo.getEmailId());
                myReturnValues = myWebservice.validateOTP(myRegistrationInfo, myOTPStr, aUserInfo.getReferalCode());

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
                // Check login is success
                if (myReturnValues.getResponseCode().equals("1")) {
                    try {
                        // Tracking failures are swallowed so they cannot stop the login.
                        PKUHelper.trackBranoZaLoginEvent(myContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();
                    // Truncating before storing replaces the previous user and service rows
                    // instead of adding duplicates.
                    if (aLoginInfo != null) {
                        myDBHelper.truncateTable("pku_user_info");
                        myDBHelper.storeUserInfo(aLoginInfo.getMyUserInfo()); // store user info here ......

                        myDBHelper.truncateTable("pku_service_details");
                        myDBHelper.storeServiceDetails(aLoginInfo);
                    }

                    Handler aHandler = new Handler();
                    // The 200 ms delay lets the dismissed dialog clear before fragments are
                    // swapped.
                    aHandler.postDelayed(new Runnable() {
                        public void run() {
                            // Each matched case refreshes the home header and normally clears the
                            // back stack before showing its screen; a name matching no case
                            // changes nothing.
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
                                case "HOME_SCREEN":
                                    setRefersh(getUserInfo());
                                    // With no chosen vehicle, the vehicles screen opens with a
                                    // back-button flag; otherwise the last two fragments are
                                    // popped to return to home.
                                    if (myPrefs.getChosenUserVehicleId().equals("")) {
                                        Bundle aBundle = new Bundle();
                                        aBundle.putString("BACK_BUTTON", "BACK_BUTTON");
                                        myFragmentManager.clearLastTwoFragment();
                                        myFragmentManager.updateContent(new PKUMyVehiclesFragment(), PKUMyVehiclesFragment.TAG, aBundle);
                                    } else {
                                        myFragmentManager.clearLastTwoFragment();
                                    }
                                    break;
                                case "BOOKING_SCREEN":
                                    setRefersh(getUserInfo());
                                    myFragmentManager.clearAllFragments();
                                    myFragmentManager.updateContent(new PKUBookingListTabController(), PKUBookingListTabController.TAG, null);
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
                                case "ROAD_SEND_REQUEST_SCREEN":
                                    setRefersh(getUserInfo());
                                    // These two request screens are pushed without clearing, so
                                    // the back stack below them is kept.
                                    myFragmentManager.updateContent(new PKUSendHelpFragment(), PKUSendHelpFragment.TAG, null);
                                    break;
                                case "CHAUFFEUR_SEND_REQUEST_SCREEN":
                                    setRefersh(getUserInfo());
                                    myFragmentManager.updateContent(new PKUChauffeurServiceFragment(), PKUChauffeurServiceFragment.TAG, null);
                                    break;
                            }
                        }
                    }, 200);

                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-------------------------------------------------------------------//
    // This class is used to listen to incoming SMS message and
    // to read OTP
    //-------------------------------------------------------------------//
    public class PKUSmsBroadcastReceiver extends BroadcastReceiver {
        public static final String SMS_SENDER = "SENDER";
        public static final String SMS = "SMS";
        public static final String OTP_IDENTIFIER = ":";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle aBundle = intent.getExtras();
            String aOtpSTR = "";
            if (aBundle != null) {
                try {
                    // Each entry in "pdus" is one raw message part that is decoded on its own.
                    Object[] pdusObj = (Object[]) aBundle.get("pdus");

                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String aSenderAddress = currentMessage.getDisplayOriginatingAddress();
                        String aMessage = currentMessage.getDisplayMessageBody();
                        Log.e(TAG, "SMS received, Sender: " + aSenderAddress);
                        // Only messages whose sender contains this fixed marker are used; others
                        // are logged and skipped.
                        if (aSenderAddress.contains("FULTNK")) {
                            // Takes up to the first four characters of the body, for example "1234
                            // is your code" gives "1234", and a two-character body gives a short
                            // code.
                            aOtpSTR = aMessage.substring(0, Math.min(aMessage.length(), 4));
                            if (aOtpSTR != null && aOtpSTR.length() > 0) {
                                myOtpEDT.setText(aOtpSTR);
                            }
                            // Every matching part schedules its own validation 3 s later, and that
                            // validation rejects codes that are not four characters long.
                            Handler aHandler = new Handler();
                            aHandler.postDelayed(new Runnable() {
                                public void run() {
                                    ValidateAndSignUp();
                                }
                            }, 3000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /*To getting OTP from the SMS body*/
        private String getOTP(String message) {

            String aCode = "";

            try {

                // Finds the first separator, skips it and one more character, then takes six
                // characters: "Code: 123456" has ':' at 4, so the code spans 6 to 12 and is
                // "123456".
                int aStartIndex = message.indexOf(OTP_IDENTIFIER);

                if (aStartIndex != -1) {
                    aStartIndex = aStartIndex + 2;
                    int aEndIndex = aStartIndex + 6;

                    // A body too short for six characters throws here, and the catch leaves the
                    // code empty; a message with no separator also returns empty.
                    aCode = message.substring(aStartIndex, aEndIndex);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return aCode;
        }
    }

    public String getSelectedName() {
        return SelectedName;
    }

    /**
     * Set from the "name" argument in getBundle before any sign-in can run.
     */
    public void setSelectedName(String selectedName) {
        SelectedName = selectedName;
    }
}
