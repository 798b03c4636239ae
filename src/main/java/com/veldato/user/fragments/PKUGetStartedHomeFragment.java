/*
 * Runs the same phone-number check as the plain get-started screen, but inside the home flow: it
 * uses RMFragmentManager and routes to the home sign-in and sign-up fragments. A ten-character
 * number is confirmed in a dialog, stored in the preferences and in a Registration object, and
 * then sent to the web service by NumberValidationTask. The task's reply picks the next step. Any
 * "name" argument given to this fragment is copied into the bundle of the next fragment. Unlike
 * the plain screen, the progress dialog cannot be cancelled, no task reference is kept, and a
 * failed call shows an alert dialog rather than a toast.
 */
package com.veldato.user.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

/**
 * ALERT_FAILURE, used unqualified in ValidateAndSignUp, comes through these implemented
 * interfaces.
 */
public class PKUGetStartedHomeFragment extends Fragment implements
        PKUCommonValues, PKUConstantsDatabase, PKUBundleTags,PKUWebserviceValues {
    private FragmentActivity myContext;
    private RippleView myCancelBTN, myProceedBTN;
    private EditText myPhoneNumberEDT;
    private TextView myWelcomeTXT, myIntimationTXT;
    private PKUDBHelper myDBHelper;
    /**
     * Every screen change here goes through this manager, passing the fragment, its tag and a
     * Bundle.
     */
    private RMFragmentManager myFragmentManager;
    private PKUPreference myPrefs;
    public static String TAG = PKUGetStartedHomeFragment.class.getSimpleName().toString();
    /**
     * Recreated in ClassAndWidgetInitialise. It carries the trimmed number that the background
     * task sends.
     */
    Registration myRegistrationInfo;
    /**
     * Keeps a repeated "3" reply from opening a second update dialog. launchMarket clears it.
     */
    private boolean isAppUpdateShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later methods depend on this stored activity, so onCreateView must run before any of
        // them.
        myContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_get_started,
                container, false);
        PKUHideSoftKeypad.setupUI(
                rootView.findViewById(R.id.screen_fragment_get_started_LAY_parent),
                getActivity());
        // Widgets are looked up before the listeners that use them. CreateListeners has to come
        // before SetListeners, which attaches whatever the listener fields hold.
        ClassAndWidgetInitialise(rootView);
        CreateListeners();
        SetListeners();
        SetViews();
        return rootView;
    }

    private void SetViews() {
        // With the cap at ten characters, the field's length can only be 0 to 10, which gives the
        // three cases in ValidateAndSignUp.
        myPhoneNumberEDT.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        myWelcomeTXT.setText(Html.fromHtml(getString(R.string.get_started_welcome_txt)));
        myIntimationTXT.setText(Html.fromHtml(getString(R.string.get_started_intimation_txt)));

    }

    private void CreateListeners() {
        aCancelButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Defers to the host activity's back handling.
                onBackPressed();
            }
        };

        aProceedButtonListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ValidateAndSignUp();
            }
        };
    }

    private  void onBackPressed(){
        myContext.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void SetListeners() {
        myCancelBTN.setOnRippleCompleteListener(aCancelButtonListener);
        myProceedBTN.setOnRippleCompleteListener(aProceedButtonListener);
    }

    private void ClassAndWidgetInitialise(View rootView) {
        myPrefs = new PKUPreference(myContext);
        myFragmentManager = new RMFragmentManager(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myCancelBTN = (RippleView) rootView
                .findViewById(R.id.activity_registration_cancel_BTN_RV);
        myPhoneNumberEDT = (EditText) rootView
                .findViewById(R.id.activity_registration_Phone_EDT);
        myProceedBTN = (RippleView) rootView
                .findViewById(R.id.activity_registration_proceed_BTN_RV);
        myWelcomeTXT = (TextView) rootView.findViewById(R.id.activity_registration_welcome_TXT);
        myIntimationTXT= (TextView) rootView.findViewById(R.id.activity_registration_intimation_TXT);
        myRegistrationInfo = new Registration();
    }

    RippleView.OnRippleCompleteListener aCancelButtonListener;

    RippleView.OnRippleCompleteListener aProceedButtonListener;


    /**
     * Writes the trimmed number into the request object and into the preferences. The confirmation
     * text is built from the preferences copy.
     */
    private void getValueForRegistration() {
        myRegistrationInfo
                .setPhone_no(getEditTextValue(myPhoneNumberEDT));

        myPrefs.putOTPPhoneNumber(getEditTextValue(myPhoneNumberEDT));

    }

    /**
     * Requests focus on the field before reading it, and trims leading and trailing whitespace
     * from the returned text.
     */
    private String getEditTextValue(EditText aEditText) {
        aEditText.requestFocus();
        return aEditText.getText().toString().trim();
    }
    /**
     * A length of 0 gives the empty-number alert and refocuses the field. A length of 1 to 9, for
     * example "12345678" with length 8, gives the invalid-number alert. A length of 10 continues
     * only when CheckInternet returns true, and otherwise nothing happens in this method.
     */
    private void ValidateAndSignUp() {
        if (myPhoneNumberEDT.length() > 0) {
            if (myPhoneNumberEDT.length() == 10) {
                if (PKUUtil.CheckInternet(myContext)) {
                    getValueForRegistration();
                    showPopupAlert(myContext,
                            "We will be verifying the phone number:",
                            "+91" + myPrefs.getOTPPhoneNumber()
                                    + "\n\nIs this Ok, or would you like to edit the number?");
                }
            } else {
                PKUHelper.showAlert(myContext,
                        getResources()
                                .getString(R.string.error_valid_phone_number),
                        ALERT_FAILURE,
                        getAlertID());
            }
        } else {
            PKUHelper.showAlert(
                    myContext,
                    getResources().getString(
                            R.string.error_empty_phone_number),
                    ALERT_FAILURE,
                    getAlertID());
            myPhoneNumberEDT.requestFocus();
        }
    }
    // Function to show the app update information
    private void showMandatoryUpdateDialog(String aMessage) {
        try {
            // The dialog cannot be cancelled and has a single UPDATE button that opens the store
            // listing. Exceptions are printed and not rethrown.
            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
            builder.setMessage(aMessage)
                    .setTitle(myContext.getResources().getString(R.string.title_app_update_found))
                    .setCancelable(false)
                    .setPositiveButton("UPDATE",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                    launchMarket();

                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Function to launch the play store of the app
    private void launchMarket() {
        try {
            isAppUpdateShown = false;
            Uri uriData = Uri.parse("market://details?id=" + myContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uriData);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(myContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirmation dialog cannot be dismissed with back. Only OK starts validation, while EDIT
     * cancels the dialog and leaves the field as entered.
     */
    private void showPopupAlert(FragmentActivity aContext, String aTitle,
                                String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(aTitle)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // A new task is built for each OK press, since an AsyncTask
                                // instance can be executed only once.
                                new NumberValidationTask().execute();
                            }
                        })
                .setNegativeButton("EDIT",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Shows a progress dialog on the UI thread, calls numberValidate in the background, and routes
     * on the response code in onPostExecute.
     */
    private class NumberValidationTask extends
            AsyncTask<Void, Void, Void> {
        private ProgressLoading myDialog;
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialog = new ProgressLoading(myContext);
            myWebservice = new PKUWebservice(myContext);
            myDialog.show();
            // Marks the progress dialog as not cancellable, so the call runs until onPostExecute
            // dismisses the dialog.
            myDialog.setCancellable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Exceptions are printed and leave myReturnValues null, which onPostExecute reports as
            // a failure.
            try {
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
            // A null result shows a retry message in an alert dialog and skips the routing below.
            if (myReturnValues == null) {
                PKUHelper.showAlertDialog(
                        "Unable to verify the phone number. Please try again.", myContext);
                return;
            }
            // Code "1": the pku_user_info table is emptied, then the returned login details are
            // stored, so the table holds just that login.
            if (myReturnValues.getResponseCode().equals("1")) {
                LoginInfo aLoginInfo = myReturnValues.getMyLoginDetails();
                myDBHelper.truncateTable("pku_user_info");
                myDBHelper.storeLoginInfo(aLoginInfo);
                // This Handler is bound to the UI thread, so the runnable switches fragments on
                // that thread 200 ms later.
                Handler aDBHandler = new Handler();
                aDBHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The next fragment always gets a Bundle. It carries "name" only when this
                        // fragment received arguments, and the value may still be null if that key
                        // is absent.
                        Bundle aBundle = new Bundle();
                        if (getArguments() != null)
                            aBundle.putString("name", getArguments().getString("name"));
                        myFragmentManager.updateContent(new PKUHomeSigninFragment(), PKUHomeSigninFragment.TAG, aBundle);
                        myContext.setTitle(getResources().getString(R.string.title_sign_in));
                    }
                }, 200);
            } else if(myReturnValues.getResponseCode().equals("3")){
                // Code "3" shows the server message in the update dialog once, until launchMarket
                // clears the flag.
                if (isAppUpdateShown == false) {
                    isAppUpdateShown = true;
                    showMandatoryUpdateDialog(myReturnValues.getResponseMessage());
                }
            } else if(myReturnValues.getResponseCode().equals("-1")){
                // Code "-1" opens the home sign-up fragment after a 200 ms delay, with the same
                // "name" forwarding.
                Handler aDBHandler = new Handler();
                aDBHandler.postDelayed(new Runnable() {
                    public void run() {
                        Bundle aBundle = new Bundle();
                        if (getArguments() != null)
                            aBundle.putString("name", getArguments().getString("name"));
                        myFragmentManager.updateContent(new PKUHomeSignupFragment(), PKUHomeSignupFragment.TAG, aBundle);
                        myContext.setTitle(getResources().getString(R.string.title_sign_up));
                    }
                }, 200);
            } else {
                // Codes other than "1", "3" and "-1" show the server's response message as an
                // alert.
                PKUHelper.showAlertDialog(
                        myReturnValues.getResponseMessage(), myContext);
            }
        }
    }
    /**
     * Returns the layout id that PKUHelper.showAlert receives for both validation failures in
     * ValidateAndSignUp.
     */
    private int getAlertID() {
        return R.id.screen_get_started_LAY_alert;
    }
}
