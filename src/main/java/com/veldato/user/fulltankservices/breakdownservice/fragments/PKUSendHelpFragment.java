/*
 * Shows a map where the user places a pin for a breakdown, picks a vehicle, sees the visit fee for
 * that spot, and sends a roadside help request; after that it shows a ten-minute countdown and
 * lets the user cancel with a reason. onCreateView binds widgets and listeners, then one second
 * later asks for location permissions. Once permission is granted and GPS is on, the map loads and
 * plotLocation reverse-geocodes the pin and calls getBundle, which reads the fragment arguments
 * and starts GetVisitFeeTask. The Proceed button runs validateAndSendRequest, which needs
 * coordinates, an address, a stored visit fee and a vehicle id before SendBreakdownRequestTask
 * posts the request. State is split between fields (ids, coordinates, address) and PKUPreference
 * (request id, fees, progress flag), and a receiver for the "BreakdownFilter" broadcast re-reads
 * the stored request details while PKUBreakdownService runs.
 */
package com.veldato.user.fulltankservices.breakdownservice.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.veldato.user.PKUBackgroundService;
import com.veldato.user.PKUBranoZaSingletonCart;
import com.veldato.user.PKUBreakdownService;
import com.veldato.user.R;
import com.veldato.user.adapters.PKUBottomSheetVehicleListAdapter;
import com.veldato.user.adapters.PKUBottomSheetVehicleServiceModeListAdapter;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUGetStartedHomeFragment;
import com.veldato.user.fragments.PKUHomeFragment;
import com.veldato.user.fulltankservices.breakdownservice.adapters.PKUBottomSheetCancelListAdapter;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.listeners.PKUSendHelpBackPress;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.Registration;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.models.VisitFeeInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.utils.PKUNoInternetConnection;
import com.veldato.user.utils.PKUUtil;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PKUSendHelpFragment extends PKUSendHelpBackPress implements PermissionResult, PKURefreshListener,
		PKUCommonValues, PKUBundleTags, PKUWebserviceValues, PKUConstantsDatabase,
		AdapterView.OnItemClickListener {

	/**
	 * Base path for the Places web service, built from GOOGLE_API_URL, which comes from one of the
	 * implemented constant interfaces; autoComplete joins it with TYPE_AUTOCOMPLETE and OUT_JSON
	 * to form the JSON autocomplete endpoint.
	 */
	private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";

	/**
	 * Used as the log tag in this class and as the "Webservice" extra value in
	 * updateMastersFromBackGround; it is public, static and not final, so any code can reassign
	 * it.
	 */
	public static String TAG = PKUSendHelpFragment.class.getSimpleName()
			.toString();
	/**
	 * Set from getActivity() in classAndWidgetInitialise; the receiver, dialogs, preferences, DB
	 * helper and webservice objects are all built from it, so it must be assigned before
	 * registerReceiver runs in onCreateView.
	 */
	private FragmentActivity myContext;
	
	private GpsTracker myGpsTracker;

	private PKUPreference myPrefs;
	private RMFragmentManager myFragmentManager;

	// GoogleMap Stuffs
	private GoogleMap myGoogleMap;
	private Marker myLocMarker;
	private int myMarkerId;
	// Helper Classes
	private PKUNoInternetConnection myNoInternetConnection;

	// Dialog/CustomDialog Libraries
	private ProgressLoading myDialog;
	/**
	 * Spinner owned only by GetVisitFeeTask. It is kept separate from myDialog, which the other
	 * tasks dismiss and replace in their onPreExecute.
	 */
	private ProgressLoading myLoadingDialog;
	/**
	 * Non-cancellable spinner shown when the user releases a map drag; plotLocation dismisses it
	 * on both its success and failure paths, and destroyNetworkCall dismisses it when the view is
	 * torn down.
	 */
	private ProgressLoading myGpsTouchDialog;

	private RippleView.OnRippleCompleteListener myCancelButtonListener,
			myProceedButtonListener, myGpsImageListener,
			myChooseVehicleListener,myChooseServiceListener;

	private RippleView.OnRippleCompleteListener myAddVehicleBackListener;
	private RippleView myAddVehicleBackRV;

	// ServiceInfo ArrayList/List
	private ArrayList<ServiceInfo> myServiceInfoArrayList;

	private PKUSupportMapFragment myMapFragment;

	private AutoCompleteTextView myGpsAutoTXT;

	private TextView myAddressLayTXT;
	private TextView myChooseVehicleTXT;
	private TextView myChooseServiceTXT;
	private ImageView myCarModelIMG;
	
	private ImageView myGpsImageIMG;
	private RippleView myGpsImageRV;// Compass Button on top of google map

	

	// Ripple View for Button Action
	private RippleView myCancelBTN;// Cancel Button ,
	private RippleView myProceedBTN;// proceed Button
	private RippleView myChooseVehicleRV;
	private ImageView mySearchImg;
	// Listener for Map OnTouch Drag

	private TouchableWrapper.OnTouchListener myMapTouchListener;

	// String To Get CurrentAddress value
	private String myCurrentMapAddressStr = "", myChosenVehicleStr = "",
			myChosenServiceTypeStr = "";

	/**
	 * Vehicle id of the chosen vehicle; an empty string means none has been chosen, and
	 * validateAndSendRequest refuses to send in that case. It is set from the "vehicle_id"
	 * argument or from a pick in the choose-vehicle sheet.
	 */
	private String myServReqVehicleId = "";

	/**
	 * Model id sent to the visit-fee call; it comes from the "model_id" argument or from
	 * myPrefs.getModelId() when a vehicle is picked.
	 */
	private String myServReqModelId = "";

	/**
	 * Service id from the "service_id" argument; a vehicle pick only triggers a fee fetch when
	 * this is non-empty.
	 */
	private String myServReqServiceId = "";
	
	/**
	 * Latitude of the last plotted pin as a decimal string, for example 12.97 becomes "12.97"; it
	 * stays empty until plotLocation succeeds, and both sendVisitFee and validateAndSendRequest
	 * treat an empty value as "location unavailable".
	 */
	private String myLatitude ="";

	private String myLongitude ="";

	/**
	 * Passed to GetVisitFeeTask; when true, the fee response's per-km cost is shown under the fee
	 * and saved as the tow description.
	 */
	private boolean isTowVisitFee = false;

	private RelativeLayout myAlertLay;
	/**
	 * Registered in onCreateView and again in onResume, and unregistered in onPause and when the
	 * fragment is hidden; registerReceiver unregisters any earlier instance first.
	 */
	private IncomingDetailReciever myIncomingReciever;
	
	private String myServcieId = "";

	private String myOTPStr="";
	private TextView myVisitFeeTXT;
	private TextView myTowFeeDesc;
	Registration myRegistrationInfo;
	private RelativeLayout myMapLAY;
	private RelativeLayout myVisitFeeLAY;
	
	/**
	 * Task references are kept so destroyNetworkCall can cancel them if they are still running
	 * when the view is destroyed.
	 */
	private SendBreakdownRequestTask mySendBreakdownRequestTask;
	private GetVisitFeeTask myGetVisitFeeTask;
	

	/**
	 * The sheets are fields because the outside-tap handlers of nested sheets (brand, model, add
	 * vehicle) close the sheets below them through these references.
	 */
	private Dialog myEmptyBottomSheet, myAddVehicleBottomSheet,
			myChooseVehicleBSheet, myChooseModelBSheet, myChooseBrandBSheet,
			myFeedbackPopUp,myChooseReasonBSheet;

	private NumberPicker yearPicker;

	private RelativeLayout myBottomSheetLAY;
	private ListView myVehicleLV,myReasonLV;

	private PKUBottomSheetCancelListAdapter myPkuCancelListAdapter;
	
	private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
	private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter;
	private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;

	private RadioGroup myReasonRadioGroup;
	private TextView myAddVehicleMakeTXT;
	private TextView myAddVehicleModelTXT;
	private TextView myAddVehicleYearTXT;
	private EditText myAddVehicleNumberEDT;
	private PKUDBHelper myDBHelper;
	private AddVehicleInfo myVehicleInfo;

	/**
	 * "-1" marks that no engine radio was checked, and validationAddVehicles rejects it; the radio
	 * listener in showAddVehicleSheet sets "1" or "2". Being a field, the choice persists if the
	 * add sheet is opened again.
	 */
	String myChosenEngineType = "-1";
	String myChosenGearType = "-1";
	private TextView myDescTXT;
	private TextView myExpireTXT;
	private ProgressPieView aProgressPieView;

	private LinearLayout myLinearLayout;
	
	/**
	 * CommentId and CommentMode are filled by the cancel-reason radio listener: CommentId holds
	 * the checked button's tag, and CommentMode is true when the reason text is "others", which
	 * makes a typed comment mandatory.
	 */
	String SrviceId ="",VehicleNo="",myCancelComments="",CommentId="";
	boolean CommentMode = false;
	private static int  i = 0;
	private EditText myCancelCommentEDT;

	/**
	 * Makes a blocking HTTP GET to the Places autocomplete endpoint and returns the "description"
	 * of each prediction. It is called from the adapter's Filter.performFiltering, which runs off
	 * the UI thread, and results are limited by the components=country:in parameter. It returns
	 * null on a URL or I/O error. On a JSON error it returns whatever was built before the
	 * failure: null if parsing failed before the list was created, or the items added so far. For
	 * example, a reply with two predictions yields a two-element list of their descriptions.
	 */
	public static ArrayList autoComplete(String input) {
		ArrayList aResultList = null;
		HttpURLConnection aConn = null;
		StringBuilder aJsonResults = new StringBuilder();
		try {
			// URL-encodes the typed text in UTF-8, so spaces become '+' and symbols are escaped
			// before being added as the input parameter.
			String s = "&input=" + URLEncoder.encode(input, "utf8");
			URL aUrl = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON
					+ "?key=" + "YOUR_PLACES_API_KEY"
					+ "&components=country:in" + s);
			aConn = (HttpURLConnection) aUrl.openConnection();
			InputStreamReader in = new InputStreamReader(aConn.getInputStream());
			// Reads the response 1024 chars at a time and appends only the count actually read, so
			// a short final read does not add stale characters from the earlier fill.
			char[] buff = new char[1024];
			int aReadByte;
			while ((aReadByte = in.read(buff)) != -1) {

				aJsonResults.append(buff, 0, aReadByte);
			}

		} catch (MalformedURLException e) {
			Log.e(TAG, "Error processing Places API MAIN_URL", e);
			return aResultList;
		} catch (IOException e) {
			Log.e(TAG, "Error connecting to Places API", e);
			return aResultList;
		} finally {
			// Runs on both the early error returns and the normal path, so the connection is
			// always released.
			if (aConn != null) {
				aConn.disconnect();
			}
		}

		try {

			// The whole body is parsed only after the read loop finishes; a malformed body or a
			// missing "predictions" array ends up in the JSONException catch below.
			JSONObject aJsonObj = new JSONObject(aJsonResults.toString());
			JSONArray aPredsJsonArray = aJsonObj.getJSONArray("predictions");

			// Extract the Place descriptions from the results
			aResultList = new ArrayList(aPredsJsonArray.length());
			for (int i = 0; i < aPredsJsonArray.length(); i++) {
				System.out.println(aPredsJsonArray.getJSONObject(i).getString(
						"description"));
				System.out
						.println("============================================================");
				aResultList.add(aPredsJsonArray.getJSONObject(i).getString(
						"description"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "Cannot process JSON results", e);
		}

		return aResultList;
	}

	/**
	 * Inflates the layout and runs setup in a fixed order. Widgets and helpers come first because
	 * registerReceiver needs myContext. createListeners must run before setListeners, which
	 * attaches those listener fields and would otherwise attach nulls. SetUpMap then defers the
	 * GPS and permission check by a second.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.screen_fragment_roadside_send_help, container, false);

		try {
			classAndWidgetInitialise(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerReceiver();
		createListeners();
		setListeners();
		setViews();
		SetUpMap();

		// The Proceed area is only switched on when no breakdown request id is stored; with an
		// active request it is left as inflated, and getBundle or a successful send hides it.
		if(myPrefs.getBreakdownRequestId().equals("")){
			setFeeDetailsLay(true);
		}

		setIgnoredView();

		return rootView;
	}

	/**
	 * Copies the default vehicle info into the chosen-vehicle slot. When GPS is on, it shows a
	 * cancellable spinner, which onMapReady or the permission callbacks dismiss, and loads the
	 * roadside service list from the DB.
	 */
	private void setViews() {
		try {
			/* Set Check in details */
			myPrefs.setChosenUserVehicleInfo(myPrefs
					.getChosenDefaultUserVehicleInfo());
			if ( myGpsTracker.getGpsStatus() ) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				myDialog = new ProgressLoading(myContext);
				myDialog.show();
				myDialog.setCancellable(true);

				loadValues();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver and stops the polling service while the fragment is not in the
	 * foreground; unregisterReceiver throws if the receiver is no longer registered, for example
	 * after onHiddenChanged, and the catch absorbs that.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			myContext.unregisterReceiver(myIncomingReciever);
			stopService();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts PKUBreakdownService only when a request id is stored, so resuming the screen before
	 * any request is sent starts nothing.
	 */
	public void startService() {
		if( myPrefs.getBreakdownRequestId().length() > 0 ){
			getActivity().startService(new Intent(getActivity(),
				PKUBreakdownService.class));
		}
	}

	public void stopService() {
		getActivity().stopService(
				new Intent(getActivity(), PKUBreakdownService.class));
	}

	/**
	 * Unregisters any previous receiver before creating a new one, so the back-to-back calls from
	 * onCreateView and onResume leave only one registered; the IllegalArgumentException catch
	 * covers a receiver already removed by onPause.
	 */
	public void registerReceiver() {
		if (myIncomingReciever != null) {
			try {
				myContext.unregisterReceiver(myIncomingReciever);
			} catch (IllegalArgumentException e) {
				// Already unregistered.
			}
		}
		myIncomingReciever = new IncomingDetailReciever();
		IntentFilter aIncomingcallfilter = new IntentFilter();
		aIncomingcallfilter.addAction("BreakdownFilter");
		myContext.registerReceiver(myIncomingReciever, aIncomingcallfilter);
	}

	/**
	 * Called through the tap listener set on myNoInternetConnection. With GPS on it restarts the
	 * permission and map flow; otherwise it shows the GPS settings prompt.
	 */
	@Override
	public void onRefreshLayoutClick() {

		if (myGpsTracker.getGpsStatus()) {
			checkGpsStatus();
		} else {
			myGpsTracker.showSettingsAlert();
		}
	}

	/**
	 * Runs on every "BreakdownFilter" broadcast and re-reads the stored details JSON from
	 * preferences rather than from the intent. Only when the parsed status is 3 does it seed the
	 * cart and switch to PKURoadsideStatusFragment; an empty string or any other status does
	 * nothing.
	 */
	private void refersh() {

		try {

			String aDetailStr = myPrefs.getCurrentBreakdownDetails();
			if (!aDetailStr.equals("")) {

				Gson aGson = new Gson();

				SearchProviderPojo aSearchProviderPojo = aGson.fromJson(
						aDetailStr, new TypeToken<SearchProviderPojo>() {
						}.getType());

				if (Integer.parseInt(aSearchProviderPojo.getStatus()) == 3) {

					// The cart is created with the stored breakdown service fee passed for both
					// arguments, then a "Breakdown" product at that fee is added to it;
					// storeProductLocal also saves the product in preferences.
					PKUBranoZaSingletonCart.getInstance().createCartBO(
							myPrefs.getBreakdownServiceFee(), myPrefs.getBreakdownServiceFee());

					PKUHelper.addProductToCartBO(
							storeProductLocal("Breakdown", getServReqServiceId(),
									"Breakdown", myPrefs.getServiceId(),
									"Breakdown",
									"http://images.example/uploads/breakdown.png",
									"", 1, myPrefs.getBreakdownServiceFee(), ""),
							PKUBranoZaSingletonCart.getInstance().getCartBO(), false);

					myFragmentManager.updateContent(
							new PKURoadsideStatusFragment(),
							PKURoadsideStatusFragment.TAG, null);
				}
			}

		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Refreshes the roadside service list from the DB; a failure is logged and the earlier list is
	 * kept.
	 */
	private void loadValues() {
		try {
			myServiceInfoArrayList = getServiceInfoList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-checks permissions to hide the error layout, re-registers the receiver that onPause
	 * removed, and restarts the service if a request is active.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			checkPermissionGranted();
			registerReceiver();
			startService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Initialises helper objects and binds the widgets */
	private void classAndWidgetInitialise(View rootView) {

		// Builds the helpers and binds views from rootView. The vehicle, brand and model adapters
		// are built from the DB contents at this point; showChooseVehicleSheet and
		// showChooseModelSheet later replace the vehicle and model adapters with fresh ones.
		try {
			myContext = getActivity();
			
			myGpsTouchDialog = new ProgressLoading(myContext);
			myGpsTouchDialog.setCancellable(false);
			myGpsTracker = new GpsTracker(myContext);

			myPrefs = new PKUPreference(myContext);
			myFragmentManager = new RMFragmentManager(myContext);

			myNoInternetConnection = new PKUNoInternetConnection(myContext);
			myNoInternetConnection.setTapListener(this);

			myServiceInfoArrayList = new ArrayList<>();
			myDBHelper = new PKUDBHelper(myContext);
			myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(
					myContext,
					getVehicleList());
			myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
					myContext, getVehicleServiceBrandList(),
					"MAKE");
			myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
					myContext, getVehicleServiceModelList(),
					"MODEL");
			myVehicleInfo = new AddVehicleInfo();
			myMapLAY = (RelativeLayout) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_map_LAY);

			myCancelBTN = (RippleView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_cancel_BTN_RV);
			myProceedBTN = (RippleView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_help_BTN_RV);

			myGpsAutoTXT = (AutoCompleteTextView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_map_GPS_TXT_TextView);
			myAddressLayTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_address_bar_TXT);

			myGpsImageIMG = (ImageView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_GPS_IMG_ImageView);
			myGpsImageRV = (RippleView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_GPS_IMG_RV);
			myChooseVehicleRV = (RippleView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_choose_vehicle_BTN_RV);
			myChooseVehicleTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_choose_vehicle_TXT);
			mySearchImg = (ImageView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_map_search_IMG);

			myRegistrationInfo = new Registration();
			myVisitFeeTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_visit_fee_TXT);
			myTowFeeDesc = (TextView) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_visit_fee_desc_TXT);
			myVisitFeeLAY = (RelativeLayout) rootView
					.findViewById(R.id.screen_fragment_roadside_send_help_visit_fee_LAY);
			myLinearLayout = (LinearLayout) rootView.findViewById(R.id.screen_fragment_roadside_send_help_Choose_LAY);
			// The countdown overlay starts hidden; showAlert makes it visible once a request has
			// been sent or no arguments were passed.
			myAlertLay = (RelativeLayout) rootView.findViewById(R.id.layout_inflate_progress_pie_view_LAY_main);
			myAlertLay.setVisibility(View.GONE);
			myExpireTXT = (TextView) rootView.findViewById(R.id.layout_inflate_progress_pie_view_TXT_count);
			myDescTXT = (TextView) rootView.findViewById(R.id.layout_inflate_progress_pie_view_TXT_mechanic);
			aProgressPieView=(ProgressPieView)rootView.findViewById(R.id.layout_inflate_progress_pie_view_PB);


			RippleView aRippleView = (RippleView) rootView.findViewById(R.id.layout_inflate_progress_pie_view_RV_cancel);
			// The cancel control on the countdown overlay opens the cancel-reason popup, whose
			// submit sends the cancellation feedback.
			aRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					showCancellationPopup();
				}
			});
		} catch (Exception aError) {
			Log.e(TAG, aError.getMessage().toString());
			aError.printStackTrace();
		}

	}

	/**
	 * Passes the map layout to addIgnoredView on the home screen's side menu.
	 */
	private void setIgnoredView() {
		PKUHomeFragment.getResideMenu().addIgnoredView(myMapLAY);
	}

	/**
	 * Unregisters the receiver when the fragment is hidden; this call has no try block, unlike
	 * onPause.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			myContext.unregisterReceiver(myIncomingReciever);
		}
	}

	/*
	 * Setting of GoogleMap Object/Listener/GooglePlaceAutoComplete for
	 * AutoFilledEditText
	 */
	private void setListeners() {

		try {

			/* MAP SECTION */
			myMapFragment = (PKUSupportMapFragment) getChildFragmentManager()
					.findFragmentById(
							R.id.screen_fragment_roadside_send_help_result_MAP);
			/* Map Touch Listener */
			myMapFragment.setTouchListener(myMapTouchListener);

			myChooseVehicleRV.setOnRippleCompleteListener(myChooseVehicleListener);
			myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);

			/* cancel button */
			myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
			/* proceed button */
			myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);

			/*
			 * Called to get Autocomplete filtered place from Google
			 * Place
			 * with Address which is displayed in EditText View
			 */
			myGpsAutoTXT
					.setAdapter(new GooglePlacesAutocompleteAdapter(
							myContext,
							R.layout.screen_fragment_roadside_help_list_item));
			/* Used for setting only one itemClick Listener interface */
			myGpsAutoTXT.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts PKUBackgroundService with a "Webservice" extra set to this class's TAG.
	 */
	private void updateMastersFromBackGround() {

		try {
			Intent aSer = new Intent(getActivity(), PKUBackgroundService.class);
			aSer.putExtra("Webservice", TAG);
			getActivity().startService(aSer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the listener objects that setListeners attaches, and directly wires the search icon
	 * and the brand adapter click.
	 */
	private void createListeners() {
		try {
			/*
			 * Current Pin Location is fetched tru this listener method
			 */
			myMapTouchListener = new TouchableWrapper.OnTouchListener() {
				@Override
				public void onTouch() {
					/*
					 * This will be called on Touch Down & Hold without Release
					 */
				}

				// After a drag ends, it reads the screen-centre coordinate and re-plots there,
				// which re-geocodes the address and, through getBundle, fetches the fee again.
				// getCenterLocation returns null when the map or projection is not ready, and then
				// nothing happens.
				@Override
				public void onRelease() {
					LatLng aCenter = getCenterLocation();
					if (aCenter == null) {
						return;
					}
					myGpsTouchDialog.show();
					plotLocation(aCenter.latitude,
							aCenter.longitude);
					/*
					 * This will be Called on movable drag state being in
					 * onRelease
					 */
				}
			};

			myGpsImageListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					checkGpsStatus();
				}
			};

			// Once a request is in progress (the progress flag is "1"), Cancel simply goes back;
			// before that, it asks for confirmation through the discard dialog.
			myCancelButtonListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {

					if( myPrefs.isBreakDownProgress().equals("1") ){
						myFragmentManager.backPress();
					}else {

						showDiscardPopupAlert(myContext,
								"Discard Booking?",
								getResources()
										.getString(R.string.breakdown_send_request_discard));
					}
				}
			};
			myProceedButtonListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					if (myGpsTracker.getGpsStatus() ) {
						validateAndSendRequest();
					} else {
						myGpsTracker.showSettingsAlert();
					}

				}
			};
			myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
				chooseVehicleMethod();
				}
			};
			// plotLocation disables the address field and removes its adapter after each plot, so
			// the search icon re-enables the field, clears it and attaches a fresh Places adapter
			// to allow a new search.
			mySearchImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myGpsAutoTXT.setEnabled(true);
					myGpsAutoTXT.setText("");
					myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext,
							R.layout.screen_fragment_roadside_help_list_item));
				}
			});
			// Picking a brand closes the brand sheet, writes the brand name, and clears the model
			// text, because a model chosen earlier belonged to the previous brand.
			myVehicleServiceBrandListAdapter
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int aPosition, View aView,
												String aTag) {
							myChooseBrandBSheet.onBackPressed();
							String aVehicleBrand = ((TextView) aView).getText()
									.toString();
							myAddVehicleMakeTXT.setText("");
							myAddVehicleMakeTXT.setText(aVehicleBrand);
							myAddVehicleModelTXT.setText("");

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * An empty preference user id sends the user to the get-started screen with name
	 * "ROAD_SEND_REQUEST_SCREEN"; otherwise the vehicle chooser opens.
	 */
	private void chooseVehicleMethod(){

		String aUserId = myPrefs.getUserId();
		Bundle aBundle = new Bundle();
		if( aUserId.equals("") ){
			aBundle.putString("name", "ROAD_SEND_REQUEST_SCREEN");
			myFragmentManager.updateContent(new PKUGetStartedHomeFragment(),
					PKUGetStartedHomeFragment.TAG,
					aBundle);
		}else{
			selectVehicle();
		}
	}

	/*
	 * Get Bundle for the common Method in that class
	 */
	private void getBundle() {

		Bundle aBundle = getArguments();
		if (aBundle != null) {
			setServReqServiceId(aBundle.getString("service_id"));
			setServReqModelId(aBundle.getString("model_id"));
			setServReqVehicleId(aBundle.getString("vehicle_id"));
			setVehicleNo(aBundle.getString("vehicle_no"));
			myChooseVehicleTXT.setText(getVehicleNo());
			if (myGpsTracker.getGpsStatus()) {

				// isTow is false here, so the else branch runs, clearing the tow flag before the
				// fee is fetched without the per-km tow text.
				boolean isTow = false;
				myTowFeeDesc.setVisibility(View.GONE);
				if (isTow) {
					setTowVisitFee(true);
					sendVisitFee(isTowVisitFee());
				} else {
					setTowVisitFee(false);
					sendVisitFee(isTowVisitFee());
				}
			}
		} else {
			setFeeDetailsLay(false);
			showAlert();
		}
	}

	/**
	 * Needs internet access and a plotted latitude before starting GetVisitFeeTask. When offline,
	 * it shows a two-button dialog whose Retry calls this method again with the current tow flag.
	 */
	private void sendVisitFee(boolean aBoolean) {
		try {
			if (PKUHelper.checkInternet(myContext)) {
				if( getMyLatitude().length() == 0 ){
					PKUHelper.showAlertDialog("Your location is unavailabe. Move the map to try again.",myContext);
				}else {
					myGetVisitFeeTask = new GetVisitFeeTask(aBoolean);
					myGetVisitFeeTask.execute();
				}
			} else {
				showAlertDialogTwoButton(
						myContext,
						getResources().getString(R.string.app_name),
						"Oops!! It seems you are not\nconnected to internet");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onBackPressed() {
		myContext.onBackPressed();
	}

	/**
	 * Stops the countdown timer and the polling service, removes any MapFragment with the map id
	 * from the activity's fragment manager, and cancels running tasks and open spinners. Each step
	 * has its own try so one failure does not skip the rest.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelUpdateTimer();
		try {
			stopService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* Remove the map fragment reference */
		try {

			MapFragment f = (MapFragment) getActivity()
					.getFragmentManager().findFragmentById(
							R.id.screen_fragment_roadside_send_help_result_MAP);
			if (f != null)
				getActivity().getFragmentManager().beginTransaction()
						.remove(f).commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			destroyNetworkCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels only tasks whose status is RUNNING; pending or finished tasks are left alone. It
	 * then dismisses all three spinners so none outlives the view.
	 */
	public void destroyNetworkCall() {
		try {
			if( myGetVisitFeeTask!= null && myGetVisitFeeTask.getStatus() == AsyncTask.Status.RUNNING ){
				myGetVisitFeeTask.cancel(true);
			}
			if( mysendBreakdownCancelDetailAsync!= null && mysendBreakdownCancelDetailAsync.getStatus() == AsyncTask.Status.RUNNING ){
				mysendBreakdownCancelDetailAsync.cancel(true);
			}
			if( mySendBreakdownRequestTask!= null && mySendBreakdownRequestTask.getStatus() == AsyncTask.Status.RUNNING ){
				mySendBreakdownRequestTask.cancel(true);
			}
			if (myGpsTouchDialog != null) {
				myGpsTouchDialog.dismiss();
			}
			if (myLoadingDialog != null) {
				myLoadingDialog.dismiss();
			}
			if (myDialog != null) {
				myDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Forward-geocodes the chosen suggestion on the calling thread and takes the first match. An
	 * empty result throws IndexOutOfBoundsException, which is caught, leaving the map unchanged.
	 * After plotting, both text views show the suggestion text, while myCurrentMapAddressStr, the
	 * value sent with the request, keeps the reverse-geocoded address set by plotLocation.
	 */
	private void getLatLonFromAddress(String aAddress) {
		try {
			Geocoder gc = new Geocoder(myContext, Locale.getDefault());
			// get the found Address
			List<Address> addresses = gc.getFromLocationName(aAddress, 1);

			Address aFoundAddress = addresses.get(0);
			double aLongitude = aFoundAddress.getLongitude();
			double aLatitude = aFoundAddress.getLatitude();

			myGoogleMap.clear();
			plotLocation(aLatitude, aLongitude);
			myGpsAutoTXT.setText(aAddress);
			myAddressLayTXT.setText(aAddress);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hardware back handling: with GPS off, or once a request is in progress, it goes straight
	 * back; otherwise it asks whether to discard the booking.
	 */
	@Override
	public void backPress() {

		if( !myGpsTracker.getGpsStatus() ) {
			myFragmentManager.backPress();
		}else{

			if( myPrefs.isBreakDownProgress().equals("1") ){
				myFragmentManager.backPress();
			}else {
				showDiscardPopupAlert(myContext, "Discard Booking?",
						getResources().getString(R.string.breakdown_send_request_discard));
			}
		}
	}

	/*
	 * StoreProductLocal for Coupon Application
	 */
	private PKUBOProduct storeProductLocal(String aCategoryStr, String aCategoryIdStr,
			String aProductNameStr, String aProductIdDouble, String aBrandNameStr,
			String aProductImageUrlStr, String aProductUrlStr, int aQuantityInt,
			String aPrice, String aSkuStr) {

		PKUBOProduct aPkuBoProduct = new PKUBOProduct();
		try {
			aPkuBoProduct.setCategory(aCategoryStr);
			aPkuBoProduct.setCategoryId(aCategoryIdStr);
			aPkuBoProduct.setProductName(aProductNameStr);
			aPkuBoProduct.setProductId(aProductIdDouble);
			aPkuBoProduct.setBrandName(aBrandNameStr);
			aPkuBoProduct.setProductImageUrl(aProductImageUrlStr);
			aPkuBoProduct.setProductUrl(aProductUrlStr);
			aPkuBoProduct.setQuantity(aQuantityInt);
			aPkuBoProduct.setCostPrice(aPrice);
			aPkuBoProduct.setSku(aSkuStr);

			myPrefs.putBOBreakdownProductInfo(aPkuBoProduct);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aPkuBoProduct;
	}

	/**
	 * Single-button alert used for "-1" responses from the request and fee tasks; its OK reopens
	 * the vehicle chooser, or the sign-in screen when there is no user id.
	 */
	public void showAlertDialog(String aMessage, FragmentActivity aContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				aContext);
		builder.setMessage(aMessage)
				.setTitle(aContext.getResources().getString(R.string.app_name))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						chooseVehicleMethod();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private UserInfo getUserInfo() {
		return myDBHelper.getUserDetail();
	}
	/**
	 * Gives the field focus as a side effect before returning its trimmed text.
	 */
	private String getEditTextValue(EditText aEditText) {
		aEditText.requestFocus();
		return aEditText.getText().toString().trim();
	}

	/**
	 * Checks run in order and the first failure shows its message: internet, plotted latitude, a
	 * non-empty address, a stored visit fee, then a chosen vehicle id. Only when all pass is a new
	 * SendBreakdownRequestTask started.
	 */
	private void validateAndSendRequest() {
		try{
			if( PKUUtil.CheckInternet(myContext) ){
				if(getMyLatitude().length() == 0) {
					PKUHelper.showAlertDialog(
							"Your location is unavailabe. Move the map to try again.",
							myContext);
				}
				else if ( myCurrentMapAddressStr.length() == 0) {
					PKUHelper.showAlertDialog(
							"Your location is unavailabe. Move the map to try again.",
							myContext);
				}
				else if ( myPrefs.getBreakdownVisitFee().length() == 0 ) {
					// Shows the message from the last failed fee call; if no fee call has failed
					// yet, the message is an empty string.
					PKUHelper.showAlertDialog(myVisitFeeFailedMsg,myContext);
				}
				else if( getServReqVehicleId().length() == 0 ){
					PKUHelper.showAlertDialog("Please select a vehicle and try again",
							myContext);
				}
				else {
					mySendBreakdownRequestTask = new SendBreakdownRequestTask();
					mySendBreakdownRequestTask.execute();
				}
			} else { PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filled only by GetVisitFeeTask's failure branches and read by validateAndSendRequest when no
	 * visit fee is stored.
	 */
	private String myVisitFeeFailedMsg ="";
	private sendBreakdownCancelDetailAsync mysendBreakdownCancelDetailAsync;

	private int getAlertID() {
		return R.id.screen_fragment_roadside_send_help_LAY_alert;
	}

	/**
	 * Uses the locally cached vehicle list when it has any rows. Otherwise it fetches the list
	 * from the server when online, and does nothing when offline.
	 */
	private void selectVehicle() {
		try {

			if (getVehicleList().size() > 0) {
				/* Load Dialog */
				showChooseVehicleSheet();
			} else {
				if( PKUHelper.checkInternet(myContext) ) {
					new getUserVehicleDetailAsync().execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a bottom-anchored dialog for users with no vehicles. As in the other sheets, the
	 * gravity is set on the attributes object and applied with setAttributes after show(). Tapping
	 * the outer layout cancels it, and Add clears the stored model and brand before opening the
	 * add-vehicle sheet.
	 */
	private void showEmptyVehicleSheet() {
		try {
			myEmptyBottomSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myEmptyBottomSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;

			myEmptyBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myEmptyBottomSheet
					.setContentView(R.layout.bottom_sheet_empty_vehicle_details);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myEmptyBottomSheet
					.findViewById(R.id.bottom_sheet_empty_vehicle_details_outside_LAY);

			RippleView aAddVehicleRV = (RippleView) myEmptyBottomSheet
					.findViewById(R.id.screen_empty_vehicle_tap_RV);

			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myEmptyBottomSheet.cancel();
				}
			});

			RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					myPrefs.putModelName("");
					myPrefs.putBrandName("");
					myPrefs.putBrandId("");
					showAddVehicleSheet();
				}
			};

			aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);

			myEmptyBottomSheet.setCanceledOnTouchOutside(true);
			myEmptyBottomSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myEmptyBottomSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the vehicle adapter from the current DB list each time it opens, so vehicles added
	 * since the last opening appear. Tapping the outer layout cancels it, and the add control
	 * opens the add-vehicle sheet on top.
	 */
	private void showChooseVehicleSheet() {
		try {
			myChooseVehicleBSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myChooseVehicleBSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;
			myChooseVehicleBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myChooseVehicleBSheet
					.setContentView(R.layout.bottom_sheet_choose_vehicle_details);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseVehicleBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_details_outside_LAY);

			myVehicleLV = (ListView) myChooseVehicleBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_details_LV);

			RippleView aChooseVehicleAddRV = (RippleView) myChooseVehicleBSheet
					.findViewById(R.id.screen_choose_vehicle_details_add_RV);

			ImageView aAddImg = (ImageView) myChooseVehicleBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_details_add_IMG);
			aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext, R.color.dark_grey, R.drawable.icon_add));

			myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(
					myContext,
					getVehicleList());
			myVehicleLV.setAdapter(myPkuVehicleListAdapter);

			myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {
				// For make "Alpha", stored model "Beta", row text "AB12" and year "2015", the
				// label becomes "Alpha - Beta ( AB12,2015 )". It is saved as the mechanic vehicle
				// number, the model id is taken from preferences and the vehicle id from the row,
				// and the fee is refetched only when a service id is already known.
				@Override
				public void onItemClick(int aPosition, View aView, String aVehicleId,String aMakeName,String aYear) {
					myChooseVehicleBSheet.onBackPressed();
					String aVehicleNumber = ((TextView) aView).getText()
							.toString();
					myChooseVehicleTXT.setText("");
					myChooseVehicleTXT.setText(aMakeName+" - "+myPrefs.getModelName() +" ( " + aVehicleNumber+","+aYear+" )");
					myPrefs.setMechanicVehicleNo(myChooseVehicleTXT.getText().toString());
					setServReqModelId(myPrefs.getModelId());
					setServReqVehicleId(aVehicleId);
					if(getServReqServiceId().length() > 0){
						sendVisitFee(isTowVisitFee());
					}
				}});

			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myChooseVehicleBSheet.cancel();
				}
			});
			RippleView.OnRippleCompleteListener aChooseVehicleAddListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					showAddVehicleSheet();
				}
			};

			aChooseVehicleAddRV.setOnRippleCompleteListener(aChooseVehicleAddListener);

			myChooseVehicleBSheet.setCanceledOnTouchOutside(true);
			myChooseVehicleBSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myChooseVehicleBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called after a vehicle is added. If the empty-vehicle sheet is showing, it is swapped for
	 * the choose sheet, which builds a fresh adapter; the current adapter is then refreshed from
	 * the DB either way.
	 */
	private void updateVehicleList() {

		try {

			if (myEmptyBottomSheet != null) {
				if (myEmptyBottomSheet.isShowing()) {
					myEmptyBottomSheet.dismiss();
					showChooseVehicleSheet();
				}
			}
			myPkuVehicleListAdapter
					.updateVehicleList(getVehicleList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the add-vehicle form sheet and wires brand, model and year pickers, the engine and
	 * gear radios, and the submit. Tapping outside clears the bottom-sheet brand id and closes
	 * this sheet together with any empty or choose sheets beneath it, while Back clears the brand
	 * id and closes only this sheet.
	 */
	private void showAddVehicleSheet() {
		try {
			myAddVehicleBottomSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myAddVehicleBottomSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;
			myAddVehicleBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myAddVehicleBottomSheet
					.setContentView(R.layout.bottom_sheet_add_vehicle_details);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myAddVehicleBottomSheet
					.findViewById(R.id.bottom_sheet_add_vehicle_details_outside_LAY);

			RippleView aAddVehicleBackRV = (RippleView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_back_RV);

			RippleView aVehicleMakeRV = (RippleView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_make_RV);

			RippleView aVehicleModelRV = (RippleView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_model_RV);

			RippleView aVehicleYearRV = (RippleView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_year_RV);

			myAddVehicleNumberEDT = (EditText) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_no_EDT);

			myAddVehicleMakeTXT = (TextView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_make_TXT);

			myAddVehicleModelTXT = (TextView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_model_TXT);

			myAddVehicleYearTXT = (TextView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_vehicle_year_TXT);

			RippleView aAddVehicleRV = (RippleView) myAddVehicleBottomSheet
					.findViewById(R.id.screen_add_vehicle_details_add_vehicle_RV);
			RadioGroup aEngineTypeRG = (RadioGroup) myAddVehicleBottomSheet
					.findViewById( R.id.screen_add_vehicle_details_enginetype_RG);
			RadioGroup aGearTypeRG = (RadioGroup) myAddVehicleBottomSheet
					.findViewById( R.id.screen_add_vehicle_details_geartype_RG);

			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myPrefs.putBottomSheetBrandId("");
					myAddVehicleBottomSheet.cancel();
					if (myEmptyBottomSheet != null) {
						myEmptyBottomSheet.dismiss();
					}
					if (myChooseVehicleBSheet != null) {
						myChooseVehicleBSheet.dismiss();
					}

				}
			});

			RippleView.OnRippleCompleteListener aAddVehicleBackListener = new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					myPrefs.putBottomSheetBrandId("");
					myAddVehicleBottomSheet.onBackPressed();
				}
			};
			RippleView.OnRippleCompleteListener aVehicleMakeListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					showChooseBrandSheet();
				}
			};

			RippleView.OnRippleCompleteListener aVehicleModelListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					// The model sheet opens only once a brand id has been stored for the bottom
					// sheet; otherwise the user is asked to pick a brand first.
					if (myPrefs.getBottomSheetBrandId().length() > 0) {
						showChooseModelSheet();
					} else {
						PKUHelper.showAlertDialog("Please select a brand",
								myContext);
					}
				}
			};

			RippleView.OnRippleCompleteListener aVehicleYearListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					showExpiryDateDialog();
				}
			};

			RippleView.OnRippleCompleteListener aAddVehicleListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {

					// Submit validates the form, clears the bottom-sheet brand id, copies the
					// fields into myVehicleInfo, then sends them when online; validation failures
					// show their own message and send nothing.
					if (validationAddVehicles()) {
						myPrefs.putBottomSheetBrandId("");
						getVehicleDetails();

						if( PKUHelper.CheckInternet(myContext) ){

							new vehicleDetailAsync().execute();

						}else{
							PKUHelper.showAlertDialog("Please check your Internet connection",
									myContext);
						}
					}
				}
			};

			aEngineTypeRG
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							// Maps the petrol radio to "1" and diesel to "2"; any other id leaves
							// the previous value.
							if (checkedId == R.id.screen_add_vehicle_details_petrol_RB) {
								myChosenEngineType = "1";
							} else if (checkedId == R.id.screen_add_vehicle_details_diesel_RB) {
								myChosenEngineType = "2";
							}

						}
					});

			aGearTypeRG
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							// Maps the automatic radio to "1" and manual to "2", the values copied
							// into myVehicleInfo as the gear type.
							if (checkedId == R.id.screen_add_vehicle_details_auto_RB) {
								myChosenGearType = "1";
							} else if (checkedId == R.id.screen_add_vehicle_details_manual_RB) {
								myChosenGearType = "2";
							}

						}
					});

			aAddVehicleBackRV.setOnRippleCompleteListener(aAddVehicleBackListener);

			aVehicleMakeRV.setOnRippleCompleteListener(aVehicleMakeListener);

			aVehicleModelRV.setOnRippleCompleteListener(aVehicleModelListener);

			aVehicleYearRV.setOnRippleCompleteListener(aVehicleYearListener);

			aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);

			myAddVehicleBottomSheet.setCanceledOnTouchOutside(true);
			myAddVehicleBottomSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myAddVehicleBottomSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Reuses the brand adapter built in classAndWidgetInitialise and attaches it only when the DB
	 * brand list is non-empty. Tapping outside clears the bottom-sheet brand id and closes the
	 * whole stack: the brand, add, empty and choose sheets.
	 */
	private void showChooseBrandSheet() {
		try {
			myChooseBrandBSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myChooseBrandBSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;

			myChooseBrandBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myChooseBrandBSheet
					.setContentView(R.layout.bottom_sheet_choose_vehicle_brand);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseBrandBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_brand_outside_LAY);

			myVehicleLV = (ListView) myChooseBrandBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_brand_LV);

			RippleView aChooseVehicleBackRV = (RippleView) myChooseBrandBSheet
					.findViewById(R.id.screen_choose_vehicle_brand_back_RV);

			if (getVehicleServiceBrandList() != null) {
				if (getVehicleServiceBrandList().size() > 0) {
					myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
				}
			}
			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myChooseBrandBSheet.cancel();
					myPrefs.putBottomSheetBrandId("");
					if (myAddVehicleBottomSheet != null) {
						myAddVehicleBottomSheet.cancel();
					}
					if (myEmptyBottomSheet != null) {
						myEmptyBottomSheet.dismiss();
					}
					if (myChooseVehicleBSheet != null) {
						myChooseVehicleBSheet.dismiss();
					}
				}
			});

			RippleView.OnRippleCompleteListener aChooseVehicleBackListener = new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					myChooseBrandBSheet.onBackPressed();
				}
			};
			aChooseVehicleBackRV.setOnRippleCompleteListener(aChooseVehicleBackListener);

			myChooseBrandBSheet.setCanceledOnTouchOutside(true);
			myChooseBrandBSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myChooseBrandBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the model adapter from the DB for the brand id currently stored in preferences, so
	 * the list matches the chosen brand. With an empty list, the click listener below is attached
	 * to the older adapter, which is not shown.
	 */
	private void showChooseModelSheet() {
		try {

			myChooseModelBSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myChooseModelBSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;
			myChooseModelBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myChooseModelBSheet
					.setContentView(R.layout.bottom_sheet_choose_vehicle_model);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseModelBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_model_outside_LAY);

			myVehicleLV = (ListView) myChooseModelBSheet
					.findViewById(R.id.bottom_sheet_choose_vehicle_model_LV);

			RippleView aChooseVehicleBackRV = (RippleView) myChooseModelBSheet
					.findViewById(R.id.screen_choose_vehicle_model_back_RV);

			if (getVehicleServiceModelList() != null) {
				if (getVehicleServiceModelList().size() > 0) {
					myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
							myContext, getVehicleServiceModelList(),
							"MODEL");
					myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
				}
			}
			myVehicleServiceModelListAdapter
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int aPosition, View aView,String aTag) {

							// Picking a model closes the model sheet and writes the model name
							// into the add form.
							myChooseModelBSheet.onBackPressed();
							String aVehicleModel = ((TextView) aView).getText()
									.toString();
							myAddVehicleModelTXT.setText("");
							myAddVehicleModelTXT.setText(aVehicleModel);

						}
					});

			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myChooseModelBSheet.cancel();
					myPrefs.putBottomSheetBrandId("");
					if (myAddVehicleBottomSheet != null) {
						myAddVehicleBottomSheet.cancel();
					}
					if (myEmptyBottomSheet != null) {
						myEmptyBottomSheet.dismiss();
					}
					if (myChooseVehicleBSheet != null) {
						myChooseVehicleBSheet.dismiss();
					}

				}
			});

			RippleView.OnRippleCompleteListener aChooseVehicleBackListener = new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					myChooseModelBSheet.onBackPressed();
				}
			};
			aChooseVehicleBackRV.setOnRippleCompleteListener(aChooseVehicleBackListener);

			myChooseModelBSheet.setCanceledOnTouchOutside(true);
			myChooseModelBSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myChooseModelBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The vehicle number and year come from the form views, but the brand and model ids come from
	 * preferences, not from the visible text.
	 */
	private void getVehicleDetails() {

		try {
			myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText()
					.toString().trim());
			myVehicleInfo.setVehicleUserId(getUserID());
			myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
			myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
			myVehicleInfo
					.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
			myVehicleInfo.setEngineType(myChosenEngineType);
			myVehicleInfo.setGearType(myChosenGearType);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the countdown overlay and starts the one-second timer that updates it.
	 */
	public void showAlert(){
		try {

			myAlertLay.setVisibility(View.VISIBLE);
			setTimer();
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}
	/**
	 * Two-button confirm where "No" only closes the dialog and "Yes" opens the cancel-reason
	 * popup.
	 */
	private void showCancelAlertDialog(FragmentActivity aContext,
							   String aTitle, String aMessage) {

		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage)
				.setTitle(aTitle)
				.setCancelable(false)
				.setPositiveButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								showCancellationPopup();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Adds one radio button per cancel reason from the DB, with the reason text as its label and
	 * the reason id as its tag; the checked listener later reads the tag as CommentId. With no
	 * reasons, the group stays as inflated. RadioGroup gives id-less children an id when they are
	 * added, and the listener compares against that id.
	 */
	public void addRadioButtonDynamically(RadioGroup aRadioGroup) {

		ArrayList<BreakdownCancelInfo> aCommentsInfos = getCancelList();

		if(aCommentsInfos.size()>0) {

			for (int i = 0; i < aCommentsInfos.size(); i++) {

				RadioButton radioButton = new RadioButton(myContext, null, R.attr.radioButtonStyle);
				radioButton.setText(aCommentsInfos.get(i).getBreakdownCancelName());
				radioButton.setTag(aCommentsInfos.get(i).getBreakdownCancelId());
				radioButton.setTextAppearance(myContext, android.R.style.TextAppearance_Medium);
				radioButton.setPadding(0, 12, 12, 12);
				radioButton.setGravity(Gravity.LEFT);
				RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.FILL_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				aRadioGroup.addView(radioButton, rprms);
			}
		}
	}
	/**
	 * Builds the cancel-feedback popup: the reasons are added as radio buttons, and submit reads
	 * the comment text before validating. FLAG_NOT_TOUCH_MODAL lets touches outside the popup's
	 * window pass to windows behind it.
	 */
	private void showCancellationPopup() {
		try {
			myFeedbackPopUp = new Dialog(
					myContext);
			myFeedbackPopUp.setCancelable(true);
			myFeedbackPopUp.setCanceledOnTouchOutside(true);
			Window aWindow = myFeedbackPopUp
					.getWindow();
			aWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.CENTER;

			myFeedbackPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myFeedbackPopUp
					.setContentView(R.layout.popup_breakdown_cancel_feedback);

			RippleView aSubmitRV = (RippleView) myFeedbackPopUp
					.findViewById(R.id.popup_feedback_submit_RV);

			myCancelCommentEDT = (EditText) myFeedbackPopUp.findViewById(R.id.popup_feedback_comments_EDT);

			myReasonRadioGroup = (RadioGroup) myFeedbackPopUp.findViewById(R.id.layout_inflate_job_completed_RG_ready);
			addRadioButtonDynamically(myReasonRadioGroup);
			myReasonRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						public void onCheckedChanged(RadioGroup rg, int checkedId) {

							// Finds the checked button by id, stores its tag as the comment id,
							// and turns comment mode on only when its label is "others" in any
							// case.
							for (int i = 0; i < rg.getChildCount(); i++) {
								RadioButton btn = (RadioButton) rg.getChildAt(i);
								if (btn.getId() == checkedId) {

									String text = (String) btn.getText();
									setCommentId((String) btn.getTag());

									if (text.equalsIgnoreCase("others")) {
										setCommentMode(true);
									} else {
										setCommentMode(false);
									}
									break;
								}
							}

						}
					});

			RippleView.OnRippleCompleteListener aSubmitListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					setMyCancelComments(myCancelCommentEDT.getText().toString());
					validateAndSendCancelFeedback();
				}
			};

			aSubmitRV.setOnRippleCompleteListener(aSubmitListener);

			myFeedbackPopUp.setCanceledOnTouchOutside(true);
			myFeedbackPopUp.show();

			aWindow.setAttributes(aWlp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getCheckedRadioButtonId returns -1 when nothing is checked, so a reason is required. A typed
	 * comment is required only in comment mode. The popup is dismissed before the task starts, and
	 * offline leaves it open with a message.
	 */
	private void validateAndSendCancelFeedback() {

		if (myReasonRadioGroup.getCheckedRadioButtonId() == -1) {
			PKUHelper.showAlertDialog("Please select a reason",
					myContext);
		}  else {
			if (isCommentMode()) {
				if (getMyCancelComments().equals("")) {
					PKUHelper.showAlertDialog("Please enter a reason", myContext);
				} else {

					if( PKUHelper.CheckInternet(myContext) ) {
						myFeedbackPopUp.dismiss();
						mysendBreakdownCancelDetailAsync = new sendBreakdownCancelDetailAsync();
						mysendBreakdownCancelDetailAsync.execute();
					}else { PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
					}
				}
			} else {
				if( PKUHelper.CheckInternet(myContext) ) {
					myFeedbackPopUp.dismiss();
					mysendBreakdownCancelDetailAsync = new sendBreakdownCancelDetailAsync();
					mysendBreakdownCancelDetailAsync.execute();
				}else { PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
				}
			}
		}


	}

	/**
	 * Shows or hides the vehicle and fee area together with the Proceed button; true before a
	 * request is sent, false once one is active or when no arguments were passed.
	 */
	public void setFeeDetailsLay(boolean aStatus) {
		try {

			if (aStatus) {
				myLinearLayout.setVisibility(View.VISIBLE);
				myProceedBTN.setVisibility(View.VISIBLE);
			} else {
				myLinearLayout.setVisibility(View.GONE);
				myProceedBTN.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Its OK clears the stored request id, the progress flag ("0") and the stored breakdown
	 * details, then clears the fragment stack and opens the home screen. Clearing happens before
	 * navigation, so a later startService or refersh sees no active request.
	 */
	private void showPopupCancelAlert(FragmentActivity aContext, String aTitle, String aMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				aContext);
		builder.setMessage(aMessage)
				.setTitle(aTitle)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								myPrefs.setBreakdownRequestId("");
								myPrefs.setBreakDownProgress("0");
								myPrefs.setCurrentBreakdownDetails("");
								myFragmentManager.clearAllFragments();
								myFragmentManager.updateContent(new PKUHomeFragment(),
										PKUHomeFragment.TAG, null);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds a bottom sheet listing cancel reasons from the DB; picking an item, tapping outside
	 * or pressing cancel only closes the sheet.
	 */
	private void showChooseReasonSheet() {
		try {
			myChooseReasonBSheet = new Dialog(
					myContext, R.style.MyBottomSheetTheme);
			Window aWindow = myChooseReasonBSheet
					.getWindow();
			WindowManager.LayoutParams aWlp = aWindow.getAttributes();
			aWlp.gravity = Gravity.BOTTOM;

			myChooseReasonBSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

			myChooseReasonBSheet
					.setContentView(R.layout.bottom_sheet_choose_cancel_reasons);

			RelativeLayout aBottomSheetLAY = (RelativeLayout) myChooseReasonBSheet
					.findViewById(R.id.bottom_sheet_choose_cancel_reason_outside_LAY);

			myReasonLV = (ListView) myChooseReasonBSheet.findViewById(R.id.bottom_sheet_choose_cancel_reason_LV);

			RippleView aCancelRV = (RippleView) myChooseReasonBSheet.findViewById(R.id.screen_choose_cancel_reason_cancel_RV);

			myPkuCancelListAdapter = new PKUBottomSheetCancelListAdapter(
					myContext, getCancelList());
			myReasonLV.setAdapter(myPkuCancelListAdapter);

			myPkuCancelListAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int aPosition, View aView, String aVehicleId) {
					myChooseReasonBSheet.onBackPressed();
					String aVehicleNumber = ((TextView) aView).getText()
							.toString();
				}});

			aBottomSheetLAY.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myChooseReasonBSheet.cancel();

				}
			});
			RippleView.OnRippleCompleteListener aCancelListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					myChooseReasonBSheet.cancel();
				}
			};

			aCancelRV.setOnRippleCompleteListener(aCancelListener);

			myChooseReasonBSheet.setCanceledOnTouchOutside(true);
			myChooseReasonBSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myChooseReasonBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ArrayList<BreakdownCancelInfo> getCancelList() {
		return myDBHelper.getBreakdownCancelInfo();
	}
	/**
	 * Passes "now minus 600000 ms" (ten minutes), which updateTimeRemaining subtracts from the
	 * stored send time to get the time left, then starts the repeating timer.
	 */
	private void setTimer() {

		long currentTime = System.currentTimeMillis() - 600000;

		updateTimeRemaining(currentTime);
		startUpdateTimer();

	}
	private Handler mHandler = new Handler();

	/**
	 * Posted to mHandler on each timer tick so the view updates run on the handler's thread
	 * instead of the Timer thread.
	 */
	Runnable updateRemainingTimeRunnable = new Runnable() {
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis() - 600000;

			updateTimeRemaining(currentTime);
		}
	};

	/**
	 * timeDiff is the time left in a ten-minute window that starts at the stored send time. For
	 * example, at three minutes after sending, timeDiff is 420000 ms: 7 minutes, progress 70, pie
	 * value 30, and text "7 mins, 0 secs". When timeDiff reaches zero or below, or the stored time
	 * is missing and parses to 0, the else branch stops the timer and shows the waiting text.
	 */
	public void updateTimeRemaining(long currentTime) {
		try {
			long timeDiff, BreakdownRequestTime = 0;

			int aTimeLimit =10;
			try {
				BreakdownRequestTime = Long.parseLong(myPrefs.getBreakdownRequestTime());
			} catch (Exception e) {
				e.printStackTrace();
			}

			timeDiff = BreakdownRequestTime - currentTime;

			int hours = (int) ((timeDiff / (1000 * 60 * 60)) % 24);
			int minutes = (int) ((timeDiff / (1000 * 60)) % 60);

			double progress = ((double)timeDiff/600000) * 100d;

			// The pie fills as time passes: 100 minus the percentage left. It is set only for
			// values 1 to 100, so at send time (0) and after expiry (above 100) it keeps its last
			// value.
			int aProgressCount = 100-(int)progress;

			if(aProgressCount >0 && aProgressCount <=100) {

				try {
					aProgressPieView.setProgress(aProgressCount);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			// Formats the remaining time as minutes and seconds, or seconds alone in the final
			// minute; for example, 65000 ms left shows "1 mins, 5 secs".
			if ((timeDiff > 0) && (hours == 0) && (minutes <= aTimeLimit)) {

				int seconds = (int) (timeDiff / 1000) % 60;

				if (minutes == 0) {
					myExpireTXT.setText(seconds + " secs");
				} else {
					myExpireTXT.setText(minutes + " mins, " + seconds + " secs");
				}

				myDescTXT.setText("Looking for Mechanics...");
				myDescTXT.setVisibility(View.VISIBLE);

			} else {
				aProgressPieView.setProgress(100);
				mHandler.removeCallbacks(null);
				mHandler.removeCallbacks(updateRemainingTimeRunnable);
				cancelUpdateTimer();

				aProgressPieView.setText("Searching");

				myDescTXT.setText("Almost there,\n"
						+"please wait for few mintues.\n"
						+"Thank you.");

				myExpireTXT.setText("Please Wait...");
				myDescTXT.setVisibility(View.VISIBLE);


			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Cancels any earlier timer first, so repeated showAlert calls do not stack timers. The first
	 * tick comes after one second and then every second.
	 */
	private void startUpdateTimer() {
		cancelUpdateTimer();
		Timer tmr = new Timer();
		myUpdateTimer = tmr;
		tmr.schedule(new TimerTask() {
			@Override
			public void run() {

				mHandler.post(updateRemainingTimeRunnable);
			}
		}, 1000, 1000);
	}

	private Timer myUpdateTimer;

	/**
	 * Safe to call repeatedly: it nulls the field after cancelling and also removes runnables
	 * already posted to the handler.
	 */
	private void cancelUpdateTimer() {
		if (myUpdateTimer != null) {
			myUpdateTimer.cancel();
			myUpdateTimer = null;
		}
		mHandler.removeCallbacks(updateRemainingTimeRunnable);
	}
	private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
		return myDBHelper.getVehicleServiceModelDetails();
	}

	/**
	 * Models are filtered by the brand id stored in preferences, so they depend on the brand most
	 * recently stored there.
	 */
	private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
		return myDBHelper.getServiceModel(myPrefs.getBrandId());
	}

	/**
	 * Builds a year picker dialog where OK writes the chosen year into the add form. The month
	 * picker is configured but hidden. The year maximum set to 2300 is overwritten, so the final
	 * range is 1990 to the current year, with the current year as the default.
	 */
	private void showExpiryDateDialog() {
		try {
			MaterialDialog dialog = new MaterialDialog.Builder(myContext)
					.customView(R.layout.layout_year_picker, true)
					.positiveText("Ok").title("Select Year")
					.titleGravity(GravityEnum.CENTER).negativeText("Cancel")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
							int expireYearValue = yearPicker.getValue();
							myAddVehicleYearTXT.setText(yearPicker.getValue()
									+ "");
						}
					}).build();

			yearPicker = (NumberPicker) dialog.getCustomView().findViewById(
					R.id.picker_year);
			NumberPicker monthPicker = (NumberPicker) dialog.getCustomView()
					.findViewById(R.id.picker_month);
			monthPicker.setVisibility(View.GONE);
			Calendar cal = Calendar.getInstance();
			monthPicker.setMinValue(1);
			monthPicker.setMaxValue(12);
			monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
			yearPicker.setMaxValue(2300);
			int year = cal.get(Calendar.YEAR);

			yearPicker.setMinValue(1990);
			yearPicker.setMaxValue(year);
			yearPicker.setValue(year);

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks run in order and the first failure shows its message: vehicle number, brand, model,
	 * year, engine type, gear type. It returns true only when every check passes.
	 */
	public boolean validationAddVehicles() {
		boolean isSuccess = false;

		if (myAddVehicleNumberEDT.getText().toString().equals("")) {
			PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
		} else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select a brand", myContext);
		} else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select a model", myContext);
		} else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select year", myContext);
		} else if (myChosenEngineType.equals("-1")) {
			PKUHelper.showAlertDialog(myContext.getResources().getString(
					R.string.label_validate_engine_type), myContext);

		} else if (myChosenGearType.equals("-1")) {
			PKUHelper.showAlertDialog(myContext.getResources().getString(
					R.string.label_validate_gear_type), myContext);
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}
	private String getTextViewValue(TextView aTextView) {
		String aValue = aTextView.getText().toString().trim();
		return aValue;
	}
	private ArrayList<AddVehicleInfo> getVehicleList() {
		return myDBHelper.getVehicleInfo();
	}
	private ArrayList<ServiceInfo> getServiceInfoList() {
		return myDBHelper.getRoadsideServiceDetails("1");
	}

	/**
	 * Checks the GPS status after a short delay.
	 */
	private void SetUpMap() {
		try {
			new android.os.Handler().postDelayed(new Runnable() {
				public void run() {
					checkGpsStatus();
				}
			}, 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only requests permissions; the map is loaded later from permissionGranted when GPS and
	 * internet are available.
	 */
	private void checkGpsStatus() {
		try {
			askPermission();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Requests the map asynchronously. When it is ready, the spinner is dismissed, existing
	 * markers are cleared, the GPS tracker's position is plotted (which also fetches the fee
	 * through getBundle), and the resolved address is shown.
	 */
	private void googleMapInitialize() {

		try {
			Log.e("Google Map", "Initializing");
			myMapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					myGoogleMap = googleMap;
					if (myDialog != null) {
						myDialog.dismiss();
					}
					myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
					if (myGoogleMap != null) {
						/* Clear any existing markers */
						myGoogleMap.clear();
						plotLocation(getFromLatitude(), getFromLongitude());
						// Applied after plotLocation and overrides the zoom controls enabled just
						// above: they end up off.
						setGoogleMapSettings();
						myGpsAutoTXT.setText(myCurrentMapAddressStr);
						myAddressLayTXT.setText(myCurrentMapAddressStr);
					}
					if (myGoogleMap == null) {
						PKUHelper.showAlert(myContext,
								"Sorry! unable to create map",
								ALERT_FAILURE, getAlertID());
					}
				}
			});

		} catch (Exception aError) {
			Log.e("Map", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	/**
	 * Typical Map Settings for AppWide
	 */
	private void setGoogleMapSettings() {
		myGoogleMap.setMyLocationEnabled(true);
		myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		myGoogleMap.getUiSettings().setCompassEnabled(true);
		myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

		/* Enable all gestures on the map */
		myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
		myGoogleMap.setTrafficEnabled(true);

	}

	/**
	 * Returns the CenterLatLng of the Visisble Region from the Map.
	 * 
	 * 
	 * @return centerFromPoint LatLng
	 * */
	private LatLng getCenterLocation() {
		LatLng aCenterFromPoint = null;
		try {
			VisibleRegion visibleRegion = myGoogleMap.getProjection()
					.getVisibleRegion();
			Point x = myGoogleMap.getProjection().toScreenLocation(
					visibleRegion.farRight);
			Point y = myGoogleMap.getProjection().toScreenLocation(
					visibleRegion.nearLeft);
			Point centerPoint = new Point(x.x / 2, y.y / 2);
			aCenterFromPoint = myGoogleMap.getProjection().fromScreenLocation(
					centerPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCenterFromPoint;
	}

	/**
	 * Moves the map to the given location, resolves its address and then
	 * reads the fragment arguments.
	 */
	private void plotLocation(double aLatitude, double aLongitude) {

		if (aLatitude != 0.0 && aLongitude != 0.0) {
			try {
				// Zooms to level 18 on the point, then reverse-geocodes it. The coordinates are
				// saved both in fields and in preferences, and the address field is locked
				// (adapter removed, disabled) until the search icon is tapped.
				myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(aLatitude, aLongitude), 18));
				myCurrentMapAddressStr = getAddress(new LatLng(aLatitude,
						aLongitude));

				setMyLatitude("" + aLatitude);
				setMyLongitude("" + aLongitude);

				myPrefs.setBreakdownUserCurrentLat("" + aLatitude);
				myPrefs.setBreakdownUserCurrentLon("" + aLongitude);
				Log.e("Address Mapping", myCurrentMapAddressStr);

				myGpsAutoTXT.setText(myCurrentMapAddressStr);
				myAddressLayTXT.setText(myCurrentMapAddressStr);
				myGpsAutoTXT.setAdapter(null);
				myGpsAutoTXT.setEnabled(false);
				myGpsTouchDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				myGpsTouchDialog.dismiss();
			} finally {
				// getBundle runs in the finally block and in the else branch, so every plot
				// attempt, even a failed or zero one, reads the arguments again and may start
				// another fee fetch.
				getBundle();
			}

		} else {
			getBundle();
		}

	}

	/**
	 * Method to get complete address from LatLng
	 * 
	 * @param latLng
	 * @return Address string, empty on failure
	 */
	private String getAddress(LatLng latLng) {
		String aAddress = "";
		try {
			List<Address> addresses = null;
			Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

			try {
				addresses = geocoder.getFromLocation(latLng.latitude,
						latLng.longitude, 1);

			} catch (IOException e) {
				e.printStackTrace();
			}

			String aCity = addresses.get(0).getLocality();
			myPrefs.setBreakdownCityName(aCity);

			String aArea = addresses.get(0).getAddressLine(0);
			String aState = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(1), addresses.get(0).getAddressLine(2));
			String aCountry = addresses.get(0).getCountryName();

			Log.e(TAG + ":ADDRESS -->", ": City:" + aCity + ": State:" + aState
					+ ": Country:" + aCountry);
			aAddress = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(0), aState);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aAddress;
	}

	/**
	 * Reads the GPS tracker directly; plotLocation treats 0.0 as no fix.
	 */
	private double getFromLatitude() {
		return myGpsTracker.getLatitude();
	}

	private double getFromLongitude() {
		return myGpsTracker.getLongitude();
	}

	/*
	 * AutoCompleteTextView adapter backed by the Google Places API
	 */
	class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements
			Filterable {
		private ArrayList resultList;

		public GooglePlacesAutocompleteAdapter(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return resultList == null ? 0 : resultList.size();
		}

		@Override
		public Object getItem(int index) {
			return resultList.get(index);
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					if (constraint != null) {
						// Retrieve the autocomplete results.
						ArrayList aList = autoComplete(constraint.toString());

						// Assign the data to the FilterResults
						filterResults.values = aList;
						filterResults.count = aList == null ? 0 : aList.size();
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Swaps in the new list on the UI thread. Any count above zero notifies a
					// change, and an empty or failed lookup invalidates the dropdown.
					resultList = results == null ? null : (ArrayList) results.values;
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
			return filter;
		}
	}

	/**
	 * A suggestion tap reads its description string and forward-geocodes it to move the pin.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {

		String itemText = (String) adapterView.getItemAtPosition(position);
		getLatLonFromAddress(itemText);
	}

	/**
	 * Offline prompt whose "Go back" only closes the dialog and whose "Retry" calls sendVisitFee
	 * again, which re-checks the connection.
	 */
	public void showAlertDialogTwoButton(FragmentActivity aContext,
			String aTitle, String aMessage) {

		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage)
				.setTitle(aTitle)
				.setCancelable(false)
				.setPositiveButton("Go back",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setNegativeButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					sendVisitFee(isTowVisitFee());
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * "Skip" closes the dialog. "Discard" clears the fragment stack and opens home without
	 * touching any stored request state.
	 */
	private void showDiscardPopupAlert(FragmentActivity aContext,
									   String aTitle, String aMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				aContext);
		builder.setMessage(aMessage)
				.setTitle(aTitle)
				.setCancelable(false)
				.setPositiveButton("Skip",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setNegativeButton("Discard",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						myFragmentManager.clearAllFragments();
						myFragmentManager.updateContent(new PKUHomeFragment(), PKUHomeFragment.TAG, null);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/* Web Service */
	private class SendBreakdownRequestTask extends AsyncTask<Void, Void, Void> {

		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/* Dismiss Dialog */
			if (myDialog != null) {
				myDialog.dismiss();
			}
			myDialog = new ProgressLoading(myContext);

			/* Call Webservice */
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					mySendBreakdownRequestTask.cancel(true);
				}
			});

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception leaves myReturnValues null; the response-code read in
				// onPostExecute then throws into its catch, so the only visible effect is the
				// spinner closing.
				myReturnValues = myWebservice.sendBreakdownRequest(getUserID(),getMyLatitude(), getMyLongitude(),
						getServReqVehicleId(),myPrefs.getServiceId(),
						getServReqServiceId(),myPrefs.getOTPPhoneNumber(),myCurrentMapAddressStr,myPrefs.getBreakdownCityName());

			} catch (Exception aError) {
				aError.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myDialog.dismiss();
			try {


				// On "1", the request id must be saved before startService, which checks it, and
				// the send time must be saved before showAlert, so the countdown starts at ten
				// minutes. "-1" shows the alert that reopens the vehicle chooser, and any other
				// code shows the server message.
				if ( myReturnValues.getResponseCode().equals("1")) {

					myPrefs.setBreakdownRequestId(myReturnValues.getBreakdownRequestId());
					myPrefs.setBreakdownRequestTime(System.currentTimeMillis() + "");
					myPrefs.enableMakePaymentBreakdown(false);
					setFeeDetailsLay(false);
					startService();
					myPrefs.setCurrentBreakDownStatus("1");
					myPrefs.setBreakdownPromoStatus(false);
					myPrefs.setBreakDownProgress("1");
					myPrefs.setBreakDownWalletAmt("");
					myPrefs.setRoadSideServiceId(getServReqServiceId());
					myPrefs.setCurrentBreakDownVehicleDetails(myPrefs.getChosenUserVehicleInfo());
					showAlert();

				} else if (myReturnValues.getResponseCode().equals("-1")) {
					showAlertDialog(myReturnValues.getResponseMessage(), myContext);
				} else {
					PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Web Service */
	private class GetVisitFeeTask extends AsyncTask<Void, Void, Void> {

		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;
		private boolean myIsTowBool = false;

		public GetVisitFeeTask(boolean isTow) {
			myIsTowBool = isTow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myLoadingDialog = new ProgressLoading(myContext);

			/* Call Webservice */
			myWebservice = new PKUWebservice(myContext);
			myLoadingDialog.show();
			myLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice.getVisitFee(getMyLatitude(), getMyLongitude(),
						myPrefs.getCityId(),getServReqModelId(),
						getServReqServiceId(), myIsTowBool,myPrefs.getBreakdownCityName());

			} catch (Exception aError) {
				aError.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myLoadingDialog.dismiss();
			try {

				if ( myReturnValues.getResponseCode().equals("1")) {

					myVisitFeeLAY.setVisibility(View.VISIBLE);

					VisitFeeInfo aVisitFeeInfo = myReturnValues.getMyVisitFeeInfo();
					// The total is the visiting cost plus the service cost; for visiting "150" and
					// service "200" it shows the rupee label, a space and 350. The stored mechanic
					// fee is the label, the service cost, " + " and the visiting cost, so "200 +
					// 150".
					int aTotalCost = Integer.valueOf(aVisitFeeInfo.getVisitingCost()) +
									 Integer.valueOf(aVisitFeeInfo.getServiceCost());
					myVisitFeeTXT.setText(getResources().getString(R.string.label_rupee)+" "+aTotalCost);
					myPrefs.setMechanicVisitFee( getResources().getString(R.string.label_rupee)+
							Integer.valueOf(aVisitFeeInfo.getServiceCost()) + " + " +
							Integer.valueOf(aVisitFeeInfo.getVisitingCost()));
					myPrefs.setBreakdownVisitFee(aVisitFeeInfo.getVisitingCost());
					myPrefs.setBreakdownServiceFee(aVisitFeeInfo.getServiceCost());
					if (myIsTowBool) {
						myTowFeeDesc.setVisibility(View.VISIBLE);
						myTowFeeDesc.setText(aVisitFeeInfo.getCostPerKm());
						myPrefs.setTowDesc(aVisitFeeInfo.getCostPerKm());
					}
				} else if ( myReturnValues.getResponseCode().equals("-1")) {
					showAlertDialog(myReturnValues.getResponseMessage(), myContext);
					myPrefs.setBreakdownVisitFee("");
					myPrefs.setBreakdownServiceFee("");
					myVisitFeeFailedMsg = myReturnValues.getResponseMessage();
				} else {
					PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
					myPrefs.setBreakdownVisitFee("");
					myPrefs.setBreakdownServiceFee("");
					myVisitFeeFailedMsg = myReturnValues.getResponseMessage();
				}

				// Runs after every response branch, so the product is stored and marked viewed
				// even when the fee call failed, in which case its price is the empty string just
				// stored.
				PKUHelper.viewedProductBO(storeProductLocal("Breakdown", getServReqServiceId(),
						"Breakdown", myPrefs.getServiceId(),
						"Breakdown",
						"http://images.example/uploads/breakdown.png",
						"", 1,
						myPrefs.getBreakdownServiceFee(), ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Class To get user vehicle info */
	private class getUserVehicleDetailAsync extends
			AsyncTask<Void, Void, Void> {

		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/* Dismiss Dialog */
			if (myDialog != null) {
				myDialog.dismiss();
			}
			myDialog = new ProgressLoading(myContext);

			/* Call Webservice */
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice
						.getUserVehicleList(getUserID());
				if (myReturnValues.getResponseCode().equals("1")) {
					myDBHelper.truncateTable("pku_vehicle_details");
					ArrayList<AddVehicleInfo> aVehicleInfo = myReturnValues
							.getVehicleInfo();
					myDBHelper.storeVehicleInfoList(aVehicleInfo);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myDialog.dismiss();
			if (getVehicleList().size() > 0) {
				showChooseVehicleSheet();
			} else {
				showEmptyVehicleSheet();
			}
		}
	}

	/* Class To send new vehicle details */
	private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {

		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/* Dismiss Dialog */
			if (myDialog != null) {
				myDialog.dismiss();
			}
			myDialog = new ProgressLoading(myContext);

			/* Call Webservice */
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice
						.sendVehicleDetails(myVehicleInfo);
				if (myReturnValues.getResponseCode().equals("1")) {
					myDBHelper.storeVehicleInfo(myReturnValues.getVehicleInfo());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myDialog.dismiss();

			if (myReturnValues == null) {
				PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
				return;
			}
			if (myReturnValues.getResponseCode().equals("1")) {

				if (myAddVehicleBottomSheet.isShowing()) {

					myAddVehicleBottomSheet.onBackPressed();
				}

				updateVehicleList();

				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
			} else {
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
			}
		}
	}
	/**
	 * Reads the user id from the DB; chooseVehicleMethod instead checks the preference user id.
	 */
	private String getUserID() {

		return myDBHelper.getUserId();
	}

	/**
	 * For request code 199, a RESULT_OK restarts the permission and map flow; a cancel does
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		/* Result of the GPS enable dialog */
		case 199:
			switch (resultCode) {

			case Activity.RESULT_OK:
				/* GPS is on: refresh the map with the current location */
				checkGpsStatus();
				break;

			case Activity.RESULT_CANCELED:
				break;
			}
			break;
		}
	}

	/**
	 * Hides the permission error layout and rebuilds the GPS tracker to read its current state.
	 * With GPS on and internet available, it loads the map; with GPS off, it dismisses the spinner
	 * and shows the error layout. With GPS on but no internet, nothing further happens.
	 */
	@Override
	public void permissionGranted() {

		PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission , false);

		myGpsTracker = new GpsTracker(myContext);

		if (myGpsTracker.getGpsStatus()) {
			PKUHelper.showErrorLayout(myContext, false);
			if (PKUNetworkUtil.isInternetOn(myContext)) {
				googleMapInitialize();
			}
		} else {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			PKUHelper.showErrorLayout(myContext, true);

		}
	}

	/**
	 * Closes the spinner and shows the permission error layout.
	 */
	@Override
	public void permissionDenied() {

		try {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, true);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void permissionForeverDenied() {
	}

	/**
	 * Requests the six listed permissions; the result comes back to this fragment through
	 * permissionGranted, permissionDenied or permissionForeverDenied.
	 */
	public void askPermission() {
		try {
			askCompactPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * When all six permissions are already held, it hides the permission error layout; otherwise
	 * it leaves the layout as it is.
	 */
	public void checkPermissionGranted(){
		boolean isGranted = false;
		try{
			if (isPermissionsGranted(myContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
				PKUHelper.showPermissionErrorLayout(myContext, myContext.getResources().getString(R.string.message_permission_denied), R.drawable.ic_permission, false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public String getServReqVehicleId() {
		return myServReqVehicleId;
	}

	public void setServReqVehicleId(String myServReqVehicleId) {
		this.myServReqVehicleId = myServReqVehicleId;
	}

	public String getServReqModelId() {
		return myServReqModelId;
	}

	public void setServReqModelId(String aServReqModelId) {
		this.myServReqModelId = aServReqModelId;
	}

	public String getServReqServiceId() {
		return myServReqServiceId;
	}

	public void setServReqServiceId(String aServReqServiceId) {
		this.myServReqServiceId = aServReqServiceId;
	}

	/**
	 * Empty until the first successful plotLocation, and read by both the fee and request tasks as
	 * the pin's latitude.
	 */
	public String getMyLatitude() {
		return myLatitude;
	}

	public void setMyLatitude(String myLatitude) {
		this.myLatitude = myLatitude;
	}

	public String getMyLongitude() {
		return myLongitude;
	}

	public void setMyLongitude(String myLongitude) {
		this.myLongitude = myLongitude;
	}

	public boolean isTowVisitFee() {
		return isTowVisitFee;
	}
	public void setTowVisitFee(boolean isTowVisitFee) {
		this.isTowVisitFee = isTowVisitFee;
	}
	public String getServiceId() {
		return SrviceId;
	}

	public void setServiceId(String serviceId) {
		SrviceId = serviceId;
	}

	public String getVehicleNo() {
		return VehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		VehicleNo = vehicleNo;
	}

	public String getMyCancelComments() {
		return myCancelComments;
	}

	public void setMyCancelComments(String aCancelComments) {
		myCancelComments = aCancelComments;
	}
	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public boolean isCommentMode() {
		return CommentMode;
	}

	public void setCommentMode(boolean commentMode) {
		CommentMode = commentMode;
	}
	/**
	 * Sends the stored request id, the checked reason id and the comment text, which may be empty
	 * when the reason is not "others". On "1", it shows the dialog whose OK clears the request
	 * state and returns home; a null result shows a connection message.
	 */
	private class sendBreakdownCancelDetailAsync extends
			AsyncTask<Void, Void, Void> {

		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/* Dismiss Dialog */
			if (myDialog != null) {
				myDialog.dismiss();
			}
			myDialog = new ProgressLoading(myContext);

			/* Call Webservice */
			myWebservice = new PKUWebservice(myContext);

			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					mysendBreakdownCancelDetailAsync.cancel(true);

				}
			});
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice.sendCancelFeedbackDetails(myPrefs.getBreakdownRequestId(),getCommentId(),getMyCancelComments());

			} catch (Exception aError) {
				aError.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myDialog.dismiss();

			if (myReturnValues == null) {
				PKUHelper.showAlertDialog("Please check your Internet connection", myContext);
				return;
			}
			if (myReturnValues.getResponseCode().equals("1")) {

				showPopupCancelAlert(
						myContext,
						getResources().getString(R.string.app_name),
						getResources()
								.getString(
										R.string.breakdown_cancel_feedback_received));

			} else {
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
			}
		}
	}

	/**
	 * Ignores the intent's contents; each broadcast makes refersh re-read the breakdown details
	 * stored in preferences.
	 */
	private final class IncomingDetailReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refersh();
		}
	}
}
