package com.bosch.myspin.launcherapp.hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the phone-side server's state provider (authority {@code <package>.service.state})
 * while a head unit is connected, for tests of the virtual apps that need the connection (calls,
 * navigation) without running the server.
 */
public class ConnectedServerState extends ContentProvider {

    /** Registers the provider in place of the server's. */
    public static void attach() {
        Robolectric.buildContentProvider(ConnectedServerState.class)
                .create(RuntimeEnvironment.getApplication().getPackageName() + ".service.state");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle state = new Bundle();
        // the server's connected state
        state.putInt("com.bosch.myspin.EXTRA_MYSPIN_STATE", 3);
        return state;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
}
