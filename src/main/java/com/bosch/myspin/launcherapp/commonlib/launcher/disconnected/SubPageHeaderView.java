/*
 * Header bar for sub pages: it inflates its layout in every constructor, reads an optional title
 * from XML attributes, and has a back button. The button forwards to the navigator given through
 * onDisconnected, which pops the current sub page.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisconnectedListener;

public class SubPageHeaderView extends LinearLayout implements View.OnClickListener, DisconnectedListener {
    private TextView titleView;
    private PageNavigator listener;

    public SubPageHeaderView(Context context) {
        super(context);
        setupViews(R.layout.sub_page_header, null);
    }

    public SubPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(R.layout.sub_page_header, attrs);
    }

    public SubPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(R.layout.sub_page_header, attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, the title attribute comes back unset
     * and the title starts empty until setTitle is called.
     */
    protected void setupViews(int layout, AttributeSet attrs) {
        android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getContext()), layout, this, true);
        titleView = (TextView) findViewById(R.id.subHeaderTitle);
        findViewById(R.id.subHeaderBackButton).setOnClickListener(this);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SubPageHeaderView);
        String title = attributes.getString(R.styleable.SubPageHeaderView_title);
        attributes.recycle();

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a navigator is set do nothing.
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    @Override
    public void onDisconnected(PageNavigator listener) {
        this.listener = listener;
    }

    /**
     * Replaces the title given in XML, for sub pages whose title is known only at runtime.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
