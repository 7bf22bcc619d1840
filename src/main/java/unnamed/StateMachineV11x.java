package unnamed;

import unnamed.AppLogger.LogCategory;

/**
 * 
 * Implements the MySPIN state machine if the communication protocol is compatible with version 1.1.x of the MySPIN
 * 
 */
public class StateMachineV11x extends StateMachineBase implements PacketHandler<Packet2> {
    /**
     * Log category of this state machine
     */
    private static final LogCategory TAG = LogCategory.MySpinProtocol;

    /**
     * StateMachineEventListener
     */
    private StateMachineListener<Packet2, ClientDataV11x> listener;

    // Holds the data for client
    private ClientDataV11x clientData;


    /**
     * Constructor
     * 
     * @param listener
     *            listener that is notified about the state machine's events
     */
    public StateMachineV11x(StateMachineListener<Packet2, ClientDataV11x> listener) throws ListenerException {
        // Every state change and packet path calls the listener without a null check, so a null
        // listener is rejected here.
        if (listener == null) {
            // Sanity check
            throw new ListenerException("EventListener must not be null!!");
        }
        this.listener = listener;
        Logger.logDebug(TAG, "MySpinStateMachineV11x/" + "MySPIN Protocol version: 1.1.3");
    }


    /**
     * This method will be called to begin operation of the state machine. It is only started from the idle state,
     * otherwise the listener is notified.
     */
    public void begin() {
        Logger.logDebug(TAG, "MySpinStateMachineV11x/" + "begin");
        // Only the idle state (0) may start the machine; in any other state the state is kept and
        // the listener gets onStateEntered(2) instead.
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
        // Version codes 110 to 119 pass; for example 113 is accepted and 120 is rejected. This
        // check runs before the state check, so a bad version throws even while the machine is
        // running.
        if (protocolVersion == null || protocolVersion.getVersionCode() < 110 || protocolVersion.getVersionCode() >= 120) {
            throw new IllegalArgumentException("This stack supports only 1.1.x protocol version!");
        }
        Logger.logDebug(TAG, "MySpinStateMachineV11x/" + "resume");
        if (currentState == 0) {
            // Client data is created before changeState(2), because entering state 2 keeps it and
            // the client init applied later needs it.
            clientData = new ClientDataV11x(protocolVersion);
            changeState(2);
        } else {
            Logger.logError(TAG, "MySpinStateMachineV11x/" + "Can't resume the MySpinStateMachine, its already running");
        }
    }


    /**
     * This method will be called to end operation of the state machine. After calling this, state machine will be
     * in its idle state and you must call begin() before anything can happen.
     */
    public void end() {
        Logger.logDebug(TAG, "MySpinStateMachineV11x/" + "end");
        // This runs from any state, including idle. The client data is cleared before onReset
        // reaches the listener.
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
    public void handlePacket(final Packet2 packet) {
        dispatchPacket(packet);
    }


    /**
     * Dispatches and validates the received packet from network stream
     * 
     * @param packet
     *            Received packet from the network
     */
    private void dispatchPacket(final Packet2 packet) {
        // States used here: 0 idle, 1 waiting for the client version, 2 waiting for client init, 3
        // pass-through.
        switch (currentState) {
            case 0:
                // Wrong packet, no packet is expected in the idle state
                onWrongEventType();
                break;
            case 1:
                // The casts below depend on header type 1 always arriving as a
                // ClientProtocolVersionPacketV11 and type 11 as a ClientInitPacketV11; any other
                // class throws ClassCastException.
                switch (packet.getHeader().type) {
                    case 1: // client protocol version
                        // An unsupported version leaves the machine in state 1, so the client can
                        // send another version packet.
                        if (isSupportedClientVersion((ClientProtocolVersionPacketV11) packet)) {
                            clientData = new ClientDataV11x((ClientProtocolVersionPacketV11) packet);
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
                    case 11: // client init
                        ClientInitPacketV11 clientPacket = (ClientInitPacketV11) packet;
                        // Without client data there is nothing to apply the init to, so the
                        // machine falls back to idle and must be begun again.
                        if (clientData != null) {
                            clientData.applyClientInit(clientPacket);
                            changeState(3);
                        } else {
                            // Sanity check : clientData must be always set already!!
                            changeState(0);
                        }
                        break;
                    default:
                        onWrongEventType();
                }
                break;
            case 3:
                // In this state we act as PassThru and don't care what type of packet comes
                listener.onRuntimePacket(packet);
                break;
            default:
                Logger.logWarning(TAG, "MySpinStateMachineV11x/" + "STATE NOT DEFINIED");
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
        Logger.logDebug(TAG, "MySpinStateMachineV11x/STATE_CHANGE [" + getStateName(previousState) + "] => [" + getStateName(newState) + "]");
        // The state is updated before the entry actions, so anything the listener triggers from
        // these callbacks already runs in the new state.
        currentState = newState;
        // Entry actions run on every call, even when re-entering the same state. For example,
        // end() while idle clears the data again.
        switch (currentState) {
            case 0:
                // Reset the data in this state
                clientData = null;
                break;
            case 1:
                // Reset the data in this state
                clientData = null;
                break;
            case 2:
                // Acknowledge the client's protocol version
                ServerProtocolAckPacketV11 serverStatePacket = new ServerProtocolAckPacketV11();
                serverStatePacket.protocolVersion = 1;
                listener.onOutgoingPacket(serverStatePacket);
                break;
            case 3:
                // Acknowledge the client init
                ServerInitAckPacketV11 protocolAckPacket = new ServerInitAckPacketV11();
                protocolAckPacket.ackCode = 1;
                listener.onOutgoingPacket(protocolAckPacket);
                // Send the server init
                ServerInitPacketV11 serverInitPacket = new ServerInitPacketV11();
                serverInitPacket.flags = 1;
                serverInitPacket.serverName.setValue("mySPIN Android Server");
                serverInitPacket.capabilities.count.setValue(1);
                serverInitPacket.capabilities.values = new int[1];
                serverInitPacket.capabilities.values[0] = 1;
                serverInitPacket.timestamp = 2;
                listener.onOutgoingPacket(serverInitPacket);
                // Hand the client data to the listener
                listener.onRuntimeReady(this.clientData);
                break;
            default:
                Logger.logError(TAG, "MySpinStateMachineV11x/Unknown state!");
        }
    }


    /**
     * This method does 'Client version validation' for client protocol versions that are supported version.
     * 
     * @param p1
     *            reference to received client version packet from network stream
     * @return true if supported client version found, otherwise false
     */
    private boolean isSupportedClientVersion(final ClientProtocolVersionPacketV11 p1) {
        // Only 1.1 and 0.1 are accepted, and the build number is ignored. For example, 1.1.7
        // passes and 1.2.0 fails.
        if ((p1.version.major.getValue() == 1 && p1.version.minor.getValue() == 1) || (p1.version.major.getValue() == 0 && p1.version.minor.getValue() == 1)) {
            return true;
        }
        return false;
    }
}
