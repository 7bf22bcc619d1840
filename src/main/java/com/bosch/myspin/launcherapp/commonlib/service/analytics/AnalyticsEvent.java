/*
 * Immutable value that carries one analytics event through a parcel. writeToParcel and CREATOR use
 * the same order for all five fields, and equals and hashCode both compare all five, so two events
 * with the same content count as equal.
 */
package com.bosch.myspin.launcherapp.commonlib.service.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsCategory;

/**
 * An analytics event of an app, handed to the analytics transmitter service.
 */
public class AnalyticsEvent implements Parcelable {

    public static final Creator<AnalyticsEvent> CREATOR = new Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel in) {
            // Reads the fields in the order writeToParcel writes them: package name, version,
            // category name, action name, device info. valueOf turns each stored name back into
            // its enum constant and throws IllegalArgumentException for a name the enum does not
            // have.
            return new AnalyticsEvent(in.readString(), in.readString(), AnalyticsCategory.valueOf(in.readString()),
                    AnalyticsAction.valueOf(in.readString()), in.readString());
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };

    private final String packageName;
    private final String version;
    private final AnalyticsCategory category;
    private final AnalyticsAction action;
    private final String deviceInfo;

    public AnalyticsEvent(String packageName, String version, AnalyticsCategory category, AnalyticsAction action,
                          String deviceInfo) {
        this.packageName = packageName;
        this.version = version;
        this.category = category;
        this.action = action;
        this.deviceInfo = deviceInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public AnalyticsCategory getCategory() {
        return category;
    }

    public AnalyticsAction getAction() {
        return action;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(version);
        // Enums are written by name, so category and action must not be null here, or name()
        // throws a NullPointerException.
        dest.writeString(category.name());
        dest.writeString(action.name());
        dest.writeString(deviceInfo);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AnalyticsEvent)) {
            return false;
        }
        AnalyticsEvent event = (AnalyticsEvent) other;
        // Strings go through the null-safe equal helper, and the enum fields are compared by
        // identity, which is enough for enum constants.
        return equal(packageName, event.packageName) && equal(version, event.version) && category == event.category
                && action == event.action && equal(deviceInfo, event.deviceInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares; Arrays.hashCode counts a null element
        // as 0, which matches equals treating two nulls as equal.
        return java.util.Arrays.hashCode(new Object[] {packageName, version, category, action, deviceInfo});
    }

    private static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
