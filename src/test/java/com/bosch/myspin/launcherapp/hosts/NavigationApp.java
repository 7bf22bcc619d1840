/*
 * Test helper that makes the shadow package manager resolve an INITIATE_NAVIGATION intent aimed at
 * PACKAGE to an exported activity. It also stores PACKAGE through PrefManager as the favorite
 * navigation package. Call install before code that resolves navigation intents or reads that
 * preference.
 */
package com.bosch.myspin.launcherapp.hosts;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.bosch.myspin.common.PrefManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: an installed navigation app that takes destinations (action INITIATE_NAVIGATION),
 * chosen as the navigation app in the settings.
 */
public final class NavigationApp {

    /**
     * Package of the fake navigation app; the activity name is this package plus ".Navigate".
     */
    public static final String PACKAGE = "com.example.navigation";

    private NavigationApp() {
    }

    public static void install() {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PACKAGE;
        info.activityInfo.name = PACKAGE + ".Navigate";
        info.activityInfo.exported = true;
        // The registered intent carries both the action and the package.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.bosch.myspin.action.INITIATE_NAVIGATION").setPackage(PACKAGE), info);
        PrefManager.getInstance(application).setFavoriteNavigationPackage(PACKAGE);
    }
}
