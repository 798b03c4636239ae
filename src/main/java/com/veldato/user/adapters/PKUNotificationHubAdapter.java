/*
 * Backs a list of notifications, each row showing a relative time and the message type on one line
 * and the message text below it. Row views are reused through a ViewHolder held in a keyed tag,
 * while the plain tag carries the row's position. updateData swaps the list and refreshes the
 * view; getMessageType and getMessageId let callers read a row's fields by position.
 */
package com.veldato.user.adapters;

import android.content.res.Resources.NotFoundException;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues.NotificationHub;

import java.util.ArrayList;

import net.sf.jfuzzydate.FuzzyDateFormat;
import net.sf.jfuzzydate.FuzzyDateFormatter;

public class PKUNotificationHubAdapter extends BaseAdapter implements
		PKUCommonValues {

	static class ViewHolder {
		TextView myCategoryAndTimeTxt;
		TextView myNotificationTxt;
	}

	private ArrayList<NotificationHub> myDataList;
	private FragmentActivity myContext;

	public PKUNotificationHubAdapter(FragmentActivity context,
			ArrayList<NotificationHub> aDataList) {
		try {
			myDataList = aDataList;
			myContext = context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateData(ArrayList<NotificationHub> aDataList) {
		try {
			myDataList = aDataList;
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return myDataList.size();
	}

	@Override
	public NotificationHub getItem(int pos) {
		return myDataList.get(pos);
	}

	/**
	 * Like getItem, these throw for a position outside the list.
	 */
	public String getMessageType(int pos) {
		return getItem(pos).getMessageType();
	}

	public String getMessageId(int pos) {
		return getItem(pos).getMessageId();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final NotificationHub aNotification;
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = myContext.getLayoutInflater().inflate(
						R.layout.layout_inflate_notification_hub_swipe_list,
						null);
				holder.myCategoryAndTimeTxt = (TextView) convertView
						.findViewById(R.id.layout_inflate_notification_hub_list_item_TXT_category_and_time);
				holder.myNotificationTxt = (TextView) convertView
						.findViewById(R.id.layout_inflate_notification_hub_list_item_TXT_notification);
				// The holder is stored under a key, the layout id serving as the resource id,
				// because the plain tag is overwritten with the position below and would lose it.
				convertView.setTag(
						R.layout.layout_inflate_notification_hub_swipe_list,
						holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.layout_inflate_notification_hub_swipe_list);
			}
			// The position in the plain tag lets code holding the row view find which item it
			// shows.
			convertView.setTag(Integer.valueOf(position));
			aNotification = getItem(position);
			try {
				holder.myCategoryAndTimeTxt.setText(getFormattedDate(aNotification
						.getDateTime()) + " | " + aNotification.getMessageType());
				holder.myNotificationTxt.setText(aNotification.getMessage());
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Parses the text with the yyyy-MM-dd kk:mm:ss pattern through PKUHelper and renders its
	 * distance from now as a fuzzy phrase with jfuzzydate.
	 */
	private String getFormattedDate(String aDate) {
		FuzzyDateFormatter format = FuzzyDateFormat.getInstance();
		return format.formatDistance(PKUHelper.getTimeInDateFormat(aDate, "yyyy-MM-dd kk:mm:ss"));
	}
}
