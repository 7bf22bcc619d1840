package unnamed;

import android.util.Log;

/**
 * Severity of a log message; the int values are those of log4j levels.
 */
public final class LogLevel {

    public static final LogLevel TRACE = new LogLevel("TRACE", 5000, Log.VERBOSE);
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 10000, Log.DEBUG);
    public static final LogLevel INFO = new LogLevel("INFO", 20000, Log.INFO);
    public static final LogLevel WARN = new LogLevel("WARN", 30000, Log.WARN);
    public static final LogLevel ERROR = new LogLevel("ERROR", 40000, Log.ERROR);
    public static final LogLevel FATAL = new LogLevel("FATAL", 50000, Log.ASSERT);

    /**
     * Level of the root logger: everything from debug on is logged.
     */
    public static final LogLevel ROOT_LEVEL = DEBUG;

    /**
     * Threshold of the configured appenders.
     */
    public static final LogLevel APPENDER_LEVEL = DEBUG;

    private final String name;
    private final int level;
    private final int logPriority;

    private LogLevel(final String name, final int level, final int logPriority) {
        this.name = name;
        this.level = level;
        this.logPriority = logPriority;
    }

    public int toInt() {
        return level;
    }

    /**
     * @return the matching android.util.Log priority.
     */
    public int toLogPriority() {
        return logPriority;
    }

    public boolean isGreaterOrEqual(final LogLevel other) {
        return other == null || level >= other.level;
    }

    @Override
    public String toString() {
        return name;
    }
}
