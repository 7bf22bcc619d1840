/*
 * Collects incoming bytes in the inherited receive buffer and cuts them into packets once enough
 * bytes are present. Each chunk counts as activity for the timeout detector and is appended after
 * any leftover bytes. Packet2.parse is then tried repeatedly from parsePosition, and each parsed
 * packet goes to the handler given at construction.
 */
package unnamed;

public class BufferedReceiver extends ReceiveBuffer implements Connection.ByteListener {

    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.MySpinProtocol;

    private PacketHandler<Packet2> packetHandler;

    public BufferedReceiver(final PacketHandler<Packet2> packetHandlerDelegate, final TimeoutDetector timeoutDetector) {
        super(timeoutDetector);
        if (packetHandlerDelegate == null) {
            throw new IllegalArgumentException("packetHandlerDelegate must not be null!");
        }
        this.packetHandler = packetHandlerDelegate;
    }

    @Override
    public void onData(byte[] buffer, int length) {
        // A null chunk is logged and dropped without counting as activity.
        if (buffer == null) {
            Logger.warn(LOG_TAG, "BufferedReceiverV11x/receivedBytes must not be null!!");
        } else {
            timeoutDetector.notifyActivity();
            appendBytes(buffer, 0, length);
            try {
                // parse as many complete packets as the accumulated buffer holds
                while (parsePosition < bytesBuffered) {
                    final Packet2 packet = Packet2.parse(this.buffer, parsePosition, bytesBuffered - parsePosition);
                    if (packet != null) {
                        packetHandler.handlePacket(packet);
                        parsePosition += packet.getLength();
                    } else {
                        // A null result means the remaining bytes do not yet form a packet; they
                        // stay buffered and parsing resumes from parsePosition on the next chunk.
                        break;
                    }
                }

                // Offsets reset only once everything is consumed: with 30 bytes buffered and two
                // 15-byte packets parsed, both drop to 0, while a trailing partial packet keeps
                // its offset.
                if (parsePosition >= bytesBuffered) {
                    parsePosition = 0;
                    bytesBuffered = 0;
                }
            } catch (Exception exception) {
                // On an exception the buffered bytes are discarded.
                Logger.error(LOG_TAG, "BufferedReceiverV11x/ReadPacketFromBytes failed: ", exception);
                parsePosition = 0;
                bytesBuffered = 0;
            }
        }
    }

}
