package unnamed;

/**
 * Exception for problems with loading or parsing configuration data.
 */
public class ConfigurationException2 extends Exception {
    /**
     * Constructs a new exception with its message and the exception that caused it to be thrown.
     *
     * @param message Describes which part of the configuration failed and why.
     * @param cause   The exception that caused this exception to be thrown.
     */
    public ConfigurationException2(String message, Throwable cause) {
        super(message, cause);
    }
}
