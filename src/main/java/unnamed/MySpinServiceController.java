package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.connection.detector.Whitelist;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.MySpinServiceStateProvider;

/**
 * Manages the lifecycle of the mySPIN connection in the client application: the connection
 * detectors, the mySPIN service and the binding to it.
 *
 * @see #onAccessoryDetected(Context)
 * @see #onNetworkDetected(Context)
 */
public class MySpinServiceController {

    /**
     * Log category used by every log call in this class.
     */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.ConnLifecycle;
    public volatile static boolean initialized = true;

    private ConnectionListener listener;
    private ServiceInit mySpinService;
    private boolean bound;
    private String toastString;
    private Intent launcherIntent;

    /**
     * Default ports sent to the detector service on each start. Only the broadcast port can be
     * changed here, through configureDetectors.
     */
    private int udpPort = 7194;
    private int tcpPort = 7195;
    private int udpBroadcastPort = 8158;
    private boolean networkEnabled;
    private boolean accessoryEnabled;
    private boolean broadcastListenerEnabled;
    private Whitelist whitelistedAccessories;

    /**
     * Set once both receivers are registered in onStart. onStop checks it so the receivers are
     * never unregistered twice, which the platform rejects.
     */
    private boolean receiversRegistered;
    /**
     * True between onStart and onStop. The disconnect receiver restarts the detectors only while
     * this is set.
     */
    private boolean active;

