/*
 * Binds the launcher service and the analytics transmitter to the activity lifecycle. Each
 * whitelist load in onAppsLoaded refills two package lists; the china list leaves out apps tagged
 * Navigation. createServiceExtras packs the launcher intent, allowed keyboards, favorite
 * navigation and the matching package list into a bundle. sendServiceExtras hands that bundle to
 * the ServiceInit binder once onConnectionEvent delivers it. An accessory in the current intent
 * can flip the static china mode, which rebuilds and resends the extras. Visibility analytics
 * events are sent on resume and pause, and they are queued until the transmitter service binds.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.usb.UsbAccessory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.bosch.myspin.common.MySpinApplication;
import com.bosch.myspin.common.MySpinFacade;
import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsEvent;
import com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitter;
import com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitterService;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.Whitelist;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppInfo;
import unnamed.AppsLoadListener;
import unnamed.ConfigurationManager;
import unnamed.ConnectionListener;
import unnamed.ConnectionManager;
import unnamed.FeatureSetConfiguration;
import unnamed.GlobalFunctions;
import unnamed.ListenerException;
import unnamed.MySpinServiceController;
import unnamed.PinyinKeyboardProvider;
import unnamed.R;
import unnamed.ServiceInit;
import unnamed.VehicleDataKeysLoader;

/**
 * Main Activity for binding the service to the app lifecycle.
 */
