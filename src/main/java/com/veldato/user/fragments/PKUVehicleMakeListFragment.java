/*
 * Shows the vehicle service models from a local database table, falling back to a web service
 * fetch when the table is empty. On creation getValues reads the cached rows. If there are any,
 * they fill the list and enable pull-to-refresh; otherwise loadTaskList starts
 * AsynTaskGetTasktList when a connection exists. On response code "1" the task replaces the table
 * with the server's rows and then redraws the list from the database; for other codes it shows an
 * alert or an error layout. The showProgress flag, cleared by the pull-to-refresh path, decides
 * whether a fetch uses the progress dialog or the swipe spinner.
 */
package com.veldato.user.fragments;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUVehicleServiceBrandListAdapter;
import com.veldato.user.adapters.PKUVehicleServiceModeListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;

import java.util.ArrayList;

/**
 * Fragment class for the vehicle make list
 *
 */
public class PKUVehicleMakeListFragment extends Fragment implements PKUCommonValues, PKUWebserviceValues,
        PKUConstantsDatabase, PKURefreshListener {

    public static String TAG = PKUVehicleMakeListFragment.class.getSimpleName().toString();
    ArrayList<com.veldato.user.models.VehicleServiceModels> myServiceModelList;
    RippleView.OnRippleCompleteListener aAddVehicleTapListener;
    RippleView.OnRippleCompleteListener aAddVehicleListener;
    RippleView.OnRippleCompleteListener aBackListener;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private FragmentActivity myContext;
    private RippleView myAddVehicleRV;
    private RippleView myAddVehicleTapRV;
    private RippleView myBackRV;
    private PKUVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;
    private ListView myVehicleMakeLV;
    private PKUDBHelper myDBHelper;
    private PKUPreference myPrefs;
    /**
     * Kept so the progress dialog's cancel listener can cancel the running task.
     */
    private AsynTaskGetTasktList myAsynTaskGetTasktList;
    /**
     * True until the first pull-to-refresh; nothing sets it back, so later fetches on this
     * fragment use the swipe spinner instead of the dialog.
     */
    private boolean showProgress = true;
    private PKUWebservice myWebservice;
    private RMFragmentManager myFragmentManager;

    /**
     * onview create of fragment.
     *
     * @param aInflater           layout resource inflater.
     * @param aContainer          ViewGroup container.
     * @param aSavedInstanceState savedinstance state bundle.
     * @return layout view.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        //inflater request.
        myContext = getActivity();

        // myContext is assigned before inflation; ClassAndWidgetInitialise assigns the same
        // activity to it again.
        View aView = aInflater.inflate(R.layout.screen_vehicle_make_list, aContainer, false);

        SetUpViewHeaders();

        ClassAndWidgetInitialise(aView);

        // Must run before SetListeners, which installs aBackListener; in the other order the back
        // button would get a null listener.
        CreateListeners();

        SetListeners();

        return aView;
    }

    public void SetUpViewHeaders() {
    }

    @Override
    public void onResume() {
        super.onResume();
        SetUpViewHeaders();
    }

    private void SetListeners() {
        myBackRV.setOnRippleCompleteListener(aBackListener);
    }

    private void ClassAndWidgetInitialise(View aView) {
        myContext = getActivity();
        myPrefs = new PKUPreference(myContext);
        myDBHelper = new PKUDBHelper(myContext);
        myFragmentManager = new RMFragmentManager(myContext);
        myWebservice = new PKUWebservice(myContext);

        mySwipeRefreshLayout = (SwipeRefreshLayout) aView
                .findViewById(R.id.fragement_dashboard_SWRL);
        myVehicleMakeLV = (ListView) aView.findViewById(R.id.screen_vehicle_make_list_LV);
        myBackRV = (RippleView) aView.findViewById(R.id.screen_vehicle_make_list_back_RV);
        myServiceModelList = new ArrayList<com.veldato.user.models.VehicleServiceModels>();

        // Starts the first data load during view creation, so the list may be filled, or a fetch
        // started, before the view is returned.
        getValues();
    }

    private void CreateListeners() {
        aBackListener = new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView aRippleView) {
                onBackPressed();
            }
        };
    }

    private void onBackPressed() {

        myContext.onBackPressed();
    }

    private ArrayList<com.veldato.user.models.VehicleServiceModels> getVehicleServiceModelList() {
        return myDBHelper.getVehicleServiceModelDetails();
    }

    private void updateVehicleMakeList(ArrayList<com.veldato.user.models.VehicleServiceModels> aBookingInfos) {

        // An empty list leaves the ListView and refresh listener untouched, so pull-to-refresh is
        // wired only once at least one row exists.
        if (aBookingInfos.size() > 0) {

            // A new adapter is built on each non-empty update, replacing the one shown before.
            myVehicleMakeLV.setAdapter(new PKUVehicleServiceBrandListAdapter(myContext,aBookingInfos));
            PKUHelper.setColorScheme(mySwipeRefreshLayout);

            // Set again on every non-empty update; each call replaces the previous refresh
            // listener.
            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh();
                }
            });
        }
    }

    /**
     * Online, this turns the spinner on and fetches. Offline, it stops the spinner the user just
     * pulled and shows an alert in the booking alert layout.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            PKUHelper.showAlert(myContext,
                    "Please check your Internet connection",
                    ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            // Puts the task into spinner mode so that onPostExecute stops the spinner instead of
            // dismissing the dialog.
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            getInfoFromServer();
        } else {

            mySwipeRefreshLayout.setRefreshing(false);

        }
    }

    private void getValues() {

        try {
            // Cached rows take priority; the server is contacted here only when the table has no
            // rows. An exception from the database read is caught and only logged.
            ArrayList<com.veldato.user.models.VehicleServiceModels> aBookingInfos = getVehicleServiceModelList();

            if (aBookingInfos.size() > 0) {

                updateVehicleMakeList(aBookingInfos);

            } else {

                loadTaskList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                startRefresh();
            }
        });
    }

    /**
     * When offline on the first load, this shows the full no-internet error layout with the flag
     * true, whereas the refresh path only shows an alert.
     */
    private void loadTaskList() {
        if (checkInternet()) {
            getInfoFromServer();
        } else {
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true);
        }
    }

    private void getInfoFromServer() {
        if (checkInternet()) {
            // Calls the same error layout that loadTaskList shows, but with false. A task object
            // runs at most once, so each fetch then creates a fresh one.
            PKUHelper.showErrorLayout(getActivity(),
                    "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false);

            myAsynTaskGetTasktList = new AsynTaskGetTasktList();
            myAsynTaskGetTasktList.execute();
        } else {
            PKUHelper.showAlert(myContext,
                    "Please check your Internet connection",
                    ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * check Internet Connectivity
     *
     * @return true or false based on internet
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(getActivity());
    }


    class AsynTaskGetTasktList extends AsyncTask<Void, Void, Long> {

        private ProgressLoading myProgressDialog;
        private PKUReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new ProgressLoading(getActivity());

            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface aDialog) {
                            // Cancels through the outer field, which holds the task most recently
                            // created in getInfoFromServer.
                            myAsynTaskGetTasktList.cancel(true);

                        }
                    });
            // The dialog is created every time but shown only in initial-load mode.
            if (showProgress) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Long doInBackground(Void... aParams) {

            try {
                // If this call throws, myReturnValues stays null and onPostExecute reports a
                // connection problem.
                myReturnValues = myWebservice.getAllMastersInfo();

                if (myReturnValues.getResponseCode().equals("1")) {

                    // Clears the table before storing, so the fetched models replace the cached
                    // set rather than being added to it.
                    myDBHelper.truncateTable("pku_vehicle_service_models_master");

                    ArrayList<com.veldato.user.models.VehicleServiceModels> myServiceModelArrayList = myReturnValues.getMyServiceModel();

                    myDBHelper.storeGarageServiceModel(myServiceModelArrayList);

                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Always returns null, so the result logged below is always null; outcomes are read
            // from myReturnValues instead.
            return null;
        }

        @Override
        protected void onPostExecute(Long aResult) {
            super.onPostExecute(aResult);
            Log.d("SPLASH", "booking" + aResult);
            try {

                // Outcome by response: null means the request failed. "1" and "2" both redraw from
                // the database; for "2" the table was not rewritten, so the cached rows are shown.
                // "0" shows the server message in the error layout. Any other code shows an alert
                // if cached rows exist, otherwise the full error layout.
                if (myReturnValues == null) {

                    PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);

                } else if (myReturnValues.getResponseCode().equals("1")) {

                    updateVehicleMakeList(getVehicleServiceModelList());

                } else if (myReturnValues.getResponseCode().equals("2")) {
                    updateVehicleMakeList(getVehicleServiceModelList());

                } else if (myReturnValues.getResponseCode().equals("0")) {

                    PKUHelper.showErrorLayout(getActivity(),
                            myReturnValues.getResponseMessage(),
                            R.drawable.icon_notifications_hover, true);
                } else {

                    ArrayList<com.veldato.user.models.VehicleServiceModels> aTaskInfos = getVehicleServiceModelList();
                    if (aTaskInfos.size() > 0) {

                        PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(), ALERT_FAILURE);

                    } else {
                        PKUHelper.showErrorLayout(getActivity(),
                                myReturnValues.getResponseMessage(),
                                "gif_not_reachable.gif", true);
                    }
                }
                // Closes whichever indicator this fetch used: the dialog in initial-load mode, the
                // swipe spinner in refresh mode.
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

}
