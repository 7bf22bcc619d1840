/*
 * Incrementally parses the byte layout that FrameEncoder writes, so a frame split across several
 * reads can be rebuilt. Each call appends the new bytes to an internal buffer and resumes the
 * switch at the saved state. Cases fall through in header order, and each returns null while its
 * field is not yet complete. A finished frame, a version-error frame or a decode failure resets
 * all state, so the next call starts a new frame from offset zero.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * {@link FrameDecoder} decodes a byte stream into a
 * {@link Frame}. The decoder is stateful, so it can be called multiple times
 * until a frame is decoded.
 */
public class FrameDecoder
{
    private static final Logger log = LoggerFactory.getLogger("FrameDecoder");

    /**
     * Header fields in wire order; offset always points at the first byte of the field the current
     * state waits for.
     */
    protected enum DecoderState
    {
        STABLE_HEADER,
        SESSION_CODE,
        SESSION_PAYLOAD_LENGTH,
        PAYLOAD_LENGTH,
        PAYLOAD_TYPE,
        COUNTER,
        SESSION_PAYLOAD,
        PAYLOAD;
    }

    private DecoderState         state = DecoderState.STABLE_HEADER;
    private ByteArrayOutputStream buffer; // Dynamic array
    private Frame                frame;
    /**
     * Bytes of the buffer already consumed by earlier states; after COUNTER it is 22.
     */
    private int                  offset;
    private int                  payloadSize;
    private int                  sessionPayloadSize;

    public Frame decode(final byte[] chunk, final int size) throws FrameDecodeException
    {
        append(chunk, size);
        switch (this.state)
        {
            case STABLE_HEADER:
                // In this state offset is 0, so the version and code are read from the start of
                // the buffer on each retry.
                if (this.buffer.size() < 6) // Version, and error code must be present
                {
                    return null;
                }

                this.frame = new Frame();
                this.offset = 0;
                final int version = readInt(this.offset);
                final FrameCode frameCode = FrameCode.fromCode(readShort(4));
                // fromCode yields UNKNOWN for any unlisted value, so an unrecognised code rejects
                // the frame and drops the buffered bytes.
                if (frameCode == FrameCode.UNKNOWN)
                {
                    reset();
                    throw new FrameDecodeException("Unknown code", formatVersion(version), frameCode);
                }

                this.frame.setVersion(version);
                this.frame.setCode(frameCode);

                // The major version is version / 1000, so 3000 to 3999 pass. Version errors and
                // other major versions return a frame holding only version and code, and
                // version-error frames end after these six bytes (see Frame.frameLength).
                if (!isSupportedMajorVersion(version) || frameCode == FrameCode.UNSUPPORTED_VERSION ||
                        frameCode == FrameCode.UNKNOWN_VERSION)
                {
                    log.debug("Major version ({}) of the received frame is unsupported (server response code: {})!",
                          formatVersion(version), frameCode.toString());
                    final Frame unsupported = this.frame;
                    reset();
                    return unsupported;
                }

                // No break: control falls into the next case once a field is parsed, and a later
                // call that stopped midway re-enters at the saved state.
                advance(DecoderState.SESSION_CODE, 6);
            case SESSION_CODE:
                if (this.buffer.size() < this.offset + 2)
                {
                    return null;
                }

                final SessionCode sessionCode = SessionCode.fromCode(readShort(this.offset));
                this.frame.setSessionCode(sessionCode);
                advance(DecoderState.SESSION_PAYLOAD_LENGTH, 2);
            case SESSION_PAYLOAD_LENGTH:
                if (this.buffer.size() < this.offset + 4)
                {
                    return null;
                }

                this.sessionPayloadSize = readInt(this.offset);
                // A negative declared size rejects the frame and resets the decoder before
                // anything is allocated.
                if (this.sessionPayloadSize < 0)
                {
                    reset();
                    throw new FrameDecodeException("Invalid session payload size (< 0)");
                }

                advance(DecoderState.PAYLOAD_LENGTH, 4);
            case PAYLOAD_LENGTH:
                if (this.buffer.size() < this.offset + 4)
                {
                    return null;
                }

                this.payloadSize = readInt(this.offset);
                if (this.payloadSize < 0)
                {
                    reset();
                    throw new FrameDecodeException("Invalid payload size (< 0)");
                }

                advance(DecoderState.PAYLOAD_TYPE, 4);
            case PAYLOAD_TYPE:
                if (this.buffer.size() < this.offset + 2)
                {
                    return null;
                }

                final PayloadType payloadType = PayloadType.fromCode(readShort(this.offset));
                this.frame.setPayloadType(payloadType);

                advance(DecoderState.COUNTER, 2);
            case COUNTER:
                if (this.buffer.size() < this.offset + 4)
                {
                    return null;
                }

                final int counter = readInt(this.offset);
                this.frame.setCounter(counter);

                advance(DecoderState.SESSION_PAYLOAD, 4);
            case SESSION_PAYLOAD:
                // Compares the bytes left after the 22-byte header with the declared size; with a
                // size of 0 this passes at once and an empty array is stored.
                if (this.buffer.size() - this.offset < this.sessionPayloadSize)
                {
                    return null;
                }

                final byte[] sessionPayload = readBytes(this.offset, this.sessionPayloadSize);
                this.frame.setSessionPayload(sessionPayload);

                advance(DecoderState.PAYLOAD, this.sessionPayloadSize);
            case PAYLOAD:
                // PAYLOAD does its work after the switch, so a call that resumes in this state
                // goes straight to the payload check.
                break;
            default:
                log.error("Decoder returned NULL without case. This state should not happen!");
                return null;
        }

        // Handle payload
        if (this.payloadSize > 0)
        {
            // payload larger 0, so we have to wait now
            if (this.buffer.size() - this.offset < this.payloadSize)
            {
                // Stays in PAYLOAD with all header fields kept; the next chunk re-runs only this
                // check.
                return null;
            }

            final byte[] payload = readBytes(this.offset, this.payloadSize);
            this.frame.setPayload(payload);
        }

        // When payloadSize is 0 the block above is skipped and the frame keeps its empty default
        // payload.
        final Frame frame = this.frame;
        // The frame is captured before reset clears the field.
        reset();

        // Frame is ready
        return frame;
    }


