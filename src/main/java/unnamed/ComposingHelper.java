package unnamed;

import java.text.Normalizer;

/**
 * Composes a typed character with the one before the cursor: Hangul jamo into syllables, and
 * spacing accents (´ ` ^ ¨ ~ ¸) onto the letter before them. Backspace takes the last part off
 * a composed character again.
 */
public class ComposingHelper {

    private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    private static final String MEDIALS = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
    /** Finals, index 0 being "no final". */
    private static final String FINALS = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
    /** Pairs of parts and what they make together. */
    private static final String[] COMPOUND_MEDIALS = {"ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ"};
    private static final String[] COMPOUND_FINALS = {"ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ", "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ", "ㄹㅅㄽ",
            "ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ"};
    private static final String ACCENTS = "\u00b4`^\u00a8~\u00b8";
    private static final String COMBINING = "\u0301\u0300\u0302\u0308\u0303\u0327";
    private static final char SYLLABLE_BASE = '\uac00';
    private static final char SYLLABLE_LAST = '\ud7a3';

    /**
     * @return whether the character belongs to a composing script (a jamo or a spacing accent).
     */
    public boolean isComposeKey(final char c) {
        return (c >= '\u3131' && c <= '\u3163') || ACCENTS.indexOf(c) >= 0;
    }

    /**
     * @return whether the character can join the one before it (a vowel, a possible final or an
     * accent).
     */
    public boolean isComposeTarget(final char c) {
        return MEDIALS.indexOf(c) >= 0 || FINALS.indexOf(c) > 0 || ACCENTS.indexOf(c) >= 0;
    }

    /**
     * @return the previous character composed with the key, or both side by side.
     */
    public String composeChar(final char prev, final char key) {
        final int accent = ACCENTS.indexOf(key);
        if (accent >= 0) {
            final String composed = Normalizer.normalize(prev + String.valueOf(COMBINING.charAt(accent)), Normalizer.Form.NFC);
            return composed.length() == 1 ? composed : String.valueOf(prev) + key;
        }
        final int initial = INITIALS.indexOf(prev);
        final int medial = MEDIALS.indexOf(key);
        if (initial >= 0 && medial >= 0) {
            return syllable(initial, medial, 0);
        }
        if (prev >= SYLLABLE_BASE && prev <= SYLLABLE_LAST) {
            final int index = prev - SYLLABLE_BASE;
            final int l = index / (21 * 28);
            final int v = (index / 28) % 21;
            final int t = index % 28;
            if (t == 0) {
                final String compound = combine(COMPOUND_MEDIALS, MEDIALS.charAt(v), key);
                if (compound != null) {
                    return syllable(l, MEDIALS.indexOf(compound), 0);
                }
                if (FINALS.indexOf(key) > 0) {
                    return syllable(l, v, FINALS.indexOf(key));
                }
            } else if (medial >= 0) {
                // the final moves on to start the next syllable
                final char last = FINALS.charAt(t);
                final String split = split(last);
                final int kept = split == null ? 0 : FINALS.indexOf(split.charAt(0));
                final char moved = split == null ? last : split.charAt(1);
                return syllable(l, v, kept) + syllable(INITIALS.indexOf(moved), medial, 0);
            } else {
                final String compound = combine(COMPOUND_FINALS, FINALS.charAt(t), key);
                if (compound != null) {
                    return syllable(l, v, FINALS.indexOf(compound));
                }
            }
        }
        return String.valueOf(prev) + key;
    }

    /**
     * @return what stays of the character when backspace takes its last part off; empty when the
     * whole character goes.
     */
    public String composeBackspace(final char c) {
        if (c >= SYLLABLE_BASE && c <= SYLLABLE_LAST) {
            final int index = c - SYLLABLE_BASE;
            final int l = index / (21 * 28);
            final int v = (index / 28) % 21;
            final int t = index % 28;
            if (t != 0) {
                final String split = split(FINALS.charAt(t));
                return syllable(l, v, split == null ? 0 : FINALS.indexOf(split.charAt(0)));
            }
            final String split = split(MEDIALS.charAt(v));
            return split == null ? String.valueOf(INITIALS.charAt(l)) : syllable(l, MEDIALS.indexOf(split.charAt(0)), 0);
        }
        final String decomposed = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        if (decomposed.length() > 1) {
            return Normalizer.normalize(decomposed.substring(0, decomposed.length() - 1), Normalizer.Form.NFC);
        }
        return "";
    }

    private static String syllable(final int l, final int v, final int t) {
        return String.valueOf((char) (SYLLABLE_BASE + (l * 21 + v) * 28 + t));
    }

    private static String combine(final String[] table, final char first, final char second) {
        for (String entry : table) {
            if (entry.charAt(0) == first && entry.charAt(1) == second) {
                return String.valueOf(entry.charAt(2));
            }
        }
        return null;
    }

    /** @return the two parts of a compound jamo, or null. */
    private static String split(final char compound) {
        for (String entry : COMPOUND_MEDIALS) {
            if (entry.charAt(2) == compound) {
                return entry.substring(0, 2);
            }
        }
        for (String entry : COMPOUND_FINALS) {
            if (entry.charAt(2) == compound) {
                return entry.substring(0, 2);
            }
        }
        return null;
    }
}
