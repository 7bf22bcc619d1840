/*
 * Couples the scroll control to one content view at a time, a ListView or a ScrollView. Scrolling
 * of that view feeds a thumb size and a 0..1 position into the control, and the control's requests
 * come back through the ScrollListener methods here, which turn fractions and steps into list
 * selections or pixel scrolls. Each attachTo clears the other target and registers this object as
 * the control's listener, so the last attach decides what is scrolled.
 */
package com.bosch.myspin.common.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A {@link ScrollControlView} that scrolls a list view or a scroll view and follows its position.
 */
public class ScrollBar extends ScrollControlView implements ScrollListener {

    private ListView listView;
    private ScrollView scrollView;

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(ListView list) {
        listView = list;
        scrollView = null;
        setScrollListener(this);
        // Takes the list's single scroll listener slot; each onScroll passes first, visible and
        // total item counts on to updateFromList.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateFromList(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void attachTo(final ScrollView scroll) {
        scrollView = scroll;
        listView = null;
        setScrollListener(this);
        ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateFromScrollView();
            }
        };
        scroll.getViewTreeObserver().addOnScrollChangedListener(listener);
        // The layout listener also refreshes the thumb when the content changes size without any
        // scrolling.
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateFromScrollView();
            }
        });
    }

    private void updateFromList(int first, int visible, int total) {
        // Example: 100 items with 10 visible and the first at 45 give a thumb of 0.1 and a
        // position of 45 / 90 = 0.5; an empty list or one that fits gets -1 instead of a fraction.
        if (total == 0 || visible >= total) {
            setScrollPosition(-1f);
        } else {
            setThumbHeightFraction((float) visible / total);
            setScrollPosition((float) first / (total - visible));
        }
    }

    private void updateFromScrollView() {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return;
        }
        // Range is how far the content can move in pixels: a 2000 px child in a 500 px view gives
        // 1500, so scrollY 750 maps to 0.5 and the thumb to 0.25.
        int range = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
        if (range <= 0) {
            setScrollPosition(-1f);
        } else {
            setThumbHeightFraction((float) scrollView.getHeight() / scrollView.getChildAt(0).getHeight());
            setScrollPosition((float) scrollView.getScrollY() / range);
        }
    }

    @Override
    public void scrollTo(float position) {
        if (listView != null) {
            // Maps the fraction over the items not on screen: 100 items with 10 child views gives
            // 90, so 0.5 selects item 45; max(0, ...) keeps the result non-negative.
            int hidden = listView.getCount() - listView.getChildCount();
            listView.setSelection(Math.round(position * Math.max(0, hidden)));
        } else if (scrollView != null && scrollView.getChildCount() > 0) {
            int range = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            scrollView.scrollTo(0, Math.round(position * Math.max(0, range)));
        }
    }

    @Override
    public void scrollBy(int steps) {
        if (listView != null) {
            // For a list one step is one item, clamped to 0..count-1; for a scroll view one step
            // is half the view height, animated.
            int target = listView.getFirstVisiblePosition() + steps;
            listView.setSelection(Math.max(0, Math.min(listView.getCount() - 1, target)));
        } else if (scrollView != null) {
            scrollView.smoothScrollBy(0, steps * scrollView.getHeight() / 2);
        }
    }

    @Override
    public boolean canScroll(ScrollDirection direction) {
        // canScrollVertically takes a negative value for up and a positive one for down; with
        // nothing attached the answer is false.
        int verticalDirection = (direction == ScrollDirection.UP) ? -1 : 1;
        if (listView != null) {
            return listView.canScrollVertically(verticalDirection);
        } else if (scrollView != null) {
            return scrollView.canScrollVertically(verticalDirection);
        }
        return false;
    }
}
