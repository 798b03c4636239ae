/*
 * Backs a list of menu rows, picking the guest or signed-in title and icon arrays depending on
 * whether the stored user id is empty. getView reuses row views through a ViewHolder kept in each
 * view's tag and puts it in a shared field, which the private helpers then style, so they only
 * ever act on the row being bound. Icon and title colours come from a per-position Boolean list
 * that callers pass in through update(). After the user id changes, updateList() reloads the
 * arrays.
 */
package com.veldato.user.adapters;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.user.R;
import com.veldato.user.sharedpreferences.PKUPreference;

import java.util.ArrayList;

public class RMMenuListAdapter extends BaseAdapter {
    /**
     * Indexed in step with myMenuTitles: myIcons is used for rows flagged true and myIconshover
     * for rows flagged false.
     */
    private TypedArray myIcons,myIconshover;
    private String[] myMenuTitles;
    private Activity myContext;
    /**
     * Holder of the row currently being bound in getView; setHeader, removeHeader, setWalletBadge
     * and setSelection all need it set first.
     */
    private ViewHolder myHolder;
    private PKUPreference myPrefs;
    private ArrayList<Boolean> mySelectedPosition;

    public RMMenuListAdapter(Activity context) {
        this.myContext = context;
        myPrefs = new PKUPreference(this.myContext);

        if (myPrefs.getUserId().equals("")) {
            myIcons = myContext.getResources().obtainTypedArray(R.array.menu_icon_guest);
            myIconshover = myContext.getResources().obtainTypedArray(R.array.menu_icon_hover_guest);
            myMenuTitles = myContext.getResources().getStringArray(R.array.menu_items_guest);
        }
        else {
            myIcons = myContext.getResources().obtainTypedArray(R.array.menu_icon_normal);
            myIconshover = myContext.getResources().obtainTypedArray(R.array.menu_icon_hover);
            myMenuTitles = myContext.getResources().getStringArray(R.array.menu_items);
        }
        // Only capacity is reserved here; the list stays empty until update() supplies the flags
        // that setSelection reads.
        mySelectedPosition = new ArrayList<>(myMenuTitles.length);
    }

    @Override
    public int getCount() {
        return myMenuTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return myMenuTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        LayoutInflater aInflater = myContext.getLayoutInflater();

        // A null view means there is no row to recycle, so one is inflated and its child views are
        // looked up once and cached in the tag; otherwise the cached holder is reused.
        if (v == null) {
            v = aInflater.inflate(R.layout.layout_inflate_menu, null);

            // Fill the View
            myHolder = new ViewHolder();

            myHolder.aMainLAY = (RelativeLayout)v.findViewById(R.id.layout_inflate_menu_title_LAY);

            myHolder.myMenuIconIMG = (ImageView) v
                    .findViewById(R.id.layout_inflate_menu_icon_IMG);

            myHolder.myMenuTitleTXT = (TextView) v
                    .findViewById(R.id.layout_inflate_menu_title_TXT);

            myHolder.myMenuHeaderTXT = (TextView) v
                    .findViewById(R.id.layout_inflate_menu_TXT_header_title);

            myHolder.myMenuBadgeTXT = (TextView) v
                    .findViewById(R.id.layout_inflate_menu_badge_TXT);

            v.setTag(myHolder);
        }
        else{
            myHolder = (ViewHolder) v.getTag();
        }

        // Guest rows always hide the badge. For signed-in rows, row 2 shows the wallet balance badge
        // and every other row hides it, so a recycled row never keeps a stale amount.
        if(!myPrefs.getUserId().equals("")){
            if(pos == 2){
                setWalletBadge(myContext.getResources().getString(R.string.label_rupee)+myPrefs.getWalletBalance());
            }else {
                myHolder.myMenuBadgeTXT.setVisibility(View.GONE);
            }
        }else {
            myHolder.myMenuBadgeTXT.setVisibility(View.GONE);
        }

        // Position 5 is drawn as an "Others" section header with the normal row layout hidden, and
        // it skips setSelection; every other position shows the row and gets selection styling.
        switch (pos) {
            case 5:
                setHeader("Others");
                break;
            default:
                try{
                    // If get(pos) on the flag list throws, the exception is printed here and
                    // removeHeader is skipped for that row as well.
                    setSelection(myHolder, pos);
                    removeHeader();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }

        myHolder.myMenuTitleTXT.setText(myMenuTitles[pos]);

        return v;
    }

    private void setSelection(ViewHolder myHolder, int pos) {
        // A true flag gives the normal icon and the title the break_down_btn_color tint; a false
        // flag gives the hover icon a white tint and a white title. SRC_ATOP keeps the icon's
        // shape and alpha while replacing its colour.
        if (mySelectedPosition.get(pos)) {
            Drawable aIcon = myContext.getResources().getDrawable(myIcons.getResourceId(pos, -1));
            int newColor = myContext.getResources().getColor(R.color.break_down_btn_color);
            aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
            myHolder.myMenuIconIMG.setImageDrawable(aIcon);
            myHolder.myMenuTitleTXT.setTextColor(myContext.getResources().getColor(R.color.break_down_btn_color));
        } else {
            myHolder.myMenuTitleTXT.setTextColor(Color.WHITE);
            Drawable aIcon = myContext.getResources().getDrawable(myIconshover.getResourceId(pos, -1));
            int newColor = myContext.getResources().getColor(R.color.white);
            aIcon.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
            myHolder.myMenuIconIMG.setImageDrawable(aIcon);
        }
    }

    private void removeHeader() {
        myHolder.myMenuHeaderTXT.setVisibility(View.GONE);
        myHolder.aMainLAY.setVisibility(View.VISIBLE);
    }

    /**
     * The header and the row layout are always toggled as a pair, so a recycled view shows only
     * one of them.
     */
    private void setHeader(String aTitle) {
        myHolder.myMenuHeaderTXT.setText(aTitle);
        myHolder.myMenuHeaderTXT.setVisibility(View.VISIBLE);
        myHolder.aMainLAY.setVisibility(View.GONE);
    }

    private void setWalletBadge(String aAmount){
        myHolder.myMenuBadgeTXT.setVisibility(View.VISIBLE);
        myHolder.myMenuBadgeTXT.setText(aAmount);
    }

    /**
     * The caller's list is kept by reference, so later edits to it show up on the next redraw;
     * notifyDataSetChanged makes the list call getView again.
     */
    public void update(ArrayList<Boolean> aSelectedPosition) {
        this.mySelectedPosition = aSelectedPosition;
        notifyDataSetChanged();
    }

    /*View holder*/
    private class ViewHolder {
       ImageView myMenuIconIMG;
       TextView myMenuTitleTXT, myMenuHeaderTXT,myMenuBadgeTXT;
       RelativeLayout aMainLAY;
    }
    
    /*Update*/

    public void updateList() {
        // Intended for after sign-in or sign-out: re-reads the arrays for the current user id,
        // leaves the selection flags untouched, then redraws.
        if (myPrefs.getUserId().equals("")) {
            myIcons = myContext.getResources().obtainTypedArray(R.array.menu_icon_guest);
            myIconshover = myContext.getResources().obtainTypedArray(R.array.menu_icon_hover_guest);
            myMenuTitles = myContext.getResources().getStringArray(R.array.menu_items_guest);
        }
        else {
            myIcons = myContext.getResources().obtainTypedArray(R.array.menu_icon_normal);
            myIconshover = myContext.getResources().obtainTypedArray(R.array.menu_icon_hover);
            myMenuTitles = myContext.getResources().getStringArray(R.array.menu_items);
        }

        notifyDataSetChanged();
    }
}
