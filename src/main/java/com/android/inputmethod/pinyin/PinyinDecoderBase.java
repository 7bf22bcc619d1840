/*
 * Declares, as abstract methods with no shared state, the calls a pinyin decoding engine provides.
 * PinyinEngine holds one of these and drives it by calling search or choose, then reads results
 * through getChoice, getChoiceList, getSplStart and getFixedLen. It ends a spelling with
 * resetSearch.
 */
package com.android.inputmethod.pinyin;

import java.util.List;

/**
 * The operations of a pinyin decoding engine: spelling search, candidate choice, prediction and
 * user dictionary sync.
 */
abstract class PinyinDecoderBase {

    public abstract int getDecoderType();

    public abstract int addLetter(byte ch);

    public abstract int deleteSearch(int pos, boolean is_posInSpl, boolean clear_fixedlen);

    public abstract int getPredictsNum(String fixedStr);

    /**
     * PinyinEngine passes the US-ASCII bytes of its spelling along with their count. It stores the
     * result as the number of candidates it can page through.
     */
    public abstract int search(byte[] pyBuf, int pyLen);

    public abstract String getChoice(int choiceId);

    public abstract String getPyStr(boolean decoded);

    public abstract List getChoiceList(int choicesStart, int choicesNum, int activeCmpsLen);

    public abstract void setMaxLens(int maxSpsLen, int maxHzsLen);

    public abstract int getPyStrLen(boolean decoded);

    public abstract String getJoinedChoices(int selectedChoicesNum);

    public abstract String syncUserDict(String text);

    public abstract List getPredictItems(int predictNo, int predictNum);

    public abstract void resetSearch();

    public abstract int choose(int candId);

    public abstract int putLemmas(String words);

    /**
     * PinyinEngine reads index 0 as a syllable count n, and reads indexes 1 to n+1 as spelling
     * offsets where syllables begin and where the last one ends.
     */
    public abstract int[] getSplStart();

    public abstract int cancelLastChoice();

    public abstract String getPredictItem(int predictNo);

    public abstract int getFixedLen();

    public abstract boolean cancelInput();

    public abstract void flushCache();

    public abstract boolean beginSync();

    public abstract void finishSync();

    public abstract String getLemmas();

    public abstract int getLastCount();

    public abstract int getTotalCount();

    public abstract void clearLastGot();

    public abstract int getCapacity();
}
