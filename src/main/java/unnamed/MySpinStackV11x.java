/*
 * Implements the 1.1.x protocol stack. Outgoing server requests such as frames, phone calls,
 * navigation, voice control, audio focus, vehicle-data filters and time are built into packets and
 * queued on transmitHandler, which writes their bytes to dataTransmitter. Incoming client packets
 * are routed by header type to handlers that store state or call eventDelegate, the vehicle-data
 * registry or voiceControl. A StateMachineV11x drives the session and calls back through the four
 * listener methods. connectionListener stores the byte sink, starts or resumes that machine and
 * hands back the receiver; beginRuntime must run before frames can be sent, and onReset clears the
 * client data again.
 */
package unnamed;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import unnamed.HandshakeStack.ProtocolVersionListener;
import unnamed.StateMachineBase.StateMachineListener;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MySpinStackV11x extends MySpinStackBase implements StateMachineListener {

    /**
     * Log category for most messages here; handleSetPixelFormat and handleOverrideCompression name
     * the same category directly instead of using this constant.
     */
    private static final Logger.LogCategory TAG = Logger.LogCategory.MySpinProtocol;

    /**
     * Static, so one instance is shared by every stack in the process; its version is set to 1 in
     * the static block and it is queued unchanged in reply to each SetPixelFormat packet.
     */
    private static final PixelFormatPacket pixelFormatPacket;

    private static final AudioVolumeLevelPacket defaultPacket;

    /**
     * Also static and shared: onHeartbeatTick writes its counter and sendPingPacket queues it.
     * Serialization happens later on transmitHandler, so the bytes carry whatever counter value is
     * present when the queued Runnable runs, not when it was posted.
     */
    private static final PingPacket pingPacket;

    /**
     * Session state machine, built in the constructor with this stack as its listener;
     * connectionListener calls begin, resume and end on it as the connection opens, resumes and
     * closes.
     */
    private StateMachineV11x connectionManager;

    /**
     * Null until beginRuntime builds it from the client data, so sendFrame depends on the runtime
     * having started for the current client.
     */
    private FrameWriter pixelConverter2;

    /**
     * Holds the mode value of the last type-39 packet; it starts at 1 before any such packet
     * arrives.
     */
    private int blockMode = 1;

    /**
     * Client data from the runtime start, set in beginRuntime and set back to null in onReset;
     * while null, dial, sendLocation and initiateNavigation do nothing, hasNavigationCapability
     * returns false and getClientData adds no client fields.
     */
    private ClientDataV11x headUnitData;

    /**
     * Receiver built over the state machine and the inherited timeout detector; openWriter and
     * openReader return this same object as the connection's ByteListener.
     */
    private BufferedReceiver connectionState;

    /**
     * Handler built over phoneCallListener; setSessionActive and setAudioRoundActive forward to
     * it, and its state listener raises the enabled flag that handleFrameUpdateRequest reads.
     */
    private AppTransitionHandler3 transport;

    @Override
    public void onOutgoingPacket(Object packet) {
        this.sendPacket((Packet2) packet);
    }

    @Override
    public void onRuntimeReady(Object runtime) {
        // The runtime object must be a ClientDataV11x; it becomes headUnitData and the source of
        // the FrameWriter.
        this.beginRuntime((ClientDataV11x) runtime);
    }

    @Override
    public void onRuntimePacket(Object packet) {
        // Runtime-phase packets go to dispatchPacket, which catches and logs handler exceptions
        // itself.
        this.dispatchPacket((Packet2) packet);
    }

    @Override
    public void onInitPhasePacket(Object initPacket) {
        // Packets arriving in the INIT phase reach onInitPacket, which only logs them.
        this.onInitPacket((Packet2) initPacket);
    }

    /**
     * Accepts only version codes from 110 up to 119: for example 115 passes, while 109, 120 or a
     * null version throw IllegalArgumentException after the base constructor has already run.
     */
    public MySpinStackV11x(ProtocolVersionListener sessionListener,
            ProtocolVersion version) {
        super(sessionListener, version);
        if (version == null
                || version.getVersionCode() < 110
                || version.getVersionCode() >= 120) {
            throw new IllegalArgumentException(
                    "This stack supports only 1.1.x protocol version!");
        }
        // The state machine must exist before BufferedReceiver, which takes it as an argument.
        // phoneCallListener is a field initializer, so it has already run before this body and is
        // set when it is passed to AppTransitionHandler3.
        try {
            this.connectionManager = new StateMachineV11x(this);
            this.transport = new AppTransitionHandler3(this.phoneCallListener);
            this.connectionState = new BufferedReceiver(this.connectionManager, this.timeoutDetector);
        } catch (ListenerException e) {
            Logger.logError(TAG, "MySpinStackV11x/Can't construct MySpinStackV11x", e);
        }
        // Each state change of the transport raises the inherited enabled flag; the next frame
        // update request then reports a non-incremental update and clears the flag.
        this.transport.setStateListener(new AppTransitionHandler.StateListener() {
            @Override
            public void onStateChanged() {
                enabled = true;
            }
        });
    }

    /**
     * Callback that sends phone call packets to the mySPIN client.
     */
    protected AppTransitionHandler.ValueCallback<TransitionEvent> phoneCallListener = new AppTransitionHandler.ValueCallback<TransitionEvent>() {
        @Override
        public void accept(TransitionEvent t) {
            // Each TransitionEvent from the transport goes straight to sendPacket, so events are
            // dropped while no connection sink is set.
            sendPacket(t);
        }
    };

    @Override
    public void sendFrame(byte[] bitmap, int bytes) {
        // A null bitmap is only logged; nothing is queued and no exception reaches the caller.
        if (bitmap != null) {
            // FrameWriter wraps the bitmap and byte count into a packet built from the client data
            // that was current at runtime start.
            this.sendPacket(this.pixelConverter2.setFrameData(bitmap, bytes));
        } else {
            Logger.logError(TAG, "MySpinStackV11x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public void sendBluetoothInfo(String terminalString) {
        Logger.logInfo(TAG, "MySpinStackV11x/sendBluetoothInformation(" + terminalString + ")");
        // Builds a custom message with version 1 and message type 1 whose payload is the
        // serialized terminal string.
        ServerCustomMessagePacket bluetoothInformation = new ServerCustomMessagePacket();
        bluetoothInformation.version = 1;
        bluetoothInformation.messageType.value = 1;
        StringValue bluetoothInformationString = new StringValue(terminalString);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriter bluetoothInformationStringOutputStream = new DataWriter(baos);
        // The buffer is first sized to the string value's size, so if write throws, that
        // zero-filled buffer is sent with a matching length instead of a null array.
        bluetoothInformation.data = new byte[bluetoothInformationString.getSize()];
        try {
            bluetoothInformationString.write(bluetoothInformationStringOutputStream);
            // On success the buffer is replaced by the bytes actually written, and the length
            // header below is taken from whichever array ends up in data.
            bluetoothInformation.data = baos.toByteArray();
            baos.close();
            bluetoothInformationStringOutputStream.close();
        } catch (IOException e) {
            Logger.logError(TAG, "MySpinStackV11x/error while creating bluetooth information packet", e);
        }
        bluetoothInformation.length = new UInt16(bluetoothInformation.data.length);
        this.sendPacket(bluetoothInformation);
    }

    @Override
    public void dial(String phoneNumber, String contactName) {
        Logger.logDebug(TAG, "MySpinStackV11x/initiatePhoneCall(" + phoneNumber + ", " + contactName + ")");
        // With no runtime client the call does nothing, not even log a warning; a client without
        // the phone call capability gets a warning and no packet.
        if (this.headUnitData != null) {
            if (this.headUnitData.hasPhoneCallCapability()) {
                InitiatePhoneCallPacket initiatePhonecall = new InitiatePhoneCallPacket();
                initiatePhonecall.phoneNumber = new StringValue(phoneNumber);
                initiatePhonecall.name = new StringValue(contactName);
                this.sendPacket(initiatePhonecall);
            } else {
                Logger.logWarning(TAG, "MySpinStackV11x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void setSessionActive(boolean active) {
        // Only forwards the flag to the transport handler; no packet is built here.
        transport.setAppConnected(active);
    }

    @Override
    public void requestVoiceControl(int type) {
        Logger.logDebug(TAG, "MySpinStackV11x/sendVoiceControlRequest(" + type + ")");
        // Both this method and resignVoiceControl send a voice control packet whose code is the
        // raw argument.
        VoiceControlPacket voiceControlRequest = new VoiceControlPacket();
        // The code is copied without range checking, so the caller decides what each type value
        // means to the client.
        voiceControlRequest.code = type;
        this.sendPacket(voiceControlRequest);
    }

    @Override
    public void resignVoiceControl(int type) {
        Logger.logDebug(TAG, "MySpinStackV11x/sendVoiceControlResign(" + type + ")");
        VoiceControlPacket voiceControlResign = new VoiceControlPacket();
        voiceControlResign.code = type;
        this.sendPacket(voiceControlResign);
    }

    /**
     * Turns the requested containers into a filter packet that carries only their keys, in list
     * order.
     */
    private void sendVehicleDataFilter(ArrayList<VehicleDataContainer> request) {
        Logger.logDebug(TAG, "MySpinStackV11x/sendVehicleDataFilterInternal" + VehicleDataMessenger.describeContainers(request));
        VehicleDataFilterPacket vdpRequest = new VehicleDataFilterPacket();
        int[] ids = new int[request.size()];
        for (int i = 0; i < ids.length; i++) {
            // The long key is narrowed to int, keeping its low 32 bits: for example key
            // 0x100000005 becomes 5. An empty list produces an empty key array and a count of 0.
            ids[i] = (int) request.get(i).getKey();
        }
        vdpRequest.keys = ids;
        vdpRequest.count.setValue(ids.length);
        this.sendPacket(vdpRequest);
    }

    @Override
    public void sendAudioFocusRequest(AudioFocusRequest request) {
        Logger.logDebug(TAG, "MySpinStackV11x/sendAudioFocusRequest: " + request.toString());
        // Control and audio type are sent as their numeric codes, the timeout in a 16-bit field
        // and the request id in a 32-bit field.
        AudioFocusRequestPacket audioFocusRequest = new AudioFocusRequestPacket();
        audioFocusRequest.control = request.control.getValue();
        audioFocusRequest.audioType = request.audioType.getValue();
        audioFocusRequest.timeout = new UInt16(request.timeout);
        audioFocusRequest.requestId = new UInt32(request.requestId);
        this.sendPacket(audioFocusRequest);
    }

    @Override
    public void sendAudioRequestType() {
        Logger.logDebug(TAG, "MySpinStackV11x/sendAudioRequestType");
        // Sends a type request with no fields set; the client's answer arrives as a type-65 packet
        // handled by handleAudioTypeRequest.
        AudioRequestTypePacket audioTypeRequest = new AudioRequestTypePacket();
        this.sendPacket(audioTypeRequest);
    }

    @Override
    public void sendWhitelist(List<PackageInfo> packages, String language) {
        // This method and the next two have no packet in 1.1.x, so each logs a warning and sends
        // nothing.
        Logger.logWarning(TAG,
                "MySpinStackV11x/sendWhitelist not supported by 1.1.x protocol");
    }

    @Override
    public void sendAppIcon(IconDescriptor status, PackageInfo packageInfo) {
        Logger.logWarning(TAG,
                "MySpinStackV11x/sendIcon not supported by 1.1.x protocol");
    }

    @Override
    public void sendAppStartResult(String packageName, ResultCode result) {
        Logger.logWarning(
                TAG,
                "MySpinStackV11x/sendAppLaunchStatus not supported by 1.1.x protocol");
    }

    /**
     * @param packet to be sent to the mySPIN client
     */
    public void sendPacket(final Packet2 packet) {
        // Packets are dropped without a log while no connection sink is set, that is before
        // openWriter or openReader has run, and when the packet is null.
        if (this.dataTransmitter != null && packet != null) {
            this.postPacket(packet);
        }
    }

    private boolean postPacket(final Packet2 packet) {
        // Returns the result of posting the Runnable, that is whether the write was queued, not
        // whether it succeeded; writes run later in queue order on the transmit handler.
        return this.transmitHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sink is checked again inside the Runnable because it is read when the
                    // write runs, not when it was queued.
                    if (dataTransmitter != null && packet != null) {
                        // The whole packet is serialized and getLength bytes are written from
                        // offset 0, so getLength must not exceed the serialized array's size.
                        byte[] buf = Packet2.toByteArray(packet);
                        int len = packet.getLength();
                        dataTransmitter.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    Logger.logWarning(TAG,
                            "MySpinStackV11x/failed to transmit a packet ", e);
                    // A failed write is treated as fatal for the session: after the warning the
                    // stack reports that it has stopped.
                    notifyStackStopped();
                }
            }
        });
    }

    /**
     * Plugin callback
     * @param clientData the {@link ClientData} object containing information from the mySPIN client
     */
    public void beginRuntime(ClientDataV11x clientData) {
        // Reached through onRuntimeReady. The order is: set the 2000 timeout, post message 1 to
        // the heartbeat handler, store the client data, build the FrameWriter, notify the
        // delegate, and finally queue the UTC and local time packets.
        Logger.logDebug(TAG, "MySpinStackV11x/onRuntimeBegin - ClientData [" + clientData + "]");
        logClientData(clientData);

        // set up timers and timeouts
        setTimeoutValue(2000);
        this.heartbeatThread.getHandler().sendEmptyMessage(1);
        // From here on the capability-gated senders and getClientData use this client.
        this.headUnitData = clientData;
        // sendFrame needs this converter, so frames can be sent only after beginRuntime has run
        // for the current client.
        this.pixelConverter2 = new FrameWriter(clientData);
        if (this.eventDelegate != null) {
            this.eventDelegate.onDeviceConnected();
        } else {
            Logger.logWarning(TAG, "MySpinStackV11x/onRuntimeBegin: No eventDelegate registered!");
        }
        // Both time packets are queued after the delegate is notified, and they are dropped if the
        // connection sink is null.
        this.sendUtcTime();
        this.sendLocalTime();
    }

    private static void logClientData(ClientDataV11x clientData) {
    }

    /**
     * Bridge callback
     * @param packet {@link Packet2} object to be handled
     */
    public void dispatchPacket(Packet2 packet) {
        // Each case casts the packet to the class its handler expects. A mismatch throws
        // ClassCastException, and like any other handler exception it is caught and logged below,
        // so one bad packet doesn't stop dispatch of later ones.
        try {
            // For example, header type 129 goes to handlePingAck and type 39 to handleBlockMode;
            // unlisted types only reach the warning in the default branch.
            switch (packet.getHeader().type) {
                case 129:
                    this.handlePingAck((PingAckPacket) packet);
                    break;

                case 55:
                    this.handleClientLocation((VehicleDataPacket) packet);
                    break;

                case 35:
                    this.handleClientState((ClientStatePacket) packet);
                    break;

                case 51:
                    this.handlePhoneCallStatus((PhoneCallStatusPacket) packet);
                    break;

                case 67:
                    this.handleClientCustomMessage((ClientCustomMessagePacket) packet);
                    break;

                case 21:
                    this.handleSetPixelFormat((SetPixelFormatPacket) packet);
                    break;

                case 23:
                    this.handleOverrideCompression((OverrideCompressionPacket) packet);
                    break;

                case 25:
                    this.handleFrameUpdateRequest((FrameUpdateRequestPacket) packet);
                    break;

                case 31:
                    this.handleSoftKeyEvent((SoftKeyEventPacket) packet);
                    break;

                case 33:
                    this.handleKeyLayout((KeyLayoutPacket) packet);
                    break;

                case 37:
                    this.handlePositionInformation((PositionInformationPacket) packet);
                    break;

                case 59:
                    this.handleClientAudioMessage((ClientAudioPacket) packet);
                    break;

                case 61:
                    this.handleVoiceSupportInfo((VoiceSupportInfoPacket) packet);
                    break;

                case 63:
                    this.handleVoiceSessionStatus((VoiceSessionStatusPacket) packet);
                    break;

                case 39:
                    this.handleBlockMode((BlockModePacket) packet);
                    break;
                case 65:
                    this.handleAudioTypeRequest((ClientAudioTypeRequestPacket) packet);
                    break;
                default:
                    Logger.logWarning(TAG,
                            "MySpinStackV11x/Unhandled packet with type [" + packet.getHeader().type
                                    + "] received");
            }
        } catch (Exception e) {
            Logger.logError(
                    TAG,
                    "MySpinStackV11x/Exception occurred on packet handling! [" + packet.getHeader().type
                            + "] received: ", e);
        }
    }

    /**
     * Handler for the initialization packet.
     * @param packet to be processed
     */
    public void onInitPacket(Packet2 packet) {
        // The packet is dropped; 1.1.x expects nothing extra during INIT, so the only effect is a
        // warning.
        Logger.logWarning(TAG, "MySpinStackV11x/onInitPacketReceived "
                + "protocol 1.1.x does not expects any additional packets "
                + "during INIT phase, will ignore the packet"
                );
    }

    /**
     * End the runtime
     */
    @Override
    public void onReset() {
        // Threads are shut down before the client data is cleared and the stop is reported, so no
        // heartbeat or queued work runs against a half-reset stack.
        Logger.logDebug(TAG, "MySpinStackV11x/onRuntimeEnd");
        this.shutdownThreads();

        // Clearing the client data turns capability-gated calls (phone call, navigation, hasNavigationCapability)
        // into no-ops and stops getClientData from adding client fields.
        this.headUnitData = null;
        this.notifyStackStopped();
    }

    /**
     * State machine callback
     * @param stateCode contains error code if necessary
     */
    @Override
    public void onStateEntered(int stateCode) {
        // Every call is logged at error level with its code; no other action is taken.
        Logger.logError(TAG,
                "MySpinStackV11x/StateMachine reports an error [" + stateCode
                        + "]");
    }

    /**
     * Plugin callback
     * @param keyLayout containing the (un-)locked keys
     */
    private void handleKeyLayout(KeyLayoutPacket keyLayout) {
        // Nothing happens when no delegate is registered. The element count is capped by the count
        // field, by the number of keys present and by the 10-slot buffers, and floored at 0: count
        // 12 with 3 keys gives 3, count 12 with 15 keys gives 10, and a negative count gives 0.
        if (this.eventDelegate != null) {
            int nElems = keyLayout.layout.count.getValue();
            nElems = Math.min(nElems, keyLayout.layout.keys.length);
            nElems = Math.max(0, Math.min(nElems, this.keyFlags.length));
            for (int i = 0; i < nElems; i++) {
                KeyDescriptor keyDescriptor = keyLayout.layout.keys[i];

                this.keyFlags[i] = keyDescriptor.flags.getValue();
                this.keyXs[i] = keyDescriptor.x.getValue();
                this.keyYs[i] = keyDescriptor.y.getValue();
                // Kinds are shifted down by one, so kind 1 becomes index 0.
                this.keyIndices[i] = keyDescriptor.kind - 1;

            }

            // The delegate receives this stack's own reused buffers, not copies; slots at or after
            // nElems still hold values from earlier layouts, so only the first nElems entries are
            // valid.
            this.eventDelegate.onTouchEvent(this.keyIndices, this.keyXs, this.keyYs, this.keyFlags, nElems);
        }
    }

    /**
     * Plugin callback
     * @param softKeyEvent containing the selected softkey and its action
     */
    private void handleSoftKeyEvent(SoftKeyEventPacket softKeyEvent) {
        Logger.logDebug(TAG, "MySpinStackV11x/handleSoftKeyEvent");
        if (this.eventDelegate != null) {
            // Key and action are passed on exactly as received; there is no mapping through
            // mapKeyEvent here.
            this.eventDelegate.onKeyEvent(softKeyEvent.key, softKeyEvent.action);
        }
    }

    /**
     * Plugin callback
     * @param frameUpdateRequest the frame update request from the mySPIN client
     */
    private void handleFrameUpdateRequest(FrameUpdateRequestPacket frameUpdateRequest) {
        Logger.logDebug(TAG, "MySpinStackV11x/handleFrameUpdateRequest");
        if (this.eventDelegate != null) {
            // After a transport state change the first request is reported as non-incremental and
            // the flag is cleared; otherwise incremental 1 reports true and 0 reports false.
            if (this.enabled) {
                this.enabled = false;
                this.eventDelegate.onFramebufferUpdateRequest(false);
            } else {
                // notify the delegate about the requested update
                this.eventDelegate
                        .onFramebufferUpdateRequest(frameUpdateRequest.incremental > 0);
            }
        }
    }

    private void handleSetPixelFormat(SetPixelFormatPacket pixelFormat) {
        Logger.logDebug(Logger.LogCategory.MySpinProtocol, "MySpinStackV11x/handleSetPixelFormat is not handled yet. Format: "
                + pixelFormat.format);
        // The requested format is only logged; the reply is always the same shared pixel format
        // packet, whatever format was asked for.
        this.sendPacket(pixelFormatPacket);
    }

    private void handleOverrideCompression(OverrideCompressionPacket overrideCompression) {
        Logger.logDebug(Logger.LogCategory.MySpinProtocol,
                "MySpinStackV11x/handleOverrideCompression use type: " + ClientDataV11x
                        .compressionTypeName(overrideCompression.compressionType)
                + "is not handled yet.");
        // The new type goes to the delegate if one exists, then into the stored client data, then
        // an ack is sent, so this handler expects beginRuntime to have stored client data.
        if (this.eventDelegate != null) {
            this.eventDelegate.onOverrideCompression(overrideCompression.compressionType);
        } else {
            Logger.logError(TAG, "MySpinStackV11x/handleOverrideCompression: cant handle compression, event delegate is null");
        }
        this.headUnitData.overrideCompression(overrideCompression.compressionType);
        this.sendCompressionAck();
    }

    /** Sends {@link OverrideCompressionAckPacket} packet to the mySPIN client. */
    public void sendCompressionAck() {
        // The ack carries only version 1; no compression type is echoed back.
        OverrideCompressionAckPacket overrideCompressionAck = new OverrideCompressionAckPacket();
        overrideCompressionAck.version = 1;
        this.sendPacket(overrideCompressionAck);
    }

    /**
     * Handler for incoming ping acknowledge packets.
     * @param pingAck packet to be processed
     */
    private void handlePingAck(PingAckPacket pingAck) {
        // The expected ack counter is heartbeatCount - 1. For example, with heartbeatCount 7 an
        // ack of 4 logs a difference of 2. A mismatch is only logged and never ends the session.
        int receivedHeartbeatCount = pingAck.counter.getValue();
        if (receivedHeartbeatCount != this.heartbeatCount - 1) {
            int timeDiff = this.heartbeatCount - 1 - receivedHeartbeatCount;
            Logger.logDebug(TAG,
                    "MySpinStackV11x/Received ping ack does not conform with sent one! Timediff ["
                            + timeDiff + "]");
        }
    }

    private void handleClientCustomMessage(ClientCustomMessagePacket customMessage) {
        // The payload is decoded as one StringValue. A read failure is logged and processing
        // continues with whatever value the StringValue then holds.
        InputStream bais = new ByteArrayInputStream(customMessage.data);
        DataReader customMessageDataStream = new DataReader(bais);
        StringValue customMessageData = new StringValue();
        try {
            customMessageData.read(customMessageDataStream);
            bais.close();
            customMessageDataStream.close();
        } catch (IOException e) {
            Logger.logError(TAG, "MySpinStackV11x/handleClientCustomMessage: Couldn't read byte array to string!", e);
        }
        String data = customMessageData.getValue();
        switch (customMessage.messageType.value) {
            case 1:
                // Type 1 calls the delegate and returns early, so unlike the other types it
                // doesn't resend the client data bundle.
                this.eventDelegate.onEndpointMacAddressReceived(data); // send BTMac change callback
                Logger.logDebug(TAG, "MySpinStackV11x/handleClientCustomMessage, BTMACAddress: " + data);
                return;
            case 2:
                // Types 2 to 7 each store the string under their own key in the inherited
                // clientData bundle; for example type 5 fills the infotainment-name key before the
                // bundle is sent.
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, MainMicroVersion: " + data);
                break;
            case 3:
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, SubMicroVersion: " + data);
                break;
            case 4:
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, CanSignalVersion: " + data);
                break;
            case 5:
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, InfotainmentName: " + data);
                break;
            case 6:
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionE: "
                                + data);
                break;
            case 7:
                this.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", data);
                Logger.logDebug(TAG,
                        "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionF: " + data);
                break;
            default:
                Logger.logDebug(TAG, "MySpinStackV11x/handleClientCustomMessage, Unknown custom message: "
                        + data);
                break;
        }
        // Reached for types 2 to 7 and for unknown types alike, so an unknown message still
        // triggers a client data resend.
        this.sendClientData();
    }

    private void handlePositionInformation(PositionInformationPacket vehicleDataPack) {
        Logger.logDebug(TAG, "MySpinStackV11x/handlePositionInformationMessage");
        // The registry may be null, and then the position is dropped; eventDelegate itself is
        // dereferenced without a check.
        VehicleDataMessenger receiver = this.eventDelegate.getVehicleDataRegistry();
        if (receiver != null) {
            receiver.onLocationUpdate(vehicleDataPack.position.getContent());
        }
    }

    /**
     * Handles incoming mySPIN client state messages.
     * @param clientStatePacket the data from the mySPIN client
     */
    private void handleClientState(ClientStatePacket clientStatePacket) {
        VehicleDataMessenger vehicleDataMessenger;

        Logger.logDebug(TAG, "MySpinStackV11x/handleClientStateMessage");
        vehicleDataMessenger = this.eventDelegate.getVehicleDataRegistry();
        boolean state;
        // Type 1 treats value 0 as true, so 0 reports stationary and any other value reports not
        // stationary; the same flag also goes to onFeatureSupportChanged. Type 2 treats values
        // above 0 as true, so 0 gives false and 1 gives true.
        switch (clientStatePacket.stateType) {
            case 1:
                state = clientStatePacket.value.getValue() == 0;
                if (vehicleDataMessenger != null) {
                    vehicleDataMessenger.onCarStationaryStatusChanged(state);
                }
                // Called even when the registry is null, so the feature support change still
                // reaches the delegate.
                this.eventDelegate.onFeatureSupportChanged(state);
                break;

            case 2:
                state = clientStatePacket.value.getValue() > 0;
                if (vehicleDataMessenger != null) {
                    vehicleDataMessenger.onDayNightModeChanged(state);
                }
                break;

            default:
                Logger.logWarning(TAG,
                        "MySpinStackV11x/can't handle a client state packet: "
                                + clientStatePacket);
        }
    }

    /**
     * Handles incoming mySPIN call status messages.
     * @param callStatusPacket the data from the mySPIN client
     */
    private void handlePhoneCallStatus(PhoneCallStatusPacket callStatusPacket) {
        Logger.logDebug(TAG, "MySpinStackV11x/handlePhoneCallStatusMessage");
        // The status is forwarded exactly as received.
        this.eventDelegate.onPhoneCallStatusChanged(callStatusPacket.status);
    }

    private void handleBlockMode(BlockModePacket blockModePacket) {
        Logger.logDebug(TAG, "MySpinStackV11x/handleBlockModeMessage");
        // Only stores the mode.
        this.blockMode = blockModePacket.mode;
    }

    private void handleVoiceSessionStatus(VoiceSessionStatusPacket voiceSessionStatus) {
        // The status and constraints are kept in the voiceStatus and voiceStatusConstraints fields and
        // then forwarded to voice control.
        this.voiceStatus = voiceSessionStatus.status;
        this.voiceStatusConstraints = voiceSessionStatus.constraints;
        this.voiceControl.sendVoiceControlStarted(this.voiceStatus, this.voiceStatusConstraints);
        Logger.logDebug(TAG, "MySpinStackV11x/handleVoiceSessionStatus " + "VoiceControl status: "
                + this.voiceStatus + " " + "Constraints: " + this.voiceStatusConstraints);
    }

    private void handleVoiceSupportInfo(VoiceSupportInfoPacket voiceSupportInfo) {
        // The info and constraints are kept in the voiceSupport and voiceSupportConstraints fields, which
        // hasVoiceControlCapability reads.
        this.voiceSupport = voiceSupportInfo.info;
        this.voiceSupportConstraints = voiceSupportInfo.constraints;
        this.voiceControl.sendVoiceControlStopped(this.voiceSupport, this.voiceSupportConstraints);
        Logger.logDebug(TAG, "MySpinStackV11x/handleVoiceSupportInfo " + "info: "
                + this.voiceSupport + " " + "Constraints: " + this.voiceSupportConstraints);
    }

    private void handleClientLocation(VehicleDataPacket vlbackup) {
        VehicleDataMessenger vehicleDataMessenger = this.eventDelegate.getVehicleDataRegistry();
        if (vehicleDataMessenger != null) {
            // The masking reads the key as unsigned 32-bit: a raw value of -1 becomes 4294967295
            // instead of a negative long.
            vehicleDataMessenger.onVehicleDataUpdate(vlbackup.key.getValue() & 0xFFFFFFFFL, vlbackup.value.getContent());
        }
    }

    private void handleClientAudioMessage(ClientAudioPacket audioMessage) {
        int requestId = audioMessage.requestId.getValue();
        // The raw state and type codes become enums through fromValue before they reach the
        // delegate together with the request id.
        AudioStatus viewInfo = AudioStatus.fromValue(audioMessage.state);
        AudioResultCode viewCallback = AudioResultCode.fromValue(audioMessage.type);
        Logger.logDebug(TAG,
                "MySpinStackV11x/handleClientAudioMessage(" + requestId + ", " + viewInfo + ", "
                        + viewCallback + ")");
        this.eventDelegate.onAudioStatusChanged(requestId, viewInfo, viewCallback);
    }

    private void handleAudioTypeRequest(ClientAudioTypeRequestPacket requestAudioType) {
        Logger.logDebug(TAG, "MySpinStackV11x/requestAudioType");
        // The raw code goes through AudioType.fromValue, and the result is forwarded to the
        // delegate.
        AudioType screenInfo = AudioType.fromValue(requestAudioType.audioType);
        this.eventDelegate.onAudioTypeChanged(screenInfo);
    }

    // #########################################################################
    // PROTOCOL PLUGIN IMPLEMENTATION
    // #########################################################################

    /**
     * Returns the connection callbacks of this stack.
     * <p/>
     * @return Returns the connection callbacks
     */
    @Override
    public Connection getDataListener() {
        // Returns the same final Connection instance on each call.
        return this.connectionListener;
    }

    /**
     * Checks whether the client is (believed to be) capable of voice control.
     * <p/>
     * @return True if the client is (believed to be) capable of voice control, false otherwise
     */
    @Override
    public boolean hasVoiceControlCapability() {
        // Voice control capability is judged only by voiceSupport being nonzero. That field is set in
        // handleVoiceSupportInfo.
        return this.voiceSupport != 0;
    }

    /**
     * <i>Overridden to return additional data</i>
     */
    @Override
    public Bundle getClientData() {
        // Starts from the base bundle and adds 17 client fields only while a runtime client is
        // stored; after onReset only the base contents remain.
        Bundle bundle = super.getClientData();

        if (this.headUnitData != null) {
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", this.headUnitData.getName());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", this.headUnitData.getProtocolVersionMajor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", this.headUnitData.getProtocolVersionMinor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", this.headUnitData.getProtocolVersionRevision());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", this.headUnitData.getScreenWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", this.headUnitData.getScreenHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", this.headUnitData.getPhysicalWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", this.headUnitData.getPhysicalHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", this.headUnitData.getCompressionOverride());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", this.headUnitData.getCompressionSupported());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", this.headUnitData.getCompressionType());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", this.headUnitData.getPixelEndianess());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", this.headUnitData.getPixelFormat());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", this.headUnitData.hasPhoneCallCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", this.headUnitData.hasRouteGuidanceCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", this.headUnitData.hasPositionInformationCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", this.headUnitData.hasAudioHandlingCapability());
        }

        return bundle;
    }

    /**
     * Returns a readable name for a key event type.
     */
    @Override
    public String getKeyName(int event) {
        String eventName;
        // Code 1 maps to "pressed" and 2 to "released"; any other value gets the fallback text.
        switch (event) {
            case 1:
                eventName = "pressed";
                break;
            case 2:
                eventName = "released";
                break;
            default:
                eventName = "unknown event type";
        }
        return eventName;
    }

    @Override
    public int mapKeyEvent(int eventType, int keyCode) {
        // Only eventType 2 gives a nonzero result, and then keyCodes 1 to 3 map to themselves: (2,
        // 3) gives 3, (1, 3) gives 0, and (2, 9) gives 0 with a warning.
        switch (keyCode) {
            case 1:
                return eventType == 2 ? 1 : 0;
            case 2:
                return eventType == 2 ? 2 : 0;
            case 3:
                return eventType == 2 ? 3 : 0;
            default:
                Logger.logWarning(TAG,
                        "MySpinStackV11x/Not provided SoftKey [ " + keyCode + " ] received!");
                return 0;
        }
    }

    @Override
    public void onHeartbeatTick(int heartbeatCounter) {
        // The argument is ignored; the counter comes from the heartbeatCount field and is written
        // into the shared static ping packet.
        this.pingPacket.counter.setValue(MySpinStackV11x.this.heartbeatCount);
        return;
    }

    @Override
    public boolean sendPingPacket() throws IOException {
        // Posts the shared packet straight to the queue, skipping sendPacket's sink check; the
        // Runnable still checks the sink, and the result only tells whether the post succeeded.
        return this.postPacket(pingPacket);
    }

    @Override
    public boolean hasNavigationCapability() {
        // False with no runtime client and false when the client lacks route guidance.
        return this.headUnitData != null && this.headUnitData.hasRouteGuidanceCapability();
    }

    @Override
    public void sendLocation(double latitude, double longitude, String title) {
        Logger.logDebug(TAG,
                "MySpinStackV11x/initiateNavigation(" + latitude + ", " + longitude + ", "
                        + title + ")");
        // Same gating as dial: no client means no action at all, and a missing capability gives a
        // warning.
        if (this.headUnitData != null) {
            if (this.headUnitData.hasRouteGuidanceCapability()) {
                // Both degrees are converted to the protocol's fixed-point Coordinate form before
                // packing.
                Coordinate latitudeCoordinate = FixedPointConverterV11x.fromDouble(latitude);
                Coordinate longitudeCoordinate = FixedPointConverterV11x.fromDouble(longitude);
                InitiateNavigationPacket initiateNavigation = new InitiateNavigationPacket();
                // The title travels in the distance field, which is set only when a title is
                // given.
                if (title != null) { // UNDEFINED if no distance string is
                // set
                    initiateNavigation.distance = new StringValue(title);
                }
                // Type 1 marks a coordinate target, so every address field is filled with an empty
                // string rather than left null.
                initiateNavigation.type = 1;
                initiateNavigation.position = new WGSPosition();
                initiateNavigation.position.latitude = latitudeCoordinate;
                initiateNavigation.position.longitude = longitudeCoordinate;
                initiateNavigation.address = new NavigationAddress();
                initiateNavigation.address.country = new StringValue("");
                initiateNavigation.address.region = new StringValue("");
                initiateNavigation.address.district = new StringValue("");
                initiateNavigation.address.city = new StringValue("");
                initiateNavigation.address.street = new StringValue("");
                initiateNavigation.address.houseNumber = new StringValue("");
                initiateNavigation.address.postalCode = new StringValue("");
                this.sendPacket(initiateNavigation);
            } else {
                Logger.logWarning(TAG, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void initiateNavigation(CommandRequest address, String title) {
        Logger.logDebug(TAG,
                "MySpinStackV11x/initiateNavigation(" + address + ", " + title + ")");
        if (this.headUnitData != null) {
            if (this.headUnitData.hasRouteGuidanceCapability()) {
                InitiateNavigationPacket initiateNavigation = new InitiateNavigationPacket();
                // The title is handled as in sendLocation: it fills the distance field only when
                // it is not null.
                if (title != null) { // UNDEFINED if no distance string is
                // set
                    initiateNavigation.distance = new StringValue(title);
                }
                // Type 2 marks an address target: both coordinates are zeroed (exponent 0,
                // mantissa 0) and the address comes from the request.
                initiateNavigation.type = 2;
                initiateNavigation.position = new WGSPosition();
                initiateNavigation.position.longitude = new Coordinate();
                initiateNavigation.position.longitude.exponent = new Int32(0);
                initiateNavigation.position.longitude.mantissa = new Int64(0L);
                initiateNavigation.position.latitude = new Coordinate();
                initiateNavigation.position.latitude.exponent = new Int32(0);
                initiateNavigation.position.latitude.mantissa = new Int64(0L);

                initiateNavigation.address = new NavigationAddress();
                initiateNavigation.address.country = new StringValue(address.getCountry());
                initiateNavigation.address.region = new StringValue(address.getRegion());
                initiateNavigation.address.district = new StringValue(address.getDistrict());
                initiateNavigation.address.city = new StringValue(address.getCity());
                initiateNavigation.address.street = new StringValue(address.getStreet());
                initiateNavigation.address.houseNumber = new StringValue(address.getHouseNumber());
                initiateNavigation.address.postalCode = new StringValue(address.getPostalCode());

                this.sendPacket(initiateNavigation);
            } else {
                Logger.logWarning(TAG, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger.logDebug(TAG, "MySpinStackV11x/handlePhoneCallBegins");
        PhoneCallPacket callingStart = new PhoneCallPacket();
        callingStart.version = 1;
        // Phone call state 1 here and 0 in handlePhoneCallEnds(). Both use message version 1.
        callingStart.state.setValue(1);
        this.sendPacket(callingStart);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger.logDebug(TAG, "MySpinStackV11x/handlePhoneCallEnds");
        PhoneCallPacket callingStop = new PhoneCallPacket();
        callingStop.version = 1;
        callingStop.state.setValue(0);
        this.sendPacket(callingStop);
    }

    @Override
    public void setAudioRoundActive(boolean active) {
        Logger.logDebug(TAG, "MySpinStackV11x/setMySpinConnected, " + active);
        // Forwards the flag to the transport's setMySpinConnected.
        this.transport.setMySpinConnected(active);
    }

    /**
     * Sends the current UTC time to the mySPIN client.
     */
    public void sendUtcTime() {
        // Seconds come from the inherited getCurrentTimeSeconds and are serialized as a 64-bit
        // integer payload.
        long unixtimeUTC2000 = this.getCurrentTimeSeconds();
        Logger.logDebug(TAG, "MySpinStackV11x/sendUtcTime(" + unixtimeUTC2000 + ")");
        ServerCustomMessagePacket utcTimeInformation = new ServerCustomMessagePacket();
        // Uses message version 2 and type 4. sendLocalTime differs only in type 6 and its time
        // source.
        utcTimeInformation.version = 2;
        utcTimeInformation.messageType.value = 4;
        Int64 utcTimeInformationDateTime = new Int64(unixtimeUTC2000);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriter utcTimeInformationDateTimeOutputStream = new DataWriter(baos);
        // Same pattern as sendBluetoothInfo: if serialization fails, a zero-filled buffer of the value's
        // size is sent.
        utcTimeInformation.data = new byte[utcTimeInformationDateTime.getSize()];
        try {
            utcTimeInformationDateTime.write(utcTimeInformationDateTimeOutputStream);
            utcTimeInformation.data = baos.toByteArray();
            baos.close();
            utcTimeInformationDateTimeOutputStream.close();
        } catch (IOException e) {
            Logger.logError(TAG, "MySpinStackV11x/error while creating DateTime information packet", e);
        }
        utcTimeInformation.length = new UInt16(utcTimeInformation.data.length);
        this.sendPacket(utcTimeInformation);
    }

    /**
     * Sends the current local time to the mySPIN client.
     */
    public void sendLocalTime() {
        // Seconds come from the inherited getLocalTimeSeconds; apart from that source and message
        // type 6, packing matches sendUtcTime.
        long unixtimeLocal = this.getLocalTimeSeconds();
        Logger.logDebug(TAG, "MySpinStackV11x/sendLocalTime(" + unixtimeLocal + ")");
        ServerCustomMessagePacket localTimeInformation = new ServerCustomMessagePacket();
        localTimeInformation.version = 2;
        localTimeInformation.messageType.value = 6;
        Int64 localTimeInformationDateTime = new Int64(unixtimeLocal);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriter localTimeInformationDateTimeOutputStream = new DataWriter(baos);
        // Same pre-sized fallback buffer as sendUtcTime.
        localTimeInformation.data = new byte[localTimeInformationDateTime.getSize()];
        try {
            localTimeInformationDateTime.write(localTimeInformationDateTimeOutputStream);
            localTimeInformation.data = baos.toByteArray();
            baos.close();
            localTimeInformationDateTimeOutputStream.close();
        } catch (IOException e) {
            Logger.logError(TAG,
                    "MySpinStackV11x/error while creating DateTimeLocal information packet", e);
        }
        localTimeInformation.length = new UInt16(localTimeInformation.data.length);
        this.sendPacket(localTimeInformation);
    }

    @Override
    public void sendVehicleData(ArrayList<VehicleDataContainer> request) {
        // Only a key filter goes out; the values come back later as type-55 packets through
        // handleClientLocation.
        this.sendVehicleDataFilter(request);
    }

    /**
     * Connection callbacks given out by getDataListener; they bind a transport's byte sink to this
     * stack and return the receiver for incoming bytes.
     */
    private final Connection connectionListener = new Connection() {

        @Override
        public void close() {
            Logger.logDebug(TAG, "MySpinStackV11x/onConnectionClosed");
            // On close the state machine ends first, then the protocol handler is told the
            // connection is lost, then timeout detection pauses; the stored sink is left in place.
            MySpinStackV11x.this.connectionManager.end();
            MySpinStackV11x.this.protocolHandler.onConnectionLost();
            pauseTimeoutDetection();
        }

        @Override
        public ByteListener openWriter(ByteSink dataTransmitter) {
            Logger.logDebug(TAG, "MySpinStackV11x/onConnectionEstablished");
            // The sink is stored before begin() so that packets the state machine emits on start
            // get through sendPacket's null check instead of being dropped.
            MySpinStackV11x.this.dataTransmitter = dataTransmitter;
            MySpinStackV11x.this.connectionManager.begin();
            resumeTimeoutDetection();
            return MySpinStackV11x.this.connectionState;
        }

        @Override
        public ByteListener openReader(ByteSink dataTransmitter) {
            Logger.logDebug(TAG, "MySpinStackV11x/onConnectionResumed");
            MySpinStackV11x.this.dataTransmitter = dataTransmitter;
            // A resumed connection re-enters the state machine with the stored protocol version
            // instead of a fresh begin.
            MySpinStackV11x.this.connectionManager.resume(protocolVersion);
            resumeTimeoutDetection();
            return MySpinStackV11x.this.connectionState;
        }
    };

    /**
     * Four parallel 10-slot buffers that handleKeyLayout fills and hands to the delegate, so at
     * most 10 keys per layout are forwarded.
     */
    private final int keyFlags[] = new int[10];

    private final int[] keyXs = new int[10];

    private final int[] keyYs = new int[10];

    private final int[] keyIndices = new int[10];

    static {
        // Runs once when the class loads; the pixel format and volume packets get version 1, while
        // the ping packet keeps its defaults until onHeartbeatTick sets its counter.
        pixelFormatPacket = new PixelFormatPacket();
        defaultPacket = new AudioVolumeLevelPacket();
        pingPacket = new PingPacket();

        pixelFormatPacket.version = 1;
        defaultPacket.version = 1;
    }
}
