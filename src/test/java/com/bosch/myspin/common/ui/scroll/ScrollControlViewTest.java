/*
 * Drives a ScrollControlView inside a Robolectric activity with synthetic touches on its down
 * arrow and adds up the steps its listener receives. The main looper's clock is moved by hand to
 * check when a held press starts repeating, and that a released press no longer repeats once a new
 * press begins.
 */
package com.bosch.myspin.common.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The arrows of the scroll control: holding one repeats the step, and a new press stops the
 * repeating of the press before.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollControlViewTest {

    /**
     * Running sum of every step count passed to scrollBy. JUnit makes a new instance for each test
     * method, so it starts at zero.
     */
    private int steps;

    @Test
    public void aSecondPressRepeatsOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollControlView control = new ScrollControlView(activity, null);
        activity.setContentView(control);
        control.setScrollListener(new ScrollListener() {
            @Override
            public void scrollTo(float position) {
            }

            // Only this callback is counted. canScroll answers true for every direction, so the
            // control is never told it has reached an end.
            @Override
            public void scrollBy(int steps) {
                ScrollControlViewTest.this.steps += steps;
            }

            @Override
            public boolean canScroll(ScrollDirection direction) {
                return true;
            }
        });
        control.setScrollPosition(0.5f);
        // The down arrow is found by the platform id button2.
        View down = control.findViewById(android.R.id.button2);

        // Down, up, down: the test expects one step for each ACTION_DOWN, so steps is 2 before any
        // time passes.
        press(down, MotionEvent.ACTION_DOWN);
        press(down, MotionEvent.ACTION_UP);
        press(down, MotionEvent.ACTION_DOWN);
        assertEquals(2, steps);
        // the first press's repeat would come after 500 ms, the second press's after 500 ms too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        // At 450 ms neither press has repeated yet.
        assertEquals(2, steps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 550 ms in total, exactly one repeat has come, from the second press that is still
        // held. A repeat left over from the released first press would make this 4.
        assertEquals(3, steps);
    }

    /**
     * Sends a single-pointer event at (0, 0) with down time and event time both set to the current
     * uptime.
     */
    private static void press(View arrow, int action) {
        long now = SystemClock.uptimeMillis();
        arrow.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }
}
