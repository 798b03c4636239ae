/*
 * Runs the sign-up screen that follows OTP entry. It collects a name, an email and a four-digit
 * OTP, checks them, and sends them on a background task together with the phone number kept in
 * preferences. On success the returned login details replace the user and service rows in the
 * local database, and a bottom-sheet invite-code dialog opens. Skipping that dialog, or a code the
 * server accepts, clears the fragment stack and shows the home vehicles fragment. A 100 ms timer
 * re-checks a two-minute resend window that starts at a time saved in preferences, and an SMS
 * receiver fills in the OTP field. The AsyncTasks share the fragment's registration model, OTP
 * string and invite code, and they report back on the main thread.
 */
package com.veldato.user.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
 *
 * This class implements sign up functionalities
 *
 */
public class PKUSignupFragment extends Fragment implements PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase, RippleView.OnRippleCompleteListener {
    /**
     * Log tag used by this fragment's log calls, including the one in the SMS receiver.
     */
    public static String TAG = PKUSignupFragment.class.getSimpleName().toString();
    //Contains RippleView.OnRippleCompleteListener listener used for cancel click action
    RippleView.OnRippleCompleteListener aCancelButtonListener;
    //Contains RippleView.OnRippleCompleteListener listener used for proceed click action
    RippleView.OnRippleCompleteListener aProceedButtonListener;
    //Contains Context of the hosting activity
    private FragmentActivity myContext;
    //Contains information of Registration
    Registration myRegistrationInfo;
    //Contains PKUFragmentManager object
    private PKUFragmentManager myFragmentManager;
    //Contains SignUpTask object
    private SignUpTask mySignInTask;


    /**
     * Invite code that the web-service calls read through getInviteCode. validateAndSignUp resets
     * it to empty, so the sign-up request carries none. The promo dialog later sets it to the
     * typed code before AsyncTaskToPtomoCode sends it.
     */
    private String InviteCode = "";
    //Contains PKUDBHelper object
    private PKUDBHelper myDBHelper;
    //Contains AsyncTask<Void, Void, Void> object
    private AsyncTaskToPtomoCode myAsyncTaskToPtomoCode;
    //Contains Dialog object
    private Dialog myPromoCodeDialog;
    //Contains OTP value
    private String myOTPStr = "";
    //Contains EditText object
    private EditText myNameEDT, myMailEDT, myOtpEDT;
    //Contains TextView object
    private TextView myTimeTXT,myIntimationTXT,myConditionsTXT, myContactSupportTXT;
    //Contains TextView object
    private TextView myWelcomeTXT, myResendTXT;
    //Contains PKUPreference object
    private PKUPreference myPrefs;
    //Contains ImageView object
    private ImageView myProfileIMG, myEmailIMG;
    //Contains RippleView object
    private RippleView myResendOTPRPLVT;
    //Contains RippleView object
    private RippleView myCancelBTN, myProceedBTN;

    //Contains Handler object
    private Handler myHandler = new Handler();
    //Contains Timer object
    private Timer myTimer;
    //Contains Runnable object
    private Runnable myUpdateRemainingTimeRunnable = new Runnable() {
        // Runs on the thread behind myHandler, because the timer task only posts this runnable
        // there and never touches views from its own thread.
        public void run() {
            // Subtracting 120000 ms makes startTimer compute the stored start plus two minutes
            // minus now, which is the time left in the resend window. For a start saved 30 s ago
            // that gives 90000 ms.
            startTimer(System.currentTimeMillis() - 120000);

        }
    };

    //Contains PKUSmsBroadcastReceiver object
    private PKUSmsBroadcastReceiver myBroadcastReceiver;

    //Contains GetContentAsyncTask object
    private GetContentAsyncTask myGetContentAsyncTask;

