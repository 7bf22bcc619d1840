package unnamed;

/**
 * A key-value storage.
 */
public interface KeyValueStore {

    /**
     * Retrieves a record for given key.
     *
     * @param key the key to look up
     *
     * @return  a value for given key
     */
    String get(String key);

    /**
     * @param key the key to look up
     * @return true if the store holds a record for the key
     */
    boolean contains(String key);

    /**
     * Retrieves a record for given key, if not present it will return defaultValue
     *
     * @param key the key to look up
     *
     * @return  a value for given key or defaultValue if key doesn't exist in store
     */
    String getOrDefault(String key, String defaultValue);

    /**
     * Store given record into a store.
     *
     * @param key the key to store as last
     * @param value the value to be store
     */
    void put(String key, String value);

    /**
     * Remove given key from store
     *
     * @param key the key to be removed
     * @return the removed value, or null if there was none
     */
    String remove(String key);

    /**
     * Writes the pending changes.
     *
     * @return true if they were written
     */
    boolean commit();
}
