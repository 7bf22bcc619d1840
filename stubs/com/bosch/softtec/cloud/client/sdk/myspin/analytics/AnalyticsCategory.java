/*
 * Stand-in for the cloud SDK's analytics module (the vendor's SDK is not available): what an
 * analytics event is about, with the wire event type it is sent as.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import unnamed.EventType;

public enum AnalyticsCategory {
    LAUNCHER_VISIBILITY(EventType.LAUNCHER_VISIBILITY),
    APP_VISIBILITY(EventType.APP_VISIBILITY),
    APP_REGISTRATION(EventType.APP_REGISTRATION),
    PROTOCOL_CONNECTION(EventType.PROTOCOL_CONNECTION);

    private final EventType eventType;

    AnalyticsCategory(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
