package unnamed;

/**
 * VehicleDataKeysLoader turns every public static long field here into a container by reflection,
 * so adding a field adds a key.
 */
public class VehicleDataKeys {
    /**
     * NMEA geolocation
     */
    public static final long VEHICLE_DATA_KEY_GEOLOCATION_NMEA = 1;

    /**
     * Flag indicating whether vehicle is moving
     */
    public static final long VEHICLE_DATA_KEY_IS_MOVING = 2;

    /**
     * Flag indicating whether it is night
     */
    public static final long VEHICLE_DATA_KEY_IS_NIGHT = 3;

    /**
     * Vehicle manufacturer (brand)
     */
    public static final long VEHICLE_DATA_KEY_VEHICLE_BRAND = 3224792493L;

    /**
     * Vehicle identification
     */
    public static final long VEHICLE_DATA_KEY_VEHICLE_ID = 3989704929L;

    /**
     * Vehicle type
     */
    public static final long VEHICLE_DATA_KEY_VEHICLE_TYPE = 2779139997L;
}
