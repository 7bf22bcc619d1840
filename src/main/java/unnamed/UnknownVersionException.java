package unnamed;

/**
 * The server does not know the frame version the client speaks.
 */
public class UnknownVersionException extends ChannelException {

    public UnknownVersionException() {
        super("Unknown frame version");
    }
}
