/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): the news
 * database, with one table of messages and one of their files.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import unnamed.DatabaseHelper;
import unnamed.PersistenceService;

public class NewsDatabaseHelper extends DatabaseHelper {

    private static final String DATABASE_NAME = "news.db";
    private static final int VERSION = 1;

    public NewsDatabaseHelper(PersistenceService persistenceService) {
        super(persistenceService, DATABASE_NAME, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, InternalNewsMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsResource.class);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not create the news tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, NewsResource.class, true);
            TableUtils.dropTable(connectionSource, InternalNewsMessage.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not drop the news tables", e);
        }
        onCreate(database, connectionSource);
    }
}
