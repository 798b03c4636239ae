package com.veldato.user.fulltankservices.batteryservice.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues.BatteryPricingInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-choice list of battery brands. myChk holds the checked state of each row.
 */
public class PKUBatteryBrandAdapter extends BaseAdapter 
implements PKUConstantValues {
	
	/** FragmentActivity */
	private FragmentActivity myContext;
	
	/** Battery info list */
	private ArrayList<BatteryPricingInfo> myKMSInfoList;
	
	/** CheckBox State */
	private boolean[] myBoolean;
	
	/** checked Position */
	private int myCheckedPosition = -2;
	
	/** Image check Condition */
	private boolean myImageVisible = false;
	
	/** Boolean Check State for Multiple CheckBox*/
	private boolean[] myChk;
	
	/** CheckPosition */
	private int myPosition;
	
	/** BranchName Check */
	private boolean myItemClickedBoolean = false;
	
	/** Preferences */
	private PKUPreference myPrefs;

	/**
	 * CheckBox Model
	 */
	public PKUBatteryBrandAdapter(final FragmentActivity context,
			final ArrayList<BatteryPricingInfo> aKMsInfoList) {
		myContext = context;
		myKMSInfoList = aKMsInfoList;
		// Both arrays start at this size. update() grows myChk when a later list has more rows
		// than the current array.
		myBoolean = new boolean[aKMsInfoList.size()];
		myChk = new boolean[aKMsInfoList.size()];
		myPrefs = new PKUPreference(myContext);
	}
	
	/**
	 * Returns the number of items
	 * 
	 * @return item count
	 */
	@Override
	public int getCount() {
		return myKMSInfoList.size();
	}
	/**
	 * Returns the item at the given position
	 */
	@Override
	public BatteryPricingInfo getItem(final int position) {
		return myKMSInfoList.get(position);
	}
	/**
	 * Returns the item id for the given position
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}
	/**
	 * Returns View for the dialog
	 * 
	 * listView position
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final LayoutInflater inflater = myContext.getLayoutInflater();
		final BatteryPricingInfo aBatteryInfo = myKMSInfoList
				.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_dialog_distance,
					null);
			holder = new ViewHolder();

			holder.myKMsTXT = (TextView) convertView
					.findViewById(R.id.inflate_dialog_distance_TXT);
			holder.myCheckIM = (ImageView) convertView
					.findViewById(R.id.inflate_dialog_distance_IMG);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myPosition = position;
		holder.myKMsTXT.setText(aBatteryInfo.getBatteryBrand());
		// A row whose battery id equals the stored tyre brand value is pre-checked. This happens
		// only until setItemChecked has run; after that, the stored match no longer checks any
		// row.
		if(myKMSInfoList.get(position).getBatteryId().equalsIgnoreCase(myPrefs.getTyreBrandValue())) {
			if(!myItemClickedBoolean) {
				myChk[position] = true;
			}
		}
		// Every row drawn overwrites the two preference flags. They end up reflecting the last row
		// rendered, not the whole list.
		if (myChk[myPosition]) {
			holder.myCheckIM.setVisibility(View.VISIBLE);
			myPrefs.setAllOptionBoolean(true);
			myPrefs.setTyreFilterBoolean(true);
		} else {
			holder.myCheckIM.setVisibility(View.GONE);
			myPrefs.setAllOptionBoolean(false);
			myPrefs.setTyreFilterBoolean(false);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		/** layout */
		RelativeLayout myMainLAY;

		/** Text View */
		TextView myKMsTXT;

		/** Rounded Check Box */
		ImageView myCheckIM;

		/** CheckBox */
		CheckBox myCheckBox;
	}
	
	/**
	 * Makes the clicked row the only checked row. It also stops the stored preference from
	 * re-checking rows from now on.
	 */
	public void setItemChecked(final int aPosition) {
		myItemClickedBoolean = true;
		myChk[aPosition] = true; // let the clicked item be checked by
		// default.
		for (int i = 0; i < myChk.length; i++) {
			if (i != aPosition) { // if not the selected row.
				myChk[i] = false; // un check them all
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * A new row becomes the only checked one. Clicking the same row again alternates it between
	 * unchecked and checked. myImageVisible is shared by all rows and is not reset when the
	 * selection moves to another row.
	 */
	public void setItemChecked1(final int aPosition) {
		myChk[aPosition] = true; // let the clicked item be checked by
									// default.
		if (aPosition != myCheckedPosition) {
			for (int i = 0; i < myChk.length; i++) {
				myCheckedPosition = aPosition;
				Log.e("Position", "" + aPosition);
				if (i != aPosition) { // if not the selected row.
					myChk[i] = false; // un check them all
				}
			}
		} else {
			if (myImageVisible) {
				if (!myChk[aPosition])
					myChk[aPosition] = true; // let the clicked item be
												// checked by default.
				myImageVisible = false;

			} else {
				if (myChk[aPosition])
					myChk[aPosition] = false;
				myImageVisible = true;
			}
		}

		notifyDataSetChanged();
	}
	
	public void update(final ArrayList<BatteryPricingInfo> aKMsInfo) {
		myKMSInfoList = aKMsInfo;
		myChk = Arrays.copyOf(myChk, Math.max(myChk.length, aKMsInfo.size()));
		notifyDataSetChanged();
	}
}
