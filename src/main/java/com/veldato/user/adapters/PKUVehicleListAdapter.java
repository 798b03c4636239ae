/*
 * Binds a list of saved vehicles to list rows and handles two taps on each row: the delete icon
 * and the row body. A delete first asks for confirmation. When only one vehicle is left, an info
 * dialog is shown instead. Otherwise getInfoFromServer starts vehicleDetailAsync, which calls the
 * delete web service off the UI thread and removes the local database record when the response
 * code is "1". Back on the UI thread it drops the row, clears the chosen-vehicle preference if it
 * pointed at that vehicle, and calls PKUListener once the list is empty. A row tap either opens
 * the vehicle details fragment or stores the vehicle as the chosen default and goes back,
 * depending on myStatus. The adapter keeps a reference to the list it was given, so removals here
 * also change the caller's list.
 */
package com.veldato.user.adapters;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.alerts.ProgressLoading;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUAddVehiclesDetails;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.utils.PKUController;
import com.veldato.user.webservices.PKUReturnValues;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PKUVehicleListAdapter extends BaseAdapter implements PKUController, PKUCommonValues,
		PKUWebserviceValues {

	private OnItemSelectedListener myOnItemClickListener = null;
	TypedArray myIcons;
	private FragmentActivity myContext;
	private ArrayList<AddVehicleInfo> myVehicleList;
	/**
	 * An empty string selects details mode for row taps, and any other value selects choose mode;
	 * a null value would throw when a row is tapped, because equals is called on it.
	 */
	private String myStatus = "";
	private vehicleDetailAsync myVehicleDetailAsync;
	private PKUPreference myPrefs;
	private String myTag;
	private PKUDBHelper myDBHelper;
	private PKUListener myListener;
	private RMFragmentManager myFragmentManager;
	/**
	 * Every getView call overwrites this with the position it just bound; the deletion task keeps
	 * its own position field and does not read this one.
	 */
	private int myPosition;

	/**
	 * Called by the deletion task after the last vehicle has been removed from the list, so the
	 * screen can react to having no vehicles.
	 */
	public interface PKUListener {
		public void ontClick();
	}

	/**
	 * @param context
	 * @param aVehicleList
	 * @param aStatus
	 *            (when empty, tapping a vehicle opens its details; otherwise
	 *            tapping a vehicle chooses it as the default vehicle)
	 */
	public PKUVehicleListAdapter(FragmentActivity context,
			ArrayList<AddVehicleInfo> aVehicleList, String aStatus, PKUListener listener) {
		this.myContext = context;
		this.myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		this.myVehicleList = aVehicleList;
		this.myPrefs = new PKUPreference(myContext);
		this.myStatus = aStatus;
		this.myListener = listener;
	}

	@Override
	public int getCount() {
		return myVehicleList.size();
	}

	@Override
	public AddVehicleInfo getItem(int position) {
		return myVehicleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOnItemClickListener(OnItemSelectedListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final AddVehicleInfo aVehicleInfo = myVehicleList.get(position);
		// A row is inflated and its child views are cached in a ViewHolder tag only when
		// convertView is null; a recycled row reuses the cached holder, and the text, image and
		// both click listeners below are set again on every call so the row shows the current
		// item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_inflate_add_vehicle_list_item, null);
			holder = new ViewHolder();
			holder.myVehicleLogo = (ImageView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_LAY);
			holder.myModelBrandTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_model_and_brand_name_TXT);
			holder.myVehicleNumberTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_name_TXT);
			holder.myContainerRV = (RippleView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_main_RV);
			holder.myBrandTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_brand_name_TXT);
			holder.myDeleteIMG = (ImageView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_IMG_delete_vehicle);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		myPosition = position;

		PKUHelper.loadImageView(myContext, holder.myVehicleLogo,
				aVehicleInfo.getBrandModelImage(), R.drawable.icn_car_placeholder,
				R.drawable.icn_car_placeholder);
		holder.myVehicleNumberTXT.setText(aVehicleInfo.getVehicleNumber());
		holder.myBrandTXT.setText(aVehicleInfo.getVehicleMake());
		// The second text line joins model and year, for example a model "Civic" with year "2015"
		// gives "Civic, 2015".
		holder.myModelBrandTXT.setText(aVehicleInfo.getVehicleModel() + ", "
				+ aVehicleInfo.getVehicleYear());

		holder.myDeleteIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting through this icon is refused when the list holds exactly one vehicle,
				// so this path never leaves the user with zero vehicles.
				if (myVehicleList.size() == 1) {
					new MaterialDialog.Builder(myContext)
							.content("You can't delete this car but you can update it if you want")
							.backgroundColorRes(R.color.white)
							.positiveColorRes(R.color.book_btn_color)
							.negativeColorRes(R.color.book_btn_color)
							.contentColorRes(R.color.dark_grey).positiveText("Ok")
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
								}

							}).show();
				} else {
					new MaterialDialog.Builder(myContext)
							.content(myContext.getResources().getString(R.string.delete_vehicle_text))
							.backgroundColorRes(R.color.white)
							.positiveColorRes(R.color.book_btn_color)
							.negativeColorRes(R.color.book_btn_color)
							.contentColorRes(R.color.dark_grey).positiveText("YES")
							.negativeText("No").callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									// Position and id are captured from this binding; the task
									// later checks that the row at this position still carries
									// this id before it removes anything.
									getInfoFromServer(position, aVehicleInfo.getVehicleId());
								}
							}).show();
				}
			}
		});
		holder.myContainerRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						// Details mode: the whole vehicle is serialised with Gson under
						// "GSON_ARRAYLIST", and its id under "ids", for the details fragment that
						// the fragment manager then shows.
						if (myStatus.equals("")) {
							Bundle aBundle = new Bundle();
							Gson gson = new Gson();
							String json = gson.toJson(aVehicleInfo);
							aBundle.putString("GSON_ARRAYLIST", json);
							aBundle.putString("ids", aVehicleInfo.getVehicleId());
							myFragmentManager.updateContent(new PKUAddVehiclesDetails(),
									PKUAddVehiclesDetails.TAG, aBundle);
						} else {
							// Choose mode: stores vehicle id, model id, engine type and the full
							// vehicle JSON as the chosen default; if storing throws, the stack
							// trace is printed and back navigation still runs. The cast below
							// requires the hosting activity to be PKUMenuActivity, or it throws
							// ClassCastException.
							try {
								myPrefs.setChosenUserVehicleId(aVehicleInfo.getVehicleId());
								myPrefs.setChosenUserModelId(aVehicleInfo
										.getVehicleModelId());
								myPrefs.setEngineType(aVehicleInfo.getEngineType());
								Gson gson = new Gson();
								String json = gson.toJson(aVehicleInfo);
								myPrefs.setChosenDefaultUserVehicleInfo(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
							((PKUMenuActivity) myContext).onBackPressed();
						}
					}
				});
		return convertView;

	}

	/**
	 * Starts vehicleDetailAsync to delete the given vehicle on the server when
	 * the internet is available.
	 * 
	 * @param aStatus
	 *            position of the vehicle in the list
	 * @param vehicleId
	 */
	public void getInfoFromServer(int aStatus, String vehicleId) {
		// When the internet check fails, nothing is started here.
		if (PKUHelper.CheckInternet(myContext)) {
			myVehicleDetailAsync = new vehicleDetailAsync(aStatus, vehicleId);
			myVehicleDetailAsync.execute();
		}
	}

	/**
	 * 
	 * This class deletes a vehicle on the server without blocking the UI
	 * Thread
	 */
	private class vehicleDetailAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays null if the web service call throws, and onPostExecute then does nothing beyond
		 * closing the dialog.
		 */
		private PKUReturnValues myReturnValues;
		private ProgressLoading myDialog;
		private PKUWebservice myWebservice;
		private int myPosition;
		private String myVehicleId = "";

		public vehicleDetailAsync(int aStatus, String vehicleId) {
			// Initializing the fields
			this.myPosition = aStatus;
			this.myVehicleId = vehicleId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Loading the Custom Progress Dialog
			myDialog = new ProgressLoading(myContext);
			myWebservice = new PKUWebservice(myContext);
			myDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Getting the response in ReturnValues class
				myReturnValues = myWebservice.deleteVehicle(myVehicleId);
				// The local record is deleted only after the server confirms with code "1", and
				// this work runs on the background thread.
				if (myReturnValues.getResponseCode().equals("1")) {
					myDBHelper.deleteMechanic(myVehicleId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The dialog is dismissed before any check, so it also closes when the call failed.
			myDialog.dismiss();
			if (myReturnValues == null) {
				return;
			}
			if (myReturnValues.getResponseCode().equals("1")) {
				PKUHelper.showAlert(myContext, myReturnValues.getResponseMessage(),
						PKUCommonValues.ALERT_SUCCESS);
				// The row is removed only if the vehicle at the saved position still has the
				// deleted id, so a list that changed since the tap does not lose the wrong
				// vehicle.
				String aVehicleId = myVehicleList.get(myPosition).getVehicleId();
				// This condition will remove the deleted vehicle from list
				if (aVehicleId.equals(myVehicleId)) {
					// Clearing the chosen id when it matches keeps the preference from pointing at
					// a vehicle that no longer exists.
					if (myPrefs.getChosenUserVehicleId().equals(aVehicleId)) {
						myPrefs.setChosenUserVehicleId("");
					}
					myVehicleList.remove(myPosition);
					// The listener fires before the redraw, and only when this removal emptied the
					// list.
					if (myVehicleList.size() == 0) {
						myListener.ontClick();
					}
					notifyDataSetChanged();
				}

			} else {
				PKUHelper.showAlertDialog(myReturnValues.getResponseMessage(), myContext);
			}
		}
	}

	/**
	 * Caches a row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	private class ViewHolder {
		ImageView myVehicleLogo;
		TextView myModelBrandTXT;
		TextView myVehicleNumberTXT;
		ImageView myCheckIcon;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
		TextView myBrandTXT;
		ImageView myDeleteIMG;
	}

}
