/*
 * Holds one log message with its logger name, level and optional throwable, and stamps the
 * creation time and creating thread when built, so an appender running later still reports when
 * and where it arose.
 */
package unnamed;

/**
 * One logged message as handed to the appenders.
 */
public class LogEvent {

    private final String loggerName;
    private final LogLevel level;
    private final String message;
    private final Throwable throwable;
    /**
     * Field initializers run before the constructor body, so these record the moment and thread of
     * the new, not of appending.
     */
    private final long timeStamp = System.currentTimeMillis();
    private final String threadName = Thread.currentThread().getName();

    public LogEvent(final String loggerName, final LogLevel level, final String message, final Throwable throwable) {
        this.loggerName = loggerName;
        this.level = level;
        this.message = message;
        this.throwable = throwable;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public LogLevel getLevel() {
        return level;
    }

    public String getRenderedMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getThreadName() {
        return threadName;
    }
}
