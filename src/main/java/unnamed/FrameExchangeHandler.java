/*
 * Turns a request Frame into bytes, passes them down the pipeline and decodes the returned bytes
 * into the response Frame. Every request is stamped SERVICE_REQUEST with a counter value shared
 * across all instances. A response code other than SERVICE_RESPONSE or UNAUTHENTICATED becomes an
 * exception.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameExchangeHandler extends PipelineStage
{
    /**
     * Static, so counter values rise across every pipeline in the process, starting at 1.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    private FrameDecoder decoder;

    public FrameExchangeHandler()
    {
        this.decoder = new FrameDecoder();
    }

    @Override
    public Object handle(final Object input) throws ChannelException
    {
        if (!(input instanceof Frame))
        {
            throw new InvalidFrameException("Input must be of type frame!");
        }

        final Frame request = (Frame) input;
        request.setCounter(counter.incrementAndGet());
        request.setCode(FrameCode.SERVICE_REQUEST);

        final ByteBuffer requestBytes = FrameEncoder.encode(request);
        final ByteBuffer responseBytes = (ByteBuffer) this.next.handle(requestBytes);
        // The whole returned array is given to the decoder in one call, so the next stage must
        // return one complete frame.
        final Frame response = this.decoder.decode(responseBytes.array(), responseBytes.array().length);
        checkResponseCode(response.getCode());

        return response;
    }

    private void checkResponseCode(final FrameCode code) throws ChannelException
    {
        switch (code)
        {
            case SERVICE_UNAVAILABLE:
            case MAINTENANCE:
            case INVALID_PAYLOAD:
            case ILLEGAL_CODE:
            case UNAUTHORIZED:
            case SERVICE_REQUEST:
            case UNKNOWN:
            case UNKNOWN_SERVICE_ID:
                throw new InvalidFrameException(code.toString());

            case UNKNOWN_VERSION:
                throw new UnknownVersionException();

            case UNSUPPORTED_VERSION:
                throw new UnsupportedVersionException();

            default:
                return;
        }
    }
}
