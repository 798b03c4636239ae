package com.veldato.user.adapters;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.andexert.library.RippleView.OnRippleCompleteListener;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUAddVehiclesDetails;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.utils.PKUController;
import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

/**
 * Lists vehicles with a logo, a vehicle number and a model-make line. A tap opens the vehicle
 * details screen.
 */
public class PKUDialogVehicleListAdapter extends BaseAdapter implements
		PKUController, PKUCommonValues {
	/**
	 * ArrayList variable to holds the vehicle values.
	 */
	private ArrayList<AddVehicleInfo> myVehicleList;

	/**
	 * FragmentActivity to hold the context.
	 */
	private FragmentActivity myContext;

	/**
	 * PKUDBHelper instance.
	 */
	private PKUDBHelper myDBHelper;

	/**
	 * RMFragmentManager to handle fragments.
	 */
	private RMFragmentManager myFragmentManager;

	/**
	 * variable to hold the position of the list item.
	 */
	private int myPosition;

	/**
	 * TypedArray to hold the icons.
	 */
	TypedArray myIcons;

	/**
	 * PKUPreference to access stored data.
	 */
	private PKUPreference myPrefs;

	/**
	 * Class to hold all the values.
	 */
	private class ViewHolder {

		/**
		 * TextViews to show the model and brand and the vehicle number.
		 */
		TextView myModelBrandTXT, myVehicleNumberTXT;

		/**
		 * ImageView to hold the vehicle logo.
		 */
		CircularImageView myVehicleLogo;

		/**
		 * container of the RippleView
		 */
		RippleView myContainerRV;

		/**
		 * obj of OnRippleCompleteListener to handle click action
		 */
		OnRippleCompleteListener myContainerRippleListener;

		/**
		 * ImageView for the check icon.
		 */
		ImageView myCheckIcon;
	}

	/**
	 * tag variable.
	 */
	private String myTag;

	/**
	 * obj of OnItemClickListener to handle click action
	 */
	private OnItemSelectedListener myOnItemClickListener = null;

	/**
	 * Constructor to initialize the values.
	 * 
	 * @param aContext
	 *            FragmentActivity to hold current context.
	 * @param aBookingList
	 *            ArrayList to hold the vehicle values.
	 */
	public PKUDialogVehicleListAdapter(FragmentActivity aContext,
			ArrayList<AddVehicleInfo> aBookingList) {
		// The list is kept by reference, not copied, so changes to it appear once the adapter
		// redraws.
		myContext = aContext;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myVehicleList = aBookingList;
		myPrefs = new PKUPreference(myContext);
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
		myOnItemClickListener = aOnItemClickListener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final AddVehicleInfo aVehicleInfo = getItem(position);
		if (convertView == null) {
			// No parent is passed, so the layout parameters on the row's root element are not
			// applied.
			convertView = inflater.inflate(
					R.layout.layout_inflate_dialog_vehicle_list_item, null);
			holder = new ViewHolder();
			holder.myVehicleLogo = (CircularImageView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_logo_LAY);
			holder.myModelBrandTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_model_and_brand_name_TXT);
			holder.myVehicleNumberTXT = (TextView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_vehicle_name_TXT);
			holder.myContainerRV = (RippleView) convertView
					.findViewById(R.id.inflate_vehicle_list_item_main_RV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		myPosition = position;
		PKUHelper.loadImageView(myContext, holder.myVehicleLogo,
				aVehicleInfo.getBrandImage(),
				R.drawable.icon_car_holder,
				R.drawable.icon_car_holder);
		holder.myVehicleNumberTXT
				.setText(aVehicleInfo.getVehicleNumber());
		// A model "M" and make "K" show as "M    -    K", with the spaces kept exactly as written.
		holder.myModelBrandTXT.setText(aVehicleInfo.getVehicleModel() + "    -    "
				+ aVehicleInfo.getVehicleMake());

		// Replaced on each bind, so a recycled row opens the vehicle it now shows.
		holder.myContainerRV
				.setOnRippleCompleteListener(new OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						// The vehicle goes as JSON under "GSON_ARRAYLIST" and its id under "ids".
						// Bundle values are fetched by key, so these names must match where the
						// details screen reads them.
						Bundle aBundle = new Bundle();
						Gson gson = new Gson();
						String json = gson.toJson(aVehicleInfo);
						aBundle.putString("GSON_ARRAYLIST", json);
						aBundle.putString("ids", aVehicleInfo.getVehicleId());
						myFragmentManager.updateContent(
								new PKUAddVehiclesDetails(),
								PKUAddVehiclesDetails.TAG, aBundle);
					}
				});

		return convertView;
	}
}
