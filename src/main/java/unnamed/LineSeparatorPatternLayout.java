package unnamed;

/**
 * Layout that returns the given text followed by a line separator.
 */
public class LineSeparatorPatternLayout extends PatternLogLayout {

    private String pattern;

    public LineSeparatorPatternLayout(final String pattern, final String initialPattern) {
        super(pattern);
        this.pattern = initialPattern;
    }

    @Override
    public String format() {
        // Always returns the initialPattern text plus the platform line separator, whatever
        // pattern was passed to super.
        return pattern + System.getProperty("line.separator");
    }

}
