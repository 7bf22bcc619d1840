/*
 * Operations of a session connection: blocking and callback-based sends, connect and disconnect,
 * reset, shutdown and session id.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface Connection2 {
    ByteBuffer send(Request Request) throws ChannelException;

    void sendAsync(Request Request, Callback<ByteBuffer> callback);

    void connect();

    void disconnect();

    String getSessionId();

    void reset();

    void shutdown();
}
