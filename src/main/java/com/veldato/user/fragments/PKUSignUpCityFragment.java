/*
 * Shows the list of cities a user picks from during sign up, filled from the local database and
 * fetched from the server when the local list is empty or the user asks for a refresh. After
 * inflating the layout, classAndWidgetInitialize sets up helpers and views and then calls
 * getValues. getValues shows cached cities or starts AsynTaskGetTasktList, which stores the
 * server's list in the database and rebuilds the adapter from the database on completion. The
 * showProgress flag, shared with the task, decides whether a run is marked by a progress dialog or
 * by the swipe-refresh spinner. The task and dialog are kept in fields so destroyNetworkCall can
 * stop them when the view goes away.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUSignUpCityListAdapter;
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

/**
 * Description: <h1>SignUp City Fragment</h1> Lets the user choose a city
 * during sign up.
 */
public class PKUSignUpCityFragment extends PKUFragment implements PKUCommonValues,
        PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener {

    public static final String TAG = PKUSignUpCityFragment.class.getSimpleName()
            .toString();
    /**
     * Gate for retries from the no-internet layout: onRefreshLayoutClick only fetches while this
     * equals the empty string, and onPostExecute resets it to empty when the server returns an
     * unhandled code.
     */
    String aDataCheck = "";
    private FragmentActivity myContext;
    private PKUPreference mySession;
    private PKUDBHelper myDBHelper;
    private PKUWebservice myWebservices;
    private PKUNoInternetConnection myNoInternetConnection;
    private PKUFragmentManager myFragmentManager;
    private TextView myIntimationTXT;
    private RippleView myBackRPLV;
    private Location myLocation;
    /**
     * Held in a field so the progress dialog's cancel listener and destroyNetworkCall can cancel
     * the current run.
     */
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    /*
     * Set to true when asynctask has to be run with a progress dialog and false
     * while running on background without progress dialog
     */
    private boolean showProgress = true;
    private RelativeLayout myPagerLAY;
    private PKUSignUpCityListAdapter myAdapter;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ListView myCityListView;
    private final Handler myTimerHandler = new Handler();
    /**
     * Created fresh in each onPreExecute even when not shown, so onPostExecute and
     * destroyNetworkCall always have a dialog to dismiss after a run has started.
     */
    private ProgressLoading myProgressDialog;
    private Runnable myTimerRunnable;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {
        View aView = null;
        try {
            aView = aInflater.inflate(
                    R.layout.fragment_choose_city, aContainer,
                    false);
            // If inflating or setup throws, the error is only logged, so the fragment may return a
            // null or partly set up view.
            classAndWidgetInitialize(aView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aView;
    }

    /*
     * This is used to get instance of the classes to be used and get the
     * widgets of the layout
     */
    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();
            mySession = new PKUPreference(myContext);
            myFragmentManager = new PKUFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myIntimationTXT = (TextView) aView
                    .findViewById(R.id.activity_choose_city_intimation_TXT);
            myCityListView = (ListView) aView
                    .findViewById(R.id.fragment_choose_city_LV);
            mySwipeRefreshLayout = (SwipeRefreshLayout) aView
                    .findViewById(R.id.fragment_city_SWRL);
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Taps on the no-internet layout come back to this fragment through
            // onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(this);
            // Runs before the swipe listener is attached, and may already start a server request
            // here.
            getValues();

            PKUHelper.setColorScheme(mySwipeRefreshLayout);
            mySwipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            startRefresh();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This function is used to get the city information from db else send a
     * request to server
     */
    private void getValues() {
        try {
            ArrayList<PKUReturnValues.CityInfo> aTaskInfos = getCityInfo();
            // A non-empty cache is shown without any network call. Only an empty table leads to a
            // fetch.
            if (aTaskInfos.size() > 0) {
                loadValues(aTaskInfos);

            } else {
                loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to update the list view with city list
     */
    private void loadValues(ArrayList<PKUReturnValues.CityInfo> aTaskInfo) {
        // An empty list leaves any existing adapter and intimation text in place, so a reload that
        // finds no rows does not blank the screen.
        if (aTaskInfo.size() != 0) {
            myAdapter = new PKUSignUpCityListAdapter(getActivity(), aTaskInfo,true);
            myCityListView.setAdapter(myAdapter);
            myIntimationTXT.setText(Html.fromHtml(myContext
                    .getString(R.string.choose_city_intimation_txt)));
        }
    }

    /**
     * Pull-to-refresh entry point. When offline, the spinner that the swipe gesture started is
     * stopped at once and an alert is shown instead.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            PKUHelper.showAlert(getActivity(),
                    "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * This is used to init the asyctask if refreshing is set to true and
     * dismiss the swipe refresh layout if set to false
     *
     * @param aStatus
     */
    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            // With showProgress false, onPreExecute skips the dialog and onPostExecute stops the
            // spinner instead of dismissing a dialog.
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This function is used to request the city information from server, or
     * show the no internet layout when offline
     */
    private void loadTaskList() {
        // Reached from getValues only when the database holds no cities, so the offline case shows
        // the full no-internet layout rather than a short alert.
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", true);
        }
    }

    /**
     * This function is used to start asyctask to get city information from
     * server
     */
    private void getInfoFromServer() {
        if (checkInternet()) {
            // Passes false, the opposite flag from the offline branch in loadTaskList, before the
            // request starts.
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);
            // A new task is built for every request because an AsyncTask instance can be executed
            // only once.
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext,
                    "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    public String getUserId() {
        return mySession.getUserId();
    }

    @Override
    public boolean onResumeFragment() {
        // Rebuilds the list from the database each time the fragment is resumed. loadValues
        // ignores an empty result.
        loadValues(getCityInfo());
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyNetworkCall();
    }

    /**
     * Stops the spinner, cancels a running task and dismisses the dialog. A cancelled AsyncTask
     * does not get onPostExecute, so it won't update views after onDestroyView.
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

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    public ArrayList<PKUReturnValues.CityInfo> getCityInfo() {
        return myDBHelper.getCityList();
    }

    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onRefreshLayoutClick() {
        // Retry from the no-internet layout. showProgress is set back to true so this run shows
        // the dialog even after an earlier pull-to-refresh cleared it.
        if (getDataCheck().equals("")) {
            if (checkInternet()) {
                showProgress = true;
                getInfoFromServer();
            }
        }

    }

    public String getDataCheck() {
        return aDataCheck;
    }

    public void setDataCheck(String aDataCheck) {
        this.aDataCheck = aDataCheck;
    }

    /**
     * Fetches the city list on a worker thread, updates the city table there, then picks the UI
     * response on the main thread from the server's response code.
     */
    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        private PKUReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling the dialog, for example with the back key, cancels this task, which then
            // skips onPostExecute.
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            myAsynTaskGetTasktList.cancel(true);

                        }
                    });
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getCityList();
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();

                // Code "1" replaces the stored cities with the new list and "0" clears the table.
                // Any other code leaves the cached rows as they were, so the list stays usable.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                    myDBHelper
                            .storeCityInfo(myReturnValues.getCityList());
                } else if (myResponseCode.equals("0")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                }

            } catch (Exception e) {
                // Any exception is only logged. The task still returns, so onPostExecute runs with
                // whatever response fields were set before the failure.
                e.printStackTrace();
            }

            // The result is always null, so the log line in onPostExecute prints "Completednull".
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("SPLASH", "Completed" + result);
            try {
                // "1" reloads the stored list and "2" shows the server message as a success alert.
                // "0" shows the message on the full error layout. For any other code, for example
                // "5" with 12 cached cities, a failure alert appears over the existing list. With
                // no cached cities, the not-reachable error layout is shown.
                if (myResponseCode.equals("1")) {
                    loadValues(getCityInfo());
                } else if (myResponseCode.equals("2")) {
                    PKUHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);
                } else if (myResponseCode.equals("0")) {
                    PKUHelper.showErrorLayout(getActivity(), myResponseMsg,
                            R.drawable.icon_bookings, true);
                } else {
                    setDataCheck("");
                    ArrayList<PKUReturnValues.CityInfo> aTaskInfos = getCityInfo();
                    if (aTaskInfos.size() > 0) {
                        PKUHelper.showAlert(myContext,
                                myReturnValues.getResponseMessage(),
                                ALERT_FAILURE);
                    } else {
                        PKUHelper.showErrorLayout(getActivity(),
                                myReturnValues.getResponseMessage(),
                                "gif_not_reachable.gif", true);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in its own try so the dialog or spinner is still cleared when the code dispatch
            // above throws.
            try {
                // Clears the indicator this run used: the dialog for a first load or a layout
                // retry, the swipe spinner for a pull-to-refresh.
                if (showProgress) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                } else {
                    /*
                     * Refreshing back to false
                     */
                    if (mySwipeRefreshLayout != null) {
                        setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
