/*
 * Holds one process-wide SQLite handle to a database file in the Constants.SDCardDiretory
 * directory, and reopens it on demand for every DAO call.
 */
package com.galvovex.mobile.study.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.mobile.study.util.Constants;

public class OpenDbHelper {
	private static final String DB_NAME = "mobilestudy.db";
	static String databaseFilename = Constants.SDCardDiretory + DB_NAME;
	private static SQLiteDatabase database;

	private OpenDbHelper() {
		database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
	}

	/**
	 * Opens or creates the file when no handle exists or the last one was closed, so calls made
	 * after close() still get an open database.
	 */
	public static SQLiteDatabase getDatabase() {
		Log.d("mobile study", "getDatabase");
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		}
		return database;
	}

	public static void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}

	}

	public static void closeCursor(Cursor csr) {
		try {
			if (csr != null) {
				csr.close();
			}
		} catch (Exception e) {

		}
	}
}
