/*
 * Shows the user's completed bookings in a list that is fetched from the web service one page of
 * five at a time. onCreateView wires up the views, the retry tap on the no-internet layout and the
 * scroll listener, then starts the first fetch; every fetch goes through loadBookingList, which
 * starts one background task when a connection is present. The task sends the current page number
 * and the stored last-updated time, saves the server's new last-updated time on success, and back
 * on the UI thread advances the page, records the total page count and either replaces or extends
 * the adapter's list. Scrolling to the bottom asks for the next page while pages remain, and
 * pull-to-refresh, enabled after the first non-empty page, clears the list and starts again from
 * page 1.
 */
package com.veldato.user.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.adapters.PKUCompBookingListAdapter;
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
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.twotoasters.jazzylistview.JazzyListView;
import com.twotoasters.jazzylistview.effects.CurlEffect;

import java.util.ArrayList;

/**
 * Fragment which shows the bookings which fall under completed request category.
 */

public class PKUCompletedBookingFragment extends PKUFragment implements PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener {

    private PKUWebservice myWebservices;
    private Location myLocation;
    private PKUDBHelper myDBHelper;
    private View myView;
    private ProgressLoading myProgressDialog;
    private PKUFragmentManager myFragmentManager;
    public static final String TAG = PKUCompletedBookingFragment.class.getSimpleName().toString();
    private RelativeLayout myInitialLoadingBarLay, myFooterLoadingLay, myPagerLAY;
    private FragmentActivity myContext;
    private JazzyListView myRequestLV;
    private LayoutInflater aInflater;
    private PKUCompBookingListAdapter myAdapter;
    private TextView myNoRecordsTXT, myBookFulltankTXT;
    /**
     * isDataLoadedAlready decides whether a fetched page replaces the list (false) or is appended
     * to it (true); reloadAll never resets it, so after a refresh page 1 is appended to the
     * cleared list.
     */
    private boolean showProgress = true, isDataLoadedAlready = false;
    /**
     * Backing list shared with the adapter; loadListContent may swap this reference for the first
     * response list, and updatedData always pushes this field to the adapter.
     */
    private ArrayList<PKUReturnValues.Booking> myReviewInfoTotalArraylist;
    /**
     * Paging state: MyTotalPage comes from the server (0 stops further paging), CURRENT_PAGE_COUNT
     * is the 1-based page the next request asks for, and TOTAL_CONTENT_TO_FETCH is the page size
     * sent with every request.
     */
    private int MyTotalPage = 0, CURRENT_PAGE_COUNT = 1, TOTAL_CONTENT_TO_FETCH = 5;
    private PKUPreference myPrefs;
    private LinearLayout myNoInternetConnection;
    /**
     * Kept so the scroll listener can check whether a fetch is running and so destroyNetworkCall
     * and the progress dialog can cancel it.
     */
    private AsynBookingGetBookingtList myAsynBookingGetBookingtList;
    private SwipeRefreshLayout mySwipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // Exceptions are only printed, so if inflation fails the returned view is null.
        try {
            myView = aInflater.inflate(R.layout.fragment_completed_bookings, aContainer, false);
            // Inflation must come first, because initialization looks up views in myView and also
            // starts the first network load.
            classAndWidgetInitialize(myView);
        } catch (Exception e) { e.printStackTrace(); }
        return myView;
    }


    /**
     * It lets the class and  widgets to get initialized.
     *
     * @param aView refers parent view.
     */
    private void classAndWidgetInitialize(View aView) {

        myContext = getActivity();
        myFragmentManager = new PKUFragmentManager(myContext);
        aInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myDBHelper = new PKUDBHelper(myContext);
        myInitialLoadingBarLay = (RelativeLayout) aView.findViewById(R.id.screen_allreview_LAY_loading);
        // Inflated without a parent; configureListView attaches it to the list as the paging
        // footer.
        myFooterLoadingLay = (RelativeLayout) aInflater.inflate(R.layout.layout_inflate_loading_details, null);
        myPrefs = new PKUPreference(myContext);

        myRequestLV = (JazzyListView) aView.findViewById(R.id.fragment_completed_booking_LV_request);
        myRequestLV.setTransitionEffect(new CurlEffect());
        // Only rows added later are animated, so appended pages curl in while rows already shown
        // are not animated again.
        myRequestLV.setShouldOnlyAnimateNewItems(true);

        mySwipeRefreshLayout=(SwipeRefreshLayout)aView.findViewById(R.id.fragement_completed_booking_SWRL);

        myNoRecordsTXT=(TextView)aView.findViewById(R.id.fragement_completed_booking_TXT_no_record);
        myBookFulltankTXT=(TextView)aView.findViewById(R.id.fragement_completed_booking_TXT_book_fulltank);
        myWebservices=new PKUWebservice(myContext);
        myNoInternetConnection = (LinearLayout) aView.findViewById(R.id.fragment_completed_booking_LAY_inflate_no_net);
        // Order matters: the footer is added in configureListView before loadInitial calls
        // setAdapter, since older ListView versions reject addFooterView after an adapter is set.
        clickListener();
         configureListView();
        loadInitial();
    }

    private void clickListener() {
        myNoInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the no-internet layout retries only when a connection is present;
                // otherwise it does nothing.
                if (checkInternet()) {
                    showProgress = true;
                    loadBookingList();
                }
            }
        });
    }

    protected void startRefresh() {
        // With a connection, setRefreshing(true) both shows the spinner and starts a load; without
        // one, the spinner is stopped and an alert is shown.
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            PKUHelper.showAlert(getActivity(), "Please check your Internet connection", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    /**
     * Updates the views which denote loading progress.
     *
     * @param aStatus True to show else False.
     */
    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            // The swipe path clears showProgress before starting the load that setRefreshing
            // triggers.
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            loadBookingList();
        } else
            mySwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads the booking details of the current page.
     */
    private void loadBookingList() {
        if (checkInternet()) {
            // The no-internet layout is passed false before the task starts, and true in the
            // offline branch below, which also shows an alert.
            PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false, R.id.fragment_completed_booking_LAY_inflate_no_net);
            // A new task object is made for each load because an AsyncTask instance can be
            // executed only once.
            myAsynBookingGetBookingtList = new AsynBookingGetBookingtList();
            myAsynBookingGetBookingtList.execute();
        } else {
            PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true, R.id.fragment_completed_booking_LAY_inflate_no_net);
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    /**
     * Setting the initial data.
     */
    private void loadInitial() {
        try {
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);
            // The list starts empty with the adapter bound to it, so the screen shows only the
            // initial loading bar until the first response arrives.
            myReviewInfoTotalArraylist = new ArrayList<>();
            myAdapter = new PKUCompBookingListAdapter(getActivity(), myReviewInfoTotalArraylist);
            myRequestLV.setAdapter(myAdapter);

            loadBookingList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Configures the listview to handle when the list bottom is reached. When the list
     * scrolls, it checks for internet, if present, next set of bookings  are loaded. </br>
     * The footer is made visible and hidden according to the status.
     */
    private void configureListView() {
        try {
            myRequestLV.addFooterView(myFooterLoadingLay);
            myRequestLV.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Skips paging while the list exists but is empty, so the empty adapter
                        // present during the first load does not request a page itself.
                        if (myReviewInfoTotalArraylist == null || myReviewInfoTotalArraylist.size() != 0) {
                            // totalItemCount includes the footer row: with 5 bookings plus the
                            // footer (6 rows), first visible 2 and 4 visible gives 6, so the
                            // bottom is reached.
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                                if (checkInternet()) {
                                    // Only one fetch runs at a time; further scroll events during
                                    // a fetch are ignored.
                                    if (!isAsynctaskGetDetailsRunning()) {
                                        // Example: with 3 total pages the counter is 2 after the
                                        // first fetch, so page 2 loads; after page 3 the counter
                                        // is 4, which is past 3, so the footer is hidden instead.
                                        if (getTotalPage() != 0 && getTotalPage() >= getCurrentPageCount()) {
                                            setFooterLoadingList(true);
                                            loadBookingList();
                                        } else {
                                            setFooterLoadingList(false);
                                            setInitialLoadingBarStatus(false);
                                        }
                                    }
                                } else {
                                    setFooterLoadingList(false);
                                    setInitialLoadingBarStatus(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The argument is only checked for null; the adapter always receives the fragment's own list
     * field.
     */
    public void updatedData(ArrayList<PKUReturnValues.Booking> itemsArrayList) {
        if (itemsArrayList != null) {
            myAdapter.update(myReviewInfoTotalArraylist);
        }
    }


    /**
     * Sets whether the footer has to be displayed.
     *
     * @param aStatus
     */

    private void setFooterLoadingList(boolean aStatus) {
        try {
            if (aStatus)
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            else
                myFooterLoadingLay.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets BookingText view loading. The views which inflates when the fragment is opened.
     *
     * @param aStatus
     */

    private void setInitialLoadingBarStatus(boolean aStatus) {
        try {
            if (aStatus)
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            else
                myInitialLoadingBarLay.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increases the page of current booking list by 1
     */
    private void increasePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    private void setTotalPage(int aTotalPage) {
        MyTotalPage = aTotalPage;
    }

    /**
     * A PENDING or FINISHED task counts as not running, so only an active fetch blocks new ones.
     */
    private boolean isAsynctaskGetDetailsRunning() {
        return myAsynBookingGetBookingtList != null && myAsynBookingGetBookingtList.getStatus() == AsyncTask.Status.RUNNING;
    }


    private void reloadAll() {
        // Refresh path: empty the list and the adapter, show the initial loading bar, hide the
        // footer and the no-data text, go back to page 1 and fetch again.
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        setCurrentPageNo(1);
        loadBookingList();
    }


    /**
     * Manage to load the bookings to list.When de first set of bookings get loaded,
     * it'll set the arraylist to adapter.If the list is already is list, it'll adds
     * the items to arraylist.
     *
     * @param aAllReviewInfoList
     */

    private void loadListContent(ArrayList<PKUReturnValues.Booking> aAllReviewInfoList) {
        setInitialLoadingBarStatus(false);

        // An empty page leaves the list as it is and shows the no-data text instead.
        if (aAllReviewInfoList.size() > 0) {
            if (!isDataLoadedAlready()) {
                // The first non-empty page becomes the backing list itself, and pull-to-refresh is
                // enabled only from this point.
                myReviewInfoTotalArraylist = aAllReviewInfoList;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);
                PKUHelper.setColorScheme(mySwipeRefreshLayout);
                mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadAll();
                    }
                });
            } else {
                // Later pages are appended one by one to the same list, then the adapter is
                // refreshed once.
                for (int aCount = 0; aCount < aAllReviewInfoList.size(); aCount++) {
                    addDetailsList(aAllReviewInfoList.get(aCount));
                }
                updatedData(myReviewInfoTotalArraylist);
                // The refresh listener is installed again with the same behaviour, replacing the
                // one set on the first page.
                mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadAll();
                    }
                });
            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the item to list.
     *
     * @param aValueData
     */

    private void addDetailsList(PKUReturnValues.Booking aValueData) {
        myReviewInfoTotalArraylist.add(aValueData);
    }

    /**
     * Sets default pull to refresh in fragment.
     */
    private void setDefaultRefresh() {
        // Posting defers startRefresh until the SwipeRefreshLayout is attached and can show its
        // spinner.
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public String getUserId() {
        return myPrefs.getUserId();
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }


    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
        isDataLoadedAlready = aIsDataLoadedAlready;
    }


    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int cURRENT_PAGE_COUNT) {
        CURRENT_PAGE_COUNT = cURRENT_PAGE_COUNT;
    }

    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * Sets "No Data Found" view.
     *
     * @param aStatus
     */

    private void setNoDataFoundStatus(boolean aStatus) {
        if (aStatus) {
            myNoRecordsTXT.setVisibility(View.VISIBLE);
            myBookFulltankTXT.setVisibility(View.VISIBLE);
            myNoRecordsTXT.setText(myContext.getResources().getString(R.string.no_bookings_found));
            myBookFulltankTXT.setText(myContext.getResources().getString(R.string.no_fulltank_bookings_found));
        } else {
            myNoRecordsTXT.setVisibility(View.GONE);
            myBookFulltankTXT.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so a fetch still running does not keep updating views that have been
        // torn down.
        destroyNetworkCall();
    }

    /**
     * Stops the swipe spinner, cancels a fetch only if it is RUNNING, and dismisses the progress
     * dialog; null checks let it run before the views exist.
     */
    public void destroyNetworkCall() {
        try {
            if (mySwipeRefreshLayout != null)
                mySwipeRefreshLayout.setRefreshing(false);

            if (myAsynBookingGetBookingtList != null && myAsynBookingGetBookingtList.getStatus() == AsyncTask.Status.RUNNING) {
                myAsynBookingGetBookingtList.cancel(true);
            }
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check for network connection.
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    /*
     * get Boking from db
     */

    public ArrayList<PKUReturnValues.Booking> getBookingInfo() {
        return myDBHelper.getBookingInfo("COMPLETED_BOOKING");
    }


    public String getAppName() {
        return myContext.getResources().getString(R.string.app_name);
    }

    /**
     * Gets the last updated time  of table pku_booking_info.
     *
     * @return the particular time.
     */
    private String getLastUpdatedTime() {
        // Falls back to the empty string when the database lookup throws, and that value is sent
        // with the request.
        String aLastUpdatedTime = "";
        try {
            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pku_booking_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }


    /**
     * Fetches the completed bookings of the current page from the server.
     */
    class AsynBookingGetBookingtList extends AsyncTask<Void, Void, Long> {
        private PKUReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any dialog left by an earlier fetch is dismissed before a new one is created for
            // this task.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = new ProgressLoading(myContext);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task through the fragment field, which
                    // holds this task while it runs.
                    myAsynBookingGetBookingtList.cancel(true);
                }
            });
        }

        @Override
        protected Long doInBackground(Void... aParams) {
            try {
                // doInBackground runs off the UI thread, so the spinner is stopped by posting to
                // the view instead of touching it here.
                mySwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                });

                String aLastUpdatedTime = getLastUpdatedTime();

                // Page number and page size are sent as strings, together with the fixed argument
                // "3" and the stored last-updated time.
                myReturnValues = myWebservices.getBookingList(getUserId(), "" + CURRENT_PAGE_COUNT, "" + TOTAL_CONTENT_TO_FETCH, "3", aLastUpdatedTime);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                // The stored last-updated time for pku_booking_info changes only on response code
                // "1" with a non-empty time from the server.
                if (myResponseCode.equals("1") && !myReturnValues.getLastUpdatedTime().equals(""))
                    myDBHelper.storeLastUpdatedInfo(myReturnValues.getLastUpdatedTime(), "pku_booking_info");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Long result is always null; onPostExecute reads the fields set here instead.
            return null;
        }

        @Override
        protected void onPostExecute(Long aResult) {
            super.onPostExecute(aResult);
            try {
                setRefreshing(false);
                // A null result hides both loading indicators and shows an alert without changing
                // the page counter, so the same page is requested again later.
                if (myReturnValues == null) {
                    setInitialLoadingBarStatus(false);
                    setFooterLoadingList(false);
                    PKUHelper.showAlert(myContext, "Server is not reachable.", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
                    return;
                }
                if (myReturnValues != null && myReturnValues.getResponseCode().equals("1")) {
                    // The counter moves on before the list is filled, so the next bottom-of-list
                    // scroll asks for the following page.
                    increasePageCount();
                    ArrayList<PKUReturnValues.Booking> myAllReviewInfoList = myReturnValues.getBookingList();

                    // A total page count that is not an integer becomes 0, which makes the scroll
                    // listener stop paging.
                    setTotalPage(PKUHelper.isInteger(myReturnValues.getTotalPageCount()) ? Integer.parseInt(myReturnValues.getTotalPageCount()) : 0);
                    loadListContent(myAllReviewInfoList);
                } else if (myReturnValues != null && myReturnValues.getResponseCode().equals("0")) {
                    setInitialLoadingBarStatus(false);
                    setNoDataFoundStatus(true);
                } else {
                    // Any other response code shows the not-reachable error layout when the page
                    // counter is 0, and otherwise only hides the initial loading bar.
                    if (getCurrentPageCount() == 0) {
                        PKUHelper.showErrorLayout(myContext, myView, "Server is not reachable.", "gif_not_reachable.gif", true, R.id.fragment_completed_booking_LAY_inflate_no_net);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
