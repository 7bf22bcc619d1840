package unnamed;

/**
 * Hands out asynchronous channels and creates synchronous ones, with or without TLS. Both may
 * throw InvalidFrameException.
 */
public interface ChannelManager {
    /**
     * Returns an asynchronous channel.
     *
     * @return channel to be used
     */
    AsyncChannel getAsyncChannel() throws InvalidFrameException;

    /**
     * Create a new channel instance.
     *
     * @param tlsEnabled whether TLS is enabled on the channel
     * @return new instance of channel to be used
     */
    SyncFrameChannel createChannel(boolean tlsEnabled) throws InvalidFrameException;

    void addHost(Host host);

    void setCredentials(Credentials2 credentials);

    void close();
}
