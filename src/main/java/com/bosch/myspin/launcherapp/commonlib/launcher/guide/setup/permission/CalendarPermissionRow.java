/*
 * Supplies PermissionRow with the calendar read permission and the request code 0x1 that goes with
 * it.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for the calendar permission of the calendar app and widget.
 */
public final class CalendarPermissionRow extends PermissionRow {

    public CalendarPermissionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.READ_CALENDAR;
    }

    @Override
    protected int getRequestCode() {
        // 0x1 is a single bit, different from the code of each other permission row in this
        // package, so the codes never collide.
        return 0x1;
    }
}
