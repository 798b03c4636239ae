/*
 * Shows the user's vehicles from a local database table in a list and refreshes that table from a
 * web service. On creation the fragment reads its arguments, wires click listeners, and then does
 * one of two things: it shows cached rows and starts a background service to sync, or it fetches
 * from the server when the table is empty. A swipe, a 500 ms timer posted in onResume, and a tap
 * on the no-internet layout can also refresh the list, and each of these ends in
 * getInfoFromServer, which starts AsynTaskGetTasktList. That task rewrites the vehicle table on a
 * worker thread, reloads the list from the database on the UI thread, and clears the dialog and
 * the swipe spinner. destroyNetworkCall cancels a running task when the back control is tapped or
 * the view is destroyed.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.PKUBackgroundService;
import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.adapters.PKUVehicleListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.ArrayList;

public class PKUMyVehiclesFragment extends PKUFragment implements
        PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase,
        PKURefreshListener {

    private FragmentActivity myContext;
    private ListView myVehicleLV;
    private RippleView myBackRV, myAddVehicleRV, myAddVehicleTapRV, myBackRPLV;
    private RMFragmentManager myFragmentManager;
    private ImageView myBackIMG;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ProgressLoading myProgressDialog;
    private PKUVehicleListAdapter myAdapter;
    /**
     * When true, the fetch task shows a blocking progress dialog. A swipe or timer refresh sets it
     * to false because the swipe spinner is the indicator, and a tap on the error layout sets it
     * back to true.
     */
    private boolean showProgress = true;
    /**
     * Only the most recently started task is held here, so the dialog's cancel listener and
     * destroyNetworkCall can reach only that one.
     */
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    private PKUDBHelper myDBHelper;
    public static final String TAG = PKUMyVehiclesFragment.class
            .getSimpleName().toString();
    private PKUNoInternetConnection myNoInternetConnection;
    /**
     * Final so that onResume and onPause post and remove the runnable on the same handler.
     */
    private final Handler myTimerHandler = new Handler();
    private Runnable myTimerRunnable;
    private TextView myNoRecordsTXT;
    private PKUWebservice myWebservices;
    private RelativeLayout myPagerLAY;
    private Location myLocation;
    private PKUPreference myPrefs;
    /**
     * True only when the arguments carried a non-empty "BACK_BUTTON" string.
     */
    private boolean BACK_BUTTON = false;
    /**
     * Gates onRefreshLayoutClick: a tap on the error layout fetches only while this is empty, and
     * the task's failure branch resets it to empty.
     */
    String aDataCheck = "";
    /**
     * Either "backbutton" or "". It is handed to the list adapter when the adapter is built.
     */
    String BackButton = "";

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {
        View aView = null;
        // Any Throwable during inflation or setup is only printed, so if inflation itself fails
        // this returns a null view.
        try {
            aView = aInflater.inflate(R.layout.screen_add_vehicle, aContainer,
                    false);
            PKUHideSoftKeypad.setupUI(aView
                    .findViewById(R.id.screen_add_vehicle_main_LAY), getActivity());
            classAndWidgetInitialize(aView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aView;
    }


    /**
     * If the arguments exist but lack the key, getString returns null and the equals call throws.
     * The exception is caught, so the flags keep their defaults (false and ""). The icon is still
     * set after the try block.
     */
    private void getBundle() {
        try {
            Bundle aBundle = getArguments();
            if (aBundle != null) {
                if (!aBundle.getString("BACK_BUTTON").equals("")) {

                    BACK_BUTTON = true;
                    setBackButton("backbutton");
                } else {
                    BACK_BUTTON = false;
                    setBackButton("");
                }

            } else {
                BACK_BUTTON = false;
                setBackButton("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (BACK_BUTTON) {
            myBackIMG.setImageResource(R.drawable.icon_back);
        } else {
            myBackIMG.setImageResource(R.drawable.icon_back);
        }
    }

    /**
     * Views must be found before getBundle because it sets myBackIMG. getBundle must run before
     * getValues because loadValues passes getBackButton() to the adapter. setSession runs after
     * the list loads and clears the stored brand and model choices.
     */
    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();
            myFragmentManager = new RMFragmentManager(myContext);
            myContext = getActivity();
            myPrefs = new PKUPreference(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myFragmentManager = new RMFragmentManager(myContext);
            myBackRV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_back_RV);
            myAddVehicleRV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_add_RV);
            myAddVehicleTapRV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_tap_RV);
            myVehicleLV = (ListView) aView
                    .findViewById(R.id.screen_vehicle_details_LV);
            myBackIMG = (ImageView) aView
                    .findViewById(R.id.screen_add_vehicle_back_IM);
            mySwipeRefreshLayout = (SwipeRefreshLayout) aView
                    .findViewById(R.id.fragement_vehicle_details_SWRL);
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // A tap on the no-internet layout comes back to onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(this);

            getBundle();
            clickListener();
            getValues();
            setSession();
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
     * Back triggers the activity's back handling and then cancels any fetch. The header add button
     * clears the stored brand and model before opening the add screen. The empty-state tap target
     * opens the same screen without clearing them.
     */
    private void clickListener() {
        myBackRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ((PKUMenuActivity) myContext).onBackPressed();
                destroyNetworkCall();
            }
        });
        myAddVehicleRV
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        myPrefs.putModelName("");
                        myPrefs.putBrandName("");
                        myPrefs.putBrandId("");
                        myFragmentManager.updateContent(
                                new PKUAddVehiclesDetails(),
                                PKUAddVehiclesDetails.TAG, null);

                    }
                });

        myAddVehicleTapRV
                .setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        myFragmentManager.updateContent(
                                new PKUAddVehiclesDetails(),
                                PKUAddVehiclesDetails.TAG, null);
                    }
                });
    }

    /**
     * With cached rows, the list appears at once and the background service syncs. With an empty
     * table, it fetches directly from the server, or shows the no-internet layout when offline.
     * This also runs again from onResumeFragment.
     */
    private void getValues() {
        try {
            ArrayList<AddVehicleInfo> aTaskInfos = getVehicleList();
            if (aTaskInfos.size() > 0) {
                loadValues(aTaskInfos);
                getInfoFromBackGround();
            } else {
                loadTaskList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInfoFromBackGround() {
        // The service is started with this fragment's TAG under the extra key "Webservice".
        Intent aIntent = new Intent(getActivity(), PKUBackgroundService.class);
        aIntent.putExtra("Webservice", TAG);
        getActivity().startService(aIntent);
    }

    /**
     * A new adapter is built on every call. Its ontClick callback swaps the list back out for the
     * tap-to-add view, the same state shown here when there are no rows.
     */
    private void loadValues(ArrayList<AddVehicleInfo> aTaskInfo) {
        if (aTaskInfo.size() > 0) {
            myVehicleLV.setVisibility(View.VISIBLE);
            myAddVehicleTapRV.setVisibility(View.GONE);
            myVehicleLV.setAdapter(new PKUVehicleListAdapter(myContext,
                    aTaskInfo, getBackButton(),
                    new PKUVehicleListAdapter.PKUListener() {

                        @Override
                        public void ontClick() {
                            myVehicleLV.setVisibility(View.GONE);
                            myAddVehicleTapRV.setVisibility(View.VISIBLE);

                        }
                    }));
        } else {
            myVehicleLV.setVisibility(View.GONE);
            myAddVehicleTapRV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties five stored selection values so an add flow begins with nothing preselected.
     */
    private void setSession() {
        myPrefs.putBrandId("");
        myPrefs.putBrandName("");
        myPrefs.putModelName("");
        myPrefs.setModelId("");
        myPrefs.setEngineType("");
    }

    /**
     * Online, it starts a fetch through setRefreshing(true). Offline, it stops the spinner and
     * shows a failure alert.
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
     * Passing true suppresses the dialog, shows the spinner and fetches. Passing false only stops
     * the spinner, which is how onPostExecute ends every completed fetch.
     */
    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadTaskList() {
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            // The final argument is true here. getInfoFromServer makes the same call with false
            // before each fetch.
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", true);
        }
    }

    /**
     * Connectivity is checked again because swipe, timer and tap paths all reach this method. Each
     * call creates and executes a new task and replaces the reference held in
     * myAsynTaskGetTasktList.
     */
    private void getInfoFromServer() {
        if (checkInternet()) {
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext,
                    "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * View.post queues startRefresh on the UI thread, so it runs only after the swipe layout can
     * draw its spinner.
     */
    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * The response fields are written in doInBackground and read in onPostExecute. AsyncTask
     * orders these two steps, so the reads see the writes.
     */
    private class AsynTaskGetTasktList extends AsyncTask<Void, Void, Void> {
        private String myResponseMsg;
        private String myResponseCode;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismisses any dialog left by an earlier task before replacing the reference.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = new ProgressLoading(getActivity());
            // Cancelling the dialog interrupts the task. AsyncTask then skips onPostExecute, so
            // its finally block does not run for that fetch.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskGetTasktList.cancel(true);
                }
            });

            if (showProgress)
                myProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Code "1" replaces the table with the returned vehicles, code "0" empties it, and any
            // other code leaves it untouched. If the call throws, myResponseCode stays null, and
            // onPostExecute's first equals throws into its catch block.
            try {
                // The last-updated time comes from the module time stored for
                // "pitkrew_notification_info". It falls back to "" if that lookup throws.
                myReturnValues = myWebservices.getVehicleList(getUserId(),
                        getLastUpdatedTime());

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                if (myResponseCode.equals("1")) {
                    // Truncating first makes the table hold exactly the rows of this response
                    // rather than a merge with old ones.
                    myDBHelper.truncateDataBase("pku_vehicle_details");
                    myDBHelper.storeVehicleInfo(myReturnValues.getVehicleInfo());
                } else if (myResponseCode.equals("0")) {

                    myDBHelper.truncateDataBase("pku_vehicle_details");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("MyVehcilesFragment", "onPostExecute" + result);
            try {
                // Codes "1" and "0" both rebuild the list from the database, and for "0" that
                // gives the empty-state view. Code "2" shows the server message as a success
                // alert. Any other code re-enables tap-to-retry and then either shows an alert
                // over the cached rows or, if there are none, shows the full-screen error layout.
                if (myResponseCode.equals("1")) {
                    loadValues(getVehicleList());
                    if (showProgress) {
                    }
                } else if (myResponseCode.equals("2")) {
                    PKUHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);
                } else if (myResponseCode.equals("0")) {
                    loadValues(getVehicleList());
                } else {
                    setDataCheck("");
                    ArrayList<AddVehicleInfo> aTaskInfos = getVehicleList();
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
            } finally {
                // The finally block always clears the dialog and the spinner, even when a branch
                // above threw, for example on a null response code.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (mySwipeRefreshLayout != null) {
                    setRefreshing(false);
                }
            }
        }
    }

    public String getUserId() {
        return myPrefs.getUserId();
    }

    /**
     * Reloads from the database each time the fragment manager brings this fragment back, and
     * returns false.
     */
    @Override
    public boolean onResumeFragment() {
        getValues();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new runnable is made on each resume. After 500 ms it starts a spinner refresh without
        // the dialog, so a first launch can fetch here as well as from getValues.
        myTimerRunnable = new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        };
        myTimerHandler.postDelayed(myTimerRunnable, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending runnable so that a pause within 500 ms of resuming does not start a
        // fetch.
        myTimerHandler.removeCallbacks(myTimerRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyNetworkCall();
    }

    /**
     * Only a task whose status is RUNNING is cancelled. A finished or not-yet-started task is left
     * alone, but the spinner and dialog are cleared in every case.
     */
    private void destroyNetworkCall() {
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

    /**
     * Each call queries the database again. Callers call size() on the result directly.
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    public String getAppName() {
        String aAppName = getResources().getString(R.string.app_name);
        return aAppName;
    }

    /**
     * Does nothing when offline or when aDataCheck is non-empty. Otherwise it sets showProgress to
     * true so this fetch shows the blocking dialog.
     */
    @Override
    public void onRefreshLayoutClick() {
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
     * Read only when loadValues builds the adapter, so changing it later does not affect a list
     * already shown.
     */
    public String getBackButton() {
        return BackButton;
    }

    public void setBackButton(String backButton) {
        BackButton = backButton;
    }
}
