package com.bosch.myspin.launcherapp.commonlib.launcher.connected;

import unnamed.AppInfo;

/**
 * Interface for communication between the Activity and the Fragments shown in it.
 */
public interface ConnectedCallback {
    /**
     * The page to restore when the home page fragment resumes. It is reset to 0 after use.
     */
    int getPageIndex();
    void resetPageIndex();
    void setSwipeEnabled(boolean isEnabled);
    boolean launchApp(AppInfo app);
}
