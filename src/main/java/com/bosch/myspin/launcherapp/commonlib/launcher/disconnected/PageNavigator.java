/*
 * Actions that pages of the disconnected screen can ask of their host screen.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import android.support.v4.app.Fragment;

public interface PageNavigator {
    void replacePage(Fragment fragment, boolean enableTransitions);

    void onBackPressed();

    void openDrawer();

    void updateHeader();
}
