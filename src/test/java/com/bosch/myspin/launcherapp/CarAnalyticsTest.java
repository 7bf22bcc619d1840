/*
 * Runs the phone screen with HeadUnitHost attached and the analytics preference on, then polls the
 * server started by CloudHost until it has received both a protocol connection start and a
 * launcher visibility start. One reset method runs before and after each test. It stops
 * CloudServiceManager, clears four singletons through reflection and detaches both hosts, so no
 * test sees another's state.
 */
package com.bosch.myspin.launcherapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.hosts.CloudHost;
import com.bosch.myspin.launcherapp.hosts.HeadUnitHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CloudGatewayStandIn;
import unnamed.ConnectionManager;
import unnamed.Event;
import unnamed.EventType;
import unnamed.SessionType;

/**
 * A run of the phone screen while the head-unit stand-in connects: with the user's analytics
 * consent, the launcher screen's visibility and the connection reach the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarAnalyticsTest {

    /**
     * Robolectric's application for the current test. The preference and the launched intent are
     * built against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running both before and after means a test starts clean even when the previous one failed
     * midway.
     */
    @Before
    @After
    public void detach() throws Exception {
        HeadUnitHost.detach();
        // The manager is stopped through its private stop method before its instance field is
        // cleared. The null check covers runs where no manager was ever created.
        Field manager = CloudServiceManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            Method stop = CloudServiceManager.class.getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(manager.get(null));
        }
        // the next test in this sandbox starts without this run's singletons
        for (Class<?> type : new Class<?>[] {CloudServiceManager.class, WhitelistClient.class, PrefManager.class,
                ConnectionManager.class}) {
            // Each listed class keeps its singleton in a static field named instance, which is set
            // to null here.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The cloud host is detached last, after the manager has been stopped.
        CloudHost.detach();
    }

    @Test
    public void connectingWithConsentSendsTheLauncherVisibilityAndTheConnection() throws Exception {
        // The returned server records the analytics events it receives, read later through
        // getAnalyticsEvents.
        CloudGatewayStandIn server = CloudHost.attachOnFreePort();
        // as the setup's data privacy page stores the user's consent
        PrefManager.getInstance(app).setAnalyticsEnabled(true);
        // The head unit is attached and consent is stored before the phone screen is launched.
        HeadUnitHost.attach();
        Start.launch(new Intent(app, DisconnectedMySpinServiceControlActivity.class));

        // Polls up to 60 rounds of 500 ms, which is 30 s of looper time. Each round rebuilds the
        // list from the server as "TYPE ACTION" strings. The loop stops early once both wanted
        // pairs are present.
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 60 && !(sent.contains("PROTOCOL_CONNECTION START")
                && sent.contains("LAUNCHER_VISIBILITY START")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sent.clear();
            for (Event event : server.getAnalyticsEvents()) {
                sent.add(event.type + " " + event.action);
            }
        }
        // These are the same pairs the loop waits for, written from the enum constants. On failure
        // the message lists every pair the server got.
        assertTrue(sent.toString(), sent.contains(EventType.PROTOCOL_CONNECTION + " " + SessionType.START));
        assertTrue(sent.toString(), sent.contains(EventType.LAUNCHER_VISIBILITY + " " + SessionType.START));
    }
}
