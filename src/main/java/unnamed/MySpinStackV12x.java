/*
 * Connects the server side to a head unit that speaks a 1.2.x protocol version. Bytes from the
 * connection go into stateHandler, then sessionHandler, then back here through the four listener
 * callbacks. dispatchInitPacket or dispatchRuntimePacket turns each packet into eventDelegate
 * calls, vehicle-data registry updates or reply packets. Outgoing requests build packet objects
 * and hand them to sendPacket and postPacket. connectionListener installs dataTransmitter and
 * starts, resumes or ends the state machine. Capability-dependent sends check the client data
 * before building anything.
 */
package unnamed;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import unnamed.HandshakeStack.ProtocolVersionListener;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Protocol stack for 1.2.x clients. Incoming packets arrive through the StateMachineListener
 * callbacks and are dispatched by header type. Outgoing packets are serialized on the transmit
 * handler's thread. headUnitData is set only between onRuntimeBegin and onReset.
 */
public class MySpinStackV12x extends MySpinStackBase implements StateMachineBase.StateMachineListener {

    /**
     * Every log call in this class uses this category, except two handlers that pass the same
     * category directly.
     */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.MySpinProtocol;

    // pre allocated packets
    private static final PacketPixelFormatResponse pixelFormatPacket = new PacketPixelFormatResponse();

    private static final PacketDefaultResponse defaultPacket = new PacketDefaultResponse();

    /**
     * Static, so one ping object is shared by every instance. onHeartbeatTick rewrites its value
     * and sendPingPacket posts it. A posted ping is serialized with whatever value the field holds
     * when the transmit thread runs it.
     */
    private static final PacketPing pingPacket = new PacketPing();

    static {
        // Set once at class load. Both objects are reused for every reply, so this value is never
        // written again.
        pixelFormatPacket.value = 1;
        defaultPacket.value = 1;
    }

    /**
     * While null, dial, sendLocation and initiateNavigation send nothing, and getClientData leaves
     * out every client key.
     */
    private ClientData2 headUnitData;
    private int blockMode = 1;
    /**
     * Starts null and stays null until a client settings packet arrives in either phase.
     * sendWhitelist passes it along with the caller's language.
     */
    private String language;
    /**
     * Rebuilt from the client data on each onRuntimeBegin. sendFrame dereferences it, so frames
     * can only be pushed after runtime has begun.
     */
    private StreamFrameBuilder bitmapEncoder;
    private StateMachineV12x sessionHandler;
    private BufferedPacketReceiver2 stateHandler;
    private AppTransitionHandler4 transitionHandler;
    /**
     * Sends server-state packets produced by transitionHandler through sendPacket, so they take
     * the same transmit path and null checks as every other outgoing packet.
     */
    protected AppTransitionHandler.ValueCallback<PacketServerState> packetListener =
            new AppTransitionHandler.ValueCallback<PacketServerState>() {
                @Override
                public void accept(PacketServerState item) {
                    sendPacket(item);
                }
            };
    /**
     * Builds whitelist and icon packets and owns the icon task queue. onRuntimeBegin initializes
     * that queue and onReset cancels its pending tasks.
     */
    private final DeepHmiManager whitelistManager = new DeepHmiManager();

    /**
     * Each listener callback casts its untyped argument and forwards it. A packet of the wrong
     * class throws ClassCastException here, outside the dispatch methods' try blocks.
     */
    @Override
    public void onOutgoingPacket(Object packet) {
        sendPacket((PacketBase)packet);
    }

    @Override
    public void onRuntimeReady(Object data) {
        onRuntimeBegin((ClientData2)data);
    }

    @Override
    public void onRuntimePacket(Object packet) {
        dispatchRuntimePacket((PacketBase) packet);
    }

    @Override
    public void onInitPhasePacket(Object packet) {
        dispatchInitPacket((PacketBase)packet);
    }

    public MySpinStackV12x(ProtocolVersionListener versionListener, ProtocolVersion protocol){
        super(versionListener, protocol);

        // Accepts version codes 120 through 129 only. For example, 121 passes, while 119, 130 and
        // a null protocol are rejected before any handler is created.
        if (protocol == null || protocol.getVersionCode() < 120 || protocol.getVersionCode() >= 130) {
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");
        }
        language = null;

        // The wiring order matters. The state machine gets this stack as its listener, and the
        // receiver wraps that state machine and the base class's timeoutDetector. Bytes later fed
        // to stateHandler therefore come back through the callbacks above.
        try {
            sessionHandler = new StateMachineV12x(this);
            transitionHandler = new AppTransitionHandler4(packetListener);
            stateHandler = new BufferedPacketReceiver2(sessionHandler, timeoutDetector);
        } catch (ListenerException e) {
            Logger.error(logCategory, "MySpinStackV12x/Can't construct MySpinStackV12x", e);
        }

        // Setting enabled makes the next frame update request go to the delegate with false,
        // whatever the client asked for. handleFrameUpdateRequest then clears the flag.
        transitionHandler.setStateListener(new AppTransitionHandler.StateListener() {
            @Override
            public void onStateChanged() {
                enabled = true;
            }
        });
    }

