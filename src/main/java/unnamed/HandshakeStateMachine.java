/*
 * Turns packets into protocol versions during a handshake window. begin() opens the window and
 * end() closes it. Each packet handled while the window is open becomes a ProtocolVersion built
 * from the body's major, minor and patch fields, which is passed to the listener.
 */
package unnamed;

public class HandshakeStateMachine implements PacketHandler<Packet> {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;
    private HandshakeListener listener;
    /** 0: idle, 1: waiting for the protocol version */
    private int handshakeState = 0;

    public HandshakeStateMachine(HandshakeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("EventListener must not be null!");
        }
        this.listener = listener;
    }

    public void begin() {
        AppLogger.info(logCategory, "HandshakeStateMachine/begin");
        // A second begin() without end() is only logged, and the state stays 1.
        if (handshakeState == 0) {
            this.handshakeState = 1;
            return;
        }
        AppLogger.error(logCategory, "HandshakeStateMachine/Handshake is already running.");
    }

    public void end() {
        AppLogger.info(logCategory, "HandshakeStateMachine/end");
        handshakeState = 0;
    }


    @Override
    public void handlePacket(Packet packet) {
        // The state is not changed here, so every packet until end() is reported. Packets outside
        // the window are only logged.
        if (handshakeState == 1) {
            if (packet == null) {
                throw new IllegalArgumentException("received null packet");
            }
            ProtocolVersion version = new ProtocolVersion(packet.body.major.getValue(), packet.body.minor
                    .getValue(), packet.body.patch.getValue());
            listener.onVersionReceived(version);
            return;
        }
        AppLogger.error(logCategory, "HandshakeStateMachine/Packet has unsupported event type in HANDSHAKE state");
    }

    public interface HandshakeListener {
        void onVersionReceived(ProtocolVersion version);
    }
}
