package unnamed;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Helper class for informing a external listener about {@code voice control} calls.
 */
public class VoiceControlChangeMessenger {
    /** Application logging tag. */
    private static final AppLogger.LogCategory logTag = AppLogger.LogCategory.VoiceControl;
    /** Messenger which is used to inform the external listener about a {@code voice control} call. */
    private static Messenger voiceControlMessenger;

    /**
     * Constructor for {@link VoiceControlChangeMessenger}.
     */
    public VoiceControlChangeMessenger() {
    }

    /**
     * Sets the {@link Messenger} for external components which should be informed
     * about a {@code voice control} change event.
     *
     * @param mBinder
     *        the binder to set
     */
    public void setVoiceControlMessenger(final IBinder mBinder) {
        AppLogger.logWarning(logTag, "VoiceControlChangeMessenger/setVoiceControlMessenger "
            + "set new messenger on thread: " + Thread.currentThread().getId());
        if (mBinder != null) {
            // The messenger is static, so a call on any instance replaces the listener for all
            // instances. A null binder clears it.
            voiceControlMessenger = new Messenger(mBinder);
        } else {
            AppLogger.logWarning(logTag, "VoiceControlChangeMessenger/setVoiceControlMessenger: Messenger is null");
            voiceControlMessenger = null;
        }
    }

    /**
     * Forwards the message to the listener.
     * @param message
     *        The Message to forward
     */
    private void forward(final Message message) {
        // Without a listener the event is logged and dropped. A send failure is logged and not
        // rethrown, so callers never see it.
        if (voiceControlMessenger != null) {
            try {
                AppLogger.logWarning(logTag, "VoiceControlChangeMessenger/forward message on thread: "
                    + Thread.currentThread().getId());
                voiceControlMessenger.send(message);
            } catch (RemoteException e) {
                AppLogger.logWarning(logTag, "VoiceControlChangeMessenger/forward: "
                    + "While broadcast message to registered voice control change listener, a error occurred!", e);
            }
        } else {
            AppLogger.logWarning(logTag, "VoiceControlChangeMessenger/forward: Could not send message, Messenger is null");
        }
    }

    /**
     * Build the message object for a event.
     *
     * @param what the event name.
     * @param arg1 the event first argument.
     * @param arg2 the event second argument.
     * @return the {@link Message}
     */
    private Message buildMessage(final int what, final int arg1, final int arg2) {
        // The event code goes in what, and the two arguments go in arg1 and arg2.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return msg;
    }

    /**
     * Informs the external listener that a {@code voice control} was started.
     *
     * @param appId the application id
     * @param viewId the view id
     */
    public void sendVoiceControlStarted(final int appId, final int viewId) {
        // Event code 66 is sent with the application id in arg1 and the view id in arg2.
        forward(buildMessage(66, appId, viewId));
    }

    /**
     * Informs the external listener that a {@code voice control} was stopped.
     *
     * @param appId the application id
     * @param viewId the view id
     */
    public void sendVoiceControlStopped(final int appId, final int viewId) {
        // Event code 67 is sent with the same argument layout as the start event.
        forward(buildMessage(67, appId, viewId));
    }
}
