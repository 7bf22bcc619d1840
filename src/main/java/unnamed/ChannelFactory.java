/*
 * Builds request pipelines as a chain: SessionHandler first, then FrameExchangeHandler, then
 * SocketChannelHandler, which connects its socket while being built. One shared instance is handed
 * out, while the protected constructor still allows subclasses.
 */
package unnamed;

public class ChannelFactory
{
    private static final ChannelFactory INSTANCE = new ChannelFactory();

    protected ChannelFactory()
    {
    }

    public PipelineStage buildPipeline(final Host address, final Credentials2 credentials, final boolean secure)
            throws InvalidFrameException
    {
        SocketProvider socketProvider = secure ? new TlsSocketProvider() : new PlainSocketProvider();
        SocketChannelHandler sockets = new SocketChannelHandler(address, socketProvider);
        FrameExchangeHandler exchanger = new FrameExchangeHandler();
        exchanger.setNext(sockets);
        SessionHandler session = new SessionHandler(credentials);
        session.setNext(exchanger);
        return session;
    }

    public static ChannelFactory getInstance()
    {
        return INSTANCE;
    }
}
