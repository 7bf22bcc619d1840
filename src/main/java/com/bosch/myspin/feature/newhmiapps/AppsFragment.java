/*
 * Builds the apps page. The inflated layout's header, sticky header and OverlayListView go to
 * HeaderController and StickyHeaderController, and the embedded VehicleLayoutFragment gets this
 * fragment as its refresh listener and the list for setScrollLock. After t has run and before u
 * runs, CloudManager delivers app lists to onAppsChanged. That method moves onto the main thread,
 * hands the apps to the sticky header controller, signals the ready listener and refreshes the
 * content once more. The content is also refreshed on a page refresh request and when the list
 * reports that scrolling has gone idle.
 */
package com.bosch.myspin.feature.newhmiapps;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bosch.myspin.feature.newhmiapps.appslist.OverlayListView;
import com.bosch.myspin.feature.newhmiapps.appslist.StickyHeader;
import com.bosch.myspin.feature.newhmiapps.appslist.StickyHeaderController;
import com.bosch.myspin.feature.newhmiapps.vehiclelayout.PageRefreshListener;
import com.bosch.myspin.feature.newhmiapps.vehiclelayout.VehicleLayoutFragment;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;

import java.util.LinkedHashSet;

import unnamed.AppItem;
import unnamed.AppsListener;
import unnamed.HeaderController;
import unnamed.LauncherPage;
import unnamed.ResourceUtils;

/**
 * Fragment showing a list of apps
 */
public class AppsFragment extends MainPageFragment
                          implements LauncherPage, AppsListener, OverlayListView.ScrollIdleListener, PageRefreshListener {

    private HeaderController headerController;

    private LauncherPage.ReadyListener readyListener;

    private StickyHeaderController stickyHeaderHelper;

    /**
     * Calls the parent's a first; headerController and stickyHeaderHelper are only set here, so
     * handleBack, refreshPage and the posted work in onAppsChanged need this method to have run.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        DataBindingUtil.bind(view);

        // Give the views to their controllers
        MainPageHeaderView mainPageHeaderView = (MainPageHeaderView) view.findViewById(R.id.main_page_header);
        // Gives the header the same contentRefresher that this fragment's callbacks call.
        mainPageHeaderView.setContentRefresher(contentRefresher);

        View headerLayout = view.findViewById(R.id.header_layout);
        StickyHeader stickyHeader = (StickyHeader) view.findViewById(R.id.sticky_header);
        OverlayListView appsList = (OverlayListView) view.findViewById(R.id.apps_list);
        ImageView headerImage = (ImageView) view.findViewById(R.id.header_image);

        VehicleLayoutFragment vehicleLayoutFragment =
                (VehicleLayoutFragment) n().a(R.id.vehicle_layout_fragment);
        vehicleLayoutFragment.setPageRefreshListener(this);
        vehicleLayoutFragment.setScrollLock(appsList);

        headerController = new HeaderController(headerLayout,
                headerImage);
        appsList.setHeader(R.layout.apps_list_header,
                stickyHeader,
                headerImage);
        appsList.setScrollIdleListener(this);

        stickyHeaderHelper = new StickyHeaderController(k(),
                stickyHeader,
                appsList);

        return view;
    }

    @Override
    public void t() {
        super.t();

        // Added here and removed in u, so app updates reach this fragment only between those two
        // calls.
        CloudManager.getInstance(k()).addListener(this);
    }

    @Override
    public void u() {
        CloudManager.getInstance(k()).removeListener(this);

        super.u();
    }

    @Override
    public Fragment getFragment(Context context) {
        return this;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.apps_title);
    }

    @Override
    public void setReadyListener(LauncherPage.ReadyListener listener, Context context) {
        // The context is not used; the listener stays until replaced and is told on every apps
        // update, not only the first.
        readyListener = listener;
    }

    @Override
    public void selectApplication(String applicationIdToSelect) {
    }

    @Override
    public boolean handleBack(Context context) {
        // Back is handled only when the sticky header controller reports that it handled it.
        return stickyHeaderHelper.handleBack();
    }

    @Override
    public Drawable getIcon(Context context) {
        return ResourceUtils.getDrawable(context, R.drawable.apps_icon);
    }

    @Override
    public void refreshPage() {
        // Updates the header before refreshing the content.
        headerController.update();
        contentRefresher.refresh();
    }

    @Override
    public void onScrollIdle() {
        contentRefresher.refresh();
    }

    @Override
    public void onAppsChanged(final LinkedHashSet<AppItem> apps) {
        // Runs the update on the main thread, whatever thread delivered the apps.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                stickyHeaderHelper.setApps(apps);

                // We are completely ready to display
                if (readyListener != null) {
                    readyListener.onReady();
                }

                // Refresh once more after the list update has been handled
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentRefresher.refresh();
                    }
                });
            }
        });
    }
}
