/*
 * Launcher screen that shows one fragment while a head unit session is connected and another while
 * it is not, and keeps a bound launcher service configured. onCreate registers with the SDK,
 * starts the services, and registers the receiver and preference listener. onStart/onStop and
 * onResume/onPause pair up the connection listener, the IVI version receiver, cloud registration
 * and dialogs. onAppsChanged rebuilds the package whitelists, and handleIntentExtras sets the
 * static accessory flag. sendServiceConfiguration packs both of these into a bundle for
 * serviceBinder, which is non-null only between onServiceBound and onServiceUnbound. launchApp
 * records the current home screen page, which onSaveInstanceState persists across recreation.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbAccessory;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bosch.myspin.common.MySpinManager;
import com.bosch.myspin.common.MySpinSettings;
import com.bosch.myspin.common.ui.UiUtils;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedListener;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;
import com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitterService;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

import unnamed.AppItem;
import unnamed.AppsListener;
import unnamed.ConnectionDialog;
import unnamed.ConnectionEvents;
import unnamed.ConnectionTracker;
import unnamed.DeviceUtils;
import unnamed.IconProvider;
import unnamed.Initializer;
import unnamed.LaunchIntentResolver;
import unnamed.LauncherCallbacks;
import unnamed.LauncherServiceBinder;
import unnamed.MySpinSdkException;
import unnamed.R;
import unnamed.RuntimeState;
import unnamed.ServiceLocator;
import unnamed.ServiceManager;

/**
 * Acts as the callback target for app list changes, fragment callbacks, SDK connection events and
 * launcher service binding, so every list and flag below is written from those callbacks.
 */
