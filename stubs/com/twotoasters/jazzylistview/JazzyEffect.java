// Stand-in for JazzyListView (not served): an item animation played when a list row scrolls into view.
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface JazzyEffect {
    /** Puts the row in its start state; scrollDirection is 1 when scrolling down, -1 when up. */
    void initView(View item, int position, int scrollDirection);

    /** Sets the end state on the row's animator. */
    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
