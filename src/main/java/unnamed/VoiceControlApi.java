package unnamed;

/**
 * What an app registers to follow voice control sessions.
 */
public final class VoiceControlApi {

    private VoiceControlApi() {
    }

    public interface SessionListener {
        void onVoiceControlStateChanged(int state, int constraint);
    }
}
