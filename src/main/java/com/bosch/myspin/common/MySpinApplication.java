package com.bosch.myspin.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bosch.myspin.launcherapp_jaguar.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import unnamed.FontCache;

/**
 * The application: sets the app's language, registers the fonts and tracks whether one of the
 * app's activities is visible.
 */
public class MySpinApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Used when the system language is not among the supported ones. */
    private static final Locale FALLBACK_LOCALE = Locale.ENGLISH;

    private static Locale appLocale = Locale.getDefault();

    private static int startedActivities;

    private LocaleConfigurator localeConfigurator;

    /** Set when the app's language changed, so the cloud clients fetch their content again. */
    private boolean cloudRestartPending;

    @Override
    public void onCreate() {
        super.onCreate();
        // Process-wide set-up of the other parts of the app (logging, crash reports) goes here.
        localeConfigurator = new LocaleConfigurator(
                Arrays.asList(getResources().getStringArray(R.array.supported_languages)));
        applyAppLocale(getResources().getConfiguration());
        registerFonts();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale previousLocale = appLocale;
        applyAppLocale(newConfig);
        if (!appLocale.equals(previousLocale)) {
            cloudRestartPending = true;
        }
    }

    private void applyAppLocale(Configuration configuration) {
        Locale systemLocale = Build.VERSION.SDK_INT >= 24
                ? configuration.getLocales().get(0) : configuration.locale;
        appLocale = localeConfigurator.isLocaleSupported(systemLocale) ? systemLocale : FALLBACK_LOCALE;
        if (!appLocale.equals(systemLocale)) {
            if (Build.VERSION.SDK_INT >= 24) {
                localeConfigurator.applyLocaleList(this, appLocale, configuration.getLocales());
            } else {
                localeConfigurator.applyLocale(this, appLocale);
            }
        }
    }

    /** Each font in the assets' fonts folder is registered under its file name, e.g. "light". */
    private void registerFonts() {
        try {
            for (String file : getAssets().list("fonts")) {
                String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
                FontCache.getInstance().addFont(this, name.toLowerCase(Locale.ROOT), "fonts/" + file);
            }
        } catch (IOException e) {
            Log.e("Launcher:Application", "Couldn't list the fonts", e);
        }
    }

    public boolean isCloudRestartPending() {
        return cloudRestartPending;
    }

    public void clearCloudRestartPending() {
        cloudRestartPending = false;
    }

    /** @return <code>true</code> while one of the app's activities is started. */
    public static boolean isInForeground() {
        return startedActivities > 0;
    }

    /** @return the locale the app shows its texts in. */
    public static Locale getAppLocale() {
        return appLocale;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
