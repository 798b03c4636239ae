/*
 * Shows the car-wash subscription packs, lets the user pick one, pays for it through the PayU UI
 * and then registers the subscription with the server. Creating the view fetches the packs with
 * AsynTaskGetTasktList and shows them in the list. Tapping a row records the pack in myPackageID
 * and in preferences. Proceed runs SendHashingAsyncTask, which builds a PaymentHash, gets the
 * signing hashes from the server and opens PayUBaseActivity. The host activity must pass the
 * result back through onSubscriptionActivityResult, where a successful payment starts
 * AsynTaskMakeSubscription. myPackageID, myPaymentHash and isCurrentSubscribed carry the user's
 * choice from the tap, through payment, to the final confirmation dialog.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUSubscriptionListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.models.SubscriptionInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The constant interfaces supply ALERT_FAILURE and SERVER_URL without qualification.
 * PKURefreshListener is implemented so the no-internet view can call onRefreshLayoutClick.
 */
public class PKUSubscriptionPackFragment extends PKUFragment implements PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener{
    public static final String TAG = PKUSubscriptionPackFragment.class.getSimpleName().toString();
    /**
     * Gates dismissal of the progress dialogs in AsynTaskGetTasktList and
     * AsynTaskMakeSubscription; the shown code only ever sets it to true.
     */
    private boolean showProgress = true;
    private PKUNoInternetConnection myNoInternetConnection;
    private FragmentActivity myContext;
    private RelativeLayout myPackageNotAvailLAY;
    private ListView myPackageListView;
    private RippleView myProceedPayRV;
    private PKUSubscriptionListAdapter myAdapter;
    private PKUPreference myPreference,myPrefs;
    private PKUDBHelper myDBHelper;
    /**
     * The running task instances are kept in fields so that each progress dialog's cancel listener
     * can cancel the task that showed it.
     */
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private AsynTaskMakeSubscription myAsynTaskMakeSubscription;
    /**
     * Shared across SendHashingAsyncTask runs, so a new run first dismisses the dialog left by the
     * previous one.
     */
    private ProgressLoading myDialog;
    private PKUWebservice myWebservices;
    /**
     * One list for each value of the chosen-pack preference: "0" selects
     * mySubscriptionPackArrayList and anything else selects myOtherSubscriptionPackArrayList (see
     * getSubscriptionInfo).
     */
    private ArrayList<SubscriptionInfo> mySubscriptionPackArrayList,myOtherSubscriptionPackArrayList;
    private RMFragmentManager myFragmentManager;
    private SendHashingAsyncTask mySendHashingAsyncTask;
    /**
     * Built by storePaymentHash before payment and read again after PayU returns, for the
     * transaction ID sent to makeSubscription and shown in the success dialog, so it must survive
     * until then.
     */
    private PaymentHash myPaymentHash;
    /**
     * isCurrentSubscribed becomes "1" or "2" depending on which list the tapped pack came from;
     * getSubscriptionStatus turns it into the saved subscription status.
     */
    private String myPackageID = "",myAmount = "", isCurrentSubscribed = "";

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // Any Throwable during setup is only printed, so the method may return null or a view
        // whose listeners were never attached.
        View aView = null;
        try {
            aView = aInflater.inflate(R.layout.fragment_choose_package, aContainer, false);

            // Order matters: getValues and setListeners use the preferences, helpers and list
            // fields that classAndWidgetInitialize creates.
            classAndWidgetInitialize(aView);
            getValues();
            setListeners();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return aView;
    }

    /**
     * To initialize the widget variables
     */
    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();

            myPreference = new PKUPreference(myContext);
            // A second preference object on the same context; payment-hash details are written and
            // read through myPrefs, while selection details go through myPreference.
            myPrefs = new PKUPreference(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);

