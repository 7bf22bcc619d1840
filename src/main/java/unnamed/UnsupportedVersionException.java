package unnamed;

/**
 * The server no longer supports the frame version the client speaks.
 */
public class UnsupportedVersionException extends ChannelException {

    public UnsupportedVersionException() {
        super("Unsupported frame version");
    }
}
