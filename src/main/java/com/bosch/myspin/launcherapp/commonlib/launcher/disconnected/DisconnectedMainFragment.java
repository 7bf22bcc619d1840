/*
 * Hosts the disconnected screen: a drawer menu of features next to a content area whose pages are
 * child fragments. Menu clicks, launch intents and restored state all go through showContent,
 * which clears any sub pages and swaps in a feature page. Sub pages are stacked on top through
 * replacePage, and handleBack unwinds drawer, sub pages and selection in that order. On each
 * resume the fragment re-checks the feature flag, consumes the launch action, may show the
 * new-feature dialog, refreshes the whitelist, registers for country events and clears
 * notifications; region-change events then raise a modal dialog.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings.ModalRegionChangeActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.NotificationHelper;

import unnamed.ConfigurationManager;
import unnamed.FeatureAdapter;
import unnamed.Featureable;
import unnamed.FeatureSetConfiguration;
import unnamed.MessageDialog;
import unnamed.ScreenListener;
import unnamed.ViewBlurrer;

public final class DisconnectedMainFragment extends Fragment implements
        DrawerLayout.DrawerListener, View.OnClickListener,
        AdapterView.OnItemClickListener, PageNavigator, ScreenListener, Featureable.FeatureCallback {
    private DrawerLayout drawerLayout;
    private FeatureAdapter adapter;
    private ListView menuList;
    /**
     * Fragment of the first menu entry; backToDefault compares it by identity with currentFragment
     * to tell whether the main page is showing.
     */
    private Fragment defaultFragment;
    /**
     * Last page passed to showContent; sub pages added through replacePage do not change it, and
     * activity results are forwarded to it.
     */
    private Fragment currentFragment;
    private ImageView drawerFade;
    private Dialog modalDialog;
    /**
     * Tertiary-feature flag as last seen, so onResume rebuilds the menu only when the flag has
     * flipped since then.
     */
    private boolean featureEnabled;
    private ViewBlurrer stateHelper;
    /**
     * Time of the last accepted replacePage call in elapsedRealtime milliseconds, used to drop
     * page pushes that follow within 350 ms.
     */
    private long lastSlideTime;
    private boolean isRtl;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View result = inflater.inflate(R.layout.disconnected_fragment, container, false);
        android.databinding.DataBindingUtil.bind(result);
        // menuList must be assigned before reloadMenu below, since reloadMenu does nothing while
        // it is null.
        menuList = (ListView) result.findViewById(R.id.menuList);
        menuList.setOnItemClickListener(this);
        drawerLayout = (DrawerLayout) result.findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setScrimColor(getResources().getColor(R.color.drawerScrim));
        drawerFade = (ImageView) result.findViewById(R.id.drawerFade);
        stateHelper = new ViewBlurrer(result.findViewById(R.id.contentContainer), drawerFade);
        result.findViewById(R.id.drawerCloseButton).setOnClickListener(this);
        reloadMenu();
        FeatureSetConfiguration config = ConfigurationManager.get(getContext(), FeatureSetConfiguration.class);
        // Read after the menu is built so this value is the baseline onResume compares against.
        featureEnabled = config.isTertiaryFeatureEnabled();
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        }
        return result;
    }

    /**
     * Shows the default page and checks the first menu row, so the highlighted row matches the
     * visible page.
     */
    private void restoreSelection() {
        showContent(defaultFragment);
        menuList.setItemChecked(0, true);
    }

    @Override
    public void onComplete() {
        // the adapter must be notified on the main thread
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a new fragment from the clicked feature and makes it the current page;
        // handleLaunchIntent also calls this with null parent and view, which are not used.
        showContent(adapter.getItem(position).createFragment(getActivity()));
        drawerLayout.closeDrawers();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstance) {
        super.onViewStateRestored(savedInstance);
        // onSaveInstanceState always writes the flag, so a recreated fragment goes back to the
        // default page with the first row checked.
        if (savedInstance != null) {
            boolean activityInstanceStateRestoredKey = savedInstance.getBoolean("ACTIVITY_INSTANCE_STATE_RESTORED_KEY");
            if (activityInstanceStateRestoredKey) {
                restoreSelection();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ACTIVITY_INSTANCE_STATE_RESTORED_KEY", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        FeatureSetConfiguration config = ConfigurationManager.get(getContext(), FeatureSetConfiguration.class);
        boolean tertiaryFeaturesEnabled = config.isTertiaryFeatureEnabled();
        // Example: the flag was false when the view was created and is now true, so the menu is
        // rebuilt and the new value becomes the baseline.
        if (tertiaryFeaturesEnabled != featureEnabled) {
            reloadMenu();
            featureEnabled = tertiaryFeaturesEnabled;
        }
        // Runs on every resume, but the intent action is cleared once consumed, so a later resume
        // without a new intent finds no action.
        handleLaunchIntent();
        showNewFeatureDialog();
        WhitelistClient client = WhitelistClient.getInstance(getActivity());
        // Registers this fragment for country events on every resume; region-change handling then
        // arrives through onDismissed.
        client.loadUpdate(null, false);
        client.addCountryListener(this);
        final NotificationHelper notificationHelper = new NotificationHelper(getActivity());
        notificationHelper.cancelAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the feature page shown through showContent receives results of
        // activities it started.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        drawerLayout.closeDrawers();
    }

    private void showNewFeatureDialog() {
        try {
            // Compares the installed versionCode with the one saved when the dialog was last
            // confirmed. Example: saved 41, installed 42, so the dialog is built and shown if its
            // XML asks for it; after confirming, 42 is saved and it stays hidden until 43.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            int latestVersionCode = pInfo.versionCode;
            int shownVersionCode = PrefManager.getInstance(getActivity()).getNewFeatDialogVersionCode();
            if (shownVersionCode < latestVersionCode) {
                NewFeatureDialog newFeatureDialog = NewFeatureDialog.newInstance(getActivity());
                // Not cancelable, so only the confirm button closes it and records the version
                // code.
                newFeatureDialog.setCancelable(false);
                if (newFeatureDialog.shouldShow()) {
                    newFeatureDialog.show(getFragmentManager().beginTransaction(), "NewFeatureDialog");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MySpin:DisconnectedFrag", "Error on loading the saved version code from the SharedPreferences.  "
                    + "\"New Feature\"-dialog is not shown.", e);
        }
    }

    /**
     * Load all available features and set them to the features list display.
     */
    public void reloadMenu() {
        // Before the view exists there is nothing to fill, so the call is a no-op. The adapter is
        // expected to hold at least one item, because item 0 becomes the default page.
        if (menuList != null) {
            adapter = FeatureAdapter.create(getActivity(), this, this);
            menuList.setAdapter(adapter);
            defaultFragment = adapter.getItem(0).createFragment(getActivity());
            restoreSelection();
        }
    }

    @Override
    public void onPause() {
        // Dismissed and cleared on pause, so after resume onDismissed can raise a fresh
        // region-change dialog instead of seeing a stale one.
        if (modalDialog != null && modalDialog.isShowing()) {
            modalDialog.dismiss();
        }
        modalDialog = null;
        super.onPause();
    }

    /**
     * Handle back press.
     * @return true when handled and false if not.
     */
    public boolean handleBack() {
        // Short-circuits: an open drawer is closed first, then one sub page is popped, and only
        // when both did nothing does a non-default page fall back to the main page; false means
        // the host handles back.
        return closeDrawer() || popChildBackStack() || backToDefault();
    }

    private boolean backToDefault() {
        boolean handled = false;
        if (currentFragment != defaultFragment) {
            restoreSelection();
            handled = true;
        }
        return handled;
    }

    private boolean closeDrawer() {
        boolean handled = false;
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            handled = true;
        }
        return handled;
    }

    private void handleLaunchIntent() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            String action = getActivity().getIntent().getAction();
            // consume the action so it is handled only once
            getActivity().getIntent().setAction(null);
            // A result of -1 means no feature matches the action, and nothing changes.
            int position = adapter.findFeatureIndex(action);
            if (position != -1) {
                onItemClick(null, null, position, 0);
                // restoreSelection had checked row 0, so it is cleared before the matching row is
                // checked.
                menuList.setItemChecked(0, false);
                menuList.setItemChecked(position, true);
            }
        }
    }

    @Override
    public void replacePage(Fragment fragment, boolean enableTransitions) {
        // Child fragment transactions need an attached fragment, so calls after detach are
        // ignored.
        if (!isAdded()) {
            return;
        }
        // Debounce of 350 ms: with lastSlideTime 1000, a call at 1200 is dropped (1350 is not
        // below 1200) and a call at 1400 goes through.
        if (lastSlideTime + 350L < SystemClock.elapsedRealtime()) {
            lastSlideTime = SystemClock.elapsedRealtime();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (enableTransitions) {
                if (isRtl) {
                    transaction.setCustomAnimations(R.anim.page_enter_rtl, R.anim.page_exit_rtl, R.anim.page_enter_rtl, R.anim.page_exit_rtl);
                } else {
                    transaction.setCustomAnimations(R.anim.page_enter, R.anim.page_exit, R.anim.page_enter, R.anim.page_exit);
                }
            }
            // Added rather than replaced, so the page beneath stays in place and reappears when
            // the sub page is popped. The name matches the one showContent pops.
            transaction.add(R.id.contentContainer, fragment);
            transaction.addToBackStack("BACKSTACK");
            // In the lock call that follows, 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
            // popChildBackStack releases it.
            transaction.commit();
            // lock the drawer while a sub page is shown
            drawerLayout.setDrawerLockMode(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Called from sub page headers; each call pops one sub page.
        popChildBackStack();
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void updateHeader() {
        stateHelper.updateBlur();
    }

    private boolean popChildBackStack() {
        // Returns false when there was no sub page to pop, which lets handleBack move on to
        // backToDefault.
        boolean result = getChildFragmentManager().popBackStackImmediate();
        // In the unlock call below, 0 is DrawerLayout.LOCK_MODE_UNLOCKED, so the drawer opens
        // again only once every sub page is gone.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            // back on the main page: unlock the drawer
            drawerLayout.setDrawerLockMode(0);
        }
        return result;
    }

    private void showContent(Fragment fragment) {
        if (!isAdded()) {
            return;
        }
        currentFragment = fragment;
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; because every sub page shares the
        // name, all of them are removed before the new page is shown.
        getChildFragmentManager().popBackStack("BACKSTACK", 1);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Content animations are applied only on API 23 and later; older devices swap pages
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transaction.setCustomAnimations(R.anim.content_enter, R.anim.content_exit, R.anim.content_enter, R.anim.content_exit);
        }
        transaction.replace(R.id.contentContainer, fragment);
        transaction.commit();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The fade reaches full opacity when the drawer is half open: offset 0.25 gives alpha 0.5,
        // offset 0.5 gives 1.0.
        drawerFade.setAlpha(slideOffset * 2F);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // nothing to do...
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // nothing to do...
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Each drag, settle or idle change of the drawer refreshes the blur of the content behind
        // it.
        stateHelper.updateBlur();
    }

    @Override
    public void onMessage(String s) {
        // nothing to do...
    }


    @Override
    public void onDismissed() {
        // Acts only while a region change is pending in the preferences, and switches to the UI
        // thread because the callback may arrive on another thread.
        if (getActivity() != null && PrefManager.getInstance(getActivity()).isRegionChangePending()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does not stack dialogs: a region-change dialog that is already showing is
                    // kept.
                    if (modalDialog == null || !modalDialog.isShowing()) {
                        final MessageDialog dialog = new MessageDialog(
                                getActivity(), false,
                                R.string.regionChangeTitle,
                                R.string.regionChangeMessage
                        );
                        modalDialog = dialog;
                        dialog.showOkButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent settingsIntent = new Intent(getActivity(), ModalRegionChangeActivity.class);
                                // Opens the region-change settings activity in modal region mode,
                                // using the modal enter animation and no exit animation.
                                settingsIntent.putExtra("MODAL_MODE_EXTRA_KEY", "MODAL_MODE_EXTRA_REGION");
                                getActivity().startActivity(settingsIntent);
                                getActivity().overridePendingTransition(R.anim.modal_enter, 0);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }
}
