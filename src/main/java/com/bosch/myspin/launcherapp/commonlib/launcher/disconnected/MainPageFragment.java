/*
 * Main page of the disconnected screen and its own menu feature: it shows a header and a four-page
 * stepper, and it hands the page navigator to both so that they can open the drawer and refresh
 * the header. StepperFragment walks the pager in reading direction, labels the last page as
 * finish, and from there wraps to the first page and opens the drawer once scrolling stops.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg.QsgFragment;

import unnamed.DisconnectedListener;
import unnamed.Feature;

public class MainPageFragment extends DisconnectedBaseFragment implements Feature {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_page_fragment, container, false);
        MainPageHeaderView headerView = (MainPageHeaderView) rootView.findViewById(R.id.mainPageHeader);
        // Both children get the navigator this fragment received through onDisconnected before its
        // view was created.
        headerView.onDisconnected(listener);
        StepperFragment stepper = new StepperFragment();
        stepper.onDisconnected(listener);
        getChildFragmentManager().beginTransaction().replace(R.id.stepperContainer, stepper).commit();
        return rootView;
    }

    @Override
    public Fragment createFragment(Context context) {
        // Returns this same instance every time, so repeated menu reloads reuse one main page
        // object.
        return this;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.mainPageTitle);
    }

    @Override
    public boolean isNew(Context context) {
        return false;
    }

    public static class StepperFragment extends QsgFragment implements DisconnectedListener {
        private boolean returnPending;
        private PageNavigator navigator;

        @Override
        protected void updateNavigation() {
            super.updateNavigation();
            int selectedPage = pager.getCurrentItem();
            // The pages are ordered right to left in RTL, so the last step is index 3 in LTR and
            // index 0 in RTL.
            if ((!rtl && (selectedPage == 3)) || (rtl && selectedPage == 0)) {
                navigationBar.setTitle(getString(R.string.stepperFinish));
            }
        }

        @Override
        public void onNextClicked() {
            // on the last page jump back to the first one and open the drawer once scrolling has finished
            if ((!rtl && pager.getCurrentItem() == 3) || (rtl && pager.getCurrentItem() == 0)) {
                // Jumps back to the start; returnPending defers opening the drawer until the
                // scroll settles in onPageScrollStateChanged.
                pager.setCurrentItem(!rtl ? 0 : 3);
                returnPending = true;
            } else if (rtl) {
                // Moves one step in reading direction and clamps at the ends. Example: LTR on page
                // 1 goes to 2; RTL on page 2 goes to 1.
                pager.setCurrentItem(Math.max(pager.getCurrentItem() - 1, 0));
            } else {
                pager.setCurrentItem(Math.min(pager.getCurrentItem() + 1, 3));
            }
        }

        @Override
        public void onDisconnected(PageNavigator listener) {
            this.navigator = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0: scrolling has stopped
            if (state == 0) {
                // Refreshes the header blur each time the pager comes to rest, then opens the
                // drawer only once per wrap-around.
                navigator.updateHeader();
                if (returnPending) {
                    navigator.openDrawer();
                    returnPending = false;
                }
            }
        }
    }
}
