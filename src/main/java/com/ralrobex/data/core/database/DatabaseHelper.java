/*
 * Opens the ORMLite-backed SQLite database lanneno.sqlite at schema version 13; onCreate and
 * onUpgrade leave the database untouched, so no tables are created or migrated here.
 */
package com.ralrobex.data.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import javax.inject.Inject;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    @Inject
    public DatabaseHelper(Context context) {
        // Passing null selects the default cursor factory.
        super(context, "lanneno.sqlite", null, 13);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
