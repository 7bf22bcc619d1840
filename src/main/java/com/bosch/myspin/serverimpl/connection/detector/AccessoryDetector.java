package com.bosch.myspin.serverimpl.connection.detector;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import unnamed.Logger;
import unnamed.MySpinServiceController;

/**
 * Detector to find accessory mode connections.
 */
class AccessoryDetector implements Detector {

    /**
     * The logger tag.
     */
    private static final Logger.LogCategory logCategory = Logger.LogCategory.ConnectionDetector;
    /**
     * The {@link UsbManager} which contains all available accessories.
     */
    private final UsbManager usbManager;
    /**
     * Controller for establishing connection, which will be informed if an accessory was detected.
     */
    private final ConnectionDetectorController controller;
    /**
     * Indicator for the running state.
     */
    private volatile boolean running;

    /**
     * Creates an instance of the accessory detector.
     *
     * @param controller DeviceDetectionController being relevant for establishing the connection
     * @param usbManager the manager containing all available accessories
     */
    AccessoryDetector(final ConnectionDetectorController controller,
                      final UsbManager usbManager) {
        this.controller = controller;
        this.usbManager = usbManager;
    }

    @Override
    public synchronized void start() {
        if (!running) {
            Logger.logDebug(logCategory,
                    "AccessoryDetector/start accessory detector");
            running = true;
            new AccessoryDetectorThread("[AccessoryDetectorThread]").start();
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Thread to open and ask for permission of the accessories.
     */
    private class AccessoryDetectorThread extends Thread {

        /**
         * Name for the thread.
         *
         * @param name the thread name, may be {@code null}
         */
        private AccessoryDetectorThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                // wait before the first detection
                sleep(1500);
                while (running) {
                    Logger.logDebug(logCategory,
                            "AccessoryDetectorThread/detecting accessory ");
                    UsbAccessory[] accessories = usbManager.getAccessoryList();
                    if (accessories != null && accessories.length > 0 && running
                            && MySpinServiceController.initialized) {
                        UsbAccessory accessory = accessories[0]; // Always take first one
                        try {
                            ParcelFileDescriptor accessoryDescriptor =
                                        usbManager.openAccessory(accessory);
                            if (accessoryDescriptor != null && accessoryDescriptor.getFd() > 0) {
                                running = false;
                                controller.onAccessoryDetected(accessoryDescriptor);
                            }
                        } catch (SecurityException securityException) {
                            Logger.logWarning(logCategory,
                                    "AccessoryDetectorThread/User denied permission for "
                                    + "our app to use the aoap connection");
                        }
                    }
                    // sleep for 1.5s and detect again
                    sleep(1500);
                }
            } catch (InterruptedException interruptedException) {
                running = false;
                Logger.logError(logCategory,
                        "AccessoryDetectorThread/" + getName() + " is interrupted! ",
                        interruptedException);
            }
        }

    }
}
