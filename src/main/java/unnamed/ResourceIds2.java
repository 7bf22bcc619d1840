/*
 * Holds fixed int resource identifiers grouped by kind: one layout, seven dimensions, one boolean,
 * and styleable attribute arrays with small index constants. The int fields are compile-time
 * constants, so the compiler copies their values into code that uses them. After a change here,
 * that code must be recompiled to see the new values.
 */
package unnamed;

public final class ResourceIds2 {

    public static final class LayoutIds {
        public static final int layoutMain = 2130968608;
    }

    public static final class DimenIds {
        public static final int dimenA = 2131296475;
        public static final int dimenB = 2131296476;
        public static final int dimenC = 2131296477;
        public static final int dimenD = 2131296478;
        public static final int dimenE = 2131296479;
        public static final int dimenF = 2131296480;
        public static final int dimenG = 2131296482;
    }

    public static final class BoolIds {
        public static final int boolDefault = 2131689600;
    }

    // Styleable
    public static final class StyleableIds {
        /**
         * The array reference is final, but its elements can still be written at run time, unlike
         * the int constants.
         */
        public static final int[] attrsSeven = { 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146 };
        /**
         * The optionsAttr constants are the plain values 0, 1 and 2.
         */
        public static final int optionsAttr_optionTwo = 2;
        public static final int optionsAttr_optionOne = 1;
        public static final int optionsAttr_optionZero = 0;

        public static final int[] attrsFourteen = { 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153 };
        /**
         * The defaultAttr constants run from 0 to 3.
         */
        public static final int defaultAttr_defaultZero = 0;
        public static final int defaultAttr_defaultOne = 1;
        public static final int defaultAttr_defaultTwo = 2;
        public static final int defaultAttr_defaultThree = 3;
        public static final int[] attrsTen = { 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174 };
        public static final int[] attrsSix = { 16842948, 16842993, 2130772182, 2130772183, 2130772184, 2130772185 };
        public static final int[] attrsThree = { 2130772186, 2130772187, 2130772188 };
        public static final int[] attrsFour = { 2130772189, 2130772190, 2130772191, 2130772192 };
    }
}
