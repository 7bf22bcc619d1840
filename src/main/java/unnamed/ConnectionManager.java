package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.LongSparseArray;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client side of the app's link to its own phone-side server (MySpinService): the
 * connection state, the head unit's client data (screen size), vehicle data, dialogs shown while
 * connected, phone calls and navigation started on behalf of the virtual apps.
 * <p>
 * The state is read from the server's state provider ({@code content://<package>.service.state});
 * a lost connection is also reported by the server's broadcast
 * {@code com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED}. While the server runs, the
 * manager is bound to it: the client binder gives the head unit's client data, and the vehicle
 * data registration takes the manager's messenger.
 */
public final class ConnectionManager {

    /**
     * Listener for connection state changes.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    private static final int STATE_CONNECTED = 3;
    private static final long STATE_POLL_INTERVAL = 1000L;
    private static final int MSG_VEHICLE_DATA = 65347;
    private static final String TAG = "MySpin:ConnectionManager";

    private static ConnectionManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_VEHICLE_DATA) {
                onVehicleData(msg.getData());
            }
        }
    };
    /** Messenger that receives the server's vehicle data messages (version 1.3 format). */
    private final Messenger vehicleDataMessenger = new Messenger(mainHandler);
    private final CopyOnWriteArrayList<ConnectionStateListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VehicleDataUpdateListener> vehicleDataListeners = new CopyOnWriteArrayList<>();
    private final LongSparseArray<VehicleData> vehicleData = new LongSparseArray<>();
    private final List<Dialog> dialogs = new ArrayList<>();

    private Context context;
    private Bundle clientData;
    private boolean connected;
    private ClientBinderBase clientBinder;

