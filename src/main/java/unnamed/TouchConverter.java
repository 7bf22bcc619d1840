package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Turns the head unit's touch points (type 0 down, 1 up, 2 move, head unit pixels, pointer id)
 * into what an app gets: a MotionEvent per point, or arrays of points for older SDKs. The frames
 * are head unit sized, so coordinates pass unchanged.
 */
public class TouchConverter {
    private float scaleFactor;
    private long downTime;
    private final Set<Integer> pointersDown = new HashSet<>();
    private final Map<Integer, int[]> lastPositions = new HashMap<>();

    public TouchConverter(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Forgets the pointers that are down, e.g. when another app gets the screen.
     */
    public synchronized void reset() {
        pointersDown.clear();
        downTime = 0;
    }

    public static boolean areParametersValid(int[] type, int[] x, int[] y, int[] pointerId, int count) {
        if (type == null || x == null || y == null || pointerId == null || count <= 0) {
            return false;
        }
        if (count > type.length || count > x.length || count > y.length || count > pointerId.length) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (type[i] < MotionEvent.ACTION_DOWN || type[i] > MotionEvent.ACTION_MOVE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The time of this batch of points; a first down starts a new gesture.
     */
    public synchronized long getEventTime(int[] type, int count) {
        long now = SystemClock.uptimeMillis();
        if (pointersDown.isEmpty()) {
            for (int i = 0; i < count; i++) {
                if (type[i] == MotionEvent.ACTION_DOWN) {
                    downTime = now;
                    break;
                }
            }
        }
        return now;
    }

    /**
     * Keeps track of the pointers that are down. A pointer that was down but is missing from this
     * batch was lost by the head unit: the listener gets an up for it first, at its last position.
     */
    public synchronized void processTouchEvents(long timestamp, int[] type, int[] x, int[] y, int[] pointerId,
            int count, Listener listener) {
        Set<Integer> present = new HashSet<>();
        for (int i = 0; i < count; i++) {
            present.add(pointerId[i]);
        }
        for (Integer lost : new HashSet<>(pointersDown)) {
            if (!present.contains(lost)) {
                pointersDown.remove(lost);
                int[] position = lastPositions.remove(lost);
                if (position == null) {
                    position = new int[] {0, 0};
                }
                listener.onTouchEvent(timestamp, new int[] {MotionEvent.ACTION_UP}, new int[] {position[0]},
                        new int[] {position[1]}, new int[] {lost}, 1);
            }
        }
        for (int i = 0; i < count; i++) {
            if (type[i] == MotionEvent.ACTION_UP) {
                pointersDown.remove(pointerId[i]);
                lastPositions.remove(pointerId[i]);
            } else {
                pointersDown.add(pointerId[i]);
                lastPositions.put(pointerId[i], new int[] {x[i], y[i]});
            }
        }
    }

    public synchronized MotionEvent toMotionEvent(long timestamp, int type, int x, int y, int pointerId) {
        long gestureStart = downTime != 0 ? downTime : timestamp;
        return MotionEvent.obtain(gestureStart, timestamp, type, x, y, 0);
    }

    /**
     * One point as arrays, or null for a type that is not down, up or move.
     */
    public TouchPoint toTouchPoint(int type, int x, int y, int pointerId) {
        if (type < MotionEvent.ACTION_DOWN || type > MotionEvent.ACTION_MOVE) {
            return null;
        }
        TouchPoint point = new TouchPoint();
        point.types = new int[] {type};
        point.xCoordinates = new int[] {x};
        point.yCoordinates = new int[] {y};
        point.pointerIds = new int[] {pointerId};
        return point;
    }

    public static class TouchPoint {
        public int[] types;
        public int[] xCoordinates;
        public int[] yCoordinates;
        public int[] pointerIds;
    }

    public interface Listener {
        void onTouchEvent(long timestamp, int[] type, int[] pointerCoordinateX, int[] pointerCoordinateY,
                int[] uniqueId, int numTouches);
    }
}
