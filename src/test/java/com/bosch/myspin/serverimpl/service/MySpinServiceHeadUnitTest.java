/*
 * Runs the service end to end against a HeadUnitSimulator over a real loopback TCP socket under
 * Robolectric. connect() hands the socket to the ConnectionHolder, starts the service with a
 * detector-style start intent and initialises it through the init binder with a whitelist and a
 * launcher intent. It then waits for the app list packet and for the service's static state to
 * read 3. Tests bind further interfaces (client, vehicle data, car data listener, voice,
 * navigation) and check packets recorded by the simulator, or callbacks collected by main-looper
 * Messengers and RecordingClient. Socket work runs on other threads while the main looper only
 * runs when idled, so every wait goes through await(). tearDown returns the static state to 0
 * before the next test.
 */
package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.hosts.HeadUnitHost;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.WhitelistInfo;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataRegistration;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AboutFragment;
import unnamed.CarDataListenerRegistry;
import unnamed.ClientBinderBase;
import unnamed.ClientCallback;
import unnamed.ConnectionHolder;
import unnamed.HeadUnitSimulator;
import unnamed.NavigationService;
import unnamed.PacketBase;
import unnamed.PacketInitiatePhoneCall;
import unnamed.PacketNavigateTo;
import unnamed.PacketServerAppInfo;
import unnamed.PacketServerAudio;
import unnamed.PacketServerState;
import unnamed.PacketServerVoiceSessionRequest;
import unnamed.PacketSetVehicleDataFilter;
import unnamed.R;
import unnamed.ServiceInit;
import unnamed.VoiceControlService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The service started the way the detectors start it (a network socket in the ConnectionHolder),
 * then initialized by the launcher through the init interface, reaches the connected state with
 * the head-unit stand-in; apps bound to it exchange data and requests with the head unit.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinServiceHeadUnitTest {

    /**
     * Action of the launcher intent, sent in both the start intent and the init extras. The HOME
     * key test expects an activity started with exactly this action.
     */
    private static final String LAUNCHER = "com.bosch.myspin.launcher.action.CONNECTED_LAUNCHER";

    private HeadUnitSimulator headUnit;
    private ServiceController<MySpinService> controller;
    private MySpinService service;
    /**
     * JUnit builds a new test instance for each test, so the recorder's lists start empty in every
     * test.
     */
    private final RecordingClient client = new RecordingClient();

    @After
    public void tearDown() throws Exception {
        // the head unit goes first, so the service is idle again for the next test and the
        // connector has ended the disconnect before the service is destroyed
        if (headUnit != null) {
            headUnit.close();
        }
        // The wait result is not asserted: after five seconds the service is destroyed anyway.
        // State 0 is the idle state the disconnect test waits for.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MySpinService.getState() == 0 && !HeadUnitHost.connectorRunning();
            }
        }, 5000);
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The simulator listens first, and the socket is connected and stored in the ConnectionHolder
     * before the start command flags a detected network. The capability bits are passed to the
     * simulator unchanged, and the tests compare 0x1B against 0.
     */
    private void connect(int capabilities) throws Exception {
        // This name comes back in the About test as the infotainment name.
        headUnit = new HeadUnitSimulator("Loopback head unit", 800, 480);
        headUnit.setCapabilities(capabilities);
        int port = headUnit.listen();
        ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), port));

        Intent start = new Intent("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", new Intent(LAUNCHER));
        controller = Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1);
        service = controller.get();
        // Makes the package manager report the service's own package for the test's uid, the
        // package that the Launcher whitelist entry names.
        shadowOf(service.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), service.getPackageName());

        IBinder init = service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE"));
        Bundle extras = new Bundle();
        // Keys 1 and 10 are the only vehicle data the launcher may receive. The filter test
        // expects exactly these two entries, with 10 second.
        ArrayList<VehicleDataContainer> keys = new ArrayList<>();
        keys.add(new VehicleDataContainer(false, 1));
        keys.add(new VehicleDataContainer(false, 10));
        ArrayList<PackageInfo> whitelist = new ArrayList<>();
        // Listed before the launcher, and the first test expects it as the first entry of the app
        // info packet.
        whitelist.add(new PackageInfo("Maps", "com.example.maps", new WhitelistInfo.Builder().build()));
        whitelist.add(new PackageInfo("Launcher", service.getPackageName(),
                new WhitelistInfo.Builder().setVehicleDataContainers(keys).build()));
        extras.putParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES", whitelist);
        extras.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", new Intent(LAUNCHER));
        ServiceInit.Stub.asInterface(init).start(extras);

        // Packet type 70 is the app list, as the first test's cast to PacketServerAppInfo shows;
        // it gets the longest wait, 15 s.
        assertNotNull("no app list from the service", await(packet(70), 15000));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MySpinService.getState() == 3 && headUnit.isRunning();
            }
        }, 5000);
        assertEquals(3, MySpinService.getState());
    }

    /** The app takes the head unit's screen: it selects itself through the client binder. */
    private ClientBinderBase selectClient() throws Exception {
        ClientBinderBase binder = ClientBinderBase.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
        // The recorder is passed as callback together with the service's own package twice. The
        // wait ends once onConnectionStateChanged(true) has arrived.
        binder.appSelected(client, 0, service.getPackageName(), service.getPackageName(), 20204, null);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.connected;
            }
        }, 5000);
        return binder;
    }

    /** Idles the main looper in step with real time until the check gives a value. */
    private static <T> T await(Callable<T> check, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        T value = check.call();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            value = check.call();
        }
        return value;
    }

    /**
     * Scans every received packet on each call and keeps the last one of the type, so a repeated
     * packet yields its newest copy; null if none has arrived.
     */
    private Callable<PacketBase> packet(final int type) {
        return new Callable<PacketBase>() {
            @Override
            public PacketBase call() {
                PacketBase found = null;
                for (PacketBase received : headUnit.getReceived()) {
                    if (received.getHeader().type == type) {
                        found = received;
                    }
                }
                return found;
            }
        };
    }

    @Test
    public void launcherStartConnectsTheHeadUnit() throws Exception {
        connect(0x1B);
        PacketServerAppInfo appInfo = (PacketServerAppInfo) packet(70).call();
        assertEquals("com.example.maps", appInfo.appInfo.entries[0].primary.getString());

        // selecting the app sends its vehicle data filter; a touch reaches it as a MotionEvent
        selectClient();
        // Selecting the client makes the service send the launcher's vehicle data filter as packet
        // type 54.
        PacketSetVehicleDataFilter filter = (PacketSetVehicleDataFilter) await(packet(54), 5000);
        assertNotNull("no vehicle data filter", filter);
        assertEquals(2, filter.vehicleData.length);
        assertEquals(10, filter.vehicleData[1]);
        headUnit.sendTouch(1, 120, 200, 7);
        MotionEvent touch = await(new Callable<MotionEvent>() {
            @Override
            public MotionEvent call() {
                return client.touches.isEmpty() ? null : client.touches.get(0);
            }
        }, 5000);
        assertNotNull("the touch did not reach the client", touch);
        assertEquals(MotionEvent.ACTION_DOWN, touch.getAction());

        // HOME released brings the launcher
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        headUnit.sendKey(1, 2);
        Intent started = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }, 5000);
        assertNotNull("HOME did not start the launcher", started);
        assertEquals(LAUNCHER, started.getAction());

        // the head unit goes away: the service returns to idle
        headUnit.close();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MySpinService.getState() == 0;
            }
        }, 5000);
        assertEquals(0, MySpinService.getState());
    }

    @Test
    public void vehicleDataLocationDayNightStationaryAndCallStatusReachApps() throws Exception {
        connect(0x1B);
        final List<Bundle> data = Collections.synchronizedList(new ArrayList<Bundle>());
        // The handler runs on the main looper, so messages are only handled while await or
        // idleMainLooper runs it. The Bundle is copied because a Message's data is not kept after
        // it has been handled.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 65347) {
                    data.add(new Bundle(msg.getData()));
                }
            }
        });
        VehicleDataRegistration.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_VEHICLEDATA_REGISTRATION_V13X")))
                .setVehicleDataMessenger(messenger.getBinder());
        // The client is selected only after the messenger has been registered, so no data sent
        // after selection is missed.
        selectClient();

        // Five inputs give four bundles and one call status. Key 10 arrives with the JSON value 42
        // as an Integer, and the position arrives as key 1 holding the raw NMEA sentence. The two
        // client states come out as keys 3 and 2 in that order, and the call status goes to the
        // client callback rather than the messenger.
        headUnit.sendVehicleData(10, "{\"value\":42}");
        headUnit.sendPosition("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        headUnit.sendClientState(2, 1);
        headUnit.sendClientState(1, 0);
        headUnit.sendCallStatus(1);
        // Both conditions are awaited together because the bundles and the call status reach the
        // test by different paths.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.size() >= 4 && !client.callStatus.isEmpty();
            }
        }, 5000);
        assertEquals(4, data.size());
        assertEquals(10L, data.get(0).getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertEquals(42, data.get(0).getSerializable("value"));
        assertEquals(1L, data.get(1).getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertTrue(data.get(1).getString("value").startsWith("$GPGGA,123519"));
        assertEquals(3L, data.get(2).getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertEquals(Boolean.TRUE, data.get(2).getSerializable("value"));
        // stationary is kept as "moving": false
        assertEquals(2L, data.get(3).getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertEquals(Boolean.FALSE, data.get(3).getSerializable("value"));
        assertEquals(Integer.valueOf(1), client.callStatus.get(0));
    }

    @Test
    public void malformedNmeaIsNotForwardedAsLocation() throws Exception {
        connect(0x1B);
        final List<Location> locations = Collections.synchronizedList(new ArrayList<Location>());
        Messenger listener = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with what 1 carry a Location in obj.
                if (msg.what == 1) {
                    locations.add((Location) msg.obj);
                }
            }
        });
        CarDataListenerRegistry.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_ELISTENER_REGISTRATION")))
                .registerOnCarDataChangeListener(listener.getBinder());

        // The first sentence is cut short and has a non-digit in its latitude; only the second,
        // complete sentence may become a Location.
        headUnit.sendPosition("$GPGGA,123519,48x7.038,N");
        headUnit.sendPosition("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !locations.isEmpty();
            }
        }, 5000);
        // After the first Location arrives, the test waits 200 ms and idles once more so that a
        // late second message would be counted. A size of 1 then shows the malformed sentence was
        // dropped, not merely delayed.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, locations.size());
        // The NMEA latitude 4807.038,N is 48 degrees and 7.038 minutes: 48 + 7.038 / 60 = 48.1173.
        // The longitude 01131.000,E gives 11 + 31 / 60 ≈ 11.5167.
        assertEquals(48.1173, locations.get(0).getLatitude(), 0.0001);
        assertEquals(11.5167, locations.get(0).getLongitude(), 0.0001);
    }

    @Test
    public void voiceAudioDialAndNavigationReachTheHeadUnit() throws Exception {
        connect(0x1B);
        ClientBinderBase binder = selectClient();

        VoiceControlService voice = VoiceControlService.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_VOICECONTROL_INTERFACE")));
        // Voice control reads false until the simulator reports voice support; afterwards the
        // binder is polled until it turns true.
        assertFalse(voice.hasVoiceControlCapability());
        headUnit.sendVoiceSupport(1);
        final VoiceControlService voiceControl = voice;
        assertTrue("no voice capability", await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return voiceControl.hasVoiceControlCapability();
            }
        }, 5000));
        voice.requestVoiceControl(1);
        PacketServerVoiceSessionRequest session = (PacketServerVoiceSessionRequest) await(packet(62), 5000);
        assertNotNull("no voice session request", session);
        assertEquals(1, session.sessionType);

        Bundle audio = new Bundle();
        audio.putString("com.bosch.myspin.KEY_PACKAGE_NAME", service.getPackageName());
        audio.putInt("KEY_AUDIO_CONTROL", 1);
        audio.putInt("KEY_AUDIO_TYPE", 3);
        audio.putInt("KEY_AUDIO_TIMEOUT", 3000);
        // Message 3 on the client binder carries the audio request. Packet 58 must repeat its
        // control, type and timeout values unchanged.
        binder.sendMessage(3, audio);
        PacketServerAudio request = (PacketServerAudio) await(packet(58), 5000);
        assertNotNull("no audio request", request);
        assertEquals(1, request.control);
        assertEquals(3, request.audioType);
        assertEquals(3000, request.timeout.getValue());

        service.sendBroadcast(new Intent("com.bosch.myspin.intent.action.DIAL")
                .putExtra("name", "Anna").putExtra("phonenumber", "+49711123"));
        PacketInitiatePhoneCall call = (PacketInitiatePhoneCall) await(packet(50), 5000);
        assertNotNull("no phone call", call);
        assertEquals("+49711123", call.phoneNumber.getString());
        assertEquals("Anna", call.name.getString());
        // only the launcher itself dials: other apps cannot reach the dial receiver
        int dialReceivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.bosch.myspin.intent.action.DIAL")) {
                dialReceivers++;
                assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, receiver.flags);
            }
        }
        assertEquals(1, dialReceivers);

        // the phone rings: the head unit is told that a call begins
        shadowOf((android.telephony.TelephonyManager) service.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        PacketServerState ringing = await(new Callable<PacketServerState>() {
            @Override
            public PacketServerState call() {
                for (PacketBase received : headUnit.getReceived()) {
                    if (received instanceof PacketServerState && ((PacketServerState) received).state == 1) {
                        return (PacketServerState) received;
                    }
                }
                return null;
            }
        }, 5000);
        assertNotNull("no phone call state", ringing);
        assertEquals(1, ringing.stateData.getValue());

        NavigationService navigation = NavigationService.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_NAVIGATION_INTERFACE")));
        assertTrue(navigation.isNavigationSupported());
        navigation.navigateToLocation(48.775, 9.182, "Office");
        PacketNavigateTo navigate = (PacketNavigateTo) await(packet(52), 5000);
        assertNotNull("no navigate-to", navigate);
        assertEquals(1, navigate.type);
        assertEquals("Office", navigate.name.getString());
        // The latitude travels as mantissa and exponent. Whatever split the encoder chooses,
        // mantissa × 10^exponent must come within 1e-6 of 48.775.
        assertEquals(48.775, navigate.coordinates.latitude.mantissa.getValue()
                * Math.pow(10, navigate.coordinates.latitude.exponent.getValue()), 1e-6);
    }

    @Test
    public void knobEventsReachTheCurrentApp() throws Exception {
        connect(0x1B);
        final List<MySpinFocusControlEvent> events = Collections.synchronizedList(new ArrayList<MySpinFocusControlEvent>());
        Messenger app = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    Bundle data = msg.getData();
                    // The Bundle needs the SDK class loader before the parcelable event can be
                    // read from it.
                    data.setClassLoader(MySpinFocusControlEvent.class.getClassLoader());
                    events.add((MySpinFocusControlEvent) data.getParcelable("KEY_FOCUS_CONTROL_EVENT"));
                }
            }
        });
        ClientBinderBase binder = selectClient();
        Bundle register = new Bundle();
        register.putString("com.bosch.myspin.KEY_PACKAGE_NAME", service.getPackageName());
        register.putParcelable("com.bosch.myspin.KEY_SDK_MESSENGER", app);
        // Message 1 with the package name and a Messenger registers that Messenger as the app's
        // receiver for events.
        binder.sendMessage(1, register);

        headUnit.sendFocusControl(1, 20);
        headUnit.sendFocusControl(4, 12);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= 2;
            }
        }, 5000);
        assertEquals(2, events.size());
        // The mapping from the simulator's values to actions and key codes is checked by exact
        // numbers. Any change to that mapping fails these assertions.
        assertEquals(0, events.get(0).getAction());
        assertEquals(1001, events.get(0).getKeyCode());
        assertEquals(1011, events.get(1).getAction());
        assertEquals(66, events.get(1).getKeyCode());
    }

    @Test
    public void withoutCapabilitiesNoCallOrNavigationIsSent() throws Exception {
        // With no capability bits, navigation reports unsupported, and neither the navigate call
        // nor the dial broadcast may produce a packet.
        connect(0);
        NavigationService navigation = NavigationService.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_NAVIGATION_INTERFACE")));
        assertFalse(navigation.isNavigationSupported());
        navigation.navigateToLocation(48.775, 9.182, "Office");
        service.sendBroadcast(new Intent("com.bosch.myspin.intent.action.DIAL")
                .putExtra("name", "Anna").putExtra("phonenumber", "+49711123"));
        // Runs the dial broadcast's receiver before the marker request is sent.
        ShadowLooper.idleMainLooper();
        // a request sent after them arrives, they do not
        VoiceControlService.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_VOICECONTROL_INTERFACE"))).requestVoiceControl(1);
        assertNotNull(await(packet(62), 5000));
        assertNull(packet(50).call());
        assertNull(packet(52).call());
    }

    @Test
    public void headUnitVersionsAppearInAbout() throws Exception {
        // The activity is built before connecting; it gives the context for PrefManager and hosts
        // the About fragment.
        DisconnectedMySpinServiceControlActivity activity =
                Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class).setup().get();
        connect(0x1B);
        // Key 9 is sent with text that the About list must never show.
        headUnit.sendCustomText(9, "unknown");
        String[] texts = {"MM 3.1", "SM 2.0", "CAN 7", "Loopback head unit"};
        // Keys 2 to 5 get texts[key - 2], so 2 is "MM 3.1" and 5 is the head unit's name. The
        // About line is expected in the order 5, 3, 4, 2: "Loopback head unit / SM 2.0 / CAN 7 /
        // MM 3.1".
        for (int key = 2; key <= 5; key++) {
            headUnit.sendCustomText(key, texts[key - 2]);
        }
        final com.bosch.myspin.common.PrefManager prefs = com.bosch.myspin.common.PrefManager.getInstance(activity);
        // The name is sent last, so once the stored infotainment name matches, the earlier texts
        // have been handled too.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getIviInfotainmentName().equals("Loopback head unit");
            }
        }, 5000);

        AboutFragment about = new AboutFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, about).commitNow();
        ListView list = (ListView) about.getView().findViewById(R.id.new_gen_about_list);
        StringBuilder shown = new StringBuilder();
        // Rows are built directly through the adapter's getView, so no layout pass is needed to
        // read them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("Loopback head unit / SM 2.0 / CAN 7 / MM 3.1"));
        // The trailing space comes from text(), which appends one after each TextView.
        assertTrue(shown.toString(), shown.toString().contains("Protocol version 1.2 "));
        assertFalse(shown.toString(), shown.toString().contains("unknown"));
    }

    /**
     * Concatenates depth-first the text of every TextView under the view, each followed by a
     * space. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(text(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The app's side of the client binder: what the service hands to the app on the car. */
    private static class RecordingClient extends ClientCallback.Stub {
        final List<MotionEvent> touches = Collections.synchronizedList(new ArrayList<MotionEvent>());
        final List<Integer> callStatus = Collections.synchronizedList(new ArrayList<Integer>());
        volatile boolean connected;

        @Override
        public void onFrameRequest() {
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // A copy from MotionEvent.obtain is kept, so the stored event does not depend on the
            // passed one staying unchanged.
            touches.add(MotionEvent.obtain(event));
        }

        @Override
        public void onTouchPoints(int[] types, int[] xCoordinates, int[] yCoordinates, int[] pointerIds, int count) {
        }

        @Override
        public void onBackButtonPressed() {
        }

        @Override
        public void onMenuButtonPressed() {
        }

        @Override
        public void onConnectionStateChanged(boolean connected) {
            this.connected = connected;
        }

        @Override
        public void onClientDataChanged(Bundle clientData) {
        }

        @Override
        public void onPhoneCallStatusChanged(int status) {
            callStatus.add(status);
        }
    }
}
