package unnamed;

/**
 * The screen facts a frame writer needs from the head unit's data.
 */
public interface ClientInfo {
    int getWidth();

    int getHeight();

    int getEndianness();

    int getPixelFormat();

    int getFlags();

    int getCompressionType();
}
