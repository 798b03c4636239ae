/*
 * Binds a list of tyre pricing entries to rows that show the name with its brand, the size, the
 * price and an image, and routes taps to other screens through RMFragmentManager. A row shows a
 * blinking offer price beside a struck-through MRP when an offer price and a labour charge exist;
 * otherwise it shows the MRP as the plain price. Tapping "view more" opens a web view with the
 * entry's pricing URL. Tapping the row stores the tyre name and image in preferences, then opens
 * the tyre request screen with the vehicle, model, service and city values read from preferences
 * plus the chosen tyre id and price.
 */
package com.veldato.user.fulltankservices.tyreservice.adapter;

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
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceWebviewFragment;
import com.veldato.user.fulltankservices.tyreservice.fragments.PKUTyresRequestFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

public class PKUSelectTyreAdapter extends BaseAdapter implements PKUController, PKUConstantValues, PKUWebserviceValues
{
	/**
	 * Read only by setClickListeners, and null until setOnItemClickListener is called.
	 */
	private OnItemClickListener myOnItemClickListener = null;
	private ArrayList<PKUReturnValues.TyrePricingInfo> myTyrePricingInfoArrayList;
	private FragmentActivity myContext;
	/**
	 * Position of the most recently bound row, overwritten on every getView call.
	 */
	private int myPosition;
	private PKUPreference myPrefs;
	private String myTag = "";
	private RMFragmentManager myFragmentManager;

