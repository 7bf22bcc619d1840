package unnamed;

/**
 * The application's static logging facade under its other name; see {@link AppLogger}.
 */
public class Logger extends AppLogger {

    private Logger() {
        super(ROOT_NAME);
    }

    /**
     * Logs a debug message that has no category.
     */
    public static void log(final String message) {
        getRoot().write(ROOT_NAME, LogLevel.DEBUG, message, null);
    }
}
