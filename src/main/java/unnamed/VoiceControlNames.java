/*
 * Maps voice-control integer codes to bracketed readable labels. Four static lookups cover status,
 * session constraint, support status and support constraint codes. Any code outside the listed
 * cases returns an unknown prefix followed by the raw number, so every call returns a non-null
 * string. The class also declares an enum of eleven voice-control states that none of these
 * lookups uses.
 */
package unnamed;

public abstract class VoiceControlNames {
    /**
     * Known codes are 0 to 4; for example 3 gives the start-recording label and 7 gives "[UNKNOWN
     * CONSTRAINT] 7".
     */
    static String getVoiceControlStatusName(int status) {
        String res;
        switch (status) {
            case 0:
                res = "[VOICECONTROL_STATUS_UNAVAILABLE]";
                break;
            case 1:
                res = "[VOICECONTROL_STATUS_IDLE]";
                break;
            case 2:
                res = "[VOICECONTROL_STATUS_START_REQUESTED]";
                break;
            case 3:
                res = "[VOICECONTROL_STATUS_START_RECORDING]";
                break;
            case 4:
                res = "[VOICECONTROL_STATUS_END_REQUESTED]";
                break;
            default:
                res = "[UNKNOWN CONSTRAINT] " + status;
                break;
        }
        return res;
    }

    /**
     * Known codes are 0 to 3; for example -1 gives "[UNKNOWN CONSTRAINT] -1".
     */
    static String getSessionConstraintName(int sessionConstraint) {
        String res;
        switch (sessionConstraint) {
            case 0:
                res = "[VOICECONTROL_SESSION_CONSTRAINT_NONE]";
                break;
            case 1:
                res = "[VOICECONTROL_SESSION_CONSTRAINT_NOHFP]";
                break;
            case 2:
                res = "[VOICECONTROL_SESSION_CONSTRAINT_ALREADYACTIVE]";
                break;
            case 3:
                res = "[VOICECONTROL_SESSION_CONSTRAINT_SCOTIMEOUT]";
                break;
            default:
                res = "[UNKNOWN CONSTRAINT] " + sessionConstraint;
                break;
        }
        return res;
    }

    /**
     * Known codes are 0 to 2, and unknown ones use a different prefix from the other lookups; for
     * example 5 gives "[UNKNOWN STATE] 5".
     */
    static String getSupportStatusName(int supportStatus) {
        String res;
        switch (supportStatus) {
            case 0:
                res = "[VOICECONTROL_SUPPORT_STATUS_NOTSUPPORTED]";
                break;
            case 1:
                res = "[VOICECONTROL_SUPPORT_STATUS_VIRTUALCALLONLY]";
                break;
            case 2:
                res = "[VOICECONTROL_SUPPORT_STATUS_FULLSCO]";
                break;
            default:
                res = "[UNKNOWN STATE] " + supportStatus;
                break;
        }
        return res;
    }

    /**
     * Only 0 and 1 are known; for example 2 gives "[UNKNOWN CONSTRAINT] 2".
     */
    static String getSupportConstraintName(int supportConstraint) {
        String res;
        switch (supportConstraint) {
            case 0:
                res = "[VOICECONTROL_SUPPORT_CONSTRAINT_NONE]";
                break;
            case 1:
                res = "[VOICECONTROL_SUPPORT_CONSTRAINT_MICANDSPEAKER]";
                break;
            default:
                res = "[UNKNOWN CONSTRAINT] " + supportConstraint;
                break;
        }
        return res;
    }


    /**
     * These states are separate from the integer codes above, and nothing in this class converts
     * between the two.
     */
    enum VoiceControlState {
        STATE_INITIALIZED,
        STATE_DEINITIALIZED,
        STATE_SERVICE_CONNECTED,
        STATE_UNAVAILABLE,
        STATE_IDLE,
        STATE_REQUESTING,
        STATE_REQUESTED,
        STATE_REQUEST_GRANTED,
        STATE_SCO,
        STATE_ACTIVE,
        STATE_RESIGNING
    }
}
