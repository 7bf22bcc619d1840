package unnamed;

import unnamed.AppLogger.LogCategory;

/**
 * Builds the stream frames for the MySPIN stack.
 */
public class StreamFrameBuilder extends ImageStreamPacket {
    private static final LogCategory TAG = LogCategory.MySpinProtocol;

    private final int frameBufferSize;
    private int compression;

    /** 
     *  Constructor for packet builder, frames created by this builder should be compatible with the provided <code>clientData</code>.
     *  
     *  @param clientData   {@link ClientData2} instance to provide settings for the stream packets.
     */
    public StreamFrameBuilder(ClientData2 clientData) {
        super();
        if (clientData == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }
        // The payload always holds exactly one frame. It covers the whole client screen from the
        // origin at scale 100.
        this.payload.frameCount.setValue(1);
        this.payload.frames = new ImageFrame[1];
        this.payload.frames[0] = new ImageFrame();
        this.payload.frames[0].bounds.x.setValue(0);
        this.payload.frames[0].bounds.y.setValue(0);
        this.payload.frames[0].bounds.height.setValue(clientData.getScreenHeight());
        this.payload.frames[0].bounds.width.setValue(clientData.getScreenWidth());
        this.payload.frames[0].dataSize.setValue(0);
        this.payload.frames[0].horizontalScale.setValue(100);
        this.payload.frames[0].verticalScale.setValue(100);
        this.payload.frames[0].format.pixelEndianness = clientData.getPixelEndianness();
        this.payload.frames[0].format.pixelFormat = clientData.getPixelFormat();
        this.payload.frames[0].format.inputCapabilities.setValue(clientData.getInputCapabilities());
        // The size limit comes from the client's screen. For example, 800x480 in RGB565 gives
        // 768000 bytes, and any other format gives 1536000.
        this.frameBufferSize = frameBufferSize(clientData.getScreenHeight(), clientData.getScreenWidth(), this.bytesPerPixel(clientData.getPixelFormat()));
        this.payload.frames[0].data = new byte[this.frameBufferSize];
        // The client's compression is stored once here and serves as the fallback in pushFrame.
        this.compression = clientData.getFrameCompression();
    }

    /**
     * Get the number of bytes for a certain pixel format.
     * 
     * @param pixelFormat   pixel format to determine bytes per pixel for.
     * @return              The number of bytes.
     */
    private int bytesPerPixel(int pixelFormat) {
        // Only format 2 counts as two bytes per pixel. Every other value, including unknown ones,
        // counts as four.
        switch (pixelFormat) {
            case 2: // RGB565
                return 2;
            default:
                return 4;
        }
    }

    /**
     * Computes the frame buffer size for the given screen dimensions.
     *
     * @param height        screen height in pixels.
     * @param width         screen width in pixels.
     * @param bytesPerPixel number of bytes per pixel.
     * @return              The size of the frame buffer in bytes.
     */
    private static int frameBufferSize(int height, int width, int bytesPerPixel) {
        // A zero dimension is allowed. It gives a zero-byte limit, so any non-empty push is
        // rejected.
        if (height < 0 || width < 0) {
            throw new IllegalArgumentException("Invalid screen dimensions: " + width + "x" + height);
        }
        // The product is computed in long so overflow is detected. For example, 40000x40000x4 =
        // 6.4e9 exceeds Integer.MAX_VALUE and is rejected instead of wrapping.
        long size = (long) height * (long) width * (long) bytesPerPixel;
        if (size > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Screen dimensions too large: " + width + "x" + height);
        }
        return (int) size;
    }
    /**
     *Replaces any previous data that was been stored in the stream with the given <code>stream</code>.
     *
     *@param stream        The stream to push into the packet. Its length must not exceed the frame buffer size.
     *
     *@param compression    The desired compression mode of the stream packet.
     *@return              The builder itself, for further building.
     */
    public ImageStreamPacket pushFrame(byte[] stream, int compression) {
        if (stream == null) {
            throw new IllegalArgumentException("stream can't be null.");
        }
        // The parameter is overwritten with the resolved value, so the frame stores the final
        // compression.
        compression = resolveCompression(this.compression, compression);
        this.payload.frames[0].format.compression = compression;

        int dataSize = stream.length;
        // An empty array is accepted and gives a data size of 0.
        if (dataSize > this.frameBufferSize) {
            throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: " + this.frameBufferSize + ", dataSize: " + dataSize);
        }

        // The caller's array is stored directly, not copied. Changing it afterwards changes the
        // frame data.
        this.payload.frames[0].data = stream; 
        this.payload.frames[0].dataSize.setValue(stream.length);
        return this;
    }

    static int resolveCompression(int clientDataCompression, int pushCompression) {
        // An explicit push value wins. A push value of 0 falls back to the client value, and 4 is
        // used when that is also 0. For example, (1,0) gives 1, (0,0) gives 4, and (2,1) gives 1.
        if (pushCompression == 0) {
            // No compression requested, use the one of the client data
            if (clientDataCompression != 0) {
                return clientDataCompression;
            } else {
                return 4; // Uncompressed
            }
        }
        return pushCompression;
    }
}
