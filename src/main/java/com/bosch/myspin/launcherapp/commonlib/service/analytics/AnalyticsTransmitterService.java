/*
 * Clients that bind to the service pass events through the AnalyticsTransmitter binder, which
 * forwards each one to transmit. transmit drops the event when analytics are disabled in
 * PrefManager and otherwise sends it through the cloud AnalyticsService.
 */
package com.bosch.myspin.launcherapp.commonlib.service.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudException;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes analytics events of the launcher's screens and, when the user allowed analytics, sends
 * them to the cloud.
 */
public class AnalyticsTransmitterService extends Service {

    private static final String TAG = "MySpin:AnalyticsTransmitter";

    /**
     * Each call of the remote transmit method goes straight to the service's private transmit.
     */
    private final AnalyticsTransmitter.Stub binder = new AnalyticsTransmitter.Stub() {
        @Override
        public void transmit(AnalyticsEvent analyticsEvent) {
            AnalyticsTransmitterService.this.transmit(analyticsEvent);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AnalyticsTransmitterService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void transmit(AnalyticsEvent event) {
        // The setting is read again for every event, so a change applies from the next event on;
        // dropped events are not kept.
        if (!PrefManager.getInstance(this).isAnalyticsEnabled()) {
            return;
        }
        try {
            AnalyticsService service = CloudServiceManager.getInstance(this).getService(AnalyticsService.class);
            Map<String, String> properties = new HashMap<>();
            // Device info is the only extra property and is left out when null, so the map can be
            // empty.
            if (event.getDeviceInfo() != null) {
                properties.put("deviceInfo", event.getDeviceInfo());
            }
            service.sendEvent(event.getPackageName(), event.getVersion(), event.getCategory(), event.getAction(),
                    properties);
        } catch (CloudException | IllegalStateException e) {
            // A failed send is only logged, and the event is not tried again.
            Log.w(TAG, "Analytics event could not be sent", e);
        }
    }
}
