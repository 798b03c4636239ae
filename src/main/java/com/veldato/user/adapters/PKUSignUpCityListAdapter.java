/*
 * Shows a list of cities, marking with a checked icon the city whose id matches the one stored in
 * PKUPreference. When a row's ripple finishes, the tap stores that city's id and name, also as the
 * maintenance city name, and redraws the list so the check mark moves. Then, depending on the
 * boolean given to the constructor, it either replaces the content with PKUGetStartedFragment or
 * reports the position to the listener set through setListener.
 */
package com.veldato.user.adapters;

import android.annotation.TargetApi;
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
import com.veldato.user.fragmentmanagers.PKUFragmentManager;
import com.veldato.user.fragments.PKUGetStartedFragment;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.webservices.PKUReturnValues.CityInfo;

import java.util.ArrayList;

public class PKUSignUpCityListAdapter extends BaseAdapter {
	private PKUPreference myPrefs;
	private PKUFragmentManager myFragmentManager;
	private ArrayList<CityInfo> myCityList;
	private PKUDBHelper myDBHelper;
	private int myPosition;
	private FragmentActivity myContext;
	/**
	 * When true, a selection opens the get-started screen. When false, it goes to myListener,
	 * which must be set first because it is called without a null check.
	 */
	private boolean myStatus = false;
	private OnItemSelectedListener myListener;

	public PKUSignUpCityListAdapter(FragmentActivity aContext,
			ArrayList<CityInfo> aCityList, boolean aStatus) {
		myContext = aContext;
		myStatus = aStatus;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new PKUFragmentManager(myContext);
		myCityList = aCityList;
		myPrefs = new PKUPreference(myContext);
	}

	@Override
	public int getCount() {
		return myCityList.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return myCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final CityInfo aRegistrationInfo = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_inflate_city_list, null);
			holder = new ViewHolder();
			holder.myCityTitleTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_choose_city_TXT);
			holder.mySelectionIMG = (ImageView) convertView
					.findViewById(R.id.layout_inflate_choose_city_IMG);
			holder.myContainerRV = (RippleView) convertView
					.findViewById(R.id.layout_inflate_city_list_LAY_RV);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myPosition = position;
		// The icon is set in both branches because rows are recycled; only the row whose city id
		// equals the stored one gets the checked icon.
		if (myPrefs.getCityId().equals(aRegistrationInfo.getCityId())) {
			holder.mySelectionIMG.setImageResource(R.drawable.icon_city_checked);
		} else {
			holder.mySelectionIMG.setImageResource(R.drawable.icon_city_unchecked);
		}
		holder.myCityTitleTXT.setText(aRegistrationInfo.getCityName());
		// A new listener on every bind captures this row's city and position and replaces the one
		// left on a recycled view.
		holder.myContainerRippleListener = new OnRippleCompleteListener() {
			@Override
			@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
			public void onComplete(RippleView rippleView) {
				myPrefs.putCityId(aRegistrationInfo.getCityId());
				myPrefs.putCityName(aRegistrationInfo.getCityName());
				myPrefs.setMaintenanceCityName(aRegistrationInfo.getCityName());
				// Redrawing after the preference writes makes every row compare against the new
				// city id, so the previous choice becomes unchecked.
				notifyDataSetChanged();
				if (myStatus) {
					myFragmentManager.updateContent(
							new PKUGetStartedFragment(),
							PKUGetStartedFragment.TAG, null);
				} else {
					myListener.onItemClick(position);
				}
			}
		};

		holder.myContainerRV
				.setOnRippleCompleteListener(holder.myContainerRippleListener);

		return convertView;

	}

	/**
	 * Assign item selected click listener
	 */
	public void setListener(OnItemSelectedListener aListener) {
		myListener = aListener;
	}

	private class ViewHolder {
		TextView myCityTitleTXT;
		ImageView mySelectionIMG;
		RippleView myContainerRV;
		OnRippleCompleteListener myContainerRippleListener;
	}
}
