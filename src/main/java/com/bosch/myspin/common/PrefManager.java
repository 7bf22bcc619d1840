/*
 * Stores and reads the app's settings, setup flags, app ordering, recently started apps and IVI
 * version values in the default SharedPreferences, through one process-wide instance created on
 * the first getInstance call. Most accessors are a getter/setter pair on one fixed key, with a
 * default when the key is missing. Setters write with apply(), except setSortedFavoritesOfContacts
 * and clearIviInfo, which commit(). The sorted-apps map is also cached in memory: getSortedApps
 * parses the stored "index;package" strings once, and setSortedApps replaces both the cache and
 * the stored set. The three boolean debug getters read as false unless a resource string parsed at
 * construction enables them.
 */
package com.bosch.myspin.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ResourceIds2;

public class PrefManager {
    /**
     * Separator between the index and the package name in each stored sorted-app entry, e.g.
     * "3;com.example.app".
     */
    private static final String SORTED_APP_SPLIT = ";";
    /**
     * Parsed once in the constructor; while false, isWhitelistUpdateDisabled,
     * isFastCloudUpdatesEnabled and isCrashLauncherEnabled return false whatever is stored.
     */
    private final boolean debug;
    private Map<String, SharedPreferences> prefCache = new HashMap<>();

    private static PrefManager instance;

    private Context context;
    private SharedPreferences prefs;
    /**
     * In-memory copy of the stored sorted-app set. It stays null until the first getSortedApps or
     * setSortedApps call, and both of those methods are synchronized on this object.
     */
    private Map<String, Integer> sortedApps;

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private PrefManager(Context context) {
        this.context = context;
        // Boolean.valueOf is true only for the text "true" in any letter case, so any other
        // resource text leaves debug off.
        debug = Boolean.valueOf(context.getResources().getString(ResourceIds2.DimenIds.dimenF));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PrefManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's own context; the context
            // passed on any later call is ignored.
            instance = new PrefManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listeners are told about changes to any key in the default preferences, not only the
        // keys named in this class.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public String getFavoriteNavigationPackage() {
        return prefs.getString("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE", null);
    }

    public void setFavoriteNavigationPackage(String packageName) {
        prefs.edit().putString("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE", packageName).apply();
    }
    
    public String getAutoStartAppPackageName() {
    	return prefs.getString("com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME", null);
    }
    
    public void setAutoStartAppPackageName(String packageName) {
    	prefs.edit().putString("com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME", packageName).apply();
    }

    public boolean hasFinishedInitialSetup() {
        return prefs.getBoolean("com.bosch.myspin.PREF_HAS_FINISHED_INITIAL_SETUP", false);
    }

    public void setFinishedInitialSetup(boolean finishedInitialSetup) {
        prefs.edit().putBoolean("com.bosch.myspin.PREF_HAS_FINISHED_INITIAL_SETUP", finishedInitialSetup).apply();
    }

    public boolean hasFinishedQuickStartGuide() {
        return prefs.getBoolean("com.bosch.myspin.PREF_HAS_FINISHED_QUICK_START_GUIDE", false);
    }

    public void setFinishedQuickStartGuide(boolean hasFinished) {
        prefs.edit().putBoolean("com.bosch.myspin.PREF_HAS_FINISHED_QUICK_START_GUIDE", hasFinished).apply();
    }
    
    public int getNewFeatDialogVersionCode() {
    	// -1 signals that no version code has been stored yet.
    	return prefs.getInt("com.bosch.myspin.PREF_NEW_FEAT_DIALOG_VERSION_CODE", -1);
    }
    
    public void setNewFeatDialogVersionCode(int versionCode) {
    	prefs.edit().putInt("com.bosch.myspin.PREF_NEW_FEAT_DIALOG_VERSION_CODE", versionCode).apply();
    }

    /** The version code of the last launch, compared with the setup version on each launch. */
    public int getSetupVersionCode() {
        // -1 is returned until setSetupVersionCode has stored a value.
        return prefs.getInt("com.bosch.myspin.PREF_SETUP_VERSION_CODE", -1);
    }

    public void setSetupVersionCode(int versionCode) {
        prefs.edit().putInt("com.bosch.myspin.PREF_SETUP_VERSION_CODE", versionCode).apply();
    }

    public boolean hasTouchedPermissions(int permissions) {
        // True when any of the requested bits is stored, not all of them. With stored 0b0101,
        // asking 0b0110 gives 0b0100 and true, while asking 0b0010 gives 0 and false.
        return (prefs.getInt("com.bosch.myspin.PREF_TOUCHED_PERMISSIONS", 0x0) & permissions) > 0;
    }

