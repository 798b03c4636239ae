package com.veldato.user.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fragments.PKUBannerWebView;
import com.veldato.user.fragments.PKUBookingDetailFragment;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.webservices.PKUReturnValues;
import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;

/**
 * This is the Offer List Adapter
 *
 */
public class PKUOfferListAdapter extends BaseAdapter implements PKUCommonValues
{

	/* Inflater to inflate the custom list */
	private LayoutInflater myInflater;
	/* Offer List to load the offer information */
	private ArrayList<PKUReturnValues.Offers> myOffersInfos;

	private FragmentActivity myContext;
	private RMFragmentManager myFragmentManager;

	/**
	 * The Constructor of Adapter
	 * 
	 * @param context
	 *            Context
	 * @param objects
	 *            list of offer details
	 */
	public PKUOfferListAdapter(FragmentActivity context,
			ArrayList<PKUReturnValues.Offers> objects)
	{
		// The context must be a FragmentActivity because RMFragmentManager is built from it and
		// performs the fragment switch when a row is clicked.
		myInflater = LayoutInflater.from(context);
		myContext = context;
		myFragmentManager = new RMFragmentManager(context);
		this.myOffersInfos = objects;
	}

	/**
	 * Replaces the offer list and refreshes the views.
	 * 
	 * @param aTaskInfos
	 *            the offer details to be used for the update
	 */
	public void update(ArrayList<PKUReturnValues.Offers> aTaskInfos)
	{
		// The list is kept by reference, not copied. It must not be null because getCount calls
		// size() on it.
		this.myOffersInfos = aTaskInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return myOffersInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return myOffersInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay stable across update().
		return position;
	}

	/**
	 * This method used to inflate the custom Offer details to list
	 * 
	 */
	@Override
	public View getView(int position, View aConvertView, ViewGroup parent)
	{
		ViewHolder myHolder;
		// Views are looked up only when a row is first inflated. Recycled rows get the holder back
		// from the view tag, so every row must come from this branch.
		if (aConvertView == null)
		{
			myHolder = new ViewHolder();
			aConvertView = myInflater.inflate(
					R.layout.layout_inflate_all_offers_list, parent, false);
			myHolder.aServiceTitleTXT = (TextView) aConvertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_service_name);
			myHolder.aProfileIMG = (CircularImageView) aConvertView
					.findViewById(R.id.layout_inflate_booking_list_IMG_service);
			myHolder.aDesTXT = (TextView) aConvertView
					.findViewById(R.id.layout_inflate_booking_list_TXT_date);
			myHolder.aFeeTitleTXT = (TextView) aConvertView
					.findViewById(R.id.layout_inflate_bist_TXT_totalfee);

			aConvertView.setTag(myHolder);
		}
		else
		{
			myHolder = (ViewHolder) aConvertView.getTag();
		}

		// This is final so the click listener captures the offer bound in this call, not whatever
		// the row shows later.
		final PKUReturnValues.Offers aOffers = myOffersInfos.get(position);
		PKUHelper.loadImageView(myContext, myHolder.aProfileIMG,
				aOffers.getImage(),
				R.drawable.logo_pitkrew, R.drawable.logo_pitkrew);
		myHolder.aServiceTitleTXT.setText(aOffers.getTitle());
		myHolder.aDesTXT.setText(aOffers.getDesc());
		// The promo code goes into the view held as aFeeTitleTXT.
		myHolder.aFeeTitleTXT.setText(aOffers.getPromoCode());

		// The listener is replaced on every bind. Recycled rows would otherwise open the URL of
		// whichever offer first used the row.
		aConvertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle aBundle = new Bundle();
				// The offer URL is passed to PKUBannerWebView only under this key string. The
				// fragment must read the same name.
				aBundle.putString("BANNER_REDIRECTION_URL", aOffers.getURL());
				myFragmentManager.updateContent(new PKUBannerWebView(),
						PKUBannerWebView.TAG, aBundle);
			}
		});

		return aConvertView;
	}

	/**
	 * This class is assigning the view identities directly.
	 * 
	 */
	public class ViewHolder
	{
		/* Offer image */
		private CircularImageView aProfileIMG;
		/* Offer title */
		private TextView aServiceTitleTXT;
		/* Offer Description */
		private TextView aDesTXT;
		/* Service Status */
		private TextView aStatusTXT;
		private TextView aProblemTXT;
		/* Total Fee */
		private TextView aTotalFeeTXT;
		/* Promo code */
		private TextView aFeeTitleTXT;

	}

	private void loadDetails(PKUReturnValues.Booking aBooking)
	{
		if (checkInternet())
		{
			Bundle aBundle = new Bundle();
			Gson gson = new Gson();
			String json = gson.toJson(aBooking);
			aBundle.putString("GSON_ARRAYLIST", json);
			aBundle.putString("booking_id", aBooking.getRequestId());
			myFragmentManager.updateContent(new PKUBookingDetailFragment(),
					PKUBookingDetailFragment.TAG, aBundle);
		}
		else
		{
			PKUHelper.showAlert(myContext,
					"Please check your Internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * This function used to check the network availability and returns true on
	 * available case else false.
	 * 
	 * @return True or False
	 */
	private boolean checkInternet()
	{
		return PKUHelper.checkInternet(myContext);
	}

}
