package unnamed;

import com.bosch.myspin.serversdk.vehicledata.VehicleData;

/**
 * Listener interface for incoming vehicle data updates.
 */
public interface VehicleDataUpdateListener {
    /**
     * Handler for vehicle data updated.
     *
     * @param key
     *            the vehicle data key of the update
     * @param data
     *            the vehicle sensor data
     */
    void onVehicleData(long key, VehicleData data);

}
