/*
 * Sends every static log call through one root logger. The named helpers differ only in the level
 * they pass, and each turns the category into its enum name, which becomes the logcat tag or the
 * logger name of the LogEvent. The root logger drops a message below its level, writes it straight
 * to logcat while no appender is attached, and otherwise hands one LogEvent to each appender in
 * turn. Appenders and level can change from any thread: the list is copy-on-write and the level is
 * volatile.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging facade of the application. Every message is logged for a {@link LogCategory}
 * whose name is the logger name (logcat tag). Messages go to the appenders of the root logger
 * (see {@link LoggingConfigurator}); while none is attached they are written to logcat directly.
 */
public class AppLogger {

    /**
     * The categories messages are logged for.
     */
    public enum LogCategory {
        AnalyticsData,
        AppTransitions,
        AudioManagement,
        ConnLifecycle,
        Connection,
        ConnectionDetector,
        DeepHMIIntegration,
        EventListener,
        FocusControl,
        LauncherSDK,
        MySpinProtocol,
        MySpinService,
        PhoneCall,
        SDKMain,
        ScreenCapturing,
        TouchInjection,
        VoiceControl
    }

    /**
     * Name of messages logged without a category.
     */
    static final String ROOT_NAME = "MySpin";

    private static final AppLogger root = new AppLogger(ROOT_NAME);

    private final String name;

    /**
     * Copy-on-write, so write iterates a snapshot, and an appender added or replaced meanwhile
     * does not interfere with a message being dispatched.
     */
    private final List<BaseAppender> appenders = new CopyOnWriteArrayList<>();

    /**
     * Volatile, so a level set on one thread is seen by log calls on other threads without
     * locking.
     */
    private volatile LogLevel level = LogLevel.ROOT_LEVEL;

    protected AppLogger(final String name) {
        this.name = name;
    }

    /**
     * @return the root logger, which holds the appenders and the level of all categories.
     */
    public static AppLogger getRoot() {
        return root;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the appender; one added before under the same name is closed and replaced.
     */
    public void addAppender(final BaseAppender appender) {
        // A null appender, or one already in the list by equals, is ignored, so adding the same
        // appender twice keeps a single entry.
        if (appender != null && !appenders.contains(appender)) {
            for (BaseAppender old : appenders) {
                // Appenders with a null name are never replaced. For a matching non-null name, the
                // old appender is removed and closed before the new one is added.
                if (old.getName() != null && old.getName().equals(appender.getName())) {
                    appenders.remove(old);
                    old.close();
                }
            }
            appenders.add(appender);
        }
    }

    public void setLevel(final LogLevel level) {
        this.level = level;
    }

    /**
     * Hands one message to the appenders of this logger (or to logcat while there are none).
     */
    void write(final String loggerName, final LogLevel eventLevel, final String message, final Throwable throwable) {
        // Checked before anything else, so a filtered message costs neither a logcat call nor a
        // LogEvent.
        if (!eventLevel.isGreaterOrEqual(level)) {
            return;
        }
        if (appenders.isEmpty()) {
            Log.println(eventLevel.toLogPriority(), loggerName,
                    throwable == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(throwable));
            return;
        }
        final LogEvent event = new LogEvent(loggerName, eventLevel, message, throwable);
        for (BaseAppender appender : appenders) {
            appender.doAppend(event);
        }
    }

    private static void write(final LogLevel eventLevel, final LogCategory category, final String message,
                              final Throwable throwable) {
        // A null category logs under ROOT_NAME, so logInfo(null, "x") arrives with the name
        // MySpin.
        root.write(category == null ? ROOT_NAME : category.name(), eventLevel, message, throwable);
    }

    public static void logDebug(final LogCategory category, final String message) {
        write(LogLevel.DEBUG, category, message, null);
    }

    public static void debug(final LogCategory category, final String message) {
        logDebug(category, message);
    }

    /**
     * An alias of logDebug, so these messages carry the DEBUG level.
     */
    public static void log(final LogCategory category, final String message) {
        logDebug(category, message);
    }

    public static void logInfo(final LogCategory category, final String message) {
        write(LogLevel.INFO, category, message, null);
    }

    public static void info(final LogCategory category, final String message) {
        logInfo(category, message);
    }

    public static void logWarning(final LogCategory category, final String message) {
        write(LogLevel.WARN, category, message, null);
    }

    public static void logWarning(final LogCategory category, final String message, final Throwable throwable) {
        write(LogLevel.WARN, category, message, throwable);
    }

    public static void warn(final LogCategory category, final String message) {
        logWarning(category, message);
    }

    public static void warn(final LogCategory category, final String message, final Throwable throwable) {
        logWarning(category, message, throwable);
    }

    public static void warning(final LogCategory category, final String message) {
        logWarning(category, message);
    }

    public static void warning(final LogCategory category, final String message, final Throwable throwable) {
        logWarning(category, message, throwable);
    }

    public static void logError(final LogCategory category, final String message) {
        write(LogLevel.ERROR, category, message, null);
    }

    public static void logError(final LogCategory category, final String message, final Throwable throwable) {
        write(LogLevel.ERROR, category, message, throwable);
    }

    public static void error(final LogCategory category, final String message) {
        logError(category, message);
    }

    public static void error(final LogCategory category, final String message, final Throwable throwable) {
        logError(category, message, throwable);
    }

    /**
     * Logs at ERROR, the same as logError; exceptions have no separate level.
     */
    public static void logException(final LogCategory category, final String message) {
        logError(category, message);
    }

    public static void logException(final LogCategory category, final String message, final Throwable throwable) {
        logError(category, message, throwable);
    }
}
