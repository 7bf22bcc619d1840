/*
 * Broadcasts connection events to listeners held in a static, process-wide set.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered listeners.
 */
public class Reporter {
    private final static Logger LOG = LoggerFactory.getLogger("Reporter");

    /**
     * Backed by a ConcurrentHashMap, so registrations during a report do not break the loop, and
     * an equal listener is kept only once.
     */
    private static Set<ConnectionListener2> listeners = Collections.newSetFromMap(new ConcurrentHashMap<ConnectionListener2, Boolean>());

    public static void addListener(ConnectionListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Hands the event to every registered listener.
     */
    public static void report(String event) {
        LOG.debug("reporting {}", event);
        // Listeners run one after another on the caller's thread.
        for (ConnectionListener2 listener : listeners) {
            listener.onConnectionEvent(event);
        }
    }
}
