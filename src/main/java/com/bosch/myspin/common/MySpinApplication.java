package com.bosch.myspin.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bosch.myspin.launcherapp_jaguar.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import unnamed.FileCrashSender;
import unnamed.FontCache;
import unnamed.GlobalFunctions;
import unnamed.LogEventManager;
import unnamed.LoggingConfigurator;
import unnamed.PrefsCrashSender;

/**
 * The application: sets up logging and crash reports, sets the app's language, registers the
 * fonts and tracks whether one of the app's activities is visible. A crash report holds the fields
 * that the crash senders write.
 */
@ReportsCrashes(customReportContent = {ReportField.USER_CRASH_DATE, ReportField.USER_APP_START_DATE,
        ReportField.ANDROID_VERSION, ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE,
        ReportField.PACKAGE_NAME, ReportField.STACK_TRACE, ReportField.CRASH_CONFIGURATION,
        ReportField.ENVIRONMENT})
public class MySpinApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Used when the system language is not among the supported ones. */
    private static final Locale FALLBACK_LOCALE = Locale.ENGLISH;

    /** The log file, under the app's files; its backups get the date appended. */
    private static final String LOG_FILE = "logs/launcher.log";

    private static Locale appLocale = Locale.getDefault();

    private static int startedActivities;

    private LocaleConfigurator localeConfigurator;

    /** Set when the app's language changed, so the cloud clients fetch their content again. */
    private boolean cloudRestartPending;

    @Override
    public void onCreate() {
        super.onCreate();
        configureLogging();
        ACRA.init(this);
        // The crash report goes to crashes.log and to the preferences.
        ACRA.getErrorReporter().setReportSender(new FileCrashSender());
        ACRA.getErrorReporter().addReportSender(new PrefsCrashSender());
        LogEventManager.getInstance().init(this);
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

    /**
     * Logs to logcat and to a daily file under the app's files, whose header names the app's, the
     * library's and Android's versions.
     */
    private void configureLogging() {
        LoggingConfigurator.configureLogcatLogger();
        try {
            LoggingConfigurator.configure(new File(getFilesDir(), LOG_FILE).getPath(),
                    GlobalFunctions.getAppVersion(this, getPackageName()), GlobalFunctions.getLibraryVersion(),
                    Build.VERSION.RELEASE);
        } catch (IOException e) {
            Log.e("Launcher:Application", "Couldn't set up the log file", e);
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
