package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes audio the communication way while voice control is in use and puts the previous audio
 * mode back afterwards.
 */
public class AudioRouter {
    private final AudioManager audioManager;
    private boolean registered;
    private int previousMode = AudioManager.MODE_NORMAL;

    public AudioRouter(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void register(Context context) {
        if (audioManager != null && !registered) {
            previousMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            registered = true;
        }
    }

    public synchronized void unregister(Context context) {
        if (audioManager != null && registered) {
            audioManager.setMode(previousMode);
            registered = false;
        }
    }
}
