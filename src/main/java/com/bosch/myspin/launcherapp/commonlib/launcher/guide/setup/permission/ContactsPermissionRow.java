/*
 * Supplies PermissionRow with the contacts read permission and the request code 0x2 that goes with
 * it.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for the contacts permission of the contacts app and widget.
 */
public final class ContactsPermissionRow extends PermissionRow {

    public ContactsPermissionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.READ_CONTACTS;
    }

    @Override
    protected int getRequestCode() {
        // 0x2 is a single bit, different from the code of each other permission row in this
        // package, so the codes never collide.
        return 0x2;
    }
}
