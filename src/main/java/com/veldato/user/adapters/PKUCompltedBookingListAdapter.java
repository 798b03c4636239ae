/*
 * Backs a list of bookings: each row shows a tinted service icon, the service name, the formatted
 * request time, the problem name, a fee line and a status line chosen from the booking's task
 * status code. Rows reuse inflated views through the ViewHolder kept in the view tag. getView
 * fills the fee first with setTotalCost and then lets setStatus overwrite the fee line for some
 * statuses. Tapping a row, once its ripple finishes, opens the booking detail screen through the
 * fragment manager when a network connection is available, and otherwise shows an alert.
 */
package com.veldato.user.adapters;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUBookingDetailFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues.Booking;
import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

/**
 * Implements PKUCommonValues to reach its constants directly, such as ALERT_FAILURE used in
 * loadDetails.
 */
public class PKUCompltedBookingListAdapter extends BaseAdapter implements
		PKUCommonValues {

	/**
	 * Held by reference, not copied; update swaps it for a new list.
	 */
	private ArrayList<Booking> myBookingInfos;
	private LayoutInflater myInflater;
	private FragmentActivity myContext;
	private RMFragmentManager myFragmentManager;

	/**
	 * The list must be non-null, since getCount calls size() on it without a check.
	 */
	public PKUCompltedBookingListAdapter(FragmentActivity context,
			ArrayList<Booking> objects) {
		myInflater = LayoutInflater.from(context);
		myContext = context;
		myFragmentManager = new RMFragmentManager(context);
		myBookingInfos = objects;
	}

	/**
	 * Swaps in the new list and calls notifyDataSetChanged so the list view asks again for the
	 * count and the rows.
	 */
	public void update(ArrayList<Booking> aTaskInfos) {
		myBookingInfos = aTaskInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myBookingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return myBookingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the row slot rather than the booking
		// across updates.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated; the
	 * holder is stored in the row's tag.
	 */
	public class ViewHolder {

		private CircularImageView aProfileIMG;
		private TextView aServiceTitleTXT;
		private TextView aDateTXT;
		private TextView aProblemTXT;
		private TextView aTotalFeeTXT;
		private TextView aStatusTXT;
		private RippleView aRippleView;
		private ImageView aStatusIMG;
		private TextView aFeeTitleTXT;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder myHolder;
		// A null convertView means there is no recycled row; inflating against parent without
		// attaching keeps the root's layout params.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = myInflater.inflate(
					R.layout.layout_inflate_booking_list, parent, false);
			myHolder.aServiceTitleTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_service_name);
			myHolder.aProfileIMG = (CircularImageView) convertView
					.findViewById(R.id.layout_inflate_booking_list_IMG_service);
			myHolder.aDateTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_date);
			myHolder.aRippleView = (RippleView) convertView
					.findViewById(R.id.layout_inflate_booking_list_RPLV_main);
			myHolder.aProblemTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_problem);
			myHolder.aTotalFeeTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee);
			myHolder.aStatusTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_status);
			myHolder.aStatusIMG = (ImageView) convertView
					.findViewById(R.id.layout_inflate_booking_list_IMG_status);
			myHolder.aFeeTitleTXT = (TextView) convertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee_title);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		final Booking aBooking = myBookingInfos.get(position);
		// The same roadside icon, tinted light blue with SRC_ATOP, is shown for every booking
		// whatever its service.
		Drawable aIcon = myContext.getResources().getDrawable(
				R.drawable.icon_roadside);
		int newColor = myContext.getResources().getColor(R.color.light_blue);
		aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
		myHolder.aProfileIMG.setImageDrawable(aIcon);
		myHolder.aServiceTitleTXT.setText(aBooking.getServiceName());
		String aDate = PKUHelper.convertIntoDateFormat(
				aBooking.getRequestTime(), "MMM dd yyyy 'at' hh:mm a",
				"yyyy-MM-dd kk:mm:ss");
		myHolder.aDateTXT.setText(aDate);
		myHolder.aProblemTXT.setText(aBooking.getRoadSideServiceName());
		// Reset the fee label on each bind because setStatus replaces it with the reason label for
		// statuses 9 and 10, and a recycled row would otherwise keep that label.
		myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(
				R.string.fee_text));
		// Order matters: setTotalCost writes the summed fee, then setStatus may overwrite that
		// same text with the total cost (status 8) or the cancel reason (9 and 10).
		setTotalCost(aBooking, myHolder);
		setStatus(myHolder, aBooking);
		// A new listener is set on each bind so the tap opens the booking this row shows now, not
		// the one it showed before recycling.
		myHolder.aRippleView
				.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

					@Override
					public void onComplete(RippleView rippleView) {
						loadDetails(aBooking);
					}

				});
		return convertView;
	}

	/**
	 * Maps the status code string to an icon, color and label: 1 and 2 allocating, 3 allocated, 4
	 * arrived, 5 completed by provider, 6 and 7 payment processing, all in light blue; 8 completed
	 * in green; 9 and 10 cancelled in red. Any other code falls to default and sets nothing.
	 */
	private void setStatus(ViewHolder myHolder, Booking aTaskInfo) {
		switch (aTaskInfo.getTaskStatus()) {
		case "1":
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.allocating_provider));
			break;
		case "2":
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.allocating_provider));
			break;
		case "3":
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.provider_allocated));
			break;
		case "4":
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.provider_arrived));
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			break;
		case "5":
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.provider_completed));
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusIMG.setImageResource(R.drawable.ic_accept);
			break;
		case "6":
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.payment_processing));
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			break;
		case "7":
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.payment_processing));
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.light_blue));
			myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
			break;
		// Replaces the summed fee with the booking's own total cost; a total cost of 250 shows as
		// the rs_symbol string, a space and 250.
		case "8":
			myHolder.aTotalFeeTXT.setText(myContext.getResources().getString(
					R.string.rs_symbol)
					+ " "
					+ aTaskInfo.getTotalCost());
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.green));
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.completed_req));
			myHolder.aStatusIMG.setImageResource(R.drawable.ic_accept);
			break;
		case "9":
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.cancelled_req));
			myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.red));
			myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(
					R.string.reason_txt));
			// Concatenating with an empty string makes the reason a String; a null reason shows as
			// the text null.
			myHolder.aTotalFeeTXT.setText(""
					+ aTaskInfo.getCancelledReason());
			break;
		case "10":
			myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(
					R.color.red));
			myHolder.aStatusTXT.setText(myContext.getResources().getString(
					R.string.cancelled_req));
			myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
			myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(
					R.string.reason_txt));
			myHolder.aTotalFeeTXT.setText(""
					+ aTaskInfo.getCancelledReason());
			break;
		default:
			break;
		}
	}

	/**
	 * Sums the service and visit fees as ints. Integer.parseInt throws NumberFormatException on
	 * null or non-numeric text, and the catch leaves any fee not yet parsed at 0. Service "150"
	 * with visit "50" gives 200; service "abc" stops before the visit fee is read, giving 0;
	 * service "150" with visit "" gives 150.
	 */
	private void setTotalCost(Booking aBooking, ViewHolder aHolder) {
		int aServiceFee = 0;
		int aVisitFee = 0;
		try {
			aServiceFee = Integer
					.parseInt(aBooking.getServiceFee());
			aVisitFee = Integer.parseInt(aBooking.getVisitFee());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int aTotal = aServiceFee + aVisitFee;
		aHolder.aTotalFeeTXT.setText(myContext.getResources().getString(
				R.string.rs_symbol)
				+ " " + aTotal);
	}

	/**
	 * Navigates only when checkInternet reports a connection. The whole booking goes to the detail
	 * fragment as Gson JSON under GSON_ARRAYLIST, with its request id passed separately under
	 * booking_id.
	 */
	private void loadDetails(Booking aBooking) {
		if (checkInternet()) {
			Bundle aBundle = new Bundle();
			Gson gson = new Gson();
			String json = gson.toJson(aBooking);
			aBundle.putString("GSON_ARRAYLIST", json);
			aBundle.putString("booking_id", aBooking.getRequestId());
			myFragmentManager.updateContent(
					new PKUBookingDetailFragment(),
					PKUBookingDetailFragment.TAG, aBundle);
		} else {
			PKUHelper
					.showAlert(myContext,
							"Please check your Internet connection",
							ALERT_FAILURE);
		}
	}

	/**
	 * Wraps PKUHelper.checkInternet with this adapter's activity.
	 */
	private boolean checkInternet() {
		return PKUHelper.checkInternet(myContext);
	}

}
