/*
 * Turns a LogEvent into text by scanning the conversion pattern on each call: literal characters
 * are copied, and each % directive is parsed into alignment, width, a conversion letter and an
 * optional {option}, converted by convert and padded by pad. The pattern is fixed at construction
 * and no other state is kept, and each date conversion builds its own formatter, so no formatter
 * instance is shared between calls.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats log events by a log4j-style conversion pattern: %p level, %d{date pattern}, %c{n} the
 * last n parts of the logger name, %m message, %t thread, %n line separator, %% percent sign;
 * each with an optional width ("%-5p" pads right, "%5p" pads left).
 */
public class PatternLogLayout {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private final String conversionPattern;

    public PatternLogLayout(final String conversionPattern) {
        this.conversionPattern = conversionPattern;
    }

    /**
     * @return the header written at the start of a log file, or null for none.
     */
    public String format() {
        return null;
    }

    /**
     * @return the event formatted by the conversion pattern.
     */
    public String format(final LogEvent event) {
        final StringBuilder out = new StringBuilder();
        final String pattern = conversionPattern;
        int i = 0;
        while (i < pattern.length()) {
            final char ch = pattern.charAt(i++);
            // A lone % at the very end of the pattern is copied as ordinary text.
            if (ch != '%' || i >= pattern.length()) {
                out.append(ch);
                continue;
            }
            boolean leftAlign = false;
            if (pattern.charAt(i) == '-') {
                leftAlign = true;
                i++;
            }
            int width = 0;
            while (i < pattern.length() && Character.isDigit(pattern.charAt(i))) {
                width = width * 10 + (pattern.charAt(i++) - '0');
            }
            // A directive cut off after its width, as in a pattern ending with "%-5", is dropped
            // and writes nothing.
            if (i >= pattern.length()) {
                break;
            }
            final char conversion = pattern.charAt(i++);
            String option = null;
            // Without a closing brace indexOf gives -1, no option is taken, and the "{" is later
            // copied as literal text.
            if (i < pattern.length() && pattern.charAt(i) == '{') {
                final int end = pattern.indexOf('}', i);
                if (end > i) {
                    option = pattern.substring(i + 1, end);
                    i = end + 1;
                }
            }
            // For "%-5p" with a level printing as INFO, leftAlign is true and width 5, so "INFO "
            // is written; "%5p" writes " INFO".
            pad(out, convert(conversion, option, event), width, leftAlign);
        }
        return out.toString();
    }

    private static String convert(final char conversion, final String option, final LogEvent event) {
        switch (conversion) {
            case 'p':
                return String.valueOf(event.getLevel());
            case 'd':
                // Without an option the default pattern is used; the locale is fixed to US so
                // names in the date don't follow the default locale.
                return new SimpleDateFormat(option == null ? "yyyy-MM-dd HH:mm:ss,SSS" : option, Locale.US)
                        .format(new Date(event.getTimeStamp()));
            case 'c':
                return lastParts(String.valueOf(event.getLoggerName()), option);
            case 'm':
                return String.valueOf(event.getRenderedMessage());
            case 't':
                return event.getThreadName();
            case 'n':
                return LINE_SEPARATOR;
            case '%':
                return "%";
            default:
                // Unknown letters come back with their percent sign, so "%x" prints as "%x", still
                // padded to any width.
                return "%" + conversion;
        }
    }

    /**
     * Walks back over dots: for "a.b.c" with option "2", index goes 5, 3, 1 and "b.c" is returned.
     * A name with fewer dots than asked, or a non-numeric option, gives the whole name.
     */
    private static String lastParts(final String name, final String option) {
        if (option == null) {
            return name;
        }
        int parts;
        try {
            parts = Integer.parseInt(option.trim());
        } catch (NumberFormatException e) {
            return name;
        }
        int index = name.length();
        while (parts-- > 0 && index > 0) {
            index = name.lastIndexOf('.', index - 1);
            if (index < 0) {
                return name;
            }
        }
        return name.substring(index + 1);
    }

    /**
     * Spaces go before the value unless leftAlign is set, then after it; a value already at or
     * past the width is written unpadded and never cut.
     */
    private static void pad(final StringBuilder out, final String value, final int width, final boolean leftAlign) {
        if (!leftAlign) {
            for (int n = value.length(); n < width; n++) {
                out.append(' ');
            }
        }
        out.append(value);
        if (leftAlign) {
            for (int n = value.length(); n < width; n++) {
                out.append(' ');
            }
        }
    }
}
