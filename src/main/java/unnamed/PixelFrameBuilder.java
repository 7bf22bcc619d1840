package unnamed;

/**
 * Utility class to create a frame from the given parameters.  This class
 * subclasses {@link FrameMessage} and allows to set a byte array via its
 * {@link #setFrameData(byte[])} method
 *
 */
public class PixelFrameBuilder extends FrameMessage {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.MySpinProtocol;

    /**
     * Capacity in bytes, fixed at construction; setFrameData rejects longer arrays.
     */
    private final int frameSize;

    /**
     * Creates a frame with the given width and height in pixels and the given pixel format.
     *
     * @param width
     *            (width in pixels)
     * @param height
     *            (height in pixels)
     * @param pixelFormat
     */
    public PixelFrameBuilder(final int width, final int height, final int pixelFormat) {
        super();

        // Zero is accepted; a zero-sized frame then accepts only an empty array.
        if (width < 0) {
            throw new IllegalArgumentException("Width has to be a possitive value!");
        }

        if (height < 0) {
            throw new IllegalArgumentException("Height has to be a possitive value!");
        }

        content.imageCount.setValue(1);
        content.images = new FrameImage[1];
        content.images[0] = new FrameImage();

        // this frame doesn't have left-top offset
        content.images[0].region.x.setValue(0);
        content.images[0].region.y.setValue(0);

        // set height and width, data size starts at 0
        content.images[0].region.height.setValue(height);
        content.images[0].region.width.setValue(width);
        // dataSize stays 0 even though the buffer is allocated; only setFrameData changes it.
        content.images[0].dataSize.setValue(0);

        // calculate needed data size by used pixelformat
        int bytesPerPixel = bytesPerPixel(pixelFormat);
        // Example: 800 x 480 in format 2 gives 800*480*2 = 768000 bytes; any other format uses 4
        // bytes, giving 1536000.
        frameSize = height * width * bytesPerPixel;

        content.images[0].data = new byte[frameSize];
    }


    /**
     * Only format 2 counts as 2 bytes per pixel; every other value, unknown ones included, counts
     * as 4.
     */
    private int bytesPerPixel(int pixelformat) {
        switch (pixelformat) {
            case 2: // RGB565
                return 2;
            default:
                return 4;
        }
    }

    /**
     * Sets the given frame data to the underlying structure.
     *
     * @param stream
     *            dataStream to be set as the underlying byte array of the message structure.
     */
    public FrameMessage setFrameData(final byte[] stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream can't be null.");
        }

        int dataSize = stream.length;
        if (dataSize > frameSize) {
            throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: "
                    + frameSize + ", dataSize: " + dataSize);
        }

        // The caller's array replaces the preallocated buffer without copying, and dataSize
        // follows its length, so shorter frames are allowed.
        content.images[0].data = stream;
        content.images[0].dataSize.setValue(stream.length);

        return this;
    }
}