            myPackageNotAvailLAY = (RelativeLayout)aView.findViewById(R.id.fragment_choose_package_not_avail_LAY);
            myPackageListView = (ListView)aView.findViewById(R.id.fragment_choose_package_LV);
            myProceedPayRV = (RippleView)aView.findViewById(R.id.fragment_inflate_package_proceed_payment_RV);

            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Tapping the no-internet retry view calls back into onRefreshLayoutClick on this
            // fragment.
            myNoInternetConnection.setTapListener(this);
            // Both lists start empty on every view creation, so the first getValues call always
            // falls through to a server fetch.
            mySubscriptionPackArrayList = new ArrayList<>();
            myOtherSubscriptionPackArrayList = new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set the necessary listeners on the widgets.
     */
    private void setListeners() {
        myPackageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen-pack preference decides which list the clicked position indexes; it
                // must match the list the adapter was built from in loadValues, or the position
                // points at the wrong pack.
                if(myPreference.getChosenSubscriptionPack().equalsIgnoreCase("0") ) {
                    // The adapter is told the row is checked, together with that pack's subscribed
                    // flag.
                    myAdapter.setItemChecked(position,mySubscriptionPackArrayList.get(position).getIsSubscribed());
                    setMyPackageID(mySubscriptionPackArrayList.get(position).getPackageId());
                    // Washes, title and amount are saved for later screens; the saved amount
                    // becomes the payment amount in storePaymentHash.
                    myPreference.setCarwashSubscribedWashes(mySubscriptionPackArrayList.get(position).getNoOfServices());
                    myPreference.setCarwashSubscribedSave(mySubscriptionPackArrayList.get(position).getTitle());
                    myPreference.setCarwashSubscribedAmt(mySubscriptionPackArrayList.get(position).getAmount());
                    // A pack already marked subscribed ("1") clears the package ID, so pressing
                    // Proceed then shows the choose-a-pack alert instead of paying. The wash,
                    // title and amount values saved above stay in preferences.
                    if (mySubscriptionPackArrayList.get(position).getIsSubscribed().equalsIgnoreCase("1")){
                        setMyPackageID("");
                    }else{
                        // Only an unsubscribed pack from the main list stores its own ID as the
                        // subscription ID and marks the choice as type "1".
                        myPreference.setSubscriptionId(getMyPackageID());
                        isCurrentSubscribed = "1";
                    }
                }else{
                    myAdapter.setItemChecked(position,myOtherSubscriptionPackArrayList.get(position).getIsSubscribed());
                    setMyPackageID(myOtherSubscriptionPackArrayList.get(position).getPackageId());
                    // For the other list, the wash count, title and amount preferences are blanked
                    // rather than taken from the pack.
                    myPreference.setCarwashSubscribedWashes("");
                    myPreference.setCarwashSubscribedSave("");
                    myPreference.setCarwashSubscribedAmt("");
                    if (myOtherSubscriptionPackArrayList.get(position).getIsSubscribed().equalsIgnoreCase("1")){
                        setMyPackageID("");
                    }else{
                        // The other list stores "0" as the subscription ID and marks the choice as
                        // type "2".
                        myPreference.setSubscriptionId("0");
                        isCurrentSubscribed = "2";
                    }
                }
            }
        });

        // Single-choice mode lets the list hold only one checked row at a time.
        myPackageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        myProceedPayRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // This uses checkInternet (PKUHelper.checkInternet), while
                // callOnlinePaymentWebservice checks again with PKUHelper.CheckInternet before
                // starting the task.
                if (checkInternet()) {

                    // Called with false here, the opposite of the true passed by the offline
                    // branch in loadTaskList.
                    PKUHelper.showErrorLayout(getActivity(),
                            "It seems you're not connected to the \ninternet!",
                            "gif_no_internet.gif", false);

                    // An empty ID means no row was tapped, or the tapped pack was already
                    // subscribed.
                    if (getMyPackageID().length() > 0) {
                       callOnlinePaymentWebservice();
                    } else {
                        PKUHelper.showAlert(myContext,
                                getResources().getString(R.string.error_message_choose_subscription_pack),
                                ALERT_FAILURE);
                    }
                } else {
                    PKUHelper.showAlert(myContext, "Please check your Internet connection",
                            ALERT_FAILURE);
                }
            }
        });
    }

    private UserInfo getUserInfo() {
        return myDBHelper.getUserDetail();
    }


    /**
     * Uses the list already in memory when it has rows; otherwise asks the server. After a fresh
     * classAndWidgetInitialize the list is always empty, so the server path runs.
     */
    private void getValues(){
        try{
            ArrayList<SubscriptionInfo> aTaskInfos = getSubscriptionInfo();
            if(aTaskInfos.size()>0){
                loadValues(aTaskInfos);
            }else{
                loadTaskList();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /************* Caller methods for Online Payment related webservice call **************/
    private void callOnlinePaymentWebservice() {
        if (PKUHelper.CheckInternet(myContext)) {
            mySendHashingAsyncTask = new SendHashingAsyncTask();
            mySendHashingAsyncTask.execute();
        } else {
            PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
        }
    }

    /*
    * Insert Payment Hash Values into preferences
    * */
    private void storePaymentHash() {
        try {
            // A new PaymentHash is built on every attempt, so each Proceed press gets a fresh
            // transaction ID and replaces the stored details.
            myPaymentHash = new PaymentHash();

            myPaymentHash.setKey(myPrefs.getPaymentAliasKey());
            // The transaction ID is "CW" plus the dash-free UUID, which gives 2 + 32 = 34
            // characters.
            myPaymentHash.setTransID("CW"+ generateUuid());
            // The amount comes from the preference set by the last list tap; a tap on the other
            // list leaves it blank.
            myPaymentHash.setAmount(myPreference.getCarwashSubscribedAmt());
            myPaymentHash.setProductInfo("Carwash");
            // getUserInfo reads the DB each call, so name and email come from two separate
            // lookups.
            myPaymentHash.setFirstName(getUserInfo().getName());
            myPaymentHash.setEmail(getUserInfo().getEmailId());
            // Success and failure URLs are built on SERVER_URL from the constants interfaces.
            myPaymentHash.setSurl(SERVER_URL + "/webs/android_surl");
            myPaymentHash.setFurl(SERVER_URL + "/webs/android_furl");
            myPaymentHash.setUdf1("");
            myPaymentHash.setUdf2("");
            myPaymentHash.setUdf3("");
            myPaymentHash.setUdf4("");
            myPaymentHash.setUdf5("");
            myPaymentHash.setUserCredentials("");

            // Persisted so that SendHashingAsyncTask.onPostExecute can read the same details back
            // and add the server's hashes to them.
            myPrefs.setCarwashHashDetails(myPaymentHash);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Transaction ID generation
    * */
    public String generateUuid() {
        String aUuid = "";
        try {
            // A random UUID is 36 characters with four hyphens; removing them leaves 32 hex
            // digits. If generation fails, the empty string is returned and the ID becomes just
            // "CW".
            aUuid = UUID.randomUUID().toString().replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return aUuid;
    }

    /**
     * Copies the stored payment details and the three server-made hashes into the PayU SDK
     * objects, then opens the PayU payment screen.
     */
    private void makePaymentViaPayUBiz(PaymentHash aPaymentHash) {
        try {

            PayuConfig aPayuConfig = new PayuConfig();
            aPayuConfig.setEnvironment(0);

            PaymentParams aPaymentParams = new PaymentParams();
            aPaymentParams.setKey(aPaymentHash.getKey());
            aPaymentParams.setTxnId(aPaymentHash.getTransID());

            aPaymentParams.setAmount(aPaymentHash.getAmount());
            aPaymentParams.setProductInfo(aPaymentHash.getProductInfo());
            aPaymentParams.setFirstName(aPaymentHash.getFirstName());
            aPaymentParams.setEmail(aPaymentHash.getEmail());
            aPaymentParams.setSurl(aPaymentHash.getSurl());
            aPaymentParams.setFurl(aPaymentHash.getFurl());
            aPaymentParams.setUdf1(aPaymentHash.getUdf1());
            aPaymentParams.setUdf2(aPaymentHash.getUdf2());
            aPaymentParams.setUdf3(aPaymentHash.getUdf3());
            aPaymentParams.setUdf4(aPaymentHash.getUdf4());
            aPaymentParams.setUdf5(aPaymentHash.getUdf5());
            // User credentials are set to an empty string directly instead of being read from
            // aPaymentHash, which also stores "".
            aPaymentParams.setUserCredentials("");

            PayuHashes aPayUHashes = new PayuHashes();
            // These three hashes are only set after SendHashingAsyncTask has copied them from the
            // server response into aPaymentHash.
            aPayUHashes.setPaymentHash(aPaymentHash.getPaymentHash());

            // Payment related param hash values
            aPayUHashes.setPaymentRelatedDetailsForMobileSdkHash(aPaymentHash.getPaymentRelatedDetailsHash());

            // Internal vas call
            aPayUHashes.setVasForMobileSdkHash(aPaymentHash.getVasForMobileSdkHash());

            Intent aIntent = new Intent(myContext, PayUBaseActivity.class);
            aIntent.putExtra("payuConfig", aPayuConfig);
            aIntent.putExtra("payment_params", aPaymentParams);
            aIntent.putExtra("payu_hashes", aPayUHashes);
            // The activity, not the fragment, starts the intent, so the result goes to the
            // activity's onActivityResult. That method must forward it to
            // onSubscriptionActivityResult, where request code 100 is matched.
            myContext.startActivityForResult(aIntent, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the PayU result forwarded by the host activity; it ignores every request code except
     * 100.
     */
    public void onSubscriptionActivityResult(int aRequestCode, int aResultCode, Intent aResult) {
        Log.e(TAG,"aRequestCode"+aRequestCode);
        Log.e(TAG,"aResultCode"+aResultCode);
        Log.e(TAG,"aResult"+aResult);

        if (aRequestCode == 100) {
            if (aResult != null) {
                String aResponseStr = aResult.getStringExtra("result");
                Log.e(TAG,"aResponseStr"+aResponseStr);
                // Android's RESULT_CANCELED is 0 and RESULT_OK is -1. Any other result code with a
                // non-null intent shows no alert at all.
                if (aResultCode == 0) {
                    showOnlinePayResponseAlert("Payment Failed.", myContext,aResultCode);
                } else if (aResultCode == -1) {
                    showOnlinePayResponseAlert("Payment Successful.", myContext,aResultCode);
                }
            } else {
                // A null result intent is treated like a failure, case 0, so no subscription call
                // follows.
                showOnlinePayResponseAlert("Couldn't receive response from PayUbiz", myContext,0);
            }
        }
    }

    /**
     * aCase is the PayU result code; it decides what the OK button does after the dialog closes.
     */
    private void showOnlinePayResponseAlert(String aMessage, FragmentActivity aContext, final int aCase) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(aMessage)
                .setTitle(myContext.getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();

                                // Only a successful payment (-1) registers the subscription on the
                                // server. Case 0 just closes the dialog.
                                switch(aCase){
                                    case -1:
                                        myAsynTaskMakeSubscription = new AsynTaskMakeSubscription();
                                        myAsynTaskMakeSubscription.execute();
                                        break;
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * An empty list shows the not-available layout and leaves the old adapter in place; otherwise
     * a new adapter is built over the given list.
     */
    private void loadValues(ArrayList<SubscriptionInfo> aSubscriptionInfo) {
        if (aSubscriptionInfo.size() == 0) {
            myPackageNotAvailLAY.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new PKUSubscriptionListAdapter(getActivity(), aSubscriptionInfo, true);
            myPackageListView.setAdapter(myAdapter);
            myPackageListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-internet layout with true when offline; onRefreshLayoutClick retries later.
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


/************* Caller methods for getting Task List Details webservice call **************/

    private void getInfoFromServer() {
        // Checks connectivity again because onRefreshLayoutClick also calls this method directly.
        if (checkInternet()) {

            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);

            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection",
                    ALERT_FAILURE);
        }
    }



    /************* AsynTaskGetTasktList **************/

    private class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {
        /**
         * Response fields belong to each task instance, so every run starts from null values.
         */
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;
        private ProgressLoading myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancels through the fragment field, which points at the most
                            // recently started instance.
                            myAsynTaskGetTasktList.cancel(true);
                        }

                    });
            myProgressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                // The user ID for the request comes from the DB through getUserID, not from the
                // preference read by getUserId.
                myReturnValues = myWebservices.getSubscriptionPackageList(myPreference.getServiceId(),myPreference.getCarwashServiceId(),getUserID());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();

                // Both lists are replaced only on response code "1"; for any other code the
                // previous lists stay as they were.
                if (myResponseCode.equals("1")) {
                    mySubscriptionPackArrayList = myReturnValues.getSubscriptionInfoArrayList();
                    myOtherSubscriptionPackArrayList = myReturnValues.getOtherSubscriptionInfoArrayList();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            try {
                // getSubscriptionInfo chooses which of the two new lists to show from the
                // chosen-pack preference. If the web call threw, myResponseCode is null; the
                // exception is caught here, and finally still dismisses the dialog.
                if (myResponseCode.equals("1")) {
                    loadValues(getSubscriptionInfo());
                } else {
                    PKUHelper.showAlert(myContext, myResponseMsg,
                            ALERT_FAILURE);

                    myPackageNotAvailLAY.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The dialog is dismissed in finally, so it closes whether the list loaded, failed
                // or threw.
                if (showProgress && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
            }
        }
    }

    private class AsynTaskMakeSubscription extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;
        private ProgressLoading myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            myAsynTaskMakeSubscription.cancel(true);
                        }

                    });
            myProgressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                // Sends the package picked in the list and the transaction ID that PayU was given,
                // so the server can link the subscription to that payment.
                myReturnValues = myWebservices.makeSubscription(getMyPackageID(),myPaymentHash.getTransID(),getUserID());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            try {
                // Success leads to the confirmation dialog; any other code shows the server's
                // message.
                if (myResponseCode.equals("1")) {
                    showSubscribedAlert();
                } else {
                    PKUHelper.showAlert(myContext, myResponseMsg,
                            ALERT_FAILURE);
                }
                // The dismissal comes after the branch inside the same try.
                if (showProgress && myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the user ID from preferences, while the web calls in this class use getUserID, which
     * reads the DB.
     */
    public  String getUserId(){
        return myPreference.getUserId();
    }

    @Override
    public boolean onResumeFragment() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void showSubscribedAlert(){

        // The success message ends with the transaction ID from myPaymentHash.
        new MaterialDialog.Builder(myContext)
                .content(getResources().getString(R.string.subscription_success_alert)+myPaymentHash.getTransID())
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .contentColorRes(R.color.dark_grey)
                .positiveText("Request Wash")
                .negativeText("Home")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Both buttons save the subscription status before closing the screen with
                        // onBackPressed.
                        getSubscriptionStatus();
                        myContext.onBackPressed();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        getSubscriptionStatus();
                        // Only Home also sets the from-subscription-screen flag before going back.
                        myPreference.setFromSubscriptionScreen(true);
                        myContext.onBackPressed();
                    }
                }).show();

    }

    /**
     * Maps the selection type recorded at tap time to the saved status: "1" for the main list, "2"
     * for the other list, and "" if nothing was selected.
     */
    private void getSubscriptionStatus(){
        if(isCurrentSubscribed.equalsIgnoreCase("1")){
            myPreference.setCarwashServiceSubscribed("1");
        }else if(isCurrentSubscribed.equalsIgnoreCase("2")){
            myPreference.setCarwashServiceSubscribed("2");
        }else{
            myPreference.setCarwashServiceSubscribed("");
        }
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    public ArrayList<SubscriptionInfo> getSubscriptionInfo(){
        // Returns one of the two lists by reference, not a copy, based on whether the chosen-pack
        // preference equals "0", ignoring case.
        return myPreference.getChosenSubscriptionPack().equalsIgnoreCase("0") ? mySubscriptionPackArrayList : myOtherSubscriptionPackArrayList;
    }

    public String getUserID() {
        return myDBHelper.getUserId();
    }

    public String getAppName(){
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onRefreshLayoutClick() {
        // Does nothing while still offline, so the no-internet layout stays shown.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        }
    }

    public String getMyPackageID() {
        return myPackageID;
    }

    public void setMyPackageID(String myPackageID) {
        this.myPackageID = myPackageID;
    }

    /******** Send Hashing values to webservices Asynctask********/
    private class SendHashingAsyncTask extends AsyncTask<Void, Void, Void> {
        private PKUWebservice myWebservice;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Closes any dialog left by an earlier run before replacing the shared myDialog
            // reference.
            if (myDialog != null) {
                myDialog.dismiss();
            }

            myDialog = new ProgressLoading(myContext);
            // Each run uses its own webservice object rather than the fragment's myWebservices.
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
                // storePaymentHash runs off the main thread because it reads the user record from
                // the DB and writes preferences.
                storePaymentHash();
                // The request carries the freshly stored key, transaction ID, amount, product
                // info, name, email and credentials, plus the two literal values shown.
                myReturnValues = myWebservice.sendHashPaymentDetails(myPaymentHash.getKey(), myPaymentHash.getTransID(), myPaymentHash.getAmount(), myPaymentHash.getProductInfo(), myPaymentHash.getFirstName(), myPaymentHash.getEmail(), myPaymentHash.getUserCredentials(), "", "6");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (myDialog != null) {
                myDialog.dismiss();
            }

            /** Receiving payment hash response**/
            if (myReturnValues.getResponseCode().equals("1")) {
                try {
                    PaymentHash aWebPaymentHash = myReturnValues.getMyPaymentHash();
                    // The details are read back from preferences, as written by storePaymentHash,
                    // and the three server hashes are added before saving again, so the stored
                    // copy is complete before PayU opens.
                    PaymentHash aPaymentHash = myPrefs.getCarwashHashDetails();
                    aPaymentHash.setPaymentHash(aWebPaymentHash.getPaymentHash());
                    aPaymentHash.setPaymentRelatedDetailsHash(aWebPaymentHash.getPaymentRelatedDetailsHash());
                    aPaymentHash.setVasForMobileSdkHash(aWebPaymentHash.getVasForMobileSdkHash());
                    myPrefs.setCarwashHashDetails(aPaymentHash);

                    makePaymentViaPayUBiz(aPaymentHash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For a non-"1" response, the server's message is shown and PayU is not opened.
                PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
            }
        }
    }

}
