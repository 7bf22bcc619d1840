/*
 * Checks analytics two ways: through AnalyticsEventDataClient talking to a CloudGatewayStandIn
 * that CloudHost attaches, and directly on an AnalyticsRuleEngine whose listener records each
 * event it emits into a list. The client tests switch consent through PrefManager and poll the
 * server for what arrived. The engine tests feed events with small ordered timestamps and read the
 * derived events back with find. The CloudServiceManager and PrefManager singletons are torn down
 * by reflection before and after each test, so no connection or stored setting carries over
 * between tests.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.hosts.CloudHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.CloudGatewayStandIn;
import unnamed.AnalyticsRuleEngine;
import unnamed.AppGroupRule;
import unnamed.AppRegistrationRule;
import unnamed.AppVisibilityRule;
import unnamed.Event;
import unnamed.EventType;
import unnamed.ProtocolConnectionRule;
import unnamed.SessionType;

/**
 * Analytics events as the phone-side server raises them: checked by the rule engine, sent to the
 * cloud of the shipped configuration (the start's "cloud" host) only with the user's consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events the engine's listener emitted. JUnit builds a new instance per test, so the list
     * starts empty each time; one test clears it partway through so that only later emissions
     * count.
     */
    private final List<AnalyticsEvent> added = new ArrayList<>();

    @Before
    @After
    public void forgetClients() throws Exception {
        // the running cloud connection ends, as when the app's process ends
        Field instance = CloudServiceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The private stop has to run while the instance is still reachable. Once the field is
        // nulled below, the running connection could no longer be ended.
        if (instance.get(null) != null) {
            java.lang.reflect.Method stop = CloudServiceManager.class.getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(instance.get(null));
        }
        // Nulling both instance fields makes the next getInstance build fresh objects for this
        // test's application, so the analytics flag and client state do not leak between tests.
        for (Class<?> type : new Class<?>[] {CloudServiceManager.class, PrefManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        CloudHost.detach();
    }

    @Test
    public void eventsReachTheCloudOnlyWithConsent() throws Exception {
        CloudGatewayStandIn server = CloudHost.attachOnFreePort();
        AnalyticsEventDataClient client = new AnalyticsEventDataClient(app);
        client.initialize();

        // Consent is off while the connection start and the radio visibility are raised. Only
        // events raised after consent is switched on may reach the server.
        PrefManager.getInstance(app).setAnalyticsEnabled(false);
        client.onConnected();
        client.onAppVisible("org.example.radio", "1.0");
        PrefManager.getInstance(app).setAnalyticsEnabled(true);
        client.onAppVisible("org.example.maps", "2.0");

        // Both events must be visibility events, one START and one STOP. That fits the maps call
        // alone: in the engine test below, a newly visible app opens its own visibility and closes
        // the previous app's.
        List<Event> received = await(server, 2);
        List<SessionType> actions = new ArrayList<>();
        for (Event event : received) {
            assertEquals(EventType.APP_VISIBILITY, event.type);
            actions.add(event.action);
        }
        assertTrue(actions.contains(SessionType.START));
        assertTrue(actions.contains(SessionType.STOP));
    }

    @Test
    public void eventsTheCloudRefusedGoWithTheNextBatch() throws Exception {
        CloudGatewayStandIn server = CloudHost.attachOnFreePort();
        PrefManager.getInstance(app).setAnalyticsEnabled(true);
        AnalyticsEventDataClient client = new AnalyticsEventDataClient(app);
        client.initialize();

        // The server answers analytics uploads with 503, so the connection START raised next is
        // refused.
        server.setAnalyticsStatus(503);
        client.onConnected();
        // Polls for up to 200 × 100 ms, about 20 s, for an upload aimed at the "analytics" target.
        // It then waits one more second so the client has handled the refusal before the status
        // changes.
        for (int i = 0; i < 200 && !server.getTargets().contains("analytics"); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        server.setAnalyticsStatus(0);
        // The disconnect raises the STOP. The exact list below requires the refused START to
        // arrive once, not lost or repeated, and ahead of the STOP.
        client.onDisconnected();

        List<String> received = new ArrayList<>();
        for (Event event : await(server, 2)) {
            received.add(event.type + " " + event.action);
        }
        assertEquals(Arrays.asList("PROTOCOL_CONNECTION START", "PROTOCOL_CONNECTION STOP"), received);
    }

    @Test
    public void aVisibleAppOpensAnAppGroupInTheConnectionAndTheNextAppClosesIt() throws Exception {
        // Radio at time 1, inside the connection started at 0: the engine emits an APP_GROUP START
        // for radio, makes it the radio event's parent, and puts the group under the connection.
        AnalyticsRuleEngine engine = engine();
        AnalyticsEvent connection = event(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.START, null, 0);
        assertTrue(engine.addEvent(connection));
        AnalyticsEvent radio = event(AnalyticsEventGroup.APP_VISIBILITY, AnalyticsEventType.START, "radio", 1);
        assertTrue(engine.addEvent(radio));
        AnalyticsEvent radioGroup = find(AnalyticsEventGroup.APP_GROUP, AnalyticsEventType.START, "radio");
        assertEquals(radioGroup.getId(), radio.getParentId());
        assertEquals(connection.getId(), radioGroup.getParentId());

        // Clearing keeps only what the maps event emits: a visibility STOP for radio that reuses
        // the id of radio's START, and a group START for maps, which find confirms by throwing if
        // it is missing.
        added.clear();
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.APP_VISIBILITY, AnalyticsEventType.START, "maps", 2)));
        assertEquals(radio.getId(), find(AnalyticsEventGroup.APP_VISIBILITY, AnalyticsEventType.STOP, "radio").getId());
        find(AnalyticsEventGroup.APP_GROUP, AnalyticsEventType.START, "maps");
    }

    @Test
    public void eventsThatBreakTheOrderAreDroppedUntilTheConnectionEnds() throws Exception {
        // Nothing is accepted before a connection starts. Inside one, radio registers at 1.
        // Refused: a second START for radio, a STOP for the unregistered maps, and a STOP at 0
        // (before the START at 1). The STOP at 3 is accepted; a START at 2 (earlier than that
        // STOP) and an event with no timestamp are refused.
        AnalyticsRuleEngine engine = engine();
        assertFalse(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 1)));
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.START, null, 0)));
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 1)));
        assertFalse(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 2)));
        assertFalse(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.STOP, "maps", 2)));
        assertFalse(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.STOP, "radio", 0)));
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.STOP, "radio", 3)));
        assertFalse(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 2)));
        AnalyticsEvent undated = event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 4);
        undated.setTimestamp(null);
        assertFalse(engine.addEvent(undated));

        // Once the connection stops and a new one starts at 6, the START at 2 is accepted again,
        // even though it is earlier than that start. The refusal does not carry into the new
        // connection.
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.STOP, null, 5)));
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.START, null, 6)));
        assertTrue(engine.addEvent(event(AnalyticsEventGroup.APP_REGISTRATION, AnalyticsEventType.START, "radio", 2)));
    }

    private AnalyticsRuleEngine engine() {
        AnalyticsRuleEngine engine = new AnalyticsRuleEngine(new AnalyticsEventListener() {
            @Override
            public void onEventAdded(AnalyticsEvent event) {
                added.add(event);
            }
        });
        engine.addRules(new ProtocolConnectionRule(), new AppGroupRule(), new AppVisibilityRule(), new AppRegistrationRule());
        return engine;
    }

    private static AnalyticsEvent event(AnalyticsEventGroup group, AnalyticsEventType type, String app, long time) {
        AnalyticsEvent event = new AnalyticsEvent(group, type, "test");
        event.setAppName(app);
        event.setTimestamp(new Date(time));
        return event;
    }

    /**
     * Returns the first match in emission order. app must not be null; recorded events without an
     * app name simply fail the equals. The AssertionError lists everything recorded.
     */
    private AnalyticsEvent find(AnalyticsEventGroup group, AnalyticsEventType type, String app) {
        for (AnalyticsEvent event : added) {
            if (event.getGroup() == group && event.getType() == type && app.equals(event.getAppName())) {
                return event;
            }
        }
        throw new AssertionError("no " + group + " " + type + " of " + app + " in " + added);
    }

    /**
     * Polls every 100 ms for up to 200 rounds until count events are held, then waits 500 ms more
     * so that extra events can arrive and fail the callers' checks. After a timeout it returns
     * whatever is there.
     */
    private static List<Event> await(CloudGatewayStandIn server, int count) throws InterruptedException {
        for (int i = 0; i < 200 && server.getAnalyticsEvents().size() < count; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        return server.getAnalyticsEvents();
    }
}
