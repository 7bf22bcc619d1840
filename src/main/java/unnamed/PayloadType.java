package unnamed;

/**
 * Payload format code, a 16-bit value at bytes 16-17 of the header.
 */
public enum PayloadType
{
    UNKNOWN(0),             // Unknown payload
    EMPTY(1),               // Empty payload
    THRIFT_009(2),          // Versioned thrift payload
    AUTOREG_001(3),         // Versioned payload for autoreg service
    LS_GATEWAY_001(10),     // Versioned payload via LS Gateway
    INTERNAL_TEST(99);      // Versioned test payload for internal testing

    private final short code;

    PayloadType(final int code)
    {
        this.code = (short) code;
    }

    /**
     * Unmatched codes map to UNKNOWN, which the encoder refuses to send.
     */
    public static PayloadType fromCode(final short code)
    {
        for (final PayloadType payloadType : values())
        {
            if (payloadType.code == code)
            {
                return payloadType;
            }
        }

        return UNKNOWN;
    }

    public short getCode()
    {
        return this.code;
    }
}
