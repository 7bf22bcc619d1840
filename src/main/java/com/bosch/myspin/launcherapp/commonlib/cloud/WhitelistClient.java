package com.bosch.myspin.launcherapp.commonlib.cloud;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AppInfo;
import unnamed.Application2;
import unnamed.AppsLoadListener;
import unnamed.BaseLoggingException;
import unnamed.Category;
import unnamed.CloudConfiguration;
import unnamed.ConfigurationManager;
import unnamed.ConnectionManager;
import unnamed.FeatureSetConfiguration;
import unnamed.GlobalFunctions;
import unnamed.MessageDialog;
import unnamed.NewsResult;
import unnamed.RegionApplications;
import unnamed.ScreenListener;
import org.apache.thrift.TException;
import unnamed.Whitelist;
import unnamed.WhitelistCallback;
import unnamed.WhitelistRequest;
import unnamed.WhitelistResult;

/**
 * WhitelistClient contains the methods to work with the whitelist:
 * - load the available regions and the active region
 * - load a list of whitelisted-apps for the active region
 * - load the categories of the active region
 * - display a message, if there is no connection
 */
public class WhitelistClient extends CloudClientBase {

    /**
     * Holds only the application context, which getInstance passes in.
     */
    @SuppressLint("StaticFieldLeak")
    private static WhitelistClient instance;

    private static final String TAG = "MySpin:WhitelistClient";

    private final Set<ScreenListener> countryListeners = new HashSet<>();
    private final Set<AppsLoadListener> whitelistListeners = new HashSet<>();

    private final Set<WhitelistUpdateListener> updateListeners = new HashSet<>();

    /**
     * Set once in init, when the bundled whitelist file passes the checksum. While false, regions
     * and apps are never fetched from the service, and notifyWhitelistListeners sends nothing.
     */
    private boolean whitelistValid;

    /**
     * A LinkedHashSet keeps the service's order and drops entries that AppInfo equality treats as
     * duplicates.
     */
    private LinkedHashSet<AppInfo> activeWhitelist = new LinkedHashSet<>();
    /**
     * Stays empty until loadRegions succeeds. getRegionCode treats an empty list as "not loaded
     * yet".
     */
    private List<Region> regions = new ArrayList<>();

    /**
     * Private default constructor, to avoid random instantiation.
     */
    private WhitelistClient(Context context) {
        super(context);
    }

