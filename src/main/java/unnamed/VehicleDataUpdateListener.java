package unnamed;

import com.bosch.myspin.serversdk.vehicledata.VehicleData;

/**
 * Listener interface for incoming vehicle data updates.
 */
public interface VehicleDataUpdateListener {
    /**
     * Handler for vehicle data updated.
     *
     * @param timestamp
     *            the long value passed with the update
     * @param vehicleSensorType
     *            the vehicle sensor data
     */
    void onVehicleData(long timestamp, VehicleData vehicleSensorType);

}
