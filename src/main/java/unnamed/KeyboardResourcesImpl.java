/*
 * Supplies the key rows, the locale and the button labels of one keyboard, choosing German, Arabic
 * or English from the language of the default locale each time a method runs, so a locale change
 * shows on the next call. Each row is one string of key tokens split by single spaces, and a token
 * with a leading asterisk names a function key such as shift, delete or space rather than a
 * character to type. The number and symbol rows are the same for every language.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

/**
 * Key rows and labels of the localized keyboards.
 */
public final class KeyboardResourcesImpl {

    private KeyboardResourcesImpl() {
    }

    /**
     * The keyboard of the default locale: German (QWERTZ with umlauts, ß and the acute accent,
     * which the keyboard composes onto the letter before it), Arabic, else English (QWERTY).
     */
    public static class DefaultKeyboardResources implements KeyboardResources {

        /**
         * Read on every call and never cached, so each method follows the current default locale;
         * a default of fr_FR gives "fr", which falls through to English in every method below.
         */
        private static String language() {
            return Locale.getDefault().getLanguage();
        }

        @Override
        public Locale getLocale() {
            // Arabic gets a new Locale on each call, as Locale has no constant for it; any other
            // language, such as "es", yields Locale.ENGLISH.
            return "de".equals(language()) ? Locale.GERMAN : ("ar".equals(language()) ? new Locale("ar") : Locale.ENGLISH);
        }

        @Override
        public String[] getDefaultRows() {
            // German adds an eleventh key to the first two rows and puts ß and the accent key just
            // before delete on the third.
            if ("de".equals(language())) {
                return new String[]{
                        "q w e r t z u i o p \u00fc",
                        "a s d f g h j k l \u00f6 \u00e4",
                        "*shift y x c v b n m \u00df \u00b4 *del",
                        "*123 , *space . *enter"};
            } else if ("ar".equals(language())) {
                // The Arabic letter rows have no shift token: the third row starts with a letter
                // and ends with delete, and the bottom row carries its own comma character.
                return new String[]{
                        "\u0636 \u0635 \u062b \u0642 \u0641 \u063a \u0639 \u0647 \u062e \u062d \u062c",
                        "\u0634 \u0633 \u064a \u0628 \u0644 \u0627 \u062a \u0646 \u0645 \u0643 \u0637",
                        "\u0626 \u0621 \u0624 \u0631 \u0649 \u0629 \u0648 \u0632 \u0638 \u062f \u0630 *del",
                        "*123 \u060c *space . *enter"};
            }
            // English fallback with ten, nine and seven letter keys in the three letter rows.
            return new String[]{
                    "q w e r t y u i o p",
                    "a s d f g h j k l",
                    "*shift z x c v b n m *del",
                    "*123 , *space . *enter"};
        }

        @Override
        public String[] getNumberRows() {
            // Shared by all languages; the *sym and *abc tokens name the other layouts to switch
            // to.
            return new String[]{
                    "1 2 3 4 5 6 7 8 9 0",
                    "- / : ; ( ) $ & @ \"",
                    "*sym . , ? ! ' *del",
                    "*abc , *space . *enter"};
        }

        @Override
        public String[] getSymbolRows() {
            // Matches the number layout's lower two rows except that *123 takes the place of *sym.
            return new String[]{
                    "[ ] { } # % ^ * + =",
                    "_ \\ | ~ < > \u20ac \u00a3 \u00a5 \u2022",
                    "*123 . , ? ! ' *del",
                    "*abc , *space . *enter"};
        }

        @Override
        public String[] getShiftRows() {
            // German shift leaves the ß key as it is and turns the accent key into the backtick.
            if ("de".equals(language())) {
                return new String[]{
                        "Q W E R T Z U I O P \u00dc",
                        "A S D F G H J K L \u00d6 \u00c4",
                        "*shift Y X C V B N M \u00df ` *del",
                        "*123 , *space . *enter"};
            } else if ("ar".equals(language())) {
                // Arabic has no upper case, so shift gives the same rows as the default layout,
                // built afresh by this call.
                return getDefaultRows();
            }
            return new String[]{
                    "Q W E R T Y U I O P",
                    "A S D F G H J K L",
                    "*shift Z X C V B N M *del",
                    "*123 , *space . *enter"};
        }

        @Override
        public HashMap<String, String> getKeyboardStrings() {
            // A new map on each call, so a caller may change it without affecting later results;
            // every branch fills the same nine keys.
            final HashMap<String, String> strings = new HashMap<>();
            if ("de".equals(language())) {
                strings.put("keyboard_ok", "OK");
                strings.put("keyboard_done", "Fertig");
                strings.put("keyboard_go", "Los");
                strings.put("keyboard_prev", "Zur\u00fcck");
                strings.put("keyboard_next", "Weiter");
                strings.put("keyboard_search", "Suchen");
                strings.put("keyboard_space", "Leerzeichen");
                strings.put("keyboard_abc", "ABC");
                strings.put("keyboard_123", "123");
                return strings;
            } else if ("ar".equals(language())) {
                // Arabic labels, one for each of the nine keys.
                strings.put("keyboard_ok", "\u0645\u0648\u0627\u0641\u0642");
                strings.put("keyboard_done", "\u062a\u0645");
                strings.put("keyboard_go", "\u0627\u0630\u0647\u0628");
                strings.put("keyboard_prev", "\u0627\u0644\u0633\u0627\u0628\u0642");
                strings.put("keyboard_next", "\u0627\u0644\u062a\u0627\u0644\u064a");
                strings.put("keyboard_search", "\u0628\u062d\u062b");
                strings.put("keyboard_space", "\u0645\u0633\u0627\u0641\u0629");
                strings.put("keyboard_abc", "\u0623\u0628\u062c");
                strings.put("keyboard_123", "\u0661\u0662\u0663");
                return strings;
            }
            // Labels for any other language; OK, ABC and 123 are the same as in the German set.
            strings.put("keyboard_ok", "OK");
            strings.put("keyboard_done", "Done");
            strings.put("keyboard_go", "Go");
            strings.put("keyboard_prev", "Prev");
            strings.put("keyboard_next", "Next");
            strings.put("keyboard_search", "Search");
            strings.put("keyboard_space", "space");
            strings.put("keyboard_abc", "ABC");
            strings.put("keyboard_123", "123");
            return strings;
        }
    }
}