    /**
     * @param context Context
     * @return WhitelistClient instance
     */
    public static synchronized WhitelistClient getInstance(Context context) {
        if (instance == null) {
            instance = new WhitelistClient(context.getApplicationContext());
            instance.init(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the instance, or {@code null} if it has not been created yet
     */
    static synchronized WhitelistClient peekInstance() {
        return instance;
    }

    private void init(final Context context) {
        serviceFactory = CloudServiceManager.getInstance(context);
        if (verifyWhitelistChecksum()) {
            whitelistValid = true;
            // Regions must be loaded before the whitelist. loadWhitelist calls getRegionCode,
            // which checks the region against this list.
            loadRegions();
            loadWhitelist();
            notifyWhitelistListeners();
        }
    }

    //
    // ---------- region / country API ----------------------------------------------------------------
    //

    /**
     * @return the iso-codes of all available regions
     */
    public synchronized List<String> getRegionCodes() {
        // The regions are fetched from the service again on every call.
        loadRegions();
        List<String> regionCodes = new ArrayList<>();
        for (Region region : regions) {
            regionCodes.add(region.getIsoCode());
        }
        return regionCodes;
    }

    public String getCountryName(String countryCode) {
        // The locale carries a country only, and the name is shown in the device's default locale.
        return new Locale("", countryCode).getDisplayCountry(Locale.getDefault());
    }

    /**
     * @return the region iso-code of the currently active country
     */
    public synchronized String getRegionCode() {
        Region region;
        // A stored region takes precedence. A stored code the Region constructor rejects returns
        // null without notifying anyone.
        if (commonSettings.getPreferredRegion() != null) {
            try {
                region = new Region(commonSettings.getPreferredRegion());
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            region = detectRegion();
            if (isRegionAvailable(region)) {
                // A detected region is persisted only if the service offers it. Otherwise
                // detection runs again on the next call.
                applyRegion(region);
            }
        }

        if (!isRegionAvailable(region)) {
            // inform the country listeners that the region is not available, unless the regions are not loaded yet
            if (regions != null && !regions.isEmpty()) {
                for (ScreenListener callback : countryListeners) {
                    callback.onDismissed();
                }
            }
        }
        // A region that is not available is still returned. Callers get its code either way.
        return region != null ? region.getIsoCode() : null;
    }

    public synchronized String getDetectedRegionCode() {
        return detectRegion() != null ? detectRegion().getIsoCode() : null;
    }

    private Region detectRegion() {
        // The stored code wins, so once a region is set, the "detected" region is simply the
        // stored one.
        String code = commonSettings.getPreferredRegion();
        if (code == null) {
            code = Locale.getDefault().getCountry();
            if (code == null || code.isEmpty()) {
                return null;
            }
        }

        Region region;
        try {
            // The device country is lower-cased, for example "DE" becomes "de". Codes the Region
            // constructor rejects give null.
            region = new Region(code.toLowerCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            region = null;
        }
        return region;
    }

    private void applyRegion(Region region) {
        // The region must be stored before loadWhitelist and notifyCountryListeners run. Both read
        // it back through getRegionCode, which would otherwise detect the region again.
        commonSettings.setPreferredRegion(region.getIsoCode());
        loadWhitelist();
        notifyWhitelistListeners();
        notifyCountryListeners();
    }

    public void setRegion(String regionCode) {
        // Unlike getRegionCode, this applies the region without checking that it is available. A
        // code the Region constructor rejects throws to the caller.
        applyRegion(new Region(regionCode));
    }

    private synchronized boolean isRegionAvailable(Region region) {
        // The regions are reloaded before each comparison, which uses Region.equals.
        loadRegions();
        for (Region r : regions) {
            if (r.equals(region)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If no connection is available, a message dialog is shown.
     */
    public void showNoConnectionDialog(final Activity activity) {
        if (!ConnectionManager.getInstance().isConnected()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final MessageDialog dialog = new MessageDialog(activity, true,
                            R.string.whitelist_dialog_title,
                            R.string.whitelist_dialog_message);

                    dialog.showOkButton(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    //
    // ---------- category and application API ---------------------------------------------------------
    //

    /**
     * Category API
     *
     * @return a mapping of category identifier to localized category name
     */
    public Map<String, String> getCategories() {
        Map<String, String> categoryNames = new HashMap<>();
        try {
            Whitelist whitelistService = serviceFactory.getService(Whitelist.class);
            String regionCode = getRegionCode();
            if (regionCode == null) {
                return categoryNames;
            }
            Set<Category> categories = whitelistService.getCategories(new Region(regionCode));
            for (Category category : categories) {
                // Names are looked up by the normalized language of the default locale. If no name
                // exists, the identifier itself is used.
                String localizedName = category.getLocalizedNames().get(GlobalFunctions.getNormalizedLanguage(Locale.getDefault()));
                if (localizedName != null) {
                    categoryNames.put(category.getIdentifier(), localizedName);
                } else {
                    // no localized name available, fall back to the identifier
                    categoryNames.put(category.getIdentifier(), category.getIdentifier());
                }
            }
        } catch (BaseLoggingException e) {
            Log.e(TAG, "getCategories failed due to a CloudException", e);
        }
        // After an exception, the names collected so far are returned, possibly none.
        return categoryNames;
    }

    /**
     * Invokes a whitelist update in the background.
     *
     * @param listener           the listener which handles the result.
     * @param buildUpdateRequest forces the update regardless of the stored state and the check interval.
     */
    public void loadUpdate(final WhitelistUpdateListener listener, boolean buildUpdateRequest) {
        long lastUpdateTime = commonSettings.getLastWhitelistUpdate();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. A stored invalid state triggers
        // at most one update per day unless buildUpdateRequest is true.
        boolean isCheckIntervalOver = System.currentTimeMillis() - lastUpdateTime > 24 * 60 * 60 * 1000L;
        boolean isWhitelistInvalid = !commonSettings.isFirstWhitelistUpdatePerformed() && isCheckIntervalOver;
        if (ConfigurationManager.get(context, FeatureSetConfiguration.class).isPrimaryFeatureEnabled()
                && (isWhitelistInvalid || buildUpdateRequest)) {
            try {
                Whitelist whitelist = serviceFactory.getService(Whitelist.class);
                whitelist.requestUpdate(new WhitelistCallback() {
                    @Override
                    public void onUpdateResult(WhitelistResult result) {
                        boolean ok = true;
                        if (NewsResult.CHANGES.equals(result.getStatus())) {
                            boolean success = false;
                            if (!ConnectionManager.getInstance().isConnected()) {
                                try {
                                    Whitelist whitelist = serviceFactory.getService(Whitelist.class);
                                    whitelist.applyUpdate();
                                    success = true;
                                } catch (TException | IOException | BaseLoggingException e) {
                                    Log.e(TAG, "onResult (CHANGES): Whitelist-update could not be applied: ", e);
                                    ok = false;
                                }
                            }

                            // The regions and whitelist are reloaded only after the update was
                            // applied. Regions come first because loadWhitelist depends on them.
                            if (success) {
                                loadRegions();
                                loadWhitelist();
                                notifyWhitelistListeners();
                            }
                        }

                        // Only a completed check restarts the interval. Errors leave the
                        // timestamp, so an invalid whitelist is retried on the next call.
                        if ((NewsResult.CHANGES.equals(result.getStatus()) && ok)
                                || NewsResult.NO_CHANGES.equals(result.getStatus())) {
                            commonSettings.setLastWhitelistUpdate(System.currentTimeMillis());
                            commonSettings.markFirstWhitelistUpdatePerformed();
                        } else if (NewsResult.IO_ERROR.equals(result.getStatus())
                                || NewsResult.SERVER_ERROR.equals(result.getStatus())
                                || NewsResult.CLIENT_CONNECTION_ERROR.equals(result.getStatus())
                                || NewsResult.WRONG_PARAMETERS.equals(result.getStatus())) {
                            ok = false;
                        }

                        if (listener != null) {
                            // The listener joins the shared set even on ALREADY_RUNNING, so it is
                            // answered when the running update reports. The set is cleared after
                            // each reported result.
                            updateListeners.add(listener);
                        }

                        if (!NewsResult.ALREADY_RUNNING.equals(result.getStatus())) {
                            for (WhitelistUpdateListener tl : updateListeners) {
                                tl.onUpdateResult(ok);
                            }
                            updateListeners.clear();
                        }
                    }
                }, buildUpdateRequest());
            } catch (BaseLoggingException e) {
                Log.e(TAG, "loadUpdate failed due to a CloudException", e);
                if (listener != null) {
                    listener.onUpdateResult(false);
                }
            }
        }
    }

    /**
     * Creates an update request for the WhitelistService.
     *
     * @return the request, or {@code null} if the region code or the whitelist name is not available
     */
    private WhitelistRequest buildUpdateRequest() {
        CloudConfiguration cloudConfiguration = ConfigurationManager.get(context, CloudConfiguration.class);
        String appName = cloudConfiguration.getWhitelistName();

        // getRegionCode may store a detected region and notify listeners as a side effect.
        String region = getRegionCode();
        WhitelistRequest request = null;
        if (region != null && appName != null) {
            Region filterRegion = new Region(region);
            request = new WhitelistRequest(appName, filterRegion);
        }
        return request;
    }

    /**
     * Loads the available regions from the WhitelistService.
     */
    private synchronized void loadRegions() {
        try {
            // While the checksum is invalid, regions keep their previous value, which is the empty
            // initial list.
            if (whitelistValid) {
                Whitelist service = serviceFactory.getService(Whitelist.class);
                regions = service.getRegions();
            }
        } catch (BaseLoggingException e) {
            Log.e(TAG, "Can not get regions from WhitelistService due to a CloudException", e);
        }
    }

    private void loadWhitelist() {
        // get the active whitelist of the current region from the service
        if (getRegionCode() != null) {
            Region region = new Region(getRegionCode());
            RegionApplications regionApplications = null;
            try {
                String regionCode = region.getIsoCode();
                if (whitelistValid && regionCode != null) {
                    Whitelist service = serviceFactory.getService(Whitelist.class);
                    regionApplications = service.getApplicationsForRegion(region);
                }
            } catch (BaseLoggingException e) {
                Log.e(TAG, "Can not get active whitelist from the WhitelistService due to a CloudException", e);
            }

            if (regionApplications != null) {
                // The whitelist is replaced as a whole, not merged.
                activeWhitelist = buildWhitelistEntries(regionApplications.getApplications());
            } else {
                // no whitelist available, use an empty one
                activeWhitelist = new LinkedHashSet<>();
            }
        }
    }

    /**
     * Reloads the whitelist if the given package is part of the active whitelist.
     *
     * @param packageName the name of an app that is added or removed from the device.
     */
    void onPackageChanged(String packageName) {
        boolean packageFound = false;
        // Entries exist for whitelisted apps that are not installed too, so installing or removing
        // any whitelisted app is matched here.
        for (AppInfo aw : activeWhitelist) {
            if (aw.getPackageName().equals(packageName)) {
                packageFound = true;
                break;
            }
        }
        if (packageFound) {
            loadWhitelist();
            notifyWhitelistListeners();
        }
    }

    /**
     * Verifies the local whitelist file against the stored valid checksum. Does not update the whitelist after that!
     *
     * @return {@code true} if whitelist checksum is valid, {@code false} otherwise.<br>
     * If the checksums differ, it logs the outcome.
     */
    private boolean verifyWhitelistChecksum() {
        boolean validChecksum = false;
        InputStream in = null;
        try {
            final int bufferSize = 8192;
            in = context.getAssets().open("whitelist/whitelist");
            byte[] buffer = new byte[bufferSize];

            // The bundled file is read in chunks of 8192 bytes and hashed with MD5, and the hex
            // result is compared with the expected string resource.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest read as a positive number. toString(16) drops leading
            // zeros, so a digest starting with byte 0x0a gives 31 digits, and the padding restores
            // 32. The expected string must therefore be 32 lower-case hex digits.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String md5 = bigInt.toString(16);
            // Fill to 32 chars
            md5 = String.format("%32s", md5).replace(' ', '0');

            String expMd5 = context.getString(R.string.whitelist_checksum);
            if (md5.equals(expMd5)) {
                validChecksum = true;
                Log.i(TAG, "Valid whitelist checksum.");
            } else {
                Log.e(TAG, "---------------------------");
                Log.e(TAG, "Invalid whitelist checksum!");
                Log.e(TAG, "---------------------------");
            }
        } catch (IOException e) {
            Log.e(TAG, "WhitelistClient<init> IOException on checking the whitelist checksum: ", e);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "Exception while getting digest", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Any exception leaves the result false.
        return validChecksum;
    }

    /**
     * Creates the whitelist entries for the given apps. Virtual apps without a matching activity in
     * this package are skipped.
     *
     * @param whitelistedApps list of whitelisted {@link Application2} objects from the Whitelist
     */
    private LinkedHashSet<AppInfo> buildWhitelistEntries(List<Application2> whitelistedApps) {
        PackageManager pm = context.getPackageManager();
        LinkedHashSet<AppInfo> whitelistEntries = new LinkedHashSet<>();
        // The launcher packages are queried once per build, not once per app.
        Set<String> launcherActivityPackageNames = queryLauncherPackages();
        PackageInfo packageInfo = null;

        try {
            // Activities and their meta-data from this package are needed to match virtual apps in
            // findActivityName.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not load package info, so no virtual apps can be detected!", e);
        }
        for (Application2 whitelistApp : whitelistedApps) {
            String virtualAppActivityName = findActivityName(packageInfo, whitelistApp);
            // Non-virtual apps are always kept, installed or not. Virtual apps are kept only if an
            // activity in this package names them.
            if (!whitelistApp.isVirtual() || virtualAppActivityName != null) {
                String packageName = whitelistApp.getIdentifier();
                AppInfo entry;

                // Only trust apps with SDK meta-data that also have a launch intent
                boolean appHasSdkMetaData = hasSdkMetaData(packageName);
                boolean launchable = appHasSdkMetaData && pm.getLaunchIntentForPackage(packageName) != null;

                // An app counts as installed when its package exists and it either handles the
                // launcher action or has SDK meta-data and a launch intent.
                boolean installed = isPackageInstalled(packageName)
                        && (launcherActivityPackageNames.contains(packageName) || launchable);

                if (whitelistApp.isVirtual()) {
                    entry = new AppInfo(context, whitelistApp, installed, virtualAppActivityName);
                } else {
                    entry = new AppInfo(context, whitelistApp, installed);
                }

                whitelistEntries.add(entry);

            }
        }

        return whitelistEntries;
    }

    private Set<String> queryLauncherPackages() {
        Set<String> packageNames = new HashSet<>();
        Intent intent = new Intent("com.bosch.myspin.action.MAIN");

        PackageManager pm = context.getPackageManager();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }

        return packageNames;
    }

    /**
     * Finds the name of the activity, identified in the given package info as the representation of
     * the given application.
     *
     * @param packageInfo            the package info of a package to find the activity in
     * @param applicationInformation the information about the application for which the activity should be found in the given package
     * @return the name of the activity whose meta-data has a key "com.bosch.myspin.virtualapp.identifier"
     * and its value is the same as the identifier of the given application.<br>
     * Returns null if the given packageInfo is null or does not list any activities or if no such activity exists in the given package.
     */
    private String findActivityName(PackageInfo packageInfo, Application2 applicationInformation) {
        if (packageInfo != null && packageInfo.activities != null) {
            for (ActivityInfo activityInfo : packageInfo.activities) {
                if (activityInfo.metaData != null && activityInfo.name != null) {
                    // An activity represents a virtual app when this meta-data value equals the
                    // app's identifier. The first match wins.
                    String identifier = activityInfo.metaData.getString("com.bosch.myspin.virtualapp.identifier");
                    if (identifier != null && identifier.equals(applicationInformation.getIdentifier())) {
                        return activityInfo.name;
                    }
                }
            }
        }
        return null;
    }

    private boolean hasSdkMetaData(String packageName) {
        boolean hasSdkMetaData;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // An app without any meta-data has a null bundle. The NullPointerException catch turns
            // that into false.
            hasSdkMetaData = applicationInfo.metaData.containsKey("usesMySPINServerSDK");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            hasSdkMetaData = false;
        }
        return hasSdkMetaData;
    }

    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    //
    // ---------- listener API ------------------------------------------------------------------------
    //

    public void addCountryListener(ScreenListener callback) {
        countryListeners.add(callback);
        // A new listener gets the current region at once. The lookup may also notify the other
        // listeners.
        String countryName = getRegionCode();
        if (countryName != null) {
            callback.onMessage(countryName);
        }
    }

    public boolean removeCountryListener(ScreenListener callback) {
        boolean wasRemoved = false;
        if (countryListeners.contains(callback)) {
            countryListeners.remove(callback);
            wasRemoved = true;
        }
        return wasRemoved;
    }

    /**
     * Adds a listener for whitelist requests, that directly returns the locally available whitelist.
     */
    public void addWhitelistListener(AppsLoadListener callback) {
        whitelistListeners.add(callback);
        // Unlike notifyWhitelistListeners, this delivers even when the checksum failed, in which
        // case the set is empty. The internal set itself is passed.
        callback.onAppsLoaded(activeWhitelist);
    }

    /**
     * Replaces an existing whitelist listener of the same class or adds a new one and directly
     * returns the locally available whitelist.
     *
     * @param callback Input to be added to the whitelist listeners
     */
    public void replaceWhitelistListener(AppsLoadListener callback) {
        // Matching uses the exact runtime class, so a subclass of a registered listener's class
        // does not replace it.
        Class cbClass = callback.getClass();
        Iterator<AppsLoadListener> iter = whitelistListeners.iterator();
        while (iter.hasNext()) {
            AppsLoadListener current = iter.next();
            if (current.getClass().equals(cbClass)) {
                iter.remove();
            }
        }

        whitelistListeners.add(callback);
        callback.onAppsLoaded(activeWhitelist);
    }

    public boolean removeWhitelistListener(AppsLoadListener callback) {
        boolean wasRemoved = false;
        if (whitelistListeners.contains(callback)) {
            whitelistListeners.remove(callback);
            wasRemoved = true;
        }
        return wasRemoved;
    }

    private void notifyWhitelistListeners() {
        for (AppsLoadListener callback : whitelistListeners) {
            // While the checksum is invalid, no listener is notified.
            if (whitelistValid) {
                callback.onAppsLoaded(activeWhitelist);
            }
        }
    }

    private void notifyCountryListeners() {
        String countryName = getRegionCode();
        if (countryName != null) {
            for (ScreenListener callback : countryListeners) {
                callback.onMessage(countryName);
            }
        }
    }

    public interface WhitelistUpdateListener {

        /**
         * This method is called as soon as the whitelist update has been finished.
         *
         * @param isUpdateSuccessful {@code true} if the update was successful, otherwise {@code false}
         */
        void onUpdateResult(boolean isUpdateSuccessful);
    }
}
