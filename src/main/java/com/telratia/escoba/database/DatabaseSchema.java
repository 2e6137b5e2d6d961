/*
 * Creates and upgrades the SQLite schema, which is a single sp_game table.
 */
package com.telratia.escoba.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseSchema {
	
	// Database creation SQL statement
	public static void createSchema(SQLiteDatabase database) {
	    database.execSQL("create table sp_game(_id integer primary key autoincrement, game_mode text not null, num_players integer not null, difficulty integer not null, score integer not null, start text not null, player text not null, picture text not null, game_table text not null);");
	}
	
	// Upgrade database version
	public static void upgradeSchema(SQLiteDatabase database, int oldVersion,
	    int newVersion) {
		// Only the exact step from 1 to 2 keeps data, by adding game_mode; existing rows get
		// 'Escoba', which also satisfies NOT NULL. Any other pair of versions drops the table and
		// recreates it, losing every saved row.
		if ( oldVersion == 1 && newVersion == 2 ) {
	        Log.w(DatabaseSchema.class.getName(),
		            "Upgrading database from version " + oldVersion
		                + " to " + newVersion
		                + ", which will add new GAME_MODE columnn to SP_GAME table");
			
			database.execSQL("ALTER TABLE sp_game ADD COLUMN game_mode TEXT NOT NULL DEFAULT 'Escoba'");
		} else {
	        Log.w(DatabaseSchema.class.getName(),
	            "Upgrading database from version " + oldVersion + " to "
	                + newVersion + ", which will destroy all old data");
	        database.execSQL("DROP TABLE IF EXISTS sp_game");
	        createSchema(database);
		}
		
	}
}
