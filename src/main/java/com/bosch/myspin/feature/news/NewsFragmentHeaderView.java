/*
 * Header bar for the news sub-page, with a title and a back button. It loads its own layout during
 * initialization, looks up both child views, and forwards back-button taps to a registered
 * listener.
 */
package com.bosch.myspin.feature.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

public final class NewsFragmentHeaderView extends SubPageHeaderView {

    private HeaderClickListener clickListener;

    private TextView titleView;
    private ImageView backButton;

    public NewsFragmentHeaderView(final Context context) {
        super(context);
    }

    public NewsFragmentHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFragmentHeaderView(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout(final int layout, final AttributeSet attrs) {
        // The layout passed in is ignored, and the news header layout is always used instead.
        super.initLayout(R.layout.news_fragment_header, attrs);

        titleView = (TextView) findViewById(R.id.header_title);
        backButton = (ImageView) findViewById(R.id.header_button);
    }

    void setTitle(final String title) {
        // The check covers calls made before initLayout has found the title view.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * backButton must already exist, so this must follow initLayout. The click handler reads the
     * field at click time, so a later call replaces the listener and a null listener makes taps do
     * nothing.
     */
    public void setClickListener(final HeaderClickListener clickListener) {
        this.clickListener = clickListener;
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NewsFragmentHeaderView.this.clickListener != null) {
                    NewsFragmentHeaderView.this.clickListener.onBackClicked();
                }
            }
        });
    }

    /**
     * The interface to handle header "click" events
     */
    public interface HeaderClickListener {

        /**
         * called when the header button was clicked
         */
        void onBackClicked();
    }

}
