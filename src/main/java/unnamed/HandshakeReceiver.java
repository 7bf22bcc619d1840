package unnamed;

/**
 * Accumulates incoming bytes and hands each parsed packet to the handler. Every call counts as
 * activity for the timeout detector.
 */
public class HandshakeReceiver extends ReceiveBuffer implements Connection.ByteListener {
    private static final AppLogger.LogCategory logCategory = AppLogger.LogCategory.MySpinProtocol;
    private PacketHandler<Packet> packetHandler;

    public HandshakeReceiver(PacketHandler<Packet> packetHandler, TimeoutDetector timeoutDetector) {
        super(timeoutDetector);
        if (packetHandler == null) {
            throw new IllegalArgumentException("packetHandlerDelegate must not be null!");
        }
        this.packetHandler = packetHandler;
    }

    @Override
    public void onData(byte[] bytes, int length) {
        if (bytes == null) {
            AppLogger.warn(logCategory, "HandshakeReceiver/receivedBytes must not be null!!");
            return;
        }
        timeoutDetector.notifyActivity();
        appendBytes(bytes, 0, length);
        try {
 /*
  * while there are some bytes buffered, try reading packets out of
  * them.
  */
            while (parsePosition < bytesBuffered) {
                Packet packet = (Packet) Packet.parse(buffer, parsePosition,
                        bytesBuffered - parsePosition);
                // Parsing stops at a null result. The unparsed bytes stay buffered and are retried
                // from parsePosition when more data arrives.
                if (packet == null) {
                    AppLogger.error(logCategory, "HandshakeReceiver/>>> Packet read (of file " + packet + ") failed! <<<");
                    break;
                }
                /* the packet was read successfully. Examine it. */
                packetHandler.handlePacket(packet);
                // Advanced only after the handler returns. A throwing handler leaves parsePosition
                // at this packet.
                parsePosition += packet.getSize();
            }
 /* reset the buffer position to get new data from the start */
            if (parsePosition >= bytesBuffered) {
                // Rewound only when every byte is consumed. A trailing partial packet keeps the
                // consumed prefix in the buffer.
                parsePosition = 0;
                bytesBuffered = 0;
            }
        } catch (Exception e) {
            // Parse and handler exceptions are logged and swallowed. The buffered bytes are
            // discarded.
            AppLogger.error(logCategory, "HandshakeReceiver/ReadPacketFromBytes failed: ", e);
            parsePosition = 0;
            bytesBuffered = 0;
        }
    }
}
