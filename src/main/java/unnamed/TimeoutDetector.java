/*
 * Calls its listener when no activity has been noted for longer than the timeout.
 * startTimeoutDetection resets the activity time and starts a timer that checks every
 * timeoutMillis. notifyActivity pushes the deadline back, and a timeout or stopTimeoutDetection
 * cancels the timer. Every method that touches the timer or the activity time synchronizes on the
 * detector. elapsedRealtime keeps wall-clock changes out of the measurement.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutDetector {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;

    public interface TimeoutListener {
        void onTimeout();
    }

    private TimeoutListener listener;
    private Timer timer;
    private volatile long lastActivityTime;
    private volatile int timeoutMillis;

    public TimeoutDetector(TimeoutListener listener, int timeoutMillis) {
        if (listener == null) {
            throw new IllegalArgumentException("Delegate must not be null!");
        } else if (timeoutMillis <= 0) {
            throw new IllegalArgumentException("timeout value must be > 0!");
        } else {
            this.listener = listener;
            this.timeoutMillis = timeoutMillis;
        }
    }

    public synchronized void setTimeoutValue(int timeout) {
        AppLogger.warn(logCategory, "TimeoutDetector/setTimeoutValue: " + timeoutMillis);
        this.timeoutMillis = timeout;
    }

    private synchronized void checkForTimeout() {
        // Checks run only every timeoutMillis, so a timeout is reported one to two periods after
        // the last activity. With 2000 ms and activity 500 ms after the start, the 2000 ms check
        // sees 1500 ms and the 4000 ms check reports the timeout.
        if (SystemClock.elapsedRealtime() - lastActivityTime > timeoutMillis) {
            AppLogger.warn(logCategory, "TimeoutDetector/checkForTimeout: => timeout (" + timeoutMillis + ")");
            // The listener runs on the timer thread while this detector's lock is held.
            listener.onTimeout();
            stopTimeoutDetection();
        }
    }

    public synchronized void notifyActivity() {
        lastActivityTime = SystemClock.elapsedRealtime();
    }

    public synchronized void startTimeoutDetection() {
        lastActivityTime = SystemClock.elapsedRealtime();
        // A second start while the timer runs only refreshes the activity time. The timer keeps
        // the period it was scheduled with, even if setTimeoutValue later changes the limit.
        if (timer == null) {
            timer = new Timer("mySPIN:TimeoutDetectorTimer");
            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        checkForTimeout();
                                    } catch (RuntimeException e) {
                                        AppLogger.error(logCategory, "TimeoutDetector/", e);
                                    }
                                }
                            },
                    timeoutMillis, timeoutMillis);
        }
    }

    public synchronized void stopTimeoutDetection() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
