package com.telratia.escoba.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "escoba.db". Raising the version above 2 makes existing installs run onUpgrade instead of
 * onCreate.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
    	// Database name. Database creation will only happen once.
    	// When we upgrade version the database can be updated instead of being recreated.
        super(context, "escoba.db", null, 2);
    }

    /**
     * Runs only when the database file does not exist yet.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseSchema.createSchema(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DatabaseSchema.upgradeSchema(database, oldVersion, newVersion);
    }
}
