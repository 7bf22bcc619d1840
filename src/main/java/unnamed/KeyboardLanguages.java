/*
 * Provides a fixed table of keyboard languages, each with a package name, display name, locale
 * codes and a pinyin flag, built on the first getLanguages call.
 */
package unnamed;

public class KeyboardLanguages {
    private static Language[] languages;
    public static Language[] getLanguages() {
        // Built only on the first call; later calls return the same array instance.
        if (languages == null) {
            languages = new Language[11];
            languages[0] = new Language("com.bosch.myspin.keyboard.en", "English", new String[]{"en"}, false);
            languages[1] = new Language("com.bosch.myspin.keyboard.de", "German", new String[]{"de"}, false);
            languages[2] = new Language("com.bosch.myspin.keyboard.ru", "Russian", new String[]{"ru"}, false);
            languages[3] = new Language("com.bosch.myspin.keyboard.fr", "French", new String[]{"fr"}, false);
            languages[4] = new Language("com.bosch.myspin.keyboard.es", "Spanish", new String[]{"es"}, false);
            languages[5] = new Language("com.bosch.myspin.keyboard.pt", "Portuguese", new String[]{"pt"}, false);
            languages[6] = new Language("com.bosch.myspin.keyboard.nl", "Dutch", new String[]{"nl"}, false);
            languages[7] = new Language("com.bosch.myspin.keyboard.ko", "Korean", new String[]{"ko"}, false);
            languages[8] = new Language("com.bosch.myspin.keyboard.ja", "Japanese", new String[]{"ja"}, false);
            // The only entry with the pinyin flag set, and the only locale code that carries a
            // script subtag instead of a bare language code.
            languages[9] = new Language("com.bosch.myspin.keyboard.pinyin", "Chinese", new String[]{"zh-Hans"}, true);
            languages[10] = new Language("com.bosch.myspin.keyboard.ar", "Arabic", new String[]{"ar"}, false);
        }
        return languages;
    }
    public static class Language {
        private final String packageName;
        private final String displayName;
        private final String[] localeCodes;
        private final boolean pinyinIme;

        /**
         * Private, so entries exist only as built by getLanguages.
         */
        private Language(String packageName, String displayName, String[] localeCodes, boolean pinyinIme) {
            this.packageName = packageName;
            this.displayName = displayName;
            this.localeCodes = localeCodes;
            this.pinyinIme = pinyinIme;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public String[] getLocaleCodes() {
            return localeCodes;
        }

    }
}
