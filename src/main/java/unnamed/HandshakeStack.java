/*
 * Serves as the stack while the handshake with the IVI runs, before a protocol version is known.
 * Its anonymous Connection starts the timeout watchdog when a reader or writer is opened and hands
 * back one HandshakeReceiver, which is wired to the HandshakeStateMachine. When the state machine
 * reports a version, the watchdog is stopped, the machine is ended and the version goes to the
 * listener given at construction. A close or a watchdog timeout instead reaches the event
 * delegate's onStopped. Most other stack calls only log that they are unsupported, returning
 * false, null, an empty string or -1 where a value is needed.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

public class HandshakeStack implements MySpinStack, TimeoutDetector.TimeoutListener, HandshakeStateMachine.HandshakeListener {
    public interface ProtocolVersionListener {
        void onProtocolVersion(ProtocolVersion protocolVersion);
        void onConnectionLost();
    }

    private static final Logger.LogCategory logCategory = Logger.LogCategory.MySpinProtocol;

    private final TimeoutDetector watchdog;
    private final boolean active;
    ProtocolVersionListener protocolVersionHandler;
    private HandshakeStateMachine connectionManager;
    private HandshakeReceiver handshakeResponder;
    private Connection handshakeStack;

    private MySpinEventDelegate eventDelegate;
    public HandshakeStack(ProtocolVersionListener protocolVersionHandler) {
        this.active = true;
        // The anonymous Connection is created before connectionManager and handshakeResponder are
        // set at the end of the constructor; this works because its methods read those fields only
        // when they are called.
        handshakeStack = new Connection() {
            @Override
            public void close() {
                Logger.logDebug(logCategory, "MySpinHandshakeStack/onConnectionClosed");
                // The state machine is ended first, then the delegate is told the connection
                // stopped, and the watchdog is stopped last.
                connectionManager.end();
                notifyConnectionClosed();
                stopWatchdog();
            }

            @Override
            public ByteListener openWriter(ByteSink dataSink) {
                Logger.logDebug(logCategory, "MySpinHandshakeStack/onConnectionEstablished");
                // Both open methods return the same HandshakeReceiver, but only the writer side
                // begins the state machine.
                connectionManager.begin();
                startWatchdog();

                return handshakeResponder;
            }

            @Override
            public ByteListener openReader(ByteSink dataSink) {
                // Starts the watchdog without beginning the state machine, unlike openWriter.
                startWatchdog();
                return handshakeResponder;
            }
        };

        // A null listener is rejected before any watchdog, state machine or receiver is created.
        if (protocolVersionHandler == null) {
            throw new IllegalArgumentException("protocolVersionHandler must be not null!");
        }
        this.protocolVersionHandler = protocolVersionHandler;

        // Create watchdog instance for connection timeout detection
        watchdog = new TimeoutDetector(this, 2000);

        // Create new connection management and wire it to this connection
        connectionManager = new HandshakeStateMachine(this);
        // The receiver gets both the state machine and the watchdog; it is the listener that both
        // open methods hand out.
        handshakeResponder = new HandshakeReceiver(connectionManager, watchdog);
    }


    @Override
    public synchronized void setEventDelegate(final MySpinEventDelegate eventDelegate) {
        // Delegates are compared by reference: passing the current delegate again only logs a
        // warning, while passing null clears it, so later close and timeout notifications reach no
        // one.
        if (this.eventDelegate != eventDelegate) {
            this.eventDelegate = eventDelegate;
            if (null != eventDelegate) {
                Logger.logDebug(logCategory, "MySpinHandshakeStack/registerForEvents [hash=" + eventDelegate.hashCode() + "]");
            }
        } else {
            Logger.logWarning(logCategory, "MySpinHandshakeStack/Listening for this EventDelegate already started! [" + eventDelegate + "]");
        }

    }


    protected void stopWatchdog() {
        // The null check lets close run without failing even if no watchdog is present.
        if (watchdog != null) {
            watchdog.stopTimeoutDetection();
        }
    }

    protected void startWatchdog() {
        watchdog.startTimeoutDetection();
    }

    /**
     * Shares the stack's lock with setEventDelegate, so a delegate change and a stop notification
     * do not interleave.
     */
    private synchronized void notifyConnectionClosed() {
        if (eventDelegate != null) {
            eventDelegate.onStopped();
        }
    }

    @Override
    public void onTimeout() {
        // A timeout only notifies the delegate; unlike close, it neither ends the state machine
        // nor stops the watchdog.
        notifyConnectionClosed();
    }

    @Override
    public void onVersionReceived(final ProtocolVersion protocolVersion) {
        // Protocol version received
        Logger.logDebug(logCategory, "MySpinHandshakeStack/Received protocol version from IVI :" + protocolVersion);
        // The watchdog stops before the listener runs, so no timeout from the handshake reaches
        // the delegate after the version is handed on.
        stopWatchdog();
        connectionManager.end();
        protocolVersionHandler.onProtocolVersion(protocolVersion);
    }


    @Override
    public Connection getDataListener() {
        // Returns the single Connection built in the constructor; opening it is what yields the
        // handshake receiver.
        return handshakeStack;
    }

    /* Dummy methods */
    @Override public void dial(String phoneNumber, String name) {
        // These session operations are refused while the handshake runs: each one only logs, and
        // nothing is queued or sent to the IVI.
        Logger.logError(logCategory, "MySpinHandshakeStack/initiatePhoneCall is not supported during the handshake is performed!");
    }
    @Override public void sendBluetoothInfo(String text) {
        Logger.logError(logCategory, "MySpinHandshakeStack/sendBluetoothInformation is not supported during the handshake is performed!");
    }
    @Override public void requestVoiceControl(int type) {
        Logger.logError(logCategory, "MySpinHandshakeStack/sendVoiceControlRequest is called while handshake is running!");
    }
    @Override public void resignVoiceControl(int type) {
        Logger.logError(logCategory, "MySpinHandshakeStack/sendVoiceControlResign is called while handshake is running!");
    }
    @Override public void setSessionActive(boolean connected) {
        Logger.logError(logCategory, "MySpinHandshakeStack/setAppConnected is not supported during the handshake is performed!");
    }
    @Override public void sendFrame(final byte[] frame, final int frameSizeInBytes) {
        Logger.logError(logCategory, "MySpinHandshakeStack/sendFrame  is not supported during the handshake is performed!");
    }
    @Override public void initialize(MySpinEventDelegate delegate) {
        // Only stores the delegate, with the same duplicate and null handling as setEventDelegate.
        setEventDelegate(delegate);
    }

    @Override public void notifyInitialized() {
        Logger.logDebug(logCategory, "MySpinHandshakeStack/notifyInitialized: no client data during the handshake");
    }

    @Override public void notifyStopped() {
        // Unlike notifyConnectionClosed, this reports onDeviceDisconnected and reads the delegate
        // without taking the lock.
        if (eventDelegate != null) {
            eventDelegate.onDeviceDisconnected();
        }
    }

    @Override public boolean hasVoiceControlCapability() {
        Logger.logError(logCategory, "MySpinHandshakeStack/hasVoiceControlCapability is called while handshake is running!");
        // Returns false, so callers treat the capability as absent until the handshake ends.
        return false;
    }
    @Override public void setVoiceControlMessenger(final IBinder binder) {
        Logger.logError(logCategory, "MySpinHandshakeStack/setVoiceControlMessenger is called while handshake is running!");
    }
    @Override public Bundle getClientData() {
        Logger.logError(logCategory, "MySpinHandshakeStack/getMySpinClientDataBundle is called while handshake is running!");
        // Callers must handle a null Bundle while the handshake runs.
        return null;
    }
    @Override public String getKeyName(int keyCode) {
        Logger.logError(logCategory, "MySpinHandshakeStack/getEventTypeString is not supported during the handshake is performed!");
        // An empty string rather than null is returned for every key code.
        return "";
    }

    @Override public int mapKeyEvent(int action, int keyCode) {
        Logger.logError(logCategory, "MySpinHandshakeStack/handleKeyEvent is not supported during the handshake is performed!");
        // Returns -1 for every action and key code.
        return -1;
    }
    @Override public boolean hasNavigationCapability() {
        Logger.logError(logCategory, "MySpinHandshakeStack/hasNavigationCapability is not supported during the handshake is performed!");
        return false;
    }
    @Override public void sendLocation(double latitude, double longitude, String title) {
        Logger.logError(logCategory, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override
    public void initiateNavigation(CommandRequest address,
                                            String title) {
        Logger.logError(logCategory, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override public void handlePhoneCallBegins() {
        Logger.logError(logCategory, "MySpinHandshakeStack/handlePhoneCallBegins is not supported during the handshake is performed!");
    }
    @Override public void handlePhoneCallEnds() {
        Logger.logError(logCategory, "MySpinHandshakeStack/handlePhoneCallEnds is not supported during the handshake is performed!");
    }

    @Override public void setAudioRoundActive(boolean active) {
        Logger.logError(logCategory, "MySpinHandshakeStack/setMySpinConnected is not supported during the handshake is performed!");
    }

    @Override
    public void sendVehicleData(ArrayList<VehicleDataContainer> dataIds) {
        // Vehicle data, audio, whitelist, icon and launch-result requests are logged at warning
        // level rather than error, and are dropped.
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendVehicleDataFilter not supported during handshake");
    }

    @Override
    public void sendAudioFocusRequest(AudioFocusRequest request) {
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendAudioFocusRequest not supported during handshake");
    }

    @Override
    public void sendAudioRequestType() {
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendAudioRequestType not supported during handshake");
    }

    @Override
    public void sendWhitelist(List<PackageInfo> packages, String language) {
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendWhitelist not supported during handshake");
    }

    @Override
    public void sendAppIcon(IconDescriptor iconDescriptor, PackageInfo packageInfo) {
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendIcon not supported during handshake");
    }

    @Override
    public void sendAppStartResult(String packageName,
                                                 ResultCode result) {
        Logger.logWarning(logCategory, "MySpinHandshakeStack/sendAppLaunchStatus not supported during handshake");
    }
}
