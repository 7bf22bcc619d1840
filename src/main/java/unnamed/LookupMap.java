package unnamed;

import java.util.HashMap;

/**
 * Map from an identifier to its display text.
 */
public class LookupMap<K, V> extends HashMap<K, V> {
}
