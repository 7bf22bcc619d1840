/*
 * Keeps the Bluetooth SCO link and the audio manager's SCO routing in step; one flag makes a
 * repeated start or stop do nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Starts and stops the Bluetooth SCO audio link that carries a voice session to the car.
 */
public class ScoController {
    private final AudioManager audioManager;
    /**
     * Set only after both start calls have run, and read or written only inside the synchronized
     * methods.
     */
    private boolean scoStarted;

    public ScoController(Context context) {
        // If the system returns no audio manager, both start and stop do nothing.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void startSco() {
        if (audioManager != null && !scoStarted) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            scoStarted = true;
        }
    }

    public synchronized void stopSco() {
        if (audioManager != null && scoStarted) {
            // Routing is switched off before the link is stopped, the reverse of the start order.
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            scoStarted = false;
        }
    }

    public synchronized boolean isScoStarted() {
        return scoStarted;
    }
}
