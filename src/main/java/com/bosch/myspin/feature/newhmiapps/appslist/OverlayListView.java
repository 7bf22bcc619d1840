/*
 * Shows a list whose inflated header scrolls away while a separate sticky view follows that
 * header's bottom edge and then pins at the top padding, with a parallax image sized and shifted
 * to stay below the sticky view. setHeader must run before any touch or scroll reaches the list,
 * because the touch handlers and the scroll listener read the header and sticky views without null
 * checks. On each scroll, ParallaxScrollListener first places the sticky view, then uses its new y
 * to size and translate the image. ScrollLockable callers can switch scrolling off, and
 * getScrollState reports whether the header has left its resting place.
 */
package com.bosch.myspin.feature.newhmiapps.appslist;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List with an inflated header view, a sticky view following the header and a parallax image below the sticky view.
 */
public class OverlayListView extends ListView implements ScrollLockable {

    /** Listener notified when the list stops scrolling. */
    public interface ScrollIdleListener {
        /** The list has been scrolled to idle state. */
        void onScrollIdle();
    }

    private View mStickyView;
    private View mHeaderView;
    private ImageView mParallaxImage;
    private ScrollIdleListener mScrollIdleListener;
    private boolean mScrollEnabled = true;

    public OverlayListView(Context context) {
        super(context);
    }

    public OverlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down press inside the sticky view's vertical band disables the first child, so the row
        // drawn under the sticky view does not react; every other intercepted event enables that
        // child again.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getY() >= mStickyView.getY()
                && event.getY() < mStickyView.getY() + mStickyView.getHeight()) {
            getChildAt(0).setEnabled(false);
        }
        else {
            getChildAt(0).setEnabled(true);
        }
        // while scrolling is disabled all touch events are intercepted
        return mScrollEnabled ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scrolled = false;

        // Presses above the sticky view never reach the list's own touch handling and always
        // return false; they only scroll back to item 0 when the header has moved above the top
        // padding.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getY() < mStickyView.getY()) {
            if (mHeaderView.getY() < getPaddingTop()) {
                smoothScrollToPositionFromTop(0, 0);
            }
        }
        else if (mScrollEnabled) {
            scrolled = super.onTouchEvent(event);
        }
        return scrolled;
    }

    public void setHeader(int headerLayout, View stickyView, ImageView parallaxImage) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against this list but not attached, then added as a non-selectable header.
        mHeaderView = inflater.inflate(headerLayout, this, false);
        addHeaderView(mHeaderView, null, false);
        mStickyView = stickyView;
        mParallaxImage = parallaxImage;

        // This replaces any scroll listener set earlier, so the idle listener has to be set with
        // setScrollIdleListener instead.
        setOnScrollListener(new ParallaxScrollListener());
    }

    @Override
    public ScrollState getScrollState() {
        // Any header position above the top padding, even by one pixel, counts as scrolled.
        ScrollState state = (mHeaderView.getY() < getPaddingTop())
                ? ScrollState.NOT_NORMALIZED : ScrollState.NORMALIZED;
        return state;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    public void setScrollIdleListener(ScrollIdleListener listener) {
        mScrollIdleListener = listener;
    }

    private class ParallaxScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollIdleListener != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                mScrollIdleListener.onScrollIdle();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // yPos is the pinned position, at the top padding. aboveY puts
            // the sticky view's bottom on the header's bottom. Example: padding 0, sticky height
            // 50, header y -100 and height 300 gives yPos 0 and aboveY 150, so the sticky view
            // sits at 150.
            float yPos = getPaddingTop();
            float aboveY = mHeaderView.getY() + mHeaderView.getHeight() - mStickyView.getHeight();

            // While the header is the first visible item, the sticky view rides on the header's
            // bottom but never goes above yPos; once the header has scrolled out, it stays pinned
            // at yPos.
            if (firstVisibleItem == 0) {
                mStickyView.setY(Math.max(yPos, aboveY));
            }
            else {
                mStickyView.setY(yPos);
            }
            ViewGroup.LayoutParams layoutParams = mParallaxImage.getLayoutParams();
            // Fills the parent below the sticky view, for example parent height 800 and sticky y
            // 150 give height 650.
            layoutParams.height = (int) (((View) getParent()).getHeight() - mStickyView.getY());
            mParallaxImage.setLayoutParams(layoutParams);

            float[] values = new float[9];
            Matrix matrix = mParallaxImage.getImageMatrix();
            matrix.getValues(values);
            // The parent must be a FrameLayout carrying FrameLayout.LayoutParams. With top margin
            // 0 and parent top 0, a sticky y of 150 gives a y translation of -150, so the image
            // content moves up as the sticky view moves down.
            values[Matrix.MTRANS_Y] = ((FrameLayout.LayoutParams) ((FrameLayout) getParent()).getLayoutParams()).topMargin -
                    ((View) getParent()).getTop() - mStickyView.getY();
            matrix.setValues(values);
            mParallaxImage.setImageMatrix(matrix);
        }
    }


}
