package unnamed;

import unnamed.AppLogger.LogCategory;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * BluetoothQuery interface for supervising a bluetooth device, which has to be given in a BluetoothQueryHandler.
 * It supervises the profile connection and disconnection for a given device, as well as the state
 * of the bluetooth adapter.
 *
 *
 */
public class BluetoothQuery {

  /**
   * LogCategory for BluetoothQuery
   */
  private static final LogCategory logCategory = LogCategory.Connection;

  /**
   * The singleton instance of this class
   */
  private static BluetoothQuery instance = null;

  /**
   * Context of the application, necessary to create a proxy object  for a bluetooth profile
   */
  private Context context;

  /**
   * The QueryHandler with the listener callbacks and connection info
   */
  private QueryHandler queryHandler;

  /**
   * The BluetoothAdapter used to query the profiles
   */
  private BluetoothAdapter bluetoothAdapter;

  /**
   * The StateReceiver receives state change callenges from the adapter
   */
  private BluetoothStateReceiver stateReceiver;

  /**
   * The A2dp profile, set, if a device is connected to it
   */
  private BluetoothA2dp a2dpProfile;

  /**
   * The Headset profile, set, if a device is connected to it
   */
  private BluetoothHeadset headsetProfile;

  /**
   * Returns the singleton instance of BluetoothQuery for supervising bluetooth changes
   *
   * @param context - the Context of the application
   * @return the instance of BluetoothQuery
   */
  public static synchronized BluetoothQuery getInstance(final Context context) {
    // The instance is created on first use only; every later call returns the same object.
    if (instance == null) {
      instance = new BluetoothQuery();
    }
    // Every call replaces the stored context, so later getProfileProxy, registerReceiver and
    // unregisterReceiver calls use the context passed most recently.
    instance.context = context;
    return instance;
  }
  /**
   * Flag if we are observing for bluetooth changes
   */
  private boolean observing;

  /**
   * Noone except this class can instantiate
   */
  private BluetoothQuery() {
  }

  /**
   * Dispatches  the connection state of a device to the QueryHandler
   *
   * @param proxy - the profile proxy for a given profile
   * @param type - type of the profile, i.e. A2dp or Headset
   */
  private synchronized void dispatchProfileConnectionState(BluetoothProfile proxy, int type) {
    Logger.log(logCategory, "BluetoothQuery/dispatchProfileConnectionState(" + proxy + ", " + type + ")");
    // A proxy is null until its onServiceConnected has run and again after stop(), so a broadcast
    // arriving in between is ignored.
    if (proxy != null) {
      try {
        final List<BluetoothDevice> connectedDevices = proxy.getConnectedDevices();
        for (BluetoothDevice device : connectedDevices) {
          Logger.log(logCategory, "device: " + device.getName() + " " + device.getAddress());
        }
        Logger.log(logCategory, "BluetoothQuery/dispatchProfileConnectionState : List<BluetoothDevice> empty: "
            + connectedDevices.isEmpty());
        // Addresses are compared ignoring case. The first match reports connected and returns. No
        // match, including an empty list, reports disconnected.
        for (BluetoothDevice device : connectedDevices) {
          final String connectedAddress = device.getAddress();
          final String deviceAddress = queryHandler.getDeviceAddress();
          Logger.log(logCategory, "BluetoothQuery/dispatchProfileConnectionState : " + connectedAddress + " == " + deviceAddress);
          if (connectedAddress.equalsIgnoreCase(deviceAddress)) {
            queryHandler.onProfileConnected(type);
            return;
          }
        }
        Logger.log(logCategory, "BluetoothQuery/dispatchProfileConnectionState : no match ");
        queryHandler.onProfileDisconnected(type);
      } catch (NullPointerException e) {
        Logger.error(logCategory, "BluetoothQuery//dispatchProfileConnectionState NullPointerException : "
            + e.getLocalizedMessage());
      }
    }
  }

  /**
   * Reports the state of the bluetooth adapter to the QueryListener
   */
  private synchronized void reportAdapterState() {
    // There is no null check on queryHandler or bluetoothAdapter, so call this only between
    // startObservingBluetooth and stop.
    queryHandler.onAdapterStateChanged(bluetoothAdapter.getName(), bluetoothAdapter.isEnabled());
  }

