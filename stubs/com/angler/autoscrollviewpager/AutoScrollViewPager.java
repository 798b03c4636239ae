// Stand-in for AutoScrollViewPager (not served): a support ViewPager that moves to the next page every interval, wrapping to the first.
package com.angler.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler myHandler = new Handler(Looper.getMainLooper());
    private long myInterval = DEFAULT_INTERVAL;
    private boolean myAutoScroll;
    private DurationScroller myScroller;

    private final Runnable myScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            myHandler.postDelayed(this, myInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** ViewPager keeps its smooth-scroll Scroller in a private field; it is swapped for one whose duration can be stretched. */
    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            myScroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, myScroller);
        } catch (NoSuchFieldException e) {
            myScroller = null;
        } catch (IllegalAccessException e) {
            myScroller = null;
        }
    }

    public void setInterval(long interval) {
        myInterval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        if (myScroller != null) {
            myScroller.myFactor = factor;
        }
    }

    public void startAutoScroll() {
        myAutoScroll = true;
        myHandler.removeCallbacks(myScrollTask);
        myHandler.postDelayed(myScrollTask, myInterval);
    }

    public void stopAutoScroll() {
        myAutoScroll = false;
        myHandler.removeCallbacks(myScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (myAutoScroll) {
            myHandler.removeCallbacks(myScrollTask);
            myHandler.postDelayed(myScrollTask, myInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        myHandler.removeCallbacks(myScrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double myFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * myFactor));
        }
    }
}
