/*
 * Adds session data to each outgoing frame and updates the session from the server's answer. It
 * starts by sending AUTHENTICATE with user, password and metadata; a GRANTED reply swaps that for
 * a SessionRequest carrying the returned session id and switches to ESTABLISHED. EXPIRED or
 * unknown replies switch to RENEW and INVALID_SESSION switches back to AUTHENTICATE, both with a
 * fresh credential request, while still failing the current call, so the next request carries the
 * new session data.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import java.util.Calendar;

public class SessionHandler extends PipelineStage
{
    private static final Logger    log     = LoggerFactory.getLogger("SessionHandler");

    private Credentials2         credentials;
    /**
     * One MetaData instance is reused for every session object; currentTimestamp updates it in
     * place.
     */
    private MetaData            clock   = new MetaData();
    private TBase<?, ?>            session;
    private SessionCode         sessionCode;


    public SessionHandler(final Credentials2 credentials)
    {
        // Credentials must be stored before createSessionRequest reads them; the clock field is
        // already set by its initializer at this point.
        this.credentials = credentials;
        this.session = createSessionRequest();
        this.sessionCode = SessionCode.AUTHENTICATE;
    }

    @Override
    public Object handle(final Object input) throws ChannelException
    {
        if (!(input instanceof Frame))
        {
            throw new InvalidFrameException("Input must be of type frame!");
        }

        final Frame request = (Frame) input;
        request.setSessionCode(this.sessionCode);
        try
        {
            // The session object is serialized again on each request, so changes made by
            // handleResponse apply from the next frame on.
            request.setSessionPayload(MessageCodec.encode(this.session));
        }
        catch (TException ex)
        {
            throw new FrameEncodeException("Could not serialize session payload.", ex);
        }

        // The next stage stamps the frame code and counter and performs the exchange.
        final Frame response = (Frame) this.next.handle(request);
        handleResponse(response);
        return response;
    }

    private void handleResponse(final Frame response) throws ChannelException
    {
        switch (response.getSessionCode())
        {
            //  The session expired: renew it with the next request.
            case UNKNOWN:
            case EXPIRED:
                sessionCode = SessionCode.RENEW;
                session = createSessionRequest();
                // State is updated before throwing, so only a retry by the caller sends the
                // renewal.
                throw new InvalidFrameException("The server did not accept the expired session id.");

            case OK:
                return;

            //  Session id is invalid: authenticate again with the next request.
            case INVALID_SESSION:
                sessionCode = SessionCode.AUTHENTICATE;
                session = createSessionRequest();
                throw new InvalidFrameException("The server did not accept the session id.");

            case ILLEGAL_CODE:
                throw new InvalidFrameException("The server did not understand our session code.");

            //  The server did not accept our credentials.
            case INVALID_CREDENTIALS:
                throw new InvalidCredentialsException(this.credentials.getUser());

            //  The server did accept the authentication request - we can continue and send another request
            case GRANTED:
                final InitSessionResponse initSession;
                try
                {
                    initSession = new InitSessionResponse();
                    // Reads the session id out of the GRANTED session payload.
                    MessageCodec.decodeInto(response.getSessionPayload(), initSession);

                    final SessionRequest session = new SessionRequest();
                    session.setSessionId(initSession.getSessionId());
                    session.setMetaData(currentTimestamp());
                    this.session = session;
                }
                catch (TException ex)
                {
                    throw new FrameDecodeException("Could not de-serialize session payload.", ex);
                }

                this.sessionCode = SessionCode.ESTABLISHED;
                // Unlike the error cases, GRANTED returns the response normally.
                break;

            case CORRUPTED_PAYLOAD:
                throw new FrameDecodeException("The outgoing payload was corrupted and could not be decoded");

            default:
                throw new InvalidFrameException("State not defined: " + response.getSessionCode().getCode());
        }
    }

    /**
     * Gets the metadata object with the current timestamp.
     * @return a current timestamp.
     */
    private MetaData currentTimestamp()
    {
        // Zone offset plus daylight saving offset.
        Calendar calendar = Calendar.getInstance();
        // Offsets are in milliseconds: UTC+1 during daylight saving gives 3,600,000 + 3,600,000 =
        // 7,200,000.
        final int DSToffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        this.clock.setTimeOffset(DSToffset);
        return this.clock;
    }

    private InitSessionRequest createSessionRequest()
    {
        InitSessionRequest session = new InitSessionRequest();
        session.setUser(this.credentials.getUser());
        session.setPassword(this.credentials.getPassword());
        session.setMetaData(currentTimestamp());

        return session;
    }
}
