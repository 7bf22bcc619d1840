/*
 * Hosts the home screen: an outer pager holding a widget page and the app page when the extra
 * feature set is on, or only the app page otherwise, plus an optional sidebar and a dismissible
 * disclaimer. The inner HomePageFragment caught in instantiateItem becomes currentPage, which
 * getPageIndex and selectHomePage read. Under a right-to-left layout the adapter mirrors its
 * positions so the app page sits at position 0. It also stores the layout direction with its saved
 * state, so a restore after a direction change resets the pager instead of reusing fragments in
 * swapped places.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar.SidebarContainer;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.widget.WidgetGridFragment;

import unnamed.ConfigurationManager;
import unnamed.ExternalScreenHelper;
import unnamed.FeatureSetConfiguration;

/**
 * A Fragment that contains (not directly) the mysPIN home screen which also displays the widgets and the app list.
 */
public class HomeContainerFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key of the layout direction stored together with the pager state.
     */
    private static final String BUNDLE_CURRENT_LAYOUT_DIRECTION = "BUNDLE_CURRENT_LAYOUT_DIRECTION";

    /**
     * Whether or not the extra feature set is enabled, which adds a widget page before the app pages.
     */
    private boolean isWidgetPageEnabled;

    /**
     * The current {@link HomePageFragment} {@link #pager} shows.
     */
    private HomePageFragment currentPage;

    /**
     * The root pager.
     */
    private ViewPager pager;

    /**
     * Preference store that is read and written for the disclaimer's dismissed flag.
     */
    private PrefManager myspinManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_container, container, false);
        // Read before the adapter is set, since the adapter's page count and page types depend on
        // it.
        isWidgetPageEnabled = ConfigurationManager.get(getActivity(), FeatureSetConfiguration.class).isExtraFeatureEnabled();

        pager = (ViewPager) root.findViewById(R.id.homePager);
        pager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        pager.setPageMargin((int) getResources().getDimension(R.dimen.homePagerMargin));
        // The home page is index 1 when the widget page exists and the layout is not mirrored, and 0
        // otherwise. selectHomePage and onResume use the same rule.
        if(isWidgetPageEnabled) {
            pager.setCurrentItem(getHomePageIndex());
        } else {
            pager.setCurrentItem(0);
        }

        SidebarContainer sidebar = (SidebarContainer) root.findViewById(R.id.sidebar);
        // Only the full feature set shows the sidebar; setup runs before its layout is inflated
        // into it.
        if (ConfigurationManager.get(getActivity(), FeatureSetConfiguration.class).isFullFeatureEnabled()) {
            sidebar.setup(getActivity());
            inflateSidebar(sidebar);
        } else {
            sidebar.setVisibility(View.GONE);
        }

        View disclaimer = root.findViewById(R.id.disclaimer);
        myspinManager = PrefManager.getInstance(getContext());

        // Only show disclaimer if user has not yet dismissed it
        if (myspinManager.isDisclaimerDismissed()) {
            disclaimer.setVisibility(View.GONE);
        } else {
            // The click is handled in onClick, which hides the view and saves the dismissal so the
            // disclaimer stays hidden on the next start.
            disclaimer.setOnClickListener(this);
            TextView firstText = (TextView) disclaimer.findViewById(R.id.disclaimerFirstText);
            TextView secondText = (TextView) disclaimer.findViewById(R.id.disclaimerSecondText);
            TypefaceHelper.applyDefaultFont(getContext(), firstText, secondText);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pager.getAdapter() instanceof HomePagerAdapter) {
            HomePagerAdapter pagerAdapter = (HomePagerAdapter) pager.getAdapter();
            // Set by restoreState when the saved layout direction differs from the current one.
            // The pager then jumps back to the home page, and the flag is cleared so this happens
            // only once.
            if (pagerAdapter.isLayoutChanged()) {
                // Reset to home screen
                if(isWidgetPageEnabled) {
                    pager.setCurrentItem(getHomePageIndex());
                } else {
                    pager.setCurrentItem(0);
                }
                pagerAdapter.clearLayoutChanged();
            }
        }

        // If the app pager inside currentPage is past its first page, make sure the outer pager
        // shows the app page rather than the widget page.
        if (isWidgetPageEnabled && getPageIndex() > 0) {
            pager.setCurrentItem(getHomePageIndex());
        }
    }

    /**
     * Inflates the sidebar layout that matches the screen ratio of the IVI system.
     */
    private void inflateSidebar(SidebarContainer optionalSidebar) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // A ratio of 2.0 picks the wide layout and 1.6 the narrow one; the layout mode is set
        // before the children are inflated into the container.
        if (ExternalScreenHelper.getScreenRatio() > 1.8f) {
            optionalSidebar.setLayoutMode(2);
            inflater.inflate(R.layout.sidebar_wide, optionalSidebar, true);
        } else {
            optionalSidebar.setLayoutMode(1);
            inflater.inflate(R.layout.sidebar_narrow, optionalSidebar, true);
        }
    }

    public int getPageIndex() {
        // Returns 0 until an app page fragment has been instantiated.
        return currentPage != null ? currentPage.getCurrentPage() : 0;
    }

    private int getHomePageIndex() {
        boolean mirrored = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return isWidgetPageEnabled && !mirrored ? 1 : 0;
    }

    public void selectHomePage() {
        if (pager != null && currentPage != null) {
            final int homePageIndex = getHomePageIndex();

            // Acts only when the pager is not already on the home page: it animates there and
            // sends the inner app pager back to its first page.
            if (pager.getCurrentItem() != homePageIndex) {
                pager.setCurrentItem(homePageIndex, true);
                currentPage.setPageToFirst(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // dismiss disclaimer
        if (v.getId() == R.id.disclaimer) {
            v.setVisibility(View.GONE);
            myspinManager.setDisclaimerDismissed(true);
        } else {
            // Any other view using this listener moves the pager to position 1, which is the app
            // page in a left-to-right layout with the widget page.
            pager.setCurrentItem(1, true);
        }
    }

    /**
     * The adapter for the main views of the home screen.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * True after restoreState skipped a state saved under a different layout direction, until
         * onResume clears it.
         */
        private boolean wasLayoutChanged;

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pageIndex) {
            int index = pageIndex;

            if(HomeContainerFragment.this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                index = getCount() - 1 - index;
            }

            // With the widget page in a left-to-right layout, position 0 gives the widget grid and
            // position 1 the app page. Right-to-left swaps them, so the app page is at position 0,
            // matching getHomePageIndex.
            Fragment fragment = HomeContainerFragment.this.isWidgetPageEnabled && index == 0 ? new WidgetGridFragment() : new HomePageFragment();
                return fragment;
        }

        @Override
        public int getCount() {
            return isWidgetPageEnabled ? 2 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            // Because && binds tighter than ||, this reads as (isWidgetPageEnabled and position 1) or
            // position 0. The instanceof check skips the widget fragment.
            if(HomeContainerFragment.this.isWidgetPageEnabled && position == 1
                    || position == 0) {
                if(item instanceof HomePageFragment) {
                    currentPage = (HomePageFragment) item;
                }
            }
            return item;
        }

        @Override
        public Parcelable saveState() {
            Parcelable parcelable = super.saveState();

            final int layoutDirection = HomeContainerFragment.this.getResources().getConfiguration().getLayoutDirection();

            Bundle bundle = (Bundle) parcelable;
            if (bundle != null) {
                // The base adapter's state is a Bundle or null; the direction is added only when
                // there is a bundle to carry it.
                bundle.putInt(BUNDLE_CURRENT_LAYOUT_DIRECTION, layoutDirection);
            }
            return bundle;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            if (state != null) {
                // A state without the key reads as 0, which is LAYOUT_DIRECTION_LTR.
                final int parsedDirection = ((Bundle)state).getInt(BUNDLE_CURRENT_LAYOUT_DIRECTION);
                if(parsedDirection != HomeContainerFragment.this.getResources().getConfiguration().getLayoutDirection()) {
                    // Saved fragments would land in mirrored positions, so the base restore is
                    // skipped and the pages are created anew.
                    wasLayoutChanged = true;
                } else {
                    super.restoreState(state, loader);
                    wasLayoutChanged = false;
                }
            }
        }

        boolean isLayoutChanged() {
            return wasLayoutChanged;
        }

        void clearLayoutChanged() {
            wasLayoutChanged = false;
        }
    }

    /**
     * Set pager's scrolling enabled.
     *
     * @param enabled
     *         The new enabled state.
     */
    public void setEnabled(boolean enabled) {
        // ConnectedActivity calls this from setSwipeEnabled. HomePageFragment passes true there
        // only while its app pager is on the first page, so the outer pager swipes only from that
        // page.
        pager.setEnabled(enabled);
    }
}
