package unnamed;

/**
 * Bytes from the server do not form a valid frame.
 */
public class FrameDecodeException extends ChannelException {

    public FrameDecodeException(String message) {
        super(message);
    }

    public FrameDecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public FrameDecodeException(String message, String version, FrameCode code) {
        super(message + " (version " + version + ", code " + code + ")");
    }
}
