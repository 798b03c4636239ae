/*
 * Shows the signed-in user's bookings as a paged list that loads more as the user scrolls and
 * reloads on pull-to-refresh. onCreateView sets up the widgets, adds the footer loader and scroll
 * listener, then loadInitial binds an empty adapter and starts the first fetch. Each fetch runs in
 * AsynBookingGetBookingtList, which sends CURRENT_PAGE_COUNT, a page size of 5 and the stored
 * last-updated time to the web service. onPostExecute then advances the page, records the server's
 * total page count and passes the bookings to loadListContent. The scroll listener, reloadAll and
 * destroyNetworkCall all share the page counters, the booking list and the single task field, so
 * only one fetch is tracked at a time.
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
import com.veldato.user.adapters.PKUBookingListAdapter;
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

public class PKUAllBookingFragment extends PKUFragment implements PKUCommonValues,
        PKUWebserviceValues, PKUConstantsDatabase,PKURefreshListener {
    public static final String TAG = PKUAllBookingFragment.class.getSimpleName().toString();

    private FragmentActivity myContext;
    private ProgressLoading myProgressDialog;
    private LayoutInflater aInflater;
    /**
     * Set before each load, but not read by any code in this class.
     */
    private boolean showProgress = true;
    private View myView;
    private PKUWebservice myWebservices;
    private RelativeLayout myInitialLoadingBarLay, myFooterLoadingLay;
    private PKUFragmentManager myFragmentManager;
    /**
     * Backing list for the adapter; it is replaced by the first non-empty page and appended to
     * after that.
     */
    private ArrayList<PKUReturnValues.Booking> myReviewInfoTotalArraylist;
    /**
     * Holds only the most recent task, so cancellation and the running check apply to that task
     * alone.
     */
    private AsynBookingGetBookingtList myAsynBookingGetBookingtList;
    private JazzyListView myRequestLV;
    private PKUPreference myPref;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView myNoRecordsTXT, myBookFulltankTXT;
    /**
     * Turns true after the first non-empty page; reloadAll does not reset it, so later pages,
     * including a reloaded first page, are appended.
     */
    private boolean isDataLoadedAlready = false;

    /**
     * One-based page number sent to the server and raised by one after each successful fetch.
     */
    private int CURRENT_PAGE_COUNT = 1;
    /**
     * Page size sent with every request.
     */
    private int TOTAL_CONTENT_TO_FETCH = 5;
    private PKUBookingListAdapter myAdapter;
    private LinearLayout myNoInternetConnection;
    private PKUDBHelper myDBHelper;
    private RelativeLayout myPagerLAY;
    private Location myLocation;


    /**
     * Exceptions during inflation or setup are printed, not rethrown, so a failed inflate returns
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        try {
            myView = aInflater.inflate(R.layout.fragment_all_bookings, aContainer, false);
            classAndWidgetInitialize(myView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myView;
    }

    /**
     * Creating the helpers comes first because clickListener, configureListView and loadInitial
     * use them, and loadInitial starts the first network request.
     */
    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        myFragmentManager = new PKUFragmentManager(myContext);
        aInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myDBHelper = new PKUDBHelper(myContext);
        myInitialLoadingBarLay = (RelativeLayout) aView.findViewById(R.id.screen_allreview_LAY_loading);
        // Inflated with no parent because configureListView attaches it to the list as a footer.
        myFooterLoadingLay = (RelativeLayout) aInflater.inflate(R.layout.layout_inflate_loading_details, null);
        myRequestLV = (JazzyListView) aView.findViewById(R.id.fragment_booking_LV_request);
        myRequestLV.setTransitionEffect(new CurlEffect());
        // With this flag, the curl animation plays only for rows added by later pages, not for
        // rows already shown.
        myRequestLV.setShouldOnlyAnimateNewItems(true);
        mySwipeRefreshLayout = (SwipeRefreshLayout) aView.findViewById(R.id.fragement_booking_SWRL);
        myPref = new PKUPreference(myContext);
        myNoRecordsTXT = (TextView) aView.findViewById(R.id.fragement_booking_TXT_no_record);
        myBookFulltankTXT = (TextView) aView.findViewById(R.id.fragement_booking_TXT_book_fulltank);
        myWebservices = new PKUWebservice(myContext);
        myNoInternetConnection = (LinearLayout) aView.findViewById(R.id.fragment_booking_LAY_inflate_no_net);
        clickListener();
        // Runs before loadInitial because older Android versions need addFooterView to be called
        // before setAdapter.
        configureListView();
        loadInitial();
    }

    /**
     * Tapping the no-internet layout retries the fetch, but only once the connection check passes.
     */
    private void clickListener() {
        myNoInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternet()) {
                    showProgress = true;
                    loadBookingList();
                }
            }
        });
    }

    /**
     * Shows the pull-to-refresh spinner and fetches when online; offline, it clears the spinner
     * and shows an alert.
     */
    protected void startRefresh() {
        if (checkInternet()) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
            PKUHelper.showAlert(getActivity(), "Please check your Internet connection", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    /**
     * Passing true both shows the spinner and starts a fetch; passing false only hides the
     * spinner.
     */
    private void setRefreshing(boolean aStatus) {
        if (aStatus) {
            showProgress = false;
            mySwipeRefreshLayout.setRefreshing(true);
            loadBookingList();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Every fetch goes through here, so each new task replaces myAsynBookingGetBookingtList. The
     * no-internet layout gets false before a task starts and true on the offline branch.
     */
    private void loadBookingList() {
        if (checkInternet()) {

            PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false,R.id.fragment_booking_LAY_inflate_no_net);

            myAsynBookingGetBookingtList = new AsynBookingGetBookingtList();
            myAsynBookingGetBookingtList.execute();
        } else {

            PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true,R.id.fragment_booking_LAY_inflate_no_net);

            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
        }
    }

    /**
     * Shows the full-screen loader, hides the footer and gives the adapter a fresh empty list
     * before the first request.
     */
    private void loadInitial() {
        try {
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);
            myReviewInfoTotalArraylist = new ArrayList<PKUReturnValues.Booking>();
            myAdapter = new PKUBookingListAdapter(getActivity(), myReviewInfoTotalArraylist);
            myRequestLV.setAdapter(myAdapter);
            loadBookingList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The footer doubles as the "loading more" indicator, and onScroll decides when the next page
     * is requested.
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
                        // Paging is only tried once at least one booking is in the list.
                        if (myReviewInfoTotalArraylist == null || myReviewInfoTotalArraylist.size() != 0) {
                            int lastInScreen = firstVisibleItem + visibleItemCount;
                            // totalItemCount includes the footer, so this holds when the footer
                            // row is on screen.
                            if (lastInScreen == totalItemCount) {
                                Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                                if (checkInternet()) {
                                    // Skips the request while a fetch is still running, so scroll
                                    // events that repeat at the bottom do not start duplicate
                                    // tasks.
                                    if (!isAsynctaskGetDetailsRunning()) {
                                        // Example: with a server total of 3, after page 1 loads
                                        // the count is 2, and 3 >= 2 fetches page 2. After page 3
                                        // the count is 4, so the footer and loader are hidden and
                                        // paging stops. A total of 0 also stops paging.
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
     * The argument is only tested for null; the adapter always gets the current
     * myReviewInfoTotalArraylist.
     */
    public void updatedData(ArrayList<PKUReturnValues.Booking> itemsArrayList) {
        if (itemsArrayList != null) {
            myAdapter.update(myReviewInfoTotalArraylist);
        }
    }

    private void setFooterLoadingList(boolean aStatus) {
        try {
            if (aStatus) {
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            } else {
                myFooterLoadingLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setInitialLoadingBarStatus(boolean aStatus) {
        try {
            if (aStatus) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground makes the web service call off the UI thread, and onPostExecute applies the
     * result on the UI thread.
     */
    class AsynBookingGetBookingtList extends AsyncTask<Void, Void, Long> {

        private PKUReturnValues myReturnValues;
        private String myResponseMsg, myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismisses the previous task's dialog before replacing it, so no earlier dialog is
            // left behind.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = new ProgressLoading(myContext);
            // Cancelling the dialog cancels whatever task the shared field points to at that
            // moment.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // request cancel.
                    myAsynBookingGetBookingtList.cancel(true);
                }
            });
        }

        @Override
        protected Long doInBackground(Void... params) {
            try {
                // Widget calls must happen on the UI thread, so the spinner reset is posted to the
                // layout, not called here.
                mySwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                });
                // The stored time comes from the local database under the key pku_booking_info; it
                // is an empty string if the read throws.
                String aLastUpdatedTime = getLastUpdatedTime();
                myReturnValues = myWebservices.getBookingList(getUserId(), ""+CURRENT_PAGE_COUNT, ""+TOTAL_CONTENT_TO_FETCH,"1", aLastUpdatedTime);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMessage();
                // Only a successful response with a non-empty time overwrites the stored value
                // under the same key that getLastUpdatedTime reads.
                if (myResponseCode.equals("1")&&!myReturnValues.getLastUpdatedTime().equals("")){
                    myDBHelper.storeLastUpdatedInfo(myReturnValues.getLastUpdatedTime(), "pku_booking_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Any exception here is caught and printed. A failed fetch hides the loading
            // indicators and shows an alert.
            try {
                // If doInBackground threw before the call returned, myReturnValues stays null and
                // the null branch below handles it.
                setRefreshing(false);
                if (myReturnValues == null) {
                    setInitialLoadingBarStatus(false);
                    setFooterLoadingList(false);
                    PKUHelper.showAlert(myContext, "Server is not reachable.", ALERT_FAILURE, R.id.fragment_booking_LAY_alert);
                    return;
                }

                // Response code "1" means data came back, "0" means the user has no bookings, and
                // any other code is handled as an error.
                if (myReturnValues.getResponseCode().equals("1")) {
                    /** Increase the PAGE COUNT **/
                    increasePageCount();
                    ArrayList<PKUReturnValues.Booking> myAllReviewInfoList = myReturnValues.getBookingList();
                    // If the total page count is not an integer, 0 is stored, and 0 stops scroll
                    // paging in onScroll.
                    setTotalPage(PKUHelper.isInteger(myReturnValues.getTotalPageCount()) ? Integer.parseInt(myReturnValues.getTotalPageCount()) : 0);
                    loadListContent(myAllReviewInfoList);

                } else if (myReturnValues.getResponseCode().equals("0")) {
                    setInitialLoadingBarStatus(false);
                    setNoDataFoundStatus(true);
                } else {
                    // This error branch uses a layout id from a different screen than
                    // loadBookingList uses.
                    if (getCurrentPageCount() == 0) {
                        PKUHelper.showErrorLayout(myContext, myView, "Server is not reachable.", "gif_not_reachable.gif", true,R.id.fragment_completed_booking_LAY_inflate_no_net);
                    } else {
                        setInitialLoadingBarStatus(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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
     * Only RUNNING counts; a pending or finished task does not block a new fetch.
     */
    private boolean isAsynctaskGetDetailsRunning() {
        if ((myAsynBookingGetBookingtList != null) && (myAsynBookingGetBookingtList.getStatus() == AsyncTask.Status.RUNNING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pull-to-refresh: clears the rows, resets to page 1 and fetches again. Because
     * isDataLoadedAlready stays true, the new first page is appended to the emptied list.
     */
    private void reloadAll() {
        myReviewInfoTotalArraylist.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        setCurrentPageNo(1);
        loadBookingList();
    }

    /**
     * The pull-to-refresh listener is first registered when a non-empty page arrives, so
     * pull-to-refresh does nothing before that.
     */
    private void loadListContent(ArrayList<PKUReturnValues.Booking> aAllReviewInfoList) {
        setInitialLoadingBarStatus(false);
        if (aAllReviewInfoList.size() > 0) {
            if (!isDataLoadedAlready()) {
                // Replaces the list the adapter was created with; updatedData then gives the
                // adapter the new list.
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
                // Later pages are added in server order after the rows already shown.
                for (int aCount = 0; aCount < aAllReviewInfoList.size(); aCount++) {
                    addDetailsList(aAllReviewInfoList.get(aCount));
                }
                updatedData(myReviewInfoTotalArraylist);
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

    private void addDetailsList(PKUReturnValues.Booking aValueData) {
        myReviewInfoTotalArraylist.add(aValueData);
    }

    /**
     * Posted to the layout so that startRefresh runs on the UI thread after the layout is
     * attached.
     */
    private void setDefaultRefresh() {
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
        this.isDataLoadedAlready = aIsDataLoadedAlready;
    }

    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    /**
     * Last total page count from the server; 0 until a successful response arrives.
     */
    private int MyTotalPage = 0;

    public void setCurrentPageNo(int cURRENT_PAGE_COUNT) {
        CURRENT_PAGE_COUNT = cURRENT_PAGE_COUNT;
    }

    @Override
    public void onRefreshLayoutClick() {

    }

    /**
     * Fills both messages from string resources each time they are shown.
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
        destroyNetworkCall();
    }

    /**
     * Also called from onDestroyView, so a running fetch is cancelled and the dialog is closed
     * when the view goes away.
     */
    public void destroyNetworkCall() {
        try {
            if (mySwipeRefreshLayout != null) {
                mySwipeRefreshLayout.setRefreshing(false);
            }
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

    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    public String getAppName() {
        return myContext.getResources().getString(R.string.app_name);
    }

    /**
     * Returns an empty string if the database read fails, so the request is still sent.
     */
    private String getLastUpdatedTime() {
        String aLastUpdatedTime = "";
        try {
            aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pku_booking_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLastUpdatedTime;
    }

    public String getUserId() {
        return myPref.getUserId();
    }

}
