/*
 * Shows the one-time-code screen: the user types the four-digit code, or it is filled from an
 * incoming SMS, and it is sent to the webservice with the user details stored locally. On success,
 * the returned login data replace the local user and service tables and the home vehicles screen
 * is shown. onCreateView wires the widgets, stores the current time in preferences and starts a
 * 100 ms Timer. Each tick is posted to the main thread and redraws a two-minute countdown that
 * keeps the resend button disabled. Resending the code and signing in each run as AsyncTasks that
 * show a progress dialog and handle the reply on the main thread.
 */
package com.veldato.user.fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.andexert.library.RippleView.OnRippleCompleteListener;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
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
 * Class for SignIn Screen of this application. The user enters the otp sent to
 * his/her phone number and, after successful validation, is signed in.
 */
public class PKUSigninFragment extends Fragment implements PKUCommonValues,
        PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, OnRippleCompleteListener {

    /**
     * Log tag for this fragment; the nested SMS receiver also logs with it.
     */
    public static String TAG = PKUSigninFragment.class.getSimpleName()
            .toString();
    /**
     * Hosting activity, captured in onCreateView; dialogs, tasks, receivers and helpers all use
     * it, so nothing here works before the view has been created.
     */
    private FragmentActivity myContext;

    private TextView myResendTXT, myWelcomeTXT, myIntimationTXT, myTimeTXT;

    private RippleView myCancelBTN, myProceedBTN, myResendOTPRPLV,
            myContactSupportRPLV;

    private EditText myOtpEDT;

    private PKUFragmentManager myFragmentManager;

    private PKUDBHelper myDBHelper;

    private PKUPreference myPrefs;

    private AsynTaskToSendOtp myAsynTaskToSendOtp;

    /**
     * The one receiver instance built during widget setup; onResume registers and onPause
     * unregisters this same object.
     */
    PKUSmsBroadcastReceiver myBroadcastReceiver;

    public static final String SMS = "SMS";

    public static final String OTP = "otp";

    /**
     * Trimmed code, copied from the input field on the main thread in SignInTask.onPreExecute, so
     * the background step never reads the view.
     */
    private String myOTPStr = "";

    /**
     * Built in createListeners and only attached in setListeners; attaching them before creation
     * would hand null to the ripple views.
     */
    OnRippleCompleteListener aCancelButtonListener, aProceedButtonListener;

    /**
     * Request object shared by both tasks; each task overwrites the fields it needs before calling
     * the webservice.
     */
    Registration myRegistrationInfo;

    /**
     * Created with the fragment on the main thread, so runnables posted to it from the Timer
     * thread run where views may be changed.
     */
    private Handler myHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myContext = getActivity();
        View rootView = inflater.inflate(R.layout.screen_fragment_signin,
                container, false);

        // to set UI for hiding the soft keypad when user taps outside of
        // editview
        PKUHideSoftKeypad.setupUI(
                rootView.findViewById(R.id.screen_fragment_signin_LAY_parent),
                getActivity());

        // to initialise all classes objects like sharedpreference ,
        // databasehelper and find views for all widgets.
        classAndWidgetInitialise(rootView);
        // to create onclick listeners of the widgets.
        createListeners();
        // Must come after createListeners, because it passes on the listener fields that
        // createListeners fills.
        setListeners();

        // Needs myPrefs and the views, so it runs after classAndWidgetInitialise.
        setViews();
        // start the resend otp countdown from now

        myPrefs.putTimerTime("" + System.currentTimeMillis());

        // The time is written before the Timer starts, so the first tick, 100 ms later, already
        // shows a countdown of about two minutes.
        startUpdateTimer();

        return rootView;
    }

    private void setViews() {
        // Limiting the otp input to 4 characters
        myOtpEDT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The HTML-formatted welcome text is joined with the country prefix and the phone number
        // stored in preferences; the string concatenation turns the result into plain text.
        myWelcomeTXT.setText(Html.fromHtml(getString(R.string.sign_in_welcome_txt))
                + "+91" + myPrefs.getOTPPhoneNumber());
        myIntimationTXT.setText(Html
                .fromHtml(getString(R.string.sign_in_intimation_txt)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // registering the SMS Receiver
        IntentFilter filter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // Registered here and removed in onPause, so codes are filled from SMS only while this
        // screen is in the foreground.
        myContext.registerReceiver(
                myBroadcastReceiver,
                filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregistering the SMS Receiver
        myContext.unregisterReceiver(
                myBroadcastReceiver);
    }

    /**
     * to initialise all classes objects like sharedpreference , databasehelper
     * and find views for all widgets.
     *
     * @param rootView
     */
    private void classAndWidgetInitialise(View rootView) {

        // Setup failures are logged and printed but not rethrown, so onCreateView carries on with
        // whatever fields were set before the failure.
        try {

            /*
             * Initialising Preference Class
             */
            myPrefs = new PKUPreference(myContext);

            /*
             * Initializing Fragment Manager
             */
            myFragmentManager = new PKUFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);

            myCancelBTN = (RippleView) rootView.findViewById(R.id.activity_signin_cancel_BTN_RV);

            myContactSupportRPLV = (RippleView) rootView.findViewById(R.id.activity_signin_login_RV);

            myOtpEDT = (EditText) rootView.findViewById(R.id.activity_signin_otp_EDT);

            myProceedBTN = (RippleView) rootView.findViewById(R.id.activity_signin_proceed_BTN_RV);

            myWelcomeTXT = (TextView) rootView.findViewById(R.id.activity_signin_welcome_TXT);

            myIntimationTXT = (TextView) rootView.findViewById(R.id.activity_signin_intimation_TXT);

            myResendOTPRPLV = (RippleView) rootView.findViewById(R.id.activity_signin_resend_otp_RPLV);

            myRegistrationInfo = new Registration();

            myTimeTXT = (TextView) rootView.findViewById(R.id.activity_signup_timer_TXT);
            myResendTXT = (TextView) rootView.findViewById(R.id.activity_signin_resend_otp_TXT);

            // Clears the invite code each time the view is created.
            setInviteCode("");


            myBroadcastReceiver = new PKUSmsBroadcastReceiver();

        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * to set on ripple complete listener for all clickable views.
     */
    private void setListeners() {
        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(aProceedButtonListener);
        // Resend and contact support share the fragment's own onComplete, which tells them apart
        // by view id.
        myResendOTPRPLV.setOnRippleCompleteListener(this);
        myContactSupportRPLV.setOnRippleCompleteListener(this);
    }

    /**
     * to set listeners for all views.on ripple complete listener is taken for
     * clickable views for making animation better.
     */
    private void createListeners() {
        // onclick listener for cancel button, that is going back
        aCancelButtonListener = new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                onBackPressed();
            }
        };
        // onclick listener for proceed button, that is validating the otp and
        // signing in
        aProceedButtonListener = new OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                ValidateAndSignUp();
            }
        };
    }

    /**
     * passes the back press on to the hosting activity
     */
    private void onBackPressed() {
        myContext.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the Timer and dropping any queued tick keeps the runnable from updating views
        // of a layout that is being torn down.
        if (myUpdateTimer != null) {
            myUpdateTimer.cancel();
            myUpdateTimer = null;
        }
        myHandler.removeCallbacks(myUpdateRemainingTimeRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        try {

            // The call is wrapped so that any exception it throws is only printed.
            myContext.unregisterReceiver(
                    new PKUSmsBroadcastReceiver());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads incoming SMS, and for messages from the expected sender puts the leading characters
     * into the code field and then starts validation.
     */
    public class PKUSmsBroadcastReceiver extends BroadcastReceiver {

        public static final String SMS = "SMS";
        public static final String SMS_SENDER = "SENDER";
        public static final String OTP_IDENTIFIER = ":";

        @Override
        public void onReceive(Context context, Intent intent) {

            /*
             * Extracting the data and parsing them
             */
            Bundle aBundle = intent.getExtras();

            if (aBundle != null) {

                try {
                    // The "pdus" extra holds the raw parts of the incoming message; each part is
                    // decoded and checked separately.
                    Object[] pdusObj = (Object[]) (aBundle.get("pdus"));

                    for (Object aPdusObj : pdusObj) {
                        SmsMessage currentMessage = SmsMessage
                                .createFromPdu((byte[]) aPdusObj);
                        String aSenderAddress = currentMessage.getDisplayOriginatingAddress();

                        String aMessage = currentMessage.getDisplayMessageBody();

                        Log.e(TAG, "OTPSign, Sender: " + aSenderAddress);

                        // Only messages whose displayed sender contains the fixed sender tag are
                        // used; any other message is logged and ignored.
                        if (aSenderAddress.contains("FULTNK")) {
                            // the otp is the first 4 characters of the message
                            String aOtpSTR = aMessage.substring(0, Math.min(aMessage.length(), 4));
                            // For example, the body "4821 is your code" gives "4821". The body
                            // "12" gives "12", which then fails the four-digit check and shows the
                            // invalid-code alert. An empty body leaves the field unchanged.
                            if (aOtpSTR != null && aOtpSTR.length() > 0) {
                                myOtpEDT.setText(aOtpSTR);
                            }

                            // For a receiver registered this way, onReceive runs on the main
                            // thread, so this Handler posts there. The three-second pause leaves
                            // the filled code visible before ValidateAndSignUp runs. A message in
                            // several parts from the sender schedules one validation per part.
                            new Handler().postDelayed(new Runnable() {
                                @Override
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
    }

    /**
     * to republish otp for the same mobile number
     */
    public void reSendOtp() {
        // When CheckInternet returns false, no task starts and the countdown is left as it is.
        if (PKUUtil.CheckInternet(myContext)) {
            myAsynTaskToSendOtp = new AsynTaskToSendOtp();
            myAsynTaskToSendOtp.execute();
        }
    }

    /**
     * this AsyncTask should be exicuted for republish otp
     */
    private class AsynTaskToSendOtp extends AsyncTask<Void, Void, Void> {

        /**
         * Per-run state: each task object builds its own webservice client and dialog in
         * onPreExecute and keeps the server reply for onPostExecute.
         */
        private PKUWebservice myWebservice;
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // The dialog cannot be cancelled, so the user waits until the request ends.
            myDialog.setCancellable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Uses the phone number saved in preferences, the same one shown in the welcome
                // text.
                myRegistrationInfo.setPhone_no(myPrefs.getOTPPhoneNumber());

                // If the call throws, the exception is printed and myReturnValues stays null.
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
            // A null reply means the request threw; the dialog is already closed and nothing else
            // is shown.
            if (myReturnValues == null) {
                return;
            }
            // Codes "1" and "-1" both restart the countdown from now; startUpdateTimer cancels the
            // previous Timer, so only one keeps ticking. Any other code shows the server's
            // message.
            if (myReturnValues.getResponseCode().equals("1")) {
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            } else if (myReturnValues.getResponseCode().equals("-1")) {
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

    private SignInTask mySignInTask;

    /**
     * this AsyncTask should be execute for signmin and final signup
     */
    private class SignInTask extends AsyncTask<Void, Void, Void> {

        private PKUWebservice myWebservice;
        private ProgressLoading myDialog;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Cancelling the dialog cancels the task held in mySignInTask, which is the most
            // recently started one. A cancelled AsyncTask skips onPostExecute, so no tables change
            // and no navigation happens.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mySignInTask.cancel(true);
                }
            });
            // Reads the code here on the main thread, before doInBackground sends it.
            getValueForSignIn();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // set data to send to webservice
                UserInfo aUserInfo = getUserInfo();
                // Name, phone and email come from the user row in the local database, not from
                // this screen; the referral code comes from the same row.
                myRegistrationInfo.setUsername(aUserInfo.getName());
                myRegistrationInfo.setPhone_no(aUserInfo.getPhoneNo());
                myRegistrationInfo.setEmail(aUserInfo.getEmailId());

                myReturnValues = myWebservice.validateOTP(myRegistrationInfo,
                        myOTPStr, aUserInfo.getReferalCode());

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
                // If the request threw, myReturnValues is null and the resulting exception is
                // caught below, so the dialog closes without any message.
                if (myReturnValues.getResponseCode().equals("1")) {

                    try {
                        // Its own try block keeps a tracking failure from stopping the login steps
                        // that follow.
                        PKUHelper.trackBranoZaLoginEvent(myContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LoginInfo aLoginInfo = myReturnValues
                            .getMyLoginDetails();

                    if (aLoginInfo != null) {
                        // Each table is emptied before it is filled, so only rows from this login
                        // remain. When the reply carries no login details, both tables are left as
                        // they were.
                        myDBHelper.truncateTable("pku_user_info");
                        myDBHelper
                                .storeUserInfo(aLoginInfo.getMyUserInfo());
                        myDBHelper.truncateTable("pku_service_details");
                        myDBHelper
                                .storeServiceDetails(aLoginInfo);
                    }
                    // After 200 ms the fragment stack is cleared and the home vehicles screen
                    // becomes the only content, so pressing back does not return here.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            myFragmentManager.clearAllFragments();
                            myFragmentManager.updateContent(
                                    new PKUHomeVehiclesFragment(),
                                    PKUHomeVehiclesFragment.TAG, null);
                        }
                    }, 200L);
                } else {
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Getting user info
     *
     * @return
     */
    private UserInfo getUserInfo() {
        // Reads the stored user row, which supplies the details sent with the code.
        return myDBHelper.getUserDetail();
    }

    private void getValueForSignIn() {
        try {
            // Exceptions are printed and leave myOTPStr holding its previous value.
            myOTPStr = getEditTextValue(myOtpEDT);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    private String getEditTextValue(EditText aEditText) {
        // Reading the value also moves focus to the field.
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }

    /**
     * this will validate otp and if validation is success then it will sign in
     */
    private void ValidateAndSignUp() {
        try {
            // Three outcomes: an empty field shows the empty-code alert; any length other than
            // four shows the invalid-code alert; exactly four starts SignInTask if CheckInternet
            // passes. Both alerts return focus to the field.
            if (myOtpEDT.length() != 0) {
                if (myOtpEDT.length() == 4) {
                    if (PKUUtil.CheckInternet(myContext)) {
                        mySignInTask = new SignInTask();
                        mySignInTask.execute();
                    }
                } else {
                    PKUHelper.showAlert(myContext, getResources().getString(
                            R.string.error_valid_otp), ALERT_FAILURE,
                            getAlertID());
                    myOtpEDT.requestFocus();
                }
            } else {
                PKUHelper.showAlert(myContext, getResources().getString(
                        R.string.error_empty_otp), ALERT_FAILURE,
                        getAlertID());
                myOtpEDT.requestFocus();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * to get alert id for showing alert
     *
     * @return
     */
    private int getAlertID() {
        // Layout id of the container in which PKUHelper.showAlert places its message.
        return R.id.screen_sign_in_LAY_alert;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Cancel and proceed have their own listeners, so only resend and contact support arrive
        // here.
        switch (rippleView.getId()) {
            case R.id.activity_signin_resend_otp_RPLV:
                reSendOtp();
                break;
            case R.id.activity_signin_login_RV:
                // Asks whether to call the help number stored in preferences, passing that number
                // on for dialling.
                PKUHelper.showCallAlert(myContext, "Do you want to call " + myPrefs.getHelpPhoneNumber(), myPrefs.getHelpPhoneNumber());

                break;
            default:
                break;
        }
    }

    /**
     * Passes now minus 120000 ms, so startTimer measures what is left of the two-minute window.
     * For example, with the time stored at T and the clock at T+30 s, the remaining time is 90000
     * ms and the screen shows "1 min 30 sec".
     */
    private Runnable myUpdateRemainingTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // the countdown ends two minutes after the stored timer time
            startTimer(System.currentTimeMillis() - 120000L);
        }
    };

    private Timer myUpdateTimer;

    /**
     * Cancels any earlier Timer first, so calls from both onCreateView and the resend task never
     * leave two timers ticking.
     */
    private void startUpdateTimer() {
        if (myUpdateTimer != null) {
            myUpdateTimer.cancel();
        }
        myUpdateTimer = new Timer();
        myUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; posting to myHandler moves the view
                // updates to the main thread.
                myHandler.post(myUpdateRemainingTimeRunnable);
            }
        }, 100L, 100L);
    }

    /**
     * Computes timeDiff as stored time minus aMillis, which is the remaining countdown in
     * milliseconds, and splits it into hours, minutes and seconds.
     */
    public void startTimer(long aMillis) {

        int aTimeLimit = 2;

        // With no stored time, the views are left unchanged.
        if (!myPrefs.getTimerTime().equals("")) {
            long timeDiff = Long.parseLong(myPrefs.getTimerTime()) - aMillis;

            int hours = (int) (timeDiff / (1000 * 60 * 60) % 24);
            int minutes = (int) (timeDiff / (1000 * 60) % 60);
            // The countdown ends and resend is enabled when no time is left (for example, 150 s
            // after the stored time, timeDiff is -30000), when the hour part is not zero, or when
            // the minute part is over two.
            if (timeDiff <= 0 || hours != 0 || minutes > aTimeLimit) {
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.text_blue));
                myTimeTXT.setVisibility(View.GONE);
                myResendOTPRPLV.setEnabled(true);
            } else {
                // Seconds come from the same timeDiff: 90000 ms gives 90 % 60 = 30.
                int seconds = (int) (timeDiff / 1000L) % 60;
                if (minutes > 5) {
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.green));
                } else {
                    myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.red));
                }
                // Resend stays disabled while any time is left.
                myResendOTPRPLV.setEnabled(false);
                myTimeTXT.setVisibility(View.VISIBLE);
                // A minute part above zero shows minutes and seconds; a minute part of zero shows
                // seconds only.
                if (minutes > 0) {
                    myTimeTXT.setText(minutes + " min " + seconds + " sec");
                } else if (minutes == 0) {
                    myTimeTXT.setText(seconds + " sec");
                }
                myResendTXT.setTextColor(myContext.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Invite code entered in the referral dialog; it is reset to empty in widget setup.
     */
    String InviteCode = "";

    /**
     * Builds a full-size bottom-sheet dialog asking for a referral code. Skip and back only
     * dismiss it. Pressing Done with a non-empty code stores it and starts a SignInTask if
     * CheckInternet passes.
     */
    private void showAlert() {
        try {

            final Dialog aDialog = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = aDialog.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            aDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            aWlp.gravity = Gravity.BOTTOM;
            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            aDialog.setContentView(R.layout.layout_inflate_refferal_code);//set layout here


            RippleView aSkipRV = (RippleView) aDialog.findViewById(R.id.layout_inflate_refferal_screen_RV_skip);
            RippleView aBackRV = (RippleView) aDialog.findViewById(R.id.layout_inflate_refferal_screen_RV_back);
            aBackRV.setOnRippleCompleteListener(new OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    aDialog.dismiss();
                }
            });


            final EditText aEditText = (EditText) aDialog.findViewById(R.id.layout_inflate_refferal_screen_EDT);
            aSkipRV.setOnRippleCompleteListener(new OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    aDialog.dismiss();
                }
            });

            aEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is handled; an empty field shows a short toast instead
                    // of starting a request.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        String aContent = aEditText.getText().toString();
                        if (aContent.equals("")) {
                            Toast.makeText(myContext, "Please Enter referral code", Toast.LENGTH_SHORT).show();
                        } else {
                            setInviteCode(aContent);
                            // Hit service call here
                            if (PKUUtil.CheckInternet(
                                    myContext)) {
                                mySignInTask = new SignInTask();
                                mySignInTask.execute();
                            }
                        }
                    }
                    // Returning false lets the editor's default Done handling run as well.
                    return false;
                }
            });


            aDialog.setCanceledOnTouchOutside(true);
            aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            aDialog.show();
            // The bottom gravity set on aWlp is applied to the window only here, after the dialog
            // is shown.
            aWindow.setAttributes(aWlp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the code last stored through setInviteCode, which is empty until the referral dialog
     * stores one.
     */
    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }
}
