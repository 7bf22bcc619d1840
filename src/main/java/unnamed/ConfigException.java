package unnamed;

/**
 * A connection configuration is missing a value or holds a malformed one.
 */
public class ConfigException extends BaseLoggingException {

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
