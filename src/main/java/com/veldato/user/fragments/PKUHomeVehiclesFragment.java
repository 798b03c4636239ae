/*
 * Shows the user's saved vehicles from the local vehicle table and keeps that table in step with
 * the server. On view creation, cached rows are shown at once and a background service is started.
 * With no rows, an AsyncTask fetches the list, replaces or empties the table depending on the
 * response code, and redraws from the table. Pull-to-refresh and taps on the no-internet layout
 * start the same task, and the swipe path runs without the progress dialog. Buttons lead back to
 * the menu activity or to the add-vehicle screen, and destroying the view cancels a running fetch
 * and hides the dialog and spinner.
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
import com.veldato.user.adapters.PKUSelectedVehicleListAdapter;
import com.veldato.user.adapters.PKUVehicleListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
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

/**
 * <h2>PKUHomeVehiclesFragment</h2>
 * <p>
 * <P>
 * This Screen used to display the My vehicles Details of the user.
 */

public class PKUHomeVehiclesFragment extends PKUFragment implements
        PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase,
        PKURefreshListener {

    private FragmentActivity myContext;
    public static final String TAG = PKUHomeVehiclesFragment.class
            .getSimpleName().toString();
    private Location myLocation;
    private PKUFragmentManager myFragmentManager;
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    /**
     * Whether the next fetch shows the blocking progress dialog; a swipe refresh sets it false,
     * and only a tap on the no-internet layout sets it back to true.
     */
    private boolean showProgress = true;
    private ProgressLoading myProgressDialog;
    private PKUWebservice myWebservices;
    private PKUNoInternetConnection myNoInternetConnection;
    private final Handler myTimerHandler = new Handler();
    private PKUVehicleListAdapter myAdapter;
    private boolean BACK_BUTTON = false;
    /**
     * Gate for onRefreshLayoutClick: a retry from the no-internet layout runs only while this is
     * empty, and the fetch failure branch resets it to empty.
     */
    String aDataCheck = "";
    private PKUDBHelper myDBHelper;
    private ImageView myBackIMG;
    private RippleView myBackRPLV;
    private TextView myNoRecordsTXT;
    private RelativeLayout myPagerLAY;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RippleView myBackRV, myAddVehicleRV, myAddVehicleTapRV;
    private PKUPreference myPrefs;
    private ListView myVehicleLV;
    private Runnable myTimerRunnable;


    /**
     * Passed to the vehicle list adapter each time the adapter is built; setHeader sets it to
     * "backbutton".
     */
    String BackButton = "";

    /**
     * Any error while inflating or wiring is printed and swallowed, so the caller can receive a
     * null or partly initialised view.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {
        View aView = null;
        try {
            aView = aInflater.inflate(R.layout.screen_add_home_vehicle,
                    aContainer, false);
            PKUHideSoftKeypad.setupUI(aView.findViewById(R.id.screen_add_vehicle_main_LAY), getActivity());
            classAndWidgetInitialize(aView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return aView;
    }


    private void getBundle() {

    }

    /**
     * Method used to initialize the class & Widget
     */

    private void classAndWidgetInitialize(View aView) {
        try {
            myContext = getActivity();
            myFragmentManager = new PKUFragmentManager(myContext);
            myContext = getActivity();
            myPrefs = new PKUPreference(myContext);
            myDBHelper = new PKUDBHelper(myContext);
            myFragmentManager = new PKUFragmentManager(myContext);

            myBackRV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_back_RgV);
            myAddVehicleRV = (RippleView) aView
                    .findViewById(R.id.screen_add_vehicle_add_RV);
            myAddVehicleTapRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_tap_RV);
            myVehicleLV = (ListView) aView.findViewById(R.id.screen_vehicle_details_LV);
            mySwipeRefreshLayout = (SwipeRefreshLayout) aView
                    .findViewById(R.id.fragement_vehicle_details_SWRL);
            myWebservices = new PKUWebservice(myContext);
            myNoInternetConnection = new PKUNoInternetConnection(myContext);
            // Registers this fragment as the tap listener, so a tap on the no-internet layout
            // arrives in onRefreshLayoutClick.
            myNoInternetConnection.setTapListener(this);
            // getValues needs the list, tap view, DB helper and webservice assigned above;
            // setSession then blanks the brand and model preference keys after that first load.
            getBundle();
            clickListener();
            getValues();
            setHeader();
            setSession();

            PKUHelper.setColorScheme(mySwipeRefreshLayout);
            // A pull gesture goes through startRefresh, which fetches with only the swipe spinner
            // and no dialog.
            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    startRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to Set the Header
     */
    private void setHeader() {
        BACK_BUTTON = true;
        setBackButton("backbutton");
    }

    private void clickListener() {

        myBackRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                // Returns to the menu activity; CLEAR_TOP drops activities above an existing menu
                // instance, and the hosting activity is finished so back does not come here again.
                Intent aIntent = new Intent(myContext, PKUMenuActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myContext.startActivity(aIntent);
                myContext.finish();

            }
        });

        myAddVehicleRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                // Blanks the model, brand name and brand id keys before opening the add screen;
                // the tap path below skips this and relies on setSession having cleared them when
                // the view was set up.
                myPrefs.putModelName("");
                myPrefs.putBrandName("");
                myPrefs.putBrandId("");
                myFragmentManager.updateContent(new PKUHomeAddVehiclesDetails(),
                        PKUHomeAddVehiclesDetails.TAG, null);


            }
        });

        myAddVehicleTapRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                myFragmentManager.updateContent(new PKUHomeAddVehiclesDetails(),
                        PKUHomeAddVehiclesDetails.TAG, null);

            }
        });

    }

    /**
     * Cached rows are shown at once and refreshed by the background service; only an empty table
     * triggers a foreground fetch, which shows the dialog because showProgress starts true.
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
        // The service is started with the extra "Webservice" set to this fragment's TAG.
        Intent service = new Intent(getActivity(), PKUBackgroundService.class);
        service.putExtra("Webservice", TAG);
        getActivity().startService(service);

    }

    /**
     * <h2>loadValues</h2>
     * <p>
     * <p>
     * This method is used to display the Vehicle List and loads the data to
     * adapter and set to listview.
     * </p>
     */

    private void loadValues(ArrayList<AddVehicleInfo> aTaskInfo) {

        // Visibility is decided from a fresh read of the vehicle table rather than from aTaskInfo:
        // with rows the list is shown and the tap-to-add view hidden, otherwise the reverse.
        if (getVehicleList().size() > 0) {
            myVehicleLV.setVisibility(View.VISIBLE);
            myAddVehicleTapRV.setVisibility(View.GONE);
            myVehicleLV.setAdapter(new PKUSelectedVehicleListAdapter(myContext, getVehicleList(),getBackButton(),
                    new PKUSelectedVehicleListAdapter.PKUListener() {
                        @Override
                        public void ontClick() {
                            // When the adapter reports ontClick, the list is swapped for the
                            // tap-to-add view without rereading the table.
                            myVehicleLV.setVisibility(View.GONE);
                            myAddVehicleTapRV.setVisibility(View.VISIBLE);
                        }
                    }));
        } else {
            myVehicleLV.setVisibility(View.GONE);
            myAddVehicleTapRV.setVisibility(View.VISIBLE);

        }

    }

    private void setSession() {
        myPrefs.putBrandId("");
        myPrefs.putBrandName("");
        myPrefs.putModelName("");
        myPrefs.setModelId("");
        myPrefs.setEngineType("");
    }

    /**
     * Offline, the spinner is stopped at once and an alert is shown instead of a fetch.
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

    private void setRefreshing(boolean aStatus) {
        if (aStatus) {

            // Clears showProgress so this and later fetches run with only the swipe spinner, until
            // onRefreshLayoutClick sets it back.
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            getInfoFromServer();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Used when the table is empty: online it fetches, offline it shows the full no-internet
     * layout with the flag true.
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

    /**
     * <h2>getInfoFromServer</h2>
     * <p/>
     * <P>
     * This method will call the webservice for providing the Vehicle List and
     * delegate for the Asynctask.
     * </p>
     */

    private void getInfoFromServer() {

        // Connectivity is checked again because refresh and retry paths also arrive here; the
        // error layout call with false is made before the task starts.
        if (checkInternet()) {
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!",
                    "gif_no_internet.gif", false);

            // A new task is created on each call because an AsyncTask instance runs only once; the
            // field keeps the newest, which the dialog's cancel and destroyNetworkCall act on.
            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext,
                    "Please check your Internet connection", ALERT_FAILURE);
        }

    }

    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * AsynTask will used to call the webservices HTTP Connection and get the
     * Response from Server.
     */

    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {
        private String myResponseCode, myResponseMsg;
        private PKUReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any dialog left from an earlier task is dismissed before the field is replaced.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = new ProgressLoading(getActivity());
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancels whichever task the field holds at that moment; a cancelled
                            // AsyncTask gets onCancelled instead of onPostExecute.
                            myAsynTaskGetTasktList.cancel(true);
                        }
                    });
            // The dialog is created every time but shown only when showProgress is true.
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getVehicleList(getUserId(), getLastUpdatedTime());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                // Code 1 replaces the pku_vehicle_details table with the server's list by emptying
                // it first; code 0 only empties it; any other code leaves the cached rows in
                // place.
                if (myResponseCode.equals("1")) {

                    myDBHelper
                            .truncateDataBase("pku_vehicle_details");
                    myDBHelper.storeVehicleInfo(myReturnValues
                            .getVehicleInfo());
                } else if(myResponseCode.equals("0")) {
                    myDBHelper
                            .truncateDataBase("pku_vehicle_details");
                }
            } catch (Exception e) {
                // If the request throws before a response code is read, an empty code sends
                // onPostExecute to its failure branch, so the user sees an alert or the error layout.
                e.printStackTrace();
                if (myResponseCode == null) {
                    myResponseCode = "";
                    myResponseMsg = "Unable to reach the server. Please try again.";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.d("HomeVehicles", "onPostExecute" + result);
            try {
                // Codes 1 and 0 redraw from the table that doInBackground just rewrote, so code 0
                // ends with the tap-to-add view showing.
                if (myResponseCode.equals("1")) {
                    loadValues(getVehicleList());
                    if (showProgress) {

                    }
                } else if (myResponseCode.equals("2")) {
                    // Code 2 shows the server message as an alert in the success style and leaves
                    // the list as it is.
                    PKUHelper.showAlert(myContext, myResponseMsg,
                            PKUCommonValues.ALERT_SUCCESS);

                }
              else if(myResponseCode.equals("0")){
                   loadValues(getVehicleList());
                } else {

                    // Failure: with cached rows, only an alert is shown over them; with none, the
                    // full not-reachable layout is shown, and resetting aDataCheck to empty keeps
                    // onRefreshLayoutClick able to retry.
                    setDataCheck("");
                    ArrayList<AddVehicleInfo> aTaskInfos = getVehicleList();
                    if (aTaskInfos.size() > 0) {
                        PKUHelper.showAlert(myContext, myResponseMsg, PKUCommonValues.ALERT_FAILURE);
                    } else {
                        PKUHelper.showErrorLayout(getActivity(),
                                myResponseMsg,
                                "gif_not_reachable.gif", true);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // The finally block runs whatever the code, even if a branch above throws, so a
                // finished task always clears the dialog and spinner.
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

    @Override
    public boolean onResumeFragment() {
        // Re-applies the header value and redraws the list from the table, so rows written while
        // the fragment was away appear without a fetch.
        setHeader();
        loadValues(getVehicleList());
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyNetworkCall();
    }

    private void destroyNetworkCall() {
        try {
            if (mySwipeRefreshLayout != null) {
                mySwipeRefreshLayout.setRefreshing(false);
            }
            if (myAsynTaskGetTasktList != null) {
                // Only a RUNNING task is cancelled; since cancellation stops onPostExecute from
                // running, the spinner and dialog are cleared here directly.
                if (myAsynTaskGetTasktList.getStatus() == AsyncTask.Status.RUNNING) {
                    myAsynTaskGetTasktList.cancel(true);
                }
            }
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" if the lookup throws; this value goes with the user id into the vehicle list
     * request.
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

    /**
     * Queries the database on each call, and loadValues calls it more than once per redraw.
     */
    private ArrayList<AddVehicleInfo> getVehicleList() {
        return myDBHelper.getVehicleInfo();
    }

    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onRefreshLayoutClick() {
        // Reached through the no-internet layout's tap listener; when online it fetches again with
        // the progress dialog turned back on.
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

    public String getBackButton() {
        return BackButton;
    }

    public void setBackButton(String backButton) {
        BackButton = backButton;
    }


}