public class LauncherBaseActivity extends FragmentActivity implements AppsListener, ConnectedListener,
        ConnectionEvents.Listener, LauncherCallbacks {

    /**
     * Holds only the dialog created by showRestrictedDialog; onPause dismisses it so it does not
     * outlive the visible activity.
     */
    private Dialog visibleDialog;
    private DisconnectedFragment disconnectedFragment;
    private ConnectedFragment connectedFragment;
    /**
     * Read once in onCreate; onResume uses it as one of the three conditions that allow
     * restoreFavoriteNavigation.
     */
    private boolean isRuntimeState;
    /**
     * False in standalone mode. It is recomputed in onCreate, onStart and onResume, and onPause
     * reads it so cloud unregistration mirrors the registration done in onResume.
     */
    private boolean isAvailable = true;
    /**
     * Stays null until the first onAppsChanged call and is then replaced wholesale by each later
     * call.
     */
    private LinkedHashSet<AppItem> appItems;
    private ConnectionDialog connectionDialog;
    /**
     * Zero on a fresh start; it is restored from the saved bundle and updated from the connected
     * fragment just before or after an app launch.
     */
    private int homeScreenPage;
    private View fragmentContainer;
    /**
     * Header height for the disconnected layout; showConnectedFragment collapses the header to 0
     * and showDisconnectedFragment restores this value.
     */
    private int headerHeight;
    private MySpinSettings settings;
    private LauncherServiceBinder serviceBinder;
    /**
     * Static, so it survives activity recreation; handleIntentExtras resends the service
     * configuration only when this value actually flips.
     */
    private static boolean isChinaUsbAccessory;
    /**
     * Static and created at most once, the first time onStart runs with UDP enabled.
     */
    private static ConnectionTracker connectionTracker;
    /**
     * Records whether onStart succeeded in registering the connection listener, so onStop
     * unregisters only what was registered.
     */
    private boolean isConnectionListenerRegistered;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private UnsupportedProtocolReceiver unsupportedProtocolReceiver;

    /**
     * 接收到投像中，中控的应用最大范围
     */
    private final ArrayList<PackageInfo> allowedPackages = new ArrayList<>();


    /**
     * 接收到投像中，中控能使用的仅有app应用列表的白名单
     */
    private final ArrayList<PackageInfo> nonNavigationPackages = new ArrayList<>();

    /**
     * Broadcast receiver which will get the IVI versions info and hands it to the settings
     */
    private final BroadcastReceiver iviVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the dedicated IVI versions action is forwarded; a null intent or any other
            // action is logged and ignored.
            if (intent != null && "com.bosch.myspin.ACTION_IVI_VERSIONS_INFO".equals(intent.getAction())) {
                settings.setIviVersions(intent.getExtras());
            } else {
                Log.w("MySpin:LauncherBaseAct.", "Received IVI version info Broadcast with non-valid intent.");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch starts on page 0; a recreated activity reads back the page stored by
        // onSaveInstanceState, defaulting to 0 if the key is absent.
        homeScreenPage = (savedInstanceState == null) ? 0 : savedInstanceState.getInt("HOME_SCREEN_PAGE_BUNDLE_KEY", 0);
        // Captured before any availability check, so it is set even in standalone mode.
        isRuntimeState = ServiceLocator.get(this, RuntimeState.class).isEnabled();


        Initializer.initialize();
        DeviceUtils.applyTheme(this);
        //隐藏默认自带的顶部状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置app标题
        setContentView(R.layout.activity_launcher);
        // The title is set after setContentView, and the title feature was requested before the
        // content view because window features must be requested before content is added.
        setTitle(getResources().getString(R.string.launcher_title));
        //设置头部（文件view）高度
        headerHeight = UiUtils.getDimension(this, R.dimen.header_height);
        //设置内容容器大小
        fragmentContainer = findViewById(R.id.header_view);
        // Starts at full header height, matching the disconnected layout that is shown until
        // updateContentForConnection decides otherwise.
        fragmentContainer.getLayoutParams().height = headerHeight;
        settings = MySpinSettings.getInstance(getBaseContext());
        // Everything inside the following block, including the fragments, receiver and preference
        // listener, is skipped in standalone mode; onDestroy null-checks the receiver and listener
        // for that reason.
        isAvailable = !DeviceUtils.isStandaloneMode(getApplicationContext());

        if (isAvailable) {
            Log.i("MySpin:LauncherBaseAct.", "Application name: " + getCallingPackage());
            Log.i("MySpin:LauncherBaseAct.", "onCreate getPackageName: " + getPackageName());
            //连接后和断开连接后要展示的内容，
            disconnectedFragment = new DisconnectedFragment();
            connectedFragment = new ConnectedFragment();
            try {
                //注册MySpinSdk的服务
                MySpinManager.getInstance().registerApplication(getApplication());
            } catch (MySpinSdkException e) {
                Log.e("MySpin:LauncherBaseAct.", "Could not register Application to MySpinSdk!", e);
            }

            // Registered only here and unregistered in onDestroy, so it lives for the whole
            // activity lifetime rather than only while visible.
            unsupportedProtocolReceiver = new UnsupportedProtocolReceiver(this);
            final IntentFilter filter = new IntentFilter(
                    "com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION");
            registerReceiver(unsupportedProtocolReceiver, filter);

            //监听SharedPreferences数据变化
            registerPreferenceListener();
            AnalyticsTransmitterService.start(this);
            // Passes this activity as the callback target, so the service later reports back
            // through onServiceBound and onServiceUnbound.
            ServiceManager.getInstance().start(getApplicationContext(), this, createLauncherIntent());
            //初始化是否使用UDP连接端口号
            if (Boolean.valueOf(getString(R.string.udp_enabled))) {
                ServiceManager.getInstance().setUdpEnabled(true);
                // Only four-digit ports are accepted. For example, 8080 is passed to
                // ServiceManager, while 80 or 65000 is only logged and UDP stays enabled with
                // whatever port ServiceManager already has.
                int port = MySpinSettings.getInstance(this).getUdpPort();
                if (port > 999 && port < 10000) {
                    ServiceManager.getInstance().setUdpPort(port);
                } else {
                    Log.w("MySpin:LauncherBaseAct.", "Could not set UDP port for MySpinService connection: UDP port " +
                            port + " is out of range!");
                }
            }
        }
    }

    private void registerPreferenceListener() {
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // The favorite navigation package is part of the service bundle, so a change to it
                // requires resending the configuration; other keys are ignored.
                if ("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE".equals(key)) {
                    sendServiceConfiguration();
                }
            }
        };
        settings.registerListener(preferenceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unsupportedProtocolReceiver != null) {
            unregisterReceiver(unsupportedProtocolReceiver);
        }
        if (preferenceListener != null) {
            settings.unregisterListener(preferenceListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every onStart and unregistered unconditionally in onStop, which keeps the
        // pair balanced.
        registerReceiver(iviVersionReceiver, new IntentFilter("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO"));

        isAvailable = !DeviceUtils.isStandaloneMode(getApplicationContext());
        // The SDK listener, intent handling and ServiceManager start notification all require both
        // a non-standalone device and an attached head unit.
        if (isAvailable && DeviceUtils.isHeadUnitConnected()) {
            try {
                MySpinManager.getInstance().registerConnectionStateListener(this);
                isConnectionListenerRegistered = true;
            } catch (MySpinSdkException e) {
                Log.w("MySpin:LauncherBaseAct.", "Could not register ConnectionStateListener to MySpinSdk!", e);
            }
            // Runs before ServiceManager sees the intent, so the accessory flag and any resent
            // configuration are already current.
            handleIntentExtras(getIntent());
            ServiceManager.getInstance().onActivityStart(getIntent());
            // Replacing a default launch intent with a bare launcher intent means that later reads
            // of getIntent see no extras. For example, onResume then finds the runtime-state extra
            // missing and skips restoring the favorite app.
            if (ServiceManager.isDefaultLaunch(getIntent())) {
                // don't propagate default launch intents.
                setIntent(createLauncherIntent());
            }
        }

        // The tracker is created lazily and never cleared here, so later activity instances reuse
        // the same static object.
        if (Boolean.valueOf(getString(R.string.udp_enabled))) { // track connection only if UDP is supported
            if (connectionTracker == null) {
                connectionTracker = new ConnectionTracker();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(iviVersionReceiver);
        // Unregistering depends on whether the listener was registered in onStart.
        if (isConnectionListenerRegistered) {
            isConnectionListenerRegistered = false;
            try {
                MySpinManager.getInstance().unregisterConnectionStateListener(this);
            } catch (MySpinSdkException e) {
                Log.w("MySpin:LauncherBaseAct.", "Could not unregister ConnectionStateListener from MySpinSdk!", e);
            }
        }
        // Mirrors the head-unit condition in onStart for the ServiceManager start and stop
        // notifications.
        if (DeviceUtils.isHeadUnitConnected()) {
            ServiceManager.getInstance().onActivityStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAvailable = !DeviceUtils.isStandaloneMode(getApplicationContext());
        if (isAvailable) {
            // Paired with the unregister in onPause, which runs under the same isAvailable check.
            CloudManager.getInstance(this).register(this);
            // Cloud updates are scheduled only when a head unit is attached; otherwise a
            // connection dialog is kept in connectionDialog so onPause can dismiss it.
            if (DeviceUtils.isHeadUnitConnected()) {
                ScheduledCloudUpdateService.schedule(this);
            } else {
                //展示设备未连接
                connectionDialog = new ConnectionDialog(this, true, R.string.connection_dialog_title,
                        R.string.connection_dialog_message);
                connectionDialog.showDialog();
            }
            // Restoring runs only when the current intent carries the launcher action, runtime
            // state is enabled, and the intent was flagged as started by runtime state; all three
            // must hold.
            if (createLauncherIntent().getAction().equals(getIntent().getAction()) && isRuntimeState &&
                    getIntent().getBooleanExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false)) {
                restoreFavoriteNavigation();
            }
            // Chooses the fragment from the SDK's current connection state on every resume,
            // independently of the head-unit check above.
            updateContentForConnection();
        } else {
            // Close the app
            final ConnectionDialog dialog = new ConnectionDialog(this, false,
                    R.string.unavailable_dialog_title, R.string.unavailable_dialog_message);
            // In standalone mode the only way out of the dialog is its positive button, which
            // finishes the activity.
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            connectionDialog = dialog;
            dialog.showDialog();
        }
    }

    @Override
    protected void onPause() {
        // Dismissed before super.onPause so the restricted dialog does not remain attached while
        // the activity is paused.
        if (visibleDialog != null) {
            visibleDialog.dismiss();
        }
        super.onPause();
        if (isAvailable) {
            CloudManager.getInstance(this).unregister(this);
        }
        // Covers both the connection dialog and the unavailable dialog, since both are stored in
        // this field.
        if (connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed silently while the SDK reports a connection, or while the disconnected
        // fragment asks to block it; only otherwise does the default handling run.
        if (!MySpinManager.getInstance().isConnected() && (disconnectedFragment == null || !disconnectedFragment.shouldBlockBack())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("HOME_SCREEN_PAGE_BUNDLE_KEY", homeScreenPage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are processed before the ServiceManager notification and before setIntent, so
        // configuration changes derived from the new intent happen first.
        handleIntentExtras(intent);
        if (isAvailable && DeviceUtils.isHeadUnitConnected()) {
            ServiceManager.getInstance().onActivityNewIntent(intent);
        }
        setIntent(intent);
    }

    private void handleIntentExtras(Intent intent) {
        // Only a UsbAccessory parcelable under the head-unit key is considered; missing or
        // differently typed extras leave the accessory flag unchanged.
        if (intent != null && intent.getExtras() != null) {
            Parcelable parcExtra = intent.getExtras().getParcelable(
                    "com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT");
            if (parcExtra instanceof UsbAccessory) {
                UsbAccessory usbAccessory = (UsbAccessory) parcExtra;
                // True only when the accessory is supported, UDP is disabled in resources, and the
                // cloud country matches the China locale's country code, compared ignoring case.
                boolean isChinaAccessory =
                        DeviceUtils.isSupportedAccessory(usbAccessory) && !Boolean.parseBoolean(getString(R.string.udp_enabled)) &&
                        Locale.CHINA.getCountry().equalsIgnoreCase(CloudManager.getInstance(this).getCountry());

                // Comparing with the static value avoids rebinding the service configuration on
                // every start when nothing changed.
                if (isChinaUsbAccessory != isChinaAccessory) {
                    isChinaUsbAccessory = isChinaAccessory;
                    // 状态改变时重新发送服务配置
                    sendServiceConfiguration();
                }
            }
        }
    }

    /**
     * Updates the fragment content according to the current connection state:
     * <li>{@link DisconnectedFragment} if MySpinManager is disconnected</li>
     * <li>{@link ConnectedFragment} otherwise</li>
     */
    private void updateContentForConnection() {
        if (MySpinManager.getInstance().isConnected()) {
            showConnectedFragment();
        } else {
            showDisconnectedFragment();
        }
    }

    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        Log.v("MySpin:LauncherBaseAct.", "onConnectionStateChanged(" + isConnected + ")");
        // The receiver is created only when the device is available, hence the null check.
        if (unsupportedProtocolReceiver != null) {
            unsupportedProtocolReceiver.setConnected(isConnected);
        }
        // Home state is reset only on a transition into the connected state while
        // fragment_container holds something other than ConnectedFragment; an already connected
        // screen keeps its state.
        final Fragment fragment = f().a(R.id.fragment_container);
        if (fragment != null && isConnected &&
                !fragment.getClass().equals(ConnectedFragment.class)) {
            settings.resetHomeState();

            settings.setPackages(new HashSet<>());
            // Matches the settings reset, so the connected screen opens on its first page.
            homeScreenPage = 0;
        }
    }

    /**
     * Launches the stored app again if it is still selectable, otherwise clears the stored package.
     */
    private void restoreFavoriteNavigation() {
        // A null, empty or whitespace-only stored package means there is nothing to restore.
        String packageName = MySpinSettings.getInstance(this).getLastAppPackage();
        if (packageName == null || packageName.trim().equals("")) {
            return;
        }
        AppItem item = null;
        // The first matching item that is also selectable wins; a matching but unselectable item
        // is treated like a missing one.
        for (AppItem appItem : appItems) {
            if (appItem.getPackageName().equals(packageName) && appItem.isSelectable()) {
                item = appItem;
                break;
            }
        }
        // The stored package is cleared when the item is missing, or when launchApp reports false
        // because it is disabled, restricted or unresolvable.
        if (item == null || !launchApp(item, true)) {
            MySpinSettings.getInstance(this).setLastAppPackage("");
        }
    }

    private void showConnectedFragment() {
        if (connectedFragment == null) {
            connectedFragment = new ConnectedFragment();
        }
        // The connected layout uses no header, so the header view is collapsed to zero height.
        fragmentContainer.getLayoutParams().height = 0;
        f().a().b(R.id.fragment_container, connectedFragment).a();
    }

    private void showDisconnectedFragment() {
        if (disconnectedFragment == null) {
            disconnectedFragment = new DisconnectedFragment();
        }
        fragmentContainer.getLayoutParams().height = headerHeight;
        f().a().b(R.id.fragment_container, disconnectedFragment).a();
    }

    private Intent createLauncherIntent() {
        // The action comes from a string resource, so the same value is compared in onResume and
        // sent to the service in the bundle.
        return new Intent(getString(R.string.launcher_intent_action));
    }

    @Override
    public void onAppsChanged(LinkedHashSet<AppItem> newItems) {
        // Both lists are rebuilt from scratch. For example, with three items of which one has a
        // "Navigation" category, allowedPackages ends with four entries and nonNavigationPackages
        // with three.
        appItems = newItems;
        allowedPackages.clear();
        //先将当前的实现该返回的pkg放入到访问IVI的白名单中
        //更新限制包
        allowedPackages.add(new com.bosch.myspin.serverimpl.whitelist.PackageInfo(null,getApplication().getPackageName(), true, false, false, IconProvider.getInstance().getIcon()));
        nonNavigationPackages.clear();
        nonNavigationPackages.add(allowedPackages.get(0));
        for (AppItem item : newItems) {

            //对于中控中允许得打开得app列表一并放入到白名单中白名单中，既表示我们想车机投像中给出外界的内容列表
            com.bosch.myspin.serverimpl.whitelist.PackageInfo packageInfo = item.toPackageInfo();
            allowedPackages.add(packageInfo);
            // The category check is a substring match, so any category text containing
            // "Navigation" excludes the item from the non-navigation list.
            if (!item.getCategory().contains("Navigation")) {
                nonNavigationPackages.add(packageInfo);
            }
        }
    }

    @Override
    public int getHomeScreenPage() {
        return homeScreenPage;
    }

    @Override
    public void resetHomeScreenPage() {
        homeScreenPage = 0;
    }

    @Override
    public boolean onAppSelected(AppItem appItem) {
        // User selections pass restoration as false, so a blocked navigation app shows the
        // restricted dialog.
        return launchApp(appItem, false);
    }

    private boolean launchApp(AppItem appItem, boolean restoration) {
        boolean result = false;
        // Returns false for disabled items, for navigation apps while the accessory flag is set,
        // and for apps whose launch intent cannot be resolved.
        if (appItem.isEnabled()) {
            // Navigation apps are restricted for Chinese accessories
            if (appItem.getCategory().contains("Navigation") && isChinaUsbAccessory) {
                // During restoration the block is silent, so no dialog appears on resume.
                if (!restoration) {
                    showRestrictedDialog(appItem);
                }
            } else {
                if (appItem.isActivity()) {
                    /*
                     * If this app needs to be started as activity start it now.
                     */
                    final Intent start = new Intent(Intent.ACTION_MAIN);
                    // The package name is used as the class name inside this application's own
                    // package.
                    start.setClassName(this, appItem.getPackageName());
                    if (connectedFragment != null) {
                        // For activity items the page is recorded before starting; for resolved
                        // intents it is recorded only after a successful start.
                        homeScreenPage = connectedFragment.getCurrentPage();
                    }
                    startActivity(start);
                    result = true;
                } else {
                    // If no launch intent resolves, nothing starts and the page stays unchanged.
                    Intent intent = new LaunchIntentResolver(getPackageManager()).resolve(appItem.getPackageName());
                    if (intent != null) {
                        startActivity(intent);
                        if (connectedFragment != null) {
                            homeScreenPage = connectedFragment.getCurrentPage();
                        }
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private void showRestrictedDialog(AppItem appItem) {
        // The dialog is registered with the SDK before being shown, and a registration failure is
        // logged without stopping the dialog from appearing.
        final Dialog dialog = new Dialog(this, R.style.dialog_theme);
        dialog.setContentView(R.layout.dialog_restricted);

        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(getString(R.string.navigation_restricted_message, appItem.getLabel(Locale.getDefault())));

        final Button button = (Button) dialog.findViewById(R.id.dialog_button);
        button.setText(getString(android.R.string.ok));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        UiUtils.adjustViews(this, message, button);
        try {
            MySpinManager.getInstance().registerDialog(dialog);
        } catch (MySpinSdkException e) {
            Log.e("MySpin:LauncherBaseAct.", "Could not register Dialog to MySpinSdk!", e);
        }
        dialog.show();
        // Kept so onPause can dismiss it; a later dialog replaces the reference.
        visibleDialog = dialog;
    }

    /**
     * Create the argument {@link Bundle} for the IVI service. The resulting bundle will contain the following
     * arguments:
     * <li>Intent leading to this Activity</li>
     * <li>A set of keyboard packages which should be allowed to access the IVI system</li>
     */
    private Bundle createServiceArguments() {
        Bundle args = new Bundle();
        args.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", createLauncherIntent());
        // Besides the launcher intent and keyboards, the bundle may also carry the favorite
        // navigation package and the allowed package list.
        args.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", DeviceUtils.getAllowedKeyboards(this));

        String favorite = MySpinSettings.getInstance(this).getFavoriteNavigation();
        // A null or empty favorite leaves the key absent rather than sending an empty value.
        if (favorite != null && !favorite.isEmpty()) {
            args.putString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION", favorite);
        }

        // Both lists start with this launcher's own package. nonNavigationPackages then holds only
        // items whose category lacks "Navigation".
        if (isChinaUsbAccessory) {
            // For Chinese accessories the application may launch only non-navigation apps
            args.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", nonNavigationPackages);
        } else {
            // The lists are passed as the activity's own instances, so their contents at the
            // moment of sending are what the service receives.
            args.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", allowedPackages);
        }

        return args;
    }

    //二次配置，服务配置重新更新
    private void sendServiceConfiguration() {
        // Before onServiceBound, or after onServiceUnbound, this is a no-op; onServiceBound calls
        // it again, so no configuration is lost.
        if (serviceBinder != null) {
            try {
                serviceBinder.startMySpinService(createServiceArguments());
            } catch (RemoteException e) {
                Log.e("MySpin:LauncherBaseAct.", "Calling startMySpinService() on the service binder failed!", e);
            }
        }
    }

    @Override
    public void onServiceBound(LauncherServiceBinder serviceBinder) {
        Log.i("MySpin:LauncherBaseAct.", "/onServiceBound");
        this.serviceBinder = serviceBinder;
        // The first configuration is sent as soon as the binder arrives, using whatever app list
        // and accessory flag are current at that moment.
        sendServiceConfiguration();
    }

    @Override
    public void onServiceUnbound() {
        Log.i("MySpin:LauncherBaseAct.", "/onServiceUnbound");
        this.serviceBinder = null;
    }
}