    private final ServiceConnection clientConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ClientBinderBase binder = ClientBinderBase.Stub.asInterface(service);
            try {
                if (binder != null) {
                    binder.isConnected();
                }
                clientBinder = binder;
            } catch (RemoteException | RuntimeException e) {
                Log.w(TAG, "The bound service is not the phone-side server", e);
                clientBinder = null;
            }
            updateState(readConnected());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            clientBinder = null;
            updateState(false);
        }
    };

    private final ServiceConnection vehicleDataConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VehicleDataRegistration registration = VehicleDataRegistration.Stub.asInterface(service);
            if (registration == null) {
                return;
            }
            try {
                registration.setVehicleDataMessenger(vehicleDataMessenger.getBinder());
            } catch (RemoteException | RuntimeException e) {
                Log.e(TAG, "Could not register for vehicle data", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // the registration ends with the service
        }
    };

    private final Runnable statePoll = new Runnable() {
        @Override
        public void run() {
            updateState(readConnected());
            if (!listeners.isEmpty()) {
                mainHandler.postDelayed(this, STATE_POLL_INTERVAL);
            }
        }
    };

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateState(false);
        }
    };

    private ConnectionManager() {
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Registers the application with the connection. Further calls do nothing.
     */
    public synchronized void initialize(Application application) throws ListenerException {
        if (application == null) {
            throw new ListenerException("application must not be null");
        }
        if (context == null) {
            context = application.getApplicationContext();
            IntentFilter disconnectFilter = new IntentFilter("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(disconnectReceiver, disconnectFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(disconnectReceiver, disconnectFilter);
            }
            // flag 0: the bindings follow the server, they do not start it
            context.bindService(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")
                    .setPackage(context.getPackageName()), clientConnection, 0);
            context.bindService(new Intent("com.bosch.myspin.ACTION_BIND_VEHICLEDATA_REGISTRATION_V13X")
                    .setPackage(context.getPackageName()), vehicleDataConnection, 0);
            SdkScreenCapture.attach(application);
            connected = readConnected();
        }
    }

    /**
     * @return true once {@link #initialize(Application)} was called
     */
    public boolean isAvailable() {
        return context != null;
    }

    public boolean isConnected() {
        return context != null && readConnected();
    }

    public void addListener(ConnectionStateListener listener) throws ListenerException {
        checkInitialized();
        if (listener == null) {
            throw new ListenerException("listener must not be null");
        }
        if (listeners.addIfAbsent(listener) && listeners.size() == 1) {
            mainHandler.postDelayed(statePoll, STATE_POLL_INTERVAL);
        }
    }

    public void removeListener(ConnectionStateListener listener) throws ListenerException {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            mainHandler.removeCallbacks(statePoll);
        }
    }

    public void registerListener(ConnectionStateListener listener) throws ListenerException {
        addListener(listener);
    }

    public void unregisterListener(ConnectionStateListener listener) throws ListenerException {
        removeListener(listener);
    }

    /**
     * Attaches a dialog to the connection: it is dismissed when the connection is lost.
     */
    public void attachDialog(Dialog dialog) throws ListenerException {
        checkInitialized();
        if (dialog == null) {
            throw new ListenerException("dialog must not be null");
        }
        synchronized (dialogs) {
            if (!dialogs.contains(dialog)) {
                dialogs.add(dialog);
            }
        }
    }

    public void registerDialog(Dialog dialog) throws ListenerException {
        attachDialog(dialog);
    }

    /**
     * @return the screen resolution of the head unit in pixels
     */
    public Point getScreenResolution() throws ListenerException {
        Bundle data = requireClientData();
        return new Point(data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH"),
                data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT"));
    }

    /**
     * @return the physical size of the head unit's screen in millimetres
     */
    public Point getPhysicalScreenSize() throws ListenerException {
        Bundle data = requireClientData();
        return new Point(data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH"),
                data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT"));
    }

    /**
     * @return the factor between this device's screen density and the head unit's, by the
     * head unit's screen height (424 px at the default factor of 1.5)
     */
    public float getScreenScaleFactor() throws ListenerException {
        Bundle data = requireClientData();
        int height = data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
        if (height <= 0) {
            throw new ListenerException("head unit screen height unknown");
        }
        return context.getResources().getDisplayMetrics().scaledDensity / (height * 1.5f / 424f);
    }

    /**
     * @return the version of the launcher side of the SDK (GlobalFunctions.getLibraryVersion()),
     * coded as major*10000 + minor*100 + fix
     */
    public int getLauncherSdkVersion() {
        String[] parts = GlobalFunctions.getLibraryVersion().split("\\.");
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    /**
     * @return the messenger to hand to the server's vehicle data registration
     */
    public Messenger getVehicleDataMessenger() {
        return vehicleDataMessenger;
    }

    /**
     * @return the last vehicle data received for the key; while none was received, a value holding
     * only a "status" entry
     */
    public VehicleData getVehicleData(long key) throws ListenerException {
        checkInitialized();
        synchronized (vehicleData) {
            VehicleData data = vehicleData.get(key);
            if (data == null) {
                Bundle unavailable = new Bundle();
                unavailable.putInt("status", 1);
                data = new VehicleData(unavailable);
            }
            return data;
        }
    }

    /**
     * Registers a vehicle data listener. The timeout is accepted for compatibility; updates are
     * delivered as they arrive.
     */
    public void addCallbackWithTimeout(VehicleDataUpdateListener listener, long timeout) throws ListenerException {
        checkInitialized();
        if (listener == null) {
            throw new ListenerException("listener must not be null");
        }
        vehicleDataListeners.addIfAbsent(listener);
    }

    /**
     * Releases a vehicle data listener registered with {@link #addCallbackWithTimeout}.
     */
    public void removeCallback(VehicleDataUpdateListener listener) throws ListenerException {
        vehicleDataListeners.remove(listener);
    }

    /**
     * Navigation capability: 0 when a navigation app can take a destination, 1 otherwise.
     */
    public int getNavigationCapability() throws ListenerException {
        checkInitialized();
        return (findNavigationIntent() != null) ? 0 : 1;
    }

    /**
     * Starts navigation to the destination in the bundle (the EXTRA_NAVIGATION_DESTINATION_*
     * extras) with the preferred navigation app.
     *
     * @return true if the navigation app was started
     */
    public boolean initiateNavigation(Bundle destination) throws ListenerException {
        checkInitialized();
        Intent intent = findNavigationIntent();
        if (intent == null || !isConnected()) {
            return false;
        }
        if (destination != null) {
            intent.putExtras(destination);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Asks the server to place a phone call through the head unit.
     *
     * @return true if the call was handed to the server
     */
    public boolean initiatePhoneCall(String name, String phoneNumber) throws ListenerException {
        checkInitialized();
        if (phoneNumber == null || phoneNumber.isEmpty() || !isConnected()) {
            return false;
        }
        Intent dial = new Intent("com.bosch.myspin.intent.action.DIAL");
        dial.setPackage(context.getPackageName());
        dial.putExtra("name", name == null ? "" : name);
        dial.putExtra("phonenumber", phoneNumber);
        context.sendBroadcast(dial);
        return true;
    }

    private Intent findNavigationIntent() {
        String navigationPackage = PrefManager.getInstance(context).getFavoriteNavigationPackage();
        return new MySpinIntentResolver(context.getPackageManager()).queryNavigationIntent(navigationPackage, null);
    }

    private void onVehicleData(Bundle data) {
        if (data == null || !data.containsKey("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY")) {
            return;
        }
        long key = data.getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY");
        VehicleData value = new VehicleData(data);
        synchronized (vehicleData) {
            vehicleData.put(key, value);
        }
        for (VehicleDataUpdateListener listener : vehicleDataListeners) {
            listener.onVehicleData(key, value);
        }
    }

    private void checkInitialized() throws ListenerException {
        if (context == null) {
            throw new ListenerException("ConnectionManager is not initialized");
        }
    }

    private Bundle requireClientData() throws ListenerException {
        checkInitialized();
        ClientBinderBase binder = clientBinder;
        if (binder != null) {
            try {
                Bundle data = binder.getClientData();
                if (data != null && data.containsKey("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH")) {
                    clientData = data;
                }
            } catch (RemoteException | RuntimeException e) {
                Log.w(TAG, "Could not read the client data", e);
            }
        }
        Bundle data = clientData;
        if (data == null || !isConnected()) {
            throw new ListenerException("no head unit data available");
        }
        return data;
    }

    private boolean readConnected() {
        ClientBinderBase binder = clientBinder;
        if (binder != null) {
            try {
                return binder.isConnected();
            } catch (RemoteException | RuntimeException e) {
                Log.w(TAG, "Could not read the connection state", e);
            }
        }
        Bundle state = null;
        try {
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".service.state");
            state = context.getContentResolver().call(uri, "GET_MYSPIN_SERVICE_STATE", null, null);
        } catch (RuntimeException e) {
            // no state provider: not connected
        }
        return state != null && state.getInt("com.bosch.myspin.EXTRA_MYSPIN_STATE") == STATE_CONNECTED;
    }

    private void updateState(final boolean nowConnected) {
        if (nowConnected == connected) {
            return;
        }
        connected = nowConnected;
        if (!nowConnected) {
            clientData = null;
            synchronized (dialogs) {
                for (Dialog dialog : dialogs) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                dialogs.clear();
            }
        }
        for (ConnectionStateListener listener : listeners) {
            listener.onConnectionStateChanged(nowConnected);
        }
    }
}
