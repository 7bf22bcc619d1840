/*
 * Runs as an Android service that links client apps on the phone with a connected head unit. A
 * start intent carrying an accessory or network extra creates a connection request and moves the
 * static state from idle to attached. A start() call from this same package on the init binder
 * then loads the whitelist and moves to ensure-connection, which opens the connection. The stack
 * callbacks onDeviceConnected and onDeviceDisconnected move it to connected or back toward idle.
 * Client apps bind by action in onBind, and an authorized appSelected call makes one app the
 * current client, which then gets touch, key, frame, phone and client-data callbacks. Shared
 * fields are touched from binder threads, so most work is posted to mainHandler on the main
 * thread.
 */
package com.bosch.myspin.serverimpl.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataRegistration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AoapConnector;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;
import unnamed.AudioControl;
import unnamed.AudioFocusManager;
import unnamed.AudioStatus;
import unnamed.AudioResultCode;
import unnamed.AudioType;
import unnamed.BluetoothPcvQueryHandler;
import unnamed.BluetoothQuery;
import unnamed.CarDataListenerRegistry;
import unnamed.ClientBinderBase;
import unnamed.ClientCallback;
import unnamed.CommonUtils;
import unnamed.ConnectionHolder;
import unnamed.ConnectionRequest;
import unnamed.ConnectionStateNames;
import unnamed.DeepHmiManager;
import unnamed.EndCallDetector;
import unnamed.HandshakeStack;
import unnamed.IconDescriptor;
import unnamed.MessengerManager;
import unnamed.MySpinConnectionManager;
import unnamed.MySpinEventDelegate;
import unnamed.MySpinIntentResolver;
import unnamed.MySpinServiceController;
import unnamed.MySpinStack;
import unnamed.MySpinStackProxy;
import unnamed.MySpinStackV11x;
import unnamed.NavigationBinderProvider;
import unnamed.NetworkConnector;
import unnamed.ResultCode;
import unnamed.SdkMessenger;
import unnamed.ServiceInit;
import unnamed.SharedMemoryFile;
import unnamed.SharedMemoryHelper;
import unnamed.TouchConverter;
import unnamed.VehicleDataMessenger;
import unnamed.VoiceControlService;

/**
 * Service that links the mySPIN client apps to the connected head unit.
 */
