/*
 * Supplies one AppPageFragment per page of apps to the app pager. The page count is fixed in the
 * constructor as the app count divided by the grid's cell count, rounded up. Under a right-to-left
 * layout getItem mirrors the position, so page 0 sits on the right.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.AppInfo;

/**
 * A Pager Adapter for Launcher Apps. This Adapter manages the fragments created for the pagination
 * of {@link AppInfo}
 */
class AppPagerAdapter extends FragmentPagerAdapter {

    private Fragment mCurrentFragment;
    private Context context;
    private int pageCount;

    AppPagerAdapter(FragmentManager fm, Context context, List<AppInfo> packages) {
        super(fm);
        this.context = context;
        int items = context.getResources().getInteger(R.integer.gridColumns) *
                context.getResources().getInteger(R.integer.gridRows);
        // Set pages accordingly
        if (packages != null && items > 0) {
            // For 10 apps on a 4 by 2 grid this is ceil(1.25) = 2 pages; with no list or no cells
            // the count stays 0.
            this.pageCount = (int) Math.ceil(((float) packages.size() / items));
        }
    }

    @Override
    public Fragment getItem(int position) {
        int index = position;
        if (context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // With 3 pages, position 0 maps to page index 2.
            index = pageCount - 1 - index;
        }
        AppPageFragment fragment = new AppPageFragment();
        Bundle args = new Bundle();
        args.putInt("page_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Reporting every page as gone makes the pager rebuild its pages whenever the data set
     * changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mCurrentFragment != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
