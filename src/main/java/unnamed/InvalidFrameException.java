package unnamed;

/**
 * A frame could not be read, written or was answered with an error code.
 */
public class InvalidFrameException extends ChannelException {

    public InvalidFrameException(String message) {
        super(message);
    }

    public InvalidFrameException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidFrameException(Throwable cause) {
        super(cause);
    }
}
