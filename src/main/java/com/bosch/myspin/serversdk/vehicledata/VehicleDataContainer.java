/*
 * Describes one vehicle data key and its urgency as a Parcelable value that can be passed between
 * processes, with equals and hashCode so it can serve as an entry in hash-based collections.
 */
package com.bosch.myspin.serversdk.vehicledata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle data key an app may receive, and whether its updates are urgent.
 */
public class VehicleDataContainer implements Parcelable {
    private final boolean urgent;
    private final long key;

    public VehicleDataContainer(boolean urgent, long key) {
        this.urgent = urgent;
        this.key = key;
    }

    protected VehicleDataContainer(Parcel in) {
        // Reads the fields in the order writeToParcel writes them: urgent as an int, then key as a
        // long. Changing one side without the other would misread the parcel.
        urgent = in.readInt() != 0;
        key = in.readLong();
    }

    public long getKey() {
        return key;
    }

    public boolean isUrgent() {
        return urgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(urgent ? 1 : 0);
        dest.writeLong(key);
    }

    public static final Creator<VehicleDataContainer> CREATOR = new Creator<VehicleDataContainer>() {
        @Override
        public VehicleDataContainer createFromParcel(Parcel in) {
            return new VehicleDataContainer(in);
        }

        @Override
        public VehicleDataContainer[] newArray(int size) {
            return new VehicleDataContainer[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Both key and urgency must match, so the same key marked urgent and not urgent counts as
        // two different entries.
        return o instanceof VehicleDataContainer && ((VehicleDataContainer) o).key == key
                && ((VehicleDataContainer) o).urgent == urgent;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into 32 bits and flips the lowest bit for urgent. For example, key
        // 5 with urgent true gives 5 ^ 1 = 4.
        return (int) (key ^ (key >>> 32)) ^ (urgent ? 1 : 0);
    }

    @Override
    public String toString() {
        return "VehicleDataContainer(key=" + key + ", urgent=" + urgent + ")";
    }
}
