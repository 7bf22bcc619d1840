package unnamed;

/**
 * Thrown when a listener that must be given is missing.
 */
public class ListenerException extends Exception {
    public ListenerException(String message) {
        super(message);
    }
}
