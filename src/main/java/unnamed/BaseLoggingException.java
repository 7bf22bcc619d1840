package unnamed;

/**
 * Base class for the logging exceptions.
 */
public abstract class BaseLoggingException extends Exception {

    /**
     * Constructor, creates a new instance with the given error message.
     * @param detailMessage The error message to be set.
     */
    public BaseLoggingException(final String detailMessage) {
        // Message only; getCause() stays null for this constructor.
        super(detailMessage);
    }

    /**
     * Constructor, creates a new instance with the given message and the given {@link Throwable}.
     * @param detailMessage
     *         The error message to be set.
     * @param throwable
     *         The {@link Throwable} to be set.
     */
    public BaseLoggingException(final String detailMessage, final Throwable throwable) {
        // Keeps the throwable as the cause, so its stack trace is reported together with this
        // exception.
        super(detailMessage, throwable);
    }

}