public abstract class ServiceActivity extends FragmentActivity
    implements ServiceConnection, SharedPreferences.OnSharedPreferenceChangeListener, AppsLoadListener,
    ConnectionManager.ConnectionStateListener, ConnectionListener {

    private static final String TAG = "MySpin:ServiceActivity";

    /**
     * Recomputed in onCreate and on every resume; true while no other service provider is
     * installed.
     */
    protected boolean isStandalone = true;
    /** Launcher service Interface */
    private ServiceInit service;
    /** Settings to store user data */
    protected PrefManager settings;
    /** list of the apps loaded from the whitelist **/
    protected LinkedHashSet<AppInfo> launcherPackages;


    private UnsupportedCloudReceiver unsupportedVersionReceiver;

    private BroadcastReceiver packageAddedReceiver;
    /**
     * Static, so china mode carries over to new activity instances; only applyAccessoryIntent
     * changes it.
     */
    protected static boolean chinaModeActive;
    /**
     * App information for the analytics client
     */
    private String appPackageName, appVersion, deviceInfo;
    /**
     * analytics interface
     */
    private AnalyticsTransmitter analyticsService;
    /**
     * Holds the result of bindService, so onDestroy unbinds only after a successful bind, and at
     * most once.
     */
    private boolean analyticsServiceBound;
    /**
     * Cached bundle for the service; null means it is rebuilt the next time sendServiceExtras
     * runs.
     */
    private Bundle serviceExtras;
    /**
     * Holds this app's own entry plus every loaded app, in load order.
     */
    private final ArrayList<PackageInfo> allowedPackages = new ArrayList<PackageInfo>();
    /**
     * Holds this app's own entry plus the loaded apps that are not tagged Navigation; it is used
     * while china mode is active.
     */
    private final ArrayList<PackageInfo> chinaAllowedPackages = new ArrayList<PackageInfo>();
    /**
     * Holds events produced before the analytics service is bound. Copy-on-write lets
     * flushPendingEvents iterate while dispatchAnalytics may still append.
     */
    private final CopyOnWriteArrayList<AnalyticsEvent> pendingEvents = new CopyOnWriteArrayList<AnalyticsEvent>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalFunctions.startVersionLogTimer(this);
        settings = PrefManager.getInstance(getBaseContext());
        registerPackageAddedReceiver();
        // Computed before the standalone check below, which gates the SDK setup.
        isStandalone = !GlobalFunctions.hasOtherServiceProvider(getApplicationContext());
        settings.registerListener(this);
        registerUnsupportedProtocolReceiver();
        WhitelistClient.getInstance(this).addWhitelistListener(this);
        AnalyticsTransmitterService.start(this);
        // SDK initialisation, listener registration, the widget registration broadcast and
        // keyboard registration happen only when this app is the sole provider and has not
        // expired.
        if (isStandalone && GlobalFunctions.isNotExpired()) {
            try {
                MySpinFacade.getInstance().initialize(getApplication());
                MySpinFacade.getInstance().addListener(this);
                // setPackage restricts the ordered broadcast to receivers in this app.
                sendOrderedBroadcast(new Intent("com.bosch.myspin.launcher.WIDGET_REGISTRATION_REQUEST_BROADCAST").setPackage(getPackageName()), null);
            } catch (ListenerException ex) {
                Log.e(TAG, "Could not register Application to MySpinSdk or " +
                    "register a new ConnectionStateListener", ex);
            }
            PinyinKeyboardProvider.register();
        }
        // Binding starts last; events dispatched before onServiceConnected go into pendingEvents.
        initAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated because a provider may have been installed or removed while the activity
        // was paused.
        isStandalone = !GlobalFunctions.hasOtherServiceProvider(getApplicationContext());
        // getIntent returns the newest intent here, because onNewIntent stores each one with
        // setIntent.
        applyAccessoryIntent(getIntent());
        dispatchAnalytics(new AnalyticsEvent(appPackageName, appVersion, AnalyticsCategory.LAUNCHER_VISIBILITY,
            AnalyticsAction.START, deviceInfo));
        final Application application = getApplication();
        if (application instanceof MySpinApplication) {
            MySpinApplication mySpinApplication = (MySpinApplication) application;
            // The cloud service is restarted once, and the pending flag is cleared so that later
            // resumes skip the restart.
            if (mySpinApplication.isCloudRestartPending()) {
                CloudServiceManager.restart();
                mySpinApplication.clearCloudRestartPending();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, onResume and isInitiatedByRuntimeState would keep reading the intent
        // that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the request dismisses a showing update dialog when the activity leaves the
        // foreground.
        if (unsupportedVersionReceiver != null) {
            unsupportedVersionReceiver.clearDialogRequest();
        }
        dispatchAnalytics(new AnalyticsEvent(appPackageName, appVersion, AnalyticsCategory.LAUNCHER_VISIBILITY,
            AnalyticsAction.STOP, deviceInfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WhitelistClient.getInstance(this).removeWhitelistListener(this);
        if (unsupportedVersionReceiver != null) {
            unregisterReceiver(unsupportedVersionReceiver);
        }
        if (packageAddedReceiver != null) {
            unregisterReceiver(packageAddedReceiver);
        }
        try {
            MySpinFacade.getInstance().removeListener(this);
        } catch (ListenerException exception) {
            Log.w(TAG, "Could not register ConnectionStateListener to MySpinSdk!", exception);
        }
        if (analyticsServiceBound) {
            // The flag is reset before unbinding so that unbindService is not called twice.
            analyticsServiceBound = false;
            unbindService(this);
        }
        settings.unregisterListener(this);
    }

    /**
     * Registers the receiver for unsupported protocol version broadcasts.
     */
    private void registerUnsupportedProtocolReceiver() {
        unsupportedVersionReceiver = new UnsupportedCloudReceiver(this);
        final IntentFilter filter = new IntentFilter("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION");
        MySpinServiceController.registerAppReceiver(this, unsupportedVersionReceiver, filter);
    }

    /**
     * Registers a receiver that closes the activity once another service provider got installed.
     */
    private void registerPackageAddedReceiver() {
        // Runs on every package install and closes the activity as soon as another service
        // provider is present.
        packageAddedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (GlobalFunctions.hasOtherServiceProvider(getApplicationContext())) {
                    Toast.makeText(context, getString(R.string.other_provider_installed), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, and a filter without this scheme
        // would not match them.
        filter.addDataScheme("package");
        registerReceiver(packageAddedReceiver, filter);
    }

    /**
     * True only when the intent's action equals the launcher intent action and the runtime-state
     * extra is true, as in the intent built by the subclass's startConnectedActivity. A plain
     * launcher intent without the extra gives false.
     */
    protected boolean isInitiatedByRuntimeState() {
        boolean isRuntimePageIndex = false;
        final Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            boolean sameAction = createLauncherIntent().getAction().equals(intent.getAction());
            boolean isInitiatedByRuntime = getIntent().getBooleanExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
            if (sameAction && isInitiatedByRuntime) {
                isRuntimePageIndex = true;
            }
        }

        return isRuntimePageIndex;
    }

    /**
     * Acts only on an intent whose extras hold a UsbAccessory. China mode becomes true only for a
     * supported accessory on a non-china build whose region code matches Locale.CHINA ("CN").
     * Example: mode off, region "cn" → mode on, extras rebuilt with chinaAllowedPackages and sent.
     * Any other region turns the mode off.
     */
    protected void applyAccessoryIntent(final Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            final Object accessoryObject = intent.getExtras().getParcelable("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT");
            if (accessoryObject instanceof UsbAccessory) {
                boolean isChinaVersionAccessory = false;
                final UsbAccessory accessory = (UsbAccessory) accessoryObject;
                if (GlobalFunctions.isSupportedAccessory(accessory)) {
                    boolean isChinaVersion = Boolean.parseBoolean(getString(R.string.is_china_version));
                    if (!isChinaVersion) {
                        final WhitelistClient whitelistClient = WhitelistClient.getInstance(this);
                        if (Locale.CHINA.getCountry().equalsIgnoreCase(whitelistClient.getRegionCode())) {
                            isChinaVersionAccessory = true;
                        }
                    }
                }
                // Extras are rebuilt and resent only when the mode actually changes.
                if (chinaModeActive != isChinaVersionAccessory) {
                    chinaModeActive = isChinaVersionAccessory;
                    serviceExtras = createServiceExtras();
                    sendServiceExtras();
                }
            }
        }
    }

    /**
     * Builds the extras that are handed to the service.
     *
     * @return the extras for the service
     */
    private Bundle createServiceExtras() {
        Bundle extras = new Bundle();
        extras.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", createLauncherIntent());
        final ArrayList<String> allowedKeyboards = GlobalFunctions.getAllowedKeyboards(this);
        extras.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", allowedKeyboards);
        String favNavi = PrefManager.getInstance(this).getFavoriteNavigationPackage();
        FeatureSetConfiguration authorizationResult = ConfigurationManager.get(this, FeatureSetConfiguration.class);
        // When standard features are disabled, an embedded-navigation favorite is cleared from the
        // preferences as well as from this bundle.
        if (!authorizationResult.isStandardFeatureEnabled() && "#EMBEDDED_NAVIGATION".equals(favNavi)) {
            PrefManager.getInstance(this).setFavoriteNavigationPackage(null);
            favNavi = null;
        }
        // A null or empty favorite leaves the favorite-navigation key out of the bundle.
        if (favNavi != null && !favNavi.isEmpty()) {
            extras.putString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION", favNavi);
        }
        if (chinaModeActive) {
            extras.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", chinaAllowedPackages);
        } else {
            extras.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", allowedPackages);
        }
        return extras;
    }

    protected Intent createLauncherIntent() {
        // The action comes from resources; isInitiatedByRuntimeState compares incoming intents
        // against it.
        return new Intent(getString(R.string.launcher_intent_action));
    }

    /**
     * Hands the extras to the bound service.
     */
    protected void sendServiceExtras() {
        // Nothing is sent until the binder is present; onConnectionEvent calls this again once it
        // is, and the bundle is built lazily if it was invalidated.
        if (service != null) {
            try {
                if (serviceExtras == null) {
                    serviceExtras = createServiceExtras();
                }
                service.start(serviceExtras);
            } catch (RemoteException e) {
                Log.e(TAG, "Calling startMySpinService() on the service binder failed!", e);
            }
        }
    }

    /**
     * Invoked on creating connection to service.
     *
     * @param newService interface with service methods
     */
    @Override
    public void onConnectionEvent(final ServiceInit newService) {
        Log.v(TAG, "/onServiceBound");
        service = newService;
        sendServiceExtras();
    }

    @Override
    public void reset() {
        Log.v(TAG, "/onServiceUnbound");
        // Clearing the binder makes sendServiceExtras do nothing until the next onConnectionEvent.
        service = null;
    }

    @Override
    public final void onAppsLoaded(LinkedHashSet<AppInfo> packages) {
        this.launcherPackages = packages;
        // Invalidated first, so a send during the refill rebuilds the bundle from fresh data; it
        // is rebuilt after the lists are complete.
        serviceExtras = null;
        allowedPackages.clear();
        // The launcher's own package goes first in both lists, with an allowed, unrestricted and
        // unblocked whitelist that carries the vehicle data keys.
        Whitelist listenerWhitelist = new Whitelist.Builder().setVehicleDataKeys(VehicleDataKeysLoader.getInstance().getContainers())
            .setRestricted(false).setBlocked(false).setAllowed(true).build();
        final PackageInfo whitelistAllowedPackage = new PackageInfo(null, getApplication().getPackageName(), listenerWhitelist);
        allowedPackages.add(whitelistAllowedPackage);
        chinaAllowedPackages.clear();
        chinaAllowedPackages.add(whitelistAllowedPackage);
        for (AppInfo packageItem : this.launcherPackages) {
            final PackageInfo packageInfo = packageItem.toPackageInfo();
            allowedPackages.add(packageInfo);
            // Apps with the Navigation tag are allowed only outside china mode.
            if (!packageItem.getLocalizedTags().contains("Navigation")) {
                chinaAllowedPackages.add(packageInfo);
            }
        }
        serviceExtras = createServiceExtras();
    }

    @Override
    public final void onConnectionStateChanged(final boolean connected) {
        // The subclass reacts first; then the update dialog is suppressed while connected and
        // allowed again after disconnecting.
        onConnectionStateUpdated(connected);
        if (unsupportedVersionReceiver != null) {
            unsupportedVersionReceiver.setDialogSuppressed(connected);
        }
    }

    protected abstract void onConnectionStateUpdated(boolean connected);

    /**
     * Initializes everything that is needed by the analytics
     * client.
     */
    private void initAnalytics() {
        appPackageName = getApplication().getPackageName();
        appVersion = GlobalFunctions.getAppVersion(getApplicationContext(), appPackageName);
        deviceInfo = GlobalFunctions.getLibraryVersion();
        // Explicit intent to the transmitter service with the bind action; BIND_AUTO_CREATE starts
        // the service if needed.
        Intent intent = new Intent(this, AnalyticsTransmitterService.class);
        intent.setAction("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE");
        analyticsServiceBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Events queued while unbound are sent as soon as the transmitter becomes available.
        analyticsService = AnalyticsTransmitter.Stub.asInterface(service);
        flushPendingEvents();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        analyticsService = null;
    }

    /**
     * Dispatches the given {@linkplain AnalyticsEvent} to the analytics transmitter service
     * for asynchronous processing, or queues it while the service is not bound.
     *
     * @param event the event to process.
     */
    private void dispatchAnalytics(AnalyticsEvent event) {
        if (analyticsService != null) {
            try {
                // On a RemoteException the event is dropped, not queued.
                analyticsService.transmit(event);
            } catch (RemoteException ignored) {
            }
        } else {
            pendingEvents.add(event);
        }
    }

    private synchronized void flushPendingEvents() {
        if (analyticsService != null) {
            // Sent events are collected and removed afterwards, so events appended during the loop
            // stay queued.
            final Set<AnalyticsEvent> resultSet = new HashSet<AnalyticsEvent>();
            for (AnalyticsEvent pendingEvent : pendingEvents) {
                dispatchAnalytics(pendingEvent);
                resultSet.add(pendingEvent);
            }
            pendingEvents.removeAll(resultSet);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these two keys affect the bundle; the rebuilt extras are not sent here, only stored
        // for the next sendServiceExtras.
        if (key.equals("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE") || key.equals("com.bosch.myspin.PREF_PREFERRED_KEYBOARDS")) {
            serviceExtras = createServiceExtras();
        }
    }
}