    /**
     * pushFrame turns the raw buffer and its size into an image packet, which is queued like any
     * other outgoing packet.
     */
    @Override
    public void sendFrame(byte[] data, int size) {
        if (data != null) {
            final ImageStreamPacket frame = bitmapEncoder.pushFrame(data, size);
            sendPacket(frame);
        } else {
            Logger.error(logCategory, "MySpinStackV12x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    /**
     * Wraps the string in an IntValue and serializes it into the packet's byte payload, using data
     * type 1 and key 1.
     */
    @Override
    public void sendBluetoothInfo(String data) {
        Logger.debug(logCategory, "MySpinStackV12x/sendBluetoothInformation(" + data + ")");

        PacketServerCustomData customData = new PacketServerCustomData();
        customData.dataType = 1;
        customData.key.value = 1;
        final IntValue intValue = new IntValue(data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PacketOutput output = new PacketOutput(baos);
        // The placeholder is sized from IntValue.getSize() and is replaced by the stream's bytes
        // only if the write succeeds. After an IOException the placeholder stays, and its length
        // still drives the value field below.
        customData.bytes = new byte[intValue.getSize()];
        try {
            intValue.write(output);
            customData.bytes = baos.toByteArray();
            baos.close();
            output.close();
        } catch (IOException e) {
            Logger.error(logCategory, "MySpinStackV12x/error while creating bluetooth information packet", e);
        }
        // The value field carries the payload length. For example, a 20-byte payload produces a
        // PacketShortArray built from 20.
        customData.value = new PacketShortArray(customData.bytes.length);
        sendPacket(customData);
    }

    @Override
    public void dial(String phoneNumber, String name) {
        Logger.info(logCategory, "MySpinStackV12x/initiatePhoneCall(" + phoneNumber + ", " + name + ")");
        // With no client data the call does nothing beyond the info log. With client data but no
        // phone-call capability, it logs a warning instead.
        if (headUnitData != null) {
            if (headUnitData.hasPhoneCallCapability()) {
                PacketInitiatePhoneCall packet = new PacketInitiatePhoneCall();
                packet.phoneNumber = new IntValue(phoneNumber);
                packet.name = new IntValue(name);
                sendPacket(packet);
            } else {
                Logger.warn(logCategory, "MySpinStackV12x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void setSessionActive(boolean flag) {
        transitionHandler.setAppConnected(flag);
    }

    @Override
    public void requestVoiceControl(int type) {
        Logger.info(logCategory, "MySpinStackV12x/sendVoiceControlRequest(" + type + ")");
        // The caller's session type is copied into the packet unchanged. There is no capability
        // check, unlike dial.
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.sessionType = type;
        sendPacket(packet);
    }

    @Override
    public void resignVoiceControl(int type) {
        Logger.info(logCategory, "MySpinStackV12x/sendVoiceControlResign(" + type + ")");
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.sessionType = type;
        sendPacket(packet);
    }

    /**
     * Builds a filter from the keys of the given containers, in list order.
     */
    private void sendVehicleDataFilter(ArrayList<VehicleDataContainer> containers) {
        Logger.info(logCategory, "MySpinStackV12x/sendVehicleDataFilterInternal" + VehicleDataMessenger.describeContainers(containers));
        PacketSetVehicleDataFilter packet = new PacketSetVehicleDataFilter();
        int[] types = new int[containers.size()];
        // Each container key is cast to int. An empty list produces an empty array and a filter
        // count of 0.
        for(int index = 0; index < types.length; index++) {
            types[index] = (int)containers.get(index).getKey();
        }
        packet.vehicleData = types;
        // The filter holds the number of keys. For example, three containers give a filter value
        // of 3.
        packet.filter.setValue(types.length);
        sendPacket(packet);
    }

    @Override
    public void sendAudioFocusRequest(AudioFocusRequest audioFocusRequest) {
        Logger.info(logCategory, "MySpinStackV12x/sendAudioFocusRequest: " + audioFocusRequest.toString());
        // The enum fields are reduced to their numeric values, and the timeout and request id are
        // wrapped in their wire types.
        PacketServerAudio packet = new PacketServerAudio();
        packet.control = audioFocusRequest.control.getValue();
        packet.audioType = audioFocusRequest.audioType.getValue();
        packet.timeout = new PacketShortArray(audioFocusRequest.timeout);
        packet.requestId = new Count(audioFocusRequest.requestId);
        sendPacket(packet);
    }

    @Override
    public void sendAudioRequestType() {
        Logger.info(logCategory, "MySpinStackV12x/sendAudioRequestType");
        sendPacket(new PacketAudioRequestType());
    }

    @Override
    public void sendWhitelist(List<PackageInfo> packages, String language) {
        Logger.info(logCategory, "MySpinStackV12x/onWhitelistRequest");
        // Two languages reach the whitelist builder: the one stored from the client's settings,
        // which may still be null, and the one the caller passes in.
        sendPacket(whitelistManager.prepareWhitelistForHMI(packages, this.language, language));
    }

    @Override
    public void sendAppIcon(IconDescriptor iconH, PackageInfo packageInfo) {
        Logger.info(logCategory, "MySpinStackV12x/sendIcon");
        // Expects runtime to have begun, because headUnitData is read without a null check.
        int clientCompression = headUnitData.getFrameCompression();
        // The icon is prepared with the client's frame compression, so the image encoding matches
        // what the head unit reported.
        sendPacket(whitelistManager.prepareIconForHMI(packageInfo, iconH, clientCompression));
    }

    @Override
    public void sendAppStartResult(String packageName, ResultCode result) {
        Logger.info(logCategory, "MySpinStackV12x/sendAppLaunchStatus for the app: " + packageName + " with the status: " + result);
        PacketServerAppStarted packet = new PacketServerAppStarted();
        packet.appName = new IntValue(packageName);
        packet.status = result.getCode();
        sendPacket(packet);
    }

    /**
     * Packets are dropped silently when no transmitter has been installed through openWriter or
     * openReader, or when the packet is null. Nothing is queued for later.
     */
    public void sendPacket(PacketBase packet) {
        if (dataTransmitter != null && packet != null) {
            postPacket(packet);
        }
    }

    /**
     * Returns false when there is no transmit handler. Otherwise it returns the result of posting
     * the task, which sendPacket ignores and sendPingPacket passes on.
     */
    private boolean postPacket(final PacketBase packet) {
        return transmitHandler == null ? false : transmitHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check is repeated on the transmit thread because dataTransmitter can
                    // change between posting and running.
                    if (dataTransmitter != null && packet != null) {
                        byte[] buffer = PacketBase.serialize(packet);
                        int size = packet.getSize();
                        // Only the first getSize() bytes of the serialized buffer are written.
                        dataTransmitter.write(buffer, 0, size);
                    }
                } catch (IOException e) {
                    // A write failure is treated as a broken link: the stack reports itself
                    // stopped rather than retrying.
                    Logger.warn(logCategory, "MySpinStackV12x/failed to transmit a packet ", e);
                    notifyStackStopped();
                }
            }
        });
    }

    /**
     * Order matters here. The whitelist request and the heartbeat start run before headUnitData and
     * bitmapEncoder are assigned, so code reached from onWhitelistNeeded still sees the previous
     * client data (null after onReset). onRuntimeStarted runs after both are set, and the time
     * packets go out last.
     */
    public void onRuntimeBegin(ClientData2 clientData) {
        Logger.info(logCategory, "MySpinStackV12x/onRuntimeBegin - ClientData [" + clientData + "]");

        // validateClientData has an empty body, so any client data is accepted.
        validateClientData(clientData);
        whitelistManager.initializeIconHandler();

        sendInitialWhitelist();

        // The base class's timeout value is set before the heartbeat is started on the next step.
        setTimeoutValue(2000);

        // Message 1 to the heartbeat handler starts it; onReset sends message 0 to the same
        // handler.
        heartbeatThread.getHandler().sendEmptyMessage(1);

        headUnitData = clientData;

        bitmapEncoder = new StreamFrameBuilder(clientData);

        // Without a delegate only a warning is logged, and the time packets below are still sent.
        if (eventDelegate != null) {
            eventDelegate.onDeviceConnected();
        } else {
            Logger.warn(logCategory, "MySpinStackV12x/onRuntimeBegin: No eventDelegate registered!");
        }

        sendUtcTime();
        sendLocalTime();

    }

    private static void validateClientData(ClientData2 clientData) {
        // No checks are performed on the client data.
    }

    /**
     * The header type picks the handler, and each branch casts the packet to the class that
     * handler expects. Unknown types are logged and dropped. Types 61 and 69 are also accepted
     * during init; in runtime, type 69 additionally triggers a whitelist request.
     */
    public void dispatchRuntimePacket(PacketBase packet) {
        try {
            switch (packet.getHeader().type) {
                // Ping acknowledgements for the heartbeat, checked in handlePingAck.
                case 129:
                    handlePingAck((PacketPingAck) packet);
                    break;
                case 21:
                    handleSetPixelFormat((PacketSetPixelFormat) packet);
                    break;
                case 23:
                    handleOverrideCompression((PacketOverrideCompression) packet);
                    break;
                case 25:
                    handleFrameUpdateRequest((PacketFrameUpdateRequest) packet);
                    break;
                case 37:
                    handlePositionInformation((PacketPositionInformation) packet);
                    break;
                case 67:
                    handleCustomDataEvent((PacketCustomDataEvent) packet);
                    break;
                case 69:
                    handleRuntimeClientSettings((PacketClientSettings) packet);
                    break;
                case 33:
                    handleSoftKeyMapping((PacketSoftKeyMapping) packet);
                    break;
                case 31:
                    handleSoftKeyEvent((PacketSoftkeyEvent) packet);
                    break;
                case 35:
                    handleClientState((PacketClientState) packet);
                    break;
                case 51:
                    handlePhoneCallStatus((PacketPhoneCallStatus) packet);
                    break;
                case 39:
                    handleBlockMode((PacketSetBlockMode) packet);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketVoiceSessionStatus) packet);
                    break;
                case 55:
                    handleVehicleDataUpdate((PacketVehicleDataUpdate) packet);
                    break;
                case 59:
                    handleClientAudioMessage((PacketClientAudioMessage) packet);
                    break;
                case 65:
                    handleAudioTypeRequest((PacketAudioTypeRequest) packet);
                    break;
                case 71:
                    handleAppIconRequest((AppIconRequest) packet);
                    break;
                case 73:
                    handleAppLaunchRequest((PacketAppLaunchRequest) packet);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketVoiceSupportInfo) packet);
                    break;
                default:
                    Logger.warn(logCategory, "MySpinStackV12x/Unhandled packet with type [" + packet.getHeader().type + "] received");
                    break;
            }
        } catch (Exception e) {
            // Cast failures and handler exceptions are caught here, so one bad packet is logged
            // and later packets are still dispatched.
            Logger.error(logCategory, "MySpinStackV12x/Exception occurred on packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }

    /**
     * During the init phase only client settings and voice support info are handled. Anything else
     * is logged and ignored.
     */
    public void dispatchInitPacket(PacketBase packet) {
        try {
            switch (packet.getHeader().type) {
                // The init-phase settings handler only stores the language and does not ask for a
                // whitelist.
                case 69:
                    handleInitClientSettings((PacketClientSettings) packet);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketVoiceSupportInfo) packet);
                    break;
                default:
                    Logger.warn(logCategory, "MySpinStackV12x/onInitPacketReceivedUnhandled packet with type [" + packet.getHeader().type + "] received");
            }
        } catch (Exception e) {
            Logger.error(logCategory, "MySpinStackV12x/Exception occurred on init packet handling! [" + packet.getHeader().type + "] received: ", e);
        }
    }

