/*
 * Runs the phone-side stack against HeadUnitSimulator over a loopback socket. connect starts the
 * simulator for a chosen minor version, opens a NetworkConnector to it, and installs a handler on
 * the MySpinStackProxy singleton. That handler gives each stack created during negotiation the
 * same delegate and hands it the connector's incoming data. Tests then wait for messages the
 * simulator records by number and drive touches, keys, heartbeat and frames, reading results from
 * RecordingDelegate. Because the proxy is process-wide, connect resets it first; tearDown stops
 * the connector before closing the simulator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.WhitelistInfo;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A 1.2.x session between the phone-side stack and the head-unit stand-in over a loopback socket:
 * handshake, init, app list, heartbeat, touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class HeadUnitSessionTest {

    private HeadUnitSimulator headUnit;
    private NetworkConnector connector;

    /**
     * The fields stay null in the test that never calls connect, hence the checks.
     */
    @After
    public void tearDown() {
        if (connector != null) {
            connector.stop();
        }
        if (headUnit != null) {
            headUnit.close();
        }
    }

    private MySpinStackProxy connect(int minor, final RecordingDelegate delegate) throws Exception {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        headUnit = new HeadUnitSimulator("Loopback head unit", 800, 480);
        // The minor picks the session: 0, 1 and 2 lead to MySpinStackV10x, MySpinStackV11x and
        // MySpinStackV12x in the tests below.
        headUnit.setProtocolVersion(minor);
        int port = headUnit.listen();
        connector = new NetworkConnector(new Socket(InetAddress.getLoopbackAddress(), port));

        final MySpinStackProxy proxy = MySpinStackProxy.getInstance();
        // Runs when negotiation replaces the stack. Re-pointing the connector keeps incoming bytes
        // from going to the replaced stack's listener.
        proxy.setStackHandler(new MySpinStackProxy.NewStackHandler() {
            @Override
            public void onStackCreated(MySpinStack stack) {
                stack.initialize(delegate);
                connector.setDataListener(stack.getDataListener());
            }
        });
        // a new connection starts at the handshake, whatever an earlier one left
        proxy.onConnectionLost();
        // The stack in place after the reset is initialized here directly and receives the
        // connector's first bytes. start returns false if the connector could not start.
        proxy.getStack().initialize(delegate);
        assertTrue(connector.start(proxy.getStack().getDataListener()));
        return proxy;
    }

    private void checkTouchKeyAndHeartbeat(RecordingDelegate delegate) throws Exception {
        // The simulator's first touch argument, 1, reaches the delegate as type 0; the coordinates
        // and pointer id pass through unchanged.
        headUnit.sendTouch(1, 120, 200, 7);
        headUnit.sendKey(2, 2);
        long end = System.currentTimeMillis() + 5000;
        // Touch and key arrive on the stack's threads, so this polls the synchronized lists for up
        // to 5 s.
        while ((delegate.touches.isEmpty() || delegate.keys.isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("0,120,200,7", delegate.touches.get(0));
        assertEquals("2,2", delegate.keys.get(0));
        // the heartbeat runs on the stack's handler threads; Robolectric's clock moves only when told
        for (int i = 0; i < 4; i++) {
            // Four rounds move the main looper 500 ms each, about 2 s of stack time. The 150 ms
            // real sleeps let the socket threads answer. The simulator's last ping counter must
            // then exceed 1.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(150);
        }
        assertTrue("pings are answered", headUnit.getLastPingCounter() > 1);
        assertTrue(delegate.connected);
    }

    @Test
    public void silentHeadUnitIsDroppedByTheWatchdog() throws Exception {
        RecordingDelegate delegate = new RecordingDelegate();
        connect(2, delegate);
        // Waiting for this message first ensures the session runs before the simulator stops
        // answering.
        assertNotNull("no time from the phone", headUnit.waitFor(68, 10000));
        assertTrue(delegate.connected);
        headUnit.setAnswering(false);
        // Each round advances 500 ms of looper time and sleeps 250 ms. The loop ends when
        // onDeviceDisconnected clears connected, or after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (delegate.connected && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        assertTrue("the watchdog did not end the session", !delegate.connected);
    }

    @Test
    public void theVersionPicksTheStackAndUnknownVersionsAreRefused() {
        final List<MySpinStack> created = new ArrayList<>();
        MySpinStackProxy proxy = MySpinStackProxy.getInstance();
        proxy.setStackHandler(new MySpinStackProxy.NewStackHandler() {
            @Override
            public void onStackCreated(MySpinStack stack) {
                created.add(stack);
            }
        });
        // Only the minor counts: 1.0.3, 1.1.0 and 1.2.5 each select a stack, and each switch goes
        // through the handler once, three in all.
        proxy.onProtocolVersion(new ProtocolVersion(1, 0, 3));
        assertTrue(proxy.getStack() instanceof MySpinStackV10x);
        proxy.onProtocolVersion(new ProtocolVersion(1, 1, 0));
        assertTrue(proxy.getStack() instanceof MySpinStackV11x);
        proxy.onProtocolVersion(new ProtocolVersion(1, 2, 5));
        assertTrue(proxy.getStack() instanceof MySpinStackV12x);
        assertEquals(3, created.size());
        // Both a newer minor and an older major must throw UnsupportedProtocolException; the
        // AssertionError for acceptance is not caught by that handler.
        for (ProtocolVersion refused : new ProtocolVersion[] {new ProtocolVersion(1, 3, 0), new ProtocolVersion(0, 9, 9)}) {
            try {
                proxy.onProtocolVersion(refused);
                throw new AssertionError("version " + refused + " was accepted");
            } catch (MySpinStackProxy.UnsupportedProtocolException expected) {
                // refused
            }
        }
        // Losing the connection returns the proxy to the handshake stack, which connect relies on
        // when it resets.
        proxy.onConnectionLost();
        assertTrue(proxy.getStack() instanceof HandshakeStack);
    }

    @Test
    public void session11ReachesRuntime() throws Exception {
        RecordingDelegate delegate = new RecordingDelegate();
        MySpinStackProxy proxy = connect(1, delegate);
        assertNotNull("no server init", headUnit.waitFor(14, 10000));
        assertNotNull("no time from the phone", headUnit.waitFor(68, 5000));
        assertTrue(proxy.getStack() instanceof MySpinStackV11x);
        assertTrue(headUnit.isRunning());
        checkTouchKeyAndHeartbeat(delegate);
        // 800 × 480 × 2 = 768,000 bytes, two per pixel for the 800 × 480 screen the simulator was
        // created with.
        proxy.getStack().sendFrame(new byte[800 * 480 * 2], 0);
        // waitFor returns the recorded message, or null after the timeout. The frame type differs
        // by version: FrameEncoderBase here, FrameMessage for 1.0, ImageStreamPacket for 1.2.
        FrameEncoderBase frames = (FrameEncoderBase) headUnit.waitFor(26, 5000);
        assertNotNull("no frame from the phone", frames);
        assertEquals(480, frames.message.blocks[0].params.height.getValue());
    }

    @Test
    public void session10ReachesRuntime() throws Exception {
        RecordingDelegate delegate = new RecordingDelegate();
        MySpinStackProxy proxy = connect(0, delegate);
        assertNotNull("no server info", headUnit.waitFor(14, 10000));
        assertNotNull("no time from the phone", headUnit.waitFor(44, 5000));
        assertTrue(proxy.getStack() instanceof MySpinStackV10x);
        assertTrue(headUnit.isRunning());
        checkTouchKeyAndHeartbeat(delegate);
        proxy.getStack().sendFrame(new byte[800 * 480 * 2], 0);
        FrameMessage frames = (FrameMessage) headUnit.waitFor(26, 5000);
        assertNotNull("no frame from the phone", frames);
        assertEquals(800, frames.content.images[0].region.width.getValue());
    }

    @Test
    public void sessionReachesRuntimeAndCarriesEvents() throws Exception {
        final RecordingDelegate delegate = new RecordingDelegate();
        final MySpinStackProxy proxy = connect(2, delegate);

        // The app list holds exactly the one package RecordingDelegate sends when asked for the
        // whitelist, so this checks that path end to end.
        PacketServerAppInfo appInfo = (PacketServerAppInfo) headUnit.waitFor(70, 10000);
        assertNotNull("no app list from the phone", appInfo);
        assertTrue(headUnit.isRunning());
        assertEquals(1, appInfo.appInfo.count.getValue());
        assertEquals("com.example.maps", appInfo.appInfo.entries[0].primary.getString());
        assertTrue(proxy.getStack() instanceof MySpinStackV12x);

        PacketServerCustomData time = (PacketServerCustomData) headUnit.waitFor(68, 5000);
        assertNotNull("no time from the phone", time);
        assertEquals(2, time.dataType);
        // The 800-pixel width the simulator was created with reaches the stack's client data.
        assertEquals(800, proxy.getStack().getClientData().getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH"));

        checkTouchKeyAndHeartbeat(delegate);
        assertEquals(2, proxy.getStack().mapKeyEvent(2, 2));

        byte[] frame = new byte[800 * 480 * 2];
        // A marker in the first byte makes it traceable in both the sent data and the decoded
        // pixels.
        frame[0] = 42;
        proxy.getStack().sendFrame(frame, 0);
        ImageStreamPacket frames = (ImageStreamPacket) headUnit.waitFor(26, 5000);
        assertNotNull("no frame from the phone", frames);
        assertEquals(800, frames.payload.frames[0].bounds.width.getValue());
        assertEquals(frame.length, frames.payload.frames[0].dataSize.getValue());
        assertEquals(42, frames.payload.frames[0].data[0]);
        assertEquals(4, frames.payload.frames[0].format.compression);
        // One int per pixel, 800 × 480 = 384,000. In the pixel check, blue 10 and green 1 widen to
        // 8 bits by repeating their top bits: (10 << 3) | (10 >> 2) = 82 and (1 << 2) | (1 >> 4) =
        // 4, under an opaque alpha.
        int[] pixels = headUnit.decodeLastFrame();
        assertEquals(800 * 480, pixels.length);
        // 42 little-endian RGB565: blue 10, green 1
        assertEquals(0xFF000000 | (4 << 8) | 82, pixels[0]);
    }

    /**
     * The lists are synchronized and connected is volatile because the stack's threads write them
     * while the test thread polls. Each touch keeps only its first pointer, as type,x,y,id.
     */
    private static class RecordingDelegate implements MySpinEventDelegate {
        final List<String> touches = Collections.synchronizedList(new ArrayList<String>());
        final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean connected;
        final VehicleDataMessenger vehicleData = new VehicleDataMessenger();

        @Override
        public void onDeviceConnected() {
            connected = true;
        }

        @Override
        public void onDeviceDisconnected() {
            connected = false;
        }

        @Override
        public void onTouchEvent(int[] type, int[] x, int[] y, int[] pointerId, int numTouches) {
            touches.add(type[0] + "," + x[0] + "," + y[0] + "," + pointerId[0]);
        }

        @Override
        public void onKeyEvent(int keyCode, int keyAction) {
            keys.add(keyCode + "," + keyAction);
        }

        @Override
        public void onFramebufferUpdateRequest(boolean visible) {
        }

        @Override
        public void onEndpointMacAddressReceived(String endpointMacAddress) {
        }

        @Override
        public void onPhoneCallStatusChanged(int message) {
        }

        @Override
        public void onFocusControlEvent(MySpinFocusControlEvent event) {
        }

        @Override
        public void onFeatureSupportChanged(boolean isSupported) {
        }

        @Override
        public VehicleDataMessenger getVehicleDataRegistry() {
            return vehicleData;
        }

        @Override
        public void onAudioStatusChanged(int id, AudioStatus status, AudioResultCode reason) {
        }

        @Override
        public void onAudioTypeChanged(AudioType audioType) {
        }

        @Override
        public void onAppMessage(String packageName, Message message) {
        }

        @Override
        public void onBroadcastMessage(Message message) {
        }

        @Override
        public void onOverrideCompression(int compression) {
        }

        @Override
        public void onIviVersionsInfo(Bundle versionsData) {
        }

        /**
         * Replies with a single package, which the 1.2 session test expects in the app list,
         * through the proxy's current stack.
         */
        @Override
        public void onWhitelistRequest() {
            List<PackageInfo> whitelist = new ArrayList<>();
            whitelist.add(new PackageInfo("Maps", "com.example.maps", new WhitelistInfo.Builder().build()));
            MySpinStackProxy.getInstance().getStack().sendWhitelist(whitelist, "en");
        }

        @Override
        public void onAppIconRequest(IconDescriptor iconDescriptor) {
        }

        @Override
        public void onAppStartRequest(String selectedPackageName) {
        }

        @Override
        public void onInitialized() {
        }

        /**
         * Passes the stop back to the proxy's current stack.
         */
        @Override
        public void onStopped() {
            MySpinStackProxy.getInstance().getStack().notifyStopped();
        }
    }
}
