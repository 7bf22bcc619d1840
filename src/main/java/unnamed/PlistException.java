package unnamed;

/**
 * Thrown when an XML document is no valid property list.
 */
public class PlistException extends Exception {
    public PlistException(String message) {
        super(message);
    }
}
