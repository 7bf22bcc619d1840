/*
 * Supplies the socket for a host, which SocketChannelHandler then connects; ChannelFactory picks a
 * plain or TLS provider.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public interface SocketProvider
{
    Socket openSocket(final Host address) throws InvalidFrameException, IOException;
}
