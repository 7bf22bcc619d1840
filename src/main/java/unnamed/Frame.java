/*
 * Holds one protocol frame: version, frame code, session code, payload type, counter and two byte
 * payloads, plus a static helper that works out a frame's total length from its leading bytes.
 * Equality and hashing compare array contents rather than array identity, so two separately
 * decoded frames with the same bytes are equal.
 */
package unnamed;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public class Frame implements Serializable
{
    /**
     * Major and minor are packed as major * 1000 + minor, so 3000 means 3.0.
     */
    private int         version;
    private int         counter;

    private FrameCode   code;
    private SessionCode sessionCode;
    private PayloadType payloadType;

    /**
     * Null until set, while payload starts as an empty array; toString prints null for a missing
     * array.
     */
    private byte[] sessionPayload;
    private byte[] payload = new byte[0];

    public Frame()
    {
    }

    public int getVersion()
    {
        return this.version;
    }

    public void setVersion(final int version)
    {
        this.version = version;
    }

    public String getVersionString()
    {
        // The minor part is not zero-padded: 3005 gives "3.5" and 3050 gives "3.50".
        return (version / 1000) + "." + (version % 1000);
    }

    /**
     * Returns the length of the frame in the byte array.
     *
     * Returns {@link Integer#MAX_VALUE} if the length cannot be determined yet. This is the case if
     * - the buffer length is less than 6
     * - the buffer length is less than the 22 byte header.
     * Returns 6 if the frame code is a version error. The length is capped at 10,000,000.
     *
     * @param buffer the bytes received so far
     * @return the frame length
     */
    public static int frameLength(final byte[] buffer)
    {
        if (buffer.length < 6)
        {
            return Integer.MAX_VALUE;
        }

        final ByteBuffer bb = ByteBuffer.wrap(buffer);
        // The frame code is the big-endian short at bytes 4 and 5, right after the four-byte
        // version.
        final FrameCode frameCode = FrameCode.fromCode(bb.getShort(4));

        if (frameCode == FrameCode.UNKNOWN_VERSION || frameCode == FrameCode.UNSUPPORTED_VERSION)
        {
            // Version error frames consist of the stable header only
            return 6;
        }

        if (buffer.length < 22)
        {
            // Header not complete
            return Integer.MAX_VALUE;
        }

        // Bytes 6 and 7 hold the session code; the two sizes are the big-endian ints at 8 and 12.
        // The 22-byte header is 4+2+2+4+4+2+4.
        bb.position(8);
        final int sessionPayloadSize = bb.getInt();
        final int payloadSize = bb.getInt();

        // Summing in long avoids int overflow before the cap. Example: sizes 10 and 100 give 132,
        // and sizes of 2,000,000,000 each give 10,000,000.
        return (int) Math.min((long) sessionPayloadSize + payloadSize + 22L, 10_000_000L);
    }

    public FrameCode getCode()
    {
        return this.code;
    }

    public void setCode(final FrameCode code)
    {
        this.code = code;
    }

    public byte[] getPayload()
    {
        return this.payload;
    }

    public void setPayload(final byte[] payload)
    {
        this.payload = payload;
    }

    public byte[] getSessionPayload()
    {
        return this.sessionPayload;
    }

    public void setSessionPayload(final byte[] sessionPayload)
    {
        this.sessionPayload = sessionPayload;
    }

    public SessionCode getSessionCode()
    {
        return this.sessionCode;
    }

    public void setSessionCode(final SessionCode sessionCode)
    {
        this.sessionCode = sessionCode;
    }

    public PayloadType getPayloadType()
    {
        return this.payloadType;
    }

    public void setPayloadType(final PayloadType payloadType)
    {
        this.payloadType = payloadType;
    }

    public int getCounter()
    {
        return this.counter;
    }

    public void setCounter(final int counter)
    {
        this.counter = counter;
    }

    @Override
    public String toString()
    {
        return "[v: " + this.version +
                " | mc: " + this.counter +
                " | c: " + this.code +
                " | sc: " + this.sessionCode +
                "(" + (this.sessionPayload == null ? null : (this.sessionPayload.length + " bytes")) + ")" +
                " | pl: " + this.payloadType +
                "(" + (this.payload != null ? (this.payload.length + " bytes") : null) + ")" +
                "]";
    }

    @Override
    public int hashCode()
    {
        // Hashes array contents so hashCode agrees with equals, which compares arrays with
        // Arrays.equals.
        return Objects.hash(this.code, this.counter, Arrays.hashCode(this.payload), this.payloadType, this.sessionCode,
                            Arrays.hashCode(this.sessionPayload), this.version);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        final Frame other = (Frame) obj;
        return this.code == other.code &&
                this.counter == other.counter &&
                Arrays.equals(this.payload, other.payload) &&
                this.payloadType == other.payloadType &&
                this.sessionCode == other.sessionCode &&
                Arrays.equals(this.sessionPayload, other.sessionPayload) &&
                this.version == other.version;
    }
}
