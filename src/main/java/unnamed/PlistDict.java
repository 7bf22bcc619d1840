/*
 * Maps keys to elements in insertion order through a LinkedHashMap. put is package-private, so
 * only code in this package fills a dict; a repeated key keeps its first position but takes the
 * last value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@code <dict>} of a property list.
 */
public class PlistDict extends PlistElement {
    private final Map<String, PlistElement> entries = new LinkedHashMap<>();

    void put(String key, PlistElement value) {
        entries.put(key, value);
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    public PlistElement get(String key) {
        return entries.get(key);
    }
}
