package unnamed;

/**
 * Logging exception for configuration errors.
 */
public class ConfigurationException extends BaseLoggingException {

    /**
     * Constructor, creates a new instance with the given error message.
     * @param detailMessage The error message to be set.
     */
    public ConfigurationException(final String detailMessage) {
        // There is no cause-taking constructor here, so configuration errors carry only a message.
        super(detailMessage);
    }

}
