/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): the state of
 * one request of a news update.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

public enum RequestStatus {
    RUNNING,
    OK,
    CLIENT_ERROR
}
