package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last vehicle data the head unit sent, one bundle per key, so that apps that register later
 * get the current values.
 */
public class VehicleDataStore implements Iterable<Long> {
    private final Map<Long, Bundle> bundles = new ConcurrentHashMap<>();

    public Bundle getBundle(Long key) {
        return bundles.get(key);
    }

    public void putBundle(Long key, Bundle bundle) {
        bundles.put(key, bundle);
    }

    @Override
    public Iterator<Long> iterator() {
        return bundles.keySet().iterator();
    }
}