	public PKUSelectTyreAdapter(FragmentActivity context, ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList)
	{
		myContext = context;
		myTyrePricingInfoArrayList = aTyrePricingInfoArrayList;
		myPrefs = new PKUPreference(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
	}

	/**
	 * Stores the passed list reference itself, then asks the attached view to redraw every row.
	 */
	public void updateServiceList(ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfo)
	{
		myTyrePricingInfoArrayList = aTyrePricingInfo;
		notifyDataSetChanged();

	}

	@Override
	public int getCount()
	{
		return myTyrePricingInfoArrayList.size();
	}

	@Override
	public PKUReturnValues.TyrePricingInfo getItem(int position)
	{
		return myTyrePricingInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setOnItemClickListener(OnItemClickListener aOnItemClickListener)
	{
		this.myOnItemClickListener = aOnItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = myContext.getLayoutInflater();

		final PKUReturnValues.TyrePricingInfo aTyrePricingInfo = myTyrePricingInfoArrayList.get(position);

		ViewHolder holder;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are cached in a ViewHolder kept as the view's tag; recycled rows reuse that holder
		// instead of searching the view tree again.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_inflate_tyre_select_list, null);

			holder = new ViewHolder();

			holder.myTyreNameTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_tyre_name_TXT);
			holder.myTyreInchTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_tyre_inch_TXT);
			holder.myTyreCostTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_tyre_price_TXT);
			holder.myInfoIMG = (ImageView) convertView.findViewById(R.id.inflate_tyre_service_tyre_image_IMG);
			holder.myContainerRLY = (RelativeLayout) convertView.findViewById(R.id.inflate_tyre_service_container_LAY);
			holder.myViewMoreTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_view_more_TXT);
			holder.myMrpPriceTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_mrp_price_TXT);
			holder.myofferPriceLabelTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_tyre_price_label_TXT);
			holder.myMrpPriceLabelTXT = (TextView) convertView.findViewById(R.id.inflate_tyre_service_mrp_price_label_TXT);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty name or inch value leaves the TextView's current text as it is.
		if (!aTyrePricingInfo.getTyreName().equals(""))
			holder.myTyreNameTXT.setText(aTyrePricingInfo.getTyreName() + "(" + aTyrePricingInfo.getTyreBrand() + ")");
		if (!aTyrePricingInfo.getTyreInch().equals(""))
			holder.myTyreInchTXT.setText(aTyrePricingInfo.getTyreInch());

		// An offer shows only when the price is non-empty, not "0", and a labour charge is
		// present. For example, price "450" with labour "50" shows "₹450" after "Offer Price : ",
		// while price "0" takes the else branch and shows the MRP after "Price : ".
		if (!aTyrePricingInfo.getTyrePrice().equals("") && !aTyrePricingInfo.getTyrePrice().equals("0") && !aTyrePricingInfo.getTyreLabourCharge().equals(""))
		{
			holder.myTyreCostTXT.setText("₹" + aTyrePricingInfo.getTyrePrice());
			holder.myofferPriceLabelTXT.setVisibility(View.VISIBLE);
			holder.myofferPriceLabelTXT.setText("Offer Price : ");

			// Alpha goes from 0 to 1 over 1000 ms, then back, forever, so the label and the price
			// fade in and out; one Animation object drives both views, so they stay in step.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000); //You can manage the blinking time with this parameter
			anim.setStartOffset(20);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			holder.myofferPriceLabelTXT.startAnimation(anim);
			holder.myTyreCostTXT.startAnimation(anim);

		}
		else
		{
			holder.myofferPriceLabelTXT.setText("Price : ");
			holder.myTyreCostTXT.setText("₹" + aTyrePricingInfo.getTyreMrpPrice());

		}
		if (!aTyrePricingInfo.getTyrePricingURL().equals(""))
		{
			holder.myViewMoreTXT.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.myViewMoreTXT.setVisibility(View.GONE);
		}

		// The struck-through MRP appears when the MRP is non-empty and the price is not "0"; with
		// MRP "500" and price "450" it shows "₹500" crossed out beside the offer.
		if (!aTyrePricingInfo.getTyreMrpPrice().equals("") && !aTyrePricingInfo.getTyrePrice().equals("0"))
		{
			holder.myMrpPriceTXT.setVisibility(View.VISIBLE);
			holder.myMrpPriceLabelTXT.setVisibility(View.VISIBLE);
			holder.myMrpPriceTXT.setText("₹" + aTyrePricingInfo.getTyreMrpPrice());
			// OR-ing the flag keeps the TextView's existing paint flags and adds strike-through.
			holder.myMrpPriceTXT.setPaintFlags(holder.myMrpPriceTXT.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else
		{
			holder.myMrpPriceTXT.setVisibility(View.GONE);
			holder.myMrpPriceLabelTXT.setVisibility(View.GONE);
		}
		Log.e("Tyre Image", aTyrePricingInfo.getTyreImage());
		PKUHelper.loadImageView(myContext, holder.myInfoIMG, aTyrePricingInfo.getTyreImage(), R.drawable.ic_tyre, R.drawable.ic_tyre);

		// Listeners are set again on every bind, so a recycled row acts on the entry it now shows,
		// captured through the final aTyrePricingInfo.
		holder.myViewMoreTXT.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle aBundle = new Bundle();
				aBundle.putString("pricing_url", aTyrePricingInfo.getTyrePricingURL());
				myFragmentManager.updateContent(new PKUMaintenanceWebviewFragment(), PKUMaintenanceWebviewFragment.TAG, aBundle);
			}
		});

		holder.myContainerRLY.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any exception while reading preferences, building the bundle or switching
				// screens is printed, and the tap does nothing more.
				try
				{
					// Vehicle, model and service ids come from preferences, not from the list
					// entry; only the tyre id and the price come from the tapped row.
					String aTyreId, aVehicleNo, aVehicleId, aVehicleModelId, aServiceId, aTyrePrice;
					aTyreId = aTyrePricingInfo.getTyreId();
					aVehicleId = myPrefs.getTyreVehicleId();
					aVehicleModelId = myPrefs.getTyreModelId();
					aVehicleNo = myPrefs.getTyreVehicleNo();
					aServiceId = myPrefs.getTyreServiceId();
					// Without an offer price, the MRP is the price to book
					if (aTyrePricingInfo.getTyrePrice().equals("") || aTyrePricingInfo.getTyrePrice().equals("0") || aTyrePricingInfo.getTyreLabourCharge().equals(""))
					{
						aTyrePrice = aTyrePricingInfo.getTyreMrpPrice();
					}
					else
					{
						aTyrePrice = aTyrePricingInfo.getTyrePrice();
					}
					Bundle aBundle = new Bundle();
					aBundle.putString("VehicleNo", aVehicleNo);
					aBundle.putString("VehicleId", aVehicleId);
					aBundle.putString("ModelId", aVehicleModelId);
					aBundle.putString("ServiceId", aServiceId);
					aBundle.putString("City", myPrefs.getMaintenanceCityName());
					aBundle.putString("tyre_id", aTyreId);
					aBundle.putString("tyre_price", aTyrePrice);
					// The name is saved in the same name(brand) form the row shows.
					myPrefs.setTyreName(aTyrePricingInfo.getTyreName() + "(" + aTyrePricingInfo.getTyreBrand() + ")");
					myPrefs.setTyreImage(aTyrePricingInfo.getTyreImage());
					myFragmentManager.updateContent(new PKUTyresRequestFragment(), PKUTyresRequestFragment.TAG, aBundle);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
		myPosition = position;

		return convertView;
	}

	/**
	 * Hooks a TextView to the item click listener, passing myPosition as read at click time, which
	 * is the last position bound by getView.
	 */
	private void setClickListeners(final TextView aBookTXT, final String aTag)
	{
		aBookTXT.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				myOnItemClickListener.onItemClick(myPosition, aBookTXT, aTag);
			}
		});
	}

	private class ViewHolder
	{
		TextView myTyreNameTXT, myTyreInchTXT, myTyreCostTXT, myViewMoreTXT, myMrpPriceTXT, myofferPriceLabelTXT, myMrpPriceLabelTXT;
		ImageView myInfoIMG;
		RelativeLayout myContainerRLY;
	}
}
