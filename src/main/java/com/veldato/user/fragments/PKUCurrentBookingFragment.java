/*
 * Shows the user's current bookings as a paged, animated list, fetching five bookings per page
 * from the web service in a background task. Creating the view wires the widgets, the scroll
 * listener and the retry click, then starts the first fetch. Each successful response advances the
 * page counter, stores the server's total page count, and either seeds or extends the booking list
 * behind the adapter. Scrolling to the footer requests the next page while pages remain.
 * Swipe-to-refresh, enabled once data first arrives, clears the list and restarts at page one, and
 * tearing down the view cancels a running fetch.
 */
package com.veldato.user.fragments;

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
import com.veldato.user.webservices.PKUReturnValues.Booking;
import com.veldato.user.webservices.PKUWebservice;
import com.twotoasters.jazzylistview.JazzyListView;
import com.twotoasters.jazzylistview.effects.CurlEffect;

import java.util.ArrayList;

/**
 * current booking request screen.
 * 
 */
public  class PKUCurrentBookingFragment extends PKUFragment implements PKUCommonValues,PKUWebserviceValues ,PKUConstantsDatabase, PKURefreshListener{

	public static final String TAG = PKUCurrentBookingFragment.class.getSimpleName().toString();;
	private View myView;
	private FragmentActivity myContext;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private ProgressLoading myProgressDialog;
	private RelativeLayout myFooterLoadingLay,myInitialLoadingBarLay,myPagerLAY;
	private JazzyListView myRequestLV;
	private PKUPreference myPrefs;
	private PKUBookingListAdapter myAdapter;
	private PKUWebservice myWebservices;
	private PKUFragmentManager myFragmentManager;
	/**
	 * isDataLoadedAlready chooses whether a fetched page replaces the list (first non-empty page)
	 * or is appended to it (every later page).
	 */
	private boolean showProgress=true,isDataLoadedAlready=false;
	/**
	 * CURRENT_PAGE_COUNT is the next page to request, starting at 1; TOTAL_CONTENT_TO_FETCH is the
	 * page size sent to the server; MyTotalPage stays 0 until a response carries a numeric total.
	 */
	private int MyTotalPage=0,CURRENT_PAGE_COUNT=1,TOTAL_CONTENT_TO_FETCH=5;
	private LayoutInflater aInflater;
	private TextView myNoRecordsTXT,myBookFulltankTXT;
	/**
	 * Backing list handed to the adapter; the first non-empty page replaces this reference, and
	 * later pages are appended to it.
	 */
	private ArrayList<Booking> myReviewInfoTotalArraylist;
	private LinearLayout myNoInternetConnection;
	private PKUDBHelper myDBHelper;
	private Location myLocation;
	/**
	 * Most recent fetch task, kept so the scroll listener can skip loading while it runs and so
	 * teardown can cancel it.
	 */
	private AsynBookingGetBookingtList myAsynBookingGetBookingtList;

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle savedInstanceState) {
		try {
			myView = aInflater.inflate(R.layout.fragment_current_bookings, aContainer, false);
			classAndWidgetInitialize(myView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myView;
	}
	/**
	 * Class Instance and Widget Initialize.
	 */
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager =  new PKUFragmentManager(myContext);
		aInflater =(LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		myPrefs = new PKUPreference(myContext); 
		myDBHelper = new PKUDBHelper(myContext);
		myInitialLoadingBarLay=(RelativeLayout)aView.findViewById(R.id.screen_allreview_LAY_loading);
		// The footer is inflated without a parent because configureListView attaches it to the
		// list as a footer view.
		myFooterLoadingLay=(RelativeLayout)aInflater.inflate(R.layout.layout_inflate_loading_details, null);
		myRequestLV = (JazzyListView) aView.findViewById(R.id.fragment_current_booking_LV_request);
		myRequestLV.setTransitionEffect(new CurlEffect());
		myRequestLV.setShouldOnlyAnimateNewItems( true);
		mySwipeRefreshLayout=(SwipeRefreshLayout)aView.findViewById(R.id.fragement_current_booking_SWRL);
		myNoRecordsTXT = (TextView)aView.findViewById(R.id.fragement_current_booking_TXT_no_record);
		myBookFulltankTXT = (TextView)aView.findViewById(R.id.fragement_current_booking_TXT_book_fulltank);
		myWebservices = new PKUWebservice(myContext);
		myNoInternetConnection = (LinearLayout) aView.findViewById(R.id.fragment_current_booking_LAY_inflate_no_net);
		clickListener();
		// The footer is added in configureListView before loadInitial sets the adapter, an order
		// older ListView versions require for footers.
		configureListView();
		loadInitial();
	}

	/**
	 * Click Listener.
	 */
	private void clickListener() {
		myNoInternetConnection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the no-internet layout only fetches once a connection is back;
				// otherwise the layout stays as it is.
				if(checkInternet()){
					showProgress=true;
					loadBookingList();
				}
			}
		});
	}

	/**
	 * Starts a pull-to-refresh fetch only when online; offline, it stops the spinner and shows an
	 * alert instead.
	 */
	protected void startRefresh() {
		if(checkInternet()){
			setRefreshing(true);
		}else {
			setRefreshing(false);
			PKUHelper.showAlert(getActivity(),"Please check your Internet connection",ALERT_FAILURE,R.id.fragment_booking_LAY_alert);
		}
	}

	/**
	 * Set Refreshing.
	 */
	private void setRefreshing(boolean aStatus) {
		if(aStatus){
			// A refresh shows the swipe spinner rather than the initial loading bar, and the
			// fetch's onPreExecute stops that spinner again.
			showProgress=false;
			mySwipeRefreshLayout.setRefreshing(true);
			loadBookingList();
		}else {
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Load Booking List.
	 */
	private void loadBookingList() {
		if(checkInternet()){
			// The false flag hides the no-internet layout before fetching, so a successful retry
			// clears a previously shown error.
			PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", false, R.id.fragment_current_booking_LAY_inflate_no_net);

			// A new task is created for every load because an AsyncTask instance can only be
			// executed once.
			myAsynBookingGetBookingtList = new AsynBookingGetBookingtList();
			myAsynBookingGetBookingtList.execute();
		}else {
			PKUHelper.showErrorLayout(myContext, myView, "It seems you're not connected to the \ninternet!", "gif_no_internet.gif", true, R.id.fragment_current_booking_LAY_inflate_no_net);
			PKUHelper.showAlert(myContext,"Please check your Internet connection",ALERT_FAILURE,R.id.fragment_booking_LAY_alert);
		}

	}

	/**
	 * Load Initial.
	 */
	private void loadInitial() {
		try {
			myInitialLoadingBarLay.setVisibility(View.VISIBLE);
			myFooterLoadingLay.setVisibility(View.GONE);
			// Starts with an empty list bound to the adapter, so the list view is valid before the
			// first response arrives.
			myReviewInfoTotalArraylist= new ArrayList<Booking>();
			myAdapter= new PKUBookingListAdapter(getActivity(), myReviewInfoTotalArraylist);
			myRequestLV.setAdapter(myAdapter);
			loadBookingList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * configure List View.
	 */
	private void configureListView() {
		try {
			myRequestLV.addFooterView(myFooterLoadingLay);
			myRequestLV.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					try {
						// Paging is only checked once the list holds at least one booking, so an
						// empty first result never triggers repeated loads.
						if (myReviewInfoTotalArraylist == null	|| myReviewInfoTotalArraylist.size() != 0)  {
							int lastInScreen = firstVisibleItem + visibleItemCount;
							// The footer counts as an item. For example, with firstVisibleItem 3,
							// 4 visible rows and 7 items in total (6 bookings plus the footer),
							// 3+4 equals 7, so the bottom has been reached.
							if ((lastInScreen == totalItemCount)) {
								Log.e("Scroll last arrived","Scroll last arrived "+getTotalPage());
								if (checkInternet()) {
									if (isAsynctaskGetDetailsRunning() == false) {
										// The page counter already points at the next page. For
										// example, with a total of 3, the counter is 2 after the
										// first page and 2 ≤ 3 loads more; after page 3 it is 4,
										// and 3 ≥ 4 fails, hiding the footer.
										if (getTotalPage() != 0	&& (getTotalPage()>= getCurrentPageCount())) {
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
	 * Updated Data.
	 */
	public void updatedData(ArrayList<Booking> itemsArrayList) {
		// The argument is only null-checked; the adapter always receives the current backing list
		// field.
		if (itemsArrayList!=null) {
			myAdapter.update(myReviewInfoTotalArraylist);
		}
	}

	/**
	 * set Footer Loading List.
	 */
	private void setFooterLoadingList(boolean aStatus) {
		try{
			if (aStatus) {
				myFooterLoadingLay.setVisibility(View.VISIBLE);
			} else {
				myFooterLoadingLay.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * set Initial Loading Bar Status.
	 */
	private void setInitialLoadingBarStatus(boolean aStatus){
		try{
			if(aStatus){
				myInitialLoadingBarLay.setVisibility(View.VISIBLE);
			}else{
				myInitialLoadingBarLay.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Increase Page Count.
	 */
	private void increasePageCount() {
		// Called only after a successful response, so a failed fetch retries the same page on the
		// next scroll.
		setCurrentPageNo(getCurrentPageCount() + 1);
	}

	private int getTotalPage() {
		return MyTotalPage;

	}

	private void setTotalPage(int aTotalPage) {
		this.MyTotalPage = aTotalPage;
	}

	/**
	 * Check whether the booking list task is running.
	 */
	private boolean isAsynctaskGetDetailsRunning(){
		// Only the RUNNING status counts, so a task still PENDING does not block another load.
		return myAsynBookingGetBookingtList != null	&& myAsynBookingGetBookingtList.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * Load All Data again on refresh.
	 */
	private void reloadAll() { 
		// The list is cleared in place and the flag is not reset, so pages fetched after a refresh
		// are appended to this emptied list.
		myReviewInfoTotalArraylist.clear();
		updatedData(myReviewInfoTotalArraylist);
		setInitialLoadingBarStatus(true);
		setFooterLoadingList(false);
		setNoDataFoundStatus(false);
		// Restarts paging from the first page before the new fetch is issued.
		setCurrentPageNo(1);
		loadBookingList();
	}

	/**
	 * Load List Content.
	 */
	private void loadListContent(ArrayList<Booking> aAllReviewInfoList) {
		setInitialLoadingBarStatus(false);
		// An empty page, whether first or later, shows the no-bookings texts and hides the footer.
		if (aAllReviewInfoList.size() > 0) {

			if (isDataLoadedAlready() == false) {
				// The returned list becomes the backing list itself rather than being copied into
				// it.
				myReviewInfoTotalArraylist = aAllReviewInfoList;
				updatedData(myReviewInfoTotalArraylist);
				setDataLoadedAlready(true);
				PKUHelper.setColorScheme(mySwipeRefreshLayout);

				// The refresh listener is only registered once a non-empty page has arrived, so
				// pull-to-refresh does nothing before data exists.
				mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reloadAll();
					}
				});
			} else {
				// Later pages are appended one by one and the adapter is then updated once.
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

	/**
	 * add Details List.
	 */
	private void addDetailsList(Booking aValueData){

		myReviewInfoTotalArraylist.add(aValueData);
	}

	/**
	 * Default Refresh.
	 */
	private void setDefaultRefresh() {
		// Posting defers startRefresh until the layout processes its queued work, so the spinner
		// is set on an attached view.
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
		// Always returns false.
		return false;
	}
	/**
	 * @return the isDataLoadedAlready
	 */
	private boolean isDataLoadedAlready() {
		return isDataLoadedAlready;
	}
	/**
	 * @param aIsDataLoadedAlready the isDataLoadedAlready to set
	 */
	private void setDataLoadedAlready(boolean aIsDataLoadedAlready) {
		this.isDataLoadedAlready = aIsDataLoadedAlready;
	}

	/**
	 * @return the CURRENT_PAGE_COUNT
	 */
	public int getCurrentPageCount() {
		return CURRENT_PAGE_COUNT;
	}

	/**
	 * @param cURRENT_PAGE_COUNT the CURRENT_PAGE_COUNT to set
	 */
	public void setCurrentPageNo(int cURRENT_PAGE_COUNT) {
		CURRENT_PAGE_COUNT = cURRENT_PAGE_COUNT;
	}
	@Override
	public void onRefreshLayoutClick() {
	}
	/**
	 * set No Data Found Status.
	 */
	private void setNoDataFoundStatus(boolean aStatus){
		// Shows the two no-bookings texts with their string resources, or hides both.
		if(aStatus){
			myNoRecordsTXT.setVisibility(View.VISIBLE);
			myBookFulltankTXT.setVisibility(View.VISIBLE);
			myNoRecordsTXT.setText(myContext.getResources().getString(R.string.no_bookings_found));
			myBookFulltankTXT.setText(myContext.getResources().getString(R.string.no_fulltank_bookings_found));
		}else{
			myNoRecordsTXT.setVisibility(View.GONE);
			myBookFulltankTXT.setVisibility(View.GONE);

		}	
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tearing down the view stops any fetch so its callbacks do not touch released widgets.
		destroyNetworkCall();
	}
	/**
	 *destroy Network Call.
	 */
	public void destroyNetworkCall() {
		try {
			if (mySwipeRefreshLayout != null) {
				mySwipeRefreshLayout.setRefreshing(false);
			}
			// cancel(true) also interrupts the background thread if it is blocked in the web call.
			if (myAsynBookingGetBookingtList != null	&& myAsynBookingGetBookingtList.getStatus() == AsyncTask.Status.RUNNING) {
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
	 * Check Internet.
	 */
	private boolean checkInternet(){
		return PKUHelper.checkInternet(myContext);
	}

	/**
	 * get Booking Info.
	 */
	public ArrayList<Booking> getBookingInfo(){
		// Reads bookings stored under the "CURRENT_BOOKING" key from the local database.
		return myDBHelper.getBookingInfo("CURRENT_BOOKING");	
	}
	/**
	 * get App Name.
	 */
	public String getAppName(){
		return myContext.getResources().getString(R.string.app_name);
	}
	/**
	 * get Last Update Time.
	 */
	private String getLastUpdatedTime(){
		// Falls back to an empty string when the database read fails, and that empty value is sent
		// with the request.
		String aLastUpdatedTime= "";
		try{
			aLastUpdatedTime = myDBHelper.getModuleLastUpdatedTime("pku_booking_info");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return aLastUpdatedTime;

	}

	/**
	 * Fetches one page in the background, then on the UI thread routes the response to the list,
	 * the no-data texts or an error.
	 */
	class AsynBookingGetBookingtList extends
	AsyncTask<Void, Void, Long> {
		private PKUReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each fetch stops the swipe spinner as soon as it starts.
			setRefreshing(false);
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
			// Any earlier dialog is dismissed before a new one is created, and cancelling the new
			// dialog cancels this task.
			myProgressDialog = new ProgressLoading(myContext);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					myAsynBookingGetBookingtList.cancel(true);

				}
			});

		}

		@Override
		protected Long doInBackground(Void... params) {

			try {
				String aLastUpdatedTime = getLastUpdatedTime();
				// Page number and page size go out as strings, for example "1" and "5" on the
				// first call, together with the stored last-updated time.
				myReturnValues = myWebservices.getBookingList(getUserId(),
						"" + CURRENT_PAGE_COUNT,
						""+ TOTAL_CONTENT_TO_FETCH,
						"2",aLastUpdatedTime);

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMessage();
				// Only a "1" response with a non-empty timestamp updates the stored last-updated
				// time for the booking module.
				if(myResponseCode.equals("1")){

				if(!myReturnValues.getLastUpdatedTime().equals("")){
						myDBHelper.storeLastUpdatedInfo(myReturnValues.getLastUpdatedTime(),"pku_booking_info");
					}

				}

			} catch (Exception e) {
				// Exceptions are only printed, so a failed call leaves myReturnValues null and
				// onPostExecute reports the server as unreachable.
				e.printStackTrace();

			}
			// The result is always null; onPostExecute reads the fields set here instead.
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {

			super.onPostExecute(result);

			try {
				setRefreshing(false);
				if(myReturnValues == null){
					setInitialLoadingBarStatus(false);
					setFooterLoadingList(false);
					PKUHelper.showAlert(myContext,"Server is not reachable.",ALERT_FAILURE,R.id.fragment_booking_LAY_alert);
					return;
				}
				if(myReturnValues.getResponseCode().equals("1")){
					// The counter is advanced before the list is loaded, so it always names the
					// next page to request.
					increasePageCount();
					ArrayList<Booking> myAllReviewInfoList = myReturnValues.getBookingList();

					// A non-numeric total such as "abc" becomes 0, and a total of 0 stops the
					// scroll listener from loading more pages.
					setTotalPage((PKUHelper.isInteger(myReturnValues.getTotalPageCount()))?Integer.parseInt(myReturnValues.getTotalPageCount()):0);

					loadListContent(myAllReviewInfoList);

				} else if(myReturnValues.getResponseCode().equals("0")){

					
					// Response code "0" means no bookings: the loading bar is hidden and the
					// no-data texts are shown.
					setInitialLoadingBarStatus(false);
					setNoDataFoundStatus(true);
				}else{
					// For any other code, the full error layout is shown only when the page
					// counter is 0; otherwise just the loading bar is hidden.
					if(getCurrentPageCount() == 0){
						PKUHelper.showErrorLayout(myContext, myView, "Server is not reachable.", "gif_not_reachable.gif", true, R.id.fragment_current_booking_LAY_inflate_no_net);
					}else{
						setInitialLoadingBarStatus(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	

		}

	}

}
