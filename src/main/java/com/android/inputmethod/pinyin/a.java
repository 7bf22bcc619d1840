package com.android.inputmethod.pinyin;

import com.bosch.myspin.launcherapp_jaguar.R;

/**
 * Resources of the pinyin keyboard.
 */
public final class a {

    private a() {
    }

    /** Key row sets, one string per row with the keys separated by spaces. */
    public static final class a_2 {
        /** Chinese letters. */
        public static final int a = R.array.pinyin_rows_zh;
        /** Chinese symbols. */
        public static final int b = R.array.pinyin_rows_zh_symbols;
        /** Chinese numbers. */
        public static final int c = R.array.pinyin_rows_zh_numbers;
        /** English numbers. */
        public static final int d = R.array.pinyin_rows_en_numbers;
        /** English symbols. */
        public static final int e = R.array.pinyin_rows_en_symbols;
        /** English letters. */
        public static final int f = R.array.pinyin_rows_en;
        /** English capital letters. */
        public static final int g = R.array.pinyin_rows_en_shift;
    }

    public static final class b {
        /** Background of a candidate cell. */
        public static final int a = R.color.pinyin_cell_background;
    }

    public static final class c {
        public static final int a = R.drawable.pinyin_arrow_down_on;
        public static final int b = R.drawable.pinyin_arrow_down_off;
        public static final int c = R.drawable.pinyin_arrow_up_on;
        public static final int d = R.drawable.pinyin_arrow_up_off;
        public static final int e = R.drawable.pinyin_close;
        public static final int f = R.drawable.pinyin_expand;
        public static final int g = R.drawable.pinyin_grid_background;
    }
}