    public void addTouchedPermissions(int permissions) {
        // Read-modify-write that ORs the new bits into the stored mask, so this method only adds
        // bits; stored 0b0001 plus 0b0100 stores 0b0101.
        prefs.edit().putInt("com.bosch.myspin.PREF_TOUCHED_PERMISSIONS", prefs.getInt(
                "com.bosch.myspin.PREF_TOUCHED_PERMISSIONS", 0x0) | permissions).apply();
    }

    public boolean isDisclaimerDismissed() {
        return prefs.getBoolean("com.bosch.myspin.PREF_DISCLAIMER_DISMISSED", false);
    }

    public void setDisclaimerDismissed(boolean disclaimerWasDismissed) {
        prefs.edit().putBoolean("com.bosch.myspin.PREF_DISCLAIMER_DISMISSED", disclaimerWasDismissed).apply();
    }

    public boolean isContactsSortingByGivenName() {
        return prefs.getBoolean("com.bosch.myspin.PREF_CONTACTS_SORTING_BY_GIVEN_NAME", true);
    }

    public void setContactsSortingByGivenName(boolean value) {
        prefs.edit().putBoolean("com.bosch.myspin.PREF_CONTACTS_SORTING_BY_GIVEN_NAME", value).apply();
    }
    
    public boolean isAnalyticsEnabled() {
        return prefs.getBoolean("com.bosch.myspin.PREF_ENABLE_ANALYTICS", false);
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
    	prefs.edit().putBoolean("com.bosch.myspin.PREF_ENABLE_ANALYTICS", analyticsEnabled).apply();
	}

    public boolean isWhitelistUpdateDisabled() {
        // The stored flag is consulted only when debug is true; otherwise the result is false even
        // if the key holds true.
        return debug && prefs.getBoolean("com.bosch.myspin.DEBUG_PREF_DISABLE_WHITELIST_UPDATE", false);
    }

    public boolean isFastCloudUpdatesEnabled() {
        // Gated by debug in the same way as isWhitelistUpdateDisabled.
        return debug && prefs.getBoolean("com.bosch.myspin.DEBUG_PREF_ENABLE_FAST_CLOUD_UPDATES", false);
    }

    public boolean isCrashLauncherEnabled() {
        // Gated by debug in the same way as isWhitelistUpdateDisabled.
        return debug && prefs.getBoolean("com.bosch.myspin.DEBUG_PREF_CRASH_LAUNCHER", false);
    }

    public int getUdpListenerPort() {
        // A stored string takes precedence; the string resource supplies the port text only when
        // the key is missing.
        String port = prefs.getString("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT",
                context.getResources().getString(ResourceIds2.DimenIds.dimenC));

        // Integer.parseInt throws NumberFormatException when the stored or default text is not a
        // decimal integer, and that exception reaches the caller.
        return Integer.parseInt(port);
    }

    public String getPreferredRegion() {
        return prefs.getString("com.bosch.myspin.PREF_PREFERRED_REGION", null);
    }

    public void setPreferredRegion(String preferredRegion) {
        prefs.edit().putString("com.bosch.myspin.PREF_PREFERRED_REGION", preferredRegion).apply();
    }

    /**
     * Asked when the whitelist client finds the region unavailable: a change is pending when the
     * user had chosen a region, which now has to be replaced.
     */
    public boolean isRegionChangePending() {
        // Depends only on whether a region string is stored; setPreferredRegion(null) removes the
        // key and makes this false.
        return getPreferredRegion() != null;
    }

    @SuppressWarnings("unchecked")
    public Set<String> getPreferredKeyboards() {
        // A missing key yields a fresh empty HashSet, so the result is never null.
        return prefs.getStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", new HashSet<String>());
    }

