// Stand-in for JazzyListView (not served): the curl effect, a row turning in about its left edge.
package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

public class CurlEffect implements JazzyEffect {
    private static final float START_ROTATION = 90f;

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setPivotX(0);
        item.setPivotY(item.getHeight() / 2f);
        item.setRotationY(START_ROTATION);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationY(0);
    }
}
