package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;


/**
 * Custom header for displaying the news Detail fragment.
 */
public final class NewsFragmentHeaderView extends SubPageHeaderView {

    private TextView titleView2;

    private OnBackClickListener backListener;

    private ImageView backButton;

    /**
     * Callback for onBackPressed events.
     */
    public interface OnBackClickListener {

        /**
         * The back button has been pressed.
         */
        void onBackClicked();
    }

    public NewsFragmentHeaderView(final Context context) {
        super(context);
    }

    public NewsFragmentHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFragmentHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The passed layoutId is ignored; the news detail header layout is always used. Title and back
     * button are looked up after the super call has set up the views.
     */
    @Override
    protected void setupViews(final int layoutId, final AttributeSet attrs) {
        super.setupViews(R.layout.news_detail_header, attrs);

        titleView2 = (TextView)findViewById(R.id.news_detail_header_title);
        backButton = (ImageView)findViewById(R.id.news_detail_header_back);
    }

    /**
     * Sets the callback for the back button events.
     *
     * @param listener
     *            The listener for receiving events.
     */
    public void setOnBackListener(final OnBackClickListener listener) {
        // This must run after setupViews has found the back button. The handler reads backListener
        // at click time, so a later call replaces the target, and null makes clicks do nothing.
        this.backListener = listener;
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (backListener != null) {
                    backListener.onBackClicked();
                }
            }
        });
    }

    /**
     * Set the text for the title.
     *
     * @param text
     *            The headline.
     */
    void setTitleText(final String text) {
        // Does nothing if the title view was not found in the layout.
        if (titleView2 != null) {
            titleView2.setText(text);
        }
    }
}
