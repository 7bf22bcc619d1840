package unnamed;

/**
 * Listener for the results of a screen.
 */
public interface ScreenListener {

    /**
     * Called with the message the screen was dismissed with.
     */
    void onMessage(String message);

    /**
     * Called when the screen was dismissed.
     */
    void onDismissed();

}
