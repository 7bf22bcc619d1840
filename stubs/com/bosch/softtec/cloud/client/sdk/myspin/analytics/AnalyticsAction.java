/*
 * Stand-in for the cloud SDK's analytics module (the vendor's SDK is not available): whether an
 * analytics event starts or stops what it is about, with the wire session type it is sent as.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import unnamed.SessionType;

public enum AnalyticsAction {
    START(SessionType.START),
    STOP(SessionType.STOP),
    SINGULAR(SessionType.SINGULAR);

    private final SessionType sessionType;

    AnalyticsAction(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public SessionType getSessionType() {
        return sessionType;
    }
}
