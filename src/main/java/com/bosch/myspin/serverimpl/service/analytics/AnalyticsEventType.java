package com.bosch.myspin.serverimpl.service.analytics;

/**
 * Whether an analytics event opens or closes its group.
 */
public enum AnalyticsEventType {
    START,
    STOP
}
