package unnamed;

/**
 * Receives the outcome of a news update.
 */
public interface NewsCallback {
    void onResult(NewsResult result);
}
