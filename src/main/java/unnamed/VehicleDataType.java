package unnamed;

/**
 * Contains the vehicle data key and access priority.
 */
public class VehicleDataType {

    long key;

    boolean urgent;

    /**
     * Creates a vehicle data type with its key and priorization.
     *
     * @param key Key of the vehicle data.
     * @param urgent true if the vehicle data is accessed urgently.
     */
    public VehicleDataType(long key, boolean urgent) {
        this.key = key;
        this.urgent = urgent;
    }

    /**
     * Returns key value
     *
     * @return Key identifying vehicle data
     */
    public long getKey() {
        return key;
    }

    /**
     * Returns urgent flag.
     *
     * @return true if the vehicle data is accessed urgently
     */
    public boolean isUrgent() {
        return urgent;
    }

    @Override
    public String toString() {
        return "VehicleDataType [mKey=" + key + ", mUrgent=" + urgent + "]";
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof VehicleDataType) {
            VehicleDataType vehicleDataType = (VehicleDataType) o;
            // The same key with different urgency counts as two distinct entries in a set.
            result = vehicleDataType.getKey() == getKey() && vehicleDataType.isUrgent() == isUrgent();
        }
        return result;
    }

    @Override
    public int hashCode() {
        Long value = Long.valueOf(getKey());
        int hash = value.hashCode();
        // Key 5 hashes to 5 when urgent and to ~5, that is -6, when not. The two variants of one
        // key, which equals treats as different, usually land in different buckets.
        return isUrgent() ? hash : ~hash;
    }
}