    /**
     * API to override onCreateView() method which will be called when new fragment is created
     *
     * @param inflater           LayoutInflater instance will be passed
     * @param container          This will the parent view where fragments should be added
     * @param savedInstanceState This will contain saved instance state of bundle
     * @return View Returns view of fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the async tasks, the dialog callbacks and the receiver all use
        // the hosting activity after this method returns.
        myContext = getActivity();
        // The view is inflated without attaching it to the container, since the fragment framework
        // adds the returned view itself.
        View rootView = inflater.inflate(R.layout.screen_fragment_signup, container, false);
        // Hands the parent layout to PKUHideSoftKeypad together with the activity.
        PKUHideSoftKeypad.setupUI(rootView.findViewById(R.id.screen_fragment_signup_LAY_parent), getActivity());
        //Called for classAndWidgetInitialise
        classAndWidgetInitialise(rootView);
        //Called for createListeners
        createListeners();
        //Called for setListeners
        setListeners();
        //Called for setViews
        setViews();

        // The current time is saved before the update timer starts, so every new view opens a
        // fresh two-minute window with the resend button disabled. startTimer does nothing while
        // this preference is empty.
        myPrefs.putTimerTime("" + System.currentTimeMillis());
        // The first tick comes 100 ms later and shows the countdown from just under two minutes.
        startUpdateTimer();
        //Called for loadEmailColor
        loadEmailColor();
        //Called for loadProfileColor
        loadProfileColor();
        return rootView;
    }

    /**
     * API to tint the email icon
     */
    private void loadEmailColor() {
        // Applies a light-grey SRC_ATOP filter, which keeps the icon's alpha shape and replaces
        // its colours. The tinted drawable is then set as the image view's background.
        Drawable aIcon = getResources().getDrawable(R.drawable.icon_email);
        int newColor = getResources().getColor(R.color.light_grey);
        aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        myEmailIMG.setBackgroundDrawable( aIcon);

    }
    /**
     * API to tint the profile icon
     */
    private void loadProfileColor() {
        // Tints the profile icon the same way as the email icon, then sets it as the profile image
        // view's background.
        Drawable aIcon = getResources().getDrawable(R.drawable.icon_profile_edt);
        int newColor = getResources().getColor(R.color.light_grey);
        aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        myProfileIMG.setBackgroundDrawable( aIcon);
    }

