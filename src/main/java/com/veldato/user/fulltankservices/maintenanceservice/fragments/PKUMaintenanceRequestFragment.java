/*
 * Lets the user book or reschedule a maintenance pickup: a map picks the pickup spot, bottom
 * sheets pick or add a vehicle, a kilometer dialog leads on to service selection, and Proceed
 * sends the request. onCreateView wires the widgets and listeners and schedules map setup one
 * second later, and onResume re-checks permissions and reads the fragment arguments. Moving the
 * map or tapping an address suggestion reverse-geocodes the centre, stores the coordinates and
 * city, and then fetches kilometer options. Most state lives in PKUPreference keys that other
 * screens read as well, such as the vehicle and model ids, pickup time, city, coordinates and
 * fees. Blocking work runs in AsyncTask subclasses, which onDestroy cancels if they are still
 * running.
 */
package com.veldato.user.fulltankservices.maintenanceservice.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.format.DateUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.PKUBranoZaSingletonCart;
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
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.maintenanceservice.adapter.PKUMaintenanceKilometerAdapter;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.listeners.OnClickListener;
import com.veldato.user.listeners.PKUMaintenanceRequestBackPress;
import com.veldato.user.listeners.PKURefreshListener;
import com.veldato.user.maputilities.GpsTracker;
import com.veldato.user.maputilities.PKUSupportMapFragment;
import com.veldato.user.maputilities.TouchableWrapper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.Registration;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.slidedatetimepicker.SlideDateTimeListener;
import com.veldato.user.slidedatetimepicker.SlideDateTimePicker;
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
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * GOOGLE_API_URL and the other constants used unqualified here come from the superclass or the
 * implemented constant interfaces; the fragment is its own item-click listener for the address
 * suggestions and its own PermissionResult callback.
 */
