package unnamed;

/**
 * Listener registered with the {@link Reporter}; it is told of each event reported.
 */
public interface ConnectionListener2 {

    /**
     * @param event the text of the event reported, e.g. a connection opened or lost.
     */
    void onConnectionEvent(String event);
}
