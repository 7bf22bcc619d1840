/*
 * Sends encoded frame bytes over a socket and reads back one whole frame. The socket comes from
 * the given provider and is connected in the constructor. handle writes the request, then reads
 * until Frame.frameLength says the frame is complete, and onProcess closes the socket.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class SocketChannelHandler extends PipelineStage
{
    private static final Logger    log    = LoggerFactory.getLogger("SocketHandler");
    /**
     * Scratch area for up to 4096 bytes per read, reused across calls on this handler.
     */
    private final byte[]        buffer = new byte[4096];

    private Socket              socket;
    private Host                address;

    public SocketChannelHandler(final Host address, final SocketProvider socketProvider) throws InvalidFrameException
    {
        this.address = address;
        connect(socketProvider);
    }

    @Override
    public Object handle(final Object input) throws ChannelException
    {
        if (!(input instanceof ByteBuffer))
        {
            throw new InvalidFrameException("Input must be of type Bytebuffer!");
        }

        final ByteBuffer request = (ByteBuffer) input;
        send(request);
        return ByteBuffer.wrap(readFrame());
    }

    @Override
    protected void onProcess()
    {
        // Drop conversation
        try
        {
            this.socket.close();
        }
        catch (Exception ex)
        {
            log.warn("TLS socket could not be closed: {}", ex.getLocalizedMessage());
        }
    }

    private void connect(final SocketProvider socketProvider) throws InvalidFrameException
    {
        try
        {
            this.socket = socketProvider.openSocket(this.address);
            final InetSocketAddress sockAddr = new InetSocketAddress(this.address.getAddress(), this.address.getPort());
            // Connect waits up to 20 seconds; the provider must return a socket that is not yet
            // connected, since connecting twice throws.
            this.socket.connect(sockAddr, 20_000);
        }
        catch (Exception ex)
        {
            // Closes a half-opened socket before rethrowing; a failure to close is attached as
            // suppressed.
            if (this.socket != null)
            {
                try
                {
                    this.socket.close();
                }
                catch (IOException closeEx)
                {
                    ex.addSuppressed(closeEx);
                }
            }
            throw new InvalidFrameException("Socket could not be initialised: " + ex.getLocalizedMessage(), ex);
        }
    }

    private void send(final ByteBuffer request) throws InvalidFrameException
    {
        try
        {
            // Writes the whole backing array, which FrameEncoder allocates to exactly the frame
            // size.
            this.socket.getOutputStream().write(request.array());
        }
        catch (IOException ex)
        {
            throw new InvalidFrameException("Socket could not write to output stream: " + ex.getLocalizedMessage(), ex);
        }
    }

    private byte[] readFrame() throws InvalidFrameException
    {
        // We need to know the limit of the frame to detect the end of stream.
        try
        {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // MAX_VALUE means the length is not known yet; it is recomputed after each read until
            // a real value comes back, then kept.
            int frameLen = Integer.MAX_VALUE;
            int read;
            do
            {
                read = this.socket.getInputStream().read(this.buffer);
                if (read == -1)
                {
                    // End of stream ends the loop; the size check below then decides whether the
                    // frame was complete.
                    break;
                }

                stream.write(this.buffer, 0, read);
                if (frameLen == Integer.MAX_VALUE)
                {
                    // If the whole header is sent, we can determine the frame size
                    frameLen = Frame.frameLength(stream.toByteArray());
                }
            }
            while (stream.size() < frameLen);
            // Example: a header giving 132 bytes and a stream closed after 100 bytes fails here.
            // Extra bytes read past frameLen are returned with the frame.
            if (stream.size() < frameLen)
            {
                throw new InvalidFrameException("Could not read the full frame from the socket.");
            }

            return stream.toByteArray();
        }
        catch (IOException ex)
        {
            throw new InvalidFrameException("Could not read from socket: ", ex);
        }
    }
}
