package unnamed;

import unnamed.AppLogger.LogCategory;

/**
 * Handles concatenation of received data blocks from the MySpin data connection into valid data packets. Extends the
 * {@link ReceiveBuffer} to avoid loosing data blocks on packet reconstruction.
 */
public class BufferedPacketReceiver2 extends ReceiveBuffer implements Connection.ByteListener {

    private static final LogCategory TAG = LogCategory.MySpinProtocol;

    private PacketHandler<PacketBase> packetHandler;

    /**
     * Constructs an BufferedPacketReceiver2 instance which forwards any detected packets to the given
     * {@link PacketHandler} after re-assembling them.
     * 
     * The initialized packet receiver will be notified with a received data block from the connection once new
     * incoming data is available.
     * 
     * @param packetHandler
     *            the {@link PacketHandler} where received and re-assembled packets will be handled.
     * @param detector
     *            the {@link TimeoutDetector} that is notified about received data
     */
    public BufferedPacketReceiver2(PacketHandler<PacketBase> packetHandler, TimeoutDetector detector) {
        super(detector);
        if (packetHandler == null) {
            throw new IllegalArgumentException("packetHandlerDelegate must not be null!");
        }
        this.packetHandler = packetHandler;
    }

    /**
     * Callback method used by {@link Connection} to notify required ByteListeners about new data
     * 
     * @param receivedBytes
     *            a {@link byte[]} array of data read from the input stream of the {@link Connection}
     * @param numValidBytes
     *            an {@link int} indicating amount of valid data in the given receivedBytes
     */
    @Override
    public void onData(final byte[] receivedBytes, final int numValidBytes) {
        // Null input is dropped without touching the timeout detector or the buffer.
        if (receivedBytes == null) {
            Logger.logWarning(TAG, "BufferedReceiverv12x/" + "receivedBytes must not be null!!");
            return;
        }
        // Any received block counts as activity, even one too short to complete a packet.
        timeoutDetector.notifyActivity();
        appendBytes(receivedBytes, 0, numValidBytes);
        try {
            // As many complete packets as the buffer holds are parsed in one call. A null result
            // means more bytes are needed, and the tail stays buffered from parsePosition.
            while (parsePosition < bytesBuffered) {
                PacketBase packet = PacketBase.parse(buffer, parsePosition, bytesBuffered - parsePosition);
                if (packet == null) {
                    // Either the packet is too short or malformed
                    break;
                }
                // Pass packet to handler
                packetHandler.handlePacket(packet);
                // now we know that we successfully read the packet
                // so we can advance the parsePosition
                parsePosition += packet.getSize();
            }
            // The buffer is rewound only once everything is consumed; otherwise the unparsed tail
            // is kept for the next block.
            if (parsePosition >= bytesBuffered) {
                // we parsed everything as far as possible, so reset the parse position
                parsePosition = 0;
                bytesBuffered = 0;
            }
        } catch (Exception ex) {
            Logger.logError(TAG, "BufferedReceiverv12x/" + "ReadPacketFromBytes failed: ", ex);
            parsePosition = 0;
            bytesBuffered = 0;
        }
    }
}
