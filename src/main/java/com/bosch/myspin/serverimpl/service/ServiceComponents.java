package com.bosch.myspin.serverimpl.service;

import android.content.Context;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;

import java.util.List;

import unnamed.ConnectionRequest;
import unnamed.MySpinIntentResolver;
import unnamed.MySpinStack;

/**
 * Give the {@link MySpinService} access to the rest of the app.
 */
public interface ServiceComponents {
    /**
     * @return true if the service has been enabled.
     */
    boolean isEnabled();

    /**
     * @return the whitelisted applications packages
     */
    List<PackageInfo> getWhitelist();

    /**
     * @return the connection settings.
     */
    ConnectionRequest getSettings();

    /**
     * @return The Android Context for getting file paths, System Service etc.
     */
    Context getContext();

    /**
     * @return the input provider.
     */
    MySpinStack getInputProvider();

    /**
     * @return the display controller.
     */
    MySpinIntentResolver getDisplayController();
}
