/*
 * Builds analytics events from connection and app-visibility notices and feeds them to a rule
 * engine. The engine calls back onEventAdded for each event it accepts or generates, and that
 * method sends it to the cloud analytics service. Events are dropped until initialize has created
 * the engine with its four rules. Sending happens only for groups with a cloud category and only
 * while the analytics preference is on, which is checked for each event.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudException;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsCategory;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsRuleEngine;
import unnamed.AppGroupRule;
import unnamed.AppRegistrationRule;
import unnamed.AppVisibilityRule;
import unnamed.ProtocolConnectionRule;

/**
 * Turns what the server sees (connections, visible apps) into analytics events, checks them with
 * the rule engine and sends the accepted ones to the cloud when the user allowed analytics.
 */
public class AnalyticsEventDataClient implements AnalyticsEventListener {

    private static final String TAG = "MySpin:AnalyticsData";
    private static final String SOURCE = "MySpinService";

    private final Context context;
    /**
     * Null until initialize runs; add ignores events while it is null.
     */
    private AnalyticsRuleEngine engine;

    public AnalyticsEventDataClient(Context context) {
        this.context = context;
    }

    /**
     * Synchronized with add and guarded by the null check, so repeated calls keep the first engine
     * and its rules.
     */
    public synchronized void initialize() {
        if (engine == null) {
            engine = new AnalyticsRuleEngine(this);
            engine.addRules(new ProtocolConnectionRule(), new AppGroupRule(), new AppVisibilityRule(),
                    new AppRegistrationRule());
        }
    }

    public void onConnected() {
        // Connection events name this server's own package as their app.
        add(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.START, context.getPackageName(), null);
    }

    public void onDisconnected() {
        add(AnalyticsEventGroup.PROTOCOL_CONNECTION, AnalyticsEventType.STOP, context.getPackageName(), null);
    }

    public void onAppVisible(String appId, String sdkVersion) {
        // The SDK version reported for the app goes into the event details.
        add(AnalyticsEventGroup.APP_VISIBILITY, AnalyticsEventType.START, appId, sdkVersion);
    }

    private synchronized void add(AnalyticsEventGroup group, AnalyticsEventType type, String appName, String details) {
        if (engine == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent(group, type, SOURCE);
        event.setAppName(appName);
        event.setDetails(details);
        // The timestamp is taken when the notice arrives here, not when the event is sent.
        event.setTimestamp(new Date());
        // A rejected or failing event is logged and dropped, and the caller never sees the
        // exception.
        try {
            engine.addEvent(event);
        } catch (RemoteException | IllegalStateException e) {
            Log.w(TAG, "Analytics event was not taken: " + event, e);
        }
    }

    @Override
    public void onEventAdded(AnalyticsEvent event) throws RemoteException {
        AnalyticsCategory category = category(event.getGroup());
        // The preference is read for each event, so turning analytics off stops sending at once
        // without touching the engine.
        if (category == null || !PrefManager.getInstance(context).isAnalyticsEnabled()) {
            return;
        }
        try {
            AnalyticsService service = CloudServiceManager.getInstance(context).getService(AnalyticsService.class);
            Map<String, String> properties = new HashMap<>();
            // The id the engine assigned links a START with its STOP; a parent id is added only
            // for events nested in another group.
            properties.put("groupId", event.getId());
            if (event.getParentId() != null) {
                properties.put("parentGroupId", event.getParentId());
            }
            // Any type other than START is sent as a STOP action.
            service.sendEvent(event.getAppName(), event.getDetails(), category,
                    event.getType() == AnalyticsEventType.START ? AnalyticsAction.START : AnalyticsAction.STOP, properties);
        } catch (CloudException | IllegalStateException e) {
            // Cloud failures are only logged; the event is not retried.
            Log.w(TAG, "Analytics event could not be sent: " + event, e);
        }
    }

    /**
     * @return the cloud category of the group, or null for app groups, which are sent only as the
     * parent of the visibility events
     */
    private static AnalyticsCategory category(AnalyticsEventGroup group) {
        switch (group) {
            case APP_REGISTRATION:
                return AnalyticsCategory.APP_REGISTRATION;
            case APP_VISIBILITY:
                return AnalyticsCategory.APP_VISIBILITY;
            case PROTOCOL_CONNECTION:
                return AnalyticsCategory.PROTOCOL_CONNECTION;
            default:
                return null;
        }
    }
}
