package unnamed;

/**
 * Logging exception for internal errors of the logger wrapper.
 */
public class LoggerWrapperException extends BaseLoggingException {

    /**
     * Constructor, creates a new instance with the given error message.
     * @param detailMessage The error message to be set.
     */
    public LoggerWrapperException(final String detailMessage) {
        // Message only; no cause is attached.
        super(detailMessage);
    }

    /**
     * Constructor, creates a new instance with the given message and the given {@link Throwable}.
     * @param detailMessage
     *         The error message to be set.
     * @param throwable
     *         The {@link Throwable} to be set.
     */
    public LoggerWrapperException(final String detailMessage, final Throwable throwable) {
        // Keeps the throwable as the cause, so the underlying internal failure stays visible in
        // the stack trace.
        super(detailMessage, throwable);
    }

}
