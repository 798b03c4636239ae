/*
 * List adapter that shows breakdown cancellation choices by name and reports taps. getView reuses
 * row views through a ViewHolder and stores each choice's id as the tag of its name view. When a
 * row's ripple completes, the adapter saves that id to preferences and then passes position, view
 * and id to the registered click listener.
 */
package com.veldato.user.fulltankservices.breakdownservice.adapters;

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

public class PKUBottomSheetCancelListAdapter extends BaseAdapter implements PKUController {

    private ArrayList<BreakdownCancelInfo> myCancelList;
    private FragmentActivity myContext;

    private RMFragmentManager myFragmentManager;
    private PKUPreference myPrefs;

    private PKUDBHelper myDBHelper;

    TypedArray myIcons;

    public OnItemClickListener myOnItemClickListener;

    private String myTag = "";

    private int myPosition;

    /**
     * The caller's list is held as is rather than copied.
     */
    public PKUBottomSheetCancelListAdapter(FragmentActivity context, ArrayList<BreakdownCancelInfo> aCancelList) {
        this.myContext = context;
        myDBHelper = new PKUDBHelper(myContext);
        myFragmentManager = new RMFragmentManager(myContext);
        this.myCancelList = aCancelList;
        myPrefs = new PKUPreference(myContext);
    }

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

    /**
     * This must be called before any row's ripple completes, since the click handler calls the
     * listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
        myOnItemClickListener = aOnItemClickListener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = myContext.getLayoutInflater();
        final BreakdownCancelInfo aCancelInfo = myCancelList.get(position);
        // A recycled row arrives with its ViewHolder already in the tag, which skips the
        // findViewById lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_inflate_cancel_list_item, null);
            holder = new ViewHolder();
            holder.myCancelNameTXT = (TextView) convertView.findViewById(R.id.inflate_cancel_list_item_name_TXT);
            holder.myContainerRV = (RippleView) convertView.findViewById(R.id.inflate_cancel_list_item_main_RV);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        myPosition = position;
        // The position is copied into a final local because the anonymous listener below can only
        // capture final values.
        final int aPosition = position;

        holder.myCancelNameTXT.setText(aCancelInfo.getBreakdownCancelName());

        // The cancel id travels with the name view so the click handler can read it back
        String aCancelId = aCancelInfo.getBreakdownCancelId();
        holder.myCancelNameTXT.setTag(aCancelId);
        final ViewHolder holder1 = holder;

        // The listener is replaced on every bind, so a recycled row always reports the position
        // and id it currently shows.
        holder.myContainerRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // The id is read back from the tag at tap time and saved before the listener runs,
                // so the listener can already find it in preferences.
                myPrefs.setBreakdownCancelId(holder1.myCancelNameTXT.getTag().toString());
                myOnItemClickListener.onItemClick(aPosition, holder1.myCancelNameTXT, holder1.myCancelNameTXT.getTag().toString());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so each bind costs only setText, setTag and a listener swap.
     */
    private class ViewHolder {

        RippleView.OnRippleCompleteListener myContainerRippleListener;

        TextView myCancelNameTXT;

        RippleView myContainerRV;

    }

}
