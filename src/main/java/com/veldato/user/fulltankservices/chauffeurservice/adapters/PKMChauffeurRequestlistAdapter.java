/*
 * Binds a list of chauffeur request detail rows, each a name and a description, to a list view.
 * The owner builds the adapter with an activity and a list, and calls updateData to swap in a new
 * list and redraw. For each row, getView reuses a recycled view through its ViewHolder tag and
 * fills both text fields. For a fixed set of labels, such as Pickup Time or Total Charges, it also
 * darkens the name and shows the circle image.
 */
package com.veldato.user.fulltankservices.chauffeurservice.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

public class PKMChauffeurRequestlistAdapter extends BaseAdapter implements PKUCommonValues {
    private LayoutInflater myInflater;
    private FragmentActivity myContext;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up once
     * the list view is told to refresh.
     */
    private ArrayList<PKUReturnValues.ChauffeurInfo> myDataList;

    public PKMChauffeurRequestlistAdapter(FragmentActivity aCtx, ArrayList<PKUReturnValues.ChauffeurInfo> aDataList){
        try {
            myInflater = LayoutInflater.from(aCtx);
            myDataList = aDataList;
            myContext = aCtx;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the held list reference and tells the attached list view to rebuild its rows. The
     * old list is dropped, not merged.
     */
    public void updateData(ArrayList<PKUReturnValues.ChauffeurInfo> aDataList){
        try {
            myDataList = aDataList;
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Assumes a non-null list. The count follows whichever list was last passed in.
        return myDataList.size();
    }

    @Override
    public PKUReturnValues.ChauffeurInfo getItem(int position) {
        return myDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a slot, not a chauffeur entry, and
        // can change after updateData reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View aConvertView, ViewGroup parent) {
        try {
            ViewHolder myHolder = null;
            // Only a fresh inflate looks up the child views. Recycled views carry their holder in
            // the tag, which saves a findViewById per bind.
            if (aConvertView == null) {
                myHolder = new ViewHolder();
                // Passing parent with attachToRoot false lets the row's layout params be resolved
                // against the list while the list view still adds the row itself.
                aConvertView = myInflater.inflate(R.layout.layout_inflate_chauffeur_request_list, parent, false);
                myHolder.aName = (TextView) aConvertView.findViewById(R.id.layout_inflate_chauffeur_TXT_name);
                myHolder.aDesc = (TextView) aConvertView.findViewById(R.id.layout_inflate_chauffeur_TXT_desc);
                myHolder.myCircleImg = (ImageView) aConvertView.findViewById(R.id.layout_inflate_chauffeur_VW_circle);
                aConvertView.setTag(myHolder);
            } else {
                myHolder = (ViewHolder) aConvertView.getTag();
            }
            PKUReturnValues.ChauffeurInfo aChauffeurInfo = getItem(position);

            myHolder.aName.setText(aChauffeurInfo.getName());
            myHolder.aDesc.setText(aChauffeurInfo.getDescription());
            // Hidden first on every bind, so a recycled row that showed the circle for a
            // highlighted label hides it again for an ordinary one.
            myHolder.myCircleImg.setVisibility(View.INVISIBLE);

            // Label checks ignore case, so "total journey time" also matches. The labels all
            // differ, so at most one of these checks can match a given name.
            if (aChauffeurInfo.getName().equalsIgnoreCase("Total Journey Time")) {
                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }

            if (aChauffeurInfo.getName().equalsIgnoreCase("Total Charges")) {
                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            if (aChauffeurInfo.getName().equalsIgnoreCase("Job Completed At")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            if (aChauffeurInfo.getName().equalsIgnoreCase("Job Started At")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            if (aChauffeurInfo.getName().equalsIgnoreCase("Driver Reached At")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            if (aChauffeurInfo.getName().equalsIgnoreCase("Pickup Location")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            if (aChauffeurInfo.getName().equalsIgnoreCase("Pickup Time")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
            // Matches only the exact label Charges, not Total Charges, because equalsIgnoreCase
            // compares the whole string.
            if (aChauffeurInfo.getName().equalsIgnoreCase("Charges")) {

                myHolder.aName.setTextColor( myContext.getResources().getColor(R.color.transparent_black));
                myHolder.myCircleImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // A failure while binding, such as a null name from getName, is printed, and the row
            // is returned filled only as far as binding got.
            e.printStackTrace();
        }
        return aConvertView;
    }

    /**
     * Static, so it keeps no reference to the adapter. Each row view holds one instance in its
     * tag.
     */
    static class ViewHolder {
        TextView aName;
        TextView aDesc;
        ImageView myCircleImg;
    }
}
