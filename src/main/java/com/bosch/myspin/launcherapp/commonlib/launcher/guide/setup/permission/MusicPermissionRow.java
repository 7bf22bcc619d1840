package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Row for the storage permission of the music app and widget.
 */
public final class MusicPermissionRow extends PermissionRow {

    public MusicPermissionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    protected int getRequestCode() {
        return 0x8;
    }
}