    @Override
    public void onReset() {
        Logger.info(logCategory, "MySpinStackV12x/onRuntimeEnd");
        shutdownThreads();
        heartbeatThread.getHandler().sendEmptyMessage(0);
        // Once cleared, every capability-gated send becomes a no-op until the next onRuntimeBegin.
        headUnitData = null;
        notifyStackStopped();
        whitelistManager.cancelDispatchedIconTasks();
    }

    /**
     * Only the reported state number is logged; the state machine is left as it is.
     */
    @Override
    public void onStateEntered(int state) {
        // errorOccurred
        Logger.error(logCategory, "MySpinStackV12x/StateMachine reports an error [" + state + "]");
    }

    /**
     * Asks the delegate for a whitelist. Without a delegate it only logs.
     */
    private void sendInitialWhitelist() {
        Logger.info(logCategory, "MySpinStackV12x/sendInitialWhitelist during switching to runtime state");
        if (eventDelegate != null) {
            eventDelegate.onWhitelistRequest();
        }
    }

    /**
     * Copies up to ten soft key entries into the reused key arrays and passes them to the delegate
     * with the number of valid entries. Without a delegate the packet is ignored.
     */
    private void handleSoftKeyMapping(PacketSoftKeyMapping packet) {
        if (eventDelegate != null) {
            int size = packet.mapping.count.getValue();
            // The capacity is the smaller of the array size and the number of entries actually
            // received, so neither array can be overrun.
            int capacity = Math.min(keyTypes.length, packet.mapping.entries.length);
            // An out-of-range count is clamped into 0 to capacity. For example, a count of 12 with
            // 15 entries becomes 10, and a count of -1 becomes 0.
            if (size < 0 || size > capacity) {
                Logger.warn(logCategory, "MySpinStackV12x/handleSoftKeyMapping: soft key count [" + size + "] out of range, using [" + Math.max(0, Math.min(size, capacity)) + "]");
                size = Math.max(0, Math.min(size, capacity));
            }
            for (int i = 0; i < size; i++) {
                SoftKeyMappingEntry entry = packet.mapping.entries[i];
                keyTypes[i] = entry.keyType.getValue();
                keyValues[i] = entry.keyValue.getValue();
                keyStatus[i] = entry.keyStatus.getValue();
                // Entry indices arrive 1-based and are stored 0-based, so an index of 1 becomes 0.
                keyIndices[i] = entry.index - 1;
            }
            // The arrays are shared between packets, and slots at or beyond size keep values from
            // earlier packets. The delegate must read only the first size entries.
            eventDelegate.onTouchEvent(keyIndices, keyValues, keyStatus, keyTypes,
                    size);
        }
    }

