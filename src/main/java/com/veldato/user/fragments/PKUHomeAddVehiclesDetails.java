/*
 * Shows a form for adding, updating or deleting one vehicle and sends the entered details to a web
 * service. onCreateView binds the widgets and clears the brand and model held in shared
 * preferences. When fragment arguments are present, it then fills the form from a JSON vehicle and
 * switches to edit mode. Brand and model are picked on separate list screens that write to those
 * same preferences, and onResume and onResumeFragment copy them back into the form. Each action
 * passes validation, is copied into myVehicleInfo and runs in vehicleDetailAsync, which stores a
 * successful result in the local database before the screen goes back.
 */
package com.veldato.user.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;
import com.veldato.user.utils.PKUHideSoftKeypad;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

public class PKUHomeAddVehiclesDetails extends PKUFragment implements
		PKUWebserviceValues, RippleView.OnRippleCompleteListener,PKUCommonValues,PKUConstantsDatabase{
	public static String TAG = PKUHomeAddVehiclesDetails.class.getSimpleName()
			.toString();
	private FragmentActivity myContext;
	private PKUFragmentManager myFragmentManager;
	private PKUDBHelper myDBHelper;
	private PKUPreference myPrefs;
	private TextView myVehicleMakeTXT, myVehicleYearTXT,myVehicleModelTXT;
	private RippleView myVehicleModelRV,myVehicleMakeRV, myCancelBTNRV, myVehicleYearRV,myAddVehicleRV,myUpdateRPLV,myDeleteRPLV;
	private vehicleDetailAsync myVehicleDetailAsync;
	private AddVehicleInfo myVehicleInfo;
	private TextView myTitleTXT;
	private EditText myVehicleNumberEDT;
	private RadioGroup myEngineTypeRG, myGearTypeRG;
	RippleView.OnRippleCompleteListener aVehicleMakeListener, aCancelBTNListener, aVehicleYearListener,aAddVehicleListener,aVehicleModelListener;
	NumberPicker yearPicker = null;
	/**
	 * Holds "1" for petrol or "2" for diesel once a radio button is checked; "-1" means nothing
	 * was chosen and makes validation fail. The gear field below uses "1" for automatic and "2"
	 * for manual in the same way.
	 */
	private String myChosenEngineType = "-1";
	private String myChosenGearType = "-1";
	/**
	 * Set from the "ids" argument in edit mode and sent as the vehicle id; delete uses it alone.
	 * It stays empty in add mode.
	 */
	String ID = "";
	String BackButton = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.screen_add_vehicle_details,
				container, false);
		PKUHideSoftKeypad.setupUI(aView
				.findViewById(R.id.screen_add_vehicle_detail_main_LAY),
				getActivity());

		// Order matters: widgets and myPrefs must exist before setSession and getBundle use them.
		// setSession runs before getBundle so the values loaded in edit mode are not wiped.
		// CreateListeners must come before SetListeners, which registers listener fields that
		// would otherwise still be null.
		ClassAndWidgetInitialise(aView);
		setSession();
        getBundle();
		CreateListeners();
		SetListeners();
		return aView;
	}

	// Clears any brand/model selection left over from a previous screen
	private void setSession() {
		myPrefs.putBrandId("");
		myPrefs.putBrandName("");
		myPrefs.putModelName("");
		myPrefs.setModelId("");
		myPrefs.setEngineType("");
	}

    /**
     * Any arguments at all select edit mode. "ids" gives the vehicle id, and "GSON_ARRAYLIST"
     * holds one AddVehicleInfo as JSON, which replaces the blank instance made during widget
     * setup.
     */
    private void getBundle() {
		Bundle aBundle = getArguments();
        if (aBundle != null) {
			setID(aBundle.getString("ids"));
			String aDetailStr = aBundle.getString("GSON_ARRAYLIST");
            myVehicleInfo = new Gson().fromJson(aDetailStr,new TypeToken<AddVehicleInfo>() {}.getType());
            loadValues(myVehicleInfo);
			setEditMode(true);
        }
        else {
			setEditMode(false);
		}

    }

    /**
     * Writes the ids and engine type into preferences so a later save reuses them, and shows the
     * text values. The brand name is not written, so onResume leaves the loaded make text alone
     * until a brand is picked.
     */
    private void loadValues(AddVehicleInfo aVehicleInfo){
        if (aVehicleInfo != null) {
            myPrefs.setModelId(aVehicleInfo.getVehicleModelId());
            myPrefs.putModelName(aVehicleInfo.getVehicleModel());
            myPrefs.putBrandId(aVehicleInfo.getVehicleBrandId());
            myPrefs.setEngineType(aVehicleInfo.getEngineType());
           
            myVehicleNumberEDT.setText(aVehicleInfo.getVehicleNumber());
            myVehicleMakeTXT.setText(aVehicleInfo.getVehicleMake());
            myVehicleModelTXT.setText(aVehicleInfo.getVehicleModel());
            myVehicleYearTXT.setText(aVehicleInfo.getVehicleYear());
        }
    }

	/**
	 * In edit mode, delete and update replace the add button and the title changes. In add mode,
	 * update is INVISIBLE rather than GONE, so it still takes up layout space.
	 */
	private void setEditMode(boolean aStatus){
        if(aStatus){
			myDeleteRPLV.setVisibility(View.VISIBLE);
			myUpdateRPLV.setVisibility(View.VISIBLE);
			myAddVehicleRV.setVisibility(View.GONE);
			myTitleTXT.setText(getResources().getText(R.string.update_vehicle_button_txt));
        }
        else{
			myDeleteRPLV.setVisibility(View.GONE);
			myUpdateRPLV.setVisibility(View.INVISIBLE);
			myAddVehicleRV.setVisibility(View.VISIBLE);
			myTitleTXT.setText(getResources().getText(R.string.add_vehicle_button_txt));
		}
	}

	/**
	 * Registers only the five listener fields; delete and update were registered in
	 * CreateListeners with this fragment as listener.
	 */
	private void SetListeners() {
		myVehicleMakeRV.setOnRippleCompleteListener(aVehicleMakeListener);
		myCancelBTNRV.setOnRippleCompleteListener(aCancelBTNListener);
		myAddVehicleRV.setOnRippleCompleteListener(aAddVehicleListener);
		myVehicleYearRV.setOnRippleCompleteListener(aVehicleYearListener);
		myVehicleModelRV.setOnRippleCompleteListener(aVehicleModelListener);
	}

	private void ClassAndWidgetInitialise(View aView) {
		myContext = getActivity();
		myFragmentManager = new PKUFragmentManager(myContext);
		myDBHelper = new PKUDBHelper(myContext);
		myPrefs = new PKUPreference(myContext);
		myVehicleInfo = new AddVehicleInfo();
		myVehicleMakeRV = (RippleView) aView
				.findViewById(R.id.screen_add_vehicle_details_vehicle_make_RV);
		myVehicleModelRV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_model_RV);
		myCancelBTNRV = (RippleView) aView
				.findViewById(R.id.screen_add_vehicle_details_cancel_RV);
		myVehicleYearRV = (RippleView) aView
				.findViewById(R.id.screen_add_vehicle_details_vehicle_year_RV);
		myVehicleMakeTXT = (TextView) aView
				.findViewById(R.id.screen_add_vehicle_details_vehicle_make_TXT);
		myVehicleModelTXT = (TextView) aView.findViewById(R.id.screen_add_vehicle_details_vehicle_model_TXT);
		myVehicleYearTXT = (TextView) aView
				.findViewById(R.id.screen_add_vehicle_details_vehicle_year_TXT);
		myVehicleNumberEDT = (EditText) aView
				.findViewById(R.id.screen_add_vehicle_details_vehicle_no_EDT);
		myAddVehicleRV = (RippleView) aView
				.findViewById(R.id.screen_add_vehicle_details_add_vehicle_RV);
		myDeleteRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_delete_vehicle_RV);
		myUpdateRPLV = (RippleView) aView.findViewById(R.id.screen_add_vehicle_details_update_RV);
		myTitleTXT = (TextView) aView.findViewById(R.id.screen_tap_to_register_toolbar_title);
		myEngineTypeRG = (RadioGroup) aView.findViewById(R.id.screen_add_vehicle_enginetype_RG);
		myGearTypeRG = (RadioGroup) aView.findViewById(R.id.screen_add_vehicle_geartype_RG);
	}

	private void CreateListeners() {

		aVehicleMakeListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				myFragmentManager.updateContent(new PKUVehicleMakeListFragment(),
						PKUVehicleMakeListFragment.TAG, null);
			}
		};
		
		aVehicleModelListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// An empty brand id means none has been picked since setSession cleared it, so the
				// model list opens only once a brand id is stored.
				if(myPrefs.getBrandId().equals("")){
					PKUHelper.showAlert(myContext, "Please select a brand", ALERT_FAILURE);
				}
				else{
					myFragmentManager.updateContent(new PKUVehicleModelListFragment(),
							PKUVehicleModelListFragment.TAG, null);
				}
				
			}
		};

		aCancelBTNListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Leaves the screen without sending or storing anything typed.
				myContext.onBackPressed();
			}
		};

		aVehicleYearListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				ShowExpiryDateDialog();
			}
		};


		aAddVehicleListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				getInfoFromServer("ADD_VEHICLE");
			}

		};

		// Delete and update share this fragment's onComplete, which tells them apart by view id.
		myDeleteRPLV.setOnRippleCompleteListener(this);
		myUpdateRPLV.setOnRippleCompleteListener(this);

		myEngineTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				// An id matching neither button, such as -1 when the group is cleared, leaves the
				// previous value in place rather than resetting it to "-1".
				if(checkId == R.id.screen_add_vehicle_petrol_RB)
					myChosenEngineType = "1";
				else if(checkId == R.id.screen_add_vehicle_diesel_RB)
					myChosenEngineType = "2";
			}
		});

		myGearTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				if(checkId == R.id.screen_add_vehicle_auto_RB)
					myChosenGearType = "1";
				else if(checkId == R.id.screen_add_vehicle_manual_RB)
					myChosenGearType = "2";
			}
		});

	}

	/**
	 * The status string selects the web call in vehicleDetailAsync: "ADD_VEHICLE",
	 * "UPDATE_VEHICLE" or "DELETE_VEHICLE". Delete passes the same validation, so every field must
	 * be filled even to delete. A failed check shows an alert and stops, and no task starts when
	 * CheckInternet returns false.
	 */
	public void getInfoFromServer(String aStatus) {
		if (validation()) {
			getVehicleDetails();
			if (PKUHelper.CheckInternet(myContext)) {
				myVehicleDetailAsync = new vehicleDetailAsync(aStatus);
				myVehicleDetailAsync.execute();
			}
		}
	}

	/**
	 * Brand and model ids come from preferences, set by loadValues or by the list screens, not
	 * from the visible text. The number and year are trimmed before they are stored.
	 */
	private void getVehicleDetails (){
		myVehicleInfo.setVehicleNumber(myVehicleNumberEDT.getText().toString().trim());
		myVehicleInfo.setVehicleId(getID());
		myVehicleInfo.setVehicleUserId(getUserId());
		myVehicleInfo.setVehicleModelId(myPrefs.getModelId());
		myVehicleInfo.setVehicleBrandId(myPrefs.getBrandId());
		myVehicleInfo.setVehicleYear(getTextViewValue(myVehicleYearTXT));
		myVehicleInfo.setEngineType(myChosenEngineType);
		myVehicleInfo.setGearType(myChosenGearType);
	}

	/**
	 * Each instance runs one request. The progress dialog opens on the main thread before the call
	 * and closes in onPostExecute. The background thread reads the fragment's myVehicleInfo and
	 * ID.
	 */
	private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {

		private ProgressLoading myDialog;
		private PKUReturnValues myReturnValues;
		private PKUWebservice myWebservice;
		private String myStatus;

		public vehicleDetailAsync(String aStatus) {
			myStatus = aStatus;
		}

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
				// Add and update send the whole myVehicleInfo, while delete sends only the id.
				switch (myStatus) {
					case "ADD_VEHICLE":
						myReturnValues = myWebservice
								.sendVehicleDetails(myVehicleInfo);
						break;
					case "UPDATE_VEHICLE":
						myReturnValues = myWebservice.updateVehicle(myVehicleInfo);
						break;
					case "DELETE_VEHICLE":
						myReturnValues = myWebservice.deleteVehicle(getID());
						break;
				}
				// Response code "1" means success, and only then is the local database changed.
				// Add and update store the vehicle list the server returns, and update also
				// refreshes the stored default vehicle. Delete removes the local row for ID.
				if (myReturnValues.getResponseCode().equals("1")) {
					if (myStatus.equals("ADD_VEHICLE")||(myStatus.equals("UPDATE_VEHICLE"))) {
						myDBHelper.storeVehicleInfo(myReturnValues
								.getVehicleInfo());
						if(myStatus.equals("UPDATE_VEHICLE")) {
							updateCurrentVehicle(myReturnValues.getVehicleInfo());
						}
					}
					else if(myStatus.equals("DELETE_VEHICLE")){
						myDBHelper.deleteMechanic(getID());
					}
				}
			} catch (Exception e) {
				// The exception is printed and swallowed, so onPostExecute still runs and
				// dismisses the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void asVoid) {
			super.onPostExecute(asVoid);
			myDialog.dismiss();
			// Null means no response was obtained; the dialog is already closed, and no message is
			// shown.
			if (myReturnValues == null) {
				return;
			}
			if (myReturnValues.getResponseCode().equals("1")) {
				PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(),
						PKUCommonValues.ALERT_SUCCESS);
				// Going back waits 1000 ms so the success alert is visible before the screen
				// closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						myContext.onBackPressed();
					}
				}, 1000);
			} else
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(),
						myContext);
		}
	}

	/**
	 * Only a year is chosen, because the layout's month picker is hidden. The positive callback
	 * reads yearPicker, which is assigned below before show, so it refers to this dialog's picker.
	 */
	private void ShowExpiryDateDialog() {
		MaterialDialog aDialog = new MaterialDialog.Builder(myContext)
				.customView(R.layout.layout_year_picker, true).positiveText("Ok").title("Select Year")
				.titleGravity(GravityEnum.CENTER).negativeText("Cancel")
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
						yearPicker.getValue();

						// The chosen number is stored as text, e.g. 2015 becomes "2015", and
						// getVehicleDetails later reads it back from this view.
						myVehicleYearTXT.setText(""+ yearPicker.getValue());
					}
				}).build();
		
		yearPicker = (NumberPicker) aDialog.getCustomView().findViewById(R.id.picker_year);
		NumberPicker monthPicker = (NumberPicker) aDialog.getCustomView().findViewById(R.id.picker_month);
		monthPicker.setVisibility(View.GONE);

		Calendar aCal = Calendar.getInstance();

		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar.MONTH counts from zero, so March gives 2 and is shown as 3.
		monthPicker.setValue(((aCal.get(Calendar.MONTH)) + 1));

		// This 2300 maximum is replaced two lines later. If the device clock's year is Y, choices
		// run from 1990 to Y and start at Y.
		yearPicker.setMaxValue(2300);
		int iYear = aCal.get(Calendar.YEAR);
		yearPicker.setMinValue(1990);
		yearPicker.setMaxValue(iYear);
		yearPicker.setValue(iYear);
		aDialog.show();
	}

	public String getUserId() {
		// Reads the user id from the user record in the local database on each save.
		return myDBHelper.getUserInfo().getUserId();
	}

	/**
	 * Checks run in this order and stop at the first failure, showing one alert: number, make,
	 * model, year, engine type, gear type. Make and model are checked by their visible text, not
	 * by the stored ids.
	 */
	public boolean validation() {
		if (myVehicleNumberEDT.getText().toString().equals("")) {
			PKUHelper.showAlert(myContext, "Please enter vehicle number",
					ALERT_FAILURE);
			return false;
		} else if (getTextViewValue(myVehicleMakeTXT).equals("")) {
			PKUHelper.showAlert(myContext, "Please select a brand",
					ALERT_FAILURE);
			return false;
		}
		else if (getTextViewValue(myVehicleModelTXT).equals("")) {
			PKUHelper.showAlert(myContext, "Please select a model",
					ALERT_FAILURE);
			return false;
		}
		else if (getTextViewValue(myVehicleYearTXT).equals("")) {
			PKUHelper.showAlert(myContext, "Please select year",
					ALERT_FAILURE);
			return false;
		}
		else if (myChosenEngineType.equals("-1")) {
			PKUHelper.showAlert(myContext, myContext.getResources().getString(R.string.label_validate_engine_type),
					ALERT_FAILURE);
			return false;
		}
		else if (myChosenGearType.equals("-1")) {
			PKUHelper.showAlert(myContext, myContext.getResources().getString(R.string.label_validate_gear_type),
					ALERT_FAILURE);
			return false;
		}
		else {
			return true;
        }
   }

	private String getTextViewValue(TextView aTextView){
		String aValue = aTextView.getText().toString().trim();
		return aValue;
	}

	@Override
	public void onResume(){
		super.onResume();
		
		
		// Returning from a brand or model list resumes this screen. Non-empty names from
		// preferences overwrite the text, and empty ones leave the loaded text in place.
		if(!myPrefs.getBrandName().equals("")){
			myVehicleMakeTXT.setText(myPrefs.getBrandName());
		}
		
		if(!myPrefs.getModelName().equals("")){
			myVehicleModelTXT.setText(myPrefs.getModelName());
		}
	}

	@Override
	public void onComplete(RippleView rv) {
		// Only delete and update are registered with this listener; any other id does nothing.
		switch (rv.getId()) {
			case R.id.screen_add_vehicle_details_delete_vehicle_RV:
				new MaterialDialog.Builder(myContext)
						.content(myContext.getResources().getString(R.string.delete_vehicle_text))
						.backgroundColorRes(R.color.white).positiveColorRes(R.color.light_blue)
						.negativeColorRes(R.color.light_blue).contentColorRes(R.color.dark_grey)
						.positiveText("YES").negativeText("No")
						.callback(new MaterialDialog.ButtonCallback() {

							@Override
							public void onPositive(MaterialDialog dialog) {
								// Delete starts only after YES; No just closes the dialog.
								getInfoFromServer("DELETE_VEHICLE");
							}
						}).show();
				break;
			case R.id.screen_add_vehicle_details_update_RV:
				getInfoFromServer("UPDATE_VEHICLE");
				break;
			default:break;
		}
	}

	@Override
	public boolean onResumeFragment() {
		refreshDetails();
		return false;
	}

	private void refreshDetails(){
		 
		// Unlike onResume, the model text is overwritten even when the stored model name is empty,
		// as long as a brand name exists. So with a brand chosen and no model, the model field is
		// blanked.
		if(!myPrefs.getBrandName().equals("")){
			myVehicleMakeTXT.setText(myPrefs.getBrandName());
			myVehicleModelTXT.setText(myPrefs.getModelName());
		}
	}

	// Refreshes the stored default vehicle with the updated copy from the server
	private void updateCurrentVehicle(ArrayList<AddVehicleInfo> aVehicleInfoArrayList) {
		// Only the returned entry whose id matches the stored default is written back. For
		// example, with a stored id "7" and returned ids "5" and "7", the "7" entry is serialized
		// into the preference. With no match, the preference stays as it was. Only
		// JsonSyntaxException is caught here.
		try {
			String aDetailStr = myPrefs.getChosenDefaultUserVehicleInfo();
			AddVehicleInfo aVehicleInfo = new Gson().fromJson(aDetailStr, new TypeToken<AddVehicleInfo>() {
			}.getType());
			for (int i = 0; i < aVehicleInfoArrayList.size(); i++) {
				AddVehicleInfo bVehicleInfo = aVehicleInfoArrayList.get(i);
				if (bVehicleInfo.getVehicleId().equals(aVehicleInfo.getVehicleId())) {
					Gson gson = new Gson();
					String json = gson.toJson(bVehicleInfo);
					myPrefs.setChosenDefaultUserVehicleInfo(json);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	public String getID() {
		return ID;
	}

	public void setID(String sID) {
		ID = sID;
	}

	public String getBackButton() {
		return BackButton;
	}

	public void setBackButton(String backButton) {
		BackButton = backButton;
	}
}
