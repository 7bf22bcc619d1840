package unnamed;

/**
 * Generic callback for async callbacks.
 * 
 * @param <T>
 *            Type of the result in case of success.
 */
public interface Callback2<T>
{

    /**
     * In case of successful completion the callback is called with the result.
     * 
     * @param result
     *            Result type.
     */
    void onSuccess(T result);

    /**
     * In case of a failure the callback is called with the exception that caused the failure.
     * 
     * @param exception
     *            Exception.
     */
    void onFailure(Exception exception);
}
