/*
 * Lists cities in a bottom sheet and marks with a checked icon the city whose id equals the city
 * id saved in preferences. Rows are recycled through a ViewHolder kept in the row's tag. When a
 * row's ripple animation completes, the row shows the checked icon at once. One second later the
 * city id and name go into preferences and the registered listener gets the row position, the
 * title view and the tag. setOnItemClickListener has to be called before the first tap, since the
 * delayed step calls the listener directly.
 */
package com.veldato.user.adapters;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.veldato.user.models.Registration;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;

import java.util.ArrayList;

public class PKUBottomSheetCityListAdapter extends BaseAdapter {
	private FragmentActivity myContext;
	private PKUDBHelper myDBHelper;
	public OnItemClickListener myOnItemClickListener;
	private RMFragmentManager myFragmentManager;
	private String myTag = "";
	private int myPosition;
	private ArrayList<Registration> myCityList;
	private PKUPreference myPrefs;

	public PKUBottomSheetCityListAdapter(FragmentActivity aContext,
			ArrayList<Registration> aCityList) {
		myContext = aContext;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myCityList = aCityList;
		myPrefs = new PKUPreference(myContext);
	}

	@Override
	public int getCount() {
		return myCityList.size();
	}

	@Override
	public Registration getItem(int aPosition) {
		return myCityList.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	/**
	 * Swaps in the given list by reference and asks the attached list view to redraw, so rows
	 * rebind against the new cities.
	 */
	public void updateCityList(ArrayList<Registration> aCityList) {
		myCityList = aCityList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		LayoutInflater aInflater = myContext.getLayoutInflater();
		ViewHolder aHolder;
		final Registration aRegistrationInfo = getItem(aPosition);

		// A null convert view means no recycled row is available, so a row is inflated and its
		// child views are looked up once and cached in a new holder.
		if (aConvertView == null) {
			aConvertView = aInflater.inflate(
					R.layout.layout_inflate_city_list, null);
			aHolder = new ViewHolder();
			aHolder.myCityTitleTXT = (TextView) aConvertView
					.findViewById(R.id.layout_inflate_choose_city_TXT);
			aHolder.myContainerRV = (RippleView) aConvertView
					.findViewById(R.id.layout_inflate_city_list_LAY_RV);
			aHolder.myIconIMG = (ImageView) aConvertView
					.findViewById(R.id.layout_inflate_choose_city_IMG);
			aConvertView.setTag(aHolder);
		} else {
			aHolder = (ViewHolder) aConvertView.getTag();
		}

		myPosition = aPosition;
		aHolder.myCityTitleTXT.setText(aRegistrationInfo.getCityName());
		final String aCityId = aRegistrationInfo.getCityId();
		final String aCityName = aRegistrationInfo.getCityName();
		// The saved city id is put in the title's tag and compared with this row's id. For
		// example, a saved "7" against a row id "7" shows the checked icon, and any other row
		// shows unchecked, which also resets the icon on a recycled row.
		aHolder.myCityTitleTXT.setTag(myPrefs.getCityId());
		if (aHolder.myCityTitleTXT.getTag().equals(aCityId)) {
			aHolder.myIconIMG.setImageDrawable(ContextCompat.getDrawable(
					myContext, R.drawable.icon_city_checked));
		} else {
			aHolder.myIconIMG.setImageDrawable(ContextCompat.getDrawable(
					myContext, R.drawable.icon_city_unchecked));
		}

		final ViewHolder rowHolder = aHolder;
		final int aRowPosition = aPosition;
		// A new listener is built on every bind so that it captures this row's id, name and
		// position. A recycled row therefore reports the city it shows now, not the one it showed
		// before.
		aHolder.myContainerRippleListener = new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {

				rowHolder.myIconIMG.setImageDrawable(ContextCompat.getDrawable(
						myContext, R.drawable.icon_city_checked));
				// The 1000 ms delay keeps the checked icon on screen before preferences change and
				// the listener runs. The Handler posts to the thread running getView.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						myPrefs.putCityId(aCityId);
						myPrefs.putCityName(aCityName);
						// The same city name is also saved as the maintenance city name.
						myPrefs.setMaintenanceCityName(aCityName);
						// myTag is never reassigned in this class, so the listener always receives
						// an empty string here.
						myOnItemClickListener.onItemClick(aRowPosition,
								rowHolder.myCityTitleTXT, myTag);
					}
				}, 1000);
			}
		};

		aHolder.myContainerRV
				.setOnRippleCompleteListener(aHolder.myContainerRippleListener);
		return aConvertView;
	}

	/**
	 * Caches a row's child views and its ripple listener, so findViewById runs only when a row is
	 * first inflated.
	 */
	private class ViewHolder {
		TextView myCityTitleTXT;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
		ImageView myIconIMG;
	}
}
