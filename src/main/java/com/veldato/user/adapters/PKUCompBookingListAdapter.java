/*
 * Binds a list of Booking records to list rows and opens a detail fragment when a row is tapped.
 * getView inflates a row or reuses one, and keeps the row's child views in a ViewHolder stored as
 * the row tag. loadBookingType then picks the icon, title, date and fee or address text from the
 * booking id string, and calls one status method per id. That method sets the status label, colour
 * and icon, and for cancelled codes replaces the fee line with the cancellation reason. Tapping a
 * row runs loadDetails, which checks connectivity, serializes the booking with Gson into a Bundle
 * and asks the RMFragmentManager for the fragment that matches the id.
 */
package com.veldato.user.adapters;

import android.content.res.Resources.NotFoundException;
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
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.batteryservice.fragments.PKUBatteryStatusFragment;
import com.veldato.user.fulltankservices.breakdownservice.fragments.PKUBreakdownInvoiceFragment;
import com.veldato.user.fulltankservices.carwashservice.fragments.PKUCarwashStatusFragment;
import com.veldato.user.fulltankservices.chauffeurservice.fragments.PKUChaInvoiceFragment;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceStatusFragment;
import com.veldato.user.fulltankservices.tyreservice.fragments.PKUTyreStatusFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues.Booking;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Implementing PKUCommonValues and PKUWebserviceValues brings their constants into scope; the
 * unqualified ALERT_FAILURE used in loadDetails comes from these interfaces.
 */
public class PKUCompBookingListAdapter extends BaseAdapter implements PKUCommonValues, PKUWebserviceValues {

	/**
	 * Built once from the activity in the constructor and reused for every row inflation.
	 */
	private LayoutInflater myInflater;
	/**
	 * Activity context used for strings, colours, drawables, the connectivity check and the
	 * failure alert; the adapter holds it for as long as the adapter lives.
	 */
	private FragmentActivity myContext;
	/**
	 * Backs every count and position lookup. It is the caller's own list, not a copy, so changes
	 * the caller makes to it appear once notifyDataSetChanged runs.
	 */
	private ArrayList<Booking> myBookingInfos;
	/**
	 * Created once per adapter; loadDetails uses it to bring in the detail fragment for a tapped
	 * booking.
	 */
	private RMFragmentManager myFragmentManager;

	/**
	 * Takes the list as given. A null list would make getCount throw NullPointerException when the
	 * list view first asks for its size.
	 */
	public PKUCompBookingListAdapter(FragmentActivity context, ArrayList<Booking> objects) {
		myInflater = LayoutInflater.from(context);
		myContext = context;
		myFragmentManager = new RMFragmentManager(context);
		myBookingInfos = objects;
	}

	/**
	 * Swaps the backing list reference and then notifies observers, so the attached list view asks
	 * getCount again and rebinds visible rows. The reference must be replaced first, because
	 * notifying before the swap would redraw from the old list.
	 */
	public void update(ArrayList<Booking> aTaskInfos) {
		myBookingInfos = aTaskInfos;
		notifyDataSetChanged();
	}

	public int getCount() {
		// An empty list gives zero rows, so getView is not called for it.
		return myBookingInfos.size();
	}

	public Object getItem(int position) {
		// Returns the Booking typed as Object, so callers must cast it back. A position outside
		// the list throws IndexOutOfBoundsException.
		return myBookingInfos.get(position);
	}

	public long getItemId(int position) {
		// The position itself serves as the id, so an id is not tied to a booking and changes
		// whenever update supplies a list in a different order.
		return position;
	}

