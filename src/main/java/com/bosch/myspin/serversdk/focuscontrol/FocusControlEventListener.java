package com.bosch.myspin.serversdk.focuscontrol;

/**
 * Interface definition for a callback to be invoked if a key is pressed.
 */
public interface FocusControlEventListener {

    /**
     * Processes MY-SPIN key events.
     *
     * @param focusControlEvent the MY-SPIN key event
     */
    void onEvent(MySpinFocusControlEvent focusControlEvent);
}
