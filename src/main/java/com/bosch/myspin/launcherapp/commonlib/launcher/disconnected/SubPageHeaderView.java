package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.DisconnectedListener;

/**
 * Header of a sub page; its back button asks the navigator to go back one page.
 */
public class SubPageHeaderView extends LinearLayout implements View.OnClickListener, DisconnectedListener {
    private TextView titleView;
    private PageNavigator listener;

    public SubPageHeaderView(Context context) {
        super(context);
        setupViews(AppResources.Layout.subPageHeader, null);
    }

    public SubPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(AppResources.Layout.subPageHeader, attrs);
    }

    public SubPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(AppResources.Layout.subPageHeader, attrs);
    }

    /**
     * A layout passed by a subclass must contain the subHeader ids looked up here.
     */
    protected void setupViews(int layout, AttributeSet attrs) {
        android.databinding.e.a(LayoutInflater.from(getContext()), layout, this, true);
        titleView = (TextView) findViewById(AppResources.Id.subHeaderTitle);
        findViewById(AppResources.Id.subHeaderBackButton).setOnClickListener(this);
        // Null attrs yield a null title, which leaves the title text empty.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.SubPageHeaderView);
        String title = attributes.getString(AppResources.Styleable.SubPageHeaderView_title);
        attributes.recycle();

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Without a navigator from onDisconnected the back button does nothing.
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    @Override
    public void onDisconnected(PageNavigator listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