    public void setPreferredKeyboards(Set<String> preferredKeyboards) {
        prefs.edit().putStringSet("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS", preferredKeyboards).apply();
    }
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Integer> getSortedApps() {
        // Once built, the cached map is returned directly, so the stored set is not read again
        // until setSortedApps replaces the cache.
        if (sortedApps != null) {
            return sortedApps;
        }

        try {
            // The cache is assigned before reading, so if the ClassCastException below is thrown,
            // this empty map stays cached and later calls return it without retrying.
            this.sortedApps = new HashMap<>();

            Set<String> sortedAppsAsSet = prefs.getStringSet("com.bosch.myspin.PREF_SORTED_APPS_SET", null);
            // A missing key leaves the map empty.
            Set<String> sortedSet = sortedAppsAsSet != null ? sortedAppsAsSet : new HashSet<String>();
            for (String packageToSortString : sortedSet) {
                // The limit of 2 splits only at the first separator, so "3;com.example.app" gives
                // index "3" and package "com.example.app"; an entry with no separator yields one
                // part and is skipped.
                String[] packageToSort = packageToSortString.split(SORTED_APP_SPLIT, 2);
                if (packageToSort.length >= 2) {
                    String index = packageToSort[0];
                    String packageName = packageToSort[1];

                    // Entries with an empty index or an empty package name are skipped.
                    if (!index.isEmpty() && !packageName.isEmpty()) {
                        try {
                            // If two entries name the same package, the one the set iterates last
                            // wins, and the iteration order of a set is unspecified.
                            sortedApps.put(packageName, Integer.parseInt(index));
                        } catch (NumberFormatException e) {
                            Log.e("MySpin:PrefManager", "Parsing Integer in set failed.");
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            Log.e("MySpin:PrefManager", "SharedPreferences key exists with unsupported type: " +
                    e.getMessage());
            // The stored value has an unsupported type, so a new empty map is returned.
            return new HashMap<>();
        }
        return sortedApps;
    }

    public synchronized void setSortedApps(Map<String, Integer> sortedApps) {
        // A null map is ignored, leaving both the cache and the stored set as they were.
        if (sortedApps == null) {
            return;
        }
        // The caller's map becomes the cache itself, so later changes the caller makes to that map
        // show up in getSortedApps without being written to preferences.
        this.sortedApps = sortedApps;
        Set<String> sortedAppsAsSet = new HashSet<>();
        for (Map.Entry<String, Integer> appToSort : this.sortedApps.entrySet()) {
            try {
                // Each entry is written as value + ";" + key: ("com.example.app", 2) becomes
                // "2;com.example.app", the format getSortedApps parses back.
                sortedAppsAsSet.add(appToSort.getValue() + SORTED_APP_SPLIT + appToSort.getKey());
            } catch (IllegalArgumentException e) {
                Log.e("MySpin:PrefManager", "Adding set entry failed due to duplication.");
            }
        }
        // The new set replaces the stored one entirely, so apps absent from the map lose their
        // stored position.
        prefs.edit().putStringSet("com.bosch.myspin.PREF_SORTED_APPS_SET", sortedAppsAsSet).apply();
    }

    /**
     * Returns the package names of the recently started apps, the most recently
     * started one last.
     */
    public List<String> getRecentlyStartedApps() {
        // Kept as one JSON array string rather than a string set, because only the array preserves
        // the order of the entries.
        String jsonString = prefs.getString("com.bosch.myspin.PREF_RECENTLY_STARTED_APPS", null);
        List<String> packageNames = new ArrayList<>();

        if (jsonString != null) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); ++i) {
                    packageNames.add(array.getString(i));
                }
            } catch (JSONException e) {
                Log.e("MySpin:PrefManager", "Could not parse the recently started apps JSON", e);
            }
        }
        return packageNames;
    }

    public void addRecentlyStartedApp(String packageName) {
        updateRecentlyStartedApps(packageName, true);
    }

    public void removeRecentlyStartedApp(String packageName) {
        updateRecentlyStartedApps(packageName, false);
    }

    private void updateRecentlyStartedApps(String packageName, boolean addToList) {
        List<String> recentlyStartedApps = getRecentlyStartedApps();
        // Removing first means that adding a package already listed moves it to the end instead of
        // duplicating it: [a, b] plus a gives [b, a]. Removing a package that is not listed leaves
        // the list unchanged.
        recentlyStartedApps.remove(packageName);
        if (addToList) {
            recentlyStartedApps.add(packageName);
        }

        JSONArray array = new JSONArray();
        for (String recentlyStartedApp : recentlyStartedApps) {
            array.put(recentlyStartedApp);
        }
        // The whole list is rewritten on every add or remove.
        prefs.edit().putString("com.bosch.myspin.PREF_RECENTLY_STARTED_APPS", array.toString()).apply();
    }

