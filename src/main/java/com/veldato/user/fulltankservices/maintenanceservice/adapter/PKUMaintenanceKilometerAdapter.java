/*
 * Backs a list of kilometre options in which at most one row shows a check mark. A boolean array,
 * indexed like the list, holds each row's checked flag. setItemChecked sets one flag, clears the
 * rest and calls notifyDataSetChanged. The list then rebinds its rows. On each bind, getView shows
 * or hides the row's check image from its flag and stores in PKUPreference whether a row is
 * checked.
 */
package com.veldato.user.fulltankservices.maintenanceservice.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

public class PKUMaintenanceKilometerAdapter  extends BaseAdapter implements PKUConstantValues
{

    private FragmentActivity myContext;
	private ArrayList<PKUReturnValues.Maintenance> myKMSInfoList;
    /**
     * One flag per row, indexed by the same positions as myKMSInfoList.
     */
    private boolean[] myCheckedState;
    private int myPosition;
    private PKUPreference myPrefs;

	public PKUMaintenanceKilometerAdapter(FragmentActivity context , ArrayList<PKUReturnValues.Maintenance> aKMsInfoList)
	{
		this.myContext = context;
        this.myKMSInfoList = aKMsInfoList;
        // Sized once from the list passed in, so getView can index it by list position only while
        // that list keeps this size.
        myCheckedState = new boolean[aKMsInfoList.size()];
        myPrefs = new PKUPreference(myContext);
	}

	@Override
	public int getCount() {
		return myKMSInfoList.size();
	}

	@Override
	public PKUReturnValues.Maintenance getItem(int position) {
		return myKMSInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
		ViewHolder holder;
		LayoutInflater inflater = myContext.getLayoutInflater();
        final PKUReturnValues.Maintenance aKmsInfo = myKMSInfoList.get(position);
 
        // A view is inflated only when no recycled row is offered; a recycled row keeps its
        // ViewHolder in the tag, which saves the findViewById lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.inflate_dialog_distance, null);
            holder = new ViewHolder();
            holder.myKMsTXT        = (TextView)  convertView.findViewById(R.id.inflate_dialog_distance_TXT);
            holder.myCheckIM       = (ImageView) convertView.findViewById(R.id.inflate_dialog_distance_IMG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        myPosition = position;

        holder.myKMsTXT.setText(aKmsInfo.getKMs());

        // Every bind also writes the preference, so it holds whether any row is checked.
        if(myCheckedState[myPosition])
        {
            holder.myCheckIM.setVisibility(View.VISIBLE);
            myPrefs.setMaintenanceRequestKMBoolean(true);
        }
        else
        {
            holder.myCheckIM.setVisibility(View.GONE);
            // isAnyItemChecked scans every flag, so with flags {false, true}, binding row 0 hides
            // its image but still stores true.
            myPrefs.setMaintenanceRequestKMBoolean(isAnyItemChecked());
        }
        return convertView;
    }

    /**
     * Enforces single selection: with three rows, setItemChecked(1) leaves {false, true, false}.
     * An out-of-range position throws before any flag is cleared.
     */
    public void setItemChecked(int aPosition)
    {
        myCheckedState[aPosition] = true;

        for(int i =0;i<myCheckedState.length;i++){
            if(i != aPosition){
                myCheckedState[i] = false;
            }
        }

        // Rebinds the visible rows, so their check images and the stored preference follow the new
        // flags.
        notifyDataSetChanged();
    }

    /**
     * Returns false for an empty list.
     */
    private boolean isAnyItemChecked()
    {
        for (boolean checked : myCheckedState) {
            if (checked) {
                return true;
            }
        }
        return false;
    }

    private class ViewHolder
    {
        TextView    myKMsTXT;
        ImageView   myCheckIM;
    }
}
