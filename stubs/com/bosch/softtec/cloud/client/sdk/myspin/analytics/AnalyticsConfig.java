/*
 * Stand-in for the cloud SDK's analytics module (the vendor's SDK is not available): its
 * configuration, which needs no values.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import unnamed.Config;
import unnamed.ConfigurationException;

public class AnalyticsConfig implements Config {

    @Override
    public void validate() throws ConfigurationException {
    }
}
