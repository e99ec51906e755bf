/*
 * Keeps one process-wide DatabaseManager that opens SQLite databases by name and caches each open
 * handle in a map. The first getInstance call builds the instance, and its constructor opens one
 * database at version 1. getDatabase returns null for any name that was never opened or failed to
 * open.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
	
	private static DatabaseManager instance = null;
	private static String defaultName = StringDecoder.decode("");
	public static String dbDirectory = "";
	private Map databases = new HashMap();
	
	private Context context = null;
	
	public DatabaseManager(Context context) {
		this.context = context;
		openDatabase(this.context, StringDecoder.decode(""), 1);		
	}
	
	public synchronized static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			// The context from the first call is kept, and contexts passed on later calls are
			// ignored.
			instance = new DatabaseManager(context);
		}
		return instance;
	}
	
	public final SQLiteDatabase getDatabase(String dbName) {
		return databases.get(dbName) != null ? (SQLiteDatabase)databases.get(dbName) : null;
	}
	
	public final void openDatabase(Context context, String name, int version) {
		DatabaseHelper helper = new DatabaseHelper(this, context, name, version);
		SQLiteDatabase db = null;

		try {
			// dbDirectory was just set by the helper constructed above, so this check sees the
			// current data directory.
			if ((new File(dbDirectory + name)).exists()) {
				db = helper.openExisting(name);
			} else {
				db = helper.getWritableDatabase();
			}
		} catch (Exception e) {
		}

		// db stays null when opening threw, because the exception is swallowed, and then nothing
		// is cached. Opening the same name again replaces the earlier handle in the map.
		if (db != null) {
			databases.put(name, db);
		}
	}
}
