// Stand-in for ResideMenu (not served): a side menu laid over the activity's content; the menu layout shows on openMenu and hides on closeMenu or a swipe back.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final View myLeftMenu;
    private final View myRightMenu;
    private View myContent;
    private boolean myOpened;
    private float myScaleValue = 0.5f;
    private final List<View> myIgnoredViews = new ArrayList<View>();
    private final List<Integer> myDisabledSwipeDirections = new ArrayList<Integer>();
    private final int myTouchSlop;
    private float myDownX;
    private float myDownY;
    private boolean myDownIgnored;

    public ResideMenu(Context context, int leftMenuLayout, int rightMenuLayout) {
        super(context);
        myTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        myLeftMenu = inflater.inflate(leftMenuLayout, this, false);
        myRightMenu = inflater.inflate(rightMenuLayout, this, false);
        myLeftMenu.setVisibility(GONE);
        myRightMenu.setVisibility(GONE);
        addView(myLeftMenu);
        addView(myRightMenu);
    }

    /** Moves the activity's content into this view and puts this view in its place, the menus above the content. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        if (content instanceof ResideMenu) {
            ResideMenu previous = (ResideMenu) content;
            content = previous.myContent;
            previous.removeView(content);
        }
        myContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScaleValue(float scaleValue) {
        myScaleValue = scaleValue;
    }

    public void setSwipeDirectionDisable(int direction) {
        myDisabledSwipeDirections.add(direction);
    }

    public void addIgnoredView(View view) {
        myIgnoredViews.add(view);
    }

    public boolean isOpened() {
        return myOpened;
    }

    public void openMenu(int direction) {
        View menu = direction == DIRECTION_RIGHT ? myRightMenu : myLeftMenu;
        (direction == DIRECTION_RIGHT ? myLeftMenu : myRightMenu).setVisibility(GONE);
        menu.setVisibility(VISIBLE);
        menu.bringToFront();
        if (myContent != null) {
            myContent.setScaleX(myScaleValue);
            myContent.setScaleY(myScaleValue);
        }
        myOpened = true;
    }

    public void closeMenu() {
        myLeftMenu.setVisibility(GONE);
        myRightMenu.setVisibility(GONE);
        if (myContent != null) {
            myContent.setScaleX(1f);
            myContent.setScaleY(1f);
        }
        myOpened = false;
    }

    /** Swipe right opens the left menu, swipe left the right menu; the opposite swipe closes it. Touches starting on ignored views never swipe. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                myDownX = ev.getRawX();
                myDownY = ev.getRawY();
                myDownIgnored = isOnIgnoredView(ev);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - myDownX;
                float dy = ev.getRawY() - myDownY;
                if (!myDownIgnored && Math.abs(dx) > myTouchSlop * 4 && Math.abs(dx) > Math.abs(dy) * 2) {
                    int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                    if (myOpened) {
                        if (myLeftMenu.getVisibility() == VISIBLE ? dx < 0 : dx > 0) {
                            closeMenu();
                        }
                    } else if (!myDisabledSwipeDirections.contains(direction)) {
                        openMenu(direction);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : myIgnoredViews) {
            if (view.isShown()) {
                view.getLocationOnScreen(location);
                if (ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                        && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }
}
