/*
 * Binds a list of ServiceInfo entries to main-menu rows, each showing an icon, title and tag, and
 * passes ripple-completed taps to an OnItemClickListener. getView reuses row views through a
 * ViewHolder kept as the view's tag. It picks the icon from the service id and adds a small
 * progress drawable to the title when the matching preference flag is set. A tap first stores the
 * service id in PKUPreference and then calls the listener. updateServiceList swaps the backing
 * list and redraws.
 */
package com.veldato.user.adapters;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;

import java.util.ArrayList;

public class PKUServiceMenuListAdapter extends BaseAdapter implements
		PKUCommonValues, PKUWebserviceValues {
	private PKUPreference myPrefs;
	private RMFragmentManager myFragmentManager;
	private ArrayList<ServiceInfo> myServiceList;
	private PKUDBHelper myDBHelper;
	private int myPosition;
	private FragmentActivity myContext;
	TypedArray myIcons;
	public OnItemClickListener myOnItemClickListener;

	public PKUServiceMenuListAdapter(FragmentActivity aContext,
			ArrayList<ServiceInfo> aServiceList) {
		myContext = aContext;
		myDBHelper = new PKUDBHelper(myContext);
		myFragmentManager = new RMFragmentManager(myContext);
		myServiceList = aServiceList;
		myIcons = myContext.getResources().obtainTypedArray(
				R.array.main_menu_icon_normal);
		myPrefs = new PKUPreference(myContext);
	}

	public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
		this.myOnItemClickListener = aOnItemClickListener;
	}

	/**
	 * Replaces the backing list by reference and asks the attached view to rebind, so visible rows
	 * pick up the new entries on their next getView.
	 */
	public void updateServiceList(ArrayList<ServiceInfo> aServiceList) {
		myServiceList = aServiceList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myServiceList.size();
	}

	@Override
	public ServiceInfo getItem(int position) {
		return myServiceList.get(position);
	}

	/**
	 * Ids are row positions, so an id identifies an item only until the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
		final ServiceInfo aServiceInfo = getItem(position);
		// Inflation and findViewById run only for new rows; recycled rows get their holder back
		// from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_inflate_main_menu, null);

			holder = new ViewHolder();

			holder.myMenuIconIMG = (ImageView) convertView
					.findViewById(R.id.menu_icon_IMG);
			holder.myMenuTitleTXT = (TextView) convertView
					.findViewById(R.id.menu_title_TXT);
			holder.myMenuTagTXT = (TextView) convertView
					.findViewById(R.id.menu_tag_TXT);
			holder.myChauffeurStatusTxt = (TextView) convertView
					.findViewById(R.id.menu_chauffeur_status_TXT);
			holder.myContainerRV = (RippleView) convertView
					.findViewById(R.id.layout_inflate_main_menu_title_LAY_RV);
            
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The click handler below uses the position captured here when the row is bound.
		myPosition = position;
		final int aRowPosition = position;
		holder.myMenuTitleTXT.setText(aServiceInfo.getServiceDisplayName()
				.trim());
		holder.myMenuTagTXT.setText(aServiceInfo.getServiceTag());
		final String aServiceId = aServiceInfo.getServiceId();
		// Clears any progress drawable left on a recycled row, since only some branches below set
		// one; without this a row could show another service's indicator.
		holder.myMenuTitleTXT.setCompoundDrawables(null, null, null, null);
		// The icon is chosen by the service id string; for example, id "6" shows the car-wash icon
		// and, when isCarwashProgress() is true, also the progress drawable. Ids with no case get
		// the store icon and never a progress drawable.
		switch (aServiceId) {
		case "5":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_battery);
      if(myPrefs.isBatteryServiceProgress()){
        holder.myMenuTitleTXT.setCompoundDrawables(getProgressIcon(),null,null,null);
      }
			break;
		case "6":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_car_wash);
      if(myPrefs.isCarwashProgress()){
        holder.myMenuTitleTXT.setCompoundDrawables(getProgressIcon(),null,null,null);
      }
			break;
		case "8":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_car_insurance);
			break;
		case "2":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_maintenance);
      if(myPrefs.isMaintenanceProgress()){
        holder.myMenuTitleTXT.setCompoundDrawables(getProgressIcon(),null,null,null);
      }
			break;
		case "3":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_chauffeur);
      // The chauffeur flag is a string preference, so only the value "1" (ignoring case) counts as
      // in progress.
      if(myPrefs.isChauffeurProgress().equalsIgnoreCase("1")){
        holder.myMenuTitleTXT.setCompoundDrawables(getProgressIcon(),null,null,null);
      }
			break;
		case "4":
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_tyre);
      if(myPrefs.isTyreServiceProgress()){
        holder.myMenuTitleTXT.setCompoundDrawables(getProgressIcon(),null,null,null);
      }
			break;

		default:
			holder.myMenuIconIMG.setImageResource(R.drawable.ic_access_store);
			break;
		}
		// The id is stored on the title view, which is the view passed to the click listener, so
		// the listener can read it back from the tag.
		holder.myMenuTitleTXT.setTag(aServiceId);
		final ViewHolder holder1 = holder;

		// A new listener is made on every bind and replaces the previous one. A recycled row
		// therefore reports the position and id of the item it now shows, not the one it was first
		// inflated for.
		holder1.myContainerRippleListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// The id is saved before the callback runs. The callback is invoked without a null
				// check, so setOnItemClickListener must be called before any row is tapped.
				myPrefs.setServiceId(aServiceId);
				myOnItemClickListener.onItemClick(aRowPosition, holder1.myMenuTitleTXT, aServiceId);
			}
		};

		holder.myContainerRV
				.setOnRippleCompleteListener(holder.myContainerRippleListener);

		return convertView;

	}

	/**
	 * Get the image icon to indicate progress
	 */
	private Drawable getProgressIcon() {
		Drawable aImg = null;
		try{
		  aImg = ContextCompat.getDrawable(
		      myContext, R.drawable.icn_progress);
      
      // setCompoundDrawables draws a drawable only within bounds already set on it, so a 15 by 15
      // pixel box is set here. On failure the error is printed and null is returned, which leaves
      // the title with no left drawable.
      aImg.setBounds(0, 0, 15, 15);
		}catch(Exception e){
		  e.printStackTrace();
    }
		return aImg;
	}

	/**
	 * Method to update the chauffeur status
	 */
	private void updateChauffeurStatus(TextView myChauffeurStatusTxt) {
		// An empty stored status leaves the view untouched. Parsing happens before the view is
		// made visible, so a non-numeric value is caught below with no visible change. Codes 1 and
		// 2 show the same text, as do 7 and 8; a number with no case, such as 10, makes the view
		// visible but keeps its previous text.
		try {

			String aStatus = myPrefs.getChauffeurStatus();
			if (aStatus.length() > 0) {
				int aStatusCode = Integer.parseInt(aStatus);
				myChauffeurStatusTxt.setVisibility(View.VISIBLE);
				switch (aStatusCode) {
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
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_provider_allocated));
					break;
				case 4:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_driver_ready));
					break;
				case 5:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_driving));
					break;
				case 6:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.title_fragment_chauffeur_status_job_completed));
					break;
				case 7:
					myChauffeurStatusTxt
							.setText(myContext
									.getResources()
									.getString(
											R.string.title_fragment_chauffeur_status_processing_payment));
					break;
				case 8:
					myChauffeurStatusTxt
							.setText(myContext
									.getResources()
									.getString(
											R.string.title_fragment_chauffeur_status_processing_payment));
					break;
				case 9:
					myChauffeurStatusTxt
							.setText(myContext
									.getResources()
									.getString(
											R.string.title_fragment_chauffeur_status_summary));
					break;
				case 12:
					myChauffeurStatusTxt.setText(myContext.getResources()
							.getString(
									R.string.label_reschedule_title_chauffeur_screen));
					break;

				default:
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
	 * Holds the row's child views, found once at inflation, plus the ripple listener last bound to
	 * the row.
	 */
	private class ViewHolder {
		ImageView myMenuIconIMG;
		TextView myMenuTitleTXT, myMenuTagTXT, myChauffeurStatusTxt;
		RippleView myContainerRV;
		RippleView.OnRippleCompleteListener myContainerRippleListener;
	}
}
