/*
 * Registers the four DAO classes against one database and creates DaoSessions over their
 * configurations. createAllTables and dropAllTables run each table's DDL in the same order.
 * DevOpenHelper calls them when the database file is first created and when the stored version is
 * raised.
 */
package cn.com.lorrania.edu.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the app's tables and hands out DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper drop and recreate every table, which deletes all
     * stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, creation fails if a table already exists; onCreate passes false
     * because it runs only on a new database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        H5CourseBeanDao.createTable(db, ifNotExists);
        H5CourseResouseBeanDao.createTable(db, ifNotExists);
        H5PlatformBeanDao.createTable(db, ifNotExists);
        ResourceChildDetailBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        H5CourseBeanDao.dropTable(db, ifExists);
        H5CourseResouseBeanDao.dropTable(db, ifExists);
        H5PlatformBeanDao.dropTable(db, ifExists);
        ResourceChildDetailBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(H5CourseBeanDao.class);
        registerDaoClass(H5CourseResouseBeanDao.class);
        registerDaoClass(H5PlatformBeanDao.class);
        registerDaoClass(ResourceChildDetailBeanDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope means that within one session a row loaded twice by key
        // yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; on a schema change drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing ifExists true means a table missing from the old schema does not stop the
            // drop; every stored row is lost before onCreate rebuilds the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
