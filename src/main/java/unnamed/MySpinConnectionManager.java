package unnamed;

import unnamed.AppLogger.LogCategory;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.serverimpl.service.MySpinService;

/**
 *
 * This object is the connection manager for mySPIN, it creates a new ConnectionRequest for a
 * DeviceConnector and starts the connection.
 *
 *
 */
public class MySpinConnectionManager implements MySpinStackProxy.NewStackHandler {

  /**
   *
   * The LogCategory for this class
   */
  private static final LogCategory logCategory = LogCategory.ConnLifecycle;

  /**
   * The currently running connection request
   */
  private ConnectionRequest connectionRequest;

  /**
   * The MySpinService of this manager
   */
  private MySpinService mySpinService;

  /**
   * Create a new  connection manager
   *
   * @param mySpinService of the MySPIN service where this service will be called
   */
  public MySpinConnectionManager(final MySpinService mySpinService) {
    // Only the service is checked; a null argument fails immediately rather than at
    // startConnection.
    if (mySpinService == null) {
      throw new RuntimeException("mySpinService and mySpinStack must not be null!!");
    }
    this.mySpinService = mySpinService;

    // The manager registers itself with the shared proxy so onStackCreated is called for new
    // stacks.
    MySpinStackProxy.getInstance().setStackHandler(this);
  }

  /**
   * Create a new ConnectionRequest with the given connector. An optional
   * LauncherIntent can be set.
   *
   * @param connector DeviceConnector with open connection to the host
   * @param launcherIntent Intent which was receives by the launcher application
   */
  public synchronized void createConnectionRequest(DeviceConnector connector, Intent launcherIntent) {
    // A null connector is only logged; the request below is still created but stays invalid, so
    // startConnection returns false.
    if (connector == null) {
      Logger.warn(logCategory, "MySpinConnectionManager/setDeviceConnector: deviceConnector is null");
    }

    // The running connector is stopped before being replaced, and its stop result is ignored. The
    // locks held are this manager and the old request object.
    if (hasValidConnectionRequest()) {
      // stop the running connection. it is important to change the
      // connectionRequest-instance in a synchronized
      // block in order to avoid concurrent accesses on the fields of the
      // connectionRequest-object.
      synchronized (connectionRequest) {
        Logger.log(logCategory, "MySpinConnectionManager/createConnectionRequest, hasValidConnectionRequest !");
        connectionRequest.getDeviceConnector().stop();
      }
    }

    // A new request starts empty apart from connector and intent; a favorite navigation from the
    // previous request is not carried over.
    connectionRequest = new ConnectionRequest(connector);

    connectionRequest.setLauncherIntent(launcherIntent);

  }

  /**
   * Parses the commands from the extras
   *
   * @param extras received from the launcher application
   * @return result true if commands were successfully parsed
   */
  public synchronized boolean parseConnectionExtras(final Bundle extras) {
    // createConnectionRequest must have run first; otherwise the extras are ignored and false is
    // returned.
    if ((extras == null) || (connectionRequest == null)) {
      return false;
    }
    boolean result = false;
    // analyze, if we should connect or disconnect
    final String appLaunchAction = extras.getString("com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION");
    // Extras count only with the establish action. Either key being present returns true, even
    // when its value is null, which is then stored.
    if ((appLaunchAction != null) && appLaunchAction.equals("com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION")) {
      if (extras.containsKey("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")) {
        // save this intent
        Intent launcherIntent = extras.getParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
        connectionRequest.setLauncherIntent(launcherIntent);
        result = true;
      }
      if (extras.containsKey("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION")) {
        // save the Favorite Navigation from the USB accessory
        String favoriteNavigation = extras.getString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION");
        connectionRequest.setFavoriteNavigation(favoriteNavigation);
        result = true;
      }
    }
    return result;
  }

  /**
   * Checks the validity of the current connection request
   *
   * @return if the connection request is valid or not
   */
  public synchronized boolean hasValidConnectionRequest() {
    return connectionRequest != null && connectionRequest.getDeviceConnector() != null;
  }

  /**
   * Start a new data connection with the DeviceConnector of the current connection request.
   *
   * @return true if the connection was successfully started or already established
   */
  public synchronized boolean startConnection() {
    boolean success = false;
    if (!hasValidConnectionRequest()) {
      Logger.warn(logCategory, "MySpinConnectionManager/startConnection: invalid Connection");
      return false;
    }
    // The stack is initialized on every call, including when the connector is already connected.
    MySpinStackProxy.getInstance().getStack().initialize(mySpinService);

    Logger.log(logCategory, "MySpinConnectionManager/startConnection [ " + connectionRequest.getDeviceConnector().getTransportName() + " ]");
    try {
      // An existing connection counts as success and is not restarted.
      if (connectionRequest.getDeviceConnector().isConnected()) {
        Logger.logException(logCategory, "MySpinConnectionManager/startConnection,  connection is already running: "
            + connectionRequest.getDeviceConnector().getTransportName());
        success = true;
      } else {
        // register connection objects to response and event routers
        success = connectionRequest.getDeviceConnector().start(MySpinStackProxy.getInstance().getStack().getDataListener());
      }
    } catch (final IllegalArgumentException illegalArg) {
      Logger.error(logCategory, "MySpinConnectionManager/startConnection, unable to start connection !");
    }
    return success;
  }

  /**
   * Stop a data connection currently running
   *
   * @return true if the connection successfully stopped
   */
  public synchronized boolean stopConnection() {
    boolean result = true;
    Logger.log(logCategory, "MySpinConnectionManager/stopConnection()");
    // The event delegate is cleared first, even when there is no valid request to stop.
    MySpinStackProxy.getInstance().getStack().setEventDelegate((MySpinEventDelegate)null);
    if (hasValidConnectionRequest()) {
      Logger.log(logCategory, "MySpinConnectionManager/stopConnection [ " + connectionRequest.getDeviceConnector().getTransportName() + " ]");
      // The connector is detached even if stop fails. The request then stays but is invalid, so a
      // repeated call returns true and drops it.
      result = connectionRequest.getDeviceConnector().stop();
      connectionRequest.setDeviceConnector(null);
    }
    if (result) {
      // The request is dropped after a successful stop, or when there was no valid request.
      connectionRequest = null;
    }
    return result;
  }

  /**
   * @return the connectionRequest
   */
  public ConnectionRequest getConnectionRequest() {
    return connectionRequest;
  }



  /**
   * Handles the creation of new protocol stacks. The stack is initialized for the MySPINService,
   * its data listener is passed to the DeviceConnector and, unless it is a handshake stack, the
   * launcher is started.
   */
  @Override
  public void onStackCreated(MySpinStack stack) {
    Logger.log(logCategory, "MySpinConnectionManager/handleNewProtocolStack");
    // initialize the stack for the MySPINService
    stack.initialize(mySpinService);

    // start handshake listener
    if (hasValidConnectionRequest()) {
      // The data listener is attached only when a valid request exists; otherwise the stack is
      // initialized but not wired to a connector.
      connectionRequest.getDeviceConnector().setDataListener(stack.getDataListener());
    }
    // The launcher is started for every stack that is not a HandshakeStack, whether or not a
    // request exists.
    if (!(stack instanceof HandshakeStack)) {
      // start the launcher if stack requires it
      mySpinService.startLauncher(true);
    }
  }
}
