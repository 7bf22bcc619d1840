package unnamed;

/**
 * A service that is started and stopped.
 */
public interface ServiceLifecycle {
    void start();

    void stop();
}
