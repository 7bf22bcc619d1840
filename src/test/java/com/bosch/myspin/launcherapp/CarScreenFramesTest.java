package com.bosch.myspin.launcherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.connected.ConnectedActivity;
import com.bosch.myspin.launcherapp.hosts.HeadUnitHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.HeadUnitSimulator;

/**
 * The phone screen started with the head-unit stand-in announcing itself: the connection is made
 * through the app's detector, the car home the service starts is drawn and reaches the head unit
 * as frames it can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarScreenFramesTest {

    @Before
    public void newProcess() throws Exception {
        // singletons of an earlier test in this JVM would hold that test's application
        for (Class<?> type : new Class<?>[] {unnamed.ConnectionManager.class, com.bosch.myspin.common.PrefManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void detach() throws Exception {
        HeadUnitHost.detach();
    }

    @Test
    public void theCarHomeReachesTheHeadUnitAsFrames() throws Exception {
        HeadUnitSimulator headUnit = HeadUnitHost.attach();
        Activity shown = Start.launch(new Intent(RuntimeEnvironment.getApplication(), DisconnectedMySpinServiceControlActivity.class));
        int[] pixels = null;
        for (int i = 0; i < 60 && pixels == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            shown = Start.current(shown);
            pixels = headUnit.decodeLastFrame();
        }
        assertEquals(ConnectedActivity.class, shown.getClass());
        assertNotNull("no frame reached the head unit", pixels);
        assertEquals(800 * 480, pixels.length);
    }
}
