/*
 * Binds the main service menu rows in a RecyclerView: the service name, its tag, and an icon taken
 * by row position from a typed array. Only the service with id "3" can show a chauffeur status
 * line, and only while the preferences progress flag is "1". The status line's text comes from a
 * numeric status code stored in preferences. A tap, reported when the ripple completes, stores the
 * service id in preferences and passes the position, title view and id to the OnItemClickListener.
 * That listener must be set through setOnItemClickListener before any row is tapped.
 */
package com.veldato.user.adapters;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;

import java.util.ArrayList;

/**
 * This is the ServiceMenu Adapter
 *
 */
public class PKUServiceMenuAdapter extends
		RecyclerView.Adapter<PKUServiceMenuAdapter.TextViewHolder> implements
		PKUCommonValues, PKUWebserviceValues
{
	private FragmentActivity myContext;
	private RMFragmentManager myFragmentManager;

	/* All Menu options will be stored in Service List */
	private ArrayList<ServiceInfo> myServiceList;
	/**
	 * Set to the last bound position on each bind; the click callbacks use their own captured
	 * position instead.
	 */
	private int myPosition;
	private PKUDBHelper myDBHelper;

	public OnItemClickListener myOnItemClickListener;
	TypedArray myIcons;
	private PKUPreference myPrefs;

	/**
	 * Parameterized constructor of ServiceMenuAdapter
	 * 
	 * @param context
	 *            Context
	 * @param aServiceList
	 *            List of Menu options
	 */
	public PKUServiceMenuAdapter(FragmentActivity context,
			ArrayList<ServiceInfo> aServiceList)
	{
		myContext = context;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myServiceList = aServiceList;
		// Icons are looked up by row position, so this array's order must match the order of the
		// service list.
		myIcons = myContext.getResources()
				.obtainTypedArray(R.array.main_menu_icon_normal);
		myPrefs = new PKUPreference(myContext);
	}

	public void setOnItemClickListener(
			OnItemClickListener aOnItemClickListener)
	{
		myOnItemClickListener = aOnItemClickListener;
	}

	/**
	 * Replaces the list reference and rebinds every row; icons still follow the new list's
	 * positions.
	 */
	public void updateServiceList(ArrayList<ServiceInfo> aServiceList) 
	{
		this.myServiceList = aServiceList;
		notifyDataSetChanged();
	}
	/**
	 * This is a view holder class which creates the required number of rows.
	 * 
	 */
	class TextViewHolder extends RecyclerView.ViewHolder
	{

		/* Displays the menu options Icon */
		ImageView myMenuIconIMG;

		/* Displays the menu options Title */
		TextView myMenuTitleTXT;
		
		/* Displays the menu options Tag */
		TextView myMenuTagTXT;

		/* Displays the Chauffeur Status Title */
		TextView myChauffeurStatusTxt;
		
		/* Displays the Service Row Ripple Container */
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;

		/**
		 * Looks up the row's views once per holder so binding only sets values.
		 */
		public TextViewHolder(View convertView)
		{
			super(convertView);
			myMenuIconIMG = (ImageView) convertView
					.findViewById(R.id.menu_icon_IMG);
			myMenuTitleTXT = (TextView) convertView
					.findViewById(R.id.menu_title_TXT);
			myMenuTagTXT = (TextView) convertView.findViewById(R.id.menu_tag_TXT);
			myChauffeurStatusTxt = (TextView) convertView.findViewById(R.id.menu_chauffeur_status_TXT);
			myContainerRV = (RippleView) convertView
					.findViewById(R.id.layout_inflate_main_menu_title_LAY_RV);
		}
	}


	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.layout_inflate_main_menu, parent, false);
		return new TextViewHolder(view);
	}

	/**
	 * Binds the menu details of the given position from the ServiceList to
	 * the row and passes the selected menu value to the item click listener.
	 * 
	 */
	@Override
	public void onBindViewHolder(final TextViewHolder holder, final int position)
	{
		myPosition = position;
		final ServiceInfo aServiceInfo = myServiceList.get(position);
		holder.myMenuTitleTXT.setText(aServiceInfo.getServiceDisplayName());
		holder.myMenuTagTXT.setText(aServiceInfo.getServiceTag());
		// getResourceId returns -1 when the array has no entry at this position.
		holder.myMenuIconIMG.setImageResource(myIcons.getResourceId(position,
				-1));
		final String aServiceId = aServiceInfo.getServiceId();
		// The service id is stored on the title view, which is also the view passed to the click
		// listener.
		holder.myMenuTitleTXT.setTag(aServiceId);
		// The status line appears only for service "3" and only when isChauffeurProgress is "1".
		if (aServiceId.equalsIgnoreCase("3")){
			if (myPrefs.isChauffeurProgress().equalsIgnoreCase("1")){
				updateChauffeurStatus(holder.myChauffeurStatusTxt);
			}else{
				// Both branches hide the status line explicitly, because a recycled holder may
				// still show it from an earlier service "3" row.
				holder.myChauffeurStatusTxt.setVisibility(View.GONE);
			}
		}else{
			holder.myChauffeurStatusTxt.setVisibility(View.GONE);
		}

		// A new listener is built on each bind so it captures this row's position and service id,
		// not those of the holder's previous row.
		holder.myContainerRippleListener = new RippleView.OnRippleCompleteListener()
		{

			@Override
			public void onComplete(RippleView rippleView)
			{
				myPrefs.setServiceId(aServiceId);
				
				// Requires setOnItemClickListener to have been called first; the listener is
				// called without a null check.
				myOnItemClickListener.onItemClick(position,
						holder.myMenuTitleTXT, aServiceId);
			}
		};
		
		holder.myContainerRV
				.setOnRippleCompleteListener(holder.myContainerRippleListener);
	}

	/**
	 * @return Total number of row inflated in the ServiceMenu list
	 */
	@Override
	public int getItemCount()
	{
		return myServiceList.size();
	}
	
	/* Shows the stored chauffeur status code as text */
	private void updateChauffeurStatus(TextView myChauffeurStatusTxt)
	{
		// An empty status leaves the line untouched; a non-numeric status throws on parse and is
		// caught before the line is made visible.
		try{
			String aStatus = myPrefs.getChauffeurStatus();
			if(aStatus.length() > 0 ){
				int aStatusCode = Integer.parseInt(aStatus);
				myChauffeurStatusTxt.setVisibility(View.VISIBLE);
				switch (aStatusCode)
				{
				
				// Codes 1 and 2 share the "request confirmed" text, and codes 7 and 8 share the
				// "processing payment" text; e.g. a stored "5" shows the driving text.
				case 1:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_request_confirmed));
					break;
	
				case 2:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_request_confirmed));
					break;
	
				case 3:
					myChauffeurStatusTxt
							.setText(myContext.getResources()
									.getString(R.string.title_fragment_chauffeur_status_provider_allocated));
					break;
	
				case 4:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(R.string.title_fragment_chauffeur_status_driver_ready));
					break;
	
				case 5:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(R.string.title_fragment_chauffeur_status_driving));
					break;
	
				case 6:
					myChauffeurStatusTxt
							.setText(myContext.getResources()
									.getString(R.string.title_fragment_chauffeur_status_job_completed));
					break;
	
				case 7:
					myChauffeurStatusTxt
					.setText(myContext.getResources()
							.getString(R.string.title_fragment_chauffeur_status_processing_payment));
					break;
	
				case 8:
					myChauffeurStatusTxt
					.setText(myContext.getResources()
							.getString(R.string.title_fragment_chauffeur_status_processing_payment));
					break;
	
				case 9:
					myChauffeurStatusTxt
							.setText(myContext.getResources()
									.getString(R.string.title_fragment_chauffeur_status_summary));
					break;
					
				// Code 12 shows the reschedule title; codes 10, 11 and any other value fall to
				// default.
				case 12:
					myChauffeurStatusTxt
					.setText(myContext.getResources()
							.getString(R.string.label_reschedule_title_chauffeur_screen));
					break;
					
				// Unlisted codes leave the line visible with whatever text it already had.
				default:
					break;
	
				}
			}
		}catch (Resources.NotFoundException e)
		{
			// Resource lookup failures are logged and the line keeps its current state.
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
