/*
 * Wraps one SQLite database file that can be mirrored to an optional backup file. The constructor
 * restores the main file from the backup when needed and then opens it, backup() copies the open
 * file back out, and the remaining methods pass straight through to the opened SQLiteDatabase.
 */
package com.syteria.reader.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syteria.core.sys.FileUtils;

import java.io.File;

/** SQLite库; 主库不存在而备份库存在时先从备份恢复 */
public class ManagedDatabase {
    private final SQLiteDatabase mDb;
    private final String mBackupPath;

    /**
     * The backup is copied over only when the main file is missing and a backup path is given and
     * exists, so an existing main file is never replaced. Parent directories are then created, and
     * the file is opened, or created empty if still absent.
     */
    public ManagedDatabase(String path, String backupPath) {
        mBackupPath = backupPath;
        File file = new File(path);
        if (!file.exists() && backupPath != null && new File(backupPath).exists())
            FileUtils.copyFile(new File(backupPath), file);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /** 把主库复制到备份位置 */
    public void backup() {
        // A null backup path makes this a no-op.
        if (mBackupPath != null)
            FileUtils.copyFile(new File(mDb.getPath()), new File(mBackupPath));
    }

    public Cursor rawQuery(String sql, String[] args) { return mDb.rawQuery(sql, args); }
    public void execSQL(String sql) { mDb.execSQL(sql); }
    public void execSQL(String sql, Object[] args) { mDb.execSQL(sql, args); }
    public long insert(String table, String nullColumnHack, ContentValues values) { return mDb.insert(table, nullColumnHack, values); }
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflict) { return mDb.insertWithOnConflict(table, nullColumnHack, values, conflict); }
    public int update(String table, ContentValues values, String where, String[] args) { return mDb.update(table, values, where, args); }
    public int delete(String table, String where, String[] args) { return mDb.delete(table, where, args); }
    public void beginTransaction() { mDb.beginTransaction(); }
    public void setTransactionSuccessful() { mDb.setTransactionSuccessful(); }
    public void endTransaction() { mDb.endTransaction(); }
    public int getVersion() { return mDb.getVersion(); }
    public void setVersion(int version) { mDb.setVersion(version); }
    public void close() { mDb.close(); }
}
