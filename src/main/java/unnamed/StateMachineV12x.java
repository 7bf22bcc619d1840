package unnamed;

import unnamed.AppLogger.LogCategory;

/**
 * 
 * Implements the MySPIN state machine if the communication protocol is compatible with version 1.2.x of the MySPIN
 * 
 */
public class StateMachineV12x extends StateMachineBase implements PacketHandler<PacketBase> {

    /**
     * Log category of this state machine
     */
    private static final LogCategory TAG = LogCategory.MySpinProtocol;

    /**
     * StateMachineEventListener
     */
    private StateMachineListener<PacketBase, ClientData2> listener;

    // Holds the data for client
    private ClientData2 clientData;

    // The runtime state is only entered once a successful ClientInitDone was received
    // and the ServerInitDone packet has been sent.
    private boolean clientInitReceived;
    /**
     * Runtime needs both flags. Both are cleared whenever state 0 or 1 is entered.
     */
    private boolean serverInitDone;


    /**
     * Constructor
     * 
     * @param listener
     *            listener that is notified about the state machine's events
     */
    public StateMachineV12x(StateMachineListener<PacketBase, ClientData2> listener) throws ListenerException {
        // Every state change and packet path calls the listener without a null check, so a null
        // listener is rejected here.
        if (listener == null) {
            // Sanity check
            throw new ListenerException("EventListener must not be null!!");
        }
        this.listener = listener;
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "MySPIN Protocol version: 1.2.0");
    }


    /**
     * This method will be called to begin operation of the state machine. It is only started from the idle state,
     * otherwise the listener is notified.
     */
    public void begin() {
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "begin");
        // Only the idle state (0) may start the machine; in any other state the state is kept and
        // the listener gets onStateEntered(2).
        if (currentState == 0) {
            changeState(1);
        } else {
            listener.onStateEntered(2);
        }
    }


    /**
     * This method will be called to resume operation of the state machine with an already known protocol version.
     * This is only allowed when the state machine is in the idle state.
     * 
     * @param protocolVersion
     *            protocolVersion
     */
    public void resume(ProtocolVersion protocolVersion) {
        // Version codes 120 to 129 pass. This check runs before the state check, so a bad version
        // throws even while the machine is running.
        if (protocolVersion == null || protocolVersion.getVersionCode() < 120 || protocolVersion.getVersionCode() >= 130) {
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");
        }
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "resume");
        if (currentState == 0) {
            clientData = new ClientData2(protocolVersion);
            changeState(2);
        } else {
            Logger.logError(TAG, "MySpinStateMachineV12x/" + "Can't resume the MySpinStateMachine, its already running");
        }
    }


    /**
     * This method will be called to end operation of the state machine. After calling this, state machine will be
     * in its idle state and you must call begin() before anything can happen.
     */
    public void end() {
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "end");
        changeState(0);
        listener.onReset();
    }


    /**
     * This method will be called when some packet comes from network. Basic purpose of this method is to validate and
     * act upon the received packet depending on the which state state machine is on.
     * 
     * @param packet
     *            Received packet from the network stream that will be passed internally to the listener.
     */
    @Override
    public void handlePacket(final PacketBase packet) {
        dispatchPacket(packet);
    }


    /**
     * Dispatches and validates the received packet from network stream
     * 
     * @param packet
     *            Received packet from the network
     */
    private void dispatchPacket(final PacketBase packet) {
        switch (currentState) {
        case 0:
            // Wrong packet, no packet is expected in the idle state
            onWrongEventType();
            break;
        case 1:
            // The casts below depend on each header type arriving as the matching packet class;
            // any other class throws ClassCastException.
            switch (packet.getHeader().type) {
            case 1: // PacketClientProtocolVersion
                Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, " + "Received ClientProtocolVersion");
                // An unsupported version leaves the machine in state 1, so the client can send
                // another version packet.
                if (isSupportedClientVersion((ClientProtocolVersionPacket) packet)) {
                    clientData = new ClientData2((ClientProtocolVersionPacket) packet);
                    changeState(2);
                } else {
                    // We received unsupported protocol version, notify the listener
                    listener.onStateEntered(1);
                }
                break;
            default:
                onWrongEventType();
            }
            break;
        case 2:
            switch (packet.getHeader().type) {
            case 11: // PacketClientInit
                Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, " + "Received ClientInit");
                ClientInitPacket clientPacket = (ClientInitPacket) packet;
                // Without client data the init is not applied, but the server responses are still
                // sent.
                if (clientData != null) {
                    clientData.applyClientInit(clientPacket);
                }
                // The responses set serverInitDone. So if ClientInitDone came first, this
                // ClientInit completes the pair and enters runtime.
                respondToClientInit();
                enterRuntimeIfReady();
                break;

            // ClientInit and ClientInitDone may arrive in either order. Runtime starts on
            // whichever packet completes the pair.
            case 17: // PacketClientInitDone
                Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, " + "Received ClientInitDone");
                // Only successful == 1 counts. Any other value is logged and the machine stays in
                // state 2.
                if (((ClientInitDonePacket) packet).successful == 1) {
                    clientInitReceived = true;
                    enterRuntimeIfReady();
                } else {
                    Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, "
                            + "Received ClientInitDone is invalid (Successful = Flag.FALSE)");
                }
                break;
            case 61: // 0x3D PacketClientVoiceSupportInfo
                Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, "
                        + "Received ClientVoiceSupportInfo in INIT state");
                // Voice support and settings are forwarded during init without changing state.
                listener.onInitPhasePacket(packet);
                break;
            case 69: // 0x45 ClientSettings
                Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "handlePacket, " + "Received ClientSettings in INIT state");
                listener.onInitPhasePacket(packet);
                break;
            default:
                onWrongEventType();
                break;
            }
            break;
        case 3:
            // In the runtime state we act as PassThru and don't care what type of packet comes
            listener.onRuntimePacket(packet);
            break;
        default:
            Logger.logWarning(TAG, "MySpinStateMachineV12x/" + "STATE NOT DEFINED");
            break;
        }
    }


    /**
     * Moves from the current state to the given state and sends the packets that belong to entering it.
     * 
     * @param newState
     *            an {@link int} value representing a state that we're entering
     */
    private void changeState(int newState) {
        // Reset currentstate to newstate
        int previousState = currentState;
        Logger.logDebug(TAG,
            "MySpinStateMachineV12x/" + "STATE_CHANGE [" + getStateName(previousState) + "] => ["
                + getStateName(newState) + "]");
        // The state is updated before the entry actions, so anything the listener triggers already
        // runs in the new state.
        currentState = newState;
        switch (currentState) {
        case 0:
            // Reset the data in this state
            clientData = null;
            clientInitReceived = false;
            serverInitDone = false;
            break;
        case 1:
            // Reset the data in this state
            clientData = null;
            clientInitReceived = false;
            serverInitDone = false;
            break;
        case 2:
            // Send ServerProtocolAcknowledge
            PacketServerProtocolAcknowledge protocolAck = new PacketServerProtocolAcknowledge();
            protocolAck.protocolVersion = 1;
            listener.onOutgoingPacket(protocolAck);
            Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "changeToState, " + "Sent ServerProtocolAcknowledge");
            break;
        case 3:
            // Entering runtime without both flags throws. The only caller, enterRuntimeIfReady,
            // checks the flags first.
            if (!(clientInitReceived && serverInitDone)) {
                // We can't safely enter runtime if no ClientInitDone was received or no ServerInitDone was sent
                String format = "Can't change into runtime state before ClientInitDone (%s) was received " +
                        "and ServerInitDone (%s) has been sent";
                throw new IllegalStateException(String.format(format, clientInitReceived, serverInitDone));
            }
            // Hand the client data to the listener once the runtime begins
            Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "changeToState, " + "Runtime begin");
            // The client data is handed over only after ServerInitAck, ServerInit and
            // ServerInitDone have all gone to the listener.
            listener.onRuntimeReady(this.clientData);
            break;
        default:
            Logger.logError(TAG, "MySpinStateMachineV12x/" + "Unknown state!");
        }
    }


    /**
     * This method handles ServerInitAck, ServerInit and ServerInitDone response.
     */
    private void respondToClientInit() {
        // Order: acknowledge, server init, then init done. This sequence runs for every
        // ClientInit, so a repeated ClientInit sends all three again.
        PacketServerInitAcknowledge serverInitAck = new PacketServerInitAcknowledge();
        serverInitAck.ackCode = 1;
        listener.onOutgoingPacket(serverInitAck);
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "respondToClientInit, " + "Sent ServerInitAcknowledge");

        PacketServerInit serverInit = new PacketServerInit();
        serverInit.flags = 1;
        serverInit.version.setValue("mySPIN Android Server");
        serverInit.capabilities.count.setValue(1);
        serverInit.capabilities.values = new int[1];
        serverInit.capabilities.values[0] = 1;
        serverInit.timestamp = 2;
        listener.onOutgoingPacket(serverInit);
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "respondToClientInit, " + "Sent ServerInit");
        
        PacketServerInitDone serverInitDonePacket = new PacketServerInitDone();
        serverInitDonePacket.doneCode = 1;
        listener.onOutgoingPacket(serverInitDonePacket);
        // The flag is set only after the done packet has been handed to the listener.
        serverInitDone = true;
        Logger.logDebug(TAG, "MySpinStateMachineV12x/" + "respondToClientInit, " + "Sent ServerInitDone");
    }


    /**
     * Checks for the requirements for the runtime state.
     */
    private void enterRuntimeIfReady() {
        if (serverInitDone && clientInitReceived) {
            changeState(3);
        }
    }


    /**
     * This method does 'Client version validation' for client protocol versions that are supported version.
     * 
     * @param p1
     *            reference to received client version packet from network stream
     * @return true if supported client version found, otherwise false
     */
    private boolean isSupportedClientVersion(final ClientProtocolVersionPacket p1) {
        // Only 1.2 and 0.1 are accepted, and the build number is ignored.
        if ((p1.version.major.getValue() == 1 && p1.version.minor.getValue() == 2) || (p1.version.major.getValue() == 0 && p1.version.minor.getValue() == 1)) {
            return true;
        }
        return false;
    }
}
