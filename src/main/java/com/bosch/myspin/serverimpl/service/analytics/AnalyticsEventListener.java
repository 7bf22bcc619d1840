package com.bosch.myspin.serverimpl.service.analytics;

import android.os.RemoteException;

/**
 * Told about every event the rule engine accepts or generates.
 */
public interface AnalyticsEventListener {
    void onEventAdded(AnalyticsEvent event) throws RemoteException;
}
