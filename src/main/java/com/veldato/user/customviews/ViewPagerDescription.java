/*
 * Shows a title and a description for the selected page of a ViewPager and keeps them in step as
 * pages change. The main constructor reads two string arrays from resources and builds a vertical
 * layout holding two TextViews. It adds that layout to a layout the caller passes in, fills it for
 * the pager's current item, then registers itself as a page-change listener. Each page index is
 * used directly as the index into both arrays, so each array needs at least as many entries as the
 * pager has pages.
 */
package com.veldato.user.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.user.R;

/**
 * Custom Class for ViewPagerDescription
 */
public class ViewPagerDescription extends LinearLayout implements
        ViewPager.OnPageChangeListener {

    /**
     * GLOBAL TAG
     */
    public static String TAG = ViewPagerDescription.class.getSimpleName().toString();

    /**
     * CONTEXT OF THE ACTIVITY
     */
    private Context myContext;

    /**
     * UI VIEWS
     */
    private LinearLayout myLayout, myIndicatorTextLayout;

    /**
     * DEFAULT VALUES
     */
    private int mylastpageposition, myPageCount;

    private ViewPager myViewPager;
    String[] myTitles, myDescriptions;
    private TextView myTitleTextView, myDescTextView;

    /**
     * The pager must already have an adapter, because its count is read here. The fields are set
     * before ClassandWidgetInitialise runs, since that method uses the pager, the context, the
     * layout and both arrays.
     */
    public ViewPagerDescription(FragmentActivity context, ViewPager aViewPager, LinearLayout aLayout) {
        super(context);
        myViewPager = aViewPager;
        myPageCount = myViewPager.getAdapter().getCount();
        myContext = context;
        myTitles = myContext.getResources().getStringArray(R.array.apptour_titles);
        myDescriptions = myContext.getResources().getStringArray(R.array.apptour_message);
        myLayout = aLayout;
        ClassandWidgetInitialise();
        setPageChangeListener();

    }

    /**
     * Counts the title entries, not the pager's pages, so the result can differ from the adapter's
     * count.
     */
    public int getCount() {
        return this.myTitles.length;
    }

    /**
     * Only the superclass is set up here; the text views and the pager link are built solely by
     * the other constructor.
     */
    public ViewPagerDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CLASS AND WIDGET INITIALISATION
     *
     */
    private void ClassandWidgetInitialise() {
        // Starting from the pager's current item keeps the text right for a pager that is already
        // scrolled: with item 2 showing, titles[2] appears.
        mylastpageposition = myViewPager.getCurrentItem();

        myIndicatorTextLayout = new LinearLayout(myContext);
        myIndicatorTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        myIndicatorTextLayout.setOrientation(VERTICAL);

        myTitleTextView = new TextView(myContext);
        myDescTextView = new TextView(myContext);

        myTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        myDescTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setTitleTextAttributes(myTitleTextView);
        setDescriptionTextAttributes(myDescTextView);

        myIndicatorTextLayout.addView(myTitleTextView);
        myIndicatorTextLayout.addView(myDescTextView);

        // The text block goes into the caller's layout, not into this view, so it shows wherever
        // that layout sits.
        myLayout.addView(myIndicatorTextLayout);

        // The first texts are set directly because the listener is only registered afterwards and
        // no selection event arrives for the starting page.
        updateTexts(mylastpageposition);
    }

    private void setTitleTextAttributes(TextView aTextView) {
        // setTextSize with a bare number uses scaled sp units, while the padding values are raw
        // pixels.
        aTextView.setTextSize(22);
        aTextView.setTextColor(Color.WHITE);
        aTextView.setTypeface(Typeface.DEFAULT);
        aTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        aTextView.setPadding(10, 10, 10, 10);
    }

    private void setDescriptionTextAttributes(TextView aTextView) {
        aTextView.setTextSize(18);
        aTextView.setTextColor(getResources().getColor(R.color.description_color));
        aTextView.setTypeface(Typeface.DEFAULT);
        aTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        aTextView.setPadding(2, 2, 2, 2);
    }

    /**
     * PAGE CHANGE LISTENER SETUP
     */

    private void setPageChangeListener() {
        myViewPager.addOnPageChangeListener(this);
    }

    /**
     * SWAP VALUES ON SWIPING TEXT VIEW
     *
     * @param aCurrentpos
     */
    private void updateTexts(int aCurrentpos) {
        // The same index selects both strings, so page 1 shows titles[1] with descriptions[1].
        myTitleTextView.setText(myTitles[aCurrentpos]);
        myDescTextView.setText(myDescriptions[aCurrentpos]);
    }

    /**
     * PAGE LISTENER CALLBACK METHODS
     */
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Scroll callbacks are required by the interface but unused; only a completed selection
     * changes the text.
     */
    @Override
    public void onPageScrolled(int position, float scrollrange, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int aCurrentpos) {
        mylastpageposition = aCurrentpos;
        updateTexts(mylastpageposition);
        Log.i(TAG, aCurrentpos + "");
    }
}
