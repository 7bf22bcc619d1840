/*
 * Hands out a new, unconnected TCP Socket on each call; connecting it to a host is left to the
 * caller.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens plain TCP sockets.
 */
public class PlainSocketProvider implements SocketProvider {

    @Override
    public Socket openSocket(final Host address) throws InvalidFrameException, IOException {
        return new Socket();
    }
}
