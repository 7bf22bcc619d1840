/*
 * Describes what the cloud whitelist grants one app, as a value built through the nested Builder.
 * Callers set the data key list and the background, voice and fullscreen flags, then build passes
 * the builder to the private constructor, which copies each field once. The getters only read
 * those copies, and any flag not set on the builder reads as false.
 */
package com.bosch.myspin.serverimpl.whitelist;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;

/**
 * What the cloud whitelist allows one app: its vehicle data keys, running in the background,
 * voice control and full screen.
 */
public class WhitelistInfo {
    private final ArrayList<VehicleDataContainer> vehicleDataContainers;
    private final boolean allowsBackground;
    private final boolean voiceEnabled;
    private final boolean fullscreen;

    private WhitelistInfo(Builder builder) {
        vehicleDataContainers = builder.vehicleDataContainers;
        allowsBackground = builder.allowsBackground;
        voiceEnabled = builder.voiceEnabled;
        fullscreen = builder.fullscreen;
    }

    public ArrayList<VehicleDataContainer> getVehicleDataContainers() {
        return vehicleDataContainers;
    }

    public boolean allowsBackground() {
        return allowsBackground;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public static class Builder {
        /**
         * Empty by default, so getVehicleDataContainers never returns null, even when the setter
         * is never called.
         */
        private ArrayList<VehicleDataContainer> vehicleDataContainers = new ArrayList<>();
        private boolean allowsBackground;
        private boolean voiceEnabled;
        private boolean fullscreen;

        public Builder setVehicleDataContainers(ArrayList<VehicleDataContainer> vehicleDataContainers) {
            // Null is replaced by a fresh empty list. A non-null list is kept by reference, not
            // copied, so the built WhitelistInfo sees later edits to it.
            this.vehicleDataContainers = vehicleDataContainers != null ? vehicleDataContainers
                    : new ArrayList<VehicleDataContainer>();
            return this;
        }

        public Builder setAllowsBackground(boolean allowsBackground) {
            this.allowsBackground = allowsBackground;
            return this;
        }

        public Builder setVoiceEnabled(boolean voiceEnabled) {
            this.voiceEnabled = voiceEnabled;
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public WhitelistInfo build() {
            return new WhitelistInfo(this);
        }
    }
}
