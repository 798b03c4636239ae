/*
 * Lists vehicle models in the same row layout as the brand list and shows a check on the model
 * whose id equals the stored model id. Tapping a row stores that model's id and name in
 * PKUPreference and redraws the list so the check moves. After that the tap either goes to the
 * item listener, if one was set, or triggers a back press 700 ms later. Unlike the brand list, a
 * tap here leaves all other stored choices alone. The model logo is also loaded without first
 * checking for an empty string.
 */
package com.veldato.user.adapters;

import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.utils.PKUController;

import java.util.ArrayList;

/**
 * This class is the adapter listing the vehicle models to choose from.
 * 
 */
public class PKUVehicleServiceModeListAdapter extends BaseAdapter implements
		PKUController {
	private LayoutInflater myInflater;
	private OnItemSelectedListener myOnItemClickListener = null;
	private FragmentActivity myContext;
	private ArrayList<VehicleServiceModels> myServiceModleList;
	private RMFragmentManager myFragmentManager;
	private TypedArray myIcons;
	private int myPosition;
	private PKUDBHelper myDBHelper;
	private PKUPreference myPrefs;

	public PKUVehicleServiceModeListAdapter(FragmentActivity context,
			ArrayList<VehicleServiceModels> aServiceModelList) {
		this.myContext = context;
		this.myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		this.myServiceModleList = aServiceModelList;
		myInflater = LayoutInflater.from(context);
		myPrefs = new PKUPreference(myContext);
	}

	@Override
	public int getCount() {
		return myServiceModleList.size();
	}

	@Override
	public VehicleServiceModels getItem(int position) {
		return myServiceModleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOnItemClickListener(
			OnItemSelectedListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the check icon never
		// carries over from another model.
		View v = myInflater.inflate(
				R.layout.inflate_vehicle_service_make_list_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.myModelLogo = (ImageView) v
				.findViewById(R.id.inflate_vehicle_service_make_list_item_model_IM);
		holder.myCheckIcon = (ImageView) v
				.findViewById(R.id.inflate_vehicle_service_make_list_item_model_check);
		holder.myModelTXT = (TextView) v
				.findViewById(R.id.inflate_vehicle_service_make_list_item_model_name_TXT);
		holder.myContainerRV = (RippleView) v
				.findViewById(R.id.inflate_vehicle_service_make_list_item_model_RV);
		final VehicleServiceModels aServiceModel = myServiceModleList
				.get(position);
		// The logo is loaded unconditionally, with the car holder drawable passed for both
		// drawable arguments.
		PKUHelper.loadImageView(myContext, holder.myModelLogo,
				aServiceModel.getBrandModelLogo(), R.drawable.icon_car_holder, R.drawable.icon_car_holder);
		holder.myModelTXT.setText(aServiceModel.getBrandModelName());
		// Kept final so the click listener can capture it; a null model id would throw at the
		// equals call below.
		final String aModelId = aServiceModel.getBrandModelId();
		if (aModelId.equals(myPrefs.getModelId())) {
			holder.myCheckIcon.setVisibility(View.VISIBLE);
		}
		holder.myContainerRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						// Model id and name are stored on every tap, even when the same model is
						// chosen again; engine type is not touched here.
						myPrefs.setModelId(aModelId);
						myPrefs.putModelName(aServiceModel.getBrandModelName());
						// The redraw compares each row against the new model id, moving the check
						// to the tapped row.
						notifyDataSetChanged();
						if (myOnItemClickListener != null) {
							myOnItemClickListener.onItemClick(position);
						} else {
							// Without a listener, the back press is delayed 700 ms so the redrawn
							// list is visible before the screen closes.
							new Handler().postDelayed(new Runnable() {
								public void run() {

									myContext.onBackPressed();

								}
							}, 700);
						}
					}
				});
		return v;
	}

	/**
	 * This class is to hold the value in UI elements
	 */
	private class ViewHolder {
		ImageView myModelLogo;
		TextView myModelTXT;
		ImageView myCheckIcon;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
	}
}
