package com.bosch.myspin.serverimpl.connection.detector;

import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.net.InterfaceAddress;
import java.net.Socket;
import java.util.List;

import unnamed.Logger;

/**
 * The ConnectionDetectionController is responsible for detecting accessories and networks and
 * informs its parent upon found connections. The controller itself does not maintain the found
 * connection.
 */
class ConnectionDetectorController {
    private static final Logger.LogCategory logCategory = Logger.LogCategory.ConnectionDetector;
    private final ConnectionListener listener;
    private Detector networkDetector;
    private Detector accessoryDetector;
    private Detector broadcastDetector;
    private boolean connectionDetected;
    private InterfaceAddressProvider addressProvider = new InterfaceAddressProvider() {
        @Override
        public List<InterfaceAddress> getInterfaceAddresses() {
            return NetworkInterfaceSelector.findSuitableInterfaces();
        }
    };
    private boolean networkEnabled;
    private boolean accessoryEnabled;
    private boolean broadcastEnabled;

    /**
     * Creates a DeviceDetectionController which informs its parent upon a connection.
     *
     * @param listener a listener to inform a connection out of outside the controller
     */
    ConnectionDetectorController(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts all detectors.
     *
     * @param usbManager   the manager containing all available accessories
     * @param udpPort      the UDP port for the network detector
     * @param tcpPort      the TCP port for the network detector
     * @param udpBroadcastPort the UDP port for the broadcast detector
     * @param whitelist contains all acceptable accessory identifications
     */
    synchronized void start(UsbManager usbManager, int udpPort, int tcpPort, int udpBroadcastPort, Whitelist whitelist) {
        // some detectors are running or a connection is established, don't start any detectors
        if (connectionDetected || (accessoryDetector != null && accessoryDetector.isRunning())
                || (networkDetector != null && networkDetector.isRunning()
                || (broadcastDetector != null && broadcastDetector.isRunning()))) {
            Logger.logError(logCategory, "ConnectionDetectorController/start is ignored. Detectors are " +
                        "running, or a connection is already detected.");
            return;
        }
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/start with udp port: " + udpPort + " tcp port: " + tcpPort+" usb manager "+usbManager);

        constructDetectors(usbManager, udpPort, tcpPort, udpBroadcastPort, whitelist);
        startDetectors();
    }

    private void constructDetectors(UsbManager usbManager, Integer udpPort, Integer tcpPort, Integer udpBroadcastPort, Whitelist whitelist) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/constructsDetectors");
        // create only if not already constructed
        if(networkDetector==null) {
            networkDetector = new NetworkDetector(this, addressProvider, tcpPort, udpPort);
        }
        if(accessoryDetector==null) {
            accessoryDetector = new AccessoryDetector(this, usbManager);
        }
        if(broadcastDetector==null) {
            broadcastDetector = new BroadcastDetector(this, udpBroadcastPort, whitelist);
        }
    }

    private synchronized void startDetectors() {
        Logger.logDebug(logCategory, "ConnectionDetectorController/startDetectors");
        if (accessoryEnabled) {
            accessoryDetector.start();
        }
        if (networkEnabled) {
            networkDetector.start();
        }
        if (broadcastEnabled) {
            broadcastDetector.start();
        }
    }

    /**
     * Stops all detectors.
     */
    synchronized void stopDetectors() {
        if (accessoryDetector != null) {
            accessoryDetector.stop();
        }
        if (networkDetector != null) {
            networkDetector.stop();
        }
        if (broadcastDetector != null) {
            broadcastDetector.stop();
        }
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/stop");
    }

    /**
     * Invoked by a detector to inform a successful connection. This will lead to shutting down
     * of all detectors and inform the parent over the established connection.
     *
     * @param socket the detected network connection
     */
    public synchronized void onNetworkDetected(Socket socket) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/onNetworkDetected");
        connectionDetected = true;
        stopDetectors();
        listener.onNetworkDetected(socket);
    }

    /**
     * Invoked by a detector to inform a successful connection. This will lead to shutting down
     * of all detectors and inform the parent over the established connection.
     *
     * @param parcelFileDescriptor the file descriptor for the detected accessory mode connection
     */
    public synchronized void onAccessoryDetected(ParcelFileDescriptor parcelFileDescriptor) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/onAccessoryDetected");
        connectionDetected = true;
        stopDetectors();
        listener.onAccessoryDetected(parcelFileDescriptor);
    }

    void enableNetworkDetector(boolean enabled) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/enableNetworkDetector " + enabled);
        this.networkEnabled = enabled;
    }

    void enableAccessoryDetector(boolean enabled) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/enableAccessoryDetector " + enabled);
        this.accessoryEnabled = enabled;
    }

    void enableBroadcastDetector(boolean enabled) {
        Logger.logDebug(logCategory,
                "ConnectionDetectorController/enableBroadcastDetector " + enabled);
        this.broadcastEnabled = enabled;
    }

    interface ConnectionListener {

        /**
         * Callback for successful establishing a connection.
         *
         * @param parcelFileDescriptor the descriptor for reading and writing data from / to the accessory.
         */
        void onAccessoryDetected(ParcelFileDescriptor parcelFileDescriptor);

        /**
         * Callback for successful establishing a connection.
         *
         * @param socket the socket for establishing a connection.
         */
        void onNetworkDetected(Socket socket);

    }
}
