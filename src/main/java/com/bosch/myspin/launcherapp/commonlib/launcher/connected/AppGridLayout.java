package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.util.AttributeSet;

import com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar.SidebarGridLayout;

/**
 * The grid of app tiles of one home screen page, with as many columns and rows as the resources
 * gridColumns and gridRows give (the same values {@link AppPagerAdapter} pages the apps by).
 */
public class AppGridLayout extends SidebarGridLayout {

    public AppGridLayout(Context context) {
        super(context);
        init(context);
    }

    public AppGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        setColumns(context.getResources().getInteger(R.integer.gridColumns));
        setRows(context.getResources().getInteger(R.integer.gridRows));
    }

    public int getGridColumns() {
        return getColumns();
    }

    public int getGridRows() {
        return getRows();
    }
}
