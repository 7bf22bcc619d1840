/*
 * Header bar of the main page: it inflates its layout in every constructor and reads an optional
 * title and icon from XML attributes. The menu button asks the navigator given through
 * onDisconnected to open the drawer.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisconnectedListener;

public class MainPageHeaderView extends LinearLayout implements View.OnClickListener, DisconnectedListener {
    private TextView titleView;
    private PageNavigator listener;

    public MainPageHeaderView(Context context) {
        super(context);
        setupViews(R.layout.main_page_header, null);
    }

    public MainPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(R.layout.main_page_header, attrs);
    }

    public MainPageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(R.layout.main_page_header, attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, both attributes come back unset, so
     * the title stays empty and the logo container is hidden.
     */
    protected void setupViews(int layout, AttributeSet attrs) {
        android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getContext()), layout, this, true);
        titleView = (TextView) findViewById(R.id.mainHeaderTitle);
        ImageView headerLogo = (ImageView) findViewById(R.id.mainHeaderLogo);
        findViewById(R.id.mainHeaderMenuButton).setOnClickListener(this);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MainPageHeaderView);
        String title = attributes.getString(R.styleable.MainPageHeaderView_title);
        Drawable icon = attributes.getDrawable(R.styleable.MainPageHeaderView_icon);
        // The TypedArray is recycled once both values have been read, before the views are
        // updated.
        attributes.recycle();

        titleView.setText(title);
        if (icon != null) {
            headerLogo.setImageDrawable(icon);
        } else {
            // Without an icon the whole logo container is removed from layout, not only the image.
            findViewById(R.id.mainHeaderLogoContainer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a navigator is set do nothing.
        if (listener != null) {
            listener.openDrawer();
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
