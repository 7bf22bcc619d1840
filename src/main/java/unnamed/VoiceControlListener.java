package unnamed;

/**
 * Voice control changes the service reports to an app: the head unit's session state and its
 * voice control support, each with a constraint.
 */
public interface VoiceControlListener {
    void onVoiceControlSessionsStateChanged(int state, int constraint);

    void onVoiceControlSupportChanged(int status, int constraint);
}
