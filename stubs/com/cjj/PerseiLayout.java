// Stand-in for PerseiLayout (not served): a layout whose content can be pulled down, when it is scrolled to the top, to reveal a header view above it.
package com.cjj;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PerseiLayout extends FrameLayout {
    private static final long SETTLE_DURATION = 250;

    private View myHeader;
    private final int myTouchSlop;
    private float myDownY;
    private float myStartTranslation;
    private boolean myDragging;

    public PerseiLayout(Context context) {
        this(context, null);
    }

    public PerseiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerseiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header sits at the top, behind the content, and shows as the content is pulled down. */
    public void setHeaderView(View header) {
        if (myHeader != null) {
            removeView(myHeader);
        }
        myHeader = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != myHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the content can still scroll up (then a downward pull scrolls it instead of revealing the header). */
    public boolean canChildScrollUp() {
        View content = getContentView();
        return content != null && ViewCompat.canScrollVertically(content, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (myHeader == null || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                myDownY = ev.getY();
                myStartTranslation = content.getTranslationY();
                myDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - myDownY;
                if (Math.abs(dy) > myTouchSlop && ((dy > 0 && !canChildScrollUp()) || (dy < 0 && myStartTranslation > 0))) {
                    myDragging = true;
                }
                break;
            default:
                break;
        }
        return myDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (myHeader == null || content == null) {
            return super.onTouchEvent(ev);
        }
        float headerHeight = myHeader.getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                myDownY = ev.getY();
                myStartTranslation = content.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(0, Math.min(headerHeight, myStartTranslation + ev.getY() - myDownY));
                content.setTranslationY(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                myDragging = false;
                boolean open = content.getTranslationY() > headerHeight / 2;
                content.animate().translationY(open ? headerHeight : 0).setDuration(SETTLE_DURATION).start();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
