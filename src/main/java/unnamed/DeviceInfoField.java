/*
 * Device information keys a caller can set in config properties, each mapped to the PropertyKey of
 * the same name.
 */
package unnamed;

public enum DeviceInfoField {
    OS_TYPE(PropertyKey.OS_TYPE),
    OS_VERSION(PropertyKey.OS_VERSION),
    DEVICE_UID(PropertyKey.DEVICE_UID),
    DEVICE_MODEL(PropertyKey.DEVICE_MODEL),
    DEVICE_MANUFACTURER(PropertyKey.DEVICE_MANUFACTURER);

    private final PropertyKey key;

    DeviceInfoField(PropertyKey key) {
        this.key = key;
    }

    public PropertyKey getKey() {
        return key;
    }
}
