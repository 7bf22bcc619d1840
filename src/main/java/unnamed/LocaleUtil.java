package unnamed;

import java.util.Locale;

public class LocaleUtil {

    /**
     * Maps the language tag of Chinese locales: "zh-CN" (also with script "#Hans") becomes
     * "zh-Hans", "zh-TW" (also with script "#Hant") becomes "zh-Hant-TW".
     * Other locales are returned as their tag with '-' as separator.
     *
     * @param locale
     * @return language Tag with the mapping of "CN" and "TW"
     */
    public static String getChineseAwareTag(Locale locale) {
        // Locale.toString() joins parts with '_' and marks a script with '#', so "zh_TW_#Hant"
        // becomes "zh-TW-#Hant". Other tags, such as "zh-HK", pass through with only the separator
        // changed.
        String languageTag = locale.toString().replace('_', '-');
        if (languageTag.equals("zh-CN") || languageTag.equals("zh-CN-#Hans")) {
            languageTag = "zh-Hans";
        } else if (languageTag.equals("zh-TW") || languageTag.equals("zh-TW-#Hant")) {
            languageTag = "zh-Hant-TW";
        }
        return languageTag;
    }

    /**
     * Fixes the deprecated lang code 'iw' to 'he' and 'ji' to 'yi'.
     * Fixes the deprecated lang code 'in' to 'id'.
     * @param locale
     * @return ISO 639 language code
     */
    public static String getIsoLanguageCode(Locale locale) {
        // Locale.getLanguage() can still report the old codes, so they are mapped to the current
        // ISO 639 ones.
        String langCode = locale.getLanguage();
        switch (langCode) {
            case "iw":
                langCode = "he"; // change to Hebrew
                break;
            case "in":
                langCode = "id"; // change to Indonesia
                break;
            case "ji":
                langCode = "yi"; // change to Yiddish
                break;
        }
        return langCode;
    }
}
