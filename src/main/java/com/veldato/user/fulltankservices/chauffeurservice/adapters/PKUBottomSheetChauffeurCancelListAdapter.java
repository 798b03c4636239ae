/*
 * Shows cancel reasons as tappable rows in a bottom sheet list. Each row displays a reason name
 * and keeps the reason id in the name view's tag. When the row's ripple animation completes, the
 * id is saved to preferences as the chauffeur cancel id. It is then passed, along with the row
 * position and the name view, to the listener set through setOnItemClickListener.
 */
package com.veldato.user.fulltankservices.chauffeurservice.adapters;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veldato.user.R;
import com.veldato.user.fragmentmanagers.RMFragmentManager;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;

import java.util.ArrayList;

public class PKUBottomSheetChauffeurCancelListAdapter extends BaseAdapter implements PKUController {
    private FragmentActivity myContext;
    private ArrayList<BreakdownCancelInfo> myCancelList;

    private PKUDBHelper myDBHelper;
    private RMFragmentManager myFragmentManager;
    private PKUPreference myPrefs;
    /**
     * Must be set before any row is tapped, since the ripple callback calls it without a check.
     */
    public OnItemClickListener myOnItemClickListener;
    TypedArray myIcons;
    private String myTag = "";
    private int myPosition;

    /**
     * Keeps the caller's list by reference. Rows reflect later changes to it only when the list
     * view asks for them again.
     */
    public PKUBottomSheetChauffeurCancelListAdapter(FragmentActivity context, ArrayList<BreakdownCancelInfo> aCancelList) {
        this.myContext = context;
        myDBHelper = new PKUDBHelper(myContext);
        myFragmentManager = new RMFragmentManager(myContext);
        myCancelList = aCancelList;
        myPrefs = new PKUPreference(myContext);
    }

    @Override
    public int getCount() {
        return myCancelList.size();
    }

    @Override
    public BreakdownCancelInfo getItem(int position) {
        return myCancelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
        myOnItemClickListener = aOnItemClickListener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = myContext.getLayoutInflater();

        final BreakdownCancelInfo aCancelInfo = myCancelList.get(position);

        if (convertView == null) {
            // Inflated with no parent, so the row layout's root layout params are not applied. The
            // holder is stored in the tag for reuse.
            convertView = inflater.inflate(R.layout.layout_inflate_cancel_list_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.myCancelNameTXT = (TextView) convertView.findViewById(R.id.inflate_cancel_list_item_name_TXT);
            holder.myContainerRV = (RippleView) convertView.findViewById(R.id.inflate_cancel_list_item_main_RV);
            convertView.setTag(holder);
        }

        // Read back from the tag for both fresh and recycled views, so a single code path binds
        // every row.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        myPosition = position;
        // Each row reports its own position, not the last one rendered
        final int aClickedPosition = position;
        holder.myCancelNameTXT.setText(aCancelInfo.getBreakdownCancelName());
        String aCancelId= aCancelInfo.getBreakdownCancelId();
        // The cancel id rides on the name view's tag, so the click callback reads the id of the
        // row as it is currently bound.
        holder.myCancelNameTXT.setTag(aCancelId);

        // The listener is replaced on each bind, so a recycled row never fires with the position
        // of the row it showed before.
        holder.myContainerRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Saved before the listener is called, so the listener can already read the chosen
                // id from preferences.
                myPrefs.setChauffeurCancelId(holder.myCancelNameTXT.getTag().toString());
                myOnItemClickListener.onItemClick(aClickedPosition, holder.myCancelNameTXT, holder.myCancelNameTXT.getTag().toString());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RippleView.OnRippleCompleteListener myContainerRippleListener;
        TextView myCancelNameTXT;
        RippleView myContainerRV;
    }
}
