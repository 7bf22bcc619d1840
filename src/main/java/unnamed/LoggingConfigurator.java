package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * This class configures the Android application loggers.
 */
public class LoggingConfigurator {
    /**
     * Supported rolling DatePatterns.
     */
    public enum DatePattern {

        /**
         * The quoted '.' is copied literally, so each rolled file name gets a dot before its date
         * part.
         */
        DATE_PATTERN_MINUTELY("'.'yyyy-MM-dd-HH-mm"),
        DATE_PATTERN_HOURLY("'.'yyyy-MM-dd-HH"),
        DATE_PATTERN_DAILY("'.'yyyy-MM-dd"),
        DATE_PATTERN_WEEKLY("'.'yyyy-ww"),
        DATE_PATTERN_MONTHY("'.'yyyy-MM");

        private String pattern;

        private DatePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }

    };

    /**
     * Level applied to the root logger.
     */
    private static final LogLevel rootLevel = LogLevel.ROOT_LEVEL;

    /**
     * Level of log file.
     */
    private static final LogLevel fileLevel = LogLevel.APPENDER_LEVEL;

    /**
     * Level of the logcat.
     */
    private static final LogLevel logcatLevel = LogLevel.APPENDER_LEVEL;

    /**
     * This method configures the file logger, keeping up to 30 backup files.
     *
     * @param storagePath
     *            the path of the log file.
     * @param appVersion
     *            is the Core version.
     * @param sdkVersion
     *            is the SDK version.
     * @param androidVersion
     *            is the Android OS version.
     * @throws IOException
     *             thrown when the backups cannot be handled.
     */
    public static void configure(final String storagePath, final String appVersion, final String sdkVersion,
                                 final String androidVersion) throws IOException {

        // Keeps 30 backups. Because the active file matches the same prefix, up to 31 files
        // survive cleanup.
        configureFileLogger(storagePath, 30, appVersion, sdkVersion, androidVersion);

    }

    /**
     * Configures the file logger.
     * @param storagePath
     *            is the path of the log file.
     * @param maxBackupIndex
     *            the maximum backup files to keep in the directory.
     * @param appVersion
     *            is the App version.
     * @param sdkVersion
     *            is the SDK version.
     * @param androidVersion
     *            is the Android version.
     * @throws IOException
     *             thrown when the backups cannot be handled.
     */
    private static void configureFileLogger(final String storagePath, final int maxBackupIndex, final String appVersion,
                                            final String sdkVersion, final String androidVersion)
            throws IOException {

        final File logFile = new File(storagePath);

        // Configure the appender to write to the log file via own FileAppender
        final BackupFileAppender fileAppender = new BackupFileAppender();
        fileAppender.setMaxBackupIndex(maxBackupIndex);
        // An absolute path keeps the log target independent of the process working directory.
        fileAppender.setFile(logFile.getAbsolutePath());
        fileAppender.setName("log4jFileLogger");
        fileAppender.setEncoding("UTF-8");
        fileAppender.setAppend(true);

        // Adding version information to the layout to be written to log files only
        final String versionInformation = buildVersionInfo(appVersion, sdkVersion, androidVersion);
        // The first argument goes to the parent layout. The second, the version text, is what
        // format() returns, followed by a line separator.
        final LineSeparatorPatternLayout layout = new LineSeparatorPatternLayout(
                // padded level, date and time, last part of the logger name, message and newline
                "%-5p %d{yyyy-MM-dd HH:mm:ss} %c{1} - %m%n", versionInformation);
        fileAppender.setLayout(layout);
        fileAppender.setDatePattern(DatePattern.DATE_PATTERN_DAILY.getPattern());

        fileAppender.setThreshold(fileLevel);

        // Activation comes before cleanup. If deleteOldBackups throws, the IOException leaves
        // configure and the appender is never added to the root logger.
        fileAppender.activateOptions();
        fileAppender.deleteOldBackups();

        final AppLogger loggerRepository = AppLogger.getRoot();
        loggerRepository.addAppender(fileAppender);

        // Both configure paths set the root level only after attaching their appender.
        applyRootLevel();
    }

    /**
     * Build a string containing version information.
     *
     * @param appVersion
     *            is the App version.
     * @param sdkVersion
     *            is the SDK version.
     * @param androidVersion
     *            is the Android OS version.
     * @return a string that contains version information.
     */
    private static String buildVersionInfo(final String appVersion, final String sdkVersion,
                                           final String androidVersion) {
        // The last line has no separator, because LineSeparatorPatternLayout appends one.
        return "Core Version: " + appVersion + System.getProperty("line.separator")
                + "SDK Version: " + sdkVersion + System.getProperty("line.separator")
                + "Android Version: " + androidVersion;
    }

    /**
     * Configures the logcat logger.
     */
    public static void configureLogcatLogger() {
        // Configure the appender to forward it to logcat.
        final LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setName("log4jLogcatLogger");
        logcatAppender.setEncoding("UTF-8");
        // Same pattern as the file layout, but without the date and time part.
        logcatAppender.setLayout(new PatternLogLayout(
                // padded level, last part of the logger name, message and newline
                "%-5p %c{1} - %m%n"));

        logcatAppender.setThreshold(logcatLevel);

        logcatAppender.activateOptions();

        final AppLogger loggerRepository = AppLogger
                .getRoot();
        loggerRepository.addAppender(logcatAppender);

        applyRootLevel();
    }

    /**
     * Applies the {@link LoggingConfigurator#rootLevel} to the root logger.
     */
    private static void applyRootLevel() {
        final AppLogger loggerRepository = AppLogger.getRoot();

        // Sets the same constant level on every call.
        loggerRepository.setLevel(rootLevel);
    }

}
