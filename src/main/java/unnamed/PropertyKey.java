package unnamed;

/**
 * Device properties sent with the session.
 */
public enum PropertyKey {
    OS_TYPE,
    OS_VERSION,
    DEVICE_UID,
    DEVICE_MODEL,
    DEVICE_MANUFACTURER
}
