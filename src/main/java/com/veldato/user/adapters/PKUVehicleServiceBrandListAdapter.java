/*
 * Lists vehicle service brands and marks the brand whose id equals the stored brand id with a
 * check icon. Tapping a row saves that brand's id and name in PKUPreference. If the brand differs
 * from the stored one, the stored model id, engine type and model name are cleared first. The list
 * is then redrawn so the check moves to the tapped row. After that the tap either goes to the item
 * listener, if one was set, or triggers a back press 700 ms later.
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

public class PKUVehicleServiceBrandListAdapter extends BaseAdapter implements
		PKUController {
	private LayoutInflater myInflater;
	private OnItemSelectedListener myOnItemClickListener = null;
	private FragmentActivity myContext;
	private ArrayList<VehicleServiceModels> myServiceModleList;
	private RMFragmentManager myFragmentManager;
	TypedArray myIcons;
	private PKUPreference myPrefs;
	private int myPosition;
	private PKUDBHelper myDBHelper;

	public PKUVehicleServiceBrandListAdapter(FragmentActivity context,
			final ArrayList<VehicleServiceModels> aServiceModelList) {
		this.myContext = context;
		this.myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		this.myServiceModleList = aServiceModelList;
		this.myPrefs = new PKUPreference(myContext);
		myInflater = LayoutInflater.from(context);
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
		// convertView is ignored and a new row is inflated on every call, so a check icon made
		// visible for one item never carries over to another.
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
		// There is no else branch; a fresh row keeps whatever visibility the layout gives the
		// check icon.
		if (aServiceModel.getBrandId().equals(myPrefs.getBrandId())) {
			holder.myCheckIcon.setVisibility(View.VISIBLE);
		}
		holder.myModelTXT.setText(aServiceModel.getBrandName());
		// An empty logo string skips loading, leaving the layout's own image in the logo view.
		if (!myServiceModleList.get(position).getBrandLogo().equals("")) {
			PKUHelper.loadImageView(myContext, holder.myModelLogo,
					myServiceModleList.get(position).getBrandLogo(),
					R.drawable.icon_car_holder, R.drawable.icon_car_holder);
		}
		holder.myContainerRV
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						// A different brand makes the stored model, engine type and model name
						// stale, so they are reset to empty strings; tapping the already chosen
						// brand keeps them.
						if(!myPrefs.getBrandId().equals(aServiceModel.getBrandId()))  {
							myPrefs.setModelId("");
							myPrefs.setEngineType("");
							myPrefs.putModelName("");
						}
						myPrefs.putBrandId(aServiceModel.getBrandId());
						myPrefs.putBrandName(aServiceModel.getBrandName());
						// Redrawing right after saving makes getView compare against the new brand
						// id, so the check shows on the tapped row.
						notifyDataSetChanged();
						if (myOnItemClickListener != null) {
							myOnItemClickListener.onItemClick(position);
						} else {
							// Without a listener, the back press runs 700 ms later, after the
							// redraw has had time to show the new check.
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
	 * Only the logo, name, check icon and ripple container are filled in by getView.
	 */
	private class ViewHolder {
		ImageView myModelLogo;
		TextView myModelTXT;
		ImageView myCheckIcon;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
	}
}