    private void reset()
    {
        this.frame = null;
        this.offset = 0;
        try
        {
            if (this.buffer != null)
            {
                // Closing a ByteArrayOutputStream has no effect; the buffer is really dropped by
                // the null assignment below.
                this.buffer.close();
            }
        }
        catch (IOException ex)
        {
            log.warn("While closing the decoder buffer, a error occured: {}", ex.getLocalizedMessage());
        }

        this.buffer = null;
        this.payloadSize = 0;
        this.sessionPayloadSize = 0;
        advance(DecoderState.STABLE_HEADER, 0);
    }

    private void append(final byte[] buffer, final int size) throws FrameDecodeException
    {
        if (this.buffer == null)
        {
            this.buffer = new ByteArrayOutputStream(1024);
        }

        try
        {
            // Only the first size bytes of the chunk are stored; size must lie between 0 and
            // chunk.length, or the copy throws.
            if (buffer.length == size)
            {
                this.buffer.write(buffer);
            }
            else
            {
                ByteBuffer bb = ByteBuffer.allocate(size);
                bb.put(buffer, 0, size);
                this.buffer.write(bb.array());
            }
        }
        catch (IOException ex)
        {
            throw new FrameDecodeException("While write into decoder buffer, a error occured.", ex);
        }
    }

    private boolean isSupportedMajorVersion(final int version)
    {
        // Integer division: 3999 / 1000 is 3 and 4000 / 1000 is 4.
        return version / 1000 == 3;
    }

    public String formatVersion(final int version)
    {
        return (version / 1000) + "." + (version % 1000);
    }

    private void advance(final DecoderState state, final int remainingBytes)
    {
        this.state = state;
        // Offsets accumulate across calls; reset passes 0 after setting offset to 0.
        this.offset += remainingBytes;
    }

    private int readInt(final int offset)
    {
        // Reads big-endian like the encoder writes; each read copies the whole buffer with
        // toByteArray.
        final ByteBuffer tmp = ByteBuffer.allocate(4);
        tmp.put(this.buffer.toByteArray(), offset, 4);
        ((Buffer) tmp).rewind();
        return tmp.getInt();
    }

    private short readShort(final int offset)
    {
        final ByteBuffer tmp = ByteBuffer.allocate(2);
        tmp.put(this.buffer.toByteArray(), offset, 2);
        ((Buffer) tmp).rewind();
        return tmp.getShort();
    }

    private byte[] readBytes(final int offset, final int size)
    {
        final ByteBuffer buf = ByteBuffer.allocate(size);
        // The array is exactly size bytes, so array() returns just the requested slice.
        buf.put(this.buffer.toByteArray(), offset, size);
        ((Buffer) buf).rewind();
        return buf.array();
    }
}
