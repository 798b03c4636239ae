/*
 * Lets a user ask for a password reset by entering an email address. onCreate finds the views,
 * builds the ripple listeners and only then attaches them, so the buttons never get null
 * listeners. The create button runs ValidateAndChange, which checks the email and starts
 * ForgetPasswordAsync. That task shows a progress dialog, calls the web service off the UI thread
 * and, on response code "1", shows the success message and opens PKUMenuActivity two seconds
 * later. Any other code shows the server's message in a dialog instead.
 */
package com.veldato.user.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

public class PKUForgotPasswordActivity extends AppCompatActivity implements PKUCommonValues, PKUBundleTags, PKUWebserviceValues {
    @Override
    public void onBackPressed() {
        boolean bStatus = false;
        Intent aPreviousIntent = getIntent();
        if (aPreviousIntent != null) {
            bStatus = aPreviousIntent.getBooleanExtra("isfromLogin", false);
        }
        // Closes this screen whatever the "isfromLogin" extra holds, returning to the activity
        // beneath it in the task.
        finish();
    }

    private FragmentActivity myContext;
    private ForgetPasswordAsync myForgetPasswordAsyn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_forgot_password);
        PKUHideSoftKeypad.setupKeyboardDismiss(findViewById(android.R.id.content), this);
        // The order matters: SetListeners uses the buttons found here and the listeners built in
        // CreateListeners.
        ClassAndWidgetInitialise();
        CreateListeners();
        SetListeners();
        SetViews();
    }

    private void SetViews() {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    RippleView.OnRippleCompleteListener aCreateUserButtonListener;
    RippleView.OnRippleCompleteListener aCancelButtonListener;
    RippleView.OnRippleCompleteListener aLoginButtonListener;

    private void CreateListeners() {
        aCreateUserButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ValidateAndChange();
            }
        };
        aCancelButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Cancel shares the hardware back path, so both close the screen the same way.
                onBackPressed();
            }
        };
    }

    private void SetListeners() {
        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myCreateBTN.setOnRippleCompleteListener(aCreateUserButtonListener);
    }

    private PKUPreference myPrefs;
    private EditText myEmailEDT;
    private RippleView	myCreateBTN, myLoginBTN,myCancelBTN;

    private void ClassAndWidgetInitialise() {
        myContext = this;
        myPrefs = new PKUPreference(myContext);
        myCancelBTN=(RippleView)findViewById(R.id.activity_forgot_password_cancel_BTN_RV);
        myCreateBTN=(RippleView)findViewById(R.id.activity_forgot_password_create_BTN_RV);
        myEmailEDT=(EditText)findViewById(R.id.activity_forgot_password_Email_EDT);
    }


    private void ValidateAndChange() {
        // This checks the raw length, so input made only of spaces passes here and is left to
        // isvalidEmail to reject.
        if (myEmailEDT.length() > 0) {
            if (PKUUtil
                    .isvalidEmail(myEmailEDT.getText().toString())) {
             // The address sent is the trimmed text from getEditTextValue, while the format check
             // above used the untrimmed text.
             myForgetPasswordAsyn=new ForgetPasswordAsync(getEditTextValue(myEmailEDT));
                myForgetPasswordAsyn.execute();
            } else {
                PKUHelper.showAlert(this,getResources().getString(R.string.error_valid_email), ALERT_FAILURE);
                myEmailEDT.requestFocus();
            }
        } else {
            PKUHelper.showAlert(this,getResources().getString(R.string.error_empty_email), ALERT_FAILURE);
            myEmailEDT.requestFocus();
        }
    }

    private String getEditTextValue(EditText aEditText) {
        // Moves focus to the field as a side effect before its trimmed text is returned.
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }
    /**
     * Runs the forgot-password request off the UI thread. myReturnValues stays null if the call
     * throws, and onPostExecute reads that.
     */
    private class ForgetPasswordAsync extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebService;
        private String myUserEmail;
        private PKUReturnValues myReturnValues;
        ProgressLoading myDialog;
        public ForgetPasswordAsync(String aUserEmail) {
            myUserEmail=aUserEmail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute so the web service and dialog are built on the UI thread,
            // before doInBackground runs.
            myWebService = new PKUWebservice(myContext);
            myDialog = new ProgressLoading(myContext);
            myDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception is only printed, which leaves myReturnValues null for
                // onPostExecute.
                myReturnValues = myWebService.PKUForgetPassword(myUserEmail);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the null check, so it closes on failure as well.
            myDialog.dismiss();
            // The request failed before any response arrived
            if (myReturnValues == null) {
                return;
            }
            // Only the string "1" counts as success; every other code goes to the error dialog.
            if (myReturnValues
                    .getResponseCode().equals("1")) {
                PKUHelper.showAlert(PKUForgotPasswordActivity.this, myReturnValues
                        .getResponseMessage(), PKUCommonValues.ALERT_SUCCESS);
                // Waits 2 * 1000 = 2000 ms so the success alert can be read before this screen is
                // replaced by the menu and finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent aIntent = new Intent(PKUForgotPasswordActivity.this, PKUMenuActivity.class);
                        startActivity(aIntent);
                        finish();
                    }
                }, 2 * 1000);
            } else {
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
}
