/*
 * Lazily opens one shared ManagedDatabase, with its main file in the app database directory and a
 * second file of the same name in the external files directory. The schema version is brought up
 * to date on first open. Version 1 is the only version, so upgrading only records the version
 * number.
 */
package com.syteria.reader.common.cache;

import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.database.ManagedDatabase;

import java.io.File;

public class BackupedListCachesDatabaseHelper {
	public static final String DB_FILE_NAME = "ImportantListCaches.db";
	private static final int DB_VERSION1 = 1;
	private static final int DB_LATEST_VERSION = DB_VERSION1;

	/**
	 * The first call creates and upgrades the database; later calls return the same instance. The
	 * upgrade's result is ignored.
	 */
	public static ManagedDatabase open() {
		if (mDb == null) {
			File fileInsideDatabaseDirectory = new File(ReaderEnv.get().getDatabaseDirectory(), DB_FILE_NAME);
			File fileBackupDirectory = new File(ReaderEnv.get().getExternalFilesDirectory(), DB_FILE_NAME);
			mDb = new ManagedDatabase(fileInsideDatabaseDirectory.getAbsolutePath(), fileBackupDirectory.getAbsolutePath());

			upgradeDatabaseToLatestVersion(mDb);
		}
		return mDb;
	}

	private static ManagedDatabase mDb;

	/**
	 * Returns true at once when the stored version is already current. Otherwise the version is
	 * set inside a transaction, and endTransaction in finally runs even if setVersion throws, in
	 * which case the exception propagates.
	 */
	private static boolean upgradeDatabaseToLatestVersion(ManagedDatabase db) {
		int version = db.getVersion();
		if (version >= DB_LATEST_VERSION) {
			return true;
		}

		boolean success = false;
		try {
			db.beginTransaction();

			db.setVersion(DB_LATEST_VERSION);
			db.setTransactionSuccessful();
			success = true;
		} finally {
			db.endTransaction();
		}
		return success;
	}

}
