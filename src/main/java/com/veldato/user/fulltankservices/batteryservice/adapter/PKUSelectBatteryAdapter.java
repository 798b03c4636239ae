/*
 * Backs a list of battery pricing entries. Each row shows the name with its brand, the size, a
 * price, an optional struck-through MRP and an image. A blinking offer price is used when the
 * entry has a non-empty offer price other than "0" and a non-empty labour charge. Tapping "view
 * more" opens a web view fragment with the entry's pricing URL. Tapping the row combines vehicle
 * and service ids stored in preferences with the row's battery id and price, saves the battery
 * name and image back to preferences, and opens the battery request fragment. updateServiceList
 * swaps the list and redraws the rows.
 */
package com.veldato.user.fulltankservices.batteryservice.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.batteryservice.fragments.PKUBatteryRequestFragment;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceWebviewFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;
import com.veldato.user.webservices.PKUReturnValues.BatteryPricingInfo;

import java.util.ArrayList;

public class PKUSelectBatteryAdapter extends BaseAdapter implements
		PKUController, PKUConstantValues, PKUWebserviceValues {

	/** Activity */
	private FragmentActivity myContext;

	/** Result list */
	private ArrayList<BatteryPricingInfo> myBatteryPricingInfoArrayList;

	/** Item click interface */
	private OnItemClickListener myOnItemClickListener = null;

	/** Tag */
	private String myTag = "";


	/**
	 * Read for the vehicle details when a row is tapped. Written with the chosen battery's name
	 * and image.
	 */
	private PKUPreference myPrefs;

	/**
	 * Holds the position most recently bound in getView.
	 */
	private int myPosition;

	/**
	 * Both row tap handlers use this manager to replace the current content fragment.
	 */
	private RMFragmentManager myFragmentManager;



	/**
	 * Constructor of Result adapter
	 * 
	 * @param context
	 *            FragmentActivity
	 * @param aBatteryServiceList
	 *            Result list
	 */
	public PKUSelectBatteryAdapter(final FragmentActivity context,
			final ArrayList<BatteryPricingInfo> aBatteryServiceList) {
		myContext = context;
		// Keeps the caller's list reference. Later changes to that list show up after
		// notifyDataSetChanged.
		myBatteryPricingInfoArrayList = aBatteryServiceList;
		myPrefs = new PKUPreference(myContext);
		myFragmentManager = new RMFragmentManager(myContext);

	}
	
	/**
	 * Replaces the battery list and refreshes the view
	 * 
	 * @param aBatteryPricingInfo
	 *            Result list
	 */
	public void updateServiceList(final ArrayList<BatteryPricingInfo> aBatteryPricingInfo) {
		// getCount and getView read the new list once the notify triggers a redraw.
		myBatteryPricingInfoArrayList = aBatteryPricingInfo;
		notifyDataSetChanged();
	}

	
	
	

	@Override
	public int getCount() {
		return myBatteryPricingInfoArrayList.size();
	}

	@Override
	public BatteryPricingInfo getItem(final int position) {
		return myBatteryPricingInfoArrayList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row id is simply its position in the list.
		return position;
	}

	/**
	 * Set the item click lister
	 * 
	 * @param aOnItemClickListener
	 *            listener
	 */
	public void setOnItemClickListener(
			final OnItemClickListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Rows are inflated with a null parent, so the root layout params from the XML are not
		// applied against the list.
		final LayoutInflater inflater = myContext.getLayoutInflater();
		final BatteryPricingInfo aBatteryPricingInfo = myBatteryPricingInfoArrayList
				.get(position);
		ViewHolder holder;
		// Widget lookups happen only for newly inflated rows. Recycled rows get their holder back
		// from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_inflate_battery_select_list, null);
			holder = new ViewHolder();

			holder.mybatteryNameTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_battery_name_TXT);
			holder.mybatteryInchTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_battery_inch_TXT);
			holder.mybatteryCostTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_battery_price_TXT);
			holder.myInfoIMG = (ImageView) convertView
					.findViewById(R.id.inflate_battery_service_battery_image_IMG);

			holder.myContainerRLY = (RelativeLayout) convertView
					.findViewById(R.id.inflate_battery_service_container_LAY);

			holder.myViewMoreTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_view_more_TXT);

			holder.myMrpPriceTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_mrp_price_TXT);
			holder.myofferPriceLabelTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_tyre_price_label_TXT);
			holder.myMrpPriceLabelTXT = (TextView) convertView
					.findViewById(R.id.inflate_battery_service_mrp_price_label_TXT);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled. Where a field is set only under a condition (name, inch), a failed
		// condition leaves whatever the reused view showed before.
		if (!aBatteryPricingInfo.getBatteryName().equals("")) {
			// The name and brand are joined with the brand in parentheses, e.g. name "N50" and
			// brand "B" give "N50(B)".
			holder.mybatteryNameTXT.setText(aBatteryPricingInfo
					.getBatteryName()
					+ "("
					+ aBatteryPricingInfo.getBatteryBrand() + ")");
		}
		if (!aBatteryPricingInfo.getBatteryInch().equals("")) {
			holder.mybatteryInchTXT.setText(aBatteryPricingInfo.getBatteryInch());
		}
		// Example: price "4500" with labour "300" takes the offer branch and shows ₹4500. A price
		// of "0", or an empty labour charge, falls to the else branch, which shows the MRP under
		// "Price : ".
		if (!aBatteryPricingInfo.getBatteryPrice().equals("") &&
				!aBatteryPricingInfo.getBatteryPrice().equals("0") &&
				!aBatteryPricingInfo.getLabourCharge().equals("")) {
			holder.mybatteryCostTXT.setText("₹" + aBatteryPricingInfo.getBatteryPrice()
					);
			holder.myofferPriceLabelTXT.setVisibility(View.VISIBLE);
			holder.myofferPriceLabelTXT.setText("Offer Price : ");
			// The alpha goes from 0 to 1 over 1000 ms, reverses, and repeats forever, giving a
			// two-second blink cycle. The same Animation instance drives both views, so the label
			// and the price blink in step.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000);
			anim.setStartOffset(20);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			holder.myofferPriceLabelTXT.startAnimation(anim);
			holder.mybatteryCostTXT.startAnimation(anim);
		} else {
			holder.myofferPriceLabelTXT
					.setText("Price : ");
			holder.mybatteryCostTXT.setText("₹"
					+ aBatteryPricingInfo.getBatteryMrpPrice());
		}
		// "View more" appears only when the entry has a pricing URL.
		if(!aBatteryPricingInfo.getBatteryPricingURL().equals("")) {
			holder.myViewMoreTXT.setVisibility(View.VISIBLE);
		} else {
			holder.myViewMoreTXT.setVisibility(View.GONE);
		}

		// Example: MRP "5000" with price "4500" shows a struck-through ₹5000 beside the offer.
		// With price "0" this row is hidden, because the branch above already shows the MRP as the
		// main price.
		if (!aBatteryPricingInfo.getBatteryMrpPrice().equals("") &&
				!aBatteryPricingInfo.getBatteryPrice().equals("0")) {
			holder.myMrpPriceTXT.setVisibility(View.VISIBLE);
			holder.myMrpPriceLabelTXT.setVisibility(View.VISIBLE);
			holder.myMrpPriceTXT.setText("₹"
					+ aBatteryPricingInfo.getBatteryMrpPrice());
			// The strike-through flag is ORed in, so the view's existing paint flags are kept.
			holder.myMrpPriceTXT.setPaintFlags(holder.myMrpPriceTXT
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			holder.myMrpPriceTXT.setVisibility(View.GONE);
			holder.myMrpPriceLabelTXT.setVisibility(View.GONE);

		}

		Log.e("battery Image", aBatteryPricingInfo
				.getBatteryImage());

		// Loads the entry's image into the row, passing the ic_tyre drawable for both trailing
		// resource arguments.
		PKUHelper.loadImageView(myContext, holder.myInfoIMG,
				aBatteryPricingInfo.getBatteryImage(), R.drawable.ic_tyre,
				R.drawable.ic_tyre);
		// Listeners are set on every bind, replacing the previous ones. A recycled row therefore
		// acts on the entry captured for its current position.
		holder.myViewMoreTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle aBundle = new Bundle();
				// The URL is passed under the key "pricing_url".
				aBundle.putString("pricing_url", aBatteryPricingInfo.getBatteryPricingURL());
				myFragmentManager.updateContent(new PKUMaintenanceWebviewFragment(),
						PKUMaintenanceWebviewFragment.TAG, aBundle);

			}
		});
		holder.myContainerRLY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

						// The vehicle, model, number, service and city values come from
						// preferences. Only the battery id and price come from this row.
						String aBatteryId = aBatteryPricingInfo.getBatteryId();
						String aVehicleId = myPrefs.getBatteryVehicleId();
						String aVehicleModelId = myPrefs
								.getBatteryModelId();
						String aVehicleNo = myPrefs.getBatteryVehicleNo();
						String aServiceId = myPrefs.getBatteryServiceId();

						String aBatteryPrice = aBatteryPricingInfo.getBatteryPrice();
						Bundle aBundle = new Bundle();
						aBundle.putString("VehicleNo", aVehicleNo);
						aBundle.putString("VehicleId", aVehicleId);
						aBundle.putString("ModelId", aVehicleModelId);
						aBundle.putString("ServiceId", aServiceId);
						aBundle.putString("City",
								myPrefs.getMaintenanceCityName());
						aBundle.putString("Battery_id", aBatteryId);
						aBundle.putString("Battery_price", aBatteryPrice);

					// The battery name is stored in the same "name(brand)" format shown in the
					// row, together with the image, before the fragment is switched.
					myPrefs.setBatteryName(aBatteryPricingInfo
							.getBatteryName()
							+ "("
							+ aBatteryPricingInfo.getBatteryBrand() + ")");
					myPrefs.setBatteryImage(aBatteryPricingInfo.getBatteryImage());
						myFragmentManager.updateContent(new PKUBatteryRequestFragment(),
								PKUBatteryRequestFragment.TAG, aBundle);




				} catch (Exception e) {
					// Any exception is printed and the list stays on screen without navigating.
					e.printStackTrace();
				}
			}
		});
		// Recorded after binding, so it ends up as the last position drawn.
		myPosition = position;
		return convertView;
	}

	private class ViewHolder {

		/** Battery name */
		private TextView mybatteryNameTXT;
		/** Container RLY */
		private RelativeLayout myContainerRLY;
		/** Battery image */
		private ImageView myInfoIMG;
		/** battery inch */
		private TextView mybatteryInchTXT;
		/** battery cost */
		private TextView mybatteryCostTXT;
		/** View More */
		private TextView myViewMoreTXT;
		/** Mrp Price */
		private TextView myMrpPriceTXT;
		/** Actual Price Label */
		private TextView myofferPriceLabelTXT;
		/** Mrp Price Label */
		private TextView myMrpPriceLabelTXT;

	}

}
