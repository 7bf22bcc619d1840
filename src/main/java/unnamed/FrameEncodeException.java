/*
 * Signals a frame that could not be turned into bytes; the longer constructors append the given
 * version, codes and payload type to the message in brackets.
 */
package unnamed;

/**
 * A frame could not be turned into bytes.
 */
public class FrameEncodeException extends ChannelException {

    public FrameEncodeException(String message) {
        super(message);
    }

    public FrameEncodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public FrameEncodeException(String message, String version, FrameCode code) {
        // For example, message "bad" with version "1.1" becomes "bad (version 1.1, code " plus the
        // code's string form and ")".
        super(message + " (version " + version + ", code " + code + ")");
    }

    public FrameEncodeException(String message, String version, FrameCode code, SessionCode sessionCode) {
        // Each further value is appended after the earlier ones, separated by commas.
        super(message + " (version " + version + ", code " + code + ", session code " + sessionCode + ")");
    }

    public FrameEncodeException(String message, String version, FrameCode code, SessionCode sessionCode,
                                PayloadType payloadType) {
        super(message + " (version " + version + ", code " + code + ", session code " + sessionCode
                + ", payload type " + payloadType + ")");
    }
}
