package unnamed;

/**
 * Frame code sent as a 16-bit value at bytes 4-5 of the header.
 */
public enum FrameCode
{
    /*
     * Request codes
     */
    UNKNOWN(0),             // Unknown frame code
    SERVICE_REQUEST(1),     // Service request

    /*
     * Response codes
     */
    MAINTENANCE(180),        // Server is in maintenance
    SERVICE_RESPONSE(300),   // Response of a service request

    /*
     * Error codes
     */
    UNAUTHENTICATED(410),     // Not authenticated
    /**
     * Shares the value 410/411 range with SessionCode; the two enums fill separate header fields.
     */
    UNAUTHORIZED(411),        // Not authorized
    ILLEGAL_CODE(421),        // Not a valid frame code
    INVALID_PAYLOAD(430),     // The payload could not be parsed
    UNKNOWN_SERVICE_ID(440),  // The specified service id was not known by the server

    /*
     * Version errors
     */
    UNSUPPORTED_VERSION(501), // The version the client uses is not supported by the server
    UNKNOWN_VERSION(502),     // The version is unknown

    SERVICE_UNAVAILABLE(510); // The service is unavailable

    /**
     * Constructor narrows to short. All codes fit, since the largest is 510.
     */
    private final short code;

    FrameCode(final int code)
    {
        this.code = (short) code;
    }

    /**
     * Linear search. Any value without a constant, including 0, maps to UNKNOWN, which the decoder
     * rejects.
     */
    public static FrameCode fromCode(final short code)
    {
        for (final FrameCode frameCode : values())
        {
            if (frameCode.code == code)
            {
                return frameCode;
            }
        }

        return UNKNOWN;
    }

    public short getCode()
    {
        return this.code;
    }
}
