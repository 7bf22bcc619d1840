package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.utils.indicator.VehicleLayoutPageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.ConfigurationManager;
import unnamed.FeatureSetConfiguration;
import unnamed.WhitelistSorter;

/**
 * The fragment that shows a {@link ViewPager} containing the app pages of the home screen of the
 * mySPIN launcher.
 */
public class HomePageFragment extends Fragment implements ViewPager.OnPageChangeListener, AppsLoadListener {

    /**
     * The pager adapter, which provides the pages to the view pager widget. Will be created in
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    private AppPagerAdapter pagerAdapter;

    private WhitelistSorter appOrder;

    /**
     * {@link ViewPager} that is used for swiping between {@link AppGridLayout}s.
     */
    private ViewPager viewPager;

    /**
     * The indicator that shows the amount of pages and the current page.
     */
    private VehicleLayoutPageIndicator pageIndicator;

    /**
     * The callback for communication with the parent Activity, provided on
     * {@link #onAttach(Context)}
     */
    private ConnectedCallback callback;

    /**
     * instance of the client related to the app store
     */
    private WhitelistClient appStore;

    /**
     * Initialize the callback.
     *
     * @param context
     *         Activity for which we create this Fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are created here because setupAppPaging, called from onCreateView, needs them.
        appOrder = new WhitelistSorter(context);
        appStore = WhitelistClient.getInstance(context);
        if (context instanceof ConnectedCallback) {
            callback = (ConnectedCallback) context;
        } else {
            Log.e("MySpin:ConnectedFrag", "The parent activity is not a LauncherBaseActivityConnectedCallback. This could crash the app!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.home_page, container, false);

        setupAppPaging(view);

        return view;
    }

    private void setupAppPaging(View view) {
        // Registered with the view and removed in onDestroyView, so it lives as long as the view.
        appStore.addWhitelistListener(this);
        // The page count is taken from the packages known at this moment. onAppsLoaded only
        // updates appOrder and does not rebuild this adapter.
        pagerAdapter = new AppPagerAdapter(this.getChildFragmentManager(), getActivity(), appOrder.getOrderedPackages());
        viewPager = (ViewPager) view.findViewById(R.id.appPager);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);

        pageIndicator = (VehicleLayoutPageIndicator) view.findViewById(R.id.pageIndicator);
        // The indicator is reversed when the extra feature set is enabled.
        pageIndicator.setReversed(ConfigurationManager.get(getActivity(), FeatureSetConfiguration.class).isExtraFeatureEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored page is read twice before the reset. After the reset, a resume without a
        // launch in between goes to page 0.
        viewPager.setCurrentItem(callback.getPageIndex(), true);
        updateIndicator(callback.getPageIndex());
        callback.resetPageIndex();
    }

    @Override
    public void onDestroyView() {
        viewPager.removeOnPageChangeListener(this);
        appStore.removeWhitelistListener(this);
        super.onDestroyView();
    }

    /**
     * @return Current page index of the ViewPager
     */
    public int getCurrentPage() {
        // Returns 0 before the view exists.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // IGNORE
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // The outer home pager can be swiped only while this pager is on its first page.
        callback.setSwipeEnabled(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // IGNORE
    }

    private void updateIndicator(int position) {
        pageIndicator.setPage(pagerAdapter.getCount(), position);
    }

    /**
     * Let the pager switch to FIRST page or one page back
     *
     * @param firstPage
     *         true to switch to the first page, false to go back one page
     */
    void setPageToFirst(boolean firstPage) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem((firstPage) ? 0 : currentItem - 1);
        }
    }

    @Override
    public void onAppsLoaded(LinkedHashSet<AppInfo> apps) {
        // Uses the same visibility filter as AppPageFragment.
        List<AppInfo> mutableForFilter = new ArrayList<AppInfo>();
        for (AppInfo app : apps) {
            if (app.isVisibleInList()) {
                mutableForFilter.add(app);
            }
        }
        appOrder.setPackages(mutableForFilter);
    }
}
