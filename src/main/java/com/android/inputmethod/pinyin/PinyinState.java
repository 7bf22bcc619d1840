package com.android.inputmethod.pinyin;

/**
 * State of the pinyin input.
 */
public enum PinyinState {
    /** Nothing is being composed. */
    IDLE,
    /** A spelling is being typed; the candidates decode it. */
    INPUT,
    /** Text was committed; the candidates are predictions following it. */
    PREDICT
}