public class MySpinService extends Service implements ServiceComponents,
        PhoneCallHandler.PhoneCallListener,
        MySpinEventDelegate {
    private static final LogCategory logSource = LogCategory.MySpinService;

    /**
     * The scaled screen density of this device.
     */
    private float screenDensity;

    /**
     * Connection state as numbered in enterState: 0 idle, 1 attached, 2 ensure connection, 3
     * connected. It is static so getState() can read it without an instance. Only enterState
     * writes it, and only one step forward at a time.
     */
    private static int connectionState = 0; // STATE_IDLE

    /**
     * Owns the ConnectionRequest, which holds the transport and the launcher intent. While that
     * request is null, enterState cannot reach ensure-connection or connected, and startLauncher
     * only logs an error.
     */
    private MySpinConnectionManager connectionController;

    /**
     * Flags the current client passed to appSelected; reset to 0 whenever the client is cleared by
     * a pause.
     */
    private int currentClientFlags;

    /**
     * Version number the selected client reports in appSelected. It is compared against 131 to
     * pick the touch delivery form, and against 20000 for the automatic audio request, the
     * compression key and the frame flag.
     */
    private int sdkVersion;

    private String sdkVersionName;

    /**
     * Becomes true only in enterState(3), and false in disconnect and onDeviceDisconnected. Frame
     * requests, phone status, dial requests and client data are forwarded to the head unit or
     * client only while it is true.
     */
    private boolean connected;

    private PhoneCallHandler deviceConnection;

    /**
     * SDK Clients store the package id of their applications to identify themselves.
     */
    private String currentPackageId;

    /**
     * the last sent package id, may differ from currentPackageId. This is needed for phone call
     * handling.
     */
    private String lastSelectedPackageId;

    /**
     * Audio focus handling.
     */
    private AudioFocusManager audioManager;

    /**
     * Paces frame requests to the client and frames to the head unit. It is built in onCreate with
     * mainHandler, and every later call to it in this class is posted to that handler.
     */
    private FrameProvider frameProvider;

    /**
     * handler to assign action to UI thread
     */
    private Handler mainHandler;

    /**
     * Converts head unit touch coordinates for the client. It starts with factor screenDensity /
     * scaleFactor, and updateScaleFactor later replaces that factor once the head unit's screen
     * height is known.
     */
    private TouchConverter touchConverter;

    /**
     * Shared memory where the applications will draw their content
     */
    private SharedMemoryFile sharedMemory;

    /**
     * Common events forwarder
     */
    private MessengerManager messageDispatcher;

    /**
     * Binder to link the SDK client to this Service
     */
    private IBinder clientBinder;

    /** Callback to the SDK client */
    private ClientCallback currentClient;

    /**
     * Keeps track of the phone call events.
     */
    private EndCallDetector phoneCallManager;

    private NavigationBinderProvider navigationBinderProvider;

    private MySpinIntentResolver launchIntentResolver;

    /**
     * Set only by the init binder's start(), so it stays null until then. findWhitelistedPackage
     * treats null as "nothing whitelisted".
     */
    private List<PackageInfo> whitelist;

    /**
     * Read from the same start() bundle and handed unchanged to clients in getAllowedKeyboards; it
     * may be null if the bundle lacked the key.
     */
    private ArrayList<String> allowedKeyboards;

    /**
     * Reset to 1.5 on every app selection by applyClientData, then taken from the client's bundle
     * if it carries the key.
     */
    private float scaleFactor = 1.5f; /* Default value */

    /**
     * Stored so sendIviInfoBroadcast can repeat the broadcast on every later app selection, not
     * just when the head unit reports it.
     */
    private Bundle iviInfo; // the known ivi info is kept in this object

    /**
     * SDK Client stores the visible package id
     */
    private String visibleAppId;

    /**
     * Created on the first start() call and kept after that; initialize() still runs on every
     * start().
     */
    private AnalyticsEventDataClient analyticsClient;

    /**
     * Prefix for the connection toast; while it is null, showConnectionToast shows nothing.
     */
    private String toastMessage;

    /**
     * Registry of the vehicle data messengers of the SDK clients.
     */
    private VehicleDataMessenger vehicleDataRegistry;

    /**
     * Reacts only to an accepted call. The app that was in front before the call, or else the
     * launcher, is relaunched unless a client has reattached in the meantime. The end-of-call
     * callback does nothing here.
     */
    private final EndCallDetector.PhoneCallListener phoneCallListener = new EndCallDetector.PhoneCallListener() {
        @Override
        public void onPhoneCallEnded() {}

        @Override
        public void onPhoneCallAccepted() {
            // The launcher intent comes from the connection request, so nothing happens without
            // one.
            if (connectionController.getConnectionRequest() != null) {
                AppLogger.logDebug(logSource, "MySpinService/onPhoneCallAccepted()");
                Intent launcherIntent = connectionController.getConnectionRequest().getLauncherIntent();
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcherIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
                Intent previousAppIntent;
                // lastSelectedPackageId survives a pause, which clears currentPackageId, so the
                // app in front before the call can still be found. SINGLE_TOP reuses an instance
                // that is already on top instead of stacking a new one.
                if (lastSelectedPackageId != null
                        && (previousAppIntent = launchIntentResolver.getMySpinLaunchIntent(lastSelectedPackageId)) != null) {
                    AppLogger.logDebug(logSource,
                            "MySpinService/onPhoneCallAccepted Launch intent for previous package id found: "
                                    + previousAppIntent);
                    previousAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    previousAppIntent = launcherIntent;
                }
                final Intent intentToStart = previousAppIntent;
                // After 200 ms the main thread checks currentClient again. If an app selected
                // itself in that window, nothing is launched, so the user is not pulled out of it.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentClient == null) {
                            startActivity(intentToStart);
                        }
                    }
                }, 200L);
            }
        }
    };

    @Override
    public void onCreate() {
        // The scaled density is captured once and feeds both the initial touch factor and every
        // later updateScaleFactor call.
        screenDensity = CommonUtils.getDisplayMetrics(this).scaledDensity;
        launchIntentResolver = new MySpinIntentResolver(getPackageManager());
        // The global context and package name are set first, so components built below can use
        // them.
        AppContextHolder.getInstance().setContext(getApplicationContext());
        AppConfig.packageName = getApplicationContext().getPackageName();
        AppLogger.logInfo(logSource, "MySpinService/onCreate() from package: " + AppConfig.packageName);

        mainHandler = new Handler(getMainLooper());
        connected = false;

        // Built before the dial receiver and connection manager. Its phone call receiver is
        // registered only later, in onDeviceConnected.
        phoneCallManager = new EndCallDetector(this, phoneCallListener);

        // Listens for dial intents for the whole service lifetime; onDestroy unregisters it.
        MySpinServiceController.registerAppReceiver(this, dialReceiver, new IntentFilter("com.bosch.myspin.intent.action.DIAL"));

        connectionController = new MySpinConnectionManager(this);
        clientBinder = new ClientBinder();
        navigationBinderProvider = new NavigationBinderProvider(this);
        vehicleDataRegistry = new VehicleDataMessenger();
        audioManager = new AudioFocusManager(this);
        messageDispatcher = new MessengerManager(audioManager);
        deviceConnection = new PhoneCallHandler(this, this);
        // Initial touch factor, for example density 3.0 / 1.5 = 2.0, used until head unit client
        // data arrives.
        touchConverter = new TouchConverter(screenDensity / scaleFactor);

        // The listener passes frame requests on to the client only while connected, and hands
        // finished frame bytes straight to whatever stack the proxy currently holds.
        frameProvider = new FrameProvider(new FrameProvider.FrameListener() {
            @Override
            public void onFrameRequest() {
                if (currentClient != null && connected) {
                    try {
                        currentClient.onFrameRequest();
                    } catch (RemoteException e) {
                        AppLogger.logError(logSource, "MySpinService/currentClient.onFrameRequest()", e);
                    }
                }
            }

            @Override
            public void onFrameAvailable(byte[] bytes, int len) {
                AppLogger.logDebug(logSource, "MySpinService/sendFrameToHeadUnit");
                MySpinStackProxy.getInstance().getStack().sendFrame(bytes, 0); // len is the frame index; 0 keeps the head unit's compression
            }
        }, mainHandler);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ConnectionRequest getSettings() {
        return connectionController.getConnectionRequest();
    }

    @Override
    public boolean isEnabled() {
        return connected;
    }

    @Override
    public List<PackageInfo> getWhitelist() {
        return whitelist;
    }

    /**
     * The stack is looked up from the proxy on every call and not cached, because the proxy can
     * hold different stack types over time, such as the handshake stack.
     */
    @Override
    public MySpinStack getInputProvider() {
        return MySpinStackProxy.getInstance().getStack();
    }

    @Override
    public MySpinIntentResolver getDisplayController() {
        return launchIntentResolver;
    }

    /**
     * disconnect() notifies the client and stops the connection only if still connected. The
     * receiver registered in onCreate is always removed.
     */
    @Override
    public void onDestroy() {
        AppLogger.logDebug(logSource, "MySpinService/onDestroy");
        disconnect();
        unregisterReceiver(dialReceiver);
    }

    /**
     * A start action is acted on only when fully idle (state 0 and not connected); otherwise it is
     * only logged. START_NOT_STICKY keeps the system from recreating the service after it is
     * killed. A null intent stops the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            AppLogger.logInfo(LogCategory.ConnLifecycle,
                    "MySpinService/onStartCommand: " + intent.getAction() + " state: "
                            + ConnectionStateNames.stateToString(connectionState) + ", Connected :"
                            + connected);
            // Example: a second start intent while attached (state 1) is ignored, so an existing
            // request is not replaced.
            boolean idle = connectionState == 0 && !connected;
            if ("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE".equals(intent.getAction()) && idle) {
                // The launcher intent extra is optional and stays null when absent.
                // onPhoneCallAccepted and startLauncher later take it from the connection request.
                Intent launcherIntent = null;
                if (intent.hasExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")) {
                    launcherIntent = intent.getParcelableExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
                }
                if (intent.hasExtra("com.bosch.myspin.EXTRA_TOAST_STRING")) {
                    toastMessage = intent.getStringExtra("com.bosch.myspin.EXTRA_TOAST_STRING");
                }

                //Accessory Type Intent
                if (intent.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", false)) {
                    // The controller's initialized flag is set only on the accessory path.
                    MySpinServiceController.initialized = true;
                    AppLogger.logInfo(LogCategory.ConnLifecycle, "MySpinService/Started from Accessory ");
                    // If building the accessory connector throws IllegalArgumentException, no
                    // request is created, the state stays idle and no toast is shown.
                    try {
                        AoapConnector aoap = new AoapConnector((ConnectionHolder.getInstance()).getFileDescriptor());
                        connectionController.createConnectionRequest(aoap, launcherIntent);
                        enterState(1);
                        showConnectionToast("USB");
                    } catch (IllegalArgumentException e) {
                        AppLogger.logError(logSource, "MySpinService/onStartCommand, Exception: ", e);
                    }
                }

                //Network Start Intent
                else if (intent.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", false)) {
                    AppLogger.logInfo(LogCategory.ConnLifecycle, "MySpinService/Started from Network");
                    NetworkConnector connector = new NetworkConnector((ConnectionHolder.getInstance()).getSocket());
                    connectionController.createConnectionRequest(connector, launcherIntent);
                    enterState(1);
                    showConnectionToast("WiFi");
                } else {
                    AppLogger.logError(LogCategory.ConnLifecycle,
                            "MySpinService/onStartCommand: invalid connection type!");
                }
            } //Intent for Service Stop
            else if ("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE".equals(intent.getAction())) {
                AppLogger.logDebug(logSource, "MySpinService/onStartCommand, Stop Service from Intent");
            }
        } else {
            AppLogger.logError(logSource, "MySpinService/onStartCommand, start null intent");
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Builds the toast text as prefix, space, transport name; for example a prefix "Linked" with
     * "USB" shows "Linked USB".
     */
    private void showConnectionToast(final String connectivity) {
        if (toastMessage == null) {
            return;
        }

        final String connectToastMessage = toastMessage + " " + connectivity;
        Toast.makeText(this, connectToastMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRebind(Intent intent) {
        AppLogger.logDebug(logSource, "MySpinService/onRebind");
        super.onRebind(intent);
    }

    /**
     * Handles state changes.
     *
     * @param state New state
     */
    private synchronized void enterState(int state) {
        // synchronized so transitions arriving from binder threads and the main thread cannot
        // interleave. Each case moves only when its precondition holds and otherwise leaves the
        // state as it is. Example: start() arriving while still idle asks for 2, but the state is
        // not 1, so it stays 0 and no connection starts.
        ConnectionRequest communicatorConfiguration = connectionController.getConnectionRequest();
        AppLogger.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState, BEFORE: " + ConnectionStateNames.stateToString(connectionState));
        switch (state) {

            case 0: // idle
                // Idle is entered only while still connected or once no connection request
                // remains; otherwise the state is left unchanged.
                if (connected || communicatorConfiguration == null) {
                    connectionState = 0;
                }
                break;
            case 1: // attached
                // Attached is reachable only from idle and while not connected; onStartCommand
                // calls this right after creating the request.
                if (connectionState == 0 && !connected) {
                    connectionState = 1;
                }
                break;

            case 2: // ensure connection
                // Needs attached, not connected and a request; only this case calls
                // startConnection. If starting fails, the try is cancelled and the state falls
                // straight back to idle.
                if (connectionState == 1 && !connected && communicatorConfiguration != null) {
                    connectionState = 2;
                    AppLogger.logDebug(LogCategory.ConnLifecycle,
                            "MySpinService/mySpinEnterState try connecting: [ "
                                    + communicatorConfiguration.getDeviceConnector().getTransportName() + " ]");

                    if (connectionController.startConnection()) {
                        AppLogger.logDebug(logSource, "MySpinService/mySpinEnterState, connector started!");
                    } else {
                        // recover by canceling the connection try
                        connectionController.stopConnection();
                        AppLogger.logWarning(LogCategory.ConnLifecycle,
                                "MySpinService/mySpinEnterState, failed to establish connection state: [ "
                                        + ConnectionStateNames.stateToString(connectionState) + " ] => [ STATE_IDLE ]");
                        connectionState = 0;
                    }
                }
                break;

            case 3: // connected
                // The only place connected becomes true; it is set together with state 3 and needs
                // state 2 and a request.
                if (connectionState == 2 && communicatorConfiguration != null) {
                    connected = true;
                    connectionState = 3;
                }
                break;

            default:
                AppLogger.logError(logSource, "MySpinService/mySpinEnterState, Unknown state");
                break;
        }
        AppLogger.logDebug(LogCategory.ConnLifecycle,
                "MySpinService/mySpinEnterState, AFTER: " + ConnectionStateNames.stateToString(connectionState));
    }

    /**
     * Deinit service
     */
    private void deinitializeService() {
        // The connection is stopped before asking for idle; the result is only logged.
        boolean connectionStopped = connectionController.stopConnection();
        AppLogger.logDebug(LogCategory.ConnLifecycle,
                "MySpinService/deinitializeService, state[ " + ConnectionStateNames.stateToString(connectionState)
                        + " ] connection stopped? " + connectionStopped);
        enterState(0);
    }

    /**
     * Static read of the shared connection state, usable without a service instance.
     */
    public static int getState() {
        return connectionState;
    }

    /**
     * The application window is about to be discarded (swiped away from the recents list)
     *
     * @param rootIntent original intent used to launch the removed task.
     */
    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        AppLogger.logDebug(logSource, "MySpinService/onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        AppLogger.logDebug(logSource, "MySpinService/onUnbind");

        return super.onUnbind(intent);
    }

    /**
     * Each bind action maps to its own binder object, and repeated binds return the same instance.
     * Unknown or null intents get null, which the platform treats as a refused bind.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        AppLogger.logDebug(logSource, "MySpinService/onBind(" + intent + ")");

        if (intent != null) {
            String action = intent.getAction();
            if ("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE".equals(action)) {
                return clientBinder;
            } else if ("com.bosch.myspin.ACTION_BIND_VEHICLEDATA_REGISTRATION_V13X".equals(action)) {
                return vehicleDataBinderV130;
            } else if ("com.bosch.myspin.ACTION_BIND_VEHICLEDATA_REGISTRATION".equals(action)) {
                return vehicleDataBinderV120;
            } else if ("com.bosch.myspin.ACTION_BIND_NAVIGATION_INTERFACE".equals(action)) {
                return navigationBinderProvider.getBinder();
            } else if ("com.bosch.myspin.ACTION_BIND_VOICECONTROL_INTERFACE".equals(action)) {
                return voiceControlBinder;
            } else if ("com.bosch.myspin.ACTION_BIND_ELISTENER_REGISTRATION".equals(action)) {
                return elistenerBinder;
            } else if ("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE".equals(action)) {
                return initBinder;
            }
        }

        AppLogger.logWarning(logSource,
                "MySpinService/onBind(" + intent + ") called with either null or unknown intent. Returning null as binder back.");
        return null;
    }

    /**
     * Three checks in order: the package id is non-null; it belongs to the calling uid, which may
     * list several packages if the uid is shared; and it is whitelisted. This app's own package
     * passes the last check even without a whitelist entry.
     */
    private boolean isClientAuthorized(String packageId, final int calledUid) {
        AppLogger.logDebug(logSource, "MySpinService/checkClient(" + calledUid + ")");

        if (packageId == null) {
            AppLogger.logDebug(logSource, "MySpinService/checkClient: mPackageId == null");
            return false;
        }

        PackageManager packageManager = getPackageManager();
        boolean isCallerPackageValid = false;
        for (String currentPackageName : packageManager.getPackagesForUid(calledUid)) {
            if (currentPackageName.equals(packageId)) {
                isCallerPackageValid = true;
                break;
            }
        }

        if (!isCallerPackageValid) {
            //The call was executed by an app different from the one with the appId
            AppLogger.logWarning(logSource, "MySpinService/The stated package ID " + currentPackageId
                    + " does not belong to the app requesting a connection");
            return false;
        }

        // Check whether white listed by exact package ID match
        if (!isWhitelisted(packageId)) {
            // Example: with a whitelist that lacks this service's own package, a call from that
            // package still returns true here.
            if (packageId.equals(getPackageName())) {
                return true;
            }
            AppLogger.logWarning(logSource, "MySpinService/Package ID " + packageId + " is not whitelisted => connection rejected");
            return false;
        }
        return true;
    }

    /**
     * Delivers converted touches to the current client. Clients at version 131 or above get one
     * MotionEvent per touch. Older clients get TouchPoint arrays, and touches the converter turns
     * into null are skipped. A dead client is cleared, so onTouchEvent returns early for later
     * events.
     */
    private final TouchConverter.Listener touchBinder = new TouchConverter.Listener() {
        @Override
        public void onTouchEvent(long timestamp, int[] type, int[] pointerCoordinateX, int[] pointerCoordinateY, int[] uniqueId, int numTouches) {
            try {
                if (sdkVersion >= 131) {
                    for (int i = 0; i < numTouches; i++) {
                        MotionEvent motionEvent = touchConverter.toMotionEvent(timestamp, type[i], pointerCoordinateX[i], pointerCoordinateY[i], uniqueId[i]);
                        currentClient.onTouchEvent(motionEvent);
                    }
                } else {
                    for (int i = 0; i < numTouches; i++) {
                        TouchConverter.TouchPoint touchPoint = touchConverter.toTouchPoint(type[i], pointerCoordinateX[i], pointerCoordinateY[i], uniqueId[i]);
                        if (touchPoint != null) {
                            try {
                                currentClient.onTouchPoints(touchPoint.types, touchPoint.xCoordinates, touchPoint.yCoordinates, touchPoint.pointerIds, touchPoint.pointerIds.length);
                            } catch (RemoteException e) {
                                AppLogger.logError(LogCategory.TouchInjection, "MySpinService//onTouchEvent RemoteException: ", e);
                            }
                        }
                    }
                }
            } catch (DeadObjectException e) {
                // Both the client and its package id are dropped, so later callbacks treat the app
                // as gone until it selects itself again.
                currentClient = null;
                currentPackageId = null;
                AppLogger.logError(logSource, "MySpinService//onTouchEvent DeadObjectException: ", e);
            } catch (RemoteException e) {
                AppLogger.logError(LogCategory.TouchInjection, "MySpinService//onTouchEvent RemoteException: ", e);
            }
        }
    };

    /**
     * Binder for the initialization interface
     */
    private final ServiceInit.Stub initBinder = new ServiceInit.Stub() {

        @Override
        public void start(final Bundle bundle) throws RemoteException {
            // Only a caller whose first package for its uid equals this package is accepted. Any
            // other caller makes the service stop itself.
            String[] packageNames = getPackageManager().getPackagesForUid(getCallingUid());
            if (packageNames == null || packageNames.length <= 0 || !packageNames[0]
                    .equals(getPackageName())) {
                AppLogger.logWarning(LogCategory.ConnLifecycle, "MySpinService/Illegal access, stopping!");
                stopSelf();
                return;
            }
            AppLogger.logDebug(LogCategory.ConnLifecycle, "MySpinService/startMySpinService, "
                    + "Own package name: " + getPackageName() + " calling package name: "
                    + packageNames[0]);

            // The class loader must be set before reading the PackageInfo list, or the parcelables
            // cannot be rebuilt; it is cleared again once reading is done.
            bundle.setClassLoader(PackageInfo.class.getClassLoader());

            // This extra is added to the bundle before parseConnectionExtras reads the same
            // bundle.
            bundle.putString("com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION", "com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION");

            whitelist = bundle.getParcelableArrayList("com.bosch.myspin.EXTRA_ALLOWED_PACKAGES");
            allowedKeyboards = bundle.getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS");

            AppLogger.logDebug(logSource, "MySpinService/startMySpinService, "
                    + String.format("Whitelisted apps: %s", whitelist));

            bundle.setClassLoader(null);

            if (analyticsClient == null) {
                AppLogger.logInfo(logSource,
                        "MySpinService/startMySpinService, Initializing AnalyticsEventDataClient");
                analyticsClient = new AnalyticsEventDataClient(getApplicationContext());
            }
            analyticsClient.initialize();

            // Without a whitelist the service deinitializes and returns before asking for state 2,
            // so no connection is opened.
            if (whitelist == null) {
                AppLogger.logWarning(logSource, "MySpinService/startMySpinService, No whitelist set! Stopping.");
                deinitializeService();
                return;
            }

            /*
             * Initialize vehicle data messenger
             */
            vehicleDataRegistry.setVehicleDataFilter(whitelist);

            // Runs after the vehicle data filter is set from the whitelist and just before the
            // step to ensure-connection, which opens the connection when the state is attached.
            connectionController.parseConnectionExtras(bundle);

            AppLogger.logInfo(logSource, "MySpinService/startMySpinService, "
                    + String.format("Everything fine, Launcher is ready. Current state: [%s]", ConnectionStateNames.stateToString(connectionState)));

            // Enter the state: attached
            enterState(2);
        }

        @Override
        public void stop() throws RemoteException {
            // Same caller check as start(), but a foreign caller is silently ignored here instead
            // of stopping the service.
            String[] packageNames = getPackageManager().getPackagesForUid(getCallingUid());
            //Only the same package is allowed to perform methods on this interface
            if (packageNames == null || packageNames.length <= 0 || !packageNames[0]
                    .equals(getPackageName())) {
                return;
            }
            AppLogger.logInfo(LogCategory.ConnLifecycle, "stopMySpinService/Deinitializing mySPIN.Service.");
            deinitializeService();
        }
    };

    /**
     * Oldest listener registration form. The messenger is tagged as version 110 and carries no
     * package names. Removal passes a new wrapper around the same binder, so matching is left to
     * the registry.
     */
    private final CarDataListenerRegistry.Stub elistenerBinder = new CarDataListenerRegistry.Stub() {
        @Override
        public void unregisterOnCarDataChangeListener(IBinder binder) throws RemoteException {
            AppLogger.logDebug(logSource, "MySpinService/unregisterOnCarDataChangeListener V110");
            vehicleDataRegistry.removeVehicleDataBinder(new SdkMessenger(null, binder));
        }

        @Override
        public void registerOnCarDataChangeListener(IBinder binder) throws RemoteException {
            AppLogger.logDebug(logSource, "MySpinService/registerOnCarDataChangeListener V110");
            vehicleDataRegistry.addVehicleDataHandler(VehicleDataMessenger.MessengerVersion.MESSENGER_V110, new SdkMessenger(null, binder));
        }
    };
    private final VehicleDataRegistration.Stub vehicleDataBinderV120 = new VehicleDataRegistration.Stub() {
        @Override
        public void setVehicleDataMessenger(IBinder binder) throws RemoteException {
            // The uid is read at the start of the incoming call and resolved to its packages. All
            // packages of a shared uid go into the wrapper, and a uid with none is rejected.
            final int uid = getCallingUid();

            String[] packages = getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length < 1) {
                AppLogger.logError(logSource, "MySpinService/setVehicleDataMessenger not able to get package name of the callingUid " + uid);
                return;
            }
            if (packages.length > 1) {
                AppLogger.logDebug(logSource, "MySpinService/setVehicleDataMessenger"
                        + "callingUid " + uid + " is a shared uid, more than 1 package found.");
            }
            AppLogger.logDebug(logSource, "MySpinService/setVehicleDataMessenger V120 for " + Arrays.toString(packages));
            vehicleDataRegistry.addVehicleDataHandler(VehicleDataMessenger.MessengerVersion.MESSENGER_V120, new SdkMessenger(packages, binder));
        }

        @Override
        public void removeVehicleDataMessenger(IBinder binder) throws RemoteException {
            AppLogger.logDebug(logSource, "MySpinService/removeVehicleDataMessenger V120");
            vehicleDataRegistry.removeVehicleDataBinder(new SdkMessenger(null, binder));
        }
    };
    /**
     * Same flow as the version 120 binder, but tagged as version 130; onBind picks between them by
     * bind action.
     */
    private final VehicleDataRegistration.Stub vehicleDataBinderV130 = new VehicleDataRegistration.Stub() {
        @Override
        public void setVehicleDataMessenger(IBinder binder) throws RemoteException {
            final int uid = getCallingUid();

            String[] packages = getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length < 1) {
                AppLogger.logError(logSource, "MySpinService/setVehicleDataMessenger not able to get package name of the callingUid " + uid);
                return;
            }
            if (packages.length > 1) {
                AppLogger.logDebug(logSource, "MySpinService/setVehicleDataMessenger"
                        + "callingUid " + uid + " is a shared uid, more than 1 package found.");
            }
            AppLogger.logDebug(logSource, "MySpinService/setVehicleDataMessenger V130 for " + Arrays.toString(packages));
            vehicleDataRegistry.addVehicleDataHandler(VehicleDataMessenger.MessengerVersion.MESSENGER_V130, new SdkMessenger(packages, binder));
        }

        @Override
        public void removeVehicleDataMessenger(IBinder binder) throws RemoteException {
            AppLogger.logDebug(logSource, "MySpinService/removeVehicleDataMessenger V130");
            vehicleDataRegistry.removeVehicleDataBinder(new SdkMessenger(null, binder));
        }
    };

    /**
     * The screen size is set from head unit client data before the size query, so the allocation
     * follows the current screen. On IOException sharedMemory keeps its previous value, which is
     * null on first use.
     */
    private void createSharedMemory() {
        // Create the shared memory the client apps draw their frames into
        try {
            Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();
            if (clientData != null) {
                SharedMemoryHelper.setScreenSize(clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH"),
                        clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT"));
            }
            sharedMemory = new SharedMemoryFile(SharedMemoryHelper.getMemorySize());
        } catch (IOException e) {
            AppLogger.logError(logSource, "MySpinService/createMemFile an error occurred while creating Memory file" + e);
        }
    }

    /**
     * Static lock that guards sharedMemory between onTransact, which hands it to clients, and
     * onDeviceDisconnected, which closes and clears it.
     */
    private static final Object sharedMemoryLock = new Object();

    /**
     * Worked example: density 3.0, screen height 480 and factor 1.5 give 480 × 1.5 / 424 ≈ 1.698,
     * and 3.0 / 1.698 ≈ 1.767 becomes the touch factor. Without the height key the factor stays
     * unchanged.
     */
    private void updateScaleFactor() {
        Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();
        if (clientData != null && clientData.containsKey("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT")) {
            int screenHeight = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
            float scaleFactorNew = screenDensity / ((screenHeight * scaleFactor) / 424f);
            touchConverter.setScaleFactor(scaleFactorNew);
        }
    }

    private void applyClientData(final Bundle bundleExtras) {
        // Reset first so a bundle without the key, or no bundle at all, does not keep the previous
        // client's factor.
        scaleFactor = 1.5f;
        if (bundleExtras != null) {
            scaleFactor = bundleExtras.getFloat("com.bosch.myspin.KEY_SCALE_FACTOR", 1.5f);

            // visibleAppId was just set to the selecting package, so this key, when present,
            // overrides it.
            if (bundleExtras.containsKey("com.bosch.myspin.KEY_VISIBLE_APP_ID")) {
                visibleAppId = bundleExtras.getString("com.bosch.myspin.KEY_VISIBLE_APP_ID", visibleAppId);
            }
        }
    }

    /**
     * Linear search for an exact package name match; the first match wins, and a null whitelist
     * gives null.
     */
    private PackageInfo findWhitelistedPackage(String packageId) {
        if (whitelist != null) {
            for (PackageInfo whiteListPackage : whitelist) {
                if (whiteListPackage.getPackageName().equals(packageId)) {
                    return whiteListPackage;
                }
            }
        }
        return null;
    }

    private final BroadcastReceiver dialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A dial is forwarded only while connected and only if both extras are present; the
            // name may still be null.
            if (intent != null && "com.bosch.myspin.intent.action.DIAL".equals(intent.getAction())) {
                AppLogger.logDebug(logSource, "MySpinService/receive ACTION_DIAL");
                if (connected
                        && intent.hasExtra("name")
                        && intent.hasExtra("phonenumber")) {
                    String name = intent.getStringExtra("name");
                    String phonenumber = intent.getStringExtra("phonenumber");
                    try {
                        // The native trunk code remover is optional. If its library cannot be
                        // loaded, the number is sent to the head unit unchanged.
                        phonenumber = NativeTrunkCodeRemover.removeRedundantTrunkCode(phonenumber);
                    } catch (final UnsatisfiedLinkError ule) {
                        AppLogger.logWarning(logSource, "MySpinService/onReceive, TrunkCodeRemover library could not be loaded.");
                    }
                    MySpinStackProxy.getInstance().getStack().dial(phonenumber, name);
                }
            }
        }
    };

    public boolean isWhitelisted(final String packageName) {
        return (findWhitelistedPackage(packageName) != null);
    }

    /**
     * Uses the request's own launcher intent object, so its flags and extra are overwritten on
     * every call. onKeyEvent passes false for a HOME key.
     */
    public void startLauncher(boolean initiatedByRuntime) {
        if (connectionController.getConnectionRequest() != null) {
            Intent intent = connectionController.getConnectionRequest().getLauncherIntent();

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", initiatedByRuntime);

            startActivity(intent);
        } else {
            AppLogger.logError(logSource, "MySpinService/onStartLauncher: connection"
                    + " request is null!");
        }
    }

    /**
     * No-op without a current client; remote failures are only logged.
     */
    public void sendBackKey() {
        if (currentClient != null) {
            try {
                currentClient.onBackButtonPressed();
            } catch (RemoteException e) {
                AppLogger.logError(logSource, "MySpinService/onBackButtonPressed: " + e.getMessage());
            }
        }
    }

    public void sendMenuKey() {
        if (currentClient != null) {
            try {
                currentClient.onMenuButtonPressed();
            } catch (RemoteException e) {
                AppLogger.logError(logSource, "MySpinService//onMenuButtonPressed RemoteException: ", e);
            }
        }
    }

    /**
     * Runs on the main thread, posted from ClientBinder.appSelected. A null client means the app
     * pauses, and that is accepted only from the package currently selected. Example: A is current
     * and B sends a pause; it is dropped and A stays selected.
     */
    private void handleAppSelected(final ClientCallback clientToSet, final int requestedClientFlags, final String appPackageId,
            final String appVisibleInStartVersion, final int runningServerVersion, final Bundle bundleExtras, final int calledUid) {
        if (!isClientAuthorized(appPackageId, calledUid)) {
            AppLogger.logWarning(logSource, "MySpinService/appSelectedImpl/ App selected not authorized! ");
            return;
        }

        //Forbid the resumption of an old client
        if (clientToSet == null && !appPackageId.equals(currentPackageId)) {
            AppLogger.logWarning(logSource, "AppTransitionValidator/appSelected pause of " + appPackageId + " is dropped");
            return;
        }

        // The ids are recorded before the pause branch, so a pause still updates
        // lastSelectedPackageId for the relaunch after a phone call.
        currentPackageId = appPackageId;
        lastSelectedPackageId = appPackageId;
        visibleAppId = appPackageId;
        sdkVersionName = CommonUtils.formatVersion(runningServerVersion);
        AppLogger.logInfo(logSource,
                "MySpinService/appSelectedImpl App has SDK version: " + sdkVersionName);
        sdkVersion = runningServerVersion;

        applyClientData(bundleExtras);

        // The package's vehicle data access is sent to the head unit on both select and pause.
        PackageInfo whiteListPackage = findWhitelistedPackage(currentPackageId);
        if (whiteListPackage != null && whiteListPackage.getPackageName() != null) {
            AppLogger.logDebug(logSource,
                    "MySpinService/Send vehicle data for package: " + whiteListPackage.getPackageName());
            MySpinStackProxy.getInstance().getStack().sendVehicleData(whiteListPackage.getVehicleDataAccess());
        } else {
            AppLogger.logError(logSource, "MySpinService/appSelectedImpl, CONNECTED appPackage == null");
        }

        // Pause path: client references are cleared so nothing more is forwarded, the session is
        // set inactive if connected, and phone call handling is turned off until a client returns.
        if (clientToSet == null) {
            AppLogger.logDebug(logSource, "MySpinService/appSelectedImpl( null )");
            //unset the clientside references, so that the app data will not be propagated
            currentClient = null;
            currentClientFlags = 0;
            currentPackageId = null;
            if (connected) {
                MySpinStackProxy.getInstance().getStack().setSessionActive(false);
            }
            //Disable temporary the phone call manager
            phoneCallManager.setAppConnected(false);
            return;
        }

        AppLogger.logDebug(logSource, "MySpinService/appSelectedImpl(" + clientToSet + ")");

        //Assign the client reference so that the app data will be propagated
        currentClient = clientToSet;
        currentClientFlags = requestedClientFlags;
        // Converter state is reset before the new client starts receiving touches.
        touchConverter.reset();
        //Enable the phone call manager again
        phoneCallManager.setAppConnected(true);
        // Visibility, connection state and then client data are sent in that order. Client data,
        // the active session and the scale update happen only when connected and data exists.
        try {
            forwardNewAppVisibility();
            currentClient.onConnectionStateChanged(connected);

            //Send client data on connection
            Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();
            if (clientData != null && connected) {
                if (connected) {
                    //Set initial switch of audio round
                    MySpinStackProxy.getInstance().getStack().setSessionActive(true);
                }
                updateScaleFactor();
                sendClientData(clientData);
            }
        } catch (RemoteException e) {
            AppLogger.logError(logSource, "MySpinService//appSelectedImpl RemoteException: ", e);
        }
        // Runs even if a remote call above failed, so the newly selected client is still asked for
        // a frame.
        frameProvider.requestFrame(true);
        // set audio focus request to this app / only for apps that we allow audio management
        if (sdkVersion < 20000 && hasAudioManagementCapability()) {

            // Clients below version 20000 get a main audio focus request on their behalf with
            // timeout 0, but only if the head unit's client data reports audio handling
            // capability.
            Bundle args = new Bundle();
            args.putInt("KEY_AUDIO_CONTROL", AudioControl.Request.getValue());
            args.putInt("KEY_AUDIO_TYPE", AudioType.Main.getValue());
            args.putString("com.bosch.myspin.KEY_PACKAGE_NAME", currentPackageId);
            args.putInt("KEY_AUDIO_TIMEOUT", 0);
            audioManager.processAudioFocusData(args);
        }
        // Repeats the stored head unit version info to the newly selected app, if any has arrived.
        sendIviInfoBroadcast();
    }

    private void forwardNewAppVisibility() {
        // Reported only when a visible app is known and the analytics client exists; the log line
        // runs in every case.
        if (visibleAppId != null && analyticsClient != null) {
            analyticsClient.onAppVisible(visibleAppId, sdkVersionName);
        }
        AppLogger.logDebug(logSource, String.format("MySpinService/forwardNewAppVisibility, current: %s", visibleAppId));
    }

    /**
     * Returns false when the stack has no client data yet, as well as when the key is absent.
     */
    private boolean hasAudioManagementCapability() {
        boolean hasAudioCapability = false;
        Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();

        if (clientData == null) {
            AppLogger.logError(logSource,
                    "MySpinService/hasAudioManagementCapability client data is null");
        } else {
            hasAudioCapability = clientData
                    .getBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", false);
        }

        return hasAudioCapability;
    }

    private void sendClientData(final Bundle clientData) throws RemoteException {
        if (currentClient != null && clientData != null) {
            // SDK clients from version 2.0.0.0 on do not get the compression type of the v1.1.x stack
            if (sdkVersion >= 20000 && MySpinStackProxy.getInstance().getStack() instanceof MySpinStackV11x) {
                clientData.remove("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE");
            }
            currentClient.onClientDataChanged(clientData);
        }
    }

    /**
     * Disconnect from the currently connected device
     */
    private void disconnect() {
        // The flag is cleared before the client is notified, so the client hears false.
        if (connected) {
            connected = false;
            notifyClientConnectionState();
            connectionController.stopConnection();
        }
    }

    @Override
    public void onDeviceConnected() {
        // Order matters: shared memory is readied and the state moves to connected before the
        // client is notified, so the client sees connected with client data.
        AppLogger.logDebug(logSource, "MySpinService/onDeviceConnected");

        /*
         * Enable the cellular/telephony callListener again.
         * If the device is connected, we could make/accept calls
         */
        if (phoneCallManager != null) {
            // Phone call events are listened to only while a device is connected;
            // onDeviceDisconnected unregisters them.
            phoneCallManager.registerPhoneCallReceiver(MySpinService.this);
        }

        if (frameProvider != null) {
            AppLogger.logDebug(logSource, "MySpinService/onDeviceConnected: resetPendingFramebufferUpdateRequest");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    frameProvider.resetPendingRequest();
                }
            });
        } else {
            AppLogger.logDebug(logSource, "MySpinService/onDeviceConnected: frameProvider is null");
        }

        // recreate the shared memory if the client's screen does not fit into it anymore
        if (sharedMemory == null || needsSharedMemoryRecreate()) {
            // Shared memory is created on the first connection, or recreated when the head unit's
            // screen needs more than the current size.
            createSharedMemory();
        }
        // Sets connected only if the state was ensure-connection; from any other state connected
        // stays false, and the client is told false.
        enterState(3);

        phoneCallManager.setMySpinConnected(true);

        //We need to mute the audio if no client is connected
        if (currentClient == null) {
            // With no client selected, the session is set inactive and phone call handling stays
            // off until an app selects itself.
            MySpinStackProxy.getInstance().getStack().setSessionActive(false);
            phoneCallManager.setAppConnected(false);
        }

        notifyClientConnectionState();

        updateScaleFactor();

        // Posted to the main thread, like all frameProvider use, so it runs after the
        // pending-request reset posted above.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                frameProvider.requestFrame(true);
            }
        });
        // send analytics event on connect
        analyticsClient.onConnected();
        AppLogger.logDebug(logSource, "MySpinService/onDeviceConnected: trying to handle app visibility after connect.");
        forwardNewAppVisibility();
    }

    private boolean needsSharedMemoryRecreate() {
        // Without client data, no recreate is asked for. Example: width 800 and height 480 give 4
        // × 800 × 480 = 1,536,000, and memory is recreated if that exceeds getMemorySize().
        Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();
        if (clientData == null) {
            return false;
        }
        int pixelsCount = 4 * clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH") * clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
        if (pixelsCount > SharedMemoryHelper.getMemorySize()) {
            return true;
        }
        return false;
    }

    /**
     * Notify the attached client app regarding the current connection state
     */
    private void notifyClientConnectionState() {
        // Sends true plus client data only when connected and client data exists; otherwise sends
        // false. A dead client is cleared like in the touch path.
        AppLogger.logDebug(logSource, "MySpinService/notifyClientForConnectionState()");

        //Informing the client about connection state
        if (currentClient != null) {
            try {
                Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();

                AppLogger.logDebug(logSource,
                        "MySpinService/notifyClientForConnectionState, Client Data:" + clientData);

                if (connected && clientData != null) {
                    if (currentClient != null) {
                        currentClient.onConnectionStateChanged(true);
                        sendClientData(clientData);
                    }
                } else {
                    if (currentClient != null) {
                        currentClient.onConnectionStateChanged(false);
                    }
                }
            } catch (DeadObjectException e) {
                currentClient = null;
                currentPackageId = null;
                AppLogger.logError(logSource, "MySpinService/notifyClientConState DeadObjectException: ", e);
            } catch (RemoteException e) {
                AppLogger.logError(logSource, "MySpinService/notifyClientConState RemoteException: ", e);
            }
        }
    }

    @Override
    public void onDeviceDisconnected() {
        // Teardown order: stop listening for phone calls, stop the connection, clear connected,
        // ask for idle, then reset analytics, visibility, audio, Bluetooth, the client, shared
        // memory and frame state.
        AppLogger.logDebug(logSource, "MySpinService/onDeviceDisconnected");

        if (phoneCallManager != null) {
            phoneCallManager.unregisterPhoneCallReceiver(MySpinService.this);
        }

        connectionController.stopConnection();
        connected = false;

        // connected is already false here, so the step to idle happens only if no connection
        // request remains.
        deinitializeService();

        // send analytics event on disconnect
        analyticsClient.onDisconnected();
        // set current visible app to null on disconnect
        visibleAppId = null;

        // disable phone call notifications
        phoneCallManager.setMySpinConnected(false);

        MySpinStackProxy.getInstance().getStack().setAudioRoundActive(false);
        // The audio manager is deinitialized on the main thread, where its other calls also run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioManager.deinitialize();
            }
        });
        BluetoothQuery.getInstance(this).stop();

        // Inform the client about the lost connection
        notifyClientConnectionState();

        // clear shared memory and means of access to it
        synchronized (sharedMemoryLock) {
            // Closed and nulled under the lock, so a concurrent shared memory transaction never
            // gets a closed file; the next connection creates a new one.
            if (sharedMemory != null) {
                sharedMemory.close();
                sharedMemory = null;
            }
        }

        // unset pending framebuffer update requests
        // so that on next connection it will not be executed
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                frameProvider.resetState();
            }
        });
    }

    /**
     * Ignored without a client. Invalid arrays are logged and dropped. Clients at version 131 or
     * above get the converter's event time and go through processTouchEvents; older clients get
     * the current uptime.
     */
    @Override
    public void onTouchEvent(int[] type, int[] pointerCoordinateX, int[] pointerCoordinateY, int[] pointerId, int numTouches) {
        // execute require that currentClient is valid
        if (currentClient == null) {
            return;
        }

        if (!TouchConverter.areParametersValid(type, pointerCoordinateX, pointerCoordinateY,
                pointerId, numTouches)) {
            AppLogger.logError(logSource, "MySpinService/onTouchEvent parameters are invalid: "
                    + "type=" + Arrays.toString(type)
                    + ", x=" + Arrays.toString(pointerCoordinateX)
                    + ", y=" + Arrays.toString(pointerCoordinateY)
                    + " uniqueId=" + Arrays.toString(pointerId)
                    + " numTouches=" + numTouches);
        } else {
            long timestamp = SystemClock.uptimeMillis();
            if (sdkVersion >= 131) { //Back compatibility with older SDK's
                timestamp = touchConverter.getEventTime(type, numTouches);
                touchConverter.processTouchEvents(timestamp, type, pointerCoordinateX, pointerCoordinateY,
                        pointerId, numTouches, touchBinder);
            }
            touchBinder.onTouchEvent(timestamp,
                    type, pointerCoordinateX, pointerCoordinateY,
                    pointerId, numTouches);
        }
    }

    @Override
    public void onKeyEvent(final int keyCode, final int keyAction) {
        // The stack maps the raw key to 1 for home, 2 for back and 3 for menu; any other result is
        // logged and ignored.
        switch (MySpinStackProxy.getInstance().getStack().mapKeyEvent(keyAction, keyCode)) {
            case 1:
                // restart launcher
                AppLogger.logDebug(logSource, "MySpinService/onKeyEvent [ HOME "
                        + MySpinStackProxy.getInstance().getStack().getKeyName(keyCode) + " ] ");
                startLauncher(false);
                break;

            case 2:
                AppLogger.logDebug(logSource, "MySpinService/onKeyEvent [ BACK "
                        + MySpinStackProxy.getInstance().getStack().getKeyName(keyCode) + " ] ");
                sendBackKey();
                break;

            case 3:
                AppLogger.logDebug(logSource, "MySpinService/onKeyEvent [ MENU "
                        + MySpinStackProxy.getInstance().getStack().getKeyName(keyCode) + " ] ");
                sendMenuKey();
                break;

            default:
                AppLogger.logWarning(logSource, "MySpinService/Not provided SoftKey [ " + keyAction
                        + " ] received!");
                break;
        }
    }

    @Override
    public void onFramebufferUpdateRequest(final boolean visible) {
        // Posted because frameProvider is only used on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                frameProvider.requestFrame(visible);
            }
        });
    }

    @Override
    public void onEndpointMacAddressReceived(String endpointMacAddress) {
        // A null address is rejected. Otherwise Bluetooth is observed for that address, and each
        // result string is sent to the head unit as reported.
        if (endpointMacAddress == null) {
            AppLogger.logError(LogCategory.Connection, "MySpinService/endpointMacAddress must not be null!!");
            return;
        }

        BluetoothQuery.getInstance(this).startObservingBluetooth(new BluetoothPcvQueryHandler(
                endpointMacAddress, new BluetoothPcvQueryHandler.ResultListener() {
            @Override
            public void onResult(final String pcv) {
                AppLogger.logDebug(LogCategory.Connection, "MySpinService/bluetoothinfo::onResultQueried(" + pcv + ")");
                MySpinStackProxy.getInstance().getStack().sendBluetoothInfo(pcv);
            }
        }
        ));
    }

    @Override
    public void onPhoneCallStatusChanged(final int message) {
        // Forwarded only while both a client and a connection exist; remote failures are only
        // logged.
        if (currentClient != null && connected) {
            try {
                currentClient.onPhoneCallStatusChanged(message);
            } catch (RemoteException e) {
                AppLogger.logError(logSource, "MySpinService//onPhoneCallStatusChanged RemoteException: ", e);
            }
        }
    }

    @Override
    public void onFocusControlEvent(MySpinFocusControlEvent event) {
        // The event is wrapped in a Message with what = 5 and routed through onAppMessage to
        // currentPackageId, which may be null while the app is paused.
        Bundle msg = new Bundle();
        msg.putParcelable("KEY_FOCUS_CONTROL_EVENT", event);
        Message wrappedMsg = new Message();
        wrappedMsg.what = 5;
        wrappedMsg.setData(msg);
        onAppMessage(currentPackageId, wrappedMsg);
    }

    @Override
    public void onFeatureSupportChanged(boolean isSupported) {
    }

    @Override
    public VehicleDataMessenger getVehicleDataRegistry() {
        return vehicleDataRegistry;
    }

    @Override
    public void onAudioStatusChanged(final int id, final AudioStatus status, final AudioResultCode reason) {
        // Audio callbacks from the stack are posted so the audio manager is only driven from the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioManager.handleClientAudioMessage(id, status, reason);
            }
        });
    }

    @Override
    public void onAudioTypeChanged(final AudioType audioType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioManager.handleAudioTypeRequest(audioType);
            }
        });
    }

    @Override
    public void onAppMessage(final String packageName, final Message message) {
        // Posted to the main thread and handed to the dispatcher by package name;
        // onBroadcastMessage below does the same for all connected clients.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messageDispatcher.sendMessageToAppWithPackageName(packageName, message);
            }
        });
    }

    @Override
    public void onBroadcastMessage(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messageDispatcher.sendMessageToConnectedSdks(message);
            }
        });
    }

    /**
     * Binder for the delegated communication. Communication with other apps
     */
    private class ClientBinder extends ClientBinderBase.Stub {
        @Override
        public synchronized void appSelected(final ClientCallback client,
                final int clientFlags, final String clientPackageId,
                final String clientVisibleApp,
                final int runningServerVersion, final Bundle bundleExtras) throws RemoteException {
            // The uid must be read on the binder thread, because getCallingUid only reflects the
            // caller during the incoming call and not inside the posted task.
            final int uid = getCallingUid();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleAppSelected(client, clientFlags, clientPackageId, clientVisibleApp, runningServerVersion, bundleExtras, uid);
                    } catch (RuntimeException e) {
                        // A RuntimeException from handleAppSelected is caught and logged, so it
                        // does not reach the main looper.
                        AppLogger.logError(logSource, "MySpinService/mMainThreadHandler/ ", e);
                    }
                }
            });
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean onTransact(final int code,
                final Parcel data,
                final Parcel reply,
                final int flags) throws RemoteException {
            // Handle the shared memory transaction code without issuing an AppAPI call
            if (code == 4097) {
                AppLogger.logDebug(logSource, "MySpinService/onTransact: code == SharedMemoryCreator."
                        + "SHARED_MEM_TRANSACTION_CODE");
                synchronized (sharedMemoryLock) {
                    SharedMemoryHelper.handleTransaction(sharedMemory, data, reply);
                    return true;
                }
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public void notifyFrameReady(final int transferredFrameFdDescriptor,
                int offset,
                final int newFrameSize) {
            // Posted to the main thread and ignored while no shared memory exists, for example
            // after a disconnect. The last argument is true for clients below version 20000.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sharedMemory != null) {
                        frameProvider.addFrame(newFrameSize, sharedMemory.getInputStream(), transferredFrameFdDescriptor, (sdkVersion < 20000));
                    }

                }
            });
        }

        @Override
        public Bundle getClientData() throws RemoteException {
            Bundle clientData;
            // Returns an empty bundle, never null, when not connected or when the stack has no
            // client data.
            if (connected) {
                clientData = MySpinStackProxy.getInstance().getStack().getClientData();
                if (clientData != null) {
                    return clientData;
                }
            }

            clientData = new Bundle();
            return clientData;
        }

        @Override
        public Bundle getAllowedKeyboards() throws RemoteException {
            Bundle clientData = new Bundle();
            // allowedKeyboards may be null if start() never ran or its bundle lacked the key.
            clientData.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", allowedKeyboards);
            return clientData;
        }

        @Override
        public void sendMessage(final int type, final Bundle data) throws RemoteException {
            // Messages need a package name key, and that package must pass the same authorization
            // as appSelected; otherwise they are dropped before reaching the main thread.
            if (data != null && data.containsKey("com.bosch.myspin.KEY_PACKAGE_NAME")) {
                String packageName = data.getString("com.bosch.myspin.KEY_PACKAGE_NAME");
                if (!isClientAuthorized(packageName, getCallingUid())) {
                    AppLogger.logWarning(logSource, "MySpinService/appSelected/App selected not authorized!");
                    return;
                }
            } else {
                AppLogger.logWarning(logSource, "MySpinService/Incomplete data!");
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageDispatcher.handleMessage(type, data);
                }
            });
        }
    }

    private final VoiceControlService.Stub voiceControlBinder = new VoiceControlService.Stub() {

        @Override
        public boolean hasVoiceControlCapability() throws RemoteException {
            AppLogger.logDebug(LogCategory.VoiceControl, "VoiceControlBinder/hasVoiceControlCapability capability: ["
                    + MySpinStackProxy.getInstance().getStack().hasVoiceControlCapability()
                    + "]");

            // The capability is read from the stack the proxy holds now, so the answer can differ
            // between handshake and a connected session.
            return MySpinStackProxy.getInstance().getStack().hasVoiceControlCapability();
        }

        @Override
        public void requestVoiceControl(final int version) throws RemoteException {
            AppLogger.logDebug(LogCategory.VoiceControl, "VoiceControlBinder/requestVoiceControl");
            // Requests and resigns are posted so they reach the stack on the main thread, in the
            // order received.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MySpinStackProxy.getInstance().getStack().requestVoiceControl(version);
                }
            });
        }

        @Override
        public void resignVoiceControl(final int version) throws RemoteException {
            AppLogger.logDebug(LogCategory.VoiceControl, "VoiceControlBinder/resignVoiceControl");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MySpinStackProxy.getInstance().getStack().resignVoiceControl(version);
                }
            });
        }

        @Override
        public void setMessenger(final IBinder messenger) throws RemoteException {
            AppLogger.logDebug(LogCategory.VoiceControl, "VoiceControlBinder/setVoiceControlChangeListener got "
                    + "new messenger: " + messenger.hashCode() + " in thread: [" + Process.myTid() + "]");

            // While the proxy holds the handshake stack, the messenger is refused with a warning;
            // clients have to set it again later.
            if (MySpinStackProxy.getInstance().getStack() instanceof HandshakeStack) {
                AppLogger.logWarning(LogCategory.VoiceControl, "VoiceControlBinder/setVoiceControlMessenger Warning, called in Handshake State!!");
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MySpinStackProxy.getInstance().getStack().setVoiceControlMessenger(messenger);
                    }
                });
            }
        }
    };

    @Override
    public void onOverrideCompression(int minVolumeDb) {
        // Adds the override value to the client data and resends it, only while connected and
        // client data exists.
        Bundle clientData = MySpinStackProxy.getInstance().getStack().getClientData();
        if (connected && clientData != null) {
            clientData.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", minVolumeDb);
            try {
                sendClientData(clientData);
            } catch (RemoteException e) {
                AppLogger.logError(logSource, "onOverrideCompression RemoteException", e);
            }
        }
    }

    @Override
    public void onIviVersionsInfo(final Bundle versionsData) {
        // The version info is stored for later app selections and broadcast at once.
        iviInfo = versionsData;
        sendIviInfoBroadcast();
    }

    @Override
    public void onWhitelistRequest() {
        AppLogger.logDebug(logSource, "MySpinService/onWhitelistRequest");
        // The whitelist is sent to the head unit together with the device's locale language code.
        String deviceLocaleLanguage = getResources().getConfiguration().locale.getLanguage();
        MySpinStackProxy.getInstance().getStack().sendWhitelist(getWhitelist(), deviceLocaleLanguage);
    }

    @Override
    public void onAppIconRequest(IconDescriptor iconDescriptor) {
        AppLogger.logDebug(logSource,
                "MySpinService/onAppIconRequest for app: " + iconDescriptor.getPackageName());

        // The icon request is answered only for a whitelisted package; otherwise it is dropped
        // without a reply.
        PackageInfo httpApp = findPackageInfo(iconDescriptor.getPackageName());

        if (httpApp == null) {
            AppLogger.logDebug(logSource,
                    "MySpinService/onAppIconRequest requested app not found, abort request handling ");
            return;
        }
        MySpinStackProxy.getInstance().getStack().sendAppIcon(iconDescriptor, httpApp);
    }

    @Override
    public void onAppStartRequest(String selectedPackageName) {
        AppLogger.logDebug(logSource, "MySpinService/onAppStartRequest for app: " + selectedPackageName);

        // The result of launching the selected app, with the visible app passed in, is always sent
        // back to the head unit.
        ResultCode appStartResult = DeepHmiManager.startDeepHMILaunchedApp(selectedPackageName, whitelist, this, launchIntentResolver, visibleAppId);

        MySpinStackProxy.getInstance().getStack().sendAppStartResult(selectedPackageName, appStartResult);
    }

    private PackageInfo findPackageInfo(String packageId) {
        // Exact package name match over the whitelist; the first match is returned.
        for (PackageInfo app : whitelist) {
            if (app.getPackageName().equals(packageId)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Send an intent with the known IVI information.
     */
    private void sendIviInfoBroadcast() {
        // Nothing is broadcast until the head unit has reported version info.
        AppLogger.logDebug(logSource, "MySpinService/sendIviInfoBroadcast, iviInfo: " + iviInfo);

        if (iviInfo != null) {
            Intent broadcastIntent = new Intent("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO");
            broadcastIntent.putExtras(iviInfo);
            sendBroadcast(broadcastIntent);
        }
    }

    /**
     * The phone rings: the head unit is told that a phone call begins.
     */
    @Override
    public void onPhoneRinging() {
        MySpinStackProxy.getInstance().getStack().handlePhoneCallBegins();
    }

    /**
     * The phone is idle again: the head unit is told that the phone call ended.
     */
    @Override
    public void onPhoneIdle() {
        MySpinStackProxy.getInstance().getStack().handlePhoneCallEnds();
    }

    @Override public void onInitialized() {
        // Initialization and stop notices from the controller are passed to the stack the proxy
        // currently holds.
        MySpinStackProxy.getInstance().getStack().notifyInitialized();
    }

    @Override public void onStopped() {
        MySpinStackProxy.getInstance().getStack().notifyStopped();
    }
}
