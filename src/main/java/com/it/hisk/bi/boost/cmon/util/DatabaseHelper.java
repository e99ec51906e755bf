/*
 * Opens the app's SQLite databases for DatabaseManager. Creating a database runs two statements
 * and an upgrade runs three. A database file already on disk is opened read-write straight from
 * its path instead of through the helper. The constructor also sets the shared directory path that
 * DatabaseManager checks for existing files.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
	public int currentVersion;
	public DatabaseManager manager;

	public DatabaseHelper(DatabaseManager manager, Context context, String name, int version) {
		super(context, name, null, version);
		this.manager = manager;
		currentVersion = -1;
		// Every helper built overwrites this static path. DatabaseManager reads it right after
		// constructing a helper, so the file-exists check always uses the most recent context's
		// data directory.
		DatabaseManager.dbDirectory = context.getApplicationInfo().dataDir + StringDecoder.decode("");
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		String sql = StringDecoder.decode("");
		database.execSQL(sql);
		sql = StringDecoder.decode("");
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		String sql = StringDecoder.decode("");
		database.execSQL(sql);
		sql = StringDecoder.decode("");
		database.execSQL(sql);
		sql = StringDecoder.decode("");
		database.execSQL(sql);
	}

	public final synchronized SQLiteDatabase openExisting(String dbName) {
		// This bypasses SQLiteOpenHelper, so onCreate and onUpgrade never run for a file opened
		// this way and no version check takes place.
		return SQLiteDatabase.openDatabase(DatabaseManager.dbDirectory + dbName, null, SQLiteDatabase.OPEN_READWRITE);
	}
}
