package com.android.inputmethod.pinyin;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The composing state of the pinyin keyboard: the typed spelling, the candidates the decoder
 * offers for it (fetched page by page) and the state of the input.
 */
public class PinyinEngine {

    private static final int PAGE_SIZE = 30;
    private static final int MAX_SPELLING = 28;
    private static final int MAX_HANZI = 14;

    /** The candidates fetched so far. */
    public List<String> candidates = new ArrayList<>();
    /** State of the input. */
    public PinyinState state = PinyinState.IDLE;
    /** Number of candidates the decoder has. */
    public int candidateCount;
    /** First candidate index of each fetched page. */
    public List<Integer> pageStarts = new ArrayList<>();

    private final PinyinDecoderBase decoder;
    private final StringBuilder spelling = new StringBuilder();
    private int total;
    private String composed = "";

    public PinyinEngine(Context context) {
        decoder = new NativePinyinDecoder(new PinyinDecoderService(context));
        decoder.setMaxLens(MAX_SPELLING, MAX_HANZI);
    }

    /** Clears the spelling and the candidates. */
    public void reset() {
        decoder.resetSearch();
        spelling.setLength(0);
        total = 0;
        composed = "";
        clearCandidates();
    }

    private void clearCandidates() {
        candidates.clear();
        pageStarts.clear();
        candidateCount = 0;
    }

    private int search() {
        final byte[] buffer = spelling.toString().getBytes(Charset.forName("US-ASCII"));
        return decoder.search(buffer, buffer.length);
    }

    /**
     * Adds a letter (or the ' separator) to the spelling; a letter that cannot be decoded is
     * dropped.
     */
    public void addLetter(char letter, boolean newWord) {
        if (newWord) {
            reset();
        }
        if (spelling.length() >= MAX_SPELLING || letter > 0x7f) {
            return;
        }
        spelling.append(letter);
        total = search();
        if (letter != '\'' && decoder.getPyStrLen(true) < spelling.length()) {
            spelling.setLength(spelling.length() - 1);
            total = spelling.length() == 0 ? 0 : search();
        }
    }

    /**
     * With -1 fetches the candidates of the current spelling anew, else chooses the candidate.
     */
    public void choose(int index) {
        if (index >= 0) {
            if (state == PinyinState.PREDICT) {
                // a prediction was taken: nothing is left to decode
                clearCandidates();
                return;
            }
            total = decoder.choose(index);
            final int[] syllables = decoder.getSplStart();
            if (decoder.getFixedLen() >= syllables[0]) {
                composed = decoder.getChoice(0);
                total = 0;
                clearCandidates();
                return;
            }
        }
        clearCandidates();
        candidateCount = total;
        pageStarts.add(0);
        fetchPage(0);
    }

    /** Offers the predictions following the given text. */
    public void predict(CharSequence history) {
        clearCandidates();
        final int count = decoder.getPredictsNum(history.toString());
        for (Object item : decoder.getPredictItems(0, count)) {
            candidates.add(String.valueOf(item));
        }
        candidateCount = candidates.size();
        pageStarts.add(0);
    }

    /** Removes the last letter of the spelling. */
    public void deleteLast() {
        if (spelling.length() == 0) {
            return;
        }
        spelling.setLength(spelling.length() - 1);
        composed = "";
        total = spelling.length() == 0 ? 0 : search();
        if (total == 0) {
            decoder.resetSearch();
        }
    }

    /** @return the candidate at the index. */
    public String getCandidate(int index) {
        return candidates.get(index);
    }

    /** @return the text being composed: the characters chosen so far, then the rest of the spelling. */
    public String getComposingText() {
        if (spelling.length() == 0) {
            return "";
        }
        final int[] syllables = decoder.getSplStart();
        final int fixedLen = decoder.getFixedLen();
        final String choice = decoder.getChoice(0);
        final String chosen = choice.substring(0, Math.min(fixedLen, choice.length()));
        final int restStart = fixedLen < syllables[0] ? syllables[fixedLen + 1] : syllables[syllables[0] + 1];
        return chosen + spelling.substring(Math.min(restStart, spelling.length()));
    }

    /** Fetches the candidates of the page whose start is in {@link #pageStarts}. */
    public void fetchPage(int page) {
        final int start = pageStarts.get(page);
        final int count = Math.min(PAGE_SIZE, candidateCount - start);
        if (count <= 0 || start != candidates.size()) {
            return;
        }
        for (Object item : decoder.getChoiceList(start, count, decoder.getFixedLen())) {
            candidates.add(String.valueOf(item));
        }
    }

    /** @return the length of the spelling. */
    public int getSpellingLength() {
        return spelling.length();
    }

    /** @return the whole text: all chosen characters, or the decoder's best sentence. */
    public String getComposedText() {
        return composed.length() > 0 ? composed : decoder.getChoice(0);
    }
}
