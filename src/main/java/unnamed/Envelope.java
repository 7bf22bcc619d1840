package unnamed;

/**
 * A payload travelling down a channel together with the callback that takes its answer.
 */
public class Envelope<T> {
    private final T payload;
    private final Callback<T> callback;

    public Envelope(T payload, Callback<T> callback) {
        this.payload = payload;
        this.callback = callback;
    }

    public T getPayload() {
        return payload;
    }

    public Callback<T> getCallback() {
        return callback;
    }
}
