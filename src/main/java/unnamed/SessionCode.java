package unnamed;

/**
 * Session code at bytes 6-7 of the header. Request codes are sent by SessionHandler; response and
 * error codes come back from the server.
 */
public enum SessionCode
{
    /*
     * Request codes
     */
    UNKNOWN(0),                     //  Unknown session code.
    ESTABLISHED(1),                 //  Session is established.

    AUTHENTICATE(10),               //  Authenticate with credentials
    RENEW(11),                      //  Renew an expired session
    KILL(90),                       //  Kill the active session

    /*
     * Response codes
     */
    OK(200),                        // Generic success code
    GRANTED(201),                   // Credentials are accepted. Response payload contains the session id

    /*
     * Error codes
     */
    ILLEGAL_CODE(400),              //  Not a valid session code
    /**
     * Same number as FrameCode.UNAUTHENTICATED, but the two enums fill separate header fields.
     */
    EXPIRED(410),                   //  Session is expired
    INVALID_SESSION(411),           //  Invalid session id
    INVALID_CREDENTIALS(412),       //  Username / password is invalid.
    CORRUPTED_PAYLOAD(420);         //  The outgoing payload was corrupted and could not be decoded

    private final short code;

    SessionCode(final int code)
    {
        this.code = (short) code;
    }

    /**
     * Unmatched values, including 0, become UNKNOWN. SessionHandler treats an UNKNOWN reply like
     * EXPIRED.
     */
    public static SessionCode fromCode(final short code)
    {
        for (final SessionCode sessionCode : values())
        {
            if (sessionCode.code == code)
            {
                return sessionCode;
            }
        }

        return UNKNOWN;
    }

    public short getCode()
    {
        return this.code;
    }

}
