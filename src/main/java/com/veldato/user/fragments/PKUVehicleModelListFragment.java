/*
 * Shows the vehicle service models stored locally for the brand id held in preferences, and
 * fetches them from the server only when the local list is empty. On view creation,
 * ClassAndWidgetInitialise binds the views and calls getValues. That either fills the ListView
 * from the database or goes through loadTaskList and getInfoFromServer to start
 * AsynTaskGetTasktList. The task downloads all master data off the UI thread, replaces the service
 * model table on a success code, then redraws the list or shows an error. The shared showProgress
 * flag starts true, so the first fetch shows a dialog, and becomes false once a pull refresh
 * starts, after which the task ends by stopping the swipe spinner instead.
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
 * onRefreshLayoutClick from PKURefreshListener is implemented as a no-op, and the constant
 * interfaces supply values such as ALERT_FAILURE.
 */
public class PKUVehicleModelListFragment extends Fragment implements
		PKUCommonValues, PKUWebserviceValues, PKUConstantsDatabase, PKURefreshListener {

	/** Variables */
	public static String TAG = PKUVehicleModelListFragment.class
			.getSimpleName().toString();
	private FragmentActivity myContext;
	private PKUPreference myPrefs;
	private PKUDBHelper myDBHelper;
	private RMFragmentManager myFragmentManager;
	private PKUWebservice myWebservice;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	
	private RippleView myBackRV;

	private ListView myVehicleModelLV;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the running task; each
	 * fetch replaces it with a new instance.
	 */
	private AsynTaskGetTasktList myAsynTaskGetTasktList;

	ArrayList<VehicleServiceModels> myServiceModelList;
	private PKUVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;

	RippleView.OnRippleCompleteListener aBackListener,aAddVehicleListener,aAddVehicleTapListener;
	private RippleView myAddVehicleRV,myAddVehicleTapRV;

	/**
	 * Decides whether the task shows and later dismisses a dialog or stops the swipe spinner; it
	 * is only ever set to false, by setRefreshing(true).
	 */
	private boolean showProgress = true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myContext = getActivity();
		/** Inflater for this View */
		View rootView = inflater.inflate(R.layout.screen_vehicle_model_list,
				container, false);
			SetUpViewHeaders();

			// This also loads data, because ClassAndWidgetInitialise ends in getValues, so the
			// list may be filled or a fetch started before the back listener is attached.
			ClassAndWidgetInitialise(rootView);

			// CreateListeners must run before SetListeners, otherwise aBackListener is still null
			// when it is attached to the back ripple.
			CreateListeners();

			SetListeners();

		return rootView;
	}

	public void SetUpViewHeaders() {

	}

	@Override
	public void onResume() {
		super.onResume();
		SetUpViewHeaders();
	}

	/**
	 * Sets The Listeners For Each Views
	 */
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
		myVehicleModelLV = (ListView) aView.findViewById(R.id.screen_vehicle_model_list_LV);
		myBackRV = (RippleView) aView.findViewById(R.id.screen_vehicle_model_list_back_RV);

		myServiceModelList = new ArrayList<VehicleServiceModels>();

		// Called only after every view is found, since both updateVehicleMakeList and the fetch
		// path use the ListView and the swipe layout.
		getValues();
	}

	/**
	 * Create listeners and necessary operations are performed
	 */
	private void CreateListeners() {

		aBackListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				onBackPressed();
			}
		};
	}

	private void onBackPressed() {
		myContext.onBackPressed();
	}

	/**
	 * Each call runs a fresh database query filtered by the brand id currently stored in
	 * preferences.
	 */
	private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
		ArrayList<VehicleServiceModels> aServiceModelList = null;
		aServiceModelList = myDBHelper.getServiceModel(myPrefs.getBrandId());
		return aServiceModelList;
	}
	
	private void updateVehicleMakeList() {

		// Nothing happens when no models are stored, so the swipe refresh listener is attached
		// only once the list has content.
		if (getVehicleServiceModelList() != null
				&& getVehicleServiceModelList().size() > 0) {
            // A new adapter is built from a fresh query each time, so after a server fetch the
            // list shows the rewritten table.
            myVehicleModelLV.setAdapter(new PKUVehicleServiceModeListAdapter(
					myContext, getVehicleServiceModelList()));
			/** Swipe refresh layout for the model list */
			PKUHelper.setColorScheme(mySwipeRefreshLayout);
			mySwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							startRefresh();
						}
					});
		}
	}
	

	/**
	 * onPostExecute branches on the response code. Codes "1" and "2" redraw from the database, and
	 * "0" shows the error layout with the server message. Any other code shows a failure alert if
	 * local models exist, or the unreachable error layout if none do.
	 */
	class AsynTaskGetTasktList extends
			AsyncTask<Void, Void, Long> {
		private ProgressLoading myProgressDialog;
		private String myResponseCode;
		private String myResponseMsg;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new ProgressLoading(getActivity());

			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog cancels the task through the fragment field,
							// which getInfoFromServer sets just before execute.
							myAsynTaskGetTasktList.cancel(true);
						}
					});
			// The dialog is built even during a pull refresh, but it is shown only when
			// showProgress is true.
			if (showProgress)
				myProgressDialog.show();
		}

		@Override
		protected Long doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice.getAllMastersInfo();
				if (myReturnValues.getResponseCode().equals("1")) {
					// The table is cleared and refilled only on code "1", so any other code leaves
					// the cached models as they were.
					myDBHelper.truncateTable("pku_vehicle_service_models_master");
					ArrayList<VehicleServiceModels> myServiceModelArrayList = myReturnValues.getMyServiceModel();
					myDBHelper.storeGarageServiceModel(myServiceModelArrayList);
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();

				}
			}
			// The result is always null; the server outcome reaches onPostExecute through
			// myReturnValues instead.
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			Log.d("SPLASH", "booking" + result);
			try {
				if (myReturnValues.getResponseCode().equals("1")) {
					updateVehicleMakeList();
				} else if (myReturnValues.getResponseCode().equals(
						"2")) {
					updateVehicleMakeList();
				} else if (myReturnValues.getResponseCode().equals(
						"0")) {
					PKUHelper.showErrorLayout(getActivity(),
							myReturnValues.getResponseMessage(),
							R.drawable.icon_notifications_hover, true);
				} else {
					ArrayList<VehicleServiceModels> aTaskInfos = getVehicleServiceModelList();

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
				// Ends whichever indicator this fetch used: the dialog in the first-load path, or
				// the swipe spinner after a pull refresh.
				if (showProgress) {
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
				} else {
					if (mySwipeRefreshLayout != null) {
						setRefreshing(false);
					}
				}
			}
		}

	}
	
	/**
	 * Entry point when no cached models exist; without a connection it shows the no-internet error
	 * layout instead of fetching.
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
	 * Connectivity is checked again here. When online, showErrorLayout is called with false before
	 * a new task starts; when offline, an alert goes into the booking alert layout.
	 */
	private void getInfoFromServer() {
		if (checkInternet()) {
			PKUHelper
					.showErrorLayout(
							getActivity(),
							"It seems you're not connected to the \ninternet!",
							"gif_no_internet.gif", false);

			myAsynTaskGetTasktList = new AsynTaskGetTasktList();
			myAsynTaskGetTasktList.execute();
		} else {
			PKUHelper.showAlert(myContext,
					"Please check your Internet connection", ALERT_FAILURE,
					R.id.fragment_booking_LAY_alert);
		}
	}

	@Override
	public void onRefreshLayoutClick() {
	}

	/**
	 * Invoked by the swipe listener. Online, setRefreshing(true) starts the fetch; offline, the
	 * spinner is stopped at once and an alert is shown.
	 */
	protected void startRefresh() {
		if (checkInternet()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
			PKUHelper.showAlert(myContext,
					"Please check your Internet connection", ALERT_FAILURE,
					R.id.fragment_booking_LAY_alert);
		}
	}
	/**
	 * Passing true switches this and every later fetch to spinner mode, shows the spinner and
	 * starts a fetch, while false only hides the spinner.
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

	/**
	 * Any exception here, including one from the database query, is printed and swallowed, which
	 * leaves the list without an adapter.
	 */
	private void getValues() {
		try {
			if (getVehicleServiceModelList().size() > 0) {
				updateVehicleMakeList();
			} else {
				loadTaskList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkInternet() {
		boolean aFlag = false;

		aFlag = PKUHelper.checkInternet(getActivity());
		return aFlag;
	}

	private void setDefaultRefresh() {
		mySwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

}
