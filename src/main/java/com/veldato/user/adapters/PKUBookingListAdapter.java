/*
 * Binds a list of Booking records to the rows of an Android ListView. Each row is one inflated
 * layout whose views are cached in a ViewHolder kept as the row's tag. getView reuses or inflates
 * a row and passes the booking to loadBookingType, which switches on the booking id string to fill
 * the icon, date line, a labelled second line and a fee or address line, then calls the status
 * method for that service kind. Each status method switches on the task status string to set the
 * status icon, colour and bracketed text, and its cancelled codes replace the fee line with a
 * reason. After construction the list changes only through update, which calls
 * notifyDataSetChanged; loadDetails packs one booking as JSON into a Bundle and hands it, with a
 * new detail fragment, to the fragment manager.
 */
package com.veldato.user.adapters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUBookingDetailFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues.Booking;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Implementing the two constant interfaces lets the class body use their constants unqualified;
 * ALERT_FAILURE in loadDetails resolves this way.
 */
public class PKUBookingListAdapter extends BaseAdapter implements PKUCommonValues, PKUWebserviceValues {

    /**
     * Taken from the activity in the constructor and used only by getView to inflate new rows; it
     * stays null if the constructor's try block fails on its first line.
     */
    private LayoutInflater myInflater;
    /**
     * The rows' data, indexed by ListView position. The constructor and update store the caller's
     * list reference as given, with no copy. getCount, getItem and getView all need it to be
     * non-null.
     */
    private ArrayList<Booking> myBookingInfos;
    /**
     * The hosting activity, used to resolve drawables, strings and colours while binding, and
     * passed to the helper for connectivity checks and alerts.
     */
    private FragmentActivity myContext;
    /**
     * Built once per adapter from the activity; within this class only loadDetails uses it, to
     * swap in the booking detail fragment.
     */
    private RMFragmentManager myFragmentManager;

