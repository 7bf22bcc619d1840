/*
 * Android service that takes start requests carrying ports, per-detector enable flags and a
 * whitelist, passes them to a ConnectionDetectorController and starts it. The controller calls
 * back here when a detector finds an accessory or network connection; the result is stored in
 * ConnectionHolder and announced with an ON_DEVICE_DETECTED broadcast. Destroying the service
 * stops the detectors.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serverimpl.service.MySpinService;

import java.io.IOException;
import java.net.Socket;

import unnamed.ConnectionHolder;
import unnamed.Logger;

/**
 * Service responsible for establishing an mySPIN Connection.
 */
public class ConnectionDetectorService extends Service implements
        ConnectionDetectorController.ConnectionListener {

    /**
     * The logging tag.
     */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.ConnectionDetector;

    /**
     * DeviceDetectionController creates and starts the appropriate detectors and informs when a
     * connection was established.
     */
    private ConnectionDetectorController controller;

    @Override
    public void onCreate() {
        Logger.logDebug(logCategory,
                "ConnectionDetectorService/onCreate");
        super.onCreate();
        // One controller per service instance, so repeated start commands reuse it and the
        // detectors it has already built.
        controller = new ConnectionDetectorController(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the START_DETECTOR action with extras is accepted; missing int extras read as 0 and
        // missing booleans as false.
        if (intent != null && "com.bosch.myspin.action.START_DETECTOR".equals(intent.getAction())
                && intent.getExtras() != null) {
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            final int udpPort = intent.getExtras().getInt("com.bosch.myspin.extra.UDP_PORT");
            final int tcpPort = intent.getExtras().getInt("com.bosch.myspin.extra.TCP_PORT");
            final int udpBroadcastPort = intent.getExtras().getInt("com.bosch.myspin.extra.UDP_BROADCAST_PORT");
            final boolean networkEnabled = intent.getExtras().getBoolean("com.bosch.myspin.extra.EXTRA_NETWORK_ENABLED");
            final boolean accessoryEnabled = intent.getExtras().getBoolean("com.bosch.myspin.extra.EXTRA_ACCESSORY_ENABLED");
            final boolean broadcastListenerEnabled = intent.getExtras()
                        .getBoolean("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED");
            final Whitelist whitelist = (Whitelist) intent.getExtras()
                        .getSerializable("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES");

            // The flags must be set before start, because starting reads them to choose which
            // detectors run.
            controller.enableNetworkDetector(networkEnabled);
            controller.enableAccessoryDetector(accessoryEnabled);
            controller.enableBroadcastDetector(broadcastListenerEnabled);

            Logger.logDebug(logCategory,
                    "ConnectionDetectorService/started with valid intent");
            // The controller ignores this while any detector runs or after a connection was found.
            controller.start(usbManager, udpPort, tcpPort, udpBroadcastPort, whitelist);
        } else {
            Logger.logError(logCategory,
                    "ConnectionDetectorService/ started with an invalid intent!");
        }
        // START_NOT_STICKY: a killed service is not recreated until a new start command arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(logCategory,
                "ConnectionDetectorService/onDestroy");
        super.onDestroy();
        controller.stopDetectors();
    }

    @Override
    public void onNetworkDetected(Socket socket) {
        Logger.logInfo(logCategory,
                "ConnectionDetectorService/onNetworkDetected");
        // The network connection is taken only while MySpinService.getState() returns 0; otherwise
        // the socket is closed and the service stops, which stops the detectors through onDestroy.
        if (MySpinService.getState() != 0) {
            Logger.logWarning(logCategory,
                        "AoapProxyBaseActivity/onResume: mySPIN.Service is not idle, network "
                        + "is ignored");
            try {
                socket.close();
            } catch (IOException e) {
                Logger.logWarning(logCategory,
                        "ConnectionDetectorService/onNetworkDetected: closing ignored socket failed");
            }
            stopSelf();
        } else {
            // The socket waits in ConnectionHolder for the broadcast's receiver; the broadcast
            // itself only carries a true flag.
            ConnectionHolder.getInstance().setSocket(socket);
            Intent intent = new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED");
            intent.putExtra("com.bosch.myspin.extra.NETWORK_DETECTED", true);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onAccessoryDetected(ParcelFileDescriptor descriptor) {
        Logger.logInfo(logCategory,
                "ConnectionDetectorService/onAccessoryConnectionDetected");
        // Unlike the network path, the descriptor is stored and announced without checking the
        // service state.
        ConnectionHolder.getInstance().setFileDescriptor(descriptor);
        Intent intent = new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED");
        intent.putExtra("com.bosch.myspin.extra.ACCESSORY_DETECTED", true);
        sendBroadcast(intent);
    }
}
