/*
 * Reports a ScrollView's vertical scroll offset, viewport height and content height through
 * AbsListView.OnScrollListener.onScroll, using its item parameters for pixel values and passing
 * null as the list. Every scroll change sends a report, while a layout sends one only when the
 * layout changed or the first child's height differs from the last report.
 */
package com.bosch.myspin.common.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A simple extension of ScrollView which notifies an OnScrollListener about
 * scrolls and changes of the scroll view's size.
 */
public class ScrollViewWithListener extends ScrollView {
	
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Height of the first child at the last layout report, so a relayout with unchanged content
	 * sends nothing.
	 */
	private int lastContentHeight;

	public ScrollViewWithListener(Context context) {
		super(context);
	}

	public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewWithListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param scrollListener the listener notified about scrolling and layout changes
	 */
	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollListener != null) {
			View c = getChildAt(0);
			if (c != null && (changed || c.getHeight() != lastContentHeight)) {
				lastContentHeight = c.getHeight();
				// The arguments are offset, visible height and total content height in pixels, for
				// example 120, 800 and 2000 for a view scrolled 120 px into 2000 px of content.
				scrollListener.onScroll(null, getScrollY(), getHeight(), c.getHeight());
			}
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			View c = getChildAt(0);
			if (c != null) {
				scrollListener.onScroll(null, t, getHeight(), c.getHeight());
			}
		}
	}

}
