package unnamed;

/**
 * States: 0 idle, 1 waiting for the init packet, 2 waiting for client data, 3 running. Entering 2
 * sends an init ack. Entering 3 sends server hello and server info, then hands the client data to
 * the listener.
 */
public class StateMachineV10x extends StateMachineBase implements PacketHandler<BasePacket> {

    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.MySpinProtocol;

    /**
     * EventListener that will be notified in case this state machine hits an error or forwards any packets
     */
    private StateMachineListener<BasePacket, ClientData> listener;

    private ClientData clientData;

    /**
     * Constructor taking a {@link StateMachineListener} that will receive notifications from this StateMachine
     *
     * @param listener
     * @throws ListenerException is thrown if the given listener is null
     */
    public StateMachineV10x(final StateMachineListener<BasePacket, ClientData> listener) throws ListenerException {
        // The listener is required because every state change and error is reported through it.
        if (listener == null) {
            throw new ListenerException("EventListener must not be null!!");
        }
        this.listener = listener;
        Logger.info(LOG_TAG, "MySpinStateMachineV10x/MySPIN Protocol version: 1.0.3");
    }

    public void start() {
        Logger.info(LOG_TAG, "MySpinStateMachineV10x/begin");
        // Start works only from idle. Otherwise error 2 is reported and the state stays as it was.
        if (this.currentState == 0) {
            setState(1);
        } else {
            listener.onStateEntered(2);
        }
    }

    /**
     * Resume skips the init exchange. Client data is built from the given version, and the machine
     * goes straight to waiting for client data, which sends the init ack.
     */
    public void resume(final ProtocolVersion version) {
        if (version == null || version.getVersionCode() < 100 || version.getVersionCode() >= 110) {
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }

        Logger.info(LOG_TAG, "MySpinStateMachineV10x/resume");
        if (currentState == 0) {
            clientData = new ClientData(version);
            setState(2);
        } else {             //not in IDLE state, we cant resume
            Logger.error(LOG_TAG, "MySpinStateMachineV10x/Can't resume the MySpinStateMachine, its already running");
        }
    }

    public void end() {
        Logger.info(LOG_TAG, "MySpinStateMachineV10x/end");
        // This always goes to idle and clears the client data, then notifies the listener, even if
        // the machine was already idle.
        setState(0);
        listener.onReset();
    }

    @Override
    public void handlePacket(BasePacket packet) {
        handlePacketInState(packet);
    }

    /**
     * Entry point for all incoming packets; the event routed to the currently active state.
     *
     * @param packet that should be handled
     */
    private void handlePacketInState(final BasePacket packet) {
        switch (currentState) {
            case 0: {
                onWrongEventType();
                break;
            }
            case 1: {                   //handles incoming packet events in STATE_INIT_IN state
                switch (packet.getHeader().type) {
                    case 1: {
                        // Compatible versions are major 1 with minor 0, or major 0 with minor 1.
                        if (isCompatibleInit((Packet) packet)) {//stuff went right, do some post-init
                            clientData = new ClientData((Packet) packet);
                            setState(2);
                        } else {            //incompatible version received, will error state
                            listener.onStateEntered(1);
                        }
                        break;
                    }
                    default: {
                        onWrongEventType();
                        break;
                    }
                }
                break;
            }
            case 2: {                      //handles incoming packet events in STATE_OPERATION_PENDING state
                switch (packet.getHeader().type) {
                    case 11: {
                        final ClientDataPacket clientPacket = (ClientDataPacket) packet;
                        if (this.clientData != null) {
                            this.clientData.populateFrom(clientPacket);
                            setState(3);
                            break;
                        }
                        // Without client data the machine drops back to idle, and no reset is
                        // reported.
                        setState(0);
                        break;
                    }
                    default: {
                        onWrongEventType();
                        break;
                    }
                }
                break;
            }
            case 3: {                 //handles incoming packet events in STATE_OPERATION_RUNNING state
                // In the running state every packet is passed on unfiltered.
                listener.onRuntimePacket(packet);
                break;
            }
            default: {
                Logger.warn(LOG_TAG, "MySpinStateMachineV10x/STATE NOT DEFINED");
                break;
            }
        }
    }

    private void setState(int state) {
        final int oldState = currentState;
        Logger.info(LOG_TAG, "MySpinStateMachineV10x/STATE_CHANGE [" + getStateName(oldState) + "] => [" + getStateName(state) + "]");

        // The side effects below run on every call, even when the state does not change.
        currentState = state;

        //react to a state change
        switch (currentState) {
            case 0: {//we are in an idle state
                clientData = null;
                break;
            }
            case 1: {
                clientData = null;
                break;
            }
            case 2: {//we are waiting for the client data
                final InitAckPacket initAckPacket = new InitAckPacket();
                initAckPacket.kind = 1;
                listener.onOutgoingPacket(initAckPacket);
                break;
            }
            case 3: {//client data received, we are operating
                final ServerHelloPacket serverHelloPacket = new ServerHelloPacket();
                serverHelloPacket.kind = 1;
                listener.onOutgoingPacket(serverHelloPacket);

                final ServerInfoPacket serverInfoPacket = new ServerInfoPacket();
                serverInfoPacket.mode = 1;
                serverInfoPacket.serverName.setValue("mySPIN Android Server");
                serverInfoPacket.displayInfo.count.setValue(1);
                serverInfoPacket.displayInfo.ids = new int[1];
                serverInfoPacket.displayInfo.ids[0] = 1;
                serverInfoPacket.flags.value = 1;
                listener.onOutgoingPacket(serverInfoPacket);

                // This comes after both packets so they are queued before the runtime begins.
                listener.onRuntimeReady(clientData);
                break;
            }
            default: {
                Logger.error(LOG_TAG, "MySpinStateMachineV10x/Unknown state!");
            }
        }
    }

    private boolean isCompatibleInit(final Packet packet) {
        return (packet.body.major.getValue() == 1 && packet.body.minor.getValue() == 0) || (packet.body.major.getValue() == 0 && packet.body.minor.getValue() == 1);
    }

}
