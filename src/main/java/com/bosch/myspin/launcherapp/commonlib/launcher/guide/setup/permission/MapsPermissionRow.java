/*
 * Supplies PermissionRow with the fine location permission and the request code 0x4 that goes with
 * it.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for the location permission of the maps app.
 */
public final class MapsPermissionRow extends PermissionRow {

    public MapsPermissionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    @Override
    protected int getRequestCode() {
        // 0x4 is a single bit, different from the code of each other permission row in this
        // package, so the codes never collide.
        return 0x4;
    }
}
