/*
 * Holds one whitelisted package: its label, package name, allowed vehicle data, three capability
 * flags, and an optional description, version, icon path, translations and signatures. The two
 * convenience constructors take their values from whitelist objects and delegate to the full
 * constructor, which replaces a null vehicle data list with an empty one. As a Parcelable,
 * writeToParcel and the Parcel constructor move the same nine values in the same order. The
 * translation maps and the signature list are not part of the parcel and start empty in a copy
 * read from one.
 */
package com.bosch.myspin.serverimpl.whitelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One whitelisted package as the launcher hands it to the service: label, package name, the
 * vehicle data it may receive and its whitelist flags. It travels in the service's start bundle.
 */
public class PackageInfo implements Parcelable {
    private final String appName;
    private final String packageName;
    /**
     * Never null once built by the public constructors; getVehicleDataFilter and
     * getVehicleDataAccess both return this same list.
     */
    private final ArrayList<VehicleDataContainer> vehicleDataFilter;
    private final boolean allowsBackground;
    private final boolean voiceEnabled;
    private final boolean fullscreen;
    /**
     * Mutable maps handed out by their getters, so callers fill them in place.
     */
    private final Map<String, String> appNameTranslations = new HashMap<>();
    private final Map<String, String> appDescriptionTranslations = new HashMap<>();
    /**
     * Start as empty strings; there is no setter, so only the Parcel constructor puts other values
     * here.
     */
    private String appDescription = "";
    private String versionName = "";
    private String iconPath;
    private final ArrayList<Integer> signatures = new ArrayList<>();

    public PackageInfo(String appName, String packageName, WhitelistInfo whitelistInfo) {
        this(appName, packageName, whitelistInfo.getVehicleDataContainers(), whitelistInfo.allowsBackground(),
                whitelistInfo.isVoiceEnabled(), whitelistInfo.isFullscreen());
    }

    public PackageInfo(String appName, String packageName, Whitelist whitelist) {
        // A plain whitelist carries no capability flags, so all three are false and
        // hasExtendedCapabilities returns false.
        this(appName, packageName, whitelist.getVehicleDataKeys(), false, false, false);
    }

    public PackageInfo(String appName, String packageName, ArrayList<VehicleDataContainer> vehicleDataFilter,
            boolean allowsBackground, boolean voiceEnabled, boolean fullscreen) {
        this.appName = appName;
        this.packageName = packageName;
        // A null list becomes empty, so getters and writeTypedList never meet null.
        this.vehicleDataFilter = vehicleDataFilter != null ? vehicleDataFilter : new ArrayList<VehicleDataContainer>();
        this.allowsBackground = allowsBackground;
        this.voiceEnabled = voiceEnabled;
        this.fullscreen = fullscreen;
    }

    /**
     * Reads must follow writeToParcel field by field, because reordering either side shifts every
     * later value.
     */
    protected PackageInfo(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        vehicleDataFilter = in.createTypedArrayList(VehicleDataContainer.CREATOR);
        // Booleans travel as ints, 1 for true and 0 for false; any non-zero value reads back as
        // true.
        allowsBackground = in.readInt() != 0;
        voiceEnabled = in.readInt() != 0;
        fullscreen = in.readInt() != 0;
        appDescription = in.readString();
        versionName = in.readString();
        iconPath = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        // Falls back to the package name when no label was given.
        return appName != null ? appName : packageName;
    }

    public Map<String, String> getAppNameTranslations() {
        return appNameTranslations;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public Map<String, String> getAppDescriptionTranslations() {
        return appDescriptionTranslations;
    }

    /**
     * A number that names the app on the head unit, made from its package name.
     */
    public int getAppId() {
        // Clearing the sign bit keeps the id non-negative: "abc" hashes to 96354 and stays 96354,
        // while a hash of -1 (0xFFFFFFFF) becomes 2147483647. Different packages can still share
        // an id, and a null package gives 0.
        return packageName != null ? packageName.hashCode() & 0x7FFFFFFF : 0;
    }

    public List<Integer> getSignatures() {
        // Live list, so callers add signatures to it directly.
        return signatures;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean hasExtendedCapabilities() {
        // True when any one of the three flags is set.
        return allowsBackground || voiceEnabled || fullscreen;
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

    public ArrayList<VehicleDataContainer> getVehicleDataFilter() {
        return vehicleDataFilter;
    }

    public ArrayList<VehicleDataContainer> getVehicleDataAccess() {
        return vehicleDataFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeTypedList(vehicleDataFilter);
        dest.writeInt(allowsBackground ? 1 : 0);
        dest.writeInt(voiceEnabled ? 1 : 0);
        dest.writeInt(fullscreen ? 1 : 0);
        dest.writeString(appDescription);
        dest.writeString(versionName);
        dest.writeString(iconPath);
    }

    /**
     * Used by Android to rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            return new PackageInfo(in);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PackageInfo(" + packageName + ", " + appName + ")";
    }
}
