package unnamed;

import android.util.Log;

/**
 * Diagnostics of the logging classes themselves, shown when tag "InternalLog" is loggable.
 */
final class InternalLog {

    private static final String TAG = "InternalLog";

    private InternalLog() {
    }

    static void debug(final String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    static void error(final String message, final Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
