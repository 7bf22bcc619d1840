package com.bosch.myspin.serverimpl.connection.detector;

/**
 * Common interface for all detectors.
 */
interface Detector {

    /**
     * Starts the detector. Starting the detector should have no effect if detector is already
     * running.
     */
    void start();

    /**
     * Stops the detector. After stopping the detector it can be started again.
     */
    void stop();

    /**
     * @return {@code true} if detector is running otherwise {@code false}
     */
    boolean isRunning();
}
