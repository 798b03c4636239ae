/*
 * Shows tyre brand names in rows with a check image and keeps one boolean per row in myChk to
 * record which rows are checked. On display, the row whose tyre id matches the stored brand value
 * in preferences is marked checked until setItemChecked records a user choice. Each bind also
 * writes two preference flags that say whether any brand is checked. update swaps the list and
 * resizes the check arrays to match.
 */
package com.veldato.user.fulltankservices.tyreservice.adapter;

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
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the tyre brands and marks the checked one
 */
public class PKUTyreBrandAdapter extends BaseAdapter implements PKUConstantValues
{
	private ArrayList<PKUReturnValues.TyrePricingInfo> myKMSInfoList;
	private FragmentActivity myContext;
	private int myPosition;
	private boolean myImageVisible = false;
	/**
	 * -2 matches no row, so the first call to setItemChecked1 always takes its new-position
	 * branch.
	 */
	private int myCheckedPosition = -2;
	private boolean[] myBoolean, myChk;
	/**
	 * Set true by setItemChecked; after that, the stored brand no longer checks its row in
	 * getView.
	 */
	private boolean myItemClickedBoolean = false;
	private PKUPreference myPrefs;

	public PKUTyreBrandAdapter(FragmentActivity context, ArrayList<PKUReturnValues.TyrePricingInfo> aKMsInfoList)
	{
		myContext = context;
		myKMSInfoList = aKMsInfoList;
		myBoolean = new boolean[aKMsInfoList.size()];
		myChk = new boolean[aKMsInfoList.size()];
		myPrefs = new PKUPreference(myContext);

	}

	@Override
	public int getCount()
	{
		return myKMSInfoList.size();
	}

	@Override
	public PKUReturnValues.TyrePricingInfo getItem(int position)
	{
		return myKMSInfoList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = myContext.getLayoutInflater();

		PKUReturnValues.TyrePricingInfo aTyreInfo = myKMSInfoList.get(position);

		ViewHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.inflate_dialog_distance, null);

			holder = new ViewHolder();

			holder.myKMsTXT = (TextView) convertView.findViewById(R.id.inflate_dialog_distance_TXT);
			holder.myCheckIM = (ImageView) convertView.findViewById(R.id.inflate_dialog_distance_IMG);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		myPosition = position;

		holder.myKMsTXT.setText(aTyreInfo.getTyreBrand());

		// Compares the row's tyre id, ignoring case, with the stored brand value; a match only
		// sets this row's flag and never clears other rows.
		if (myKMSInfoList.get(position).getTyreId().equalsIgnoreCase(myPrefs.getTyreBrandValue()))
		{
			if (!myItemClickedBoolean)
				myChk[position] = true;
		}

		if (myChk[myPosition])
		{
			holder.myCheckIM.setVisibility(View.VISIBLE);
			// Both flags become true when this row is checked; otherwise they take isAnyChecked,
			// so they reflect every row, not just this one.
			myPrefs.setAllOptionBoolean(true);
			myPrefs.setTyreFilterBoolean(true);
		}
		else
		{
			holder.myCheckIM.setVisibility(View.GONE);
			myPrefs.setAllOptionBoolean(isAnyChecked());
			myPrefs.setTyreFilterBoolean(isAnyChecked());

		}

		return convertView;
	}

	/**
	 * Makes aPosition the only checked row; with rows 0 to 3 and position 2, myChk becomes false,
	 * false, true, false.
	 */
	public void setItemChecked(int aPosition)
	{
		myItemClickedBoolean = true;
		myChk[aPosition] = true;

		for (int i = 0; i < myChk.length; i++)
		{
			if (i != aPosition)
				myChk[i] = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles the selection. A new position becomes the only checked row and is remembered in
	 * myCheckedPosition. Tapping the same position again unchecks it, and a third tap checks it
	 * again, with myImageVisible holding which way the next tap goes. myItemClickedBoolean is left
	 * unchanged, so the stored brand can still check its row on later binds.
	 */
	public void setItemChecked1(int aPosition)
	{

		myChk[aPosition] = true;
		if (aPosition != myCheckedPosition)
		{
			for (int i = 0; i < myChk.length; i++)
			{
				myCheckedPosition = aPosition;
				Log.e("Position", "" + aPosition);
				if (i != aPosition)
					myChk[i] = false;
			}
		}
		else if (myImageVisible)
		{
			if (!myChk[aPosition])
				myChk[aPosition] = true;
			myImageVisible = false;
		}
		else
		{
			if (myChk[aPosition])
				myChk[aPosition] = false;
			myImageVisible = true;
		}
		notifyDataSetChanged();
	}

	public void update(ArrayList<PKUReturnValues.TyrePricingInfo> aKMsInfo)
	{
		myKMSInfoList = aKMsInfo;
		// Keep the check states sized to the new list
		if (aKMsInfo != null && myChk.length != aKMsInfo.size())
		{
			// copyOf cuts the arrays down or pads them with false, so existing checks keep their
			// positions and new rows start unchecked.
			myChk = Arrays.copyOf(myChk, aKMsInfo.size());
			myBoolean = Arrays.copyOf(myBoolean, aKMsInfo.size());
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true at the first checked row; an empty array gives false.
	 */
	private boolean isAnyChecked()
	{
		for (boolean aChk : myChk)
		{
			if (aChk)
				return true;
		}
		return false;
	}

	private class ViewHolder
	{
		CheckBox myCheckBox;
		TextView myKMsTXT;
		ImageView myCheckIM;
		RelativeLayout myMainLAY;
	}
}
