package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for the phone permission of the launcher itself (call state and device id).
 */
public final class PhonePermissionRow extends PermissionRow {

    public PhonePermissionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.READ_PHONE_STATE;
    }

    @Override
    protected int getRequestCode() {
        return 0x10;
    }
}