    /**
     * The four assignments share one try block, so a failure stops at the failing line and leaves
     * every later field null. For example, if LayoutInflater.from throws, nothing is assigned, and
     * getView, which needs the inflater, cannot inflate rows. The exception is only printed, so
     * the caller still receives an adapter instance.
     */
    public PKUBookingListAdapter(FragmentActivity context, ArrayList<Booking> objects) {
        try {
            myInflater = LayoutInflater.from(context);
            myContext = context;
            myFragmentManager = new RMFragmentManager(context);
            myBookingInfos = objects;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list reference and then notifies observers. notifyDataSetChanged makes
     * the attached ListView call getCount and getView again, so rows for the new list are drawn.
     * Without that call the view would keep showing rows bound from the old list. The argument
     * must be non-null for the same reason as the constructor's list.
     */
    public void update(ArrayList<Booking> aTaskInfos) {
        this.myBookingInfos = aTaskInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Row count equals the list size. An empty list gives zero, so the ListView makes no getView
     * calls at all.
     */
    @Override
    public int getCount() {
        return myBookingInfos.size();
    }

    /**
     * Returns the Booking at that position typed as Object, so callers must cast it. A position
     * outside the list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return myBookingInfos.get(position);
    }

    /**
     * The row id is simply its position. BaseAdapter's hasStableIds returns false and is not
     * overridden, so the ListView does not treat these ids as identities that survive an update.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the ViewHolder pattern. A fresh row is inflated and its nine child views are looked up
     * once. A recycled row gets the cached holder back from its tag. Either way, the booking at
     * the position is bound on every call.
     */
    @Override
    public View getView(int position, View aConvertView, ViewGroup parent) {

        ViewHolder myHolder;

        // A null convertView means the ListView has no recycled row to offer, so a new row must be
        // built and its holder filled.
        if (aConvertView == null) {
            myHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout
            // parameters without adding it, because the ListView adds the returned row itself.
            aConvertView = myInflater.inflate(R.layout.layout_inflate_all_booking_list, parent, false);

            // Each lookup result is cast to TextView or ImageView, so the ids in the row layout
            // must name views of exactly those types or the cast throws ClassCastException.
            myHolder.aServiceTitleTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_service_name);
            myHolder.aProfileIMG = (ImageView) aConvertView.findViewById(R.id.layout_inflate_booking_list_IMG_service);
            myHolder.aDateTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_date);
            myHolder.aProblemHeaderTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_problem_header);
            myHolder.aProblemTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_problem);
            myHolder.aTotalFeeTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee);
            myHolder.aStatusTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_status);
            myHolder.aStatusIMG = (ImageView) aConvertView.findViewById(R.id.layout_inflate_booking_list_IMG_status);
            myHolder.aFeeTitleTXT = (TextView) aConvertView.findViewById(R.id.layout_inflate_booking_list_TXT_totalfee_title);


            // Storing the holder as the tag is what lets the else branch skip all nine
            // findViewById calls when the row is reused for another position.
            aConvertView.setTag(myHolder);

        } else
            myHolder = (ViewHolder) aConvertView.getTag();

        // The position comes from the ListView and lies in 0 to getCount() minus one. Because a
        // recycled row still shows whatever the previous binding wrote, every view a booking kind
        // cares about must be written again during this binding.
        Booking aBooking = myBookingInfos.get(position);
        loadBookingType(aBooking, myHolder);


        // Returns the same row object, whether it was just inflated or recycled, now bound to this
        // position's booking.
        return aConvertView;
    }

    // Booking ids: 1 breakdown, 2 maintenance, 3 chauffeur, 4 tyre, 5 battery, 6 car wash
    private void loadBookingType(Booking aBooking, ViewHolder myHolder) {
        // A switch on a String compares with equals, so the id must be non-null; a null id throws
        // NullPointerException here, outside every try block. An id other than "1" to "6" matches
        // no case and writes nothing to the row.
        switch (aBooking.getBookingId()) {
            case "1":
                try {
                    // The breakdown row is the only kind that sets its icon before the title; the
                    // order of these view writes has no effect on the result.
                    Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_breakdown_booking);
                    myHolder.aProfileIMG.setImageDrawable(aIcon);
                    // The title comes from the booking's own type text, not from a fixed string
                    // resource, so it shows whatever label the booking carries.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());

                    // Both patterns go to the helper, which produces the displayed date text: one
                    // has the form month-name day year 'at' twelve-hour time with AM or PM, and
                    // the other is a dashed year-month-day date with a twenty-four-hour time. The
                    // breakdown and chauffeur kinds read getRequestTime, while maintenance, tyre,
                    // battery and car wash read getRequestedTime.
                    String aDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");
                    myHolder.aDateTXT.setText(aDate);
                    // For breakdowns the second line is the roadside service name under the
                    // problem header. The other kinds reuse the same two views for a pickup time
                    // under a pick-at header.
                    myHolder.aProblemTXT.setText(aBooking.getRoadSideServiceName());
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_problem));
                    // The fee title is reset here on every binding, because a recycled row may
                    // still show the reason label written for a cancelled booking.
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.fee_text));
                    // The computed fee is written first, so a completed (8) or cancelled (9, 10)
                    // status can replace it with the server total or the cancel reason.
                    setTotalCost(aBooking, myHolder);
                    setStatus(myHolder, aBooking);
                } catch (Resources.NotFoundException e) {
                    // Only a missing resource is caught, and it is just printed. Any view writes
                    // made before the failing lookup stay in place, so the row can end up partly
                    // bound.
                    e.printStackTrace();
                }

                break;
            case "2":
                try {
                    // The maintenance row shows the requested time, an optional pickup time and
                    // the address, and it takes its status text from setMaintenanceStatus.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());

                    String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                    myHolder.aDateTXT.setText(aChaDate);
                    // The header is always written, but the value beneath it is written only when
                    // a pickup time is present.
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources().getString(R.string.label_pick_at));

                    // This checks only for the empty string, so getPickUpDateTime must return
                    // non-null here. When the value is empty the conversion is skipped and the
                    // problem text is not written.
                    if (!aBooking
                            .getPickUpDateTime()
                            .equals("")) {

                        String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aProblemTXT.setText(aFromDate);
                    }
                    // The fee title and fee text views are reused as a location label and the
                    // address. A cancelled status, code 14, later replaces both with the reason
                    // label and reason, which works only because the status call comes after these
                    // writes.
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
                    myHolder.aTotalFeeTXT.setText(aBooking.getAddress());

                    Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_maintenance);
                    myHolder.aProfileIMG.setImageDrawable(aIcon);

                    // The status call comes last so that its cancellation branch overwrites the
                    // location label and address written above.
                    setMaintenanceStatus(myHolder, aBooking);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case "3":
                try {
                    // The chauffeur row shows the request time, the from-date as the pickup time,
                    // and a price. Its status codes follow the separate scale in
                    // setChauffeurStatus.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());
                    String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");


                    myHolder.aDateTXT.setText(aChaDate);
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources()
                                                                .getString(R.string.label_pick_at));
                    // The pickup time for chauffeurs comes from getFromDate instead of
                    // getPickUpDateTime. As in the maintenance case, only an empty string is
                    // checked for.
                    if (!aBooking
                            .getFromDate()
                            .equals("")) {

                        String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getFromDate(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aProblemTXT.setText(aFromDate);
                    }
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.fee_text));
                    // A non-empty revised price wins over the estimate. For example, a revised
                    // price of "" and an estimate of "450" display the rupee symbol, a space, then
                    // 450. Both getters must return non-null.
                    if (!aBooking
                            .getChaRevPrice()
                            .equals("")) myHolder.aTotalFeeTXT.setText(myContext.getResources()
                                                                                .getString(R.string.rs_symbol) + " " + aBooking.getChaRevPrice());
                    else myHolder.aTotalFeeTXT.setText(myContext.getResources()
                                                               .getString(R.string.rs_symbol) + " " + aBooking.getChaEstPrice());

                    Drawable aChaIcon = myContext.getResources().getDrawable(R.drawable.ic_chauffeur);
                    myHolder.aProfileIMG.setImageDrawable(aChaIcon);

                    // In setChauffeurStatus only codes 10 and 11 touch the fee views, replacing
                    // the price with the cancel reason; every other code leaves the price in
                    // place.
                    setChauffeurStatus(myHolder, aBooking);

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case "4":
                try {
                    // The tyre row is laid out exactly like maintenance, with the requested time,
                    // an optional pickup time and the address; only the icon and the status method
                    // differ.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());

                    String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");


                    myHolder.aDateTXT.setText(aChaDate);
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources()
                                                                .getString(R.string.label_pick_at));
                    // Like the maintenance case, this checks only for the empty string, so a null
                    // pickup time is not guarded against here.
                    if (!aBooking
                            .getPickUpDateTime()
                            .equals("")) {

                        String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aProblemTXT.setText(aFromDate);
                    }
                    // The location label and address sit in the fee views and are replaced by the
                    // reason when setTyreStatus sees code 14.
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
                    myHolder.aTotalFeeTXT.setText(aBooking.getAddress());

                    Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_tyre);
                    myHolder.aProfileIMG.setImageDrawable(aIcon);

                    setTyreStatus(myHolder, aBooking);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case "5":
                try {
                    // The battery row follows the same layout as the tyre and maintenance rows,
                    // with its own icon and setBatteryStatus for the status line.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());

                    String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");


                    myHolder.aDateTXT.setText(aChaDate);
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources()
                                                                .getString(R.string.label_pick_at));
                    if (!aBooking
                            .getPickUpDateTime()
                            .equals("")) {
                        String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aProblemTXT.setText(aFromDate);
                    }
                    // The address goes into the fee text view; setBatteryStatus overwrites it with
                    // the cancel reason for code 14.
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
                    myHolder.aTotalFeeTXT.setText(aBooking.getAddress());

                    Drawable aIcon = myContext.getResources().getDrawable(R.drawable.ic_battery);
                    myHolder.aProfileIMG.setImageDrawable(aIcon);

                    setBatteryStatus(myHolder, aBooking);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case "6":
                try {
                    // Car wash is the only kind that guards both its requested time and its pickup
                    // time against null as well as against the empty string.
                    myHolder.aServiceTitleTXT.setText(aBooking.getBookingType());

                    // When the requested time is null or empty, the date text is not written at
                    // all, so the row keeps whatever that view held before.
                    if (aBooking
                            .getRequestedTime() != null
                            && !aBooking
                            .getRequestedTime()
                            .equals("")) {

                        String aChaDate = PKUHelper.convertIntoDateFormat(aBooking.getRequestedTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aDateTXT.setText(aChaDate);
                    }
                    myHolder.aProblemHeaderTXT.setText(myContext.getResources()
                                                                .getString(R.string.label_pick_at));
                    // The same null-and-empty guard applies to the pickup time; if it fails, the
                    // problem text is left unwritten.
                    if (aBooking
                            .getPickUpDateTime() != null
                            && !aBooking
                            .getPickUpDateTime()
                            .equals("")) {
                        String aFromDate = PKUHelper.convertIntoDateFormat(aBooking.getPickUpDateTime(), "MMM dd yyyy 'at' hh:mm a", "yyyy-MM-dd kk:mm:ss");

                        myHolder.aProblemTXT.setText(aFromDate);
                    }
                    // The fee views again carry the location label and address, which
                    // setCarwashStatus replaces with the reason label and reason for code 14.
                    myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.label_location));
                    myHolder.aTotalFeeTXT.setText(aBooking.getAddress());


                    Drawable aChaIcon = myContext.getResources().getDrawable(R.drawable.ic_car_wash);
                    myHolder.aProfileIMG.setImageDrawable(aChaIcon);

                    setCarwashStatus(myHolder, aBooking);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Maps breakdown task status codes to the status views. Codes 1 to 4, 6 and 7 show the
     * progress icon in light blue; 8 shows the accept icon in green and puts the server total in
     * the fee line; 9 and 10 show the reject icon in red and put the cancel reason in the fee
     * line. Only the listed codes change any view.
     */
    private void setStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // A switch on a null String throws NullPointerException, so this guard is required. A
            // null status writes nothing at all.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    // Codes 1 and 2 produce identical output, the allocating-provider text.
                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;

                    // Code 3 keeps the same icon and colour as 1 and 2 but switches the text to
                    // provider allocated.
                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
                        break;
                    case "4":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        break;
                    // Codes 6 and 7 both show payment processing, still with the progress icon and
                    // light blue colour.
                    case "6":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        break;

                    case "7":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        break;
                    // The server total replaces the fee that setTotalCost computed. For example, a
                    // service fee of 200 and a visit fee of 150 first show 350; a total cost of
                    // 400 then replaces that with the rupee symbol, a space, then 400.
                    case "8":
                        myHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aTaskInfo.getTotalCost());
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.completed_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_accept);
                        break;
                    // Cancellation turns the fee title into the reason label and the fee text into
                    // the reason. Concatenating with "" converts whatever getCancelledReason
                    // returns into text before setText.
                    case "9":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    // Code 10 writes the same views with the same values as code 9; only the order
                    // of the writes differs, which has no effect.
                    case "10":
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                }
            }
        } catch (Resources.NotFoundException e) {
            // NotFoundException must be caught before Exception because it is a subclass; in the
            // reverse order Java rejects the second catch as unreachable. Both handlers only
            // print, so no status error reaches getView.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the status codes shared by the pickup-and-drop service kinds. Codes 1 to 5 and 15 show
     * light blue, 6 to 12 show green, and 14 shows red with the reject icon and the cancel reason.
     * Every other listed code keeps the progress icon. There is no case for code 13.
     */
    private void setMaintenanceStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // A switch on a null String would throw, so a null status skips the whole mapping and
            // leaves the status views as they were.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    // Codes 1 and 2 give the same allocating-provider output, matching the
                    // breakdown mapping for these two codes.
                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));

                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");

                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));

                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;

                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
                        break;
                    case "4":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
                        break;
                    // Code 5 is the last code shown in light blue; from code 6 onward the text
                    // turns green.
                    case "5":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");
                        break;
                    // Codes 6 to 12 trace the job from reaching the garage through drop-off to
                    // payment, all in green with the progress icon.
                    case "6":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");
                        break;
                    case "7":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");
                        break;
                    case "8":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
                        break;
                    case "9":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
                        break;
                    // For code 10 the text is written before the icon and colour, unlike its
                    // neighbours; the result is the same either way.
                    case "10":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        break;
                    case "11":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        break;

                    case "12":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
                        break;
                    // Code 14 replaces the location label and address that loadBookingType wrote
                    // into the fee views with the reason label and the reason text.
                    case "14":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    // Rescheduled, code 15, goes back to the light blue used for the early stages.
                    case "15":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
                        break;


                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other runtime failure is printed and swallowed, so any status views already
            // written before the failure stay on the row.
            e.printStackTrace();
        }
    }

    /**
     * Maps tyre status codes with the same code-to-text, colour and icon table as
     * setMaintenanceStatus, including cancellation at 14, rescheduling at 15 and no case for 13.
     */
    private void setTyreStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // A null status skips the mapping, because switching on a null String would throw
            // NullPointerException.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;

                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
                        break;
                    case "4":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
                        break;
                    case "5":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");
                        break;
                    case "6":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");
                        break;
                    case "7":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");
                        break;
                    case "8":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
                        break;
                    case "9":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
                        break;
                    case "10":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        break;
                    case "11":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        break;

                    case "12":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
                        break;
                    // As in the maintenance mapping, cancellation overwrites the location label
                    // and address with the reason label and the reason.
                    case "14":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    // Code 15 switches back to light blue with the progress icon and the
                    // rescheduled text.
                    case "15":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
                        break;

                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps battery status codes with the same table as setMaintenanceStatus and setTyreStatus, so
     * a change to one table has to be repeated in each of them to keep the kinds consistent.
     */
    private void setBatteryStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // The null guard plays the same role here: a null status writes nothing.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;

                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
                        break;
                    case "4":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
                        break;
                    case "5":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");
                        break;
                    case "6":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");
                        break;
                    case "7":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");
                        break;
                    case "8":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
                        break;
                    case "9":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
                        break;
                    case "10":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        break;
                    case "11":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        break;

                    case "12":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
                        break;
                    // Code 14 swaps the location views for the cancel reason, which is why
                    // loadBookingType calls this method after writing the address.
                    case "14":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    case "15":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
                        break;


                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chauffeur bookings use their own code scale. 1 is request confirmed, 2 provider allocated, 3
     * matched, 4 and 5 reached, 6 trip ended, 7 and 8 payment processing, 9 payment received, 10
     * and 11 cancelled, and 12 rescheduled. Codes 1 to 5 and 12 are light blue, 6 to 9 green, and
     * 10 and 11 red.
     */
    private void setChauffeurStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // The null guard is needed here as in the other status methods: a null status skips
            // the switch entirely.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    // Codes 1 and 2 use chauffeur-specific title strings instead of the
                    // allocating-provider text used by the other kinds.
                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources()
                                                                   .getString(R.string.title_fragment_chauffeur_status_request_confirmed) + ")");
                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources()
                                                                   .getString(R.string.title_fragment_chauffeur_status_provider_allocated) + ")");
                        break;

                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_matched_txt) + ")");
                        break;
                    // Codes 4 and 5 produce identical output, the reached text.
                    case "4":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_reached_txt) + ")");
                        break;
                    case "5":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.chauffeur_reached_txt) + ")");
                        break;
                    // Trip ended is the first chauffeur code shown in green.
                    case "6":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.trip_ended_txt) + ")");
                        break;
                    // Codes 7 and 8 use payment_processing_txt, a different string resource from
                    // the payment_processing used by the other status methods.
                    case "7":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing_txt) + ")");
                        break;
                    case "8":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing_txt) + ")");
                        break;
                    case "9":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
                        break;
                    // Codes 10 and 11 both replace the revised or estimated price in the fee line
                    // with the reason label and the cancel reason.
                    case "10":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    case "11":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    // On this scale rescheduled is 12, whereas it is 15 in the pickup-and-drop
                    // mapping, so the same number means different things for different kinds.
                    case "12":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
                        break;


                }
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps car wash status codes with the same table as setMaintenanceStatus, including
     * cancellation at 14 and rescheduling at 15.
     */
    private void setCarwashStatus(ViewHolder myHolder, Booking aTaskInfo) {
        try {
            // As in the other status methods, a null status leaves every status view untouched.
            if (aTaskInfo.getTaskStatus() != null) {
                switch (aTaskInfo.getTaskStatus()) {

                    case "1":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;
                    case "2":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.allocating_provider) + ")");
                        break;

                    case "3":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_allocated) + ")");
                        break;
                    case "4":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.provider_arrived) + ")");
                        break;
                    case "5":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.pickup_initiated) + ")");
                        break;
                    case "6":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.reached_garage) + ")");
                        break;
                    case "7":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_started) + ")");
                        break;
                    case "8":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.job_completed) + ")");
                        break;
                    case "9":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.drop_initiated) + ")");
                        break;
                    case "10":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.dropped) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        break;
                    case "11":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_processing) + ")");
                        break;

                    case "12":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.common_green_color));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.payment_received) + ")");
                        break;
                    // Code 14 swaps the location label and address in the fee views for the reason
                    // label and the cancel reason.
                    case "14":
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.cancelled_req) + ")");
                        myHolder.aStatusIMG.setImageResource(R.drawable.ic_reject);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.red));
                        myHolder.aFeeTitleTXT.setText(myContext.getResources().getString(R.string.reason_txt));
                        myHolder.aTotalFeeTXT.setText("" + aTaskInfo.getCancelledReason());
                        break;
                    case "15":
                        myHolder.aStatusIMG.setImageResource(R.drawable.icon_progress);
                        myHolder.aStatusTXT.setTextColor(myContext.getResources()
                                                                  .getColor(R.color.light_blue));
                        myHolder.aStatusTXT.setText("(" + myContext.getResources().getString(R.string.rescheduled) + ")");
                        break;


                }
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the service fee and visit fee and writes the sum, after the rupee symbol and a space,
     * into the fee text. Both fees start at zero so that a parse failure still leaves a number to
     * show. Only the breakdown row calls this, and before setStatus, so status 8 can overwrite the
     * result.
     */
    private void setTotalCost(Booking aBooking, ViewHolder aHolder) {
        int aServiceFee = 0;
        int aVisitFee   = 0;
        try {

            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
            // If the service fee fails to parse, the visit fee line is skipped too. For example,
            // "abc" and "150" give a total of 0, while "200" and "" give 200.
            aServiceFee = Integer.parseInt(aBooking.getServiceFee());
            aVisitFee   = Integer.parseInt(aBooking.getVisitFee());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sum is computed whether or not parsing succeeded. For example, "200" and "150" give
        // 350.
        int aTotal = aServiceFee + aVisitFee;
        // The text is the rupee-symbol string, a single space, then the integer total, matching
        // the price format used for chauffeur rows.
        aHolder.aTotalFeeTXT.setText(myContext.getResources().getString(R.string.rs_symbol) + " " + aTotal);

    }

    /**
     * Opens the detail screen for one booking when the device is online, and otherwise shows a
     * failure alert.
     */
    private void loadDetails(Booking aBooking) {

        // The connectivity check runs before any Bundle or fragment is built, so nothing is
        // created when the device is offline.
        if (checkInternet()) {
            Bundle aBundle = new Bundle();
            Gson aGson = new Gson();
            // Gson serialises the whole Booking by reflection into a JSON string, which lets the
            // full object travel in the Bundle as a plain String.
            String json = aGson.toJson(aBooking);
            // Whatever reads this Bundle must use these same two keys: the JSON booking and the
            // booking id, which is taken from getRequestId.
            aBundle.putString("GSON_ARRAYLIST", json);
            aBundle.putString("booking_id", aBooking.getRequestId());
            // Each call creates a new detail fragment instance and passes it to the fragment
            // manager with the fragment's TAG and the argument Bundle.
            myFragmentManager.updateContent(new PKUBookingDetailFragment(), PKUBookingDetailFragment.TAG, aBundle);
        } else {
            // The message is a literal English string, not a resource, and ALERT_FAILURE comes
            // from the implemented constant interfaces.
            PKUHelper.showAlert(myContext, "Please check your Internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Wraps the helper's connectivity check, passing the hosting activity as its context.
     */
    private boolean checkInternet() {
        return PKUHelper.checkInternet(myContext);
    }

    /**
     * Holds the nine child views of one inflated row so that binding avoids repeated lookups. As a
     * non-static inner class, each instance keeps a reference to its adapter. Its private fields
     * are still readable from the enclosing adapter, because Java grants that access between a
     * class and its inner classes.
     */
    public class ViewHolder {
        private TextView  aServiceTitleTXT;
        private ImageView aProfileIMG;
        private TextView  aDateTXT;
        private TextView  aProblemHeaderTXT;
        /**
         * Holds the fee label for breakdown and chauffeur rows, the location label for the other
         * kinds, or the reason label once a status marks the booking cancelled.
         */
        private TextView  aFeeTitleTXT;
        /**
         * Holds the roadside service name for breakdown rows, or the formatted pickup time for the
         * other kinds.
         */
        private TextView  aProblemTXT;
        /**
         * Holds the computed fee, the server total, a chauffeur price, an address, or a cancel
         * reason, depending on booking kind and status.
         */
        private TextView  aTotalFeeTXT;
        /**
         * Written only by the status methods, always as text wrapped in parentheses with a colour
         * chosen by status code.
         */
        private TextView  aStatusTXT;
        private ImageView aStatusIMG;

    }


}