    /**
     * API to implement setViews
     */
    private void setViews() {
        // The four-character limit matches the length test in validateAndSignUp and the four
        // characters the SMS receiver copies in.
        myOtpEDT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The HTML welcome text is joined as plain text with the "+91" prefix and the phone number
        // stored for OTP.
        myWelcomeTXT.setText(Html.fromHtml(getString(R.string.sign_in_welcome_txt))+"+91"+ myPrefs.getOTPPhoneNumber());
        myIntimationTXT.setText(Html.fromHtml(getString(R.string.sign_up_agreement)));
        myConditionsTXT.setText(Html.fromHtml(getString(R.string.sign_up_agreement_next)));

        // Tapping the terms text asks the help service for content id "5", shown under the
        // help_terms title.
        myIntimationTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData( myContext.getResources().getString(R.string.help_terms),"5");
            }
        });
        // Tapping the privacy text asks for content id "2", shown under the help_privacy title.
        myConditionsTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData( myContext.getResources().getString(R.string.help_privacy),"2");

            }
        });

    }
    /**
     * API to load help content
     */
    public void loadData(String aTitle ,String aContect)
    {
        // With no connection nothing happens, with no task started and no message. The task is
        // kept in a field so its progress dialog's cancel listener can reach it.
        if (PKUHelper.CheckInternet(myContext)) {
            myGetContentAsyncTask = new GetContentAsyncTask(aTitle, aContect);
            myGetContentAsyncTask.execute();
        }
    }


    /**
     * API to override onResume() method which will be called when the fragment is about to start
     * interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * API to override onPause() method which will be called when the fragment is being paused.
     */
    @Override
    public void onPause() {
        // Unregisters the SMS receiver.
        super.onPause();
        try {
            // The receiver is registered only in classAndWidgetInitialise during onCreateView, and
            // onResume does not register it again. If the receiver was never registered, the
            // exception is caught and printed.
            myContext.unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API to update timer.
     */
    private void startUpdateTimer() {
        // Every call replaces the previous Timer, which is cancelled, so only one timer posts the
        // runnable that reads the stored start time.
        if (myTimer != null) {
            // Cancelling a Timer ends its thread, and any task already scheduled on it will not
            // run again.
            myTimer.cancel();
        }
        // The schedule waits 100 ms, then repeats every 100 ms. The task only posts to myHandler,
        // so view updates happen on that handler's thread.
        Timer tmr = new Timer();
        myTimer = tmr;
        tmr.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.post(myUpdateRemainingTimeRunnable);
            }
        }, 100, 100);
    }

    /**
     * API to perform initialization of classes and widgets
     */
    private void classAndWidgetInitialise(View rootView) {
        try {
            // Preferences must exist before onCreateView saves the timer start and setViews reads
            // the phone number. Any exception here is only logged, which leaves later fields null.
            myPrefs = new PKUPreference(myContext);
            //Initialize the PKUFragmentManager object
            myFragmentManager = new PKUFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myConditionsTXT = (TextView) rootView.findViewById(R.id.activity_signup_intimation_and);
            myContactSupportTXT = (TextView) rootView.findViewById(R.id.activity_signup_intimation_privacy_policy);
            myCancelBTN = (RippleView) rootView.findViewById(R.id.activity_signup_cancel_BTN_RV);
            myNameEDT = (EditText) rootView.findViewById(R.id.activity_signup_username_EDT);
            myMailEDT = (EditText) rootView.findViewById(R.id.activity_signup_email_EDT);
            myOtpEDT = (EditText) rootView.findViewById(R.id.activity_signup_otp_EDT);
            myProceedBTN = (RippleView) rootView.findViewById(R.id.activity_signup_proceed_BTN_RV);
            myWelcomeTXT = (TextView) rootView.findViewById(R.id.activity_signup_welcome_TXT);
            myIntimationTXT = (TextView) rootView.findViewById(R.id.activity_signup_intimation_TXT);
            // Single registration model shared by the resend task, the sign-up task and
            // getValueForSignUp.
            myRegistrationInfo = new Registration();
            myResendOTPRPLVT = (RippleView) rootView.findViewById(R.id.activity_signup_resend_otp_RPLV);
            myTimeTXT = (TextView) rootView.findViewById(R.id.activity_signup_timer_TXT);
            myResendTXT = (TextView) rootView.findViewById(R.id.activity_signup_resend_otp_TXT);
            myProfileIMG = (ImageView) rootView.findViewById(R.id.activity_signup_username_IMG_RV);
            myEmailIMG = (ImageView) rootView.findViewById(R.id.activity_signup_email_IMG_RV);
            // The receiver is an inner class, so it writes straight into this fragment's OTP
            // field.
            myBroadcastReceiver = new PKUSmsBroadcastReceiver();
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Registered on the host activity for the SMS_RECEIVED broadcast. onPause and
            // onDestroy both try to unregister it through the same activity.
            myContext.registerReceiver(myBroadcastReceiver, filter);
        } catch (Exception aError) {
            Log.e(TAG, aError.getMessage().toString());
            aError.printStackTrace();
        }
    }

    /**
     * API to override onDestroy() method which will be called before the Fragment is destroyed
     */
    @Override
    public void onDestroy() {
        // Runs after onPause has already unregistered the receiver, so this second call normally
        // throws. The catch only prints the exception.
        super.onDestroy();
        try {
            //Unregister the receiver
            myContext.unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API to implements Listener of Click
     */
    private void setListeners() {
        // The resend button uses the fragment itself as listener, and onComplete dispatches on the
        // view id.
        myResendOTPRPLVT.setOnRippleCompleteListener(this);
        // createListeners must run before this, otherwise the cancel and proceed buttons would get
        // null listeners.
        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(aProceedButtonListener);
    }

    /**
     * API to implements Listener of Click
     */
    private void createListeners() {
        //Initialize the Ripple listener of myCancelBTN
        aCancelButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Cancel leaves through the host activity's back handling.
                onBackPressed();
            }
        };
        //Initialize the RippleView.OnRippleCompleteListener listener of Ripple ProceedButton Click Listener
        aProceedButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Proceed runs the full validation chain and starts the sign-up task only when
                // every check passes.
                validateAndSignUp();
            }
        };
    }

    /**
     * Forwards the back action to the hosting activity
     */
    private void onBackPressed() {
        // Delegates to the activity, so the fragment stack decides which screen appears next.
        myContext.onBackPressed();
    }

    /**
     * API to override onDestroyView() method which will be called when the view this Fragment was
     * using is being detached from it.
     */
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer prevents new posts of the update runnable.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        // Drops any tick already queued, so startTimer does not run against views of a layout that
        // is being torn down.
        myHandler.removeCallbacks(myUpdateRemainingTimeRunnable);
    }

    /**
     * API to implements onComplete RippleView Complete listener from onClickListener
     */
    @Override
    public void onComplete(RippleView rippleView) {
        // Only the resend RippleView is registered with this listener, so any other id falls to
        // the default case and does nothing.
        switch (rippleView.getId()) {
            case R.id.activity_signup_resend_otp_RPLV:
                resendOTP();
                break;
            default:
                break;
        }
    }

    /**
     * Method to show alert for promo code dialog
     */
    private void showAlert() {
        try {
            // Creates the promo-code dialog with the bottom-sheet style.
            myPromoCodeDialog = new Dialog(myContext, R.style.MyBottomSheetTheme);
            Window aWindow = myPromoCodeDialog.getWindow();
            WindowManager.LayoutParams aWlp = aWindow.getAttributes();
            // The layout params are read before the content is set, given bottom gravity here, and
            // applied only after show() at the end.
            myPromoCodeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            aWlp.gravity = Gravity.BOTTOM;
            // Remove the dialog title
            myPromoCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Set the layout for the dialog box
            myPromoCodeDialog.setContentView(R.layout.layout_inflate_refferal_code);
            // Ripple skip click listener
            final RippleView aSkipRV = (RippleView) myPromoCodeDialog.findViewById(R.id.layout_inflate_refferal_screen_RV_skip);
            // Back closes the dialog and leaves this fragment on screen.
            RippleView aBackRV = (RippleView) myPromoCodeDialog.findViewById(R.id.layout_inflate_refferal_screen_RV_back);
            // Ripple back click listener
            aBackRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Only dismisses the dialog; there is no navigation on this path.
                    myPromoCodeDialog.dismiss();
                }
            });
            final EditText aEditText = (EditText) myPromoCodeDialog.findViewById(R.id.layout_inflate_refferal_screen_EDT);
            // Ripple skip click listener
            aSkipRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Skip closes the dialog at once. After 200 ms it calls dismiss again, which
                    // does nothing on a dialog already dismissed, then clears all fragments and
                    // opens the home vehicles screen.
                    myPromoCodeDialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismiss a Dialog
                            myPromoCodeDialog.dismiss();
                            // removeAllFragments from the FragmentStack
                            myFragmentManager.clearAllFragments();
                            // Show PKUHomeVehiclesFragment
                            myFragmentManager.updateContent(new PKUHomeVehiclesFragment(), PKUHomeVehiclesFragment.TAG, null);
                        }
                    }, 200);
                }
            });
            // on editor action listener
            aEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is handled. Returning false lets the editor's default
                    // handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String aContent = aEditText.getText().toString();
                        // The text is not trimmed, so a code made only of spaces passes this check
                        // and is sent.
                        if (aContent.equals("")) {
                            // validate empty once again
                            PKUHelper.showAlertDialog(myContext.getResources().getString(R.string.validation_message_referral), myContext);
                        } else {
                            // set InviteCode
                            setInviteCode(aContent);
                            // A non-empty code is stored first, so the promo task reads it through
                            // getInviteCode in its background step.
                            if (PKUUtil.CheckInternet(myContext)) {
                                myAsyncTaskToPtomoCode = new AsyncTaskToPtomoCode();
                                myAsyncTaskToPtomoCode.execute();
                            } else {
                                PKUHelper.showAlertDialog("It seems you're not connected to the \n" + "internet!", myContext);
                            }
                        }
                    }
                    return false;
                }
            });
            // Tapping outside the dialog cancels it, with the same effect as Back.
            myPromoCodeDialog.setCanceledOnTouchOutside(true);
            // Make the dialog background transparent
            myPromoCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Display the custom alert dialog on interface
            myPromoCodeDialog.show();
            // set Attributes
            aWindow.setAttributes(aWlp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * API to get value of user information
     */
    private UserInfo getUserInfo() {
        // Reads the user row that SignUpTask stored. The promo task uses its id, so that task only
        // works after a successful sign-up.
        return myDBHelper.getUserDetail();
    }

    /**
     * API to get values for SignUp
     */
    private void getValueForSignUp() {
        // Each getEditTextValue call moves focus to its field, so the OTP field ends up focused.
        // Values are trimmed here, while validateAndSignUp checks untrimmed lengths. For example,
        // " 123" passes the four-character test but "123" is sent.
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
     * API to get value of EditText
     */
    private String getEditTextValue(EditText aEditText) {
        // Requests focus as a side effect before returning the trimmed text.
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }

    /**
     * API validate and signin for registration
     */
    private void validateAndSignUp() {
        try {
            // Checks run in this order: name present, email present, email format, OTP present,
            // OTP exactly four characters. The first check that fails shows an inline alert in
            // getAlertID's container and focuses the field. For example, OTP "123" shows
            // error_valid_otp.
            if (myNameEDT.length() > 0) {
                if(myMailEDT.length() >0) {
                    if (PKUUtil.isvalidEmail(myMailEDT.getText().toString())) {
                        if(myOtpEDT.length() != 0) {
                            if (myOtpEDT.length() == 4) {
                                if(PKUUtil.CheckInternet(myContext)) {
                                    if (PKUUtil.CheckInternet(myContext)) {
                                        // Clearing the code means the sign-up request never
                                        // carries an invite code; one can only be sent later
                                        // through the promo dialog.
                                        setInviteCode("");
                                        // Kept in a field because the task's cancel listener
                                        // cancels the instance stored here.
                                        mySignInTask = new SignUpTask();
                                        mySignInTask.execute();
                                    } else {
                                        PKUHelper.showAlertDialog("It seems you're not connected to the \n" + "internet!", myContext);
                                    }
                                }
                            }
                            else {
                                    PKUHelper.showAlert(myContext, getResources().getString(R.string.error_valid_otp), ALERT_FAILURE, getAlertID());
                                    myOtpEDT.requestFocus();
                                }
                        }
                        else{
                            PKUHelper.showAlert(myContext, getResources().getString(R.string.error_empty_otp), ALERT_FAILURE, getAlertID());
                            myOtpEDT.requestFocus();
                            }
            } else {
                PKUHelper.showAlert(myContext, getResources().getString(R.string.error_valid_email), ALERT_FAILURE, getAlertID());
                myMailEDT.requestFocus();
            }

        }
        else {
            PKUHelper.showAlert(myContext, getResources().getString(R.string.error_empty_email), ALERT_FAILURE, getAlertID());
            myMailEDT.requestFocus();
        }
    }

else {
            PKUHelper.showAlert(myContext, getResources().getString(R.string.error_empty_user_name), ALERT_FAILURE, getAlertID());
            myNameEDT.requestFocus();
                }

            } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API to get value of alert
     */
    private int getAlertID() {
        // Layout container in which the inline validation alerts are shown.
        return R.id.screen_sign_up_LAY_alert;
    }

    /**
     * API to resend OTP
     */
    public void resendOTP() {
        // With no connection no resend request is made and nothing is shown.
        if (PKUUtil.CheckInternet(myContext)) {
            myAsynTaskToSendOtp = new AsynTaskToSendOtp();
            myAsynTaskToSendOtp.execute();
        }

    }

    private AsynTaskToSendOtp myAsynTaskToSendOtp;

    /**
     * This method will do an asynchronous task to send OTP number to a specified address
     */
    private class AsynTaskToSendOtp extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog, web-service client and response for one resend request.
         */
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        /**
         *  API to implements method that is called before the computation begins
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // This progress dialog cannot be cancelled, so the user waits for the request to
            // finish.
            myDialog.setCancellable(false);
        }

        /**
         * This method will do an asynchronous task to check the validation of the number
         * @param params Used to pass input parameters
         * @return Will return void
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Refreshes the phone number on the shared registration model from preferences
                // before calling numberValidate.
                myRegistrationInfo.setPhone_no(myPrefs.getOTPPhoneNumber());
                // An exception leaves myReturnValues null, so onPostExecute only closes the
                // progress dialog and returns.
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
            if (myReturnValues == null) {
                return;
            }
            // Restart the resend countdown from now
            if (myReturnValues.getResponseCode().equals("1")) {
                // Response codes "1" and "-1" both save a new start time and restart the timer,
                // which disables resend for another two minutes.
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            }
            else if (myReturnValues.getResponseCode().equals("-1")) {
                myPrefs.putTimerTime("" + System.currentTimeMillis());
                startUpdateTimer();
            }
            else {
                // Any other code shows the server's message and keeps the current window.
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

            }
        }
    }

    /**
     * Sends the invite code typed in the promo dialog for the newly stored user. If the server
     * accepts it, the task moves to the home screen.
     */
    private class AsyncTaskToPtomoCode extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myReferalCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog cancels the task held in
                    // myAsyncTaskToPtomoCode, which is the instance started from the dialog.
                    myAsyncTaskToPtomoCode.cancel(true);
                }
            });
            // Re-reads the form into the shared registration model and OTP string, which also
            // leaves focus on the OTP field.
            getValueForSignUp();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The user id comes from the database row stored by SignUpTask. If the read fails,
                // the exception is caught and myReturnValues stays null.
                myReturnValues = myWebservice.validatePromoCode(getUserInfo().getUserId(), getInviteCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myDialog.dismiss();
            // A null response throws inside this try, and the catch only prints. The promo dialog
            // then stays open with no message.
            try {
                // Handler to perform after a delay
                if (myReturnValues.getResponseCode().equals("1")) {
                    // After 200 ms the promo dialog is closed, all fragments are cleared and the
                    // home vehicles fragment is shown, as on skip.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Dismiss a Dialog
                            myPromoCodeDialog.dismiss();
                            // removeAllFragments from the FragmentStack
                            myFragmentManager.clearAllFragments();
                            // Show PKUHomeVehiclesFragment
                            myFragmentManager.updateContent(new PKUHomeVehiclesFragment(), PKUHomeVehiclesFragment.TAG, null);
                        }
                    }, 200);
                } else if (myReturnValues.getResponseCode().equals("0")) {
                    // Code "0" shows the server's message and leaves the dialog open, so another
                    // code can be typed.
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);

                } else {
                    // Any other code shows a fixed apology message.
                    PKUHelper.showAlertDialog("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed", myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Read by both the sign-up and promo tasks in their background steps.
     */
    public String getInviteCode() {
        return InviteCode;
    }
    /**
     * Called with "" before sign-up and with the typed code before the promo check.
     */
    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }
    /**
     * Sends the registration model, OTP and invite code for validation, then stores the returned
     * login details and offers the invite-code dialog.
     */
    private class SignUpTask extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myReferalCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels the task held in mySignInTask, which is the instance
                    // validateAndSignUp started.
                    mySignInTask.cancel(true);
                }
            });
            // The form is read on the main thread here, before doInBackground uses
            // myRegistrationInfo and myOTPStr from the worker thread.
            getValueForSignUp();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception leaves myReturnValues null, and the catch in onPostExecute then
                // handles it.
                myReturnValues = myWebservice.validateOTP(myRegistrationInfo, myOTPStr, getInviteCode());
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
                // A null response throws here. The outer catch prints it, and nothing else happens
                // after the progress dialog closes.
                if (myReturnValues.getResponseCode().equals("1")) {
                    LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();
                    if (aLoginInfo != null) {
                        try {
                            // Tracking runs in its own try, so a failure there does not stop the
                            // database writes below.
                            PKUHelper.trackBranoZaRegistrationEvent(myContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both tables are emptied before each insert, so they hold only the user
                        // and service details just returned.
                        myDBHelper.truncateTable("pku_user_info");
                        myDBHelper.storeUserInfo(aLoginInfo.getMyUserInfo());
                        // truncateTable service Details
                        myDBHelper.truncateTable("pku_service_details");
                        // storeServiceDetails to Database
                        myDBHelper.storeServiceDetails(aLoginInfo);
                    }
                    // The promo dialog opens for every success code, even when no login details
                    // came back.
                    showAlert();
                } else {
                    // Non-success codes show the server's message, and the form stays as it is.
                    PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
/**
 * This class receives and processes the SMS received from the OTP server to the device
 * It will break down the SMS sender and smses and give the OTP from the SMS

 */
    public class PKUSmsBroadcastReceiver extends BroadcastReceiver {
        public static final String SMS_SENDER = "SENDER";
        public static final String OTP_IDENTIFIER = ":";
        public static final String SMS = "SMS";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages arrive in the SMS_RECEIVED intent's "pdus" extra. A missing extra throws in
            // the loop, and the catch only prints.
            Bundle aBundle = intent.getExtras();
            if (aBundle != null) {
                try {
                    Object[] pdusObj = (Object[]) aBundle.get("pdus");
                    for (Object aPdusObj : pdusObj) {
                        // Each PDU is parsed separately. Every part from a matching sender
                        // overwrites the field with that part's first characters.
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                        String aSenderAddress = currentMessage
                                .getDisplayOriginatingAddress();
                        String aMessage = currentMessage.getDisplayMessageBody();

                        // Logs the sender address only, not the message body.
                        Log.e(TAG, "OTP SMS received, Sender: " + aSenderAddress);
                        // Only senders whose address contains this fixed text are used; all other
                        // SMS are ignored.
                        if (aSenderAddress.contains("FULTNK")) {
                            // Math.min handles short bodies. "4821 is your code" gives "4821", and
                            // "98" gives "98".
                            String aOtpSTR = aMessage.substring(0, Math.min(aMessage.length(), 4));

                            // substring never returns null, so this check only skips empty message
                            // bodies.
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

    public  void startTimer( long aMillis) {
        try {
            // Length of the resend window in minutes.
            int aTimeLimit = 2;
            // Before any start time is saved the preference is empty and no view changes. A value
            // that is not a number throws in parseLong and is caught.
            if (!myPrefs.getTimerTime().equals("")) {
                // timeDiff is the milliseconds left. For example, a start 30 s ago with aMillis
                // set to now minus 120000 gives 90000.
                long timeDiff = (Long.parseLong(myPrefs.getTimerTime()) - (aMillis));
                // For 90000 ms, hours is 0 and minutes is 1, so the countdown branch is taken.
                int hours = (int) (timeDiff / (1000 * 60 * 60) % 24);
                int minutes = (int) (timeDiff / (1000 * 60) % 60);
                if ((timeDiff > 0) && (hours == 0) && (minutes <= aTimeLimit)) {
                    // Seconds left after the whole minutes; 90000 ms gives 30.
                    int seconds = (int) (timeDiff / 1000) % 60;
                    minutes = (int) (timeDiff / (1000 * 60) % 60);
                    if(minutes>5)
                    {
                        myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.green));
                    }else
                    {
                        myTimeTXT.setTextColor(myContext.getResources().getColor(R.color.red));
                    }
                    // Resend stays disabled while any time remains.
                    myResendOTPRPLVT.setEnabled(false);
                    myTimeTXT.setVisibility(View.VISIBLE);
                    myResendTXT.setTextColor(myContext.getResources().getColor(R.color.red));
                    // 90000 ms shows "1 min 30 sec", while 45000 ms has minutes 0 and shows "45
                    // sec".
                    if (minutes > 0) {
                        myTimeTXT.setText("" + minutes + " min" + " " + seconds+" " +"sec");
                    } else if (minutes == 0) {
                        myTimeTXT.setText("" + seconds+" " +"sec");
                    }
                } else {
                    // Once timeDiff reaches zero or less, this branch runs on every later tick. It
                    // hides the countdown and turns resend back on in blue.
                    myTimeTXT.setVisibility(View.GONE);
                    myResendTXT.setTextColor(myContext.getResources().getColor(R.color.text_blue));
                    myResendOTPRPLVT.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches help content for the terms or privacy link and opens it in a help web view.
     */
    private class GetContentAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;
        private String myTitle = "";
        private String myContentId = "";
        /**
         * API to get Content of AsyncTask
         * @param aTitle
         * @param aContentId
         */
        public GetContentAsyncTask(String aTitle, String aContentId) {
            // The title is kept only to label the web view, while the content id is sent to the
            // service.
            myTitle = aTitle;
            myContentId = aContentId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels the task held in myGetContentAsyncTask, which is the one loadData
                    // started.
                    myGetContentAsyncTask.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception leaves myReturnValues null, so onPostExecute returns without a
                // message.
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
            if (myReturnValues == null) {
                return;
            }
            // On success the title and the returned help contents go in the bundle under "Title"
            // and "Content", which is passed to PKUHelpWebView.
            if (myReturnValues.getResponseCode().equals("1")) {
                Bundle aBundle = new Bundle();
                aBundle.putString("Title", myTitle);
                aBundle.putString("Content", myReturnValues.getMyHelpContents());
                myFragmentManager.updateContent(new PKUHelpWebView(), PKUHelpWebView.TAG, aBundle);
            } else {
                // Any other code shows the server's message, and this fragment stays on screen.
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
}