    private MySpinServiceController() { }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        private static final MySpinServiceController instance = new MySpinServiceController();
    }

    /**
     * Returns the singleton instance of this class
     *
     * @return The singleton instance of this class
     */
    public static MySpinServiceController getInstance() {
        return Holder.instance;
    }


    /**
     * Initialize MySpinService Services
     *
     * @param listener       used to listen on life cycle events for mySPIN connection
     * @param launcherIntent launcher intent passed to the mySPIN service
     */
    public void init(ConnectionListener listener, Intent launcherIntent) {
        Logger.logDebug(logCategory, "MySpinServiceController/init()");
        this.listener = listener;
        this.launcherIntent = launcherIntent;
    }





    /**
     * Enable or Disable broadcast listener.
     * <p>
     * Note, that by default is disabled.
     *
     * @param isEnabled true to enable this communication chanel or false
     */
    public void setBroadcastListenerEnabled(boolean isEnabled) {
        broadcastListenerEnabled = isEnabled;
    }

    /**
     * Provides configuration, to use with connection detectors
     *
     * @param listenToBroadcast true if broadcast listener must activated
     * @param port              broadcast listener port
     * @param allowedAccessories accessory white list
     */
    public void configureDetectors(boolean listenToBroadcast, int port, Whitelist allowedAccessories) {
        broadcastListenerEnabled = listenToBroadcast;
        if (broadcastListenerEnabled) {
            udpBroadcastPort = port;
            whitelistedAccessories = allowedAccessories;
        }
    }










    ////////////////// SERVICE MANAGEMENT /////////////////

    /**
     * This method is used to validate Intent on attached accessory to detect connection between mySPIN client application and Head Unit
     *
     * @param intent application Intent to be validates
     * @return true if the Intent has valid FLAG for accessory attached connection
     */
    public static boolean isAccessoryAttachedIntent(Intent intent) {
        // A null intent gives false. The action must match and the extra must be present and true.
        return intent != null &&
                        "com.bosch.myspin.ACTION_ACCESSORY_ATTACHED".equals(intent.getAction()) &&
                        intent.getBooleanExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", false);
    }

    /**
     * Asks this package's state provider for the service state. Returns -1 when there is no
     * resolver or no bundle. A bundle without the key gives 0, which onStart treats as having no
     * connection in progress.
     */
    int getServiceState(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            String packageName = context.getPackageName();
            Bundle bundle = contentResolver.call(MySpinServiceStateProvider.buildStateUri(packageName), "GET_MYSPIN_SERVICE_STATE", null, null);
            if (bundle != null) {
                return bundle.getInt("com.bosch.myspin.EXTRA_MYSPIN_STATE");
            }
        }

        return -1;
    }

    /**
     * This method must be invoked in the Activity (from which mySPIN compatible application is started) on onStart
     *
     * @param activity to be used for mySPIN connection
     * @param intent used to check for an attached accessory
     */
    public void onStart(Application activity, Intent intent) {
        Context context = activity.getApplicationContext();
        int state = getServiceState(context);
        Logger.logInfo(logCategory, "MySpinServiceController/onStart(state: "+state+", intent: "+intent+")");

        // Registered whatever the state, so a disconnect of a running connection still unbinds the
        // service and restarts detection.
        IntentFilter connectedFilter = new IntentFilter("com.bosch.myspin.action.ON_DEVICE_DETECTED");
        registerAppReceiver(context, detectorReceiver, connectedFilter);
        IntentFilter disconnectedFilter = new IntentFilter("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED");
        registerAppReceiver(context, disconnectReceiver, disconnectedFilter);
        receiversRegistered = true;
        active = true;

        if (state == 0) {
            if (isAccessoryAttachedIntent(intent)) {
                onAccessoryDetected(context);
            } else {
                startDetectors(context);
            }
        } else {
            Logger.logDebug(logCategory, "MySpinServiceController/onStart, there is a mySPIN connection is on progress.");
        }
    }

    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receivers are registered as not exported, so other apps cannot deliver
        // these actions to them. Older releases lack the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * This method must be invoked in the Activity (from which mySPIN compatible application is started) on onStop
     */
    public void onStop(Application activity) {
        Logger.logInfo(logCategory, "MySpinServiceController/onStop()");

        Context context = activity.getApplicationContext();
        stopDetectors(context);
        active = false;

        if (receiversRegistered && getServiceState(context) == 0) {
            context.unregisterReceiver(detectorReceiver);
            context.unregisterReceiver(disconnectReceiver);
            receiversRegistered = false;
        }
    }

    /**
     * This method must be invoked in the Activity (from which mySPIN compatible application is started) on onNewIntent
     *
     * @param activity to be used for mySPIN connection
     * @param intent  new Intent from Activity
     */
    public void onNewIntent(Application activity, Intent intent) {
        // Unlike onStart, the intent must not be null here.
        Logger.logInfo(logCategory, "MySpinServiceController/onNewIntent(" + intent.getAction() + ")");
        // Stop followed by start checks the new intent again from a clean detector state.
        onStop(activity);
        onStart(activity, intent);
    }

    /**
     * Start connection detection service
     */
    void startDetectors(Context context) {
        Logger.logDebug(logCategory, "MySpinServiceController/startDetectors()");
        Intent detectorIntent = new Intent(context, ConnectionDetectorService.class);
        detectorIntent.setAction("com.bosch.myspin.action.START_DETECTOR");
        detectorIntent.putExtra("com.bosch.myspin.extra.UDP_PORT", udpPort);
        detectorIntent.putExtra("com.bosch.myspin.extra.TCP_PORT", tcpPort);
        detectorIntent.putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", udpBroadcastPort);
        detectorIntent.putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelistedAccessories);
        detectorIntent.putExtra("com.bosch.myspin.extra.EXTRA_NETWORK_ENABLED", networkEnabled);
        detectorIntent.putExtra("com.bosch.myspin.extra.EXTRA_ACCESSORY_ENABLED", accessoryEnabled);
        detectorIntent.putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", broadcastListenerEnabled);
        context.startService(detectorIntent);
    }

    /**
     * Stop connection detection service
     */
    void stopDetectors(Context context) {
        Logger.logDebug(logCategory, "MySpinServiceController/stopDetectors()");
        Intent detectorIntent = new Intent(context, ConnectionDetectorService.class);
        context.stopService(detectorIntent);
    }

    /**
     * Bind to the mySPIN service
     */
    void bindMySpinService(Context context) {
        if (bound && mySpinService != null) {
            if (listener != null) {
                listener.onConnectionEvent(mySpinService);
            }
            Logger.logDebug(logCategory, "MySpinServiceController/doBindService, already bound!");
        } else {
            Logger.logDebug(logCategory, "MySpinServiceController/doBindService()");
            Intent intent = new Intent(context, MySpinService.class);
            intent.setAction("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Release bound from mySPIN Service
     */
    private void unbindMySpinService(Context context) {
        Logger.logDebug(logCategory, "MySpinServiceController/doUnbindService(), currently bound: " + bound);
        if (bound) {
            if (mySpinService != null) {
                try {
                    mySpinService.stop();
                    Logger.logDebug(logCategory, "doUnbindService/call Remote Stop mySPIN Service");
                } catch (RemoteException e) {
                    Logger.logError(logCategory, "doUnbindService/can't invoke stopMySpinService()", e);
                }
            }
            Logger.logDebug(logCategory, "doUnbindService/ try to unbind");
            context.unbindService(serviceConnection);
            bound = false;
            mySpinService = null;
            if (listener != null) {
                listener.reset();
            }
        }
    }

    /**
     * Starts mySPIN service.
     * <p>
     * The start Intent carries the launcher intent and, if set, the toast string.
     *
     * @param detectorType extra which is set to true to flag the detected connection type
     */
    void startMySpinService(Context context, String detectorType) {
        Logger.logDebug(logCategory, "MySpinServiceController/startService request");
        Intent startMySpinService = new Intent(context, MySpinService.class);
        startMySpinService.setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE");
        startMySpinService.putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launcherIntent);
        if (toastString != null) {
            startMySpinService.putExtra("com.bosch.myspin.EXTRA_TOAST_STRING", toastString);
        }
        startMySpinService.putExtra(detectorType, true);
        context.startService(startMySpinService);
        bindMySpinService(context);
    }

    /**
     * Event accessory detected
     */
    void onAccessoryDetected(Context context) {
        Logger.logInfo(logCategory, "MySpinServiceController/onAccessoryDetected()");
        // Detection stops before the service starts. After a disconnect the disconnect receiver
        // restarts it.
        stopDetectors(context);
        startMySpinService(context, "com.bosch.myspin.EXTRA_DETECTED_ACCESSORY");
    }

    /**
     * Event network detected
     */
    void onNetworkDetected(Context context) {
        Logger.logInfo(logCategory, "MySpinServiceController/onNetworkDetected()");
        stopDetectors(context);
        startMySpinService(context, "com.bosch.myspin.EXTRA_DETECTED_NETWORK");
    }

    /**
     * The accessory extra is checked before the network extra, so if both are present only the
     * accessory is handled. An extra that is present but false is logged as an invalid state.
     */
    private final BroadcastReceiver detectorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.bosch.myspin.action.ON_DEVICE_DETECTED".equals(intent.getAction())) {
                if (intent.hasExtra("com.bosch.myspin.extra.ACCESSORY_DETECTED")) {
                    Logger.logDebug(logCategory, "DeviceDetectorReceiver/Accessory Detected");
                    if (intent.getBooleanExtra("com.bosch.myspin.extra.ACCESSORY_DETECTED", false)) {
                        onAccessoryDetected(context.getApplicationContext());
                    } else {
                        Logger.logError(logCategory, "DeviceDetectorReceiver/Received invalid state!");
                    }
                } else if (intent.hasExtra("com.bosch.myspin.extra.NETWORK_DETECTED")) {
                    Logger.logDebug(logCategory, "DeviceDetectorReceiver/Network Detected");
                    if (intent.getBooleanExtra("com.bosch.myspin.extra.NETWORK_DETECTED", false)) {
                        onNetworkDetected(context.getApplicationContext());
                    } else {
                        Logger.logError(logCategory, "DeviceDetectorReceiver/Received invalid state!");
                    }
                } else {
                    Logger.logWarning(logCategory, "DeviceDetectorReceiver/Unknown connection type");
                }
            }
        }
    };

    /**
     * bound is set only when asInterface returns a non-null interface. A null result leaves bound
     * unchanged.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mySpinService = ServiceInit.Stub.asInterface(binder);
            if (mySpinService != null) {
                Logger.logDebug(logCategory, "onServiceConnected/mySPIN Service Connection Established");
                MySpinServiceController.this.bound = true;
                if (listener!=null) {
                    listener.onConnectionEvent(mySpinService);
                }
            } else {
                Logger.logError(logCategory, "onServiceConnected/binder is null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.logDebug(logCategory, "onServiceDisconnected/mySPIN Service is unbound!");
            // Clearing the state makes the next bindMySpinService bind again instead of reusing a
            // dead interface.
            MySpinServiceController.this.bound = false;
            mySpinService = null;
            if (listener!=null) {
                listener.reset();
            }
        }
    };

    /**
     * Unbinds first, then restarts detection only while the controller is between onStart and
     * onStop.
     */
    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED".equals(intent.getAction())) {
                Logger.logInfo(logCategory, "AccessoryDetachedReceiver/ on ACTION_ON_MYSPIN_DISCONNECTED");
                MySpinServiceController.getInstance().unbindMySpinService(context.getApplicationContext());
                //NOTE: reinit detectors only if we still active
                if (active) {
                    MySpinServiceController.getInstance().startDetectors(context.getApplicationContext());
                }
            }
        }
    };
}