  /**
   * Starts observing the mac address of a device for bluetooth changes on the device, with the given
   * BluetoothQueryHandler.
   * This method will stop the observation started before.
   *
   * @param aQueryHandler The QueryHandler with the listener callbacks and connection info
   */
  public synchronized void startObservingBluetooth(QueryHandler aQueryHandler) {
    Logger.log(logCategory, "BluetoothQuery/startObservingBluetooth");
    // A null handler returns before stop(), so any earlier observation keeps running.
    if (aQueryHandler == null) {
      Logger.warn(logCategory, "BluetoothQuery/queryHandler == null");
      return;
    }
    // This must run before the new handler is stored, because stop() closes the old proxies,
    // unregisters the old receiver and clears queryHandler.
    stop();
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // An invalid address is reported to the given handler with error 1 but is not stored, so that
    // handler gets no further callbacks.
    if (!MacAddressValidator.isValidAddress(aQueryHandler.getDeviceAddress())) {
      aQueryHandler.onError(1);
      return;
    }
    // This is stored before requesting proxies because their callbacks dispatch through
    // queryHandler.
    queryHandler = aQueryHandler;
    // getProfileProxy answers asynchronously. Each listener keeps its proxy and dispatches the
    // current state at once, so the initial state arrives without waiting for a broadcast.
    bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
      @Override
      public void onServiceDisconnected(int profile) {
        Logger.log(logCategory, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
      }

      @Override
      public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.log(logCategory, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
        if (profile == BluetoothHeadset.HEADSET) {
          if (proxy instanceof BluetoothHeadset) {
            synchronized (BluetoothQuery.this) {
              if (bluetoothAdapter == null || headsetProfile != null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                return;
              }
              headsetProfile = (BluetoothHeadset)proxy;
              dispatchProfileConnectionState(proxy, profile);
            }
          }
        }
      }
    }, BluetoothProfile.HEADSET);
    bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
      @Override
      public void onServiceDisconnected(int profile) {
        Logger.log(logCategory, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
      }

      @Override
      public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.log(logCategory, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
        if (profile == BluetoothProfile.A2DP) {
          if (proxy instanceof BluetoothA2dp) {
            synchronized (BluetoothQuery.this) {
              if (bluetoothAdapter == null || a2dpProfile != null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                return;
              }
              a2dpProfile = (BluetoothA2dp)proxy;
              dispatchProfileConnectionState(proxy, profile);
            }
          }
        }
      }
    }, BluetoothProfile.A2DP);
    IntentFilter intentFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
    intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    intentFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
    stateReceiver = new BluetoothStateReceiver();
    context.registerReceiver(stateReceiver, intentFilter);
    // This is set only after registering; stop() unregisters only when both this flag and
    // stateReceiver are set.
    observing = true;
    reportAdapterState();
    Logger.log(logCategory, "BluetoothQuery/startObservingBluetooth : end");
  }

  /**
   * Stops supervising the profile connection state and unregisters the StateReceiver
   */
  public synchronized void stop() {
    Logger.log(logCategory, "BluetoothQuery/stop");
    // Proxies can only be closed through the adapter. Since stop() clears the adapter below, a
    // second stop() touches no proxies.
    if (bluetoothAdapter != null) {
      if (a2dpProfile != null) {
        bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        a2dpProfile = null;
      }
      if (headsetProfile != null) {
        bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
        headsetProfile = null;
      }
    }
    if (stateReceiver != null && observing) {
      try {
        context.unregisterReceiver(stateReceiver);
      } catch (IllegalArgumentException e) {
        Logger.logException(logCategory, "BluetoothQuery/stop could not unregister broadcast receiver - not registered.", e);
      }
      observing = false;
      stateReceiver = null;
    }
    bluetoothAdapter = null;
    queryHandler = null;
  }

  /**
   *
   * BluetoothStateReceiver listens for changes of the state of a bluetooth adapter and reports them
   * to the QueryListener
   *
   *
   */
  private class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * When an adapter's state changes, we want to use the name of the adapter changes to report the
     * new state data. Therefore, any ACTION_LOCAL_NAME_CHANGED will be reported back to the
     * QueryListener.
     * Also, if an A2DP or HEADSET profile is getting connected / disconnected, we check, what the
     * current state for the observed is now.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      // Both profile actions use the proxy stored so far; a null proxy is skipped inside
      // dispatchProfileConnectionState.
      if (context != null && intent != null) {
        Logger.log(logCategory, "BluetoothQuery/onReceive : ( " + intent.getAction() + " )");
        if (intent.getAction().equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
          dispatchProfileConnectionState(a2dpProfile, BluetoothProfile.A2DP);
        } else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
          dispatchProfileConnectionState(headsetProfile, BluetoothProfile.HEADSET);
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED)) {
          reportAdapterState();
        }
      }
    }

  }

}
