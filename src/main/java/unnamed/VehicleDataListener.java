package unnamed;

import android.location.Location;

/**
 * Listener interface for incoming vehicle data as GPS location, vehicle
 * stationary status or day-/nightmode.
 */
@Deprecated
public interface VehicleDataListener {
    /**
     * Handler for location updates.
     *
     * @param location
     *         The new {@link android.location.Location} object.
     */
    @Deprecated
    void onLocation(Location location);

    /**
     * Handler for day/night mode updates.
     *
     * @param night
     *         <code>true</code> if the current day time was detected as night.
     */
    @Deprecated
    void onDayNightMode(boolean night);

    /**
     * Handler for vehicle stationary status updates.
     *
     * @param stationary
     *         <code>true</code> if the vehicle is stationary
     */
    @Deprecated
    void onCarStationaryStatus(boolean stationary);
}