    public synchronized Set<String> getSortedFavoritesOfContacts() {
        // Synchronized on this object together with its setter; a fresh empty set is returned when
        // nothing is stored.
        return prefs.getStringSet("com.bosch.myspin.PREF_SORTED_FAVORITES_OF_CONTACTS", new HashSet<String>());
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized void setSortedFavoritesOfContacts(Collection<String> contactIds) {
        // Copying into a HashSet drops duplicate ids and any order the collection had; a null
        // collection throws NullPointerException here.
        Set<String> idSet = new HashSet<>(contactIds);

        // Using commit() here instead of apply() so it will be saved at once.
        prefs.edit().putStringSet("com.bosch.myspin.PREF_SORTED_FAVORITES_OF_CONTACTS", idSet).commit();
    }

    public Set<String> getStartedApps() {
        // A missing key yields a fresh empty set.
        return prefs.getStringSet("com.bosch.myspin.PREF_STARTED_APPS_SET", new HashSet<String>());
    }

    public void setStartedApps(Set<String> startedAppsSet) {
        prefs.edit().putStringSet("com.bosch.myspin.PREF_STARTED_APPS_SET", startedAppsSet).apply();
    }

    public Set<String> getNewsItemStates() {
        return prefs.getStringSet("com.bosch.myspin.PREF_NEWS_ITEM_STATES_SET", new HashSet<String>());
    }

    public void setNewsItemStates(Set<String> newsItemStates) {
        prefs.edit().putStringSet("com.bosch.myspin.PREF_NEWS_ITEM_STATES_SET", newsItemStates).apply();
    }

    public long getUnsupportedCloudDialogLastShown() {
        // 0 is returned when no timestamp has been stored.
        return prefs.getLong("com.bosch.myspin.PREF_UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP", 0);
    }

    public void setUnsupportedCloudDialogLastShown(long timeStamp) {
        prefs.edit().putLong("com.bosch.myspin.PREF_UNSUPPORTED_CLOUD_DIALOG_LAST_SHOWN_TIMESTAMP", timeStamp).apply();
    }

    public long getLastWhitelistUpdate() {
        // 0 is returned when no update time has been stored.
        return prefs.getLong("com.bosch.myspin.PREF_LAST_WHITELIST_UPDATE_TIMESTAMP", 0);
    }

    public void setLastWhitelistUpdate(long millis) {
        prefs.edit().putLong("com.bosch.myspin.PREF_LAST_WHITELIST_UPDATE_TIMESTAMP", millis).apply();
    }

    public boolean isFirstWhitelistUpdatePerformed() {
        return prefs.getBoolean("com.bosch.myspin.PREF_FIRST_WHITELIST_UPDATE_PERFORMED", false);
    }

    public void markFirstWhitelistUpdatePerformed() {
        // Only ever sets the flag to true; no method in this class writes false to this key.
        prefs.edit().putBoolean("com.bosch.myspin.PREF_FIRST_WHITELIST_UPDATE_PERFORMED", true).apply();
    }

    public String getValueByKey(long key) {
        // The long is stored under its decimal form, so 42 uses key "42" in the same preferences
        // as the named keys; an empty string is returned when that key is missing.
        return prefs.getString(String.valueOf(key), "");
    }

    public void setValueByKey(long key, String value) {
        prefs.edit().putString(String.valueOf(key), value).apply();
    }

    /**
     * @return The IVI Protocol Version that has been stored, or an empty string if not present.
     */
    public String getIviProtocolVersion() {
        return prefs.getString("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION", "");
    }

    /**
     * @return The IVI MainMicro Firmware Version that has been stored, or an empty string if not present.
     */
    public String getIviMainMicroVersion() {
        return prefs.getString("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION", "");
    }

    /**
     * @return The IVI SubMicro Firmware Version that has been stored, or an empty string if not present.
     */
    public String getIviSubMicroVersion() {
        return prefs.getString("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION", "");
    }

    /**
     * @return The IVI CanSignal Version that has been stored, or an empty string if not present.
     */
    public String getIviCanSignalVersion() {
        return prefs.getString("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION", "");
    }

    /**
     * @return The IVI Infotainment Name that has been stored, or an empty string if not present.
     */
    public String getIviInfotainmentName() {
        return prefs.getString("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME", "");
    }

    /**
     * Store all known non-empty values from the given bundle.
     *
     * @param extras The Bundle to retrieve values from
     */
    public void saveIviExtras(Bundle extras) {
        // All recognized values go into one editor and are written together by the single apply()
        // at the end.
        SharedPreferences.Editor editor = prefs.edit();

        // A null bundle throws NullPointerException here.
        for (String extra : extras.keySet()) {
            // Bundle.getString returns null for a value that is not a String, so such extras are
            // skipped along with empty ones.
            String extraValue = extras.getString(extra);
            if (extraValue == null || extraValue.isEmpty()) {
                continue;
            }
            // Keys not listed below are ignored, and a listed key skipped for being empty leaves
            // its previously stored value in place.
            switch (extra) {
                case "com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION":
                    editor.putString("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION", extraValue);
                    break;
                case "com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION":
                    editor.putString("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION", extraValue);
                    break;
                case "com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION":
                    editor.putString("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION", extraValue);
                    break;
                case "com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION":
                    editor.putString("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION", extraValue);
                    break;
                case "com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME":
                    editor.putString("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME", extraValue);
                    break;
                // The E and F firmware values are stored under their own keys and removed again by
                // clearIviInfo.
                case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E":
                    editor.putString("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E", extraValue);
                    break;
                case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F":
                    editor.putString("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F", extraValue);
                    break;
            }
        }

        editor.apply();
    }

    /**
     * Clears all IVI info that has been stored in SharedPreferences
     */
    @SuppressLint("CommitPrefEdits")
    public void clearIviInfo() {
        // Removes the same seven keys that saveIviExtras can write, all through one editor.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME");
        editor.remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E");
        editor.remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F");
        // commit at once
        editor.commit();
    }
}
