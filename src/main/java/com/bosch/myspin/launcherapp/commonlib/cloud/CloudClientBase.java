/*
 * Holds what the cloud clients share: the context, the common preferences fetched once at
 * construction, and a service manager field that subclasses fill.
 */
package com.bosch.myspin.launcherapp.commonlib.cloud;

import android.content.Context;

import com.bosch.myspin.common.PrefManager;

/**
 * Base of the launcher's cloud clients.
 */
public abstract class CloudClientBase {

    protected final Context context;
    protected final PrefManager commonSettings;
    protected CloudServiceManager serviceFactory;

    protected CloudClientBase(Context context) {
        this.context = context;
        this.commonSettings = PrefManager.getInstance(context);
    }
}
