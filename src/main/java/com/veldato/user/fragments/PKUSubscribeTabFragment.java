/*
 * Hosts a two-page swipeable subscription screen with a tab strip whose titles come from
 * preferences and string resources. onCreateView builds the pages, the preferences and the
 * adapter, then wires the listeners and registers the pager with the reside menu. The page-change
 * listeners store the selected index in myPosition. The adapter's getItem reads it to write the
 * chosen subscription pack ("0" or "1") to preferences, and onActivityResult uses it to pick the
 * page fragment that receives a forwarded result. Selecting a page makes the adapter rebuild its
 * pages, so the preference is rewritten after every tab change.
 */
package com.veldato.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.astuetz.PagerSlidingTabStrip;
import com.veldato.user.R;
import com.veldato.user.activities.PKUSubscribeActivity;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Fragment class for the subscription tabs
 *
 */
public class PKUSubscribeTabFragment extends PKUFragment {

    public static final String TAG = PKUSubscribeTabFragment.class.getSimpleName().toString();
    private ViewPager myViewPager;
    private RippleView myCloseRV;
    /**
     * Index of the selected page, 0 or 1. Both page-change listeners write it, and the adapter and
     * onActivityResult read it.
     */
    private int myPosition;
    private FragmentActivity myContext;
    private PKUSubscribePagerAdapter myPKUSubscribePagerAdapter;
    private PagerSlidingTabStrip myPagerSlidingTabStrip;
    private List<Fragment> myFragments;
    private PKUPreference myPreferences;
    /**
     * Page fragments handed out by the adapter; getItem returns these same two instances each time
     * rather than creating new ones.
     */
    private ArrayList<Fragment> myFragmentArrayList;
    private FragmentTabHost myTabHost;

    /**
     * onview create of fragment.
     *
     * @param aInflater           layout resource inflater.
     * @param aContainer          ViewGroup container.
     * @param aSavedInstanceState savedinstance state bundle.
     * @return layout view.
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        //inflater request.
        View aView = aInflater.inflate(R.layout.layout_inflate_activity_subscribe, aContainer, false);

        // Must run before the listener setup below, since those calls dereference the views and
        // adapter it assigns.
        classAndWidgetInitialize(aView);

        clickListener();
        setListeners();
        setIgnoredView();

        return aView;
    }

    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();

        // Two separate PKUSubscriptionPackFragment instances, one per title; onActivityResult
        // casts the current page to this type.
        myFragmentArrayList = new ArrayList<>();
        myFragmentArrayList.add(new PKUSubscriptionPackFragment());
        myFragmentArrayList.add(new PKUSubscriptionPackFragment());

        // Child manager, so the pager's pages are nested inside this fragment.
        FragmentManager aFragmentManager = getChildFragmentManager();
        // Created before the adapter because the adapter's title array reads the carwash service
        // name from these preferences at construction.
        myPreferences = new PKUPreference(myContext);

        myPagerSlidingTabStrip = (PagerSlidingTabStrip) aView.findViewById(R.id.layout_inflate_subscribe_Tabs);
        myViewPager = (ViewPager) aView.findViewById(R.id.layout_inflate_subscribe_Viewpager);
        myCloseRV = (RippleView) aView.findViewById(R.id.layout_inflate_subscribe_BTN_close_RV);

        myPKUSubscribePagerAdapter = new PKUSubscribePagerAdapter(aFragmentManager);

        myFragments = new Vector<Fragment>();
        setUpTabs();

        // With only two pages, a limit of 2 keeps both pages attached while either is shown.
        myViewPager.setOffscreenPageLimit(2);

        myViewPager.setAdapter(myPKUSubscribePagerAdapter);

        // Converts 4 dp to pixels and truncates; e.g. at a density factor of 2.0 this gives an 8
        // px gap between pages.
        final int aPageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());

        myViewPager.setPageMargin(aPageMargin);

        // Binds after setAdapter so the strip can read the adapter's count and titles.
        myPagerSlidingTabStrip.setViewPager(myViewPager);

    }

    private void setUpTabs() {
        myFragments.add(
                Fragment.instantiate(getActivity(),
                        PKUNotificationFragment.class.getName(),
                        getArguments()));
        myFragments.add(
                Fragment.instantiate(getActivity(),
                        PKUNotificationFragment.class.getName(),
                        getArguments()));
    }

    private void clickListener() {

        // The strip forwards page events to this listener. Besides recording the index,
        // notifyDataSetChanged together with POSITION_NONE in getItemPosition makes the pager drop
        // and re-request its pages. That re-runs getItem and rewrites the chosen pack preference.
        myPagerSlidingTabStrip
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int aPosition) {
                        try {
                            myPosition = aPosition;
                            myPKUSubscribePagerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        //Listener to handle close button click.
        myCloseRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView aRippleView) {
                ((PKUSubscribeActivity) myContext).onBackPressed();
            }
        });

    }

    private void setListeners() {

        // Records the selected index directly on the pager; the other two callbacks do nothing.
        myViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int aPosition) {

                        myPosition = aPosition;

                    }

                    @Override
                    public void onPageScrollStateChanged(int aState) {
                    }
                });
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        myTabHost = null;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setIgnoredView() {
        // Registers the pager as an ignored view of the home fragment's reside menu, so horizontal
        // swipes over the pages are left to the pager.
        PKUHomeFragment.getResideMenu().addIgnoredView(myViewPager);
    }

    public class PKUSubscribePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Built once per adapter, so the first title keeps the service name read at construction;
         * getCount returns its length, 2.
         */
        private final String[] myTitles = {
                myPreferences.getCarwashServiceName() + " " + getResources().getString(R.string.screen_subscription_list_TABHOST_packages),
                getResources().getString(R.string.screen_subscription_list_TABHOST_other_packages)};

        public PKUSubscribePagerAdapter(FragmentManager aFragmentManager) {
            super(aFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return myTitles[position];
        }

        @Override
        public int getCount() {
            return myTitles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object marks each existing page as stale on
            // notifyDataSetChanged, forcing the pages to be recreated.
            return POSITION_NONE;
        }

        /**
         * Writes "0" when the selected tab is the first and "1" for any other, based on myPosition
         * rather than the requested position; e.g. while tab 1 is selected, a request for page 0
         * stores "1".
         */
        @Override
        public Fragment getItem(int position) {
            if (myPosition == 0) {
                myPreferences.setChosenSubscriptionPack("0");
            } else {
                myPreferences.setChosenSubscriptionPack("1");

            }
            return myFragmentArrayList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void onActivityResult(int aTabRequestCode, int aTabResultCode, Intent aTabResult) {
        try {
            Log.e(TAG, "aTabRequestCode" + aTabRequestCode);
            Log.e(TAG, "aTabResultCode" + aTabResultCode);
            Log.e(TAG, "aTabResult" + aTabResult);

            // getItem fetches the current page's fragment and also rewrites the chosen pack
            // preference; a cast or index exception is caught and only logged.
            PKUSubscriptionPackFragment aPKUSubscriptionPackFragment = (PKUSubscriptionPackFragment) myPKUSubscribePagerAdapter.getItem(myPosition);
            aPKUSubscriptionPackFragment.onSubscriptionActivityResult(aTabRequestCode, aTabResultCode, aTabResult);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
