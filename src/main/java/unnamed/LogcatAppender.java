/*
 * Passes each log event to the Android log, with the logger name as the tag and the rendered
 * message as the text.
 */
package unnamed;

import android.util.Log;

/**
 * This class appends log messages to logcat.
 */
public class LogcatAppender extends BaseAppender
{

    /**
     * {@inheritDoc}
     */
    @Override
    public void append(final LogEvent loggingEvent) {

        // Pick the logcat method matching the numeric level
        switch (loggingEvent.getLevel().toInt()) {
            // Only these exact level numbers produce output, from Log.v up to Log.wtf. For
            // example, 20000 goes to Log.i, while any number not listed is dropped.
            case 5000:
                Log.v(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            case 10000:
                Log.d(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            case 20000:
                Log.i(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            case 30000:
                Log.w(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            case 40000:
                Log.e(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            case 50000:
                Log.wtf(loggingEvent.getLoggerName(), loggingEvent.getRenderedMessage());
                break;
            default:
                break;
        }

    }

}
