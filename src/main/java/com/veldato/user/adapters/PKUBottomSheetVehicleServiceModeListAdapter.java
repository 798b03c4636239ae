/*
 * Lists either car models or car brands in a bottom sheet, chosen by the tag given at
 * construction: "MODEL" shows model names and logos, and any other tag shows brand names and
 * logos. A tap saves the pick in preferences along with the row position as a string: for a model,
 * its id and name; for a brand, its id under two keys and its name. The tapped row's check then
 * shows at once, and one second later the listener gets the position, the name view and the tag.
 * The tag reaches the listener unchanged, so a single callback can tell which list fired.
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
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;

import java.util.ArrayList;

public class PKUBottomSheetVehicleServiceModeListAdapter extends BaseAdapter
		implements PKUController {
	private FragmentActivity myContext;
	private PKUDBHelper myDBHelper;
	private OnItemClickListener myOnItemClickListener;
	private RMFragmentManager myFragmentManager;
	private String myTag;
	private int myPosition;
	private ArrayList<VehicleServiceModels> myServiceModleList;
	private PKUPreference myPrefs;
	TypedArray myIcons;

	public PKUBottomSheetVehicleServiceModeListAdapter(
			FragmentActivity aContext,
			ArrayList<VehicleServiceModels> aServiceModelList, String aTag) {
		myContext = aContext;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myServiceModleList = aServiceModelList;
		// The tag must not be null, because getView calls equals on it for every row.
		myTag = aTag;
		myPrefs = new PKUPreference(myContext);
	}

	@Override
	public int getCount() {
		return myServiceModleList.size();
	}

	@Override
	public VehicleServiceModels getItem(int aPosition) {
		return myServiceModleList.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(final int aPosition, View aConvertView,
			ViewGroup aParent) {
		LayoutInflater aInflater = myContext.getLayoutInflater();
		final VehicleServiceModels aServiceModel = myServiceModleList
				.get(aPosition);
		ViewHolder aHolder;

		if (aConvertView == null) {
			aConvertView = aInflater.inflate(
					R.layout.inflate_vehicle_service_make_list_item, null);
			aHolder = new ViewHolder();
			aHolder.myModelLogo = (ImageView) aConvertView
					.findViewById(R.id.inflate_vehicle_service_make_list_item_model_IM);
			aHolder.myCheckIcon = (ImageView) aConvertView
					.findViewById(R.id.inflate_vehicle_service_make_list_item_model_check);
			aHolder.myModelTXT = (TextView) aConvertView
					.findViewById(R.id.inflate_vehicle_service_make_list_item_model_name_TXT);
			aHolder.myContainerRV = (RippleView) aConvertView
					.findViewById(R.id.inflate_vehicle_service_make_list_item_model_RV);
			aConvertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) aConvertView.getTag();
		}

		myPosition = aPosition;
		// The comparison is exact and case-sensitive, so only "MODEL" selects the model fields.
		if (myTag.equals("MODEL")) {
			aHolder.myModelTXT.setText(aServiceModel.getBrandModelName());
			// Any exception from loading the logo is caught and printed, so the row still binds
			// with its text already set.
			try {
				PKUHelper.loadImageView(myContext, aHolder.myModelLogo, aServiceModel.getBrandModelLogo(),
						R.drawable.icon_car_holder, R.drawable.icon_car_holder);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String aModelName = aServiceModel.getBrandModelName();
			final String aModelId = aServiceModel.getBrandModelId();
			final ViewHolder rowHolder = aHolder;
			aHolder.myContainerRV
					.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

						@Override
						public void onComplete(RippleView rippleView) {

							myPrefs.setModelId(aModelId);
							// aPosition is final and captured, so the saved position is the tapped
							// row's, and so is the position passed to the callback.
							myPrefs.putPosition(String.valueOf(aPosition));
							myPrefs.putModelName(aModelName);
							// The check shows on the tapped row immediately, before the delayed
							// callback runs.
							rowHolder.myCheckIcon.setVisibility(View.VISIBLE);
							// The 1000 ms delay leaves the check visible before the listener runs.
							// The Handler posts to the thread running getView.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									myOnItemClickListener.onItemClick(
											aPosition, rowHolder.myModelTXT,
											myTag);
								}
							}, 1000);

						}
					});
		} else {
			// Every tag other than "MODEL", including an empty one, takes this brand branch.
			aHolder.myModelTXT.setText(aServiceModel.getBrandName());
			try {
				PKUHelper.loadImageView(myContext, aHolder.myModelLogo, aServiceModel.getBrandLogo(),
						R.drawable.icon_car_holder, R.drawable.icon_car_holder);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String aBrandId = aServiceModel.getBrandId();
			final String aBrandName = aServiceModel.getBrandName();
			final ViewHolder rowHolder = aHolder;
			aHolder.myContainerRV
					.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

						@Override
						public void onComplete(RippleView rippleView) {

							myPrefs.putBrandId(aBrandId);
							// The same brand id is saved under a second bottom-sheet key as well
							// as the general brand key.
							myPrefs.putBottomSheetBrandId(aBrandId);
							myPrefs.putBrandName(aBrandName);
							// The position is saved as a string; for example, the third row saves
							// "2".
							myPrefs.putPosition(String.valueOf(aPosition));
							rowHolder.myCheckIcon.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									myOnItemClickListener.onItemClick(
											aPosition, rowHolder.myModelTXT,
											myTag);
								}
							}, 1000);

						}
					});
		}

		return aConvertView;
	}

	private class ViewHolder {
		TextView myModelTXT;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
		ImageView myModelLogo, myCheckIcon;
	}
}
