/*
 * Creates the list-cache database in the reader's database directory on the first request and
 * returns that stored instance afterwards, raising its version to at least 1.
 */
package com.syteria.reader.common.cache;

import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.database.ManagedDatabase;

import java.io.File;

public class DefaultListCacheDatabaseHelper {

    private static ManagedDatabase mDb = null;
    private static final String DB_FILE_NAME = "ListCacheDatabaseStore.db";
    private static final int DB_VERSION1 = 1;
    private static final int DB_LATEST_VERSION = DB_VERSION1;

    public static ManagedDatabase open() {
        if (mDb == null) {
            File dbFile = new File(ReaderEnv.get().getDatabaseDirectory(), DB_FILE_NAME);
            mDb = new ManagedDatabase(dbFile.getAbsolutePath(), "");
            upgradeDatabaseToLatestVersion(mDb);
        }
        return mDb;
    }

    private static boolean upgradeDatabaseToLatestVersion(ManagedDatabase db) {
        // A database already at version 1 or later is left as it is. Otherwise the version is set
        // inside a transaction, which endTransaction closes in the finally block even if setting
        // fails.
        if (db.getVersion() >= DB_LATEST_VERSION)
            return true;
        try {
            db.beginTransaction();
            db.setVersion(DB_VERSION1);
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return true;
    }

}
