package com.bosch.myspin.feature.newhmiapps.appslist;

/**
 * A scrolling view that tells whether its content sits in its normal position; while it does not,
 * the vehicle layout pages lock their own scrolling and dragging.
 */
public interface ScrollLockable {

    enum ScrollState {
        NORMALIZED,
        NOT_NORMALIZED
    }

    ScrollState getScrollState();

    void setScrollEnabled(boolean enabled);
}
