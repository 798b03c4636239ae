/*
 * Shows maintenance pricing options as rows with a title, part and labour costs, an optional
 * kilometre label and a "view more" link. Each bind attaches two click handlers. The link opens a
 * web view fragment with the item's pricing URL. A tap on the row container builds a Bundle from
 * the item's costs and the vehicle, service and city values held in PKUPreference. It then resets
 * several maintenance flags in preferences, stores the chosen title and price id, and opens the
 * maintenance request fragment with the whole item serialized by Gson. updateServiceList swaps the
 * backing list and redraws.
 */
package com.veldato.user.fulltankservices.maintenanceservice.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceRequestFragment;
import com.veldato.user.fulltankservices.maintenanceservice.fragments.PKUMaintenanceWebviewFragment;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;
import com.veldato.user.webservices.PKUReturnValues;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PKUMaintenanceSelectServiceListAdapter extends BaseAdapter implements PKUController, PKUConstantValues, PKUWebserviceValues
{

    private FragmentActivity                                                       myContext;
	private ArrayList<PKUReturnValues.MaintenancePricingInfo> myMaintenancePricingInfoArrayList;
    private PKUPreference                                                          myPrefs;
    /**
     * Holds the position of the row bound most recently, which need not be the row that is
     * clicked.
     */
    private int                                                                    myPosition;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener                                                    myOnItemClickListener = null;
    private String                                                                 myTag = "";
    private RMFragmentManager                                                      myFragmentManager;

    public PKUMaintenanceSelectServiceListAdapter(FragmentActivity context , ArrayList<PKUReturnValues.MaintenancePricingInfo> aMAintenanceServiceList) {
        myContext                          = context;
        myMaintenancePricingInfoArrayList  = aMAintenanceServiceList;
        myPrefs                            = new PKUPreference(myContext);
        myFragmentManager                  = new RMFragmentManager(myContext);
    }

    /**
     * Stores the given list reference; notifyDataSetChanged makes the list call getView again for
     * the visible rows.
     */
    public void updateServiceList(ArrayList<PKUReturnValues.MaintenancePricingInfo> aMaintenancePricingInfos) {
        this.myMaintenancePricingInfoArrayList = aMaintenancePricingInfos;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return myMaintenancePricingInfoArrayList.size();
	}

	@Override
	public PKUReturnValues.MaintenancePricingInfo getItem(int position) {
		return myMaintenancePricingInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
        this.myOnItemClickListener = aOnItemClickListener;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
        final PKUReturnValues.MaintenancePricingInfo aMaintenancePricingInfo = myMaintenancePricingInfoArrayList.get(position);
 
        // Inflates only when no recycled row is offered; otherwise the ViewHolder stored in the
        // tag is reused.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_inflate_maintenance_select_service_list, null);
            holder = new ViewHolder();
            holder.myKMsTXT                 = (TextView) convertView.findViewById(R.id.inflate_select_service_kms_TXT);
            holder.myPartCostDescTXT        = (TextView) convertView.findViewById(R.id.inflate_select_service_part_cost_value_TXT);
            holder.myLabourCostTXT          = (TextView) convertView.findViewById(R.id.inflate_select_service_labour_cost_value_TXT);
            holder.myViewMoreTXT            = (TextView) convertView.findViewById(R.id.inflate_select_service_view_more_TXT);
            holder.myContainerIMG           = (ImageView)convertView.findViewById(R.id.inflate_maintenance_select_service_image_right_IMG);
            holder.myScheduledFieldNameTXT  = (TextView) convertView.findViewById(R.id.inflate_select_service_scheduled_field_name_TXT);
            holder.myContainerRLY           = (LinearLayout) convertView.findViewById(R.id.inflate_select_service_container_RLY);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.myScheduledFieldNameTXT.setText(aMaintenancePricingInfo.getTitle());

        // An empty URL hides the "view more" link. The URL is expected to be non-null, since
        // equals is called on it.
        if (!aMaintenancePricingInfo.getPricingUrl().equals("")) {
            holder.myViewMoreTXT.setVisibility(View.VISIBLE);
        } else {
            holder.myViewMoreTXT.setVisibility(View.GONE);
        }

        // Binding any row whose service type is "0" sets the scheduled-maintenance flag to true;
        // binding never sets it to false, only the row click below does.
        if(aMaintenancePricingInfo.getServiceType().equalsIgnoreCase("0")){
            myPrefs.setScheduledMaintenanceProgress(true);
        }

        // An empty kilometre string skips this block, leaving the label's visibility and text as
        // they were. Otherwise "0" hides it. A value such as "5000" at position 0 shows "5000 kms"
        // underlined, and the same value at position 2 is hidden.
        if (aMaintenancePricingInfo.getKilometers().length() > 0) {
            if (aMaintenancePricingInfo.getKilometers().equals("0")) {
                holder.myKMsTXT.setVisibility(View.GONE);
            } else if (position == 0) {
                // a recycled row may have hidden this view
                holder.myKMsTXT.setVisibility(View.VISIBLE);
                holder.myKMsTXT.setText(aMaintenancePricingInfo.getKilometers() + " kms");
                // OR-ing keeps the existing paint flags and adds the underline.
                holder.myKMsTXT.setPaintFlags(holder.myKMsTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else  {
                holder.myKMsTXT.setVisibility(View.GONE);
            }
        }

        if (aMaintenancePricingInfo.getPartCost().length() > 0) {
            // Prefixes the rupee sign. An empty cost clears the text so that a recycled row does
            // not keep the previous price.
            holder.myPartCostDescTXT.setText("\u20b9" + aMaintenancePricingInfo.getPartCost());
        } else {
            holder.myPartCostDescTXT.setText("");
        }
        if (aMaintenancePricingInfo.getLabourCost().length() > 0) {
            holder.myLabourCostTXT.setText("\u20b9" + aMaintenancePricingInfo.getLabourCost());
        } else {
            holder.myLabourCostTXT.setText("");
        }

        // Listeners are attached again on every bind, so a recycled view acts on its current item,
        // which the handlers capture through the final aMaintenancePricingInfo.
        holder.myViewMoreTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
 
                      Bundle aBundle = new Bundle();
                      // The web view fragment receives the URL under the "pricing_url" key.
                      aBundle.putString("pricing_url",aMaintenancePricingInfo.getPricingUrl());
                      myFragmentManager.updateContent(new PKUMaintenanceWebviewFragment(), PKUMaintenanceWebviewFragment.TAG, aBundle);

            }
        });
        // Row tap: collects the selection, updates the stored maintenance state and moves on to
        // the request screen.
        holder.myContainerRLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                          String aLabourCostSTR = aMaintenancePricingInfo.getLabourCost();
                          aMaintenancePricingInfo.getQuickmaintenance();
                          String aPartCostSTR     = aMaintenancePricingInfo.getPartCost();
                          String aTotalCostSTR    = aMaintenancePricingInfo.getTocalCost();
                          String aTravelledKMS    = aMaintenancePricingInfo.getKilometers();
                          String aPriceId         = aMaintenancePricingInfo.getPriceId();
                          // Vehicle, model, vehicle number and service id come from preferences
                          // rather than from the item.
                          String aVehicleId       = myPrefs.getMaintenanceVehicleId();
                          String aVehicleModelId  = myPrefs.getMaintenanceModelId();
                          String aVehicleNo       = myPrefs.getMaintenanceVehicleNo();
                          String aServiceId       = myPrefs.getMaintenanceServiceId();


                          Bundle aBundle = new Bundle();
                          aBundle.putString("labour_cost", aLabourCostSTR);
                          aBundle.putString("part_cost",aPartCostSTR);
                          aBundle.putString("total_cost",aTotalCostSTR);
                          aBundle.putString("kilometers",aTravelledKMS);
                          aBundle.putString("price_id",aPriceId);
                          aBundle.putString("MaintenanceVehicleNo",aVehicleNo);
                          aBundle.putString("MaintenanceVehicleId",aVehicleId);
                          aBundle.putString("MaintenanceModelId",aVehicleModelId);
                          aBundle.putString("service_id",aServiceId);
                          aBundle.putString("City",myPrefs.getMaintenanceCityName());
                          // Before the new request starts, clears the rescheduled and progress
                          // flags and the stored request id, then records the chosen title and
                          // price id.
                          myPrefs.setMaintenanceRescheduled(false);
                          myPrefs.setMaintenanceProgress(false);
                          myPrefs.setMaintenanceRequestId("");
                          myPrefs.setMaintenanceServiceProgress(false);
                          myPrefs.setMaintenanceServiceName(aMaintenancePricingInfo.getTitle());
                          myPrefs.setMaintenanceId(aMaintenancePricingInfo.getPriceId());

                          // Unlike the bind step, the click sets the flag both ways: "0" gives
                          // true and any other type gives false. The check here is case-sensitive,
                          // while the bind step ignores case; for "0" the result is the same.
                          if(aMaintenancePricingInfo.getServiceType().equals("0")){
                              myPrefs.setScheduledMaintenanceProgress(true);
                          } else {
                              myPrefs.setScheduledMaintenanceProgress(false);
                          }

                          Gson gson = new Gson();
                          // Serializes the element at this position in the current list. That is
                          // the same item as aMaintenancePricingInfo unless updateServiceList
                          // swapped the list after this bind.
                          aBundle.putString("quick_maintanence", gson.toJson(myMaintenancePricingInfoArrayList.get(position)));
                          myFragmentManager.updateContent(new PKUMaintenanceRequestFragment(), PKUMaintenanceRequestFragment.TAG, aBundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        
        // Recorded after the listeners are attached, so it reflects the last row bound.
        myPosition = position; 
        return convertView;
    }

    /**
     * When clicked, forwards to myOnItemClickListener with myPosition as it stands at click time,
     * plus the clicked view and aTag; a listener must already be set.
     */
    private void setClickListeners(final TextView aBookTXT, final String aTag)
    {
        aBookTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnItemClickListener.onItemClick(myPosition, aBookTXT, aTag);

            }
        });
    }

    /**
     * Caches the row's child views so that rebinding skips the findViewById lookups.
     */
    private class ViewHolder
    {
        TextView     myKMsTXT;
        TextView     myPartCostDescTXT;
        TextView     myLabourCostTXT;
        TextView     myScheduledFieldNameTXT;
        TextView     myViewMoreTXT;
        ImageView    myContainerIMG;
        LinearLayout myContainerRLY;
    }
}
