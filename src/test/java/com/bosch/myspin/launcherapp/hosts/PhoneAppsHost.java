package com.bosch.myspin.launcherapp.hosts;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's "apps" host: the other apps installed on the phone that the car may show. It
 * installs the apps of the stand-in cloud's whitelist (stubs/standin/data/whitelist) that are
 * not inside this app, org.example.radio and org.example.navigation, as phone apps built for the
 * car: each carries the SDK meta-data and an activity for the action com.bosch.myspin.action.MAIN,
 * the navigation app's also for com.bosch.myspin.action.INITIATE_NAVIGATION (destinations).
 */
public final class PhoneAppsHost {

    public static final String RADIO = "org.example.radio";
    public static final String RADIO_ACTIVITY = "org.example.radio.CarActivity";
    public static final String NAVIGATION = "org.example.navigation";
    public static final String NAVIGATION_ACTIVITY = "org.example.navigation.CarActivity";

    private PhoneAppsHost() {
    }

    public static void attach() {
        install(RADIO, RADIO_ACTIVITY, "com.bosch.myspin.action.MAIN");
        install(NAVIGATION, NAVIGATION_ACTIVITY, "com.bosch.myspin.action.MAIN",
                "com.bosch.myspin.action.INITIATE_NAVIGATION");
    }

    private static void install(String packageName, String activity, String... actions) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.metaData = new Bundle();
        application.metaData.putBoolean("usesMySPINServerSDK", true);
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = activity;
        main.exported = true;
        main.applicationInfo = application;
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.versionName = "1.0";
        app.applicationInfo = application;
        shadowOf(pm).installPackage(app);
        shadowOf(pm).addOrUpdateActivity(main);
        for (String action : actions) {
            shadowOf(pm).addIntentFilterForActivity(new ComponentName(packageName, activity), new IntentFilter(action));
        }
    }
}
