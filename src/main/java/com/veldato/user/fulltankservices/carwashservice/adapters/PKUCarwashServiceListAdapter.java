/*
 * Feeds a list view with carwash service rows built from a list of CarwashServiceInfo. getView
 * recycles row views through a ViewHolder kept as the view's tag. It fills in the image, name,
 * price and description, colours the name, and wires the row's book label so a tap calls the
 * registered OnItemClickListener with the row position, the label and the service id.
 * updateServiceList swaps in a new list and asks the list view to redraw.
 */
package com.veldato.user.fulltankservices.carwashservice.adapters;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.carwashservice.constants.PKUConstantValues;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.OnItemClickListener;
import com.veldato.user.utils.PKUController;

import java.util.ArrayList;

public class PKUCarwashServiceListAdapter extends BaseAdapter implements PKUController, PKUConstantValues, PKUWebserviceValues {

    /**
     * Must be set through setOnItemClickListener before any book label is tapped, because onClick
     * calls it directly.
     */
    private OnItemClickListener myOnItemClickListener = null;
    private String myTag = "";
    /**
     * myPosition and myTag are overwritten by every getView call, so they only hold the row bound
     * last; each click listener gets its own final copies instead.
     */
    private int myPosition;
    private ArrayList<CarwashServiceInfo> myCarwashServiceList;
    private FragmentActivity myContext;
    private PKUPreference myPrefs;

    public PKUCarwashServiceListAdapter(FragmentActivity context, ArrayList<CarwashServiceInfo> aCarwashServiceList) {
        myContext = context;
        myCarwashServiceList = aCarwashServiceList;
        myPrefs = new PKUPreference(myContext);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void updateServiceList(ArrayList<CarwashServiceInfo> aCarwashServiceInfoArrayList) {
        myCarwashServiceList = aCarwashServiceInfoArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myCarwashServiceList.size();
    }

    @Override
    public CarwashServiceInfo getItem(int position) {
        return myCarwashServiceList.get(position);
    }

    /**
     * Ids are just positions, so they change when the list is replaced or reordered.
     */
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
        ViewHolder holder;
        final CarwashServiceInfo aCarwashServiceInfo = myCarwashServiceList.get(position);
        try {
            // A row is inflated only when no recycled view is offered; otherwise the holder cached
            // in the tag avoids repeated findViewById lookups.
            if (convertView == null) {
                /* Initializing all the objects */
                convertView = inflater.inflate(R.layout.layout_adapter_inflate_carwash_service_list, null);
                holder = new ViewHolder();
                holder.myServiceIMG = (ImageView) convertView.findViewById(R.id.inflate_carwash_service_image_IMG);
                holder.myServiceNameTXT = (TextView) convertView.findViewById(R.id.inflate_carwash_service_name_TXT);
                holder.myServiceCostTXT = (TextView) convertView.findViewById(R.id.inflate_carwash_service_fee_TXT);
                holder.myServiceDescTXT = (TextView) convertView.findViewById(R.id.inflate_carwash_service_desc_TXT);
                holder.myBookTXT = (TextView) convertView.findViewById(R.id.inflate_carwash_service_button_TXT);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            myPosition = position;
            myTag = aCarwashServiceInfo.getId();
            PKUHelper.loadImageView(myContext, holder.myServiceIMG, aCarwashServiceInfo.getImage(), R.drawable.logo_pitkrew, R.drawable.logo_pitkrew);

            // Only the value "1", ignoring case, marks a subscription; for example, name "Gold
            // Wash" with remaining "3" shows "Gold Wash" and, on the next line, "(Subscribed - 3
            // remaining)".
            if (aCarwashServiceInfo.getSubscribed().equalsIgnoreCase("1")) {
                holder.myServiceNameTXT.setText(aCarwashServiceInfo.getDisplayName() + "\n(Subscribed - " + aCarwashServiceInfo.getRemainingService() + " remaining)");
            } else {
                holder.myServiceNameTXT.setText(aCarwashServiceInfo.getDisplayName());
            }

            // An empty price clears the text, which matters because a recycled row may still show
            // the previous service's price; a price of "499" shows "- ", then the rupee label,
            // then "499".
            if (aCarwashServiceInfo.getServicePrice().length() > 0) {
                holder.myServiceCostTXT.setText("- " + myContext.getResources().getString(R.string.label_rupee) + aCarwashServiceInfo.getServicePrice());
            } else {
                holder.myServiceCostTXT.setText("");
            }
            holder.myServiceDescTXT.setText(aCarwashServiceInfo.getDescription());
            // The listener is replaced on every bind, so a recycled label reports the current
            // row's position and id.
            setClickListeners(position, holder.myBookTXT, myTag);
            // Color.parseColor throws IllegalArgumentException for an unparseable colour, and the
            // catch below prints it; since this is the last step, the row's texts and listener are
            // already set by then.
            holder.myServiceNameTXT.setTextColor(Color.parseColor(aCarwashServiceInfo.getColor()));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches a row's child views so rebinding a recycled row needs no lookups.
     */
    private class ViewHolder {
        private ImageView myServiceIMG;
        private TextView myServiceNameTXT, myServiceCostTXT, myServiceDescTXT, myBookTXT;
    }

    /*
     * Set click listeners for layout views
     */
    private void setClickListeners(final int aPosition, final TextView aBookTXT, final String aTag) {

        aBookTXT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myOnItemClickListener.onItemClick(aPosition, aBookTXT, aTag);
            }
        });

    }
}
