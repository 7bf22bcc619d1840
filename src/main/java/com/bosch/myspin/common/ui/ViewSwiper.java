package com.bosch.myspin.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its child pages at a time, as a ring: moving past the last page returns to the
 * first. Horizontal flings and {@link #moveToNext()} / {@link #moveToPrevious()} change the page;
 * {@link #animateSwipe()} slides the new page in.
 */
public class ViewSwiper extends FrameLayout {

    /**
     * Listener for the page changes of a {@link ViewSwiper}.
     */
    public interface SwipeListener {
        /**
         * Called when the pager moved one page forward or backward.
         * @return false if the move was not handled
         */
        boolean onSwipe(boolean forward);

        /** Called when the slide animation of the new page has finished. */
        void onMoveFinished();

        /** Called when the new page rests in place. */
        void onPageSettled();
    }

    private static final long SWIPE_DURATION = 250L;

    private SwipeListener swipeListener;
    private int currentIndex;
    private boolean swiping;
    private boolean lastMoveForward = true;
    private final GestureDetector gestureDetector;

    public ViewSwiper(Context context) {
        this(context, null);
    }

    public ViewSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                boolean towardsStart = velocityX < 0;
                boolean forward = (getLayoutDirection() == LAYOUT_DIRECTION_RTL) != towardsStart;
                if (forward) {
                    moveToNext();
                } else {
                    moveToPrevious();
                }
                animateSwipe();
                return true;
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * @return the index of the child page shown
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isSwiping() {
        return swiping;
    }

    public void moveToNext() {
        move(true);
    }

    public void moveToPrevious() {
        move(false);
    }

    private void move(boolean forward) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int previous = currentIndex;
        currentIndex = (currentIndex + (forward ? 1 : count - 1)) % count;
        lastMoveForward = forward;
        if (swipeListener != null && !swipeListener.onSwipe(forward)) {
            currentIndex = previous;
        }
    }

    /**
     * Slides the current page in from the side of the last move and hides the others.
     */
    public void animateSwipe() {
        final View page = getChildAt(currentIndex);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentIndex ? VISIBLE : INVISIBLE);
        }
        if (page == null) {
            return;
        }
        swiping = true;
        boolean fromEnd = lastMoveForward != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        page.setTranslationX(fromEnd ? getWidth() : -getWidth());
        page.animate().translationX(0).setDuration(SWIPE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                page.setTranslationX(0);
                swiping = false;
                if (swipeListener != null) {
                    swipeListener.onMoveFinished();
                    swipeListener.onPageSettled();
                }
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == currentIndex ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