	/**
	 * Uses the view-holder pattern: a row is inflated only when there is no view to recycle, and
	 * otherwise the holder kept in the tag is reused. Every holder field must therefore be
	 * rewritten on each bind, or the row keeps text from the booking it last showed.
	 */
	public View getView(int position, View aConvertView, ViewGroup parent) {
		final ViewHolder myHolder;
		// A null convert view means there is no spare row to recycle, so inflation and the ten
		// findViewById lookups happen only in this branch.
		if (aConvertView == null) {
			myHolder = new ViewHolder();
			// Passing false for attachToRoot lets the list view add the row itself while still
			// applying the parent's layout parameters.
			aConvertView = myInflater.inflate(R.layout.layout_inflate_booking_list, parent, false);
			myHolder.aServiceTitleTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_service_name);
			myHolder.aProfileIMG = (ImageView) aConvertView.findViewById(R.id.layout_inflate_booking_list_IMG_service);
			myHolder.aDateTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_date);
			myHolder.aRippleView = (RippleView) aConvertView.findViewById(R.id.layout_inflate_booking_list_RPLV_main);
			myHolder.aProblemHeaderTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_problem_header);
			myHolder.aProblemTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_problem);
			myHolder.aTotalFeeTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee);
			myHolder.aStatusTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_status);
			myHolder.aStatusIMG = (ImageView) aConvertView.findViewById(R.id.layout_inflate_booking_list_IMG_status);
			myHolder.aFeeTitleTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee_title);
			// Storing the holder as the tag is what lets the else branch recover these views
			// without calling findViewById again.
			aConvertView.setTag(myHolder);

		} else {

			// The tag was set when this row was first inflated, so the cast recovers that same
			// holder and its cached views.
			myHolder = (ViewHolder) aConvertView.getTag();
		}

		// Declared final so that the anonymous listener below can capture the booking at this
		// exact position.
		final Booking aBooking = myBookingInfos.get(position);
		// Fills text, icons and status for the booking's service type before the tap handler is
		// attached.
		loadBookingType(aBooking, myHolder);

		// The listener is set again on every bind, so a recycled row opens the booking now shown
		// at this position. It reacts when the ripple completes, not on the first touch.
		myHolder.aRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {

				// Uses the booking captured at bind time rather than looking up a position later.
				loadDetails(aBooking);
			}
		});
		return aConvertView;
	}

	/**
	 * Dispatches on the booking id string. Ids "1" and "3" show a fee line; ids "2", "4", "5" and
	 * "6" relabel that line as a location and show the address there. Each branch calls its status
	 * method last, because cancelled codes overwrite the fee title and fee text written earlier.
	 * An id that matches no case leaves every view as the recycled row had it. A null id throws
	 * NullPointerException from the string switch.
	 */
	private void loadBookingType(final Booking aBooking, ViewHolder myHolder) {
		switch (aBooking.getBookingId()) {
		case "1":
			try {
				// The single-argument getDrawable throws NotFoundException for a missing resource.
				// The catch below handles it, and the views after the failing step keep their old
				// values.
				Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_breakdown_booking);
				myHolder.aProfileIMG.setImageDrawable(aIcon);
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				// Breakdown and chauffeur bookings read getRequestTime; the other ids read
				// getRequestedTime. All of them pass the same two patterns to the helper.
				String aDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aDate);
				// For this id the second line shows the roadside service name under the problem
				// header.
				myHolder.aProblemTXT.setText(aBooking.getRoadSideServiceName());
				// The header is set in every branch because the other ids reuse this same view for
				// the pick-at label.
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_problem));
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.fee_text));
				// The computed total is written first. setStatus runs after the fee title is set,
				// so a cancelled status (code 9 or 10) can relabel it and show the reason, and a
				// completed one (8) shows the server total.
				setTotalCost(aBooking, myHolder);
				setStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				// Only NotFoundException is caught in these branches; any other exception thrown
				// here propagates out of getView.
				e.printStackTrace();
			}
			break;
		case "3":

			try {

				Drawable aIcon;
				// In this branch the icon is set after the texts. A resource failure in an earlier
				// text step therefore also skips the icon and the status.
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aChaDate);
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));
				// When the from-date is the empty string, the pick-up text is skipped and the
				// problem line keeps what the recycled row last showed.
				if (!aBooking.getFromDate().equals("")) {
					String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getFromDate(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
					myHolder.aProblemTXT.setText(aFromDate);
				}
				// The fee title is written again on each bind because a cancelled chauffeur status
				// replaces it with the reason label.
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.fee_text));
				// The revised price is preferred, and the estimate is shown only when the revised
				// price is the empty string. For example, a revised price of "" and an estimate of
				// "450" display the rs_symbol string, a space, and 450.
				if (!aBooking.getChaRevPrice().equals(""))
					myHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol)+" " + aBooking.getChaRevPrice());
				else
					myHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol)+" " + aBooking.getChaEstPrice());
				aIcon = myContext.getResources().getDrawable(R.drawable.ic_chauffeur);
				myHolder.aProfileIMG.setImageDrawable(aIcon);
				// Chauffeur bookings use their own status code table, which has two cancellation
				// codes.
				setChauffeurStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				e.printStackTrace();
			}
			break;
		// Ids "2", "4", "5" and "6" share one layout: the request date from getRequestedTime, the
		// pick-up time under the pick-at header, and the address under a location label in place
		// of a fee.
		case "2":

			try {
				
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aChaDate);
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));
				// Skipped when the pick-up time is empty, so the problem line keeps its text from
				// the recycled row.
				if (!aBooking.getPickUpDateTime().equals("")) {
					String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
					myHolder.aProblemTXT.setText(aFromDate);
				}
				// The fee title becomes a location label and the fee text holds the address; a
				// cancelled status later replaces that address with the reason.
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
				myHolder.aTotalFeeTXT.setText(aBooking.getAddress());
				Drawable aChaIcon = myContext.getResources().getDrawable(R.drawable.ic_maintenance);
			
				myHolder.aProfileIMG.setImageDrawable(aChaIcon);
				// Maintenance codes include 14 for cancelled and 15 for rescheduled.
				setMaintenanceStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				e.printStackTrace();
			}
			break;
		case "4":

			try {
				
				// Same layout as id "2"; only the drawable and the status method differ.
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aChaDate);
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));
				if (!aBooking.getPickUpDateTime().equals("")) {
					String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
					myHolder.aProblemTXT.setText(aFromDate);
				}
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
				myHolder.aTotalFeeTXT.setText(aBooking.getAddress());
				Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_tyre);
				
				myHolder.aProfileIMG.setImageDrawable(aIcon);
				setTyreStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				e.printStackTrace();
			}
			break;
		case "5":
			try {
				
				// Same layout as id "2", with the battery drawable and setBatteryStatus.
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aChaDate);
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));
				if (!aBooking.getPickUpDateTime().equals("")) {
					String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
					myHolder.aProblemTXT.setText(aFromDate);
				}
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
				myHolder.aTotalFeeTXT.setText(aBooking.getAddress());
				Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_battery);
				
				myHolder.aProfileIMG.setImageDrawable(aIcon);
				setBatteryStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				e.printStackTrace();
			}
			break;
		case "6":

			try {
				
				// Same layout as id "2", with the car wash drawable and setCarwashStatus.
				myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
				String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
				myHolder.aDateTXT.setText(aChaDate);
				myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));
				if (!aBooking.getPickUpDateTime().equals("")) {
					String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
					myHolder.aProblemTXT.setText(aFromDate);
				}
				myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
				myHolder.aTotalFeeTXT.setText(aBooking.getAddress());
				Drawable aChaIcon = myContext.getResources().getDrawable(R.drawable.ic_car_wash);
			
				myHolder.aProfileIMG.setImageDrawable(aChaIcon);
				setCarwashStatus(myHolder, aBooking);
			} catch (NotFoundException e) {

				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Maps the task status to a label, colour and icon for id "5" bookings. Codes 1 to 5 and 15
	 * show light blue, 6 to 12 show green, and 14 shows red with the reject icon and the
	 * cancellation reason in place of the address. A null status, or a code outside these cases,
	 * leaves the status views as they were, which on a recycled row means the previous booking's
	 * status.
	 */
	private void setBatteryStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			// This check is needed because switching on a null String throws NullPointerException.
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				// Codes 1 and 2 show the same allocating label.
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
					break;
				case "4":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
					break;
				case "5":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");

					break;
				case "6":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");

					break;
				case "7":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");

					break;
				case "8":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");

					break;

				case "9":

					// Drop codes 9 and 10 keep the progress icon in green; only code 14 changes
					// the icon.
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");

					break;

				case "10":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					break;
				case "11":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					break;
				case "12":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
					break;
				case "14":
					// For a cancelled booking both the status and the line beneath it are
					// rewritten: the fee title becomes the reason label and the fee text becomes
					// the reason.
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					// Concatenating with "" turns a null reason into the text null instead of
					// throwing.
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				// Rescheduled goes back to light blue with the progress icon, even though its code
				// follows the green codes.
				case "15":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
					break;
				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status table for breakdown bookings (id "1"). Codes 1 to 4, 6 and 7 show progress in light
	 * blue. Code 8 shows completed in green with the accept icon and the server's total cost.
	 * Codes 9 and 10 show cancelled in red with the reason.
	 */
	private void setStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				// Codes 1 and 2 both read as allocating a provider.
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
					break;
				case "4":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					break;
					
				// Codes 6 and 7 share the payment processing label. Code 5 has no case in this
				// table and leaves the status views unchanged.
				case "6":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					break;
				case "7":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					break;
				case "8":
					// Overwrites the total written by setTotalCost with the booking's own total
					// cost string. For example, a computed 330 with a server total of "310"
					// displays the rs_symbol string, a space, and 310.
					myHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol)+" " + aTaskInfo.getTotalCost());
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.completed_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_accept);
					break;
				case "9":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				case "10":
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;

				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			// Catching Exception also covers runtime failures partway through a case, so a row can
			// be left partly updated.
			e.printStackTrace();
		}
	}

	/**
	 * Status table for chauffeur bookings (id "3"). Codes 1 to 5 show light blue, with 4 and 5
	 * sharing the reached label. Codes 6 to 9 show green, with 7 and 8 sharing the payment
	 * processing label. Codes 10 and 11 show cancelled in red with the reason in place of the
	 * price. Code 12 shows rescheduled in light blue.
	 */
	private void setChauffeurStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				// Code 1 shows a chauffeur-specific request-confirmed label, not the allocating
				// label used by the other tables.
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.title_fragment_chauffeur_status_request_confirmed) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.title_fragment_chauffeur_status_provider_allocated) + ")");
					break;
				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_matched_txt) + ")");
					break;
				case "4":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_reached_txt) + ")");
					break;
				case "5":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_reached_txt) + ")");
					break;
				case "6":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.trip_ended_txt) + ")");
					break;
				case "7":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing_txt) + ")");
					break;
				case "8":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing_txt) + ")");
					break;
				case "9":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
					break;
				case "10":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					// Replaces the revised or estimated price written in loadBookingType with the
					// cancellation reason.
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				case "11":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				// Rescheduled is code 12 in this table, whereas the service tables use 15.
				case "12":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
					break;

				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status table for maintenance bookings (id "2"). Its cases match setBatteryStatus,
	 * setTyreStatus and setCarwashStatus one for one, so a change to one table has to be repeated
	 * in the others to keep these services consistent.
	 */
	private void setMaintenanceStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
					break;
				case "4":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
					break;
				case "5":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");

					break;
				case "6":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");

					break;
				case "7":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");

					break;
				case "8":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
					break;
				case "9":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
					break;
				case "10":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					break;
				case "11":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					break;
				case "12":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
					break;
				// Replaces the address written in loadBookingType with the reason and relabels its
				// title.
				case "14":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				case "15":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
					break;

				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status table for tyre bookings (id "4"), with the same codes and labels as the maintenance
	 * table.
	 */
	private void setTyreStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
					break;
				case "4":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
					break;
				case "5":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");

					break;
				case "6":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");

					break;
				case "7":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");

					break;
				case "8":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
					break;
				case "9":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
					break;
				case "10":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					break;
				case "11":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					break;
				case "12":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
					break;
				// Cancelled tyre bookings show the reason in the line that held the address.
				case "14":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				case "15":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
					break;

				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status table for car wash bookings (id "6"), with the same codes and labels as the
	 * maintenance table.
	 */
	private void setCarwashStatus(ViewHolder myHolder, Booking aTaskInfo) {
		try {
			if (aTaskInfo.getTaskStatus() != null) {
				switch (aTaskInfo.getTaskStatus()) {
				case "1":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "2":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
					break;

				case "3":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
					break;
				case "4":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
					break;
				case "5":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");

					break;
				case "6":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");

					break;
				case "7":

					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");

					break;
				case "8":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
					break;
				case "9":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
					break;
				case "10":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					break;
				case "11":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
					break;
				case "12":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.common_green_color));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
					break;
				// Cancelled car wash bookings show the reason in the line that held the address.
				case "14":
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
					myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.red));
					myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
					myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
					break;
				case "15":
					myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
					myHolder.aStatusTXT.setTextColor(myContext.getResources().getColor(R.color.light_blue));
					myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
					break;

				}

			}
		} catch (NotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Computes service fee plus visit fee minus discount as whole numbers and writes it after the
	 * rs_symbol string. The two fees share one try block. If the service fee fails to parse, the
	 * visit fee is never read and both count as zero; a bad visit fee keeps the parsed service
	 * fee. The discount is parsed on its own. For example, "300", "50", "20" gives 330; "abc",
	 * "50", "20" gives -20; "300", "", "20" gives 280.
	 */
	private void setTotalCost(Booking aBooking, ViewHolder aHolder) {

		// Each part starts at zero and stays zero if its parse throws. A value such as "300.50",
		// the empty string or null makes parseInt throw NumberFormatException.
		int aServiceFee = 0;
		int aVisitFee = 0;
		int aDiscount = 0;
		try {
			aServiceFee = Integer.parseInt(aBooking.getServiceFee());
			aVisitFee = Integer.parseInt(aBooking.getVisitFee());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			aDiscount = Integer.parseInt(aBooking.getDiscount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Plain int arithmetic; a discount larger than the fees gives a negative total, which is
		// shown as it is.
		int aTotal = aServiceFee + aVisitFee - aDiscount;
		aHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol)+" " + aTotal);
	}

	/*
	 * View holder class to hold the view components
	 */
	public class ViewHolder {
		/**
		 * Holds the child views found once per inflated row. The outer class reads and writes
		 * these private fields directly, which Java allows for members of an inner class.
		 */
		private TextView aProblemHeaderTXT;
		private TextView aProblemTXT;
		private TextView aServiceTitleTXT;
		private TextView aDateTXT;
		private ImageView aProfileIMG;
		/**
		 * Holds a fee for ids "1" and "3" and an address for the other ids. It holds the
		 * cancellation reason once a status method handles a cancelled code, and aFeeTitleTXT is
		 * relabeled to match.
		 */
		private TextView aTotalFeeTXT;
		private TextView aStatusTXT;
		/**
		 * The row container whose completed ripple triggers loadDetails.
		 */
		private RippleView aRippleView;
		/**
		 * Shows the progress, accept or reject icon, as set by the status methods.
		 */
		private ImageView aStatusIMG;
		private TextView aFeeTitleTXT;
	}

	/*
	 * Opens the detail screen of the booking's service
	 */

	private void loadDetails(Booking aBooking) {

		// Connectivity is checked first so no fragment is opened while offline; the else branch
		// shows a failure alert instead.
		if (checkInternet()) {
			// A new bundle is built for each tap and carries the booking to the chosen fragment.
			Bundle aBundle = new Bundle();

			Gson gson = new Gson();
			// Serializes the whole booking so the detail fragment can rebuild it from JSON.
			String json = gson.toJson(aBooking);

			// The JSON of this single Booking goes under the key GSON_ARRAYLIST; the receiving
			// fragment must read that same key.
			aBundle.putString("GSON_ARRAYLIST", json);

			// The request id, not the booking id, is passed under booking_id; the booking id is
			// used here only to pick the fragment.
			aBundle.putString("booking_id", aBooking.getRequestId());
			// Each booking id maps to one fragment class, which is passed with its TAG and the
			// bundle to updateContent. An id outside "1" to "6" opens nothing, and a null id
			// throws NullPointerException because equals is called on it.
			if (aBooking.getBookingId().equals("3"))
				myFragmentManager.updateContent(new PKUChaInvoiceFragment(), PKUChaInvoiceFragment.TAG, aBundle);
			else if (aBooking.getBookingId().equals("1"))
				myFragmentManager.updateContent(new PKUBreakdownInvoiceFragment(), PKUBreakdownInvoiceFragment.TAG, aBundle);
			else if (aBooking.getBookingId().equals("6"))
				myFragmentManager.updateContent(new PKUCarwashStatusFragment(), PKUCarwashStatusFragment.TAG, aBundle);
			else if (aBooking.getBookingId().equals("2"))
				myFragmentManager.updateContent(new PKUMaintenanceStatusFragment(), PKUMaintenanceStatusFragment.TAG, aBundle);
			else if (aBooking.getBookingId().equals("4"))
				myFragmentManager.updateContent(new PKUTyreStatusFragment(), PKUTyreStatusFragment.TAG, aBundle);
			else if (aBooking.getBookingId().equals("5"))
				myFragmentManager.updateContent(new PKUBatteryStatusFragment(), PKUBatteryStatusFragment.TAG, aBundle);
		} else {
			// ALERT_FAILURE is a constant inherited from the implemented interfaces.
			PKUHelper.showAlert(myContext,"Please check your Internet connection",ALERT_FAILURE);
		}
	}

	/*
	 * Check whether the internet connection is active or not
	 */
	private boolean checkInternet() {

		// Delegates to PKUHelper.checkInternet with the stored activity context; its result alone
		// decides whether loadDetails opens a fragment.
		return PKUHelper.checkInternet(myContext);
	}
}