    /**
     * The raw key code and event type are passed through without mapping.
     */
    private void handleSoftKeyEvent(PacketSoftkeyEvent softkeyEvent) {
        Logger.info(logCategory, "MySpinStackV12x/handleSoftKeyEvent");

        if (eventDelegate != null) {
            eventDelegate.onKeyEvent(softkeyEvent.keyCode, softkeyEvent.eventType);
        }
    }

    /**
     * Usually reports whether requested is positive, so 0 gives false and 1 gives true. The first
     * request after a transition state change always reports false.
     */
    private void handleFrameUpdateRequest(PacketFrameUpdateRequest frameUpdateRequest) {
        Logger.info(logCategory, "MySpinStackV12x/handleFrameUpdateRequest");
        if (eventDelegate != null) {
            if (enabled) {
                enabled = false;
                eventDelegate.onFramebufferUpdateRequest(false);
            } else {
                eventDelegate.onFramebufferUpdateRequest(frameUpdateRequest.requested > 0);
            }
        }
    }

    /**
     * The requested format is only logged. The reply is always the shared response with value 1.
     */
    private void handleSetPixelFormat(PacketSetPixelFormat setPixelFormat) {
        Logger.info(
                Logger.LogCategory.MySpinProtocol,
                "MySpinStackV12x/handleSetPixelFormat is not handled yet. Format: " + setPixelFormat.bitsPerPixel);

        sendPacket(pixelFormatPacket);
    }

    private void handleOverrideCompression(PacketOverrideCompression overrideCompression) {
        Logger.info(
                Logger.LogCategory.MySpinProtocol,
                "MySpinStackV12x/handleOverrideCompression use type: " + ClientData2.compressionName(
                        overrideCompression.compression
                ) + "is not handled yet.");

        // Without a delegate an error is logged, and the compression is still stored and
        // acknowledged below.
        if (eventDelegate != null) {
            eventDelegate.onOverrideCompression(overrideCompression.compression);
        } else {
            Logger.error(logCategory, "MySpinStackV12x/handleOverrideCompression: cant handle compression, event delegate is null");
        }

        // Expects runtime to have begun, because headUnitData is dereferenced here without a check.
        // The ack is sent whether or not a delegate exists.
        headUnitData.setOverrideCompression(overrideCompression.compression);
        sendAck();
    }

    /**
     * Builds a fresh acknowledgement with value 1 each time, unlike the shared preallocated
     * responses.
     */
    public void sendAck() {
        PacketAck packetMessage = new PacketAck();
        packetMessage.value = 1;
        sendPacket(packetMessage);
    }

    /**
     * The acknowledged timestamp is compared with heartbeatCount - 1, and a mismatch is only
     * logged.
     */
    private void handlePingAck(PacketPingAck packet) {
        int pingResult = (packet.timestamp.getValue());
        // For example, heartbeatCount 8 with an acknowledged value of 5 logs a difference of 2.
        if (pingResult != heartbeatCount - 1) {
            int timeDiff = (heartbeatCount - 1 - pingResult);
            Logger.info(logCategory, "MySpinStackV12x/Received ping ack does not conform with sent one! Timediff [" + timeDiff + "]");
        }
    }

