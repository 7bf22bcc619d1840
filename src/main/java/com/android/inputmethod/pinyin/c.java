package com.android.inputmethod.pinyin;

/**
 * State of the pinyin input.
 */
public enum c {
    /** Nothing is being composed. */
    a,
    /** A spelling is being typed; the candidates decode it. */
    b,
    /** Text was committed; the candidates are predictions following it. */
    d
}
