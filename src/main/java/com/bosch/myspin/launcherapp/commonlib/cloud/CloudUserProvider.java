package com.bosch.myspin.launcherapp.commonlib.cloud;

/**
 * Tells which cloud user the launcher signs in as.
 */
public interface CloudUserProvider {
    String getUsername();
}
