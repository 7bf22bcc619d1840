/*
 * Builds a Coordinate from a double by printing it with six decimals and merging the digits into
 * one long.
 */
package unnamed;

import java.util.Locale;

/**
 * Converts a double into a {@link FixedPointValue}
 * 
 */
public class FixedPointConverterV12x {
    public static Coordinate fromDouble(double d) {
        // For -3.25 the text is "-3,250000", so the joined "-3250000" parses to mantissa -3250000
        // with exponent -6.
        String s = String.format(Locale.GERMAN, "%f", d);
        String[] split = s.split(",");
        s = split[0] + split[1];
        int fractionLength = split[1].length();
        int exponent = -fractionLength;
        long mantissa = Long.parseLong(s);
        Coordinate result = new Coordinate();
        result.exponent = new IntegerValue(exponent);
        result.mantissa = new LongValue(mantissa);
        return result;
    }
}
