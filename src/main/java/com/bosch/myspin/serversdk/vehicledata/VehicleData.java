package com.bosch.myspin.serversdk.vehicledata;

import android.os.Bundle;

/**
 * One vehicle data value as the server hands it to its clients: the entries of the data bundle
 * of one key ("value", or "status" while the value is not available).
 */
public class VehicleData {

    private final Bundle data;

    public VehicleData(Bundle data) {
        this.data = (data == null) ? new Bundle() : new Bundle(data);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
