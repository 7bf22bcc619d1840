package unnamed;

/**
 * Class accumulating received bytes of the IVI and try to "match packets"
 *
 */
public class BufferedPacketReceiver extends ReceiveBuffer implements Connection.ByteListener {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.MySpinProtocol;
    private PacketHandler<BasePacket> packetHandler;
    /**
     * Creates a new instance of {@link BufferedPacketReceiver}
     *
     * @param packetHandler
     *            {@link PacketHandler} to use to handle a read packet
     * @param timeoutDetector
     *            {@link TimeoutDetector} to notify about receiving bytes
     */
    public BufferedPacketReceiver(final PacketHandler<BasePacket> packetHandler,
            final TimeoutDetector timeoutDetector) {
        super(timeoutDetector);
        if (packetHandler == null) {
            throw new IllegalArgumentException("packetHandlerDelegate must not be null!");
        }
        this.packetHandler = packetHandler;
    }

    /*********************************************************************
     * Connection.ByteListener - Receiving packet bytes and reading *
     * whole packet to read structure **
     ********************************************************************/
    @Override
    public void onData(final byte[] receivedBytes, final int nrBytesReceived) {
        // A null array is dropped before the timeout detector is notified, so it does not count as
        // activity.
        if (receivedBytes == null) {
            Logger.logWarning(logCategory, "BufferedReceiverV10x/receivedBytes must not be null!!");
            return;
        }
        // report activity to the timeout detector
        this.timeoutDetector.notifyActivity();

        // append received bytes to local buffer
        appendBytes(receivedBytes, 0, nrBytesReceived);
        // Any exception from parsing or from the handler is logged and swallowed. The buffered
        // bytes are then discarded, so the next onData does not resume at the packet that failed.
        try {
            // read incoming stream till underlying byte array has stopped or while there are bytes remaining
            while (parsePosition < bytesBuffered) {
                // A null result ends this pass; the bytes from parsePosition on stay buffered and
                // are retried when more data arrives.
                BasePacket packet = BasePacket.parse(buffer, parsePosition, bytesBuffered - parsePosition);
                // as long as we receive complete packets we are good to continue
                if (packet == null) {
                    Logger.logError(logCategory, "BufferedReceiverV10x/>>> Packet read (of file " + packet + ") failed! <<<");
                    break;
                }
                packetHandler.handlePacket(packet);
                // shifting parse Position behind packet
                parsePosition += packet.getSize();
            }

            // if all buffered bytes have been parsed (parsePosition caught up with bytesBuffered)
            if (parsePosition >= bytesBuffered) {
                // both can be set to 0
                parsePosition = 0;
                // Reset only when every buffered byte has been consumed; a trailing partial packet
                // keeps both counters.
                bytesBuffered = 0;
            }
        } catch (Exception e) {
            Logger.logError(logCategory, "BufferedReceiverV10x/ReadPacketFromBytes failed: ", e);
            parsePosition = 0;
            bytesBuffered = 0;
        }
    }

}
