/*
 * Lists SubscriptionInfo entries as rows with a title, description, cost and tick image, and
 * tracks which single row is ticked. The tick state lives in a boolean array sized to the list
 * given to the constructor. setItemChecked updates that array and triggers a redraw, and getView
 * reads it to show or hide each row's tick.
 */
package com.veldato.user.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.models.SubscriptionInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemSelectedListener;

import java.util.ArrayList;

public class PKUSubscriptionListAdapter extends BaseAdapter {
	private PKUPreference myPrefs;
	private RMFragmentManager myFragmentManager;
  /**
   * Holds one flag per row and is fixed at construction, so any position passed to setItemChecked
   * must be below that original list size.
   */
  private boolean[] myCheckedState;
	private ArrayList<SubscriptionInfo> mySubscriptionInfoArrayList;
	private int myPosition;
	private FragmentActivity myContext;
	private boolean myStatus = false;
	private OnItemSelectedListener myListener;

	public PKUSubscriptionListAdapter(FragmentActivity aContext,
			ArrayList<SubscriptionInfo> aSubscriptionInfoArrayList, boolean aStatus) {
		myContext = aContext;
		myStatus = aStatus;
		myFragmentManager = new RMFragmentManager(myContext);
		mySubscriptionInfoArrayList = aSubscriptionInfoArrayList;
		myPrefs = new PKUPreference(myContext);
		myCheckedState = new boolean[mySubscriptionInfoArrayList.size()];
	}

	@Override
	public int getCount() {
		return mySubscriptionInfoArrayList.size();
	}

	@Override
	public SubscriptionInfo getItem(int position) {
		return mySubscriptionInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final SubscriptionInfo aSubscriptionInfo = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_inflate_subscribe_list, null);
			holder = new ViewHolder();

			holder.myContainerLAY = (LinearLayout) convertView
					.findViewById(R.id.layout_inflate_subscribe_content_LAY);
			holder.myTitleTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_subscribe_title_TXT);
			holder.myDescTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_subscribe_desc_TXT);
			holder.myCostTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_subscribe_cost_TXT);
			holder.myCheckIMG = (ImageView) convertView
					.findViewById(R.id.layout_inflate_subscribe_tick_IMG);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myPosition = position;

		// The title joins the number of services, a subscribed or not-subscribed label, and the
		// service name; only the value "1" (ignoring case) selects the subscribed label.
		if (aSubscriptionInfo.getIsSubscribed().equalsIgnoreCase("1")) {
			holder.myTitleTXT.setText(aSubscriptionInfo.getNoOfServices()
					+ myContext.getResources().getString(
							R.string.label_washes_subscribed)
					+ aSubscriptionInfo.getServiceName());
		} else {
			holder.myTitleTXT.setText(aSubscriptionInfo.getNoOfServices()
					+ myContext.getResources().getString(
							R.string.label_washes_not_subscribed)
					+ aSubscriptionInfo.getServiceName());
		}
    holder.myDescTXT.setText(aSubscriptionInfo.getTitle());
    holder.myCostTXT.setText(myContext.getResources().getString(
        R.string.label_rupee)
        + aSubscriptionInfo.getAmount());
    // Both visibility states are set because a recycled row may still show the previous row's
    // tick.
    if(myCheckedState[myPosition]){
      holder.myCheckIMG.setVisibility(View.VISIBLE);
    }
    else{
      holder.myCheckIMG.setVisibility(View.GONE);
    }

		return convertView;

	}

  /**
   * Ticks the row only when its isSubscribed value is "0", and clears every other row, so at most
   * one tick shows. For a list of three, setItemChecked(1, "0") gives [false, true, false]; a
   * later setItemChecked(1, "1") leaves all false.
   */
  public void setItemChecked(int aPosition, String isSubscribed) {
    if(isSubscribed.equalsIgnoreCase("0")) {
      myCheckedState[aPosition] = true;
    }
    else{
      myCheckedState[aPosition] = false;
    }
    for(int i=0;i<myCheckedState.length;i++){
      if(i!=aPosition){
        myCheckedState[i]=false;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Caches the row's views so findViewById runs only when a row is inflated.
   */
  private class ViewHolder {
		LinearLayout myContainerLAY;
		TextView myTitleTXT, myDescTXT, myCostTXT;
    ImageView myCheckIMG;
	}
}
