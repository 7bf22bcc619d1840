package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Takes the service's voice control messages on the main thread (66 session status, 67 support
 * info; arg1 the value, arg2 the constraint) and hands them to the registered listeners.
 */
public class StateBroadcaster extends Handler {
    private final Set<VoiceControlListener> clients = new CopyOnWriteArraySet<>();

    public StateBroadcaster() {
        super(Looper.getMainLooper());
    }

    public void registerClient(VoiceControlListener client) {
        if (client != null) {
            clients.add(client);
        }
    }

    public void unregisterClient(VoiceControlListener client) {
        clients.remove(client);
    }

    @Override
    public void handleMessage(Message msg) {
        for (VoiceControlListener client : clients) {
            switch (msg.what) {
                case 66:
                    client.onVoiceControlSessionsStateChanged(msg.arg1, msg.arg2);
                    break;
                case 67:
                    client.onVoiceControlSupportChanged(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    }
}
