package com.bosch.myspin.serverimpl.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * IPC for Client - Service communication.
 */
public class MySpinServiceStateProvider extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = null;
        if ("GET_MYSPIN_SERVICE_STATE".equals(method)) {
            result = new Bundle();
            result.putInt("com.bosch.myspin.EXTRA_MYSPIN_STATE", MySpinService.getState());
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed; returning true reports a successful load.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Table access is not supported. query, getType and insert return null, and delete and
        // update report 0 rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Build the Uri that can be used to query the Service state from any App.
     * @param packageName must be the package name of the installed mySPIN Server.
     * @return the Uri to query.
     */
    public static Uri buildStateUri(String packageName) {
        // Null or empty names are rejected, since they would yield an unusable authority.
        if (packageName == null || packageName.isEmpty()) {
            throw new IllegalArgumentException("package name must not be null or empty!");
        }
        return Uri.parse("content://$packageName$.service.state"
                .replace("$packageName$", packageName));
    }
}
