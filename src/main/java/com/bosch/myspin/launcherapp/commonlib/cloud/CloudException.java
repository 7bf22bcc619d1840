package com.bosch.myspin.launcherapp.commonlib.cloud;

import unnamed.BaseLoggingException;

/**
 * A cloud service is not available.
 */
public class CloudException extends BaseLoggingException {

    /**
     * Both constructors only pass their message and optional cause on to BaseLoggingException.
     */
    public CloudException(String message) {
        super(message);
    }

    public CloudException(String message, Throwable cause) {
        super(message, cause);
    }
}
