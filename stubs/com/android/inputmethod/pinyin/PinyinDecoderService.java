/*
 * STAND-IN for the native pinyin engine (libjni_pinyinime.so and its dictionary), which is not
 * available here. It keeps the JNI entry points that NativePinyinDecoder calls, written in Java:
 * the reading of each Chinese character comes from the platform's ICU transliterator
 * ("Han-Latin"), the characters of one syllable are ordered by their GB2312 level (common ones
 * first). It decodes single syllables, whole sentences (one character per syllable) and
 * syllable prefixes; it has no phrase dictionary, so it predicts nothing, and its user
 * dictionary is kept in memory only.
 */
package com.android.inputmethod.pinyin;

import android.content.Context;
import android.icu.text.Transliterator;

import java.io.File;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PinyinDecoderService {

    private static Map<String, String> syllables;
    private static Set<String> prefixes;

    private static int maxSpellingLen = 28;
    private static final StringBuilder spelling = new StringBuilder();
    /** Start and end in the spelling of each decoded syllable. */
    private static final List<int[]> spans = new ArrayList<>();
    private static final StringBuilder fixed = new StringBuilder();
    private static final List<Integer> fixedCounts = new ArrayList<>();
    private static final List<String> choices = new ArrayList<>();

    private static final List<String> lemmas = new ArrayList<>();
    private static int lastGot;
    private static final int USER_DICT_CAPACITY = 2000;

    private final Context context;

    public PinyinDecoderService(Context context) {
        this.context = context;
    }

    /**
     * Writes the user dictionary's file name, NUL-terminated, into the buffer.
     */
    boolean fillBuffer(byte[] buffer) {
        final byte[] name = new File(context.getFilesDir(), "usr_dict.dat").getPath().getBytes(Charset.forName("UTF-8"));
        if (name.length >= buffer.length) {
            return false;
        }
        System.arraycopy(name, 0, buffer, 0, name.length);
        buffer[name.length] = 0;
        return true;
    }

    private static synchronized void loadTable() {
        if (syllables != null) {
            return;
        }
        final Transliterator hanLatin = Transliterator.getInstance("Han-Latin");
        final Charset gb2312 = Charset.forName("GB2312");
        final Map<String, StringBuilder>[] byLevel = new Map[3];
        for (int i = 0; i < 3; i++) {
            byLevel[i] = new HashMap<>();
        }
        for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
            final String reading = Normalizer.normalize(hanLatin.transliterate(String.valueOf(c)), Normalizer.Form.NFD)
                    .replace("u\u0308", "v").replaceAll("\\p{M}", "").toLowerCase();
            if (!reading.matches("[a-z]+")) {
                continue;
            }
            final byte[] code = String.valueOf(c).getBytes(gb2312);
            final int lead = code.length == 2 ? code[0] & 0xff : 0;
            final int level = lead >= 0xb0 && lead <= 0xd7 ? 0 : (lead >= 0xd8 && lead <= 0xf7 ? 1 : 2);
            StringBuilder chars = byLevel[level].get(reading);
            if (chars == null) {
                chars = new StringBuilder();
                byLevel[level].put(reading, chars);
            }
            chars.append(c);
        }
        final Map<String, String> table = new HashMap<>();
        final Set<String> starts = new HashSet<>();
        for (int level = 0; level < 3; level++) {
            for (Map.Entry<String, StringBuilder> entry : byLevel[level].entrySet()) {
                final String previous = table.get(entry.getKey());
                table.put(entry.getKey(), (previous == null ? "" : previous) + entry.getValue());
                for (int i = 1; i <= entry.getKey().length(); i++) {
                    starts.add(entry.getKey().substring(0, i));
                }
            }
        }
        prefixes = starts;
        syllables = table;
    }

    /**
     * Splits the spelling into syllables, longest syllable first; the last one may be a prefix.
     * Stops at the first letter that starts no syllable.
     */
    private static void decode() {
        spans.clear();
        int i = 0;
        while (i < spelling.length()) {
            if (spelling.charAt(i) == '\'') {
                i++;
                continue;
            }
            int end = i;
            int prefixEnd = i;
            for (int j = i + 1; j <= spelling.length() && spelling.charAt(j - 1) != '\''; j++) {
                final String part = spelling.substring(i, j);
                if (!prefixes.contains(part)) {
                    break;
                }
                prefixEnd = j;
                if (syllables.containsKey(part)) {
                    end = j;
                }
            }
            if (prefixEnd == i) {
                break;
            }
            // An unfinished syllable (or an initial standing for one) is taken where no whole
            // syllable is, or where it reaches the end of the spelling or a separator.
            final boolean atBoundary = prefixEnd == spelling.length() || spelling.charAt(prefixEnd) == '\'';
            if (prefixEnd > end && (atBoundary || end == i)) {
                end = prefixEnd;
            }
            spans.add(new int[]{i, end});
            i = end;
        }
    }

    private static String candidatesOf(int[] span) {
        final String part = spelling.substring(span[0], span[1]);
        final String chars = syllables.get(part);
        if (chars != null) {
            return chars;
        }
        final StringBuilder all = new StringBuilder();
        for (Map.Entry<String, String> entry : syllables.entrySet()) {
            if (entry.getKey().startsWith(part)) {
                all.append(entry.getValue(), 0, Math.min(12, entry.getValue().length()));
            }
        }
        return all.toString();
    }

    private static int fixedSyllables() {
        int count = 0;
        for (Integer n : fixedCounts) {
            count += n;
        }
        return count;
    }

    private static int updateChoices() {
        choices.clear();
        final int first = fixedSyllables();
        final StringBuilder sentence = new StringBuilder(fixed);
        for (int i = first; i < spans.size(); i++) {
            sentence.append(candidatesOf(spans.get(i)).charAt(0));
        }
        choices.add(sentence.toString());
        if (first < spans.size()) {
            final Set<String> next = new LinkedHashSet<>();
            final String chars = candidatesOf(spans.get(first));
            for (int i = 0; i < chars.length(); i++) {
                next.add(String.valueOf(chars.charAt(i)));
            }
            if (first == spans.size() - 1) {
                next.remove(sentence.substring(fixed.length()));
            }
            choices.addAll(next);
        }
        return choices.size();
    }

    static synchronized int nativeImSearch(byte[] pyBuf, int pyLen) {
        loadTable();
        spelling.setLength(0);
        for (int i = 0; i < pyLen && i < maxSpellingLen && pyBuf[i] != 0; i++) {
            spelling.append((char) pyBuf[i]);
        }
        fixed.setLength(0);
        fixedCounts.clear();
        decode();
        return spans.isEmpty() ? 0 : updateChoices();
    }

    static synchronized int nativeImAddLetter(byte ch) {
        loadTable();
        if (spelling.length() < maxSpellingLen) {
            spelling.append((char) ch);
        }
        decode();
        while (fixedSyllables() > spans.size()) {
            cancelLast();
        }
        return spans.isEmpty() ? 0 : updateChoices();
    }

    static synchronized int nativeImDelSearch(int pos, boolean isPosInSpl, boolean clearFixedLen) {
        loadTable();
        int at = pos;
        if (isPosInSpl && pos >= 0 && pos < spans.size()) {
            at = spans.get(pos)[0];
        }
        if (at >= 0 && at < spelling.length()) {
            spelling.deleteCharAt(at);
        }
        decode();
        if (clearFixedLen) {
            fixed.setLength(0);
            fixedCounts.clear();
        }
        while (fixedSyllables() > spans.size()) {
            cancelLast();
        }
        return spans.isEmpty() ? 0 : updateChoices();
    }

    private static void cancelLast() {
        if (fixedCounts.isEmpty()) {
            return;
        }
        final int count = fixedCounts.remove(fixedCounts.size() - 1);
        fixed.setLength(fixed.length() - count);
    }

    static synchronized int nativeImChoose(int candId) {
        final int first = fixedSyllables();
        if (candId < 0 || candId >= choices.size() || first >= spans.size()) {
            return choices.size();
        }
        if (candId == 0) {
            fixed.append(choices.get(0).substring(fixed.length()));
            fixedCounts.add(spans.size() - first);
        } else {
            fixed.append(choices.get(candId));
            fixedCounts.add(1);
        }
        return updateChoices();
    }

    static synchronized int nativeImCancelLastChoice() {
        cancelLast();
        return spans.isEmpty() ? 0 : updateChoices();
    }

    static synchronized void nativeImResetSearch() {
        spelling.setLength(0);
        spans.clear();
        fixed.setLength(0);
        fixedCounts.clear();
        choices.clear();
    }

    static synchronized boolean nativeImCancelInput() {
        nativeImResetSearch();
        return true;
    }

    static synchronized String nativeImGetChoice(int choiceId) {
        return choiceId >= 0 && choiceId < choices.size() ? choices.get(choiceId) : "";
    }

    static synchronized String nativeImGetPyStr(boolean decoded) {
        if (!decoded) {
            return spelling.toString();
        }
        final StringBuilder out = new StringBuilder();
        for (int[] span : spans) {
            if (out.length() > 0) {
                out.append('\'');
            }
            out.append(spelling, span[0], span[1]);
        }
        return out.toString();
    }

    static synchronized int nativeImGetPyStrLen(boolean decoded) {
        return decoded ? (spans.isEmpty() ? 0 : spans.get(spans.size() - 1)[1]) : spelling.length();
    }

    /**
     * @return the number of syllables, their starts in the spelling, then the end of the last.
     */
    static synchronized int[] nativeImGetSplStart() {
        final int[] starts = new int[spans.size() + 2];
        starts[0] = spans.size();
        for (int i = 0; i < spans.size(); i++) {
            starts[i + 1] = spans.get(i)[0];
        }
        starts[spans.size() + 1] = spans.isEmpty() ? 0 : spans.get(spans.size() - 1)[1];
        return starts;
    }

    static synchronized int nativeImGetFixedLen() {
        return fixedSyllables();
    }

    static synchronized void nativeImSetMaxLens(int maxSpsLen, int maxHzsLen) {
        maxSpellingLen = maxSpsLen;
    }

    static synchronized void nativeImFlushCache() {
    }

    /** There is no phrase dictionary, so nothing is predicted. */
    static synchronized int nativeImGetPredictsNum(String fixedStr) {
        return 0;
    }

    static synchronized String nativeImGetPredictItem(int predictNo) {
        return "";
    }

    static synchronized String nativeSyncUserDict(byte[] fileName, String text) {
        return text;
    }

    static synchronized boolean nativeSyncBegin(byte[] fileName) {
        lastGot = 0;
        return true;
    }

    static synchronized void nativeSyncFinish() {
    }

    static synchronized int nativeSyncPutLemmas(String words) {
        int added = 0;
        for (String lemma : words.split(";")) {
            if (!lemma.isEmpty() && lemmas.size() < USER_DICT_CAPACITY) {
                lemmas.add(lemma);
                added++;
            }
        }
        return added;
    }

    /** @return the lemmas not yet got, separated by ';'. */
    static synchronized String nativeSyncGetLemmas() {
        final StringBuilder out = new StringBuilder();
        for (int i = lastGot; i < lemmas.size(); i++) {
            out.append(lemmas.get(i)).append(';');
        }
        return out.toString();
    }

    static synchronized int nativeSyncGetLastCount() {
        return lemmas.size() - lastGot;
    }

    static synchronized int nativeSyncGetTotalCount() {
        return lemmas.size();
    }

    static synchronized void nativeSyncClearLastGot() {
        lastGot = lemmas.size();
    }

    static synchronized int nativeSyncGetCapacity() {
        return USER_DICT_CAPACITY;
    }
}