public class PKUMaintenanceRequestFragment extends PKUMaintenanceRequestBackPress
		implements PermissionResult, PKURefreshListener, PKUCommonValues,
		PKUBundleTags, PKUWebserviceValues,
		PKUConstantsDatabase, AdapterView.OnItemClickListener, PKUConstantValues {

	/**
	 * Request values kept as strings that start empty, so length checks meet "" rather than null
	 * unless a bundle lookup supplies null. FromTime holds the server-format pickup time written
	 * by setFromTime; the costs, Kms and PriceId come from the fragment arguments or from the
	 * kilometer dialog.
	 */
	String SrviceId = "", EngineType = "", VehicleNo = "", FromTime = "",
			ToTime = "", PartCost = "", LabourCost = "", TotalCost = "",
			Kms = "", PriceId = "";
	/**
	 * Static so that the static autoComplete method can log under the same tag.
	 */
	public static String TAG = PKUMaintenanceRequestFragment.class
			.getSimpleName().toString();
	private RMFragmentManager myFragmentManager;
	private RelativeLayout myMapLAY;
	private TouchableWrapper.OnTouchListener myMapTouchListener;
	/**
	 * Null until onMapReady runs; getCenterLocation and plotLocation use it inside try blocks, so
	 * calls made before the map is ready fail quietly instead of crashing.
	 */
	private GoogleMap myGoogleMap;
	private PKUSupportMapFragment myMapFragment;
	private FragmentActivity myContext;
	private GpsTracker myGpsTracker;
	/**
	 * Shared progress dialog: setViews shows it, onMapReady and the permission callbacks dismiss
	 * it, and GetKMsAsynTask replaces it. The other tasks declare their own myDialog, which hides
	 * this field inside them.
	 */
	private ProgressLoading myDialog;
	/**
	 * Cannot be cancelled, so the user waits while a dragged map position is geocoded;
	 * plotLocation dismisses it on both its success and failure paths.
	 */
	private ProgressLoading myGpsTouchDialog;
	private RippleView myCancelBTN;
	private RippleView myProceedBTN;
	private PKUNoInternetConnection myNoInternetConnection;
	private PKUPreference myPrefs;
	/**
	 * Last reverse-geocoded address, or "" when geocoding failed; validateRequest rejects an empty
	 * value and the request task sends it as the pickup address.
	 */
	private String myCurrentMapAddressStr = "";
	private RippleView.OnRippleCompleteListener myCancelButtonListener;
	private RippleView.OnRippleCompleteListener myProceedButtonListener;
	private AddVehicleInfo myVehicleInfo;
	private VehicleDetailAsync myVehicleDetailAsync;
	private PKUDBHelper myDBHelper;
	private String myServReqVehicleId = "";
	private String myServReqModelId = "";
	private String myServReqServiceId = "";
	private ListView myVehicleLV;
	private RippleView myChooseVehicleRV;
	private TextView myChooseVehicleTXT;
	private RippleView.OnRippleCompleteListener myChooseVehicleListener;
	private AutoCompleteTextView myGpsAutoTXT;
	private ImageView myGpsImageIMG;
	private RippleView.OnRippleCompleteListener myGpsImageListener;
	private RippleView myGpsImageRV;
	private TextView myAddressLayTXT;
	private ImageView mySearchImg;
	/**
	 * Index of the last tapped kilometer row; it starts at 0, and the Proceed button of the
	 * kilometer dialog reads the row at this index.
	 */
	private int myPosition;
	/**
	 * Empty until a kilometer row is tapped, which lets Proceed tell whether a choice was made; it
	 * is reset to "" after navigation so the next dialog starts unselected.
	 */
	private String myKmsStr = "";
	Registration myRegistrationInfo;

	/**
	 * Bottom-sheet dialogs, each rebuilt when opened; sheets opened on top of others keep these
	 * references so their outside-tap handlers can close the sheets beneath.
	 */
	private Dialog myEmptyBottomSheet, myChooseVehicleBSheet,
			myAddVehicleBottomSheet, myChooseBrandBSheet, myChooseModelBSheet;

	private PKUBottomSheetVehicleListAdapter myPkuVehicleListAdapter;
	/**
	 * String forms of the plotted coordinates, set only by plotLocation; an empty latitude means
	 * no spot has been plotted, which sendVisitFee and validateRequest treat as location
	 * unavailable.
	 */
	private String myLatitude = "";
	private String myLongitude = "";
	private TextView myVisitFeeHeaderNameTXT;
	private RelativeLayout myVisitFeeLAY;
	private TextView myVisitFeeNameTXT;

	private TextView myAddVehicleMakeTXT, myAddVehicleModelTXT,
			myAddVehicleYearTXT, myVisitFeeTXT, myTotalFeeTXT;
	private EditText myAddVehicleNumberEDT;
	private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceBrandListAdapter;
	private PKUBottomSheetVehicleServiceModeListAdapter myVehicleServiceModelListAdapter;
	private PKUMaintenanceKilometerAdapter myMaintenanceAdapter;
	private static final String PLACES_API_BASE = GOOGLE_API_URL + "/maps/api/place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";
	private TextView myToolBarTitleTXT;
	private NumberPicker yearPicker;
	private RippleView myPickUpTimeRV;
	private LinearLayout myLinearLayout;
	private TextView myPickUpTimeTXT;
	/**
	 * Set when the user drags the map or picks a suggestion; plotLocation consumes it to run one
	 * kilometer fetch and then clears it. The first plot from onMapReady leaves it false, so
	 * opening the screen fetches nothing.
	 */
	private boolean myLocationButtonBoolean = false;

	/**
	 * Blocking HTTP call for place suggestions restricted to one country, meant for the adapter's
	 * Filter worker thread. It returns null on a URL or connection error or when "predictions" is
	 * missing, and a partly filled list if a later prediction fails to parse.
	 */
	public static ArrayList autoComplete(String input) {
		ArrayList resultList = null;

		HttpURLConnection aConn = null;
		StringBuilder aJsonResults = new StringBuilder();
		try {
			// Encoding keeps the typed text inside one query parameter; for example "MG Road" is
			// sent as "MG+Road", and an ampersand is escaped so it cannot start a new parameter.
			String s = "&input=" + URLEncoder.encode(input, "utf8");
			URL aUrl = new URL(
					GOOGLE_API_URL + "/maps/api/place/autocomplete/json?key=YOUR_PLACES_API_KEY&components=country:in"
							+ s);
			aConn = (HttpURLConnection) aUrl.openConnection();
			InputStreamReader in = new InputStreamReader(aConn.getInputStream());
			int read;
			char[] buff = new char[1024];
			// Appends only the count of characters just read, so a final partial 1024-char chunk
			// does not repeat leftover characters from the previous read.
			while ((read = in.read(buff)) != -1) {
				aJsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, "Error processing Places API MAIN_URL", e);
			return resultList;
		} catch (IOException e) {
			Log.e(TAG, "Error connecting to Places API", e);
			return resultList;
		} finally {
			// The finally block disconnects even when a catch block returns early.
			if (aConn != null) {
				aConn.disconnect();
			}
		}
		try {
			// Each prediction contributes its "description" string, which the dropdown shows and
			// onItemClick later geocodes.
			JSONObject aJsonObject = new JSONObject(aJsonResults.toString());
			JSONArray aPredsJsonArray = aJsonObject.getJSONArray("predictions");
			resultList = new ArrayList(aPredsJsonArray.length());
			for (int i = 0; i < aPredsJsonArray.length(); i++) {
				System.out.println(aPredsJsonArray.getJSONObject(i).getString(
						"description"));
				System.out
						.println("============================================================");
				resultList.add(aPredsJsonArray.getJSONObject(i).getString(
						"description")); 
			}
		} catch (JSONException e) {
			Log.e(TAG, "Cannot process JSON results", e);
		}
		return resultList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: classAndWidgetInitialise must set myContext and the views first,
		// createListeners must build the listener objects before setListeners attaches them, and
		// setFeeDetailsLay(true) fills the default pickup time through setDefault.
		View rootView = inflater.inflate(
				R.layout.screen_fragment_maintenance_request, container, false);
		try {
			classAndWidgetInitialise(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		createListeners();
		setListeners();
		setViews();
		SetUpMap();
		setFeeDetailsLay(true);
		setIgnoredView();
		return rootView;
	}

	/**
	 * Sets the toolbar title and seeds the chosen-vehicle JSON preference, from the current
	 * maintenance vehicle when rescheduling and from the default vehicle otherwise; GetKMsAsynTask
	 * and getBundleDetailsMaintenance parse this value later. With GPS on, any older progress
	 * dialog is dismissed before a new one is shown, so only one stays open until onMapReady
	 * dismisses it.
	 */
	private void setViews() {
		try {
			if (myPrefs.isMaintenanceRescheduled()) {
				myToolBarTitleTXT
						.setText(myContext.getResources().getString(
								R.string.label_reschedule));
				myPrefs.setChosenUserVehicleInfo(myPrefs
						.getMaintenanceCurrentVehicleDetails());
			} else {
				myToolBarTitleTXT.setText(myContext.getResources().getString(
						R.string.label_vehicle_maintenance));
				myPrefs.setChosenUserVehicleInfo(myPrefs
						.getChosenDefaultUserVehicleInfo());
			}
			if (myGpsTracker.getGpsStatus()) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				myDialog = new ProgressLoading(myContext);
				myDialog.show();
				myDialog.setCancellable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		try {
			if (myGpsTracker.getGpsStatus()) {
				checkGpsStatus();
			} else {
				myGpsTracker.showSettingsAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * myContext is assigned first because every helper and adapter below is built with it. The
	 * vehicle, brand and model adapters are filled from the local database as it is at this
	 * moment; later sheets rebuild the vehicle and model adapters to pick up changes.
	 */
	private void classAndWidgetInitialise(View rootView) {
		try {
			myContext = getActivity();
			myGpsTouchDialog = new ProgressLoading(myContext);
			myGpsTouchDialog.setCancellable(false);
			myGpsTracker = new GpsTracker(myContext);
			myPrefs = new PKUPreference(myContext);
			myFragmentManager = new RMFragmentManager(myContext);
			myNoInternetConnection = new PKUNoInternetConnection(myContext);
			myNoInternetConnection.setTapListener(this);
			myDBHelper = new PKUDBHelper(myContext);
			myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(
					myContext, getVehicleList());
			myVehicleServiceBrandListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
					myContext, getVehicleServiceBrandList(), "MAKE");
			myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
					myContext, getVehicleServiceModelList(), "MODEL");
			myVehicleInfo = new AddVehicleInfo();
			myMapLAY = (RelativeLayout) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_map_LAY);
			myCancelBTN = (RippleView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_cancel_BTN_RV);
			myProceedBTN = (RippleView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_help_BTN_RV);
			myGpsAutoTXT = (AutoCompleteTextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_map_GPS_TXT_TextView);
			myAddressLayTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_address_bar_TXT);
			myGpsImageIMG = (ImageView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_GPS_IMG_ImageView);
			myGpsImageRV = (RippleView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_GPS_IMG_RV);
			myChooseVehicleRV = (RippleView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_choose_vehicle_BTN_RV);
			myChooseVehicleTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_choose_vehicle_TXT);
			mySearchImg = (ImageView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_map_search_IMG);
			myRegistrationInfo = new Registration();
			myVisitFeeTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_visit_fee_TXT);
			myTotalFeeTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_visit_fee_Total_TXT);
			myVisitFeeLAY = (RelativeLayout) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_visit_fee_LAY);
			myLinearLayout = (LinearLayout) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_Choose_LAY);
			myPickUpTimeRV = (RippleView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_pick_up_time_BTN_RV);
			myPickUpTimeTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_pick_up_time_TXT);
			myToolBarTitleTXT = (TextView) rootView
					.findViewById(R.id.screen_fragment_maintenance_request_toolbar_title);
		} catch (Exception aError) {
			Log.e(TAG, aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	private void setIgnoredView() {
		// Registers the map container as an ignored view of the home fragment's side menu, so
		// dragging the map is not taken as a menu gesture.
		PKUHomeFragment.getResideMenu().addIgnoredView(myMapLAY);
	}

	/*
	 * SET GENERAL INFORMATION TO THE RESPECTIVE FIELDS
	 */
	public void setDefault() {
		// The default pickup is now plus 2 hours 5 minutes, which clears the two-hour minimum in
		// checkFromTime with five minutes to spare: at 10:00 it shows 12:05 PM. The display
		// pattern starts with a space, and pickupDateTimePicker and setFromTime parse with that
		// same pattern. When rescheduling, the stored pickup time is shown and converted instead.
		try {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.HOUR_OF_DAY, 2);
			cal.add(Calendar.MINUTE, 5);
			SimpleDateFormat format = new SimpleDateFormat(
					" hh:mm a, EEE, dd MMM yyyy");
			String aDate = format.format(cal.getTime());
			if (myPrefs.isMaintenanceRescheduled()) {
				myPickUpTimeTXT.setText(getReschedulePickUpDate());
				myPrefs.setMaintenancePickupTime(getReschedulePickUpDate());
				setFromTime(getReschedulePickUpDate());
			} else {
				myPickUpTimeTXT.setText(aDate);
				myPrefs.setMaintenancePickupTime(aDate);
				setFromTime(aDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Date Picker
	 */
	public void pickupDateTimePicker() {
		// Opens the picker at the displayed time, so the text must match the space-prefixed
		// display pattern; if parsing fails, the exception is printed and no picker opens. Empty
		// text makes the picker start two hours before now.
		try {
			String aDate = myPickUpTimeTXT.getText().toString() + "";
			if (aDate.length() > 0) {
				SimpleDateFormat format = new SimpleDateFormat(
						" hh:mm a, EEE, dd MMM yyyy");
				try {
					Date bDate = format.parse(aDate);
					showDatePicker(bDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.HOUR, -2);
				showDatePicker(calendar.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows date time picker.
	 *
	 */
	public void showDatePicker(Date aDate) {
		// The picker runs in the activity's support fragment manager, and its result arrives in
		// myListener.
		try {
			Calendar.getInstance();
			new SlideDateTimePicker.Builder(
					myContext.getSupportFragmentManager())
					.setListener(myListener).setInitialDate(aDate).build()
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the listeners for map, buttons and other related components
	 */
	private void setListeners() {
		// Runs from onCreateView and again from googleMapInitialize, which needs myMapFragment
		// looked up from the child fragment manager before it calls getMapAsync. Running it twice
		// re-attaches the same listeners and installs a fresh suggestion adapter.
		try {
			myMapFragment = (PKUSupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.screen_fragment_maintenance_request_result_MAP);
			myMapFragment.setTouchListener(myMapTouchListener);
			myChooseVehicleRV
					.setOnRippleCompleteListener(myChooseVehicleListener);
			myGpsImageRV.setOnRippleCompleteListener(myGpsImageListener);
			myCancelBTN.setOnRippleCompleteListener(myCancelButtonListener);
			myProceedBTN.setOnRippleCompleteListener(myProceedButtonListener);
			myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(myContext,
					R.layout.screen_fragment_roadside_help_list_item));
			myGpsAutoTXT.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Here we create all the listeners which is used this fragment
	 */
	private void createListeners() {
		// Must run after classAndWidgetInitialise, because it attaches listeners directly to the
		// search icon, the brand adapter and the pickup-time button, which must already exist.
		try {
			myMapTouchListener = new TouchableWrapper.OnTouchListener() {

				@Override
				public void onTouch() {

				}

				@Override
				public void onRelease() {
					// On release, the map centre is geocoded behind the blocking dialog; the flag
					// makes plotLocation fetch kilometer options for the new spot.
					// getCenterLocation returns null while the map is not ready, and then nothing
					// happens.
					if (getCenterLocation() != null) {
						myGpsTouchDialog.show();
						myLocationButtonBoolean = true;
						plotLocation(getCenterLocation().latitude,
								getCenterLocation().longitude);
					}
				}

			};

			myGpsImageListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					checkGpsStatus();
				}

			};

			myCancelButtonListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					// A reschedule leaves at once; a new booking asks for confirmation first, and
					// the Discard choice also clears the vehicle-changed flag.
					if (myPrefs.isMaintenanceRescheduled()) {
						myFragmentManager.backPress();
					} else {
						showDiscardPopupAlert(myContext, "Discard Booking?",
								myContext
										.getResources()
										.getString(
												R.string.breakdown_send_request_discard));
					}
				}
			};
			myProceedButtonListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					// The GPS check comes first; after that validateRequest shows the first
					// failing reason. The task is kept in a field so the progress dialog and
					// onDestroy can cancel it.
					if (myGpsTracker.getGpsStatus()) {
						if (validateRequest()) {
							mySendMaintenanceRequestTask = new SendMaintenanceRequestTask();
							mySendMaintenanceRequestTask.execute();
						}
					} else {
						myGpsTracker.showSettingsAlert();
					}
				}
			};

			myChooseVehicleListener = new RippleView.OnRippleCompleteListener() {

				@Override
				public void onComplete(RippleView rippleView) {
					String aUserId = myPrefs.getUserId();
					Bundle aBundle = new Bundle();
					// A user id of "" means not signed in, so the get-started screen opens with a
					// tag naming the screen to return to instead of the vehicle picker.
					if (aUserId.equals("")) {
						aBundle.putString("name", "ROAD_SEND_REQUEST_SCREEN");
						myFragmentManager.updateContent(
								new PKUGetStartedHomeFragment(),
								PKUGetStartedHomeFragment.TAG, aBundle);
					} else {
						selectVehicle();
					}
				}
			};

			mySearchImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Undoes what plotLocation does after each plot, which disables the field and
					// detaches its adapter; clearing the text and attaching a new adapter lets
					// typing start a fresh suggestion search.
					myGpsAutoTXT.setEnabled(true);
					myGpsAutoTXT.setText("");
					myGpsAutoTXT.setAdapter(new GooglePlacesAutocompleteAdapter(
							myContext, R.layout.screen_fragment_roadside_help_list_item));

				}
			});

			myVehicleServiceBrandListAdapter
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int aPosition, View aView,
								String aTag) {
							// The chosen brand text goes into the make field and the model field
							// is cleared, because a model picked earlier may not belong to the new
							// brand.
							myChooseBrandBSheet.onBackPressed();
							String aVehicleBrand = ((TextView) aView).getText()
									.toString();
							myAddVehicleMakeTXT.setText("");
							myAddVehicleMakeTXT.setText(aVehicleBrand);
							myAddVehicleModelTXT.setText("");
							myPrefs.setMaintenanceServiceProgress(true);
						}
					});

			myPickUpTimeRV
					.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
						@Override
						public void onComplete(RippleView rippleView) {
							pickupDateTimePicker();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Get vehicle details from the fragment arguments
	 */
	private void getBundle() {
		// Runs on every resume. The costs from the arguments are stored as a "part + labour" fee
		// string, so part "1200" and labour "300" give "1200 + 300". Only a new booking with an
		// unchanged vehicle copies the bundle's vehicle, model, price and cost ids into
		// preferences; a reschedule, a changed vehicle or missing arguments fall back to stored
		// values through setDefaultValues. Fees are shown only while GPS is on.
		try {
			Bundle aBundle = getArguments();
			if (aBundle != null) {
				setServReqVehicleId(aBundle
						.getString("MaintenanceVehicleId"));
				setServReqModelId(aBundle
						.getString("MaintenanceModelId"));
				setVehicleNo(aBundle.getString("MaintenanceVehicleNo"));
				setLabourCost(aBundle.getString("labour_cost"));
				setPartCost(aBundle.getString("part_cost"));
				setTotalCost(aBundle.getString("total_cost"));
				myPrefs.setMaintenanceServiceFee(getPartCost() + " + "
						+ getLabourCost());
				myPrefs.setMaintenanceServiceTotalFee(getTotalCost());
				setKms(aBundle.getString("kilometers"));
				setPriceId(aBundle.getString("price_id"));
				setServReqServiceId(aBundle
						.getString("service_id"));
				if (!myPrefs.isMaintenanceRescheduled()) {
					if (!myPrefs.isCarwashVehicleChanged()) {
						myPrefs.setPriceId(getPriceId());
						myPrefs.setMaintenanceVehicleId(getServReqVehicleId());
						myPrefs.setMaintenanceModelId(getServReqModelId());
						myPrefs.setMaintenanceVehicleNo(getVehicleNo());
						myPrefs.setMaintenanceLabourCost(getLabourCost());
						myPrefs.setMaintenancePartCost(getPartCost());
						myChooseVehicleTXT.setText(getVehicleNo());
					} else {
						setDefaultValues();
					}
				} else {
					setDefaultValues();
				}
			} else {
				setDefaultValues();
			}
			if (myGpsTracker.getGpsStatus()) {
				setValues();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultValues() {
		// setFeeDetailsLay(true) also calls setDefault, so for a new booking each resume on this
		// path puts the displayed pickup back to now plus two hours and five minutes.
		setFeeDetailsLay(true);
		setServReqServiceId(myPrefs.getMaintenanceServiceId());
		setServReqVehicleId(myPrefs.getMaintenanceVehicleId());
		setServReqModelId(myPrefs.getMaintenanceModelId());
		setVehicleNo(myPrefs.getMaintenanceVehicleNo());
		myChooseVehicleTXT.setText(myPrefs.getMaintenanceVehicleNo());
	}

	private void setValues() {
		// Shows the stored "part + labour" fee after the rupee label, and the total, or 0 when no
		// total is stored. It then records a viewed product whose price is that total and quantity
		// 1; storeProductLocal also saves the product to preferences.
		myVisitFeeLAY.setVisibility(View.VISIBLE);
		myVisitFeeTXT.setText(myContext.getResources().getString(
				R.string.label_rupee)
				+ myPrefs.getMaintenanceServiceFee());
		if (myPrefs.getMaintenanceServiceTotalFee().length() > 0) {
			myTotalFeeTXT.setText(myContext.getResources().getString(
					R.string.label_rupee)
					+ myPrefs.getMaintenanceServiceTotalFee());
		} else {
			myTotalFeeTXT.setText(myContext.getResources().getString(
					R.string.label_rupee)
					+ "0");
		}
		PKUHelper.viewedProductBO(storeProductLocal("Vehicle Maintenance",
				myPrefs.getMaintenanceServiceId(),
				myPrefs.getMaintenanceServiceName(), myPrefs.getMaintenanceId(),
				myPrefs.getMaintenanceServiceName(), "http://www.carcare.example/wp-content/uploads/2014/08/maintenance.png", "", 1,
				myPrefs.getMaintenanceServiceTotalFee(), ""));
	}

	private void sendVisitFee() {
		// Fetches the visit fee only when online and after a spot has been plotted; offline it
		// shows a two-button alert, and both of its buttons only close the dialog.
		try {
			if (PKUHelper.checkInternet(myContext)) {
				if (getMyLatitude().length() == 0) {
					PKUHelper
							.showAlertDialog(
									"Your location is unavailabe. Move the map to try again.",
									myContext);
				} else {
					myGetVisitFeeTask = new GetVisitFeeTask();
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

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// checkPermissionGranted runs before getBundle; when all permissions are held, it calls
		// setViews and SetUpMap again, so map setup is scheduled on each resume as well as from
		// onCreateView.
		super.onResume();
		checkPermissionGranted();
		getBundle();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/*
	 * Handle backpress action in this module
	 */
	private void onBackPressed() {
		myContext.onBackPressed();
	}

	/*
	 * This function remove the map fragment from the fragment manager
	 * 
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Looks in the activity's platform fragment manager for a fragment under the map id
			// and removes it when found, so a later inflation of this layout does not meet a
			// leftover fragment with the same id.
			MapFragment aMapFragment = ((MapFragment) getActivity()
					.getFragmentManager()
					.findFragmentById(
							R.id.screen_fragment_maintenance_request_result_MAP));
			if (aMapFragment != null) {
				getActivity().getFragmentManager().beginTransaction()
						.remove(aMapFragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Get the latitude and longitude from the address
	 */
	private void getLatLonFromAddress(String aAddress) {
		// Forward-geocodes the chosen suggestion and takes the first match; an empty match list
		// throws on get(0), the exception is caught, and the map stays where it was. The
		// suggestion text then overwrites the reverse-geocoded address that plotLocation wrote
		// into both text fields.
		try {
			Geocoder aGeoCoder = new Geocoder(myContext, Locale.getDefault());
			Address address = aGeoCoder.getFromLocationName(aAddress, 1).get(0);
			double aLongitude = address.getLongitude();
			double aLatitude = address.getLatitude();
			myGoogleMap.clear();
			plotLocation(aLatitude, aLongitude);
			myGpsAutoTXT.setText(aAddress);
			myAddressLayTXT.setText(aAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void backPress() {
		// With GPS off or a maintenance service in progress, back leaves at once; otherwise the
		// discard confirmation appears.
		if (!myGpsTracker.getGpsStatus()) {
			myFragmentManager.backPress();
		} else if (myPrefs.isMaintenanceProgress()) {
			myFragmentManager.backPress();
		} else {
			showDiscardPopupAlert(myContext, "Discard Booking?", getResources()
					.getString(R.string.breakdown_send_request_discard));
		}
	}

	/*
	 * GET THE PICK UP DATE
	 */
	public String getPickUpDate() {
		// Converts the displayed pickup text into the "yyyy-MM-dd HH:mm:ss" form sent to the
		// server.
		return PKUHelper.convertIntoDateFormat(myPickUpTimeTXT.getText()
				.toString(), "yyyy-MM-dd HH:mm:ss", " hh:mm a, EEE, dd MMM yyyy");
	}

	/*
	 * GET THE RESCHEDULED PICK UP DATE
	 */
	public String getReschedulePickUpDate() {
		// Returns the stored display-format string written by setDefault or by the picker
		// listener, which carries the leading space that setFromTime expects.
		return myPrefs.getMaintenancePickupTime();
	}

	/*
	 * This is Listener set to the button in android Slider Date Time Picker
	 */
	private SlideDateTimeListener myListener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date aDate) {
			SimpleDateFormat format = new SimpleDateFormat(
					" hh:mm a, EEE, dd MMM yyyy");
			String aDateStr = format.format(aDate);
			myPickUpTimeTXT.setText(aDateStr);
			myPrefs.setMaintenancePickupTime(aDateStr);
			setFromTime(aDateStr);
		}

		@Override
		public void onDateTimeCancel() {
			// ignore
		}

	};

	/**
	 * Builds the product record and saves it through putBOMaintenanceProductInfo; if a setter
	 * throws, the record is returned with only the fields set before the failure. The product id
	 * parameter is a String despite its name.
	 */
	private PKUBOProduct storeProductLocal(String aCategoryStr,
			String aCategoryIdStr, String aProductNameStr,
			String aProductIdDouble, String aBrandNameStr,
			String aProductImageUrlStr, String aProductUrlStr, int aQuantityInt,
			String aPrice, String aSkuStr) {
		/*
		 * Creating a PKUBOProduct and setting all the information to
		 * corresponding fields
		 */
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
			myPrefs.putBOMaintenanceProductInfo(aPkuBoProduct);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aPkuBoProduct;
	}

	/**
	 * Validate the request before send the request to server
	 */
	private boolean validateRequest() {
		// Checks run in a fixed order and only the first failing one shows a message, so a missing
		// vehicle is reported only after connectivity and location pass. The pickup-time failure
		// uses this fragment's own alert, whose OK reopens the picker, and a total of "***", left
		// by a failed fee or kilometer lookup, blocks submission.
		boolean aStatus = false;
		if (!PKUUtil.CheckInternet(myContext)) {
			PKUHelper.showAlertDialog(
					"Please check your Internet connection", myContext);
		} else if (getMyLatitude().length() == 0) {
			PKUHelper
					.showAlertDialog(
							"Your location is unavailabe. Move the map to try again.",
							myContext);
		} else if (myCurrentMapAddressStr.length() == 0) {
			PKUHelper
					.showAlertDialog(
							"Your location is unavailabe. Move the map to try again.",
							myContext);
		} else if (getServReqVehicleId().length() == 0) {
			PKUHelper.showAlertDialog("Please select a vehicle and try again",
					myContext);
		} else if (!checkFromTime(getFromTime())) {
			showAlertDialog(
					"Pickup time must be alteast two hours away from now",
					myContext);
		} else if (myTotalFeeTXT.getText().toString().trim().equals("***")) {
			PKUHelper.showAlertDialog("Costs are not available", myContext);
		} else {
			aStatus = true;
		}
		return aStatus;
	}

	/**
	 * Get alert id
	 */
	private int getAlertID() {
		// Container that PKUHelper.showAlert places its failure banner into.
		return R.id.screen_fragment_maintenance_request_LAY_alert;
	}

	private void selectVehicle() {
		// The local vehicle table is used when it has rows; only an empty table triggers a server
		// fetch, and offline that case does nothing visible.
		try {
			if (getVehicleList().size() > 0) {
				showChooseVehicleSheet();
			} else {
				if (PKUHelper.checkInternet(myContext)) {
					myUserVehicleDetailAsync = new getUserVehicleDetailAsync();
					myUserVehicleDetailAsync.execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectKMs() {
		// Starts the kilometer lookup; it is called after a different vehicle is chosen and after
		// the map spot changes through a drag or a suggestion.
		try {
			if (PKUHelper.checkInternet(myContext)) {
				myGetKmsDetailsAsync = new GetKMsAsynTask();
				myGetKmsDetailsAsync.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showEmptyVehicleSheet() {
		// Bottom-anchored dialog with a transparent background; the gravity is set on the window
		// attributes before show and applied with setAttributes after show. Tapping add clears the
		// stored brand and model names and the brand id, so the add form starts blank.
		try {
			myEmptyBottomSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
			Window aWindow = myEmptyBottomSheet.getWindow();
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

	// add or choose vehicle listener
	private void showChooseVehicleSheet() {
		// Rebuilds the adapter from the database each time, so vehicles added since the last
		// opening appear. On a pick, the label is built as make, model name from preferences, then
		// number and year, for example "M - X ( AB12,Y )". Kilometer options are fetched again
		// only when the picked id differs from the stored maintenance vehicle id, which then also
		// marks the vehicle as changed.
		try {
			myChooseVehicleBSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myChooseVehicleBSheet.getWindow();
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
			aAddImg.setImageDrawable(PKUHelper.changeIconColor(myContext,
					R.color.dark_grey, R.drawable.icon_add));
			myPkuVehicleListAdapter = new PKUBottomSheetVehicleListAdapter(
					myContext, getVehicleList());
			myVehicleLV.setAdapter(myPkuVehicleListAdapter);
			myPkuVehicleListAdapter.setOnItemClickListener(new OnClickListener() {

				@Override
				public void onItemClick(int aPosition, View aView,
										String aVehicleId, String aMakeName, String aYear) {
					myChooseVehicleBSheet.onBackPressed();
					String aVehicleNumber = ((TextView) aView).getText()
							.toString();
					myChooseVehicleTXT.setText("");
					myChooseVehicleTXT.setText(aMakeName + " - "
							+ myPrefs.getModelName() + " ( " + aVehicleNumber
							+ "," + aYear + " )");
					myPrefs.setMaintenanceVehicleNo(myChooseVehicleTXT.getText()
							.toString());
					setServReqModelId(myPrefs.getModelId());
					setServReqVehicleId(aVehicleId);
					if (!myPrefs.getMaintenanceVehicleId().equals(aVehicleId)) {
						myPrefs.putCarwashVehicleChanged(true);
						myPrefs.setMaintenanceVehicleId(aVehicleId);
						myPrefs.setMaintenanceModelId(myPrefs.getModelId());
						selectKMs();
					}
				}
			});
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
			aChooseVehicleAddRV
					.setOnRippleCompleteListener(aChooseVehicleAddListener);
			myChooseVehicleBSheet.setCanceledOnTouchOutside(true);
			myChooseVehicleBSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myChooseVehicleBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateVehicleList() {
		// After a vehicle is added from the empty-list sheet, that sheet is replaced by the choose
		// sheet, which builds its own adapter; the field adapter is then refreshed from the
		// database.
		try {
			if (myEmptyBottomSheet != null && myEmptyBottomSheet.isShowing()) {
				myEmptyBottomSheet.dismiss();
				showChooseVehicleSheet();
			}
			myPkuVehicleListAdapter.updateVehicleList(getVehicleList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The add form sheet. The outside area closes this sheet and both sheets it may sit on,
	 * clearing the bottom-sheet brand id; the model button needs that id to be non-empty. Add
	 * validates the form, fills myVehicleInfo through getVehicleDetails before starting
	 * VehicleDetailAsync, and only then goes online.
	 */
	private void showAddVehicleSheet() {
		try {
			myAddVehicleBottomSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myAddVehicleBottomSheet.getWindow();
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
					if (validationAddVehicles()) {
						myPrefs.putBottomSheetBrandId("");
						getVehicleDetails();
						if (PKUHelper.CheckInternet(myContext)) {
							myVehicleDetailAsync = new VehicleDetailAsync();
							myVehicleDetailAsync.execute();
						} else {
							PKUHelper
									.showAlertDialog(
											"Please check your Internet connection",
											myContext);
						}
					}

				}
			};

			aAddVehicleBackRV
					.setOnRippleCompleteListener(aAddVehicleBackListener);
			aVehicleMakeRV.setOnRippleCompleteListener(aVehicleMakeListener);
			aVehicleModelRV.setOnRippleCompleteListener(aVehicleModelListener);
			aVehicleYearRV.setOnRippleCompleteListener(aVehicleYearListener);
			aAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
			myAddVehicleBottomSheet.setCanceledOnTouchOutside(true);
			myAddVehicleBottomSheet.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			myAddVehicleBottomSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the brand adapter built at start-up, attached only when the database returns brands, so
	 * an empty brand table shows an empty list. The outside area closes this sheet and every sheet
	 * beneath it, clearing the brand id.
	 */
	private void showChooseBrandSheet() {
		try {
			myChooseBrandBSheet = new Dialog(myContext,
					R.style.MyBottomSheetTheme);
			Window aWindow = myChooseBrandBSheet.getWindow();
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
			/*
			 * set vehicle service brand adapter if size is greater then 0
			 */
			if (getVehicleServiceBrandList() != null
					&& getVehicleServiceBrandList().size() > 0) {
				myVehicleLV.setAdapter(myVehicleServiceBrandListAdapter);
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
			aChooseVehicleBackRV
					.setOnRippleCompleteListener(aChooseVehicleBackListener);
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
	 * The model list depends on the brand id currently stored in preferences, so a new adapter is
	 * built each time the list has rows. When it has none, the click listener goes onto whichever
	 * adapter the field already holds, and that adapter is not attached to this list.
	 */
	private void showChooseModelSheet() {
		try {
			myChooseModelBSheet = new Dialog(myContext, R.style.MyBottomSheetTheme);
			Window aWindow = myChooseModelBSheet.getWindow();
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
			/*
			 * set vehicle service model adapter if size is greater then 0
			 */
			if (getVehicleServiceModelList() != null
					&& getVehicleServiceModelList().size() > 0) {
				myVehicleServiceModelListAdapter = new PKUBottomSheetVehicleServiceModeListAdapter(
						myContext, getVehicleServiceModelList(), "MODEL");
				myVehicleLV.setAdapter(myVehicleServiceModelListAdapter);
			}
			myVehicleServiceModelListAdapter
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int aPosition, View aView,
												String aTag) {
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
					new ColorDrawable(android.graphics.Color.TRANSPARENT)
			);
			myChooseModelBSheet.show();
			aWindow.setAttributes(aWlp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getVehicleDetails() {
		// Fills the shared myVehicleInfo that VehicleDetailAsync sends; the model and brand ids
		// come from preferences rather than from the text fields, the number is trimmed, and the
		// user id is read from the database.
		try {
			myVehicleInfo.setVehicleNumber(myAddVehicleNumberEDT.getText()
					.toString().trim());
			myVehicleInfo.setVehicleUserId(getUserID());
			myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
			myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
			myVehicleInfo.setVehicleYear(getTextViewValue(myAddVehicleYearTXT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Set the visibility of the fee details layout if needed
	 */
	public void setFeeDetailsLay(boolean aStatus) {
		try {
			if (aStatus) {
				myLinearLayout.setVisibility(View.VISIBLE);
				myProceedBTN.setVisibility(View.VISIBLE);
				setDefault();
			} else {
				myLinearLayout.setVisibility(View.GONE);
				myProceedBTN.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<VehicleServiceModels> getVehicleServiceBrandList() {
		return myDBHelper.getVehicleServiceModelDetails();
	}

	private ArrayList<VehicleServiceModels> getVehicleServiceModelList() {
		return myDBHelper.getServiceModel(myPrefs.getBrandId());
	}

	/**
	 * Year dialog limited to 1990 through the current year and starting at the current year; the
	 * month picker is set up but hidden. yearPicker is assigned after build but before show, so
	 * the positive callback reads the picker inside this dialog.
	 */
	private void showExpiryDateDialog() {
		try {
			final MaterialDialog dialog = new MaterialDialog.Builder(myContext)
					.customView(R.layout.layout_year_picker, true)
					.positiveText("Ok").title("Select Year")
					.titleGravity(GravityEnum.CENTER).negativeText("Cancel")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
							yearPicker.getValue();
							myAddVehicleYearTXT.setText(""
									+ yearPicker.getValue());
						}
					}).build();

			yearPicker = ((NumberPicker) dialog.getCustomView().findViewById(
					R.id.picker_year));
			NumberPicker monthPicker = ((NumberPicker) dialog.getCustomView()
					.findViewById(R.id.picker_month));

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
	 * Checks number, brand, model and year in that order and shows only the first missing one; the
	 * number is compared untrimmed, while the other fields are trimmed by getTextViewValue.
	 */
	public boolean validationAddVehicles() {
		boolean aStatus = false;
		if (myAddVehicleNumberEDT.getText().toString().equals("")) {
			PKUHelper.showAlertDialog("Please enter vehicle number", myContext);
		} else if (getTextViewValue(myAddVehicleMakeTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select a brand", myContext);
		} else if (getTextViewValue(myAddVehicleModelTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select a model", myContext);
		} else if (getTextViewValue(myAddVehicleYearTXT).equals("")) {
			PKUHelper.showAlertDialog("Please select year", myContext);
		} else {
			aStatus = true;
		}
		return aStatus;
	}

	private String getTextViewValue(TextView aTextView) {
		String aValue = String.valueOf(aTextView.getText().toString().trim());
		return aValue;
	}

	private ArrayList<AddVehicleInfo> getVehicleList() {
		// Reads the database on every call, so the result reflects any vehicles stored by the
		// background tasks.
		return myDBHelper.getVehicleInfo();
	}

	/*
	 * This is used for initialize the map
	 */
	private void SetUpMap() {
		try {
			// Waits one second on a Handler created on the calling thread before starting the
			// permission request that leads to map setup.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkGpsStatus();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Request the needed permissions; the map is set up once they are granted
	 */
	private void checkGpsStatus() {
		try {
			// Only asks for permissions; the map is built in permissionGranted once the
			// PermissionResult callback reports success.
			askPermission();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void googleMapInitialize() {
		// On map ready: a reschedule or a car-change service returns to the coordinates saved by
		// an earlier plotLocation, and otherwise the GPS position is used. The progress dialog
		// from setViews is dismissed here, and the address fields are filled from whatever the
		// plot produced.
		try {
			setListeners();
			Log.e("Google Map", "Initializing");

			myMapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					myGoogleMap = googleMap;
					if (myDialog != null)
						myDialog.dismiss();
					myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
					if (myGoogleMap != null) {
						myGoogleMap.clear();
						if (myPrefs.isMaintenanceRescheduled()) {
							plotLocation(Double
									.parseDouble(myPrefs
											.getMaintenanceUserCurrentLat()),
									Double.parseDouble(myPrefs
											.getMaintenanceUserCurrentLon()));
						} else if (myPrefs.isMaintenanceCarChangeService()) {
							plotLocation(Double
									.parseDouble(myPrefs
											.getMaintenanceUserCurrentLat()),
									Double.parseDouble(myPrefs
											.getMaintenanceUserCurrentLon()));
						} else {
							plotLocation(getFromLatitude(), getFromLongitude());
						}
						setGoogleMapSettings();
						myGpsAutoTXT.setText(myCurrentMapAddressStr);
						myAddressLayTXT.setText(myCurrentMapAddressStr);
					}
					if (myGoogleMap == null) {
						PKUHelper.showAlert(myContext,
								"Sorry! unable to create map",
								PKUCommonValues.ALERT_FAILURE, getAlertID());
					}
				}
			});
		} catch (Exception aError) {
			Log.e("Map", aError.getMessage().toString());
			aError.printStackTrace();
		}
	}

	private void setGoogleMapSettings() {
		// Enabling the my-location layer needs a granted location permission, and the
		// SecurityException it otherwise throws is caught. Zoom controls and the my-location
		// button are hidden, so position changes come from dragging, suggestions or the GPS image
		// button.
		try {
			myGoogleMap.setMyLocationEnabled(true);
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			myGoogleMap.getUiSettings().setCompassEnabled(true);
			myGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
			myGoogleMap.getUiSettings().setAllGesturesEnabled(true);
			myGoogleMap.setTrafficEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Halves the screen x of the far-right corner and the screen y of the near-left corner, giving
	 * the middle of the visible map: a 1080 by 1920 map gives screen point (540, 960), which is
	 * then converted back to a LatLng. It returns null when the map is not ready.
	 */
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

	/*
	 * Move the camera to the given latitude and longitude and resolve its address
	 */
	private void plotLocation(double aLatitude, double aLongitude) {
		// A coordinate of exactly 0 on either axis, such as an unset location, is ignored.
		// Otherwise the camera moves to zoom 18, the spot is reverse-geocoded, and the coordinates
		// go into the fields and into preferences, where onMapReady later reads them for
		// reschedules and car-change services.
		if (aLatitude != 0 && aLongitude != 0) {
			try {
				try {
					myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(aLatitude, aLongitude), 18));
					myCurrentMapAddressStr = getAddress(new LatLng(aLatitude,
							aLongitude));
					setMyLatitude(aLatitude + "");
					setMyLongitude(aLongitude + "");
					myPrefs.setMaintenanceUserCurrentLat(aLatitude + "");
					myPrefs.setMaintenanceUserCurrentLon(aLongitude + "");
					Log.e("Address Mapping", myCurrentMapAddressStr);
					myGpsAutoTXT.setText(myCurrentMapAddressStr);
					myAddressLayTXT.setText(myCurrentMapAddressStr);
					// Detaching the adapter and disabling the field stop the address text just set
					// from starting a suggestion search; the search icon listener turns both back
					// on.
					myGpsAutoTXT.setAdapter(null);
					myGpsAutoTXT.setEnabled(false);
					myGpsTouchDialog.dismiss();
					// Consumes the one-shot flag so a user-initiated move fetches kilometer
					// options once.
					if (myLocationButtonBoolean) {
						selectKMs();
						myLocationButtonBoolean = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					myGpsTouchDialog.dismiss();
				}
			} finally {

			}
		}
	}

	private String getAddress(LatLng latLng) {
		String aAddress;

		try {
			String aCity = "";
			String aState = "";
			String aCountry = "";
			List<Address> addresses = null;
			Geocoder geocoder;
			geocoder = new Geocoder(getActivity(), Locale.getDefault());
			try {
				addresses = geocoder.getFromLocation(latLng.latitude,
						latLng.longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			aCity = addresses.get(0).getLocality();
			myPrefs.setMaintenanceCityName(aCity);
			aAddress = addresses.get(0).getAddressLine(0);
			aState = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(1), addresses.get(0).getAddressLine(2));
			aCountry = addresses.get(0).getCountryName();
			Log.e(TAG + ":ADDRESS -->", ": City:" + aCity + ": State:" + aState
					+ ": Country:" + aCountry);
			aAddress = PKUHelper.joinAddressLines(addresses.get(0).getAddressLine(0), aState);
		} catch (Exception e) {
			aAddress = "";
			e.printStackTrace();
		}

		return aAddress;
	}

	private double getFromLatitude() {
		// Read at call time from GpsTracker, so the value is whatever that tracker has when
		// onMapReady runs.
		return myGpsTracker.getLatitude();
	}

	private double getFromLongitude() {
		return myGpsTracker.getLongitude();
	}

	public String getMyLatitude() {
		return myLatitude;
	}

	public void setMyLatitude(String aLatitude) {
		this.myLatitude = aLatitude;
	}

	public String getMyLongitude() {
		return myLongitude;
	}

	public void setMyLongitude(String aLongitude) {
		this.myLongitude = aLongitude;
	}

	public String getServiceId() {
		return SrviceId;
	}

	public void setServiceId(String rviceId) {
		SrviceId = rviceId;
	}

	public String getVehicleNo() {
		return VehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		VehicleNo = vehicleNo;
	}

	public String getEngineType() {
		return EngineType;
	}

	public void setEngineType(String engineType) {
		EngineType = engineType;
	}

	public String getToTime() {
		return ToTime;
	}

	public void setToTime(String toTime) {
		ToTime = toTime;
	}

	public String getFromTime() {
		return FromTime;
	}

	public void setFromTime(String fromTime) {
		// Converts the display pattern " hh:mm a, EEE, dd MMM yyyy" (with its leading space) into
		// the server pattern "yyyy-MM-dd HH:mm:ss", where HH runs 0-23. If the conversion throws,
		// FromTime becomes "" and checkFromTime then rejects it.
		String aTime = "";
		try {
			aTime = PKUHelper.convertIntoDateFormat(fromTime,
					"yyyy-MM-dd HH:mm:ss", " hh:mm a, EEE, dd MMM yyyy");
		} catch (Exception e) {
			e.printStackTrace();
		}
		FromTime = aTime;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		String str = (String) adapterView.getItemAtPosition(position);
		myLocationButtonBoolean = true;
		getLatLonFromAddress(str);
	}

	/**
	 * Dropdown adapter whose items are replaced by its Filter; getCount treats a null list as
	 * empty, and the widget asks for items only while getCount is above zero.
	 */
	class GooglePlacesAutocompleteAdapter extends ArrayAdapter
			implements Filterable {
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
						if (aList != null) {
							filterResults.values = aList;
							filterResults.count = aList.size();
						}
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// A zero count invalidates the data set so the dropdown closes instead of
					// showing old suggestions.
					resultList = results != null ? (ArrayList) results.values : null;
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

	public void showAlertDialogTwoButton(final FragmentActivity aContext,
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
						})
				.setNegativeButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showDiscardPopupAlert(final FragmentActivity aContext,
			String aTitle, String aMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage)
				.setTitle(aTitle)
				.setCancelable(false)
				.setPositiveButton("Skip",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("Discard",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								myPrefs.putCarwashVehicleChanged(false);
								myFragmentManager.backPress();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends myVehicleInfo and, on code "1", stores the returned vehicle in the database while
	 * still on the background thread. Afterwards it closes the add sheet, refreshes the vehicle
	 * sheets and shows the server's message; any other code, or an exception that leaves the
	 * result null, shows the generic time-out message instead.
	 */
	private class VehicleDetailAsync extends
			AsyncTask<Void, Void, Void> {
		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;
		private ProgressLoading myDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myDialog = new ProgressLoading(myContext);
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
			if (myReturnValues != null
					&& myReturnValues.getResponseCode().equals("1")) {
				if (myAddVehicleBottomSheet.isShowing()) {
					myAddVehicleBottomSheet.onBackPressed();
				}
				updateVehicleList();
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
			} else {
				PKUHelper
						.showAlertDialog(
								"It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again",
								myContext);
			}
		}
	}

	public String getTotalCost() {
		return TotalCost;
	}

	public void setTotalCost(String totalCost) {
		TotalCost = totalCost;
	}

	public String getLabourCost() {
		return LabourCost;
	}

	public void setLabourCost(String labourCost) {
		LabourCost = labourCost;
	}

	public String getPartCost() {
		return PartCost;
	}

	public void setPartCost(String partCost) {
		PartCost = partCost;
	}

	public String getKms() {
		return Kms;
	}

	public void setKms(String kms) {
		Kms = kms;
	}

	public String getPriceId() {
		return PriceId;
	}

	public void setPriceId(String priceId) {
		PriceId = priceId;
	}

	/**
	 * Cancelling the progress dialog cancels the task, and a cancelled AsyncTask skips
	 * onPostExecute. The service and price ids come from preferences, and the reschedule variant
	 * also passes the stored request id.
	 */
	private class SendMaintenanceRequestTask extends
			AsyncTask<Void, Void, Void> {
		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;
		private ProgressLoading myDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mySendMaintenanceRequestTask.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (myPrefs.isMaintenanceRescheduled()) {
					myReturnValues = myWebservice
							.sendMaintenanceRescheduleRequest(getUserID(),
									getMyLatitude(), getMyLongitude(),
									getServReqVehicleId(),
									myPrefs.getServiceId(),
									myPrefs.getPriceId(),
									myCurrentMapAddressStr,
									myPrefs.getMaintenanceCityName(),
									getPickUpDate(),
									myPrefs.getMaintenanceRequestId());
				} else {
					myReturnValues = myWebservice.sendMaintenanceRequest(
							getUserID(), getMyLatitude(), getMyLongitude(),
							getServReqVehicleId(), myPrefs.getServiceId(),
							myPrefs.getPriceId(), myCurrentMapAddressStr,
							myPrefs.getMaintenanceCityName(), getPickUpDate());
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
			try {
				// A null result from a failed call throws here and is caught, so a network failure
				// shows no message.
				if (myReturnValues.getResponseCode().equals("1")) {
					if (!myPrefs.isMaintenanceRescheduled()) {
						// Converts the server time from "yyyy-MM-dd kk:mm:ss" into "dd MMM, hh.mm
						// a", so a time of 14:30:00 becomes 02.30 PM after the day and month. A
						// reschedule keeps its stored request time and id.
						myPrefs.setMaintenanceRequestTime(PKUHelper
								.convertIntoDateFormat(myReturnValues
										.getMaintenanceRequestTime(),
										"dd MMM, hh.mm a",
										"yyyy-MM-dd kk:mm:ss"));
						myPrefs.setMaintenanceRequestId(myReturnValues
								.getMaintenanceRequestId());
					}
					// Resets the discount, promo, wallet, payment and accepting-type preferences
					// so this request starts without values from an earlier one, and stores the
					// address and vehicle that the status screen and a later reschedule read.
					myPrefs.putMaintenanceClearBoolean(true);
					myPrefs.putCarwashVehicleChanged(false);
					myPrefs.setVMSPaymentReceivedBoolean(false);
					myPrefs.setMaintenanceDiscount("");
					myPrefs.setMaintenancePromoCode("");
					myPrefs.setMaintanceWalletAmt("");
					myPrefs.setMaintancePromoStatus(false);
					myPrefs.setMaintenanceAcceptingType("");
					myPrefs.setMaintenanceRequestAddress(getCurrentMapAddressStr());
					myPrefs.setMaintenanceCurrentVehicleDetails(myPrefs
							.getChosenUserVehicleInfo());
					// The status screen opens only when a request id is stored; the cart is then
					// created with the total fee as both amounts, and the product is added to it.
					if (myPrefs.getMaintenanceRequestId().length() > 0) {
						myFragmentManager.updateContent(
								new PKUMaintenanceStatusFragment(),
								PKUMaintenanceStatusFragment.TAG, null);
					}
					PKUBranoZaSingletonCart.getInstance().createCartBO(
							myPrefs.getMaintenanceServiceTotalFee(),
							myPrefs.getMaintenanceServiceTotalFee());
					PKUHelper.addProductToCartBO(storeProductLocal(
							"Vehicle Maintenance", myPrefs.getMaintenanceServiceId(),
							myPrefs.getMaintenanceServiceName(),
							myPrefs.getMaintenanceId(), myPrefs.getMaintenanceServiceName(),
							"http://www.carcare.example/wp-content/uploads/2014/08/maintenance.png", "", 1,
							myPrefs.getMaintenanceServiceTotalFee(), ""),
							PKUBranoZaSingletonCart.getInstance().getCartBO(),
							myPrefs.isMaintenanceRescheduled()
					);
				} else {
					PKUHelper.showAlertDialog(
							myReturnValues.getResponseMessage(), myContext);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getUserID() {
		// Read from the database, while the choose-vehicle listener reads the user id from
		// preferences.
		return myDBHelper.getUserId();
	}

	private String getCurrentMapAddressStr() {
		return myCurrentMapAddressStr;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 199 with RESULT_OK restarts the permission and map flow; every other
		// result is ignored.
		switch (requestCode) {
		case 199:
			switch (resultCode) {
			case Activity.RESULT_OK:
				checkGpsStatus();
				break;
			}
			break;
		}
	}

	/*
	 * Check that the selected time is at least two hours from now
	 */
	public boolean checkFromTime(String aFromTime) {
		boolean aStatus = false;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, 2);
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd kk:mm:ss");
		try {
			Date aCurrentDate = calendar.getTime();
			Date aFromDate = aSimpleDateFormat.parse(aFromTime);
			if (aFromDate.after(aCurrentDate)) {
				aStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aStatus;
	}

	public boolean isCurrentDate(String aFromTime) {
		// True when the parsed time falls on today by DateUtils.isToday; a parse failure returns
		// false.
		boolean aStatus = false;
		try {
			SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd kk:mm:ss");
			Date aFromDate = aSimpleDateFormat.parse(aFromTime);
			if (DateUtils.isToday(aFromDate.getTime())) {
				aStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aStatus;
	}

	/*
	 * Show Alert Dialog
	 */
	public void showAlertDialog(String aMessage, final FragmentActivity aContext) {
		// Differs from PKUHelper.showAlertDialog: OK reopens the pickup picker so the user can
		// correct the time at once.
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		builder.setMessage(aMessage)
				.setTitle(PKUHelper.getAppName(aContext))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						pickupDateTimePicker();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Requests pricing for the stored city, Kms, model id, plotted coordinates and engine type. On
	 * code "1", the displayed amounts come from this fragment's part, labour and total fields,
	 * which are also saved to preferences; any other code shows the server's message and sets both
	 * fee fields to "***", which validateRequest treats as costs not available.
	 */
	private class GetVisitFeeTask extends AsyncTask<Void, Void, Void> {
		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;
		private ProgressLoading myLoadingDialog;

		public GetVisitFeeTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myLoadingDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myLoadingDialog.show();
			myLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myGetVisitFeeTask.cancel(true);
				}
			});
			Log.e("KKK", getKms());
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice
						.getVmsPricingInfo(
								myPrefs.getMaintenanceCityName(),
								getKms(),
								myPrefs.getMaintenanceModelId(),
								getMyLatitude(),
								getMyLongitude(),
								"0",
								myPrefs.getEngineType());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			myLoadingDialog.dismiss();
			try {
				if (myReturnValues.getResponseCode().equals("1")) {
					myReturnValues.getMyVMSPricingInfoList();
					myVisitFeeTXT.setText(myContext.getResources().getString(
							R.string.label_rupee)
							+ getPartCost() + " + " + getResources().getString(R.string.label_rupee) + getLabourCost());
					myTotalFeeTXT.setText(getResources().getString(
							R.string.label_rupee)
							+ getTotalCost());
					myPrefs.setMaintenanceServiceFee(getPartCost() + " + " + getLabourCost());
					myPrefs.setMaintenanceServiceTotalFee(getTotalCost());
				} else if (myReturnValues.getResponseCode().equals("0")) {
					PKUHelper.showAlert(myContext,
							myReturnValues.getResponseMessage(),
							PKUCommonValues.ALERT_FAILURE, getAlertID());
					myVisitFeeTXT.setText("***");
					myTotalFeeTXT.setText("***");
				} else {
					PKUHelper.showAlert(myContext,
							myReturnValues.getResponseMessage(),
							PKUCommonValues.ALERT_FAILURE, getAlertID());
					myVisitFeeTXT.setText("***");
					myTotalFeeTXT.setText("***");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Kept so the loading dialog's cancel handler and onDestroy can cancel the running task.
	 */
	private GetVisitFeeTask myGetVisitFeeTask;

	@Override
	public void onDestroy() {
		// Running tasks are cancelled so that onPostExecute, which a cancelled AsyncTask skips,
		// does not touch the views of a destroyed fragment.
		super.onDestroy();
		if (myVehicleDetailAsync != null
				&& myVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
			myVehicleDetailAsync.cancel(true);
		}
		if (myGetVisitFeeTask != null
				&& myGetVisitFeeTask.getStatus() == AsyncTask.Status.RUNNING) {
			myGetVisitFeeTask.cancel(true);
		}
		if (mySendMaintenanceRequestTask != null
				&& mySendMaintenanceRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			mySendMaintenanceRequestTask.cancel(true);
		}
		if (myUserVehicleDetailAsync != null
				&& myUserVehicleDetailAsync.getStatus() == AsyncTask.Status.RUNNING) {
			myUserVehicleDetailAsync.cancel(true);
		}
	}

	private getUserVehicleDetailAsync myUserVehicleDetailAsync;
	private SendMaintenanceRequestTask mySendMaintenanceRequestTask;

	/**
	 * Downloads the user's vehicles and, on code "1", replaces the local vehicle table with them.
	 * Afterwards it reads the database whatever the result, showing the choose sheet when rows
	 * exist and the empty sheet otherwise.
	 */
	private class getUserVehicleDetailAsync extends
			AsyncTask<Void, Void, Void> {
		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;
		private ProgressLoading myDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				myReturnValues = myWebservice.getUserVehicleList(getUserID());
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

	/**
	 * Kilometer dialog that cannot be dismissed by back or outside taps. Tapping a row marks it
	 * and records its kilometers and index; with rows "10000" and "20000", tapping the second
	 * gives myKmsStr "20000" and myPosition 1. Cancel sets both fee fields to "***", which blocks
	 * submission.
	 */
	private void AlertForMaintenance(
			final ArrayList<PKUReturnValues.Maintenance> myKiloMetersList) {

		final Dialog aDlg = new Dialog(myContext);
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setContentView(R.layout.custom_dialog_for_maintenance);
		aDlg.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		final ListView aKMSLV = (ListView) aDlg
				.findViewById(R.id.custom_dialog_for_maintenance_Kms_LV);

		RippleView aCancelRV = (RippleView) aDlg
				.findViewById(R.id.custom_dialog_for_maintenance_cancel_RV);
		RippleView aProceedRV = (RippleView) aDlg
				.findViewById(R.id.custom_dialog_for_maintenance_proceed_RV);
		aDlg.setCancelable(false);
		if (!aDlg.isShowing()) {
			aDlg.show();
		}
		myMaintenanceAdapter = new PKUMaintenanceKilometerAdapter(myContext,
				myKiloMetersList);
		aKMSLV.setAdapter(myMaintenanceAdapter);
		aKMSLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				myMaintenanceAdapter.setItemChecked(position);
				String aKmsSTR = myKiloMetersList.get(position).getKMs();
				myKmsStr = aKmsSTR;
				myPosition = position;

			}
		});
		aKMSLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		aProceedRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
					@Override
					public void onComplete(RippleView rippleView) {
						// Kms is read at myPosition, which is 0 when nothing was tapped, but the
						// check on myKmsStr stops the flow until a row has been tapped. On
						// success, the car-change flag makes onMapReady use the stored coordinates
						// later. Three fragments are cleared for a reschedule and two otherwise
						// before the service-selection screen opens.
						myPrefs.putMaintenanceFetchKMS(false);
						setKms(myKiloMetersList.get(myPosition).getKMs());
						if (myKmsStr.isEmpty()) {
							PKUHelper.showAlertDialog("Please select KM’s run",
									myContext);
						} else {
							myPrefs.setMaintenanceKilometers(getKms());
							myPrefs.setMaintenanceBackPressBoolean(true);
							myPrefs.setMaintenanceCarChangeService(true);
							if (myPrefs.isMaintenanceRescheduled()){
								myFragmentManager.clearLastThreeFragment();
							} else {
								myFragmentManager.clearLastTwoFragment();
							}
							myFragmentManager.updateContent(new PKUSelectServiceFragment(), PKUSelectServiceFragment.TAG, getBundleDetailsMaintenance());
							aDlg.cancel();
							myKmsStr = "";
						}

					}
				});
		aCancelRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
					@Override
					public void onComplete(RippleView rippleView) {
						myVisitFeeTXT.setText("***");
						myTotalFeeTXT.setText("***");
						aDlg.cancel();
					}
				});
		if (!(getKms().equals(myPrefs.getMaintenanceKilometers()))) {
			if (myPrefs.isMaintenancServiceeProgress()) {
			}
		}

	}

	private Bundle getBundleDetailsMaintenance() {
		// Parses the chosen-vehicle JSON with Gson; the "vehicle_no" entry holds make and model
		// joined by a space, not a registration number.
		String aDetailStr = myPrefs.getChosenUserVehicleInfo();
		AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr,
				new TypeToken<AddVehicleInfo>() {
				}.getType());
		myPrefs.setShowServcieDetail(false);
		Bundle aBundle = new Bundle();
		aBundle.putString("vehicle_id",
				myPrefs.getMaintenanceVehicleId());
		aBundle.putString("service_id", getServReqServiceId());
		aBundle.putString("model_id",
				myPrefs.getMaintenanceModelId());
		aBundle.putString("vehicle_no",
				aVehicleInfo.getVehicleMake() + " "
						+ aVehicleInfo.getVehicleModel());
		aBundle.putString("kms",
				myPrefs.getMaintenanceKilometers());
		aBundle.putString(
				"city",
				myPrefs.getMaintenanceCityName());

		return aBundle;
	}

	@Override
	public void permissionGranted() {
		PKUHelper.showPermissionErrorLayout(
				myContext,
				myContext.getResources().getString(
						R.string.message_permission_denied),
				R.drawable.ic_permission, false);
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

	@Override
	public void permissionDenied() {
		try {
			if (myDialog != null) {
			myDialog.dismiss();
			}
			PKUHelper.showPermissionErrorLayout(
					myContext,
					myContext.getResources().getString(
							R.string.message_permission_denied),
					R.drawable.ic_permission, true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void permissionForeverDenied() {

	}

	public void askPermission() {
		// All six permissions are requested together, and the result comes back through this
		// fragment's PermissionResult methods.
		try {
			askCompactPermissions(new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkPermissionGranted() {
		// Returns early when any of the six permissions is missing or the check throws. Otherwise
		// it hides the permission error view, then runs setViews and SetUpMap.
		boolean isGranted = false;
		try {
			if (!isPermissionsGranted(myContext, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (isGranted) {
				PKUHelper.showPermissionErrorLayout(
						myContext,
						myContext.getResources().getString(
								R.string.message_permission_denied),
						R.drawable.ic_permission, false);
				setViews();
				SetUpMap();
			}
		}
		PKUHelper.showPermissionErrorLayout(
				myContext,
				myContext.getResources().getString(
						R.string.message_permission_denied),
				R.drawable.ic_permission, false);
		setViews();
		SetUpMap();
	}

	private GetKMsAsynTask myGetKmsDetailsAsync;

	/**
	 * Replaces the shared myDialog with its own progress dialog. The model id comes from the
	 * chosen-vehicle JSON in preferences, not from myServReqModelId. Code "1" with options opens
	 * the kilometer dialog; code "1" or "0" with an empty list shows the server's message and sets
	 * the fees to "***"; code "0" with options and any other code do nothing.
	 */
	private class GetKMsAsynTask extends AsyncTask<Void, Void, Void> {
		private PKUWebservice myWebservice;
		private PKUReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (myDialog != null) {
				myDialog.dismiss();
			}
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String aDetailStr = myPrefs.getChosenUserVehicleInfo();
				AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr,
						new TypeToken<AddVehicleInfo>() {
						}.getType());
				String aVehicleModelID = aVehicleInfo.getVehicleModelId();
				String aCityName = myPrefs.getMaintenanceCityName();
				myReturnValues = myWebservice.getKiloMeters(aCityName,
						aVehicleModelID, getMyLatitude(), getMyLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				if (myDialog != null) {
					myDialog.dismiss();
				}

				if (myReturnValues.getResponseCode().equals("1")) {
					if (myReturnValues.getMyKiloMetersList().size() > 0) {
						AlertForMaintenance(myReturnValues.getMyKiloMetersList());
					} else {
						PKUHelper.showAlertDialog(
								myReturnValues.getResponseMessage(), myContext);
						myVisitFeeTXT.setText("***");
						myTotalFeeTXT.setText("***");
					}
				} else if (myReturnValues.getResponseCode().equals("0")) {
					if (myReturnValues.getMyKiloMetersList().size() > 0) {
					} else {
						PKUHelper.showAlertDialog(
								myReturnValues.getResponseMessage(), myContext);
						myVisitFeeTXT.setText("***");
						myTotalFeeTXT.setText("***");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getServReqVehicleId() {
		// Empty means no vehicle is selected, which validateRequest rejects.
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
}