    /**
     * Event type 5 is a focus control input. Every other event type has its payload read as a
     * string and routed by key.
     */
    private void handleCustomDataEvent(PacketCustomDataEvent event) {
        String customMessageText;
        switch (event.eventType) {
            // Focus control payloads are parsed as integers by handleFocusControlEvent, not as
            // strings.
            case 5:
                handleFocusControlEvent(event);
                break;
            default:
                Logger.warn(logCategory, "MySpinStackV12x/Unhandled CustomDataEvent " + event.eventType);

                // A read failure is only logged, and processing continues with whatever the
                // IntValue holds.
                ByteArrayInputStream bais = new ByteArrayInputStream(event.bytes);
                PacketInput pi = new PacketInput(bais);
                IntValue intValue = new IntValue();
                try {
                    intValue.read(pi);
                    bais.close();
                    pi.close();
                } catch (IOException e) {
                    Logger.error(logCategory, "MySpinStackV12x/handleClientCustomMessage: Couldn't read byte array to string!", e);
                }
                // The decoded string is used by every key branch below.
                customMessageText = intValue.getString();
                switch (event.key.value) {
                    case 1:
                        eventDelegate.onEndpointMacAddressReceived(customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, BTMACAddress: " + customMessageText);
                        // Key 1 returns early. The address goes to the delegate and is not stored,
                        // so no client data update is sent.
                        return;
                    case 2:
                        // Keys 2 to 7 store the text in the base class's clientData bundle, each
                        // under its own extra name.
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, MainMicroVersion: " + customMessageText);
                        break;
                    case 3:
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, SubMicroVersion: " + customMessageText);
                        break;
                    case 4:
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, CanSignalVersion: " + customMessageText);
                        break;
                    case 5:
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, InfotainmentName: " + customMessageText);
                        break;
                    case 6:
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, IVIFirmwareVersionE: " + customMessageText);
                        break;
                    case 7:
                        clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", customMessageText);
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, IVIFirmwareVersionF: " + customMessageText);
                        break;
                    default:
                        Logger.info(logCategory, "MySpinStackV12x/handleClientCustomMessage, Unknown custom message: " + customMessageText);
                        break;
                }
                // Reached for keys 2 to 7 and for unknown keys, so an unknown key still
                // republishes the unchanged bundle.
                sendClientData();
                break;
        }
    }

    /**
     * The position string is forwarded only when the delegate returns a vehicle data registry.
     */
    private void handlePositionInformation(PacketPositionInformation packet) {
        Logger.info(logCategory, "MySpinStackV12x/handlePositionInformationMessage");
        VehicleDataMessenger localizer = eventDelegate.getVehicleDataRegistry();
        if (localizer != null) {
            localizer.onLocationUpdate(packet.position.getString());
        }
    }

    /**
     * State 1 reports whether the vehicle is stationary and state 2 reports day or night mode.
     * Both come from the same data field but with different tests.
     */
    private void handleClientState(PacketClientState packet) {
        Logger.info(logCategory, "MySpinStackV12x/handleClientStateMessage");

        boolean isStationaryOrDarkMode;
        VehicleDataMessenger localizer = eventDelegate.getVehicleDataRegistry();
        switch (packet.state) {
            case 1:
                // Data 0 means stationary. Any other value, including negatives, means not
                // stationary. The same flag also goes to onFeatureSupportChanged, with or without
                // a registry.
                isStationaryOrDarkMode = (packet.data.getValue() == 0) ? true : false;
                if (localizer != null) {
                    localizer.onCarStationaryStatusChanged(isStationaryOrDarkMode);
                }
                eventDelegate.onFeatureSupportChanged(isStationaryOrDarkMode);
                break;
            case 2:
                // Only a positive value gives true. For example, 1 gives true, while 0 and -1 give
                // false.
                isStationaryOrDarkMode = packet.data.getValue() <= 0 ? false : true;
                if (localizer != null) {
                    localizer.onDayNightModeChanged(isStationaryOrDarkMode);
                }
                break;
            default:
                Logger.warn(logCategory, "MySpinStackV12x/can't handle a client state packet: " + packet);
                break;
        }
    }

    private void handlePhoneCallStatus(PacketPhoneCallStatus packet) {
        Logger.info(logCategory, "MySpinStackV12x/handlePhoneCallStatusMessage");
        // The raw status number is passed through unchanged.
        eventDelegate.onPhoneCallStatusChanged(packet.status);
    }

    private void handleBlockMode(PacketSetBlockMode packet) {
        Logger.info(logCategory, "MySpinStackV12x/handleBlockModeMessage");
        // Overwrites the stored mode. The field starts at 1 before any block mode packet arrives.
        blockMode = packet.blockMode;
    }

    /**
     * Stores the status and constraints in the base class fields, then reports them through
     * sendVoiceControlStarted.
     */
    private void handleVoiceSessionStatus(PacketVoiceSessionStatus voiceSessionStatus) {
        voiceStatus = voiceSessionStatus.status;
        voiceStatusConstraints = voiceSessionStatus.constraints;
        voiceControl.sendVoiceControlStarted(voiceStatus, voiceStatusConstraints);
        Logger.info(logCategory, "MySpinStackV12x/handleVoiceSessionStatus VoiceControl status: " + this.voiceStatus + " Constraints: " + this.voiceStatusConstraints);
    }

    /**
     * Reached from both phases. hasVoiceControlCapability reads voiceSupport, and the values are
     * reported through sendVoiceControlStopped.
     */
    private void handleVoiceSupportInfo(PacketVoiceSupportInfo info) {
        voiceSupport = info.voiceInfo;
        voiceSupportConstraints = info.constraints;
        voiceControl.sendVoiceControlStopped(voiceSupport, voiceSupportConstraints);
        Logger.info(logCategory, "MySpinStackV12x/handleVoiceSupportInfo info: " + voiceSupport + " Constraints: " + voiceSupportConstraints);
    }

    private void handleVehicleDataUpdate(PacketVehicleDataUpdate vehicleDataUpdate) {
        VehicleDataMessenger localizer = eventDelegate.getVehicleDataRegistry();
        if (localizer != null) {
            // The mask reads the field as an unsigned 32-bit value. For example, a mask of -1
            // becomes 4294967295 instead of staying negative.
            localizer.onVehicleDataUpdate(vehicleDataUpdate.fieldMask.getValue() & 0xFFFFFFFFL, vehicleDataUpdate.vehicleData.getString());
        }
    }

    private void handleClientAudioMessage(PacketClientAudioMessage packet) {
        // The session id and both codes are turned into their types before the delegate sees them,
        // so the delegate never handles raw numbers.
        int sessionID = packet.sessionId.getValue();
        AudioStatus status = AudioStatus.fromValue(packet.statusCode);
        AudioResultCode resultCode = AudioResultCode.fromValue(packet.resultCode);
        Logger.info(logCategory, "MySpinStackV12x/handleClientAudioMessage(" + sessionID + ", " + status + ", " + resultCode + ")");
        eventDelegate.onAudioStatusChanged(sessionID, status, resultCode);
    }

    private void handleAudioTypeRequest(PacketAudioTypeRequest packet) {
        Logger.info(logCategory, "MySpinStackV12x/requestAudioType");
        AudioType audioType = AudioType.fromValue(packet.audioType);
        eventDelegate.onAudioTypeChanged(audioType);
    }

    /**
     * The log shows the old language, because it is written before the field is overwritten.
     */
    private void handleRuntimeClientSettings(PacketClientSettings clientSettings) {
        Logger.info(logCategory, "MySpinStackV12x/handleRuntimeClientSettingsMessage with language = " + this.language);
        // new String(byte[]) decodes with the platform default charset. After that, a whitelist
        // request is made, and sendWhitelist will read the new language.
        this.language = new String(clientSettings.languageBytes);
        eventDelegate.onWhitelistRequest();
    }

    /**
     * The init-phase counterpart: it stores the language but makes no whitelist request.
     */
    private void handleInitClientSettings(PacketClientSettings clientSettings) {
        this.language = new String(clientSettings.languageBytes);
        Logger.info(logCategory, "MySpinStackV12x/handleInitClientSettingsMessage with language = " + this.language);
    }

    /**
     * Building the descriptor and calling the delegate run on the whitelist manager's icon
     * handler, not on the thread delivering packets. onReset cancels tasks still queued there.
     */
    private void handleAppIconRequest(final AppIconRequest request) {
        whitelistManager.dispatchTaskOnIconRequestHandler(
                new Runnable() {
                    @Override
                    public void run() {
                        IconDescriptor iconDescriptor = new IconDescriptor(request);
                        eventDelegate.onAppIconRequest(iconDescriptor);
                    }
                }
        );
    }

    /**
     * The requested app name is decoded and passed to the delegate. The answer is expected later
     * through sendAppStartResult.
     */
    private void handleAppLaunchRequest(PacketAppLaunchRequest appLaunchRequest) {
        final String packageName = appLaunchRequest.appName.getString();
        eventDelegate.onAppStartRequest(packageName);
    }

    @Override
    public Connection getDataListener() {
        return connectionListener;
    }

    /**
     * True after any voice support info with a nonzero value. It stays false before the first one
     * arrives.
     */
    @Override
    public boolean hasVoiceControlCapability() {
        return voiceSupport != 0;
    }

    /**
     * Starts from the base class bundle and adds the client keys only while client data is set.
     */
    @Override
    public Bundle getClientData() {
        Bundle bundle = super.getClientData();
        // Capability bits 256, 512 and 1024 map to the focus-control-required, two-wheeler and
        // other-vehicle flags below.
        if (headUnitData != null) {
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", headUnitData.getName());

            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", headUnitData.getProtocolVersionMajor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", headUnitData.getProtocolVersionMinor());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", headUnitData.getProtocolVersionRevision());

            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", headUnitData.getScreenWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", headUnitData.getScreenHeight());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", headUnitData.getPhysicalWidth());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", headUnitData.getPhysicalHeight());

            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", headUnitData.getOverrideCompression());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", headUnitData.getSupportedCompressions());

            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", headUnitData.getFrameCompression());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", headUnitData.getPixelEndianness());
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", headUnitData.getPixelFormat());

            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", headUnitData.hasPhoneCallCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", headUnitData.hasNavigateToCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", headUnitData.hasPositionCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", headUnitData.hasAudioHandlingCapability());

            bundle.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", headUnitData.getFocusControlCapability());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL", headUnitData.hasCapabilityBit256());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER", headUnitData.hasCapabilityBit512());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_IS_OTHER_VEHICLE", headUnitData.hasCapabilityBit1024());
        }
        return bundle;
    }

    /**
     * Four parallel arrays of ten slots each. Index i across them describes one soft key from the
     * latest mapping packet.
     */
    private final int[] keyTypes = new int[10];
    private final int[] keyValues = new int[10];
    private final int[] keyStatus = new int[10];
    private final int[] keyIndices = new int[10];

    @Override
    public String getKeyName(int kind) {
        String targetStr;
        switch(kind) {
            case 1:
                targetStr = "pressed";
                break;
            case 2:
                targetStr = "released";
                break;
            default:
                targetStr = "unknown event type";
                break;
        }
        return targetStr;
    }

    @Override
    public int mapKeyEvent(int action, int keyCode) {
        switch (keyCode) {
            case 1:
                if (action == 2) {
                    return 1;
                }
                break;
            case 2:
                if (action == 2) {
                    return 2;
                }
                break;
            case 3:
                if (action == 2) {
                    return 3;
                }
                break;
            default:
                Logger.warn(logCategory, "MySpinStackV12x/Not provided SoftKey [ " + keyCode + " ] received!");
                break;
        }
        return 0;
    }

    /**
     * Connection callbacks. Opening sets the transmitter and returns stateHandler, which receives
     * the incoming bytes. Closing ends the session and pauses timeout detection.
     */
    final private Connection connectionListener = new Connection() {
        // Ends the state machine and tells protocolHandler the connection is gone. dataTransmitter
        // is left as it is.
        @Override
        public void close() {
            Logger.info(logCategory, "MySpinStackV12x/onConnectionClosed");
            sessionHandler.end();
            protocolHandler.onConnectionLost();
            pauseTimeoutDetection();
        }

        @Override
        public ByteListener openWriter(final ByteSink output) {
            Logger.info(logCategory, "MySpinStackV12x/onConnectionEstablished");
            // The transmitter is set before begin(), so packets the state machine sends while
            // starting pass sendPacket's null check.
            dataTransmitter = output;
            sessionHandler.begin();
            resumeTimeoutDetection();

            return stateHandler;
        }

        @Override
        public ByteListener openReader(final ByteSink output) {
            Logger.info(logCategory, "MySpinStackV12x/onConnectionResumed");
            dataTransmitter = output;
            // Unlike openWriter, this resumes the state machine with the stored protocol version
            // instead of beginning a new session.
            sessionHandler.resume(protocolVersion);
            resumeTimeoutDetection();

            return stateHandler;
        }
    };

    @Override
    public void onHeartbeatTick(int count) {
        pingPacket.value.setValue(heartbeatCount);
    }

    @Override
    public boolean sendPingPacket() throws IOException {
        return postPacket(pingPacket);
    }

    @Override
    public boolean hasNavigationCapability() {
        // False whenever runtime has not begun, because the client data is null then.
        return headUnitData != null && headUnitData.hasNavigateToCapability();
    }

    @Override
    public void sendLocation(double lat, double lon, String title) {
        Logger.info(logCategory, "MySpinStackV12x/initiateNavigation("
                + lon + ", "
                + lat + ", "
                + title + ")");

        if (headUnitData != null) {
            if (headUnitData.hasNavigateToCapability()) {
                Coordinate longitudeC = FixedPointConverterV12x.fromDouble(lon);
                Coordinate latitudeC = FixedPointConverterV12x.fromDouble(lat);

                PacketNavigateTo navigateTo = new PacketNavigateTo();
                if (title != null) {
                    navigateTo.name = new IntValue(title);
                }
                // Type 1 marks coordinate navigation. initiateNavigation uses type 2 for address
                // navigation.
                navigateTo.type = 1;
                navigateTo.coordinates = new NavigationCoordinates();
                navigateTo.coordinates.latitude = latitudeC;
                navigateTo.coordinates.longitude = longitudeC;

                navigateTo.details = new NavigationDetails();
                // Every address detail is sent as an empty string, so the packet always carries
                // the complete details structure.
                navigateTo.details.name = new IntValue("");
                navigateTo.details.city = new IntValue("");
                navigateTo.details.country = new IntValue("");
                navigateTo.details.postalCode = new IntValue("");
                navigateTo.details.state = new IntValue("");
                navigateTo.details.street = new IntValue("");
                navigateTo.details.phone = new IntValue("");
                sendPacket(navigateTo);
            } else {
                Logger.warn(logCategory, "MySpinStackV12x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    @Override
    public void initiateNavigation(CommandRequest commandRequest, String title) {
        Logger.info(logCategory, "MySpinStackV12x/initiateNavigation("
                + commandRequest
                + ", " + title + ")");

        if (headUnitData != null) {
            if (headUnitData.hasNavigateToCapability()) {
                PacketNavigateTo navigateTo = new PacketNavigateTo();
                if (title != null) {
                    navigateTo.name = new IntValue(title);
                }
                navigateTo.type = 2;
                navigateTo.coordinates = new NavigationCoordinates();
                // Each coordinate is built with exponent 0 and mantissa 0, so the coordinate
                // fields are still present even though type 2 relies on the address.
                navigateTo.coordinates.latitude = new Coordinate();
                navigateTo.coordinates.latitude.exponent = new IntegerValue(0);
                navigateTo.coordinates.latitude.mantissa = new LongValue(0L);
                navigateTo.coordinates.longitude = new Coordinate();
                navigateTo.coordinates.longitude.exponent = new IntegerValue(0);
                navigateTo.coordinates.longitude.mantissa = new LongValue(0L);
                navigateTo.details = new NavigationDetails();
                navigateTo.details.name = new IntValue(commandRequest.getName());
                navigateTo.details.city = new IntValue(commandRequest.getCity());
                navigateTo.details.country = new IntValue(commandRequest.getCountry());
                navigateTo.details.postalCode = new IntValue(commandRequest.getPostalCode());
                navigateTo.details.state = new IntValue(commandRequest.getState());
                navigateTo.details.street = new IntValue(commandRequest.getStreet());
                navigateTo.details.phone = new IntValue(commandRequest.getPhone());
                sendPacket(navigateTo);
            } else {
                Logger.warn(logCategory, "MySpinStackV12x/Connected mySPIN client has no _NavigateTo_ capability!");
            }
        }
    }

    /**
     * Server state 1 with data 1 here, and data 0 in handlePhoneCallEnds().
     */
    @Override
    public void handlePhoneCallBegins() {
        Logger.info(logCategory, "MySpinStackV12x/handlePhoneCallBegins");
        PacketServerState packet = new PacketServerState();
        packet.state = 1;
        packet.stateData.setValue(1);
        sendPacket(packet);
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger.info(logCategory, "MySpinStackV12x/handlePhoneCallEnds");
        PacketServerState packet = new PacketServerState();
        packet.state = 1;
        packet.stateData.setValue(0);
        sendPacket(packet);
    }

    /**
     * Only forwards the flag. transitionHandler decides whether to emit a server state packet and
     * fire its state listener.
     */
    @Override
    public void setAudioRoundActive(boolean isConnected) {
        Logger.info(logCategory, "MySpinStackV12x/setMySpinConnected, " + isConnected);
        transitionHandler.setMySpinConnected(isConnected);
    }

    /**
     * Same layout as sendBluetoothInfo, but with dataType 2 and a LongValue. Key 4 carries
     * getCurrentTimeSeconds(), while sendLocalTime uses key 6 for getLocalTimeSeconds(). A failed
     * write behaves as in sendBluetoothInfo.
     */
    public void sendUtcTime() {
        long timeStamp = getCurrentTimeSeconds();
        Logger.info(logCategory, "MySpinStackV12x/sendUtcTime(" + timeStamp + ")");

        PacketServerCustomData customData = new PacketServerCustomData();
        customData.dataType = 2;
        customData.key.value = 4;
        final LongValue longValue = new LongValue(timeStamp);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PacketOutput output = new PacketOutput(baos);
        customData.bytes = new byte[longValue.getSize()];
        try {
            longValue.write(output);
            customData.bytes = baos.toByteArray();
            baos.close();
            output.close();
        } catch (IOException e) {
            Logger.error(logCategory, "MySpinStackV12x/error while creating DateTime information packet", e);
        }
        customData.value = new PacketShortArray(customData.bytes.length);
        sendPacket(customData);

    }

    /**
     * Same construction as sendUtcTime, with key 6 and the local time in seconds.
     */
    public void sendLocalTime() {
        long localTime = getLocalTimeSeconds();
        Logger.info(logCategory, "MySpinStackV12x/sendLocalTime(" + localTime + ")");

        PacketServerCustomData customData = new PacketServerCustomData();
        customData.dataType = 2;
        customData.key.value = 6;
        final LongValue longValue = new LongValue(localTime);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PacketOutput output = new PacketOutput(baos);
        customData.bytes = new byte[longValue.getSize()];
        try {
            longValue.write(output);
            customData.bytes = baos.toByteArray();
            baos.close();
            output.close();
        } catch (IOException e) {
            Logger.error(logCategory, "MySpinStackV12x/error while creating DateTimeLocal information packet", e);
        }
        customData.value = new PacketShortArray(customData.bytes.length);
        sendPacket(customData);
    }

    @Override
    public void sendVehicleData(ArrayList<VehicleDataContainer> arrayList) {
        sendVehicleDataFilter(arrayList);
    }

    /**
     * Reads an integer key code from the payload, maps the custom data key to an action, and
     * delivers one focus control event. For example, key 4 with value 12 gives action 1011 and key
     * code 66.
     */
    private void handleFocusControlEvent(PacketCustomDataEvent customData) {
        ByteArrayInputStream bais = new ByteArrayInputStream(customData.bytes);
        PacketInput pi = new PacketInput(bais);
        IntegerValue integerValue = new IntegerValue();
        try {
            integerValue.read(pi);
            bais.close();
            pi.close();
        } catch (IOException e) {
            Logger.error(logCategory, "MySpinStackV12x/handleFocusControlEvent: Couldn't parse byte array to int!", e);
        }
        int action;
        // Keys 1, 2, 3, 4 and 6 map to 0, 1, 1010, 1011 and 2000. Key 5 and any other key give -1.
        switch (customData.key.value) {
            case 1:
                action = 0;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: action: Press");
                break;
            case 2:
                action = 1;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: action: Release");
                break;
            case 3:
                action = 1010;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: action: LongPress");
                break;
            case 4:
                action = 1011;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: action: Click");
                break;
            case 6:
                action = 2000;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: action: Abort");
                break;
            default:
                action = -1;
                Logger.warn(logCategory, "MySpinStackV12x/handleFocusControlEvent: Unhandled action: " + (int) customData.key.value);
                break;
        }
        // If reading the integer failed above, the switch uses whatever value the IntegerValue
        // holds and may fall to the default.
        int keyCode;
        //Convert the KeyCodes
        switch (integerValue.value) {
            case 21:
                keyCode = 1000;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: KnobTickCCW");
                break;
            case 20:
                keyCode = 1001;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: KnobTickCW");
                break;
            // DPad codes depend on the client's focus-control bit 4. With it set, up, down, left
            // and right map to 19 to 22. Without it, up and left map to 1002, and down and right
            // to 1003. Requires headUnitData to be set.
            case 30:
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadUp");
                keyCode = headUnitData.hasFocusControlBit4() ? 19 : 1002;
                break;
            case 31:
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadDown");
                keyCode = headUnitData.hasFocusControlBit4() ? 20 : 1003;
                break;
            case 32:
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadLeft");
                keyCode = headUnitData.hasFocusControlBit4() ? 21 : 1002;
                break;
            case 33:
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: DPadRight");
                keyCode = headUnitData.hasFocusControlBit4() ? 22 : 1003;
                break;
            case 14:
                keyCode = 4;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: Back");
                break;
            case 12:
                keyCode = 66;
                Logger.info(logCategory, "MySpinStackV12x/handleFocusControlEvent: keyCode: Ok");
                break;
            default:
                keyCode = -1;
                Logger.warn(logCategory, "MySpinStackV12x/handleFocusControlEvent: Unhandled keyCode: " + (int) integerValue.value);
                break;
        }
        // The event is delivered even when the action or key code is -1, so the receiver must
        // handle unmapped input.
        eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(action, keyCode));
    }

}
