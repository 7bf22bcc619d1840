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
     * The English (QWERTY) keyboard, the default of the localized keyboard view.
     */
    public static class DefaultKeyboardResources implements KeyboardResources {

        @Override
        public Locale getLocale() {
            return Locale.ENGLISH;
        }

        @Override
        public String[] getDefaultRows() {
            return new String[]{
                    "q w e r t y u i o p",
                    "a s d f g h j k l",
                    "*shift z x c v b n m *del",
                    "*123 , *space . *enter"};
        }

        @Override
        public String[] getNumberRows() {
            return new String[]{
                    "1 2 3 4 5 6 7 8 9 0",
                    "- / : ; ( ) $ & @ \"",
                    "*sym . , ? ! ' *del",
                    "*abc , *space . *enter"};
        }

        @Override
        public String[] getSymbolRows() {
            return new String[]{
                    "[ ] { } # % ^ * + =",
                    "_ \\ | ~ < > \u20ac \u00a3 \u00a5 \u2022",
                    "*123 . , ? ! ' *del",
                    "*abc , *space . *enter"};
        }

        @Override
        public String[] getShiftRows() {
            return new String[]{
                    "Q W E R T Y U I O P",
                    "A S D F G H J K L",
                    "*shift Z X C V B N M *del",
                    "*123 , *space . *enter"};
        }

        @Override
        public HashMap<String, String> getKeyboardStrings() {
            final HashMap<String, String> strings = new HashMap<>();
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
