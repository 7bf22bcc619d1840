/*
 * Shows one page of app tiles in a grid and launches the tapped app through the hosting activity.
 * onAttach takes the whitelist client and the ConnectedCallback, and onCreateView finds the grid
 * and creates the sorter. Between onStart and onStop the fragment listens for whitelist loads.
 * Each load keeps only the apps visible in the list and hands them to the sorter. It then rebuilds
 * the grid on the UI thread from the slice of the ordered list that the page_index argument
 * selects.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.WhitelistSorter;

/**
 * A special {@link Fragment} being shown in a {@link ViewPager}.
 *
 * This fragment is showing a number of apps set by the activity using a grid {@link AppGridLayout}
 */
public class AppPageFragment extends Fragment implements View.OnClickListener, AppsLoadListener {

    /**
     * Must match the literal key that AppPagerAdapter.getItem writes; otherwise getInt finds
     * nothing and every page reads index 0.
     */
    private static final String PAGE_INDEX_ARGS_KEY = "page_index";

    private AppGridLayout grid;
    private ConnectedCallback callback;
    private WhitelistClient appStore;
    private WhitelistSorter appOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.app_page, container, false);
        grid = (AppGridLayout) v.findViewById(R.id.appGrid);
        appOrder = new WhitelistSorter(getActivity());
        return v;
    }

    /**
     * Fills the grid with the tiles of the apps on this page; free cells get empty views.
     */
    private void populateGrid() {
        if (grid != null) {
            grid.removeAllViews();
            int cells = grid.getGridColumns() * grid.getGridRows();
            // With 4 columns and 2 rows there are 8 cells, so page index 1 takes apps 8 to 15.
            // pageOf pads the list with null up to 8 entries, so the loop below can read every
            // cell.
            List<AppInfo> tiles = LauncherTiles.pageOf(appOrder.getOrderedPackages(), this.getArguments().getInt(PAGE_INDEX_ARGS_KEY), cells);
            for (int i = 0; i < cells; i++) {
                AppInfo subTile = tiles.get(i);
                View child;
                if (subTile != null) {
                    child = LauncherTiles.createAppTile(getActivity(), subTile);
                    child.setOnClickListener(this);
                    // The tag carries the AppInfo that onClick hands to the callback.
                    child.setTag(subTile);

                    child.setFocusable(true);
                } else {
                    child = new View(getContext());
                    // Filler views keep the grid's shape but are skipped by focus navigation.
                    child.setFocusable(false);
                }

                grid.addView(child);
            }
        }
    }

    /**
     * Initialize the {@link ConnectedCallback} from the parent activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        appStore = WhitelistClient.getInstance(context);

        if (context instanceof ConnectedCallback) {
            callback = (ConnectedCallback) context;
        } else {
            Log.e("MySpin:LaunchPageFrag", "The parent activity is not a LauncherBaseActivityConnectedCallback. This could crash the app!");
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only app tiles carry an AppInfo tag, so a click on any other view does nothing.
        if (tag != null && tag instanceof AppInfo) {
            AppInfo application = (AppInfo) v.getTag();
            callback.launchApp(application);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        appStore.addWhitelistListener(this);
    }

    @Override
    public void onStop() {
        appStore.removeWhitelistListener(this);
        super.onStop();
    }

    @Override
    public void onAppsLoaded(LinkedHashSet<AppInfo> apps) {
        List<AppInfo> mutableForFilter = new ArrayList<AppInfo>();
        for (AppInfo app : apps) {
            if (app.isVisibleInList()) {
                mutableForFilter.add(app);
            }
        }
        appOrder.setPackages(mutableForFilter);

        // getActivity is null once the fragment is detached. runOnUiThread is needed because the
        // grid's views may only be changed on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populateGrid();
                }
            });
        }
    }
}
