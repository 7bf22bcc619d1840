/*
 * Splits a double into a decimal mantissa and a negative power-of-ten exponent, wrapped in the V11
 * value types.
 */
package unnamed;

import java.util.Locale;

/**
 * Converts a double into a {@link Coordinate}
 * 
 */
public class FixedPointConverterV11x {
    public static Coordinate fromDouble(double number) {
        // With German locale the separator is a comma and "%f" keeps six fraction digits, so 12.5
        // becomes "12,500000": mantissa 12500000, exponent -6.
        String s = String.format(Locale.GERMAN, "%f", number);
        String[] split = s.split(",");
        s = split[0] + split[1];
        int fractionLength = split[1].length();
        int exponent = -fractionLength;
        long mantissa = Long.parseLong(s);
        Coordinate result = new Coordinate();
        result.exponent = new IntValueV11(exponent);
        result.mantissa = new LongValueV11(mantissa);
        return result;
    }
}
