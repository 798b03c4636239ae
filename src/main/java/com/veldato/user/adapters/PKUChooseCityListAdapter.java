package com.veldato.user.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;
import com.veldato.user.webservices.PKUReturnValues.CityInfo;

import java.util.ArrayList;

/**
 * An adapter for list choose city
 * 
 */
public class PKUChooseCityListAdapter extends BaseAdapter {
	/**
	 * ArrayList variable to holds the city values.
	 */
	private ArrayList<CityInfo> myCityList;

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
	 * PKUPreference to access stored data.
	 */
	private PKUPreference myPrefs;

	/**
	 * Class to hold all the values.
	 */
	private class ViewHolder {
		/**
		 * TextView to show city title
		 */
		TextView myCityTitleTXT;
		/**
		 * container of the RippleView
		 */
		RippleView myContainerRV;
		/**
		 * obj of OnRippleCompleteListener to handle click action
		 */
		OnRippleCompleteListener myContainerRippleListener;
		/**
		 * ImageView to show the selection state.
		 */
		ImageView mySelectionIMG;
	}

	/**
	 * boolean value to hold the status from selection
	 */
	private boolean myStatus = false;

	/**
	 * listener for item click
	 */
	private OnItemSelectedListener myListener;

	/**
	 * Constructor to initialize the values.
	 * 
	 * @param aContext
	 *            FragmentActivity to hold current context.
	 * @param aCityList
	 *            ArrayList to hold the city values.
	 * @param status
	 *            boolean to hold the status.
	 */
	public PKUChooseCityListAdapter(FragmentActivity aContext,
			ArrayList<CityInfo> aCityList, boolean status) {
		// status decides what a tap does: true restarts the menu screen, false reports the tapped
		// position to the listener given to setListener.
		myContext = aContext;
		myStatus = status;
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
	public CityInfo getItem(int position) {
		return myCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one city row. Every row whose city id equals the stored city id shows the checked
	 * icon, duplicates included.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final CityInfo aRegistrationInfo = getItem(position);
		if (convertView == null) {
			// No parent is passed, so the layout parameters on the row's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_inflate_city_list,
					null);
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
		if (myPrefs.getCityId().equals(aRegistrationInfo.getCityId())) {
			holder.mySelectionIMG.setImageResource(R.drawable.icon_city_checked);
		} else {
			holder.mySelectionIMG
					.setImageResource(R.drawable.icon_city_unchecked);
		}
		holder.myCityTitleTXT.setText(aRegistrationInfo.getCityName());

		// A new listener on each bind, so a recycled row captures the city and position it now
		// shows rather than those from its earlier use.
		holder.myContainerRippleListener = new OnRippleCompleteListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onComplete(RippleView rippleView) {
				// The preferences are written before the invalidate below, so the rows that are
				// redrawn compare against the new city id.
				myPrefs.putCityId(aRegistrationInfo.getCityId());
				myPrefs.putCityName(aRegistrationInfo.getCityName());
				myPrefs.setMaintenanceCityName(aRegistrationInfo.getCityName());
				// Redraws every row so the checkmark moves to the chosen city.
				notifyDataSetInvalidated();
				// When status is true, the menu activity opens over a cleared task and this
				// activity finishes. Otherwise setListener must have been called before any tap.
				if (myStatus) {
					Intent aIntent = new Intent(myContext,
							PKUMenuActivity.class);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					myContext.startActivity(aIntent);
					myContext.finish();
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
	 * Required when the adapter was built with status false. A tap then calls this listener with
	 * the row position.
	 */
	public void setListener(OnItemSelectedListener mListener) {
		myListener = mListener;
	}
}
