/*
 * Builds a single-block frame message sized to a client's screen and later fills it with pixel
 * data. The constructor copies width, height, endianness, pixel format and flags from the client
 * into block 0 and places it at 0,0 with scale 100 on both axes. It also records the largest
 * allowed payload as width times height times bytes per pixel. setFrameData then swaps in the
 * caller's bytes and picks the block's compression value.
 */
package unnamed;

public class FrameWriter extends FrameEncoderBase {

    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.MySpinProtocol;

    private final int frameSize;

    private int compressionType;

    public FrameWriter(ClientInfo client) {
        if (client == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }
        message.header.count.setValue(1);
        message.blocks = new FrameBlock[1];
        message.blocks[0] = new FrameBlock();
        message.blocks[0].params.x.setValue(0);
        message.blocks[0].params.y.setValue(0);
        message.blocks[0].params.width.setValue(client.getWidth());
        message.blocks[0].params.height.setValue(client.getHeight());
        message.blocks[0].dataLength.setValue(0);
        message.blocks[0].scaleX.setValue(100);
        message.blocks[0].scaleY.setValue(100);
        message.blocks[0].format.endianness = client.getEndianness();
        message.blocks[0].format.pixelFormat = client.getPixelFormat();
        message.blocks[0].format.flags.setValue(client.getFlags());
        // Example: an 800 by 480 client with pixel format 2 gives 800*480*2 = 768000 bytes; any
        // other format uses 4 bytes, giving 1536000.
        this.frameSize = client.getWidth() * client.getHeight() * bytesPerPixel(client.getPixelFormat());
        message.blocks[0].data = new byte[this.frameSize];
        this.compressionType = client.getCompressionType();
    }

    private int bytesPerPixel(int pixelFormat) {
        final int bytes;
        switch (pixelFormat) {
            case 2:
                bytes = 2;
                break;
            default:
                bytes = 4;
        }
        return bytes;
    }

    public FrameEncoderBase setFrameData(final byte[] frameData, int compression) {
        if (frameData == null) {
            throw new IllegalArgumentException("stream can't be null.");
        }
        // A compression of 0 means no override: the client's own type is used, and if that is 0
        // too the block gets 4. Any nonzero argument is used as given.
        if (compression == 0) {
            if (this.compressionType == 0) {
                message.blocks[0].format.compression = 4;
            } else {
                message.blocks[0].format.compression = this.compressionType;
            }
        } else {
            message.blocks[0].format.compression = compression;
        }
        final int dataSize = frameData.length;
        // Shorter data is accepted; dataLength below records the actual size, not frameSize.
        if (dataSize > frameSize) {
            throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: "
                    + frameSize + ", dataSize: " + dataSize);
        }
        // The array reference itself is stored, so later changes by the caller show up in the
        // block's data.
        message.blocks[0].data = frameData;
        message.blocks[0].dataLength.setValue(frameData.length);
        return this;
    }
}
