/*
 * Shows the list of cities, reading them from the local database first and going to the server
 * only when the stored list is empty. The server path runs in AsynTaskGetTasktList: it rewrites
 * the city table by response code in the background, then on the main thread reloads from the
 * database or shows an alert or error layout. The no-internet layout calls onRefreshLayoutClick,
 * which starts a new fetch while aDataCheck is empty. Destroying the view cancels a running fetch
 * and closes its progress dialog.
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
import com.veldato.user.adapters.PKUChooseCityListAdapter;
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
 * This class contains the city list details service call
 */

public class PKUCityFragment extends PKUFragment implements PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener {

    public static final String TAG = PKUCityFragment.class.getSimpleName().toString();
    private FragmentActivity myContext;
    private RippleView myBackRPLV;
    private RelativeLayout myPagerLAY;

    private PKUPreference mySession;
    private PKUWebservice myWebservices;
    private ProgressLoading myProgressDialog;
    private PKUFragmentManager myFragmentManager;
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private PKUNoInternetConnection myNoInternetConnection;
    private PKUDBHelper myDBHelper;
    private Location myLocation;
    private PKUChooseCityListAdapter myAdapter;
    private ListView myCityListView;
    private TextView myIntimationTXT;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Checked before dismissing the progress dialog in onPostExecute, and set to true again
     * whenever a refresh starts a fetch.
     */
    private boolean showProgress = true;
    private Runnable myTimerRunnable;
    private final Handler myTimerHandler = new Handler();

    /**
     * Gate for refresh taps: onRefreshLayoutClick only fetches while this is empty, and a failed
     * fetch resets it to empty.
     */
    String aDataCheck = "";

    public PKUCityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        View aView=null;
        // If inflation throws, the error is printed and null is returned as the view; failures
        // inside classAndWidgetInitialize are caught there instead.
        try {
            aView = aInflater.inflate(R.layout.fragment_choose_city, aContainer, false);
            classAndWidgetInitialize(aView);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return aView;
    }

    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();
            mySession = new PKUPreference(myContext);
            myFragmentManager = new PKUFragmentManager(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myIntimationTXT=(TextView)aView.findViewById(R.id.activity_choose_city_intimation_TXT);
            myCityListView=(ListView)aView.findViewById(R.id.fragment_choose_city_LV);
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Lets the no-internet layout call back into onRefreshLayoutClick on this fragment.
            myNoInternetConnection.setTapListener(this);
            // Must run last, because it uses the database helper, list view and text view assigned
            // above.
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getValues() {
        try {
            ArrayList<PKUReturnValues.CityInfo> aTaskInfos = getCityInfo();
            // While the table holds any city, the server is not asked here; only an empty table
            // triggers a fetch.
            if (aTaskInfos.size() > 0) {
                loadValues(aTaskInfos);
            } else {
                loadTaskList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a running task is cancelled. cancel(true) may interrupt the background thread, and
        // a cancelled task skips onPostExecute, so it never touches the destroyed view.
        if (myAsynTaskGetTasktList != null && myAsynTaskGetTasktList.getStatus() == AsyncTask.Status.RUNNING) {
            myAsynTaskGetTasktList.cancel(true);
        }
        if (myProgressDialog != null) {
            // Dismissed here because a cancelled task never reaches the dismiss call in
            // onPostExecute.
            myProgressDialog.dismiss();
        }
    }

    private void loadValues(ArrayList<PKUReturnValues.CityInfo> aTaskInfo) {
        // An empty list leaves the current adapter and intimation text unchanged, so an emptied
        // table still shows the previously loaded cities.
        if(aTaskInfo.size()!=0){
            myAdapter=new PKUChooseCityListAdapter(getActivity(),aTaskInfo, true);
            myCityListView.setAdapter(myAdapter);
            // Html.fromHtml turns markup in the string resource into styled text.
            myIntimationTXT.setText(Html.fromHtml(myContext.getString(R.string.choose_city_intimation_txt)));
        }
    }

    private void loadTaskList() {
        // When offline, the no-internet layout is shown with its flag true. When online,
        // getInfoFromServer repeats the check before starting the task.
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);
        }
    }

    private void getInfoFromServer() {
        if (checkInternet()) {
            // The same error-layout call is made with false before each fetch, the opposite of the
            // flag used in the offline branch.
            PKUHelper.showErrorLayout(getActivity(), "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);
            // A new task is created for each fetch because an AsyncTask instance can execute only
            // once.
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    public String getUserId() {
        return mySession.getUserId();
    }

    @Override
    public boolean onResumeFragment() {
        // Reloads from the database on return to this screen. With an empty table loadValues does
        // nothing, and no fetch is started here.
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
            // Returns an empty string when the lookup throws.
            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pitkrew_notification_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }

    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }

    public ArrayList<PKUReturnValues.CityInfo> getCityInfo() {
        // Callers call size() on the result without a null check, so this needs a list even when
        // the table is empty.
        return myDBHelper.getCityList();
    }

    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs only
         * after doInBackground returns.
         */
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the current task through the outer field, so
                    // onPostExecute is skipped for that task.
                    myAsynTaskGetTasktList.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        protected Long doInBackground(Void... args) {
            try {
                myReturnValues = myWebservices.getCityList();
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                // Code 1 replaces the table with the returned cities, code 0 empties it, and any
                // other code leaves the stored cities in place. A null code throws here and is
                // caught, leaving myResponseCode null.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                    myDBHelper.storeCityInfo(myReturnValues.getCityList());
                } else if (myResponseCode.equals("0")) {
                    myDBHelper.truncateDataBase("pku_city_info_master");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null, so the result logged in onPostExecute carries no data.
            return null;
        }

        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            Log.d("SPLASH", "Completed" + result);
            if (showProgress && myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            try {
                // Constant-first equals keeps these checks from throwing when the background call
                // failed and left the code null.
                if ("1".equals(myResponseCode)) {
                    loadValues(getCityInfo());
                } else if ("2".equals(myResponseCode)) {
                    PKUHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);
                } else if ("0".equals(myResponseCode)) {
                    PKUHelper.showErrorLayout(getActivity(), myResponseMsg, R.drawable.icon_bookings, true);
                } else {
                    // Any other or missing code counts as failure: the refresh gate is reset, then
                    // an alert is shown if cities are cached, else the full error layout. For
                    // example, with a null code and message and two stored cities, the alert shows
                    // the default message.
                    setDataCheck("");
                    ArrayList<PKUReturnValues.CityInfo> aTaskInfos = getCityInfo();
                    String aMessage = myResponseMsg != null ? myResponseMsg : "Something went wrong. Please try again.";
                    if (aTaskInfos.size() > 0) {
                        PKUHelper.showAlert(myContext, aMessage, ALERT_FAILURE);
                    } else {
                        PKUHelper.showErrorLayout(getActivity(), aMessage, "gif_not_reachable.gif", true);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRefreshLayoutClick() {
        // A tap while offline does nothing and shows no message.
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
}
