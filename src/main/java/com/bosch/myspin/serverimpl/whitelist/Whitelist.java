/*
 * Whitelist is created only through the nested Builder: callers set the key list and the
 * restricted, blocked and allowed flags, then build passes the builder to the private constructor,
 * which copies each field once. Any flag not set on the builder stays false.
 */
package com.bosch.myspin.serverimpl.whitelist;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;

/**
 * Whitelist state of one package: allowed, restricted or blocked, and the vehicle data keys it
 * may receive.
 */
public class Whitelist {
    private final ArrayList<VehicleDataContainer> vehicleDataKeys;
    private final boolean restricted;
    private final boolean blocked;
    private final boolean allowed;

    private Whitelist(Builder builder) {
        vehicleDataKeys = builder.vehicleDataKeys;
        restricted = builder.restricted;
        blocked = builder.blocked;
        allowed = builder.allowed;
    }

    public ArrayList<VehicleDataContainer> getVehicleDataKeys() {
        return vehicleDataKeys;
    }

    public static class Builder {
        /**
         * Starts as an empty list, so a Whitelist built without calling setVehicleDataKeys still
         * returns a non-null list.
         */
        private ArrayList<VehicleDataContainer> vehicleDataKeys = new ArrayList<>();
        private boolean restricted;
        private boolean blocked;
        private boolean allowed;

        public Builder setVehicleDataKeys(ArrayList<VehicleDataContainer> vehicleDataKeys) {
            // A null argument becomes a new empty list. Any other list is stored by reference, not
            // copied, so later changes to it show in every Whitelist built from this builder.
            this.vehicleDataKeys = vehicleDataKeys != null ? vehicleDataKeys : new ArrayList<VehicleDataContainer>();
            return this;
        }

        public Builder setRestricted(boolean restricted) {
            this.restricted = restricted;
            return this;
        }

        public Builder setBlocked(boolean blocked) {
            this.blocked = blocked;
            return this;
        }

        public Builder setAllowed(boolean allowed) {
            this.allowed = allowed;
            return this;
        }

        public Whitelist build() {
            return new Whitelist(this);
        }
    }
}
