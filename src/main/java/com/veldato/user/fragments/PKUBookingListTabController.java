/*
 * Shows a three-tab booking list: a tab strip bound to a view pager, whose pages come from a state
 * pager adapter on the child fragment manager. Selecting a tab stores its index in myPosition and
 * makes the adapter rebuild every page. The adapter picks which booking fragment class to create
 * from that stored index. It keeps the latest instance of each class in fields, so the back button
 * can cancel their network calls after leaving the screen.
 */
package com.veldato.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.astuetz.PagerSlidingTabStrip;
import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.utils.PKUFragment;

import java.util.List;
import java.util.Vector;

/**
 * This class contains List of Booking details view
 */

public class PKUBookingListTabController extends PKUFragment {

    public static final String TAG = PKUBookingListTabController.class.getSimpleName().toString();
    private FragmentActivity myContext;
    private FragmentTabHost myTabHost;
    private List<Fragment> myFragments;
    private ViewPager myViewPager;
    private PagerAdapter myPageAdapter;
    private RippleView myBackRPLV;
    private PagerSlidingTabStrip myTabs;
    /**
     * Index of the most recently selected tab. It starts at 0 and is the only input getItem uses
     * to choose a fragment class.
     */
    private int myPosition;
    /**
     * Latest instance of each booking fragment created by getItem. Each stays null until that type
     * has been created and is overwritten whenever the pager rebuilds pages.
     */
    private PKUCurrentBookingFragment myPkuCurrentBookingFragment;
    private PKUAllBookingFragment myPkuAllBookingFragment;
    private PKUCompletedBookingFragment myPkuCompletedBookingFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_booking_list_tab_controller, container, false);
        classAndWidgetInitialize(rootView);
        return rootView;
    }

    private void classAndWidgetInitialize(View aView) {
        myContext = getActivity();
        // The child manager ties the pager's pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager aFragmentManager = getChildFragmentManager();
        myTabs = (PagerSlidingTabStrip) aView.findViewById(R.id.screen_booking_list_and_supported_TAB_strip);
        myViewPager = (ViewPager) aView.findViewById(R.id.screen_booking_list_VIEWPAGER_list);
        myBackRPLV = (RippleView) aView.findViewById(R.id.screen_booking_back_RV);

        // Built here, after the fragment is attached, because the adapter's title array calls
        // getResources() while the adapter is being constructed.
        myPageAdapter = new PagerAdapter(aFragmentManager);

        myFragments = new Vector<Fragment>();
        myFragments.add(Fragment.instantiate(getActivity(), PKUNotificationFragment.class.getName(), getArguments()));
        myFragments.add(Fragment.instantiate(getActivity(), PKUNotificationFragment.class.getName(), getArguments()));
        myFragments.add(Fragment.instantiate(getActivity(), PKUNotificationFragment.class.getName(), getArguments()));

        // Keeps one page on each side of the current page alive, so with three tabs the middle tab
        // holds all three pages.
        myViewPager.setOffscreenPageLimit(1);
        myViewPager.setAdapter(myPageAdapter);

        // Converts 4 dp to pixels using the screen density, truncated by the int cast; at density
        // 2.0 this gives 8 px, at 1.5 it gives 6 px.
        int aPageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        myViewPager.setPageMargin(aPageMargin);

        // Bound only after the pager has its adapter, because the strip reads the titles and page
        // count from that adapter.
        myTabs.setViewPager(myViewPager);

        setHeader();

        clickListener();

        setIgnoredView();
    }

    private void clickListener() {

        // Registered on the strip, which forwards the pager's page changes to it; setting a
        // listener on the pager directly would replace the strip's own listener.
        myTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    myPosition = position;
                    // Together with getItemPosition returning POSITION_NONE, this makes the pager
                    // discard every live page and recreate it through getItem using the new
                    // myPosition.
                    myPageAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // When the ripple completes, the host activity handles back first, then the booking
        // fragments' network calls are cancelled. The host must be a PKUMenuActivity or the cast
        // throws.
        myBackRPLV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ((PKUMenuActivity) myContext).onBackPressed();
                destroyNetworkCall();
            }
        });
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        myTabHost =null;
    }

    @Override
    public boolean onResumeFragment() {
        setHeader();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Three titles fix the tab count at three through getCount, and position indexes straight
         * into this array.
         */
        private final String[] myTitles = {getResources().getString(R.string.screen_booking_list_TABHOST_current),
                getResources().getString(R.string.screen_booking_list_TABHOST_pending),
                getResources().getString(R.string.screen_booking_list_TABHOST_completed)};

        public PagerAdapter(FragmentManager aFragmentManager) {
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
            // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged call
            // removes and recreates all of them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The position argument is ignored and the class comes from myPosition. Before any
            // selection myPosition is 0, so pages are PKUAllBookingFragment. After the user
            // selects tab 2, every page rebuilt is a PKUCompletedBookingFragment.
            if (myPosition == 0) {
                return myPkuAllBookingFragment = new PKUAllBookingFragment();
            } else if (myPosition == 1) {
                return myPkuCurrentBookingFragment = new PKUCurrentBookingFragment();
            } else {
                return myPkuCompletedBookingFragment = new PKUCompletedBookingFragment();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    private void setHeader() {

    }

    private void setIgnoredView() {
        // Adds the pager to the home fragment's reside menu ignore list, so swipes over the pager
        // are left to it rather than the menu.
        PKUHomeFragment.getResideMenu().addIgnoredView(myViewPager);
    }

    /**
     * Asks each booking fragment created so far to stop its network call. Null checks skip types
     * not yet created, and any exception is printed so the caller carries on.
     */
    public void destroyNetworkCall(){
        try{
            if (myPkuAllBookingFragment != null){
                myPkuAllBookingFragment.destroyNetworkCall();
            }
            if (myPkuCurrentBookingFragment != null){
                myPkuCurrentBookingFragment.destroyNetworkCall();
            }
            if (myPkuCompletedBookingFragment != null){
                myPkuCompletedBookingFragment.destroyNetworkCall();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
