package com.bosch.myspin.common.ui.scroll;

/**
 * Scrolls the content a {@link ScrollControlView} controls.
 */
public interface ScrollListener {

    enum ScrollDirection {
        UP, DOWN
    }

    /**
     * @param position the position to scroll to, 0.0 (top) to 1.0 (bottom)
     */
    void scrollTo(float position);

    /**
     * @param steps the steps to scroll, negative upwards
     */
    void scrollBy(int steps);

    boolean canScroll(ScrollDirection direction);
}
