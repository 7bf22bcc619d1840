package unnamed;

/**
 * Interface for receiving callbacks, regarding the bluetooth profile connection state
 * and the enabled state of a bluetooth adapter
 *
 *
 */
public abstract class QueryHandler {

  /**
   * the device address which will be observed
   */
  private String deviceAddress = "";

  /**
   * Constructor with address of device as parameter
   *
   * @param address that will be observed by this instance
   */
  public QueryHandler(String address) {
    // A null address keeps the empty default, so getDeviceAddress never returns null. Validation
    // then fails on length rather than throwing.
    if (address != null) {
      deviceAddress = address;
    }
  }

  /**
   * Interface callback for receiving notification when the supervised profile gets connected
   *
   * @param type typeOfProfile which was connected
   */
  public abstract void onProfileConnected(int type);

  /**
   * Interface callback for receiving notification when the supervised profile gets disconnected
   *
   * @param type typeOfProfile which was disconnected
   */
  public abstract void onProfileDisconnected(int type);

  /**
   * Interface callback for receiving notification when the state of the bluetooth adapter changes
   *
   * @param adapterName name of the adapter
   * @param enabled     enabled state of the adapter
   */
  public abstract void onAdapterStateChanged(String adapterName, boolean enabled);

  /**
   * Interface callback for receiving notification when an error happened
   *
   * @param error type of error that was noticed
   */
  public abstract void onError(int error);

  /**
   * Returns the current deviceAddress which is observed by this QueryHandler
   *
   * @return the deviceAddress in the QueryHandler
   */
  public String getDeviceAddress() {
    // The address is returned as given, without case normalisation; BluetoothQuery compares it
    // ignoring case.
    return deviceAddress;
  }
}
