package unnamed;

/**
 * Represents the callback to be notified when an update result is received.
 */
public interface WhitelistCallback {
    /**
     * Callback method.
     *
     * @param result The update result.
     */
    void onUpdateResult(WhitelistResult result);
}
