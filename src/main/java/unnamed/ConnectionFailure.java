package unnamed;

/**
 * No host of the configuration could be reached.
 */
public class ConnectionFailure extends ChannelException {

    public ConnectionFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
