package com.bosch.myspin.serversdk.focuscontrol;

import android.view.Window;

import unnamed.Logger;

/**
 * This class handles native key events received from the TMS.
 * Key events are by default sent to the external listener.
 *
 * If an internal handler is set by calling setInternalHandler() all key events are analyzed by
 * this handler first.
 * If this handler handles the event the event wont be passed to the external listener. If not, the external
 * listener will receive the event for further processing.
 */
public class FocusControlHandler {

    /**
     * logTag used for logger
     */
    private static final Logger.LogCategory LOG_TAG = Logger.LogCategory.FocusControl;

    /**
     * Interface definition for a callback to be invoked if a key is pressed.
     */
    public interface InternalKeyEventHandler {
        /**
         * Handles MY-SPIN key events. This callback is invoked before any key event is forwarded to the external key event
         * listener.
         *
         * @param keyEvent the MY-SPIN key event
         * @return returns {@code true} if key event gets handled internally, {@code false} otherwise
         */
        boolean handleEvent(MySpinFocusControlEvent keyEvent);
    }

    /**
     * Both handlers may be null. If neither is set, onFocusControlEvent drops the event silently.
     */
    private FocusControlEventListener externalListener;
    private InternalKeyEventHandler internalHandler;

    /**
     * The holder class is initialised only when getInstance first runs, and JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final FocusControlHandler INSTANCE = new FocusControlHandler();
    }

    private FocusControlHandler() {
    }

    public static FocusControlHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onFocusControlEvent(final MySpinFocusControlEvent event) {
        // The internal handler always sees the event first. Returning true stops it from reaching
        // the external listener.
        if (internalHandler != null && internalHandler.handleEvent(event)) {
            // this event was processed internally, ignore it
            Logger.log(LOG_TAG, "FocusControlHandler/onFocusControlEvent: dispatching event to internal key event handler.");
        } else if (externalListener != null) {
            Logger.log(LOG_TAG, "FocusControlHandler/onFocusControlEvent: dispatching event to external key event handler.");
            externalListener.onEvent(event);
        }
    }

    /**
     * Enables touch mode for a window including the view tree. Thereby all focused views get set
     * unfocused.
     * @param window Window to enable touchmode for
     */
    public void enableTouchMode(final Window window) {
        // This only acts when the window is not already in touch mode, so setLocalFocus runs just
        // on a real mode change.
        if ((null != window) && (null != window.getDecorView())
                && (!window.getDecorView().isInTouchMode())) {
            Logger.log(LOG_TAG, "FocusControlHandler/enableTouchMode, for window " + window);
            // The second argument true puts the window into touch mode, which clears focus from
            // its views.
            window.setLocalFocus(true, true);
        }
    }

    /**
     * Enables focus mode for a window including the view tree. This is needed to receive keyEvents
     * and only done if the window is in touch mode.
     * @param window Window to enable focus mode for
     */
    public void enableFocusMode(final Window window) {
        if ((null != window) && (null != window.getDecorView())
                && (window.getDecorView().isInTouchMode())) {
            Logger.log(LOG_TAG, "FocusControlHandler/enableFocusMode, for window " + window);
            // The second argument false leaves touch mode so views can take focus and receive key
            // events.
            window.setLocalFocus(true, false);
        }
    }

    /**
     * Set the internal handler for key events.
     */
    public void setInternalHandler(final InternalKeyEventHandler handler) {
        // Passing null removes the internal handler, and then every event goes to the external
        // listener.
        this.internalHandler = handler;
    }

    /**
     * Set the external listener, which receives the key events that the internal handler does
     * not handle. Passing null removes it.
     */
    public void setExternalListener(final FocusControlEventListener listener) {
        this.externalListener = listener;
    }
}
