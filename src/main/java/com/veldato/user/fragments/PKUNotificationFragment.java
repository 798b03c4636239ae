/*
 * Shows the user's notification list from a local database cache and refreshes that cache from a
 * web service. When the view is created, cached NotificationHub rows are shown if there are any;
 * otherwise the server is fetched when a connection is available. Pull-to-refresh and the
 * no-connection layout's tap callback both start AsynTaskGetTasktList. That task rewrites the
 * cache table in the background, then reloads the list from the database on the UI thread. The
 * shared showProgress flag decides whether a blocking dialog or the swipe spinner shows the fetch,
 * and destroyNetworkCall stops both and cancels a running fetch.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.veldato.user.PKUSession;
import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.adapters.PKUNotificationHubAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.ArrayList;

public class PKUNotificationFragment extends PKUFragment implements
        PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase,
        PKURefreshListener {

    public static final String TAG = PKUNotificationFragment.class
            .getSimpleName().toString();

    private ListView myRequestLV;

    private RelativeLayout myNoRecordsLAY;

    private RippleView myBackRPLV;

    private SwipeRefreshLayout mySwipeRefreshLayout;

    private PKUNotificationHubAdapter myAdapter;

    /**
     * Holds the latest fetch task, replaced on every fetch, so destroyNetworkCall and the progress
     * dialog's cancel listener can cancel it.
     */
    private AsynTaskGetTasktList myAsynTaskGetTasktList;

    private PKUWebservice myWebservices;

    private PKUFragmentManager myFragmentManager;

    private PKUPreference myPrefs;

    private PKUSession mySession;

    private PKUDBHelper myDBHelper;

    private FragmentActivity myContext;

    private PKUNoInternetConnection myNoInternetConnection;

    /**
     * A new dialog is created in each task's onPreExecute, so destroyNetworkCall only dismisses
     * the most recent one.
     */
    private ProgressLoading myProgressDialog;

    /**
     * True means the fetch shows the progress dialog, false means it shows the swipe spinner. It
     * starts true, so the first load from getValues uses the dialog; setRefreshing(true) clears it
     * and onRefreshLayoutClick sets it again.
     */
    private boolean showProgress = true;

    private final Handler myTimerHandler = new Handler();

    private Location myLocation;

    private Runnable myTimerRunnable;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {

        // Any throwable during inflation or setup is printed and swallowed, so a failed inflate
        // returns a null view.
        View aView = null;
        try {
            aView = aInflater.inflate(R.layout.fragment_notification,
                    aContainer, false);
            classAndWidgetInitialize(aView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aView;
    }

    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();

            mySession = new PKUSession(myContext);
            myFragmentManager = new PKUFragmentManager(myContext);
            myPrefs = new PKUPreference(myContext);

            myDBHelper = new PKUDBHelper(myContext);
            myRequestLV = (ListView) aView
                    .findViewById(R.id.fragment_notification_LV_request);
            myNoRecordsLAY = (RelativeLayout) aView
                    .findViewById(R.id.fragement_notification_LAY_no_record);
            myBackRPLV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_back_RV);
            mySwipeRefreshLayout = (SwipeRefreshLayout) aView
                    .findViewById(R.id.fragement_notification_SWRL);
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Registers this fragment so onRefreshLayoutClick runs when the no-connection layout
            // is tapped.
            myNoInternetConnection.setTapListener(this);
            clickListener();
            // Runs inside onCreateView, so a server fetch can start before the swipe listener
            // below is attached.
            getValues();
            PKUHelper.setColorScheme(mySwipeRefreshLayout);
            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    startRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {

        myBackRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                ((PKUMenuActivity) myContext).onBackPressed();
                destroyNetworkCall();
            }
        });
    }

    private void getValues() {
        try {

            // Cache-first: with, say, 3 cached rows the list is shown and no request is made; with
            // 0 rows loadTaskList goes to the server.
            ArrayList<PKUReturnValues.NotificationHub> aTaskInfos = getNotificationInfo();
            if (aTaskInfos.size() > 0) {
                loadValues(aTaskInfos);
            } else {
                loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadValues(ArrayList<PKUReturnValues.NotificationHub> aTaskInfo) {
        // An empty list swaps in the no-records layout; a non-empty one gets a newly built adapter
        // on each call instead of updating the old one.
        if (aTaskInfo.size() == 0) {
            myNoRecordsLAY.setVisibility(View.VISIBLE);
            myRequestLV.setVisibility(View.GONE);
        } else {
            myRequestLV.setVisibility(View.VISIBLE);
            myNoRecordsLAY.setVisibility(View.GONE);
            myAdapter = new PKUNotificationHubAdapter(getActivity(), aTaskInfo);
            myRequestLV.setAdapter(myAdapter);
        }
    }

    /**
     * Offline, the spinner is stopped and an alert is shown instead of a fetch.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            PKUHelper.showAlert(getActivity(), "Please check your Internet connection",
                    ALERT_FAILURE);
        }
    }

    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            // Switches the task to spinner mode, so it shows no dialog and onPostExecute ends the
            // refresh through setRefreshing(false).
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Offline on first load, this shows the full error layout (last argument true) rather than the
     * short alert used by refreshes.
     */
    private void loadTaskList() {
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", true);
        }
    }

    private void getInfoFromServer() {
        if (checkInternet()) {
            // Hides the no-internet layout (last argument false) before the task starts, so a
            // retry after the error screen shows the list area again.
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection",
                    ALERT_FAILURE);
        }
    }

    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                startRefresh();
            }
        });
    }

    public String getUserId() {
        return myPrefs.getUserId();
    }

    /**
     * Reloads only from the database cache; no network request is made here.
     */
    @Override
    public boolean onResumeFragment() {
        loadValues(getNotificationInfo());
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down any fetch with the view, because onPostExecute touches views that no longer
        // exist.
        destroyNetworkCall();
    }

    /**
     * The null checks allow this to run before the views are set up. Only a task in RUNNING state
     * is cancelled; a pending or finished one is left alone.
     */
    public void destroyNetworkCall() {
        try {
            if (mySwipeRefreshLayout != null) {
                mySwipeRefreshLayout.setRefreshing(false);
            }
            if (myAsynTaskGetTasktList != null
                    && myAsynTaskGetTasktList.getStatus() == AsyncTask.Status.RUNNING) {
                myAsynTaskGetTasktList.cancel(true);
            }
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any database error yields an empty string. The value is sent to the web service together
     * with the user id.
     */
    private String getLastUpdatedTime() {
        String aLastUpdatedTime = "";
        try {
            aLastUpdatedTime = myDBHelper
                    .getModuleLastUpdatedTime("pitkrew_notification_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    public ArrayList<PKUReturnValues.NotificationHub> getNotificationInfo() {
        return myDBHelper.getNotificationHubList();
    }

    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onRefreshLayoutClick() {
        // Retries only while the data-check flag is empty. It starts empty, and the task's
        // response-0 and failure branches reset it to empty. A retry forces dialog mode.
        if (getDataCheck().equals("")) {
            if (checkInternet()) {
                showProgress = true;
                getInfoFromServer();
            }
        }
    }


    // Fetches the notification list from the server and caches it in the local database

    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        /**
         * Filled in on the background thread and read in onPostExecute to choose what the UI
         * shows.
         */
        private String myResponseCode, myResponseMsg;

        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new ProgressLoading(
                    getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog, for example with the back key, cancels the
                            // task through the fragment field.
                            myAsynTaskGetTasktList.cancel(true);

                        }
                    });
            // The dialog is always created but shown only in dialog mode; spinner mode relies on
            // the swipe indicator instead.
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                // Runs off the UI thread, so both the network call and the database writes below
                // happen here.
                myReturnValues = myWebservices.getNotificationList(
                        getUserId(), getLastUpdatedTime());

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();

                // Code "1" replaces the cache: the table is truncated, the new last-updated time
                // is stored, and then the list is inserted. Code "0" only truncates, leaving the
                // cache empty. Any other code leaves cached rows untouched.
                if (myResponseCode.equals("1")) {

                    myDBHelper.truncateDataBase("pitkrew_notification_info");
                    myDBHelper.storeLastUpdatedInfo(
                            myReturnValues.getLastUpdatedTime(),
                            "pitkrew_notification_info");
                    myDBHelper
                            .storeNotificationHub(myReturnValues.getNotificationList());
                } else if (myResponseCode.equals("0")) {

                    myDBHelper.truncateDataBase("pitkrew_notification_info");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If the failure happens before a response code arrives, the code becomes "" with
                // a fallback message, which routes onPostExecute to its failure branch. A failure
                // after the code was set, such as a database write error, keeps that code.
                if (myResponseCode == null) {
                    myResponseCode = "";
                    myResponseMsg = "Unable to reach the server, please try again";
                }
            }
            // The result is always null, so the log line always ends in null.
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            Log.d("SPLASH", "Completed" + result);
            try {
                // "1" reloads from the fresh cache and "2" shows the server message as a success
                // alert. "0" shows the no-records layout, and "-1" shows it without hiding the
                // list.
                if (myResponseCode.equals("1")) {
                    loadValues(getNotificationInfo());
                    if (!showProgress) {
                    }
                } else if (myResponseCode.equals("2")) {
                    PKUHelper.showAlert(myContext, myResponseMsg,
                            ALERT_SUCCESS);
                } else if (myResponseCode.equals("0")) {
                    setDataCheck("");
                    myNoRecordsLAY.setVisibility(View.VISIBLE);
                    myRequestLV.setVisibility(View.GONE);
                } else if (myResponseCode.equals("-1")) {
                    myNoRecordsLAY.setVisibility(View.VISIBLE);
                } else {
                    setDataCheck("");
                    ArrayList<PKUReturnValues.NotificationHub> aTaskInfos = getNotificationInfo();
                    if (aTaskInfos.size() > 0) {
                        PKUHelper.showAlert(myContext, myResponseMsg,
                                ALERT_FAILURE);
                    } else {
                        PKUHelper.showErrorLayout(getActivity(), myResponseMsg,
                                "gif_not_reachable.gif", true);
                    }
                }
                // Stops whichever indicator matches the mode chosen for this fetch.
                if (showProgress) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                } else {
                    if (mySwipeRefreshLayout != null) {
                        setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Flag checked by onRefreshLayoutClick; an empty value allows a retry from the error layout.
     */
    String aDataCheck = "";

    public String getDataCheck() {
        return aDataCheck;
    }

    public void setDataCheck(String aDataCheck) {
        this.aDataCheck = aDataCheck;
    }

}
