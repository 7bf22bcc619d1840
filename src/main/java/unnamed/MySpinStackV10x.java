/*
 * Runs the 1.0.x protocol stack. The connection callbacks start or resume a StateMachineV10x, and
 * received bytes flow through a BufferedPacketReceiver into it. The state machine calls back
 * through the listener methods to send handshake packets, announce the running state and deliver
 * runtime packets. handlePacket dispatches runtime packets by header type to handlers that update
 * shared fields (enabled, blockMode, voice values, soft key arrays) or forward to the event
 * delegate. Every outgoing packet is serialized and written by a Runnable posted to the transmit
 * handler. An AppTransitionHandler2 turns session and audio state into transition packets sent the
 * same way.
 */
package unnamed;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import unnamed.HandshakeStack.ProtocolVersionListener;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MySpinStackV10x extends MySpinStackBase implements StateMachineBase.StateMachineListener {

    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.MySpinProtocol;

    private StateMachineV10x stateMachine;

    /**
     * Client data of the current session, set in onRuntimeBegin and cleared in onReset. While it
     * is null, dial sends nothing and getClientData adds no client keys.
     */
    private ClientData headUnitData;

    /**
     * Built over stateMachine and timeoutDetector, and returned to the connection by both open
     * methods so that received bytes reach the state machine.
     */
    private BufferedPacketReceiver stateSender;

    /**
     * Acknowledgement packets are built once and resent unchanged for every request; the static
     * block sets their kind.
     */
    private final static FrameAckPacket ackFrame = new FrameAckPacket();

    private final static BlockAckPacket ackBlock = new BlockAckPacket();

    /**
     * One ping packet reused for every heartbeat; onHeartbeatTick rewrites its counter before
     * sendPingPacket queues it.
     */
    private final static PingPacket pingRequest = new PingPacket();

    /**
     * Last mode reported by a block mode packet; it starts at 1 and only handleBlockMode changes
     * it.
     */
    private int blockMode = 1;
    /**
     * Created in onRuntimeBegin from the client's screen size and pixel format, so sendFrame
     * relies on the runtime having begun.
     */
    private PixelFrameBuilder bitmapEncoder;


    static {
        ackFrame.kind = 1;
        ackBlock.kind = 1;
    }

    /**
     * The state machine passes handshake packets here; the cast means anything other than a
     * BasePacket throws ClassCastException.
     */
    @Override
    public void onOutgoingPacket(Object object) {
        sendPacket((BasePacket) object);
    }

    /**
     * The state machine passes the client data it collected once it enters its running state,
     * hence the ClientData cast.
     */
    @Override
    public void onRuntimeReady(Object object) {
        onRuntimeBegin((ClientData) object);
    }

    @Override
    public void onRuntimePacket(Object object) {
        handlePacket((BasePacket) object);
    }

    @Override
    public void onInitPhasePacket(Object object) {
        handleInitPacket((BasePacket) object);
    }

    /**
     * Handed to sessionController so its transition packets go through the same sendPacket path as
     * every other packet.
     */
    protected AppTransitionHandler.ValueCallback<TransitionEvent> packetSender = new AppTransitionHandler.ValueCallback<TransitionEvent>() {
        @Override
        public void accept(TransitionEvent param) {
            sendPacket(param);
        }
    };

    /**
     * Connection callbacks returned by getDataListener: one for a fresh connection, one for a
     * resumed one, and one for closing.
     */
    private Connection connectionListener = new Connection() {

        // Ends the state machine first, which resets it to idle and calls back onReset, then
        // reports the loss and pauses timeout detection.
        @Override
        public void close() {
            Logger.info(LOG_TAG, "MySpinStackV10x/onConnectionClosed");
            stateMachine.end();
            protocolHandler.onConnectionLost();
            pauseTimeoutDetection();
        }

        // A fresh connection starts the handshake in the state that waits for the client's init
        // packet; the returned stateSender then receives the connection's bytes.
        @Override
        public Connection.ByteListener openWriter(Connection.ByteSink dataTransmitter) {
            Logger.info(LOG_TAG, "MySpinStackV10x/onConnectionEstablished");
            MySpinStackV10x.this.dataTransmitter = dataTransmitter;
            MySpinStackV10x.this.stateMachine.start();
            MySpinStackV10x.this.resumeTimeoutDetection();
            return MySpinStackV10x.this.stateSender;
        }

        // The transmitter is stored before resume because resuming moves the machine straight to
        // the state that sends an init acknowledgement, and sendPacket drops packets while
        // dataTransmitter is null.
        @Override
        public Connection.ByteListener openReader(Connection.ByteSink dataTransmitter) {
            Logger.info(LOG_TAG, "MySpinStackV10x/onConnectionResumed");
            MySpinStackV10x.this.dataTransmitter = dataTransmitter;
            MySpinStackV10x.this.stateMachine.resume(protocolVersion);
            MySpinStackV10x.this.resumeTimeoutDetection();
            return MySpinStackV10x.this.stateSender;
        }
    };

    // Soft key layout buffers, filled per received layout packet
    private final int[] softKeyIds = new int[10];
    /**
     * All four arrays share one index per key and are reused for every layout, so slots past the
     * latest key count keep values from earlier layouts.
     */
    private final int[] softKeyStates = new int[10];
    private final int[] softKeyFlags = new int[10];
    private final int[] softKeyCodes = new int[10];

    /**
     * Receives session and audio state and sends transition packets through packetSender; its
     * state listener sets enabled.
     */
    private AppTransitionHandler2 sessionController;

    /**
     * Accepts only version codes 100 to 109; for example, 103 passes and 110 is rejected.
     */
    public MySpinStackV10x(final ProtocolVersionListener delegate, final ProtocolVersion version) {
        super(delegate, version);
        if (version == null || version.getVersionCode() < 100 || version.getVersionCode() >= 110) {
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }

        // stateMachine must exist before stateSender, which is built over it; the listener here is
        // this stack.
        try {
            stateMachine = new StateMachineV10x(this);
            sessionController = new AppTransitionHandler2(packetSender);
            stateSender = new BufferedPacketReceiver(stateMachine, timeoutDetector);
        } catch (ListenerException e) {
            Logger.error(LOG_TAG, "MySpinStackV10x/Can't construct MySpinStackV10x", e);
        }

        // When sessionController reports a state change, enabled is set, so the next frame update
        // request clears it and asks for a full, non-incremental frame.
        sessionController.setStateListener(new AppTransitionHandler.StateListener() {
            @Override
            public void onStateChanged() {
                MySpinStackV10x.this.enabled = true;
            }
        });
    }

    /**
     * A null frame is logged and nothing is sent; otherwise bitmapEncoder, created in
     * onRuntimeBegin, packs the bytes into the outgoing packet.
     */
    @Override
    public void sendFrame(final byte[] input, final int compressionOverride) {
        if (input != null) {
            this.sendPacket(bitmapEncoder.setFrameData(input));
        } else {
            Logger.error(LOG_TAG, "MySpinStackV10x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    /**
     * Wraps the payload string in a kind 1 packet; like every send, it is dropped while no
     * connection has supplied a transmitter.
     */
    @Override
    public void sendBluetoothInfo(String payload) {
        Logger.debug(LOG_TAG, "MySpinStackV10x/sendBluetoothInformation(" + payload + ")");
        final BluetoothInfoPacket packet = new BluetoothInfoPacket();
        packet.kind = 1;
        packet.value.setValue(payload);
        sendPacket(packet);
    }

    /**
     * Sends only when client data is known and reports phone call capability; before the runtime
     * begins, the request is dropped without a warning.
     */
    @Override
    public void dial(String phoneNumber, String name) {
        Logger.info(LOG_TAG, "MySpinStackV10x/initiatePhoneCall(" + phoneNumber + ", " + name + ")");
        if (headUnitData != null) {
            if (headUnitData.hasPhoneCallCapability()) {
                final InitiatePhoneCallPacket packet = new InitiatePhoneCallPacket();
                packet.name = new StringValue(name);
                packet.phoneNumber = new StringValue(phoneNumber);
                sendPacket(packet);
            } else {
                Logger.warn(LOG_TAG, "MySpinStackV10x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    /**
     * The flag goes to sessionController, which decides which transition packets, if any, follow.
     */
    @Override
    public void setSessionActive(boolean b) {
        sessionController.setMySpinConnected(b);
    }

    @Override
    public void requestVoiceControl(int type) {
        Logger.info(LOG_TAG, "MySpinStackV10x/sendVoiceControlRequest(" + type + ")");
        final VoiceControlPacket packet = new VoiceControlPacket();
        packet.code = type;
        sendPacket(packet);
    }

    /**
     * Builds the same packet type as requestVoiceControl; only the caller's code is carried.
     */
    @Override
    public void resignVoiceControl(int type) {
        Logger.info(LOG_TAG, "MySpinStackV10x/sendVoiceControlResign(" + type + ")");
        final VoiceControlPacket packet = new VoiceControlPacket();
        packet.code = type;
        sendPacket(packet);
    }


    /**
     * Drops the packet when no connection has supplied a transmitter or the packet is null;
     * otherwise it is queued. The boolean from postPacket is discarded here.
     */
    public void sendPacket(final BasePacket packet) {
        if (dataTransmitter != null && packet != null) {
            postPacket(packet);
        }
    }

    /**
     * Returns whether the Runnable was queued on transmitHandler, not whether the packet was
     * written. Serialization and writing happen later, when the Runnable runs.
     */
    private boolean postPacket(final BasePacket packet) {
        return transmitHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again because the Runnable runs some time after the post, when
                    // dataTransmitter may differ from when it was queued.
                    if (dataTransmitter == null || packet == null) {
                        return;
                    }
                    final byte[] dataToWrite = BasePacket.serialize(packet);
                    // The write length comes from the packet rather than from the serialized
                    // array's length.
                    final int length = packet.getLength();
                    dataTransmitter.write(dataToWrite, 0, length);
                } catch (IOException connectionException) {
                    Logger.warn(LOG_TAG, "MySpinStackV10x/failed to transmit a packet ", connectionException);
                    notifyStackStopped();
                }
            }
        });
    }

    /**
     * Runs when the state machine reaches its running state. The timeout is set to 2000, the
     * heartbeat thread gets message 1, the client data and encoder are stored, the delegate is
     * told, and the UTC time is sent last.
     */
    public void onRuntimeBegin(final ClientData clientData) {
        Logger.info(LOG_TAG, "MySpinStackV10x/onRuntimeBegin - ClientData [" + clientData + "]");
        ignoreClientData(clientData);
        setTimeoutValue(2000);

        heartbeatThread.getHandler().sendEmptyMessage(1);
        this.headUnitData = clientData;

        // Must exist before any sendFrame call; its size follows the client's reported screen and
        // pixel format.
        bitmapEncoder = new PixelFrameBuilder(this.headUnitData.getWidth(), this.headUnitData.getHeight(), this.headUnitData.getPixelFormat());

        if (eventDelegate != null) {
            eventDelegate.onDeviceConnected();
        } else {
            Logger.warn(LOG_TAG, "MySpinStackV10x/onRuntimeBegin: No eventDelegate registered!");
        }

        sendUtcTime();
    }

    private static void ignoreClientData(final ClientData clientData) {
        // intentionally no-op
    }

    /**
     * Dispatches runtime packets by header type and casts each one to the class its handler
     * expects. A wrong cast or any handler exception is caught and logged, so one bad packet does
     * not stop later ones; unknown types are only logged.
     */
    public void handlePacket(final BasePacket packet) {
        try {
            switch (packet.getHeader().type) {
                case 25: {
                    handleFrameUpdateRequest((FrameUpdateRequestPacket) packet);
                    break;
                }
                case 21: {
                    handleFrameAckRequest((FrameAckRequestPacket) packet);
                    break;
                }
                case 23: {
                    handleBlockAckRequest((BlockAckRequestPacket) packet);
                    break;
                }
                case 129: {
                    handlePingAck((PingAckPacket) packet);
                    break;
                }
                case 31: {
                    handleSoftKeyEvent((SoftKeyEventPacket) packet);
                    break;
                }
                case 35: {
                    handleClientState((ClientStatePacket) packet);
                    break;
                }
                case 51: {
                    handlePhoneCallStatus((PhoneCallStatusPacket) packet);
                    break;
                }
                case 39: {
                    handleBlockMode((BlockModePacket) packet);
                    break;
                }
                case 43: {
                    handleCustomMessage((CustomMessagePacket) packet);
                    break;
                }
                case 33: {
                    handleSoftKeyLayout((SoftKeyLayoutPacket) packet);
                    break;
                }
                case 37: {
                    handlePositionInformation((PositionPacket) packet);
                    break;
                }
                case 63: {
                    handleVoiceSessionStatus((VoiceSessionStatusPacket) packet);
                    break;
                }
                case 61: {
                    handleVoiceSupportInfo((VoiceSupportInfoPacket) packet);
                    break;
                }
                default: {
                    Logger.warn(LOG_TAG, "MySpinStackV10x/Unhandled packet with type [" + packet.getHeader().type + "] received");
                }
            }
        } catch (Exception exception) {
            Logger.warn(LOG_TAG, "MySpinStackV10x/Exception occured on packet handling! [" + packet.getHeader().type + "] received: ", exception);
        }
    }

    public void handleInitPacket(final BasePacket packet) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/onInitPacketReceived protocol 1.0.x does not expects any additional packets during INIT phase, will ignore the packet");
    }

    /**
     * Called by the state machine's end: it stops threads and forgets the client data, so dial and
     * getClientData fall back to their no-session behaviour, then reports the stack stopped.
     */
    @Override
    public void onReset() {
        Logger.info(LOG_TAG, "MySpinStackV10x/onRuntimeEnd");
        shutdownThreads();
        headUnitData = null;
        notifyStackStopped();
    }

    /**
     * The state machine reports 1 for an incompatible init packet and 2 when start is called
     * outside the idle state; both are only logged.
     */
    @Override
    public void onStateEntered(int errorState) {
        Logger.error(LOG_TAG, "MySpinStackV10x/StateMachine reports an error [" + errorState + "]");
    }

    /**
     * Copies the layout into the reused arrays and passes them with the count to the delegate. The
     * count is rejected when negative, above 10, or above the number of key entries; a count of
     * 12, or 5 with 4 entries, is logged and dropped.
     */
    private void handleSoftKeyLayout(SoftKeyLayoutPacket softKeyLayoutPacket) {
        if (eventDelegate != null) {
            final int keyCount = softKeyLayoutPacket.layout.count.getValue();
            final KeyInfo[] keys = softKeyLayoutPacket.layout.keys;
            if (keyCount < 0 || keyCount > softKeyIds.length || keys == null || keyCount > keys.length) {
                Logger.warn(LOG_TAG, "MySpinStackV10x/handleSoftKeyLayout, invalid key count: " + keyCount);
                return;
            }
            for (int i = 0; i < keyCount; i++) {
                KeyInfo info = softKeyLayoutPacket.layout.keys[i];
                softKeyIds[i] = info.id.getValue();
                softKeyStates[i] = info.state.getValue();
                softKeyFlags[i] = info.flags.getValue();
                // Codes are stored one lower than received, so a received code of 1 is passed on
                // as 0.
                softKeyCodes[i] = info.code - 1;
            }
            eventDelegate.onTouchEvent(softKeyCodes, softKeyStates, softKeyFlags, softKeyIds, keyCount);
        }
    }

    private void handleSoftKeyEvent(SoftKeyEventPacket softKeyEventPacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handleSoftKeyEvent");
        if (eventDelegate != null) {
            eventDelegate.onKeyEvent(softKeyEventPacket.key, softKeyEventPacket.action);
        }
    }


    /**
     * While enabled is set, the first request clears it and asks for a full frame whatever the
     * packet says. Later requests follow the packet, where any incremental value above 0 means
     * incremental.
     */
    private void handleFrameUpdateRequest(FrameUpdateRequestPacket frameUpdateRequestPacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handleFrameUpdateRequest");
        if (eventDelegate != null) {
            if (enabled) {
                enabled = false;
                eventDelegate.onFramebufferUpdateRequest(false);
            } else {
                eventDelegate.onFramebufferUpdateRequest(frameUpdateRequestPacket.incremental > 0);
            }
        }
    }

    /**
     * Each frame or block acknowledgement request is answered with the same shared static packet.
     */
    private void handleFrameAckRequest(FrameAckRequestPacket frameAckRequestPacket) {
        sendPacket(ackFrame);
    }

    private void handleBlockAckRequest(BlockAckRequestPacket blockAckRequestPacket) {
        sendPacket(ackBlock);
    }

    /**
     * Compares the echoed counter with heartbeatCount - 1: with heartbeatCount 10, an ack of 9
     * matches, while an ack of 7 logs a difference of 2. A mismatch is only logged.
     */
    private void handlePingAck(PingAckPacket pingAckPacket) {
        final int expectedTimestamp = heartbeatCount - 1;
        final int ackValue = pingAckPacket.counter.getValue();
        if (ackValue != expectedTimestamp) {
            final int diff = expectedTimestamp - ackValue;
            Logger.warn(LOG_TAG, "MySpinStackV10x/Received ping ack does not conform with sent one! Timediff [" + diff + "]");
        }
    }

    /**
     * Ids 2 to 7 store the text in clientData under a fixed key and then send clientData. Id 1
     * goes only to the delegate and returns before sendClientData. Unknown ids are logged and
     * still send clientData.
     */
    private void handleCustomMessage(CustomMessagePacket customMessagePacket) {
        final String text = customMessagePacket.text.getValue();
        switch (customMessagePacket.messageId) {
            case 1: {
                eventDelegate.onEndpointMacAddressReceived(text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, BTMACAddress: " + text);
                return;
            }
            case 2: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, MainMicroVersion: " + text);
                break;
            }
            case 3: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, SubMicroVersion: " + text);
                break;
            }
            case 4: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, CanSignalVersion: " + text);
                break;
            }
            case 5: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, InfotainmentName: " + text);
                break;
            }
            case 6: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, IVIFirmwareVersionE: " + text);
                break;
            }
            case 7: {
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", text);
                Logger.info(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, IVIFirmwareVersionF: " + text);
                break;
            }
            default: {
                Logger.warn(LOG_TAG, "MySpinStackV10x/handleClientCustomMessage, Unknown custom message: " + text);
            }
        }
        sendClientData();
    }

    /**
     * The location is dropped when the delegate has no vehicle data messenger.
     */
    private void handlePositionInformation(PositionPacket positionPacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handlePositionInformationMessage");
        final VehicleDataMessenger messenger = eventDelegate.getVehicleDataRegistry();
        if (messenger != null) {
            messenger.onLocationUpdate(positionPacket.location.getValue());
        }
    }

    /**
     * State type 1 carries stationary status, where a value of 0 means stationary, also passed to
     * onFeatureSupportChanged. Type 2 carries day mode, where any value above 0 means day; without
     * a messenger, it has no effect.
     */
    private void handleClientState(ClientStatePacket clientStatePacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handleClientStateMessage");
        final VehicleDataMessenger messenger = eventDelegate.getVehicleDataRegistry();
        switch (clientStatePacket.stateType) {
            case 1: {
                final boolean isCarStationary = clientStatePacket.value.getValue() == 0;
                if (messenger != null) {
                    messenger.onCarStationaryStatusChanged(isCarStationary);
                }
                eventDelegate.onFeatureSupportChanged(isCarStationary);
                break;
            }
            case 2: {
                final boolean isOnDayMode = clientStatePacket.value.getValue() > 0;
                if (messenger != null) {
                    messenger.onDayNightModeChanged(isOnDayMode);
                }
                break;
            }
            default: {
                Logger.warn(LOG_TAG, "MySpinStackV10x/can't handle a client state packet: " + clientStatePacket + "");
            }
        }
    }

    private void handlePhoneCallStatus(PhoneCallStatusPacket phoneCallStatusPacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handlePhoneCallStatusMessage");
        eventDelegate.onPhoneCallStatusChanged(phoneCallStatusPacket.status);
    }

    private void handleBlockMode(BlockModePacket blockModePacket) {
        Logger.info(LOG_TAG, "MySpinStackV10x/handleBlockModeMessage");
        this.blockMode = blockModePacket.mode;
    }

    private void handleVoiceSessionStatus(VoiceSessionStatusPacket voiceSessionStatusPacket) {
        // The voice session status and constraints are kept in voiceStatus and voiceStatusConstraints
        // before being forwarded.
        this.voiceStatus = voiceSessionStatusPacket.status;
        this.voiceStatusConstraints = voiceSessionStatusPacket.constraints;

        voiceControl.sendVoiceControlStarted(voiceStatus, voiceStatusConstraints);

        Logger.info(LOG_TAG, "MySpinStackV10x/handleVoiceSessionStatus " +
                                     "VoiceControl status: " + this.voiceStatus + " Constraints: " + this.voiceStatusConstraints);
    }

    private void handleVoiceSupportInfo(VoiceSupportInfoPacket voiceSupportInfoPacket) {
        // A nonzero info value stored here makes hasVoiceControlCapability return true.
        this.voiceSupport = voiceSupportInfoPacket.info;
        this.voiceSupportConstraints = voiceSupportInfoPacket.constraints;

        voiceControl.sendVoiceControlStopped(voiceSupport, voiceSupportConstraints);

        Logger.info(LOG_TAG, "MySpinStackV10x/handleVoiceSupportInfo info: " + this.voiceSupport + " Constraints: " + this.voiceSupportConstraints);
    }

    /**
     * The connection uses this object to hand over its byte sink on open and to report closing.
     */
    @Override
    public Connection getDataListener() {
        return connectionListener;
    }

    @Override
    public boolean hasVoiceControlCapability() {
        return voiceSupport != 0;
    }

    /**
     * Adds client-reported values to the base bundle only while a session's client data is
     * present; otherwise, the base bundle is returned as is.
     */
    @Override
    public Bundle getClientData() {
        Bundle data = super.getClientData();
        if (headUnitData != null) {
            data.putString("com.bosch.myspin.clientdata.KEY_NAME", headUnitData.getName());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", headUnitData.getMajor());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", headUnitData.getMinor());
            data.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", headUnitData.getBuild());
            data.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", headUnitData.getWidth());
            data.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", headUnitData.getHeight());
            data.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", headUnitData.getCompressionType());
            data.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", headUnitData.getEndianness());
            data.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", headUnitData.getPixelFormat());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", headUnitData.hasPhoneCallCapability());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", headUnitData.hasRouteGuidanceCapability());
            data.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", headUnitData.isValid());
        }
        return data;
    }

    // Readable name of a soft key event type
    @Override
    public String getKeyName(int state) {
        switch (state) {
            case 1:
                return "pressed";
            case 2:
                return "released";
            default:
                return "unknown event type";
        }
    }

    // Soft keys 1..3 resolve to 1..3 for event type 2, anything else to 0
    @Override
    public int mapKeyEvent(int action, int keyCode) {
        // Keys 1 to 3 with any action other than 2 fall out of the switch and return 0. Only
        // unknown key codes are logged.
        switch (keyCode) {
            case 1: {
                if (2 == action) {
                    return 1;
                }
            }
            break;
            case 2: {
                if (2 == action) {
                    return 2;
                }
            }
            break;
            case 3: {
                if (2 == action) {
                    return 3;
                }
            }
            break;
            default: {
                Logger.warn(LOG_TAG, "MySpinStackV10x/Not provided SoftKey [ " + keyCode + " ] received!");
                return 0;
            }
        }
        return 0;
    }

    /**
     * Writes the heartbeatCount field into the shared ping packet, which sendPingPacket then
     * queues.
     */
    @Override
    public void onHeartbeatTick(int heartbeatCount) {
        pingRequest.counter.setValue(this.heartbeatCount);
    }

    /**
     * Queues the shared ping with postPacket directly, bypassing sendPacket's transmitter check;
     * the Runnable still checks before writing. The result says only whether it was queued.
     */
    @Override
    public boolean sendPingPacket() throws IOException {
        return postPacket(pingRequest);
    }

    /**
     * Always false here; the navigation methods below only log a warning.
     */
    @Override
    public boolean hasNavigationCapability() {
        return false;
    }

    @Override
    public void sendLocation(double lat, double lon, String title) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/initiateNavigation is not supported by this mySPIN protocol version!");
    }

    @Override
    public void initiateNavigation(CommandRequest address, String title) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/initiateNavigation is not supported by this mySPIN protocol version!");
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger.info(LOG_TAG, "MySpinStackV10x/handlePhoneCallBegins");
        final CallStatusPacket packet = new CallStatusPacket();
        packet.kind = 1;
        // Status 1 marks a call starting. handlePhoneCallEnds() sends 0.
        packet.status.setValue(1);
        sendPacket(packet);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger.info(LOG_TAG, "MySpinStackV10x/handlePhoneCallEnds");
        final CallStatusPacket packet = new CallStatusPacket();
        packet.kind = 1;
        packet.status.setValue(0);
        sendPacket(packet);
    }

    /**
     * Audio state goes to the same session controller as setSessionActive, through its
     * app-connected input.
     */
    @Override
    public void setAudioRoundActive(boolean active) {
        sessionController.setAppConnected(active);
    }

    /**
     * Sends the current time in seconds as a kind 4 time packet; onRuntimeBegin calls it last.
     */
    public void sendUtcTime() {
        final long time = getCurrentTimeSeconds();
        Logger.info(LOG_TAG, "MySpinStackV10x/sendUtcTime(" + time + ")");
        final TimePacket packet = new TimePacket();
        packet.kind = 4;
        packet.payload = new TimeValue(time);

        sendPacket(packet);
    }

    /**
     * This and the remaining send methods have no 1.0.x packet and only log a warning.
     */
    @Override
    public void sendVehicleData(ArrayList<VehicleDataContainer> selectedArrayList) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendVehicleDataFilter not supported by 1.0.x protocol");
    }

    @Override
    public void sendAudioFocusRequest(AudioFocusRequest focus) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendAudioFocusRequest not supported by 1.0.x protocol");
    }

    @Override
    public void sendAudioRequestType() {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendAudioRequestType not supported by 1.0.x protocol");
    }

    @Override
    public void sendWhitelist(List<PackageInfo> packages, String language) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendWhitelist not supported by 1.0.x protocol");
    }

    @Override
    public void sendAppIcon(IconDescriptor descriptor, PackageInfo packageInfo) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendIcon not supported by 1.0.x protocol");
    }

    @Override
    public void sendAppStartResult(String packageName, ResultCode result) {
        Logger.warn(LOG_TAG, "MySpinStackV10x/sendAppLaunchStatus not supported by 1.0.x protocol");
    }

}
