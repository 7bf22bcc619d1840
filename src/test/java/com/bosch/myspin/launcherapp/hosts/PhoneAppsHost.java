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
 * installs the one app of the stand-in cloud's whitelist (stubs/standin/data/whitelist) that is
 * not inside this app, org.example.radio, as a phone app built for the car: it carries the SDK
 * meta-data and an activity for the action com.bosch.myspin.action.MAIN.
 */
public final class PhoneAppsHost {

    public static final String RADIO = "org.example.radio";
    public static final String RADIO_ACTIVITY = "org.example.radio.CarActivity";

    private PhoneAppsHost() {
    }

    public static void attach() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = RADIO;
        application.metaData = new Bundle();
        application.metaData.putBoolean("usesMySPINServerSDK", true);
        ActivityInfo main = new ActivityInfo();
        main.packageName = RADIO;
        main.name = RADIO_ACTIVITY;
        main.exported = true;
        main.applicationInfo = application;
        PackageInfo radio = new PackageInfo();
        radio.packageName = RADIO;
        radio.versionName = "1.0";
        radio.applicationInfo = application;
        shadowOf(pm).installPackage(radio);
        shadowOf(pm).addOrUpdateActivity(main);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(RADIO, RADIO_ACTIVITY),
                new IntentFilter("com.bosch.myspin.action.MAIN"));
    }
}
