/*
 * Draws a row of dot images, one per ViewPager page, and highlights the dot for the selected page.
 * The constructor sizes an image array from the adapter's count and adds a horizontal row of that
 * many ImageViews to the caller's layout. It highlights the current item and then listens for page
 * selections to move the highlight. The count is read only once, so pages the adapter gains later
 * get no dot.
 */
package com.veldato.user.customviews;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.user.R;

/**
 * Custom Class for ViewPager Indicator
 */
public class ViewPagerIndicator extends LinearLayout implements
        ViewPager.OnPageChangeListener {

    /**
     * GLOBAL TAG
     */
    public static String TAG = ViewPagerIndicator.class.getSimpleName().toString();

    /**
     * CONTEXT OF THE ACTIVITY
     */
    private Context myContext;

    /**
     * UI VIEWS
     */
    private LinearLayout myLayout, myIndicatorImageLayout;

    /**
     * DEFAULT VALUES
     */
    private int mylastpageposition, myPageCount;

    private ViewPager myViewPager;
    private ImageView[] myIndicatorArray;

    public ViewPagerIndicator(FragmentActivity context, ViewPager aViewPager, LinearLayout aLayout) {
        super(context);
        myViewPager = aViewPager;
        myPageCount = myViewPager.getAdapter().getCount();
        // The array length is fixed here from the adapter count; updateIndicator relies on it
        // matching myPageCount.
        myIndicatorArray = new ImageView[myPageCount];
        myContext = context;
        myLayout = aLayout;
        ClassandWidgetInitialise();
        setPageChangeListener();

    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CLASS AND WIDGET INITIALISATION
     *
     */
    private void ClassandWidgetInitialise() {
        mylastpageposition = myViewPager.getCurrentItem();

        myIndicatorImageLayout = new LinearLayout(myContext);
        myIndicatorImageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        myIndicatorImageLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < myPageCount; i++) {
            ImageView aImageView = new ImageView(myContext);
            // The 25 by 25 size is in raw pixels.
            aImageView.setLayoutParams(new LinearLayout.LayoutParams(25, 25));
            aImageView.setPadding(2, 5, 2, 5);
            aImageView.setImageResource(R.drawable.icn_unselected);
            myIndicatorImageLayout.addView(aImageView);
            // References are stored in the same order as the row, so array index i is the dot for
            // page i.
            myIndicatorArray[i] = aImageView;
        }

        myLayout.addView(myIndicatorImageLayout);

        updateIndicator(mylastpageposition);
    }

    /**
     * PAGE CHANGE LISTENER SETUP
     */

    private void setPageChangeListener() {
        myViewPager.addOnPageChangeListener(this);
    }

    /**
     * SWAP IMAGES ON SWIPING INDICATOR
     *
     * @param aCurrentpos
     */
    private void updateIndicator(int aCurrentpos) {

        // Every dot is reset before the selected one is marked. If the position is outside the
        // array, for example 5 with 5 pages, the reset has already run and the exception is caught
        // and printed, so no dot is highlighted.
        try {
            for (int i = 0; i < myPageCount; i++)
                myIndicatorArray[i].setImageResource(R.drawable.icn_unselected);

            myIndicatorArray[aCurrentpos]
                    .setImageResource(R.drawable.icn_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PAGE LISTENER CALLBACK METHODS
     */
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float scrollrange, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int aCurrentpos) {
        // The stored position is then passed on, so the highlight follows each selection.
        mylastpageposition = aCurrentpos;
        updateIndicator(mylastpageposition);
        Log.i(TAG, aCurrentpos + "");
    }
}
