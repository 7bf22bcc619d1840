/*
 * Keeps a listener list and, while the list is non-empty, one pending main-thread callback timed
 * for the next local midnight. Each run notifies every listener, then schedules the next one.
 * Adding the first listener starts this cycle, and removing the last one cancels it.
 */
package com.bosch.myspin.common.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a new day begins (local midnight), while at least one is registered.
 */
public final class MidnightNotifier {

    /**
     * Listener for the start of a new day.
     */
    public interface MidnightListener {
        void onMidnight();
    }

    private static MidnightNotifier instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<MidnightListener> listeners = new CopyOnWriteArrayList<>();

    private final Runnable midnight = new Runnable() {
        @Override
        public void run() {
            for (MidnightListener listener : listeners) {
                listener.onMidnight();
            }
            schedule();
        }
    };

    private MidnightNotifier() {
    }

    public static synchronized MidnightNotifier getInstance() {
        if (instance == null) {
            instance = new MidnightNotifier();
        }
        return instance;
    }

    public void addListener(MidnightListener listener) {
        // addIfAbsent ignores duplicates. A size of 1 after a successful add means this is the
        // first listener, so only then does the timer start.
        if (listeners.addIfAbsent(listener) && listeners.size() == 1) {
            schedule();
        }
    }

    public void removeListener(MidnightListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(midnight);
        }
    }

    private void schedule() {
        handler.removeCallbacks(midnight);
        if (listeners.isEmpty()) {
            return;
        }
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // At 23:30, adding a day and zeroing the time fields gives the next day at 00:00, a delay
        // of 30 minutes. Math.max keeps a negative delay at 0.
        handler.postDelayed(midnight, Math.max(0, next.getTimeInMillis() - System.currentTimeMillis()));
    }
}
