package com.bosch.myspin.serverimpl.service.analytics;

/**
 * What an analytics event is about. A protocol connection holds app groups, an app group holds the
 * visibility of one app; registrations stand alone.
 */
public enum AnalyticsEventGroup {
    APP_REGISTRATION,
    APP_VISIBILITY,
    APP_GROUP,
    PROTOCOL_CONNECTION
}
