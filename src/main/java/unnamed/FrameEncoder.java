package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * {@link FrameEncoder} writes a {@link Frame} into a {@link ByteBuffer}.
 */
public class FrameEncoder
{
    private static final Logger log = LoggerFactory.getLogger("FrameEncoder");

    /**
     * Encodes the outgoing {@link Frame} into a java {@link ByteBuffer} object.
     *
     * @param frame outgoing frame
     * @return ByteBuffer Object
     * @throws FrameEncodeException if the frame is not valid
     */
    public static ByteBuffer encode(final Frame frame) throws FrameEncodeException
    {
        // Version is always overwritten with 3000, so any value set by the caller is ignored.
        frame.setVersion(3000); // protocol version 3.0

        // Validate the frame
        validate(frame);

        // A null payload is encoded as length 0. The session payload cannot be null here, because
        // validate rejected that.
        final int payloadSize = (frame.getPayload() != null ? frame.getPayload().length : 0);
        final int sessionPayloadSize = frame.getSessionPayload().length;
        // A fixed 22-byte header plus both payloads. For example, 40 and 100 bytes give a 162-byte
        // buffer.
        final int bufferSize = 4    // version
                + 2                 // code
                + 2                 // session code
                + 4                 // session payload size
                + 4                 // payload size
                + 2                 // payload type
                + 4                 // counter
                + sessionPayloadSize
                + payloadSize;

        final ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        // Field order and widths must match FrameDecoder and Frame.frameLength.
        buffer.putInt(frame.getVersion());
        buffer.putShort(frame.getCode().getCode());
        buffer.putShort(frame.getSessionCode().getCode());
        buffer.putInt(sessionPayloadSize);
        buffer.putInt(payloadSize);
        buffer.putShort(frame.getPayloadType().getCode());
        buffer.putInt(frame.getCounter());

        // Always true once validate has passed.
        if (sessionPayloadSize > 0)
        {
            buffer.put(frame.getSessionPayload());
        }

        if (payloadSize > 0)
        {
            buffer.put(frame.getPayload());
        }

        ((Buffer) buffer).rewind();
        // Position is back at 0, and the backing array holds exactly this frame.
        return buffer;
    }

    /**
     * Checks that code, session code, payload type and session payload are set.
     */
    private static void validate(final Frame frame) throws FrameEncodeException
    {
        // Throws on the first field that is unset or UNKNOWN, checked in this order.
        if (frame.getCode() == null || frame.getCode() == FrameCode.UNKNOWN)
        {
            throw new FrameEncodeException("Frame code cannot be null or UNKNOWN",
                                           frame.getVersionString(), frame.getCode());
        }

        if (frame.getSessionCode() == null || frame.getSessionCode() == SessionCode.UNKNOWN)
        {
            throw new FrameEncodeException("Frame session code cannot be null or UNKNOWN",
                                           frame.getVersionString(), frame.getCode(),
                                           frame.getSessionCode());
        }

        if (frame.getPayloadType() == null || frame.getPayloadType() == PayloadType.UNKNOWN)
        {
            throw new FrameEncodeException("Frame payload type cannot be null or UNKNOWN because payload has content",
                                           frame.getVersionString(), frame.getCode(), frame.getSessionCode(),
                                           frame.getPayloadType());
        }

        if (frame.getSessionPayload() == null || frame.getSessionPayload().length == 0)
        {
            throw new FrameEncodeException("Frame session payload cannot be empty");
        }
    }
}
