package unnamed;

import android.content.Intent;

/**
 * The ConnectionRequest contains all necessary data needed for starting a connection with a DeviceConnector.
 * Additionally, it can include a favorite navigation String from a vehicle connected via USB, as
 * well as the launcher intent of the launcher service application
 *
 */
public class ConnectionRequest {

  /**
   * The FavoriteNavigation of a vehicle if it was started via USB with a launcher application.
   */
  private String favoriteNavigation;

  /**
   * The Intent from the transport which launched the application
   */
  private Intent launcherIntent;

  /**
   * The DeviceConnector with an open connection to the host
   */
  private DeviceConnector deviceConnector;

  /**
   * Constructor with DeviceConnector as parameter
   *
   * @param deviceConnector - the DeviceConnector of which this ConnectionRequest will be created
   */
  ConnectionRequest(DeviceConnector deviceConnector) {
    // The connector may be null; MySpinConnectionManager then treats the request as invalid.
    setDeviceConnector(deviceConnector);
  }

  /**
   * Save an intent into this request
   *
   * @param intent to be saved in this request
   */
  void setLauncherIntent(Intent intent) {
    // This stays null unless set by createConnectionRequest or parseConnectionExtras.
    this.launcherIntent = intent;
  }

  /**
   * Save a String with the FavoriteNavigation
   *
   * @param favoriteNavigation to be saved in this request
   */
  void setFavoriteNavigation(String favoriteNavigation) {
    this.favoriteNavigation = favoriteNavigation;
  }

  /**
   * Save a DeviceConnector in this request
   *
   * @param deviceConnector to be saved in this request
   */
  void setDeviceConnector(DeviceConnector deviceConnector) {
    // MySpinConnectionManager.stopConnection sets this to null to detach the connector even when
    // its stop fails, which makes the request invalid.
    this.deviceConnector = deviceConnector;
  }

  /**
   * @return the launcherIntent
   */
  public Intent getLauncherIntent() {
    return launcherIntent;
  }

  /**
   * @return the favoriteNavigation
   */
  public String getFavoriteNavigation() {
    return favoriteNavigation;
  }

  /**
   * @return the deviceConnector
   */
  public DeviceConnector getDeviceConnector() {
    return deviceConnector;
  }

  /**
   * Returns information from the ConnectionRequest
   */
  @Override
  public String toString() {
    // This gives Object's default text (class name and hash), not the field values.
    return super.toString();
  }

}
