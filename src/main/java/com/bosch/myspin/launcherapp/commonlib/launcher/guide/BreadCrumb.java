package com.bosch.myspin.launcherapp.commonlib.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Step marker of the setup and guide pages. It shows whether its page is the current one, was
 * visited, or was not reached yet; a tap is passed on to the listener.
 */
public final class BreadCrumb extends TextView implements View.OnClickListener {

    /**
     * Callback for taps on a bread crumb.
     */
    public interface BreadCrumbListener {
        void onBreadCrumbClicked(BreadCrumb view);
    }

    private BreadCrumbListener listener;

    private boolean visited;

    public BreadCrumb(Context context) {
        this(context, null);
    }

    public BreadCrumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        updateState();
    }

    public void setListener(BreadCrumbListener listener) {
        this.listener = listener;
    }

    /** Marks the crumb as the current page. */
    public void activate() {
        visited = true;
        setActivated(true);
        updateState();
    }

    /** The page is no longer the current one; it stays marked as visited. */
    public void deactivate() {
        setActivated(false);
        updateState();
    }

    /** Forgets that the page was visited. */
    public void reset() {
        visited = false;
        updateState();
    }

    private void updateState() {
        setAlpha(isActivated() ? 1f : visited ? 0.6f : 0.3f);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onBreadCrumbClicked(this);
        }
    }
}
