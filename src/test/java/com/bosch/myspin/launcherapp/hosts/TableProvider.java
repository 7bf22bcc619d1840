package com.bosch.myspin.launcherapp.hosts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: a content provider over an in-memory SQLite database, standing in for one of
 * Android's providers under Robolectric. A subclass names its tables and maps each URI to a table
 * and the rows the URI stands for.
 */
abstract class TableProvider extends ContentProvider {

    /** The rows a URI stands for: a table and a condition with its arguments. */
    static final class Route {
        final String table;
        final String where;
        final String[] args;

        Route(String table, String where, String... args) {
            this.table = table;
            this.where = where;
            this.args = args;
        }
    }

    SQLiteDatabase db;

    /** CREATE TABLE statements. */
    abstract String[] schema();

    /** The rows of the URI, or null when the provider has nothing there. */
    abstract Route route(Uri uri);

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String statement : schema()) {
            db.execSQL(statement);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Route route = route(uri);
        if (route == null) {
            return null;
        }
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (route.where != null) {
            where.append('(').append(route.where).append(')');
            args.addAll(Arrays.asList(route.args));
        }
        if (selection != null) {
            where.append(where.length() > 0 ? " AND (" : "(").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        Cursor cursor = db.query(route.table, projection, where.length() > 0 ? where.toString() : null,
                args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(route(uri).table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(route(uri).table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(route(uri).table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
