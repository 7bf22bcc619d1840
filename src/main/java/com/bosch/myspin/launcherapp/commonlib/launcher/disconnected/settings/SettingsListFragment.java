/*
 * Shows a settings menu whose rows are rebuilt by buildItems from preferences, the whitelist
 * client and the loaded app list, and opens the matching settings page when a row is tapped.
 * onAttach registers this fragment with the whitelist client and the preferences, and onDetach
 * unregisters it. The list is rebuilt when onMessage, onSharedPreferenceChanged or onAppsLoaded
 * fires, and on resume after an OK result for request 1567. While resolving which navigation app
 * to show, buildItems may write a new favorite navigation package back to preferences.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.MainPageHeaderView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.AppInfo;
import unnamed.R;
import unnamed.AppsLoadListener;
import unnamed.AppChooserFragment;
import unnamed.Feature;
import unnamed.FeatureSetConfiguration;
import unnamed.ConfigurationManager;
import unnamed.MainAppListFragment;
import unnamed.ScreenListener;

/**
 * This fragment is responsible for listing the settings.
 */
public class SettingsListFragment extends DisconnectedBaseFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, ScreenListener,
        AppsLoadListener, Feature {
    /**
     * Taken in onAttach; supplies every row value, and its change notifications rebuild the list.
     */
    private PrefManager prefs;
    /**
     * Supplies the region code and country name for the region row.
     */
    private WhitelistClient cloudManager;

    /**
     * Saved in onAttach; onCreateView depends on it because attach comes before view creation in
     * the fragment lifecycle.
     */
    private Context context;

    private SettingsAdapter adapter;

    /**
     * Links onActivityResult to onResume, so the refresh is deferred until the fragment is
     * resumed.
     */
    private boolean returnedFromSetup;

    /**
     * Set to {@code true} while the favorite navigation app is being resolved, so that preference changes made
     * meanwhile do not refresh the list
     */
    private boolean refreshing;

    /**
     * Apps from onAppsLoaded, in insertion order; when navigation falls back to the first
     * available app, the first available entry in this order is chosen.
     */
    private LinkedHashSet<AppInfo> sources;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout._mc_disconnected_settings_list_fragment, container, false);
        DataBindingUtil.bind(view);
        MainPageHeaderView title = (MainPageHeaderView) view.findViewById(R.id.mc_title);
        title.setTitle(getString(R.string.mc_settings_title));
        title.onDisconnected(listener);

        ListView settingsList = (ListView) view.findViewById(R.id.settings_list);
        // The adapter is filled at once, so buildItems needs context, cloudManager and prefs from
        // onAttach.
        adapter = new SettingsAdapter(context, R.layout._mc_disconnected_settings_list_item_fragment);
        adapter.addAll(buildItems());
        settingsList.setAdapter(adapter);
        // An empty view is added as a footer row after the last setting.
        settingsList.addFooterView(new View(context));
        settingsList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;

        cloudManager = WhitelistClient.getInstance(activity);
        cloudManager.addWhitelistListener(this);
        cloudManager.addCountryListener(this);

        prefs = PrefManager.getInstance(activity);
        prefs.registerListener(this);
    }

    @Override
    public void onDetach() {
        cloudManager.removeWhitelistListener(this);
        cloudManager.removeCountryListener(this);

        prefs.unregisterListener(this);

        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results leave the list unchanged.
        if (requestCode == 1567 && resultCode == Activity.RESULT_OK) {
            // Remember the result so that onResume() refreshes the list.
            returnedFromSetup = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromSetup) {
            // Switch off this flag, otherwise we'll constantly refresh the fragment.
            returnedFromSetup = false;
            // The list is refreshed only once per OK result.
            refreshList();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SettingItem item = adapter.getItem(i);

        Fragment fragment = createFragment(item.getName());
        listener.replacePage(fragment, true);
    }

    /**
     * Maps a row name back to its page by comparing it with the same localized strings buildItems
     * uses as labels; a null or unmatched name returns null. Example: the contact sort order label
     * yields a RegionChoiceFragment.
     */
    private Fragment createFragment(String name) {
        DisconnectedBaseFragment fragment = null;

        String region =  getString(R.string.mc_settings_item_region);
        String navigation = getString(R.string.mc_settings_item_navigation);
        String keyboards = getString(R.string.mc_settings_item_keyboards);
        String sortOrder = getString(R.string.mc_settings_item_ContactListSortOrder);
        String autostart = getString(R.string.mc_settings_item_autostart);
        String permissions = getString(R.string.mc_settings_item_permissions);

        if (name != null) {
            if (name.equals(region)) {
                fragment = new RegionListFragment();
            } else if (name.equals(navigation)) {
                fragment = new MainAppListFragment();
            } else if (name.equals(keyboards)) {
                fragment = new KeyboardSettingsFragment();
            } else if (name.equals(sortOrder)) {
                fragment = new RegionChoiceFragment();
            } else if (name.equals(autostart)) {
                fragment = new AppChooserFragment();
            } else if (name.equals(permissions)) {
                fragment =  new PermissionsFragment();
            }
        }

        if (fragment != null) {
            // Register for updates
            fragment.onDisconnected(listener);
        }

        return fragment;
    }

    /**
     * Does nothing until onCreateView has created the adapter; after that it replaces every row.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(buildItems());
        }
    }

    /**
     * Builds the rows in display order. Keyboards, sort order and permissions always appear, while
     * region, navigation and autostart depend on the checks below.
     */
    private ArrayList<SettingItem> buildItems() {
        ArrayList<SettingItem> items = new ArrayList<>();

        // Hidden when the region code equals China's country code, compared without case, so "cn"
        // also hides it.
        boolean regionRelevant = !cloudManager.getRegionCode().equalsIgnoreCase(Locale.CHINA.getCountry());
        if (regionRelevant) {
            String region = getResources().getString(R.string.mc_settings_item_region);
            String name = cloudManager.getCountryName(cloudManager.getRegionCode());
            items.add(new SettingItem(region, name));
        }

        /*
         * Get the currently selected navigation app. This is potentially problematic, because also "Embedded Navigation"
         * can be active while there's not embedded navigation available. In this case, special logic is applied to
         * select / unselect the proper preference.
         */
        FragmentActivity activity = getActivity();
        boolean showNavigationApp;

        FeatureSetConfiguration featureSet = ConfigurationManager.get(activity, FeatureSetConfiguration.class);
        // Embedded navigation can be kept or chosen as the fallback only when the standard feature
        // set is enabled.
        boolean showEmbeddedNavigation = featureSet.isStandardFeatureEnabled();

        // Get the currently selected Navigation app (including the "Embedded Navigation")
        PrefManager activityPrefs = PrefManager.getInstance(activity);
        String favoriteNaviPackage = activityPrefs.getFavoriteNavigationPackage();

        refreshing = true;

        // Promote "Embedded Navigation"?
        showNavigationApp = showEmbeddedNavigation && "#EMBEDDED_NAVIGATION".equals(favoriteNaviPackage);

        // Otherwise check whether the favorite app is technically available
        if (!showNavigationApp && favoriteNaviPackage != null) {
            // Only the first matching source decides; if that app is unavailable, the step fails.
            for (AppInfo source : sources) {
                if (source.getPackageName().equals(favoriteNaviPackage)) {
                    showNavigationApp = MainAppListFragment.isAppAvailable(activity, source);
                    break;
                }
            }
        }

        // Last chance, check if "Embedded Navigation" is enabled and fallback to that
        if (!showNavigationApp) {
            if (showEmbeddedNavigation) {
                activityPrefs.setFavoriteNavigationPackage("#EMBEDDED_NAVIGATION");
                showNavigationApp = true;
            } else {
                // No "Embedded Navigation" available and no other favorite could be found, so fallback to the first
                // technically available app.
                for (AppInfo source : sources) {
                    if (MainAppListFragment.isAppAvailable(activity, source)) {
                       activityPrefs.setFavoriteNavigationPackage(source.getPackageName());
                       showNavigationApp = true;
                       break;
                    }
                }
            }
        }

        refreshing = false;

        if (showNavigationApp) {
            String navigation = getResources().getString(R.string.mc_settings_item_navigation);
            // The favorite is read after the fallback may have stored a new one; an unmatched
            // package shows an empty value.
            String name = resolveSourceName(prefs.getFavoriteNavigationPackage(), "");
            items.add(new SettingItem(navigation, name));
        }

        String keyboards = getResources().getString(R.string.mc_settings_item_keyboards);
        Set<String> preferredKeyboards = prefs.getPreferredKeyboards();
        String keyboardsValue;
        // A null or empty set shows 1; three preferred keyboards show "3", formatted for the
        // default locale.
        if (preferredKeyboards != null && !preferredKeyboards.isEmpty()) {
            keyboardsValue = NumberFormat.getNumberInstance().format(preferredKeyboards.size());
        } else {
            keyboardsValue = NumberFormat.getNumberInstance().format(1);
        }
        items.add(new SettingItem(keyboards, keyboardsValue));

        String sortBy = getResources().getString(R.string.mc_settings_item_ContactListSortOrder);
        // Index 0 of the array labels sorting by given name and index 1 labels the other order.
        String value = getResources().getStringArray(R.array.mc_settings_item_ContactListSortOrder)[prefs.isContactsSortingByGivenName() ? 0 : 1];
        items.add(new SettingItem(sortBy, value));

        // The value is the app's localized name, or the disabled text when no package is set or no
        // loaded app matches it.
        if (ConfigurationManager.get(context, FeatureSetConfiguration.class).isBasicFeatureEnabled()) {
            String autoStart = getResources().getString(R.string.mc_settings_item_autostart);
            String appName = resolveSourceName(prefs.getAutoStartAppPackageName(), getResources().getString(R.string.mc_apps_autostart_disabled));
            items.add(new SettingItem(autoStart, appName));
        }

        String permissions = getResources().getString(R.string.mc_settings_item_permissions);
        items.add(new SettingItem(permissions, ""));

        return items;
    }

    /**
     * Returns the localized name of the loaded app with this package, or defaultValue for a null
     * or unmatched package. The embedded navigation marker is checked after the loop, so it always
     * maps to the embedded navigation title.
     */
    private String resolveSourceName(String packageName, String defaultValue) {
        String name = null;

        if (packageName != null) {
            for (AppInfo source : sources) {
                if (packageName.equals(source.getPackageName())) {
                    name = source.getLocalizedName();
                    break;
                }
            }
            if (packageName.equals("#EMBEDDED_NAVIGATION")) {
                name = getString(R.string.mc_embedded_navigation_title);
            }
        }

        return name != null ? name : defaultValue;
    }

    /**
     * Any message triggers a full rebuild; the text itself is not used.
     */
    @Override
    public void onMessage(String text) {
        refreshList();
    }

    @Override
    public void onDismissed() {
        // no op
    }

    /**
     * As a Feature, this fragment is its own page, uses the settings title, is never marked new
     * and has no icon.
     */
    @Override
    public Fragment createFragment(Context context) {
        return this;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.mc_settings_title);
    }

    @Override
    public boolean isNew(Context context) {
        return false;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    /**
     * The source assignment and the refresh always run on the main thread. When called from
     * another thread, they are posted through a main-looper Handler, so the field and the adapter
     * change only there.
     */
    @Override
    public void onAppsLoaded(final LinkedHashSet<AppInfo> sources) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SettingsListFragment.this.sources = sources;
                refreshList();
            }
        };

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    // SharedPreferenceChangeListener callbacks

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes are ignored while buildItems is resolving the favorite; otherwise any key change
        // rebuilds the list.
        if (!refreshing) {
            refreshList();
        }
    }

    /**
     * Item displayable by the adapter
     */
    final static class SettingItem {
        /**
         * Row label, which createFragment also uses to choose the page.
         */
        private String name;
        private String value;

        SettingItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        String getName() {
            return name;
        }

        String getValue() {
            return value;
        }
    }
}
