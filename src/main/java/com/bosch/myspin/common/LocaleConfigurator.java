package com.bosch.myspin.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;

/**
 * Class used to provide Locale setting implementations for both, old and
 * new Android versions
 */
class LocaleConfigurator {
    /** The list of supported languages, optionally with region suffix; e.g. "en" means "en-rXY" */
    private final List<String> supportedLanguages;

    /**
     * Creates a new LocaleConfigurator which checks against the given languages
     * @param supportedLanguages The list of supported languages, optionally with region suffix;
     *                           e.g. "en" means "en-rXY"
     */
    LocaleConfigurator(List<String> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    /**
     * Checks if the given locale is supported, based on the provided list of supported languages
     * @param locale The Locale to check for support
     * @return <code>true</code> if the Locale's language, or its language with region, is
     *         contained in the list of supported languages, <code>false</code> otherwise
     */
    boolean isLocaleSupported(Locale locale) {
        // Matches either the bare language or the language with an Android-style "-r" region. For
        // example, Locale("en", "US") is supported if the list holds "en" or "en-rUS".
        return supportedLanguages.contains(locale.getLanguage()) ||
                supportedLanguages.contains(locale.getLanguage() + "-r" + locale.getCountry());
    }

    /**
     * To be used on Android versions below API < 24
     * @param context The Context used to set the updated Configuration to
     * @param targetLocale The Locale to set on the Configuration
     */
    void applyLocale(Context context, Locale targetLocale) {
        // The JVM default is set as well, so Locale.getDefault() agrees with the resources updated
        // below.
        Locale.setDefault(targetLocale);
        Configuration localeConfiguration = context.getResources().getConfiguration();
        localeConfiguration.locale = targetLocale;
        // Layout direction follows the new locale, so right-to-left languages mirror the layout.
        localeConfiguration.setLayoutDirection(localeConfiguration.locale);
        context.getResources().updateConfiguration(localeConfiguration, context.getResources().getDisplayMetrics());
   }

    /**
     * To be used on Android versions >= API 24
     * @param context The Context used to set the updated Configuration to
     * @param targetLocale The Locale to set for the default Configuration
     * @param systemDefaultLocaleList The LocaleList set in the default Configuration, based on
     *                                system language and additional languages set by the user.
     */
    @TargetApi(24)
    void applyLocaleList(Context context, Locale targetLocale, LocaleList systemDefaultLocaleList) {
        // Puts the target first and keeps the system locales as fallbacks. For example, target
        // "de-DE" with system "en-US,de-DE,fr-FR" becomes "en-US,,fr-FR", then "en-US,fr-FR", then
        // "de-DE,en-US,fr-FR".
        String newLocales = targetLocale.toLanguageTag();
        newLocales += "," + systemDefaultLocaleList.toLanguageTags()
                .replace(newLocales, "").replace(",,", ",");
        LocaleList newLocaleList = LocaleList.forLanguageTags(newLocales);
        // Sets the process-wide default list so that lookups outside this Context see the same
        // order.
        LocaleList.setDefault(newLocaleList);
        Configuration newConfig = context.getResources().getConfiguration();
        newConfig.setLocales(newLocaleList);
        context.getResources().updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
   }

}
