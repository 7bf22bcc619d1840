/*
 * Exposes the connection manager's operations through a lazily created singleton. Each method
 * looks up ConnectionManager.getInstance() at call time, forwards its arguments unchanged, returns
 * the result as is and lets any ListenerException propagate to the caller. Besides its single
 * instance, the facade holds no state of its own.
 */
package com.bosch.myspin.common;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import unnamed.ConnectionManager;
import unnamed.ListenerException;
import unnamed.VehicleDataUpdateListener;

/**
 * Forwards all api calls to MySpinServerSDK-Library ConnectionManager.
 */
public class MySpinFacade {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MySpinFacade instance;

    /**
     * Private, so getInstance is the only way to obtain the facade.
     */
    private MySpinFacade() {
        // singleton
    }

    public static MySpinFacade getInstance() {
        if (instance == null) {
            instance = new MySpinFacade();
        }

        return instance;
    }

    public boolean isAvailable() {
        // Availability is asked anew on every call and never cached here.
        return ConnectionManager.getInstance().isAvailable();
    }

    public com.bosch.myspin.serversdk.vehicledata.VehicleData getVehicleData(long key) throws ListenerException {
        // The key is passed through unchanged; which value it selects is decided by the connection
        // manager.
        return ConnectionManager.getInstance().getVehicleData(key);
    }

    public int getNavigationCapability() throws ListenerException {
        return ConnectionManager.getInstance().getNavigationCapability();
    }

    public void initialize(Application application) throws ListenerException {
        ConnectionManager.getInstance().initialize(application);
    }

    public void addListener(ConnectionManager.ConnectionStateListener listener) throws ListenerException {
        ConnectionManager.getInstance().addListener(listener);
    }

    public boolean initiateNavigation(Bundle extras) throws ListenerException {
        return ConnectionManager.getInstance().initiateNavigation(extras);
    }

    public void attachDialog(Dialog dialog) throws ListenerException {
        ConnectionManager.getInstance().attachDialog(dialog);
    }

    public void removeCallback(VehicleDataUpdateListener callback) throws ListenerException {
        ConnectionManager.getInstance().removeCallback(callback);
    }

    public void removeListener(ConnectionManager.ConnectionStateListener listener) throws ListenerException {
        ConnectionManager.getInstance().removeListener(listener);
    }

    public void addCallbackWithTimeout(VehicleDataUpdateListener callback, long timeout) throws ListenerException {
        // The timeout is forwarded exactly as given; its unit and effect are defined by
        // ConnectionManager.
        ConnectionManager.getInstance().addCallbackWithTimeout(callback, timeout);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean initiatePhoneCall(String name, String phoneNumber) throws ListenerException {
        return ConnectionManager.getInstance().initiatePhoneCall(name, phoneNumber);
    }
}
