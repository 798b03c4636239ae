// Stand-in for JazzyListView (not served): a ListView that plays its effect on rows that scroll into view.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class JazzyListView extends ListView {
    private static final int DURATION = 600;

    private JazzyEffect myEffect;
    private boolean myOnlyNewItems;
    private OnScrollListener myUserListener;
    private int myScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int myFirstVisible = -1;
    private int myLastVisible = -1;
    private final Set<Integer> myAnimated = new HashSet<Integer>();

    public JazzyListView(Context context) {
        super(context);
        init();
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JazzyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                myScrollState = scrollState;
                if (myUserListener != null) {
                    myUserListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onItemsScrolled(firstVisibleItem, visibleItemCount);
                if (myUserListener != null) {
                    myUserListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        myUserListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        myFirstVisible = -1;
        myLastVisible = -1;
        myAnimated.clear();
        super.setAdapter(adapter);
    }

    public void setTransitionEffect(JazzyEffect effect) {
        myEffect = effect;
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyNewItems) {
        myOnlyNewItems = onlyNewItems;
    }

    private void onItemsScrolled(int first, int count) {
        int last = first + count - 1;
        if (myEffect != null && myFirstVisible != -1 && myScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            for (int position = first; position < myFirstVisible && position <= last; position++) {
                animateItem(position, -1);
            }
            for (int position = Math.max(myLastVisible + 1, first); position <= last; position++) {
                animateItem(position, 1);
            }
        }
        myFirstVisible = first;
        myLastVisible = last;
    }

    private void animateItem(int position, int scrollDirection) {
        if (myOnlyNewItems && !myAnimated.add(position)) {
            return;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null) {
            return;
        }
        item.animate().cancel();
        myEffect.initView(item, position, scrollDirection);
        ViewPropertyAnimator animator = item.animate().setDuration(DURATION);
        myEffect.setupAnimation(item, position, scrollDirection, animator);
        animator.start();
    }
}
