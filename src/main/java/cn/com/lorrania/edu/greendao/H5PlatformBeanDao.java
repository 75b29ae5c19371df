/*
 * Maps platform records to rows of the H5_PLATFORM_BEAN table with a Long row id key. createTable
 * declares four columns in Properties ordinal order. bindValues writes them to statement
 * parameters 1 to 4, and readEntity reads them from cursor columns offset to offset+3. A null id
 * is left unbound on insert so SQLite assigns one, and updateKeyAfterInsert stores it in the
 * entity.
 */
package cn.com.lorrania.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.lorrania.edu.module.H5PlatformBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "H5_PLATFORM_BEAN".
*/
public class H5PlatformBeanDao extends AbstractDao<H5PlatformBean, Long> {

    public static final String TABLENAME = "H5_PLATFORM_BEAN";

    /**
     * Properties of entity H5PlatformBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions used by createTable, by the bind parameters
         * (ordinal + 1) and by readEntity (offset + ordinal). Only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SysId = new Property(1, String.class, "sysId", false, "SYS_ID");
        public final static Property SysName = new Property(2, String.class, "sysName", false, "SYS_NAME");
        public final static Property SysSize = new Property(3, String.class, "sysSize", false, "SYS_SIZE");
    }


    public H5PlatformBeanDao(DaoConfig config) {
        super(config);
    }
    
    public H5PlatformBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied to both the table and the index statement, so rerunning
        // createTable with ifNotExists true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is nullable TEXT, so sysSize is stored as a string too. The unique
        // index on SYS_ID rejects a second row with the same non-null sysId, while NULL sysId
        // values do not collide.
        db.execSQL("CREATE TABLE " + constraint + "\"H5_PLATFORM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SYS_ID\" TEXT," + // 1: sysId
                "\"SYS_NAME\" TEXT," + // 2: sysName
                "\"SYS_SIZE\" TEXT);"); // 3: sysSize
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_H5_PLATFORM_BEAN_SYS_ID ON \"H5_PLATFORM_BEAN\"" +
                " (\"SYS_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"H5_PLATFORM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, H5PlatformBean entity) {
        // Clears earlier bindings so a null field here ends up NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT column then receives a new
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sysId = entity.getSysId();
        if (sysId != null) {
            stmt.bindString(2, sysId);
        }
 
        String sysName = entity.getSysName();
        if (sysName != null) {
            stmt.bindString(3, sysName);
        }
 
        String sysSize = entity.getSysSize();
        if (sysSize != null) {
            stmt.bindString(4, sysSize);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload; both must bind the same indexes in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, H5PlatformBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sysId = entity.getSysId();
        if (sysId != null) {
            stmt.bindString(2, sysId);
        }
 
        String sysName = entity.getSysName();
        if (sysName != null) {
            stmt.bindString(3, sysName);
        }
 
        String sysSize = entity.getSysSize();
        if (sysSize != null) {
            stmt.bindString(4, sysSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public H5PlatformBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so NULL maps to a null field. Example:
        // with offset 2, sysSize comes from cursor column 5.
        H5PlatformBean entity = new H5PlatformBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sysId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sysName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sysSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, H5PlatformBean entity, int offset) {
        // Overwrites every field of the given instance, including id, from the same column
        // positions as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSysId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSysName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSysSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(H5PlatformBean entity, long rowId) {
        // Stores the assigned rowid so hasKey turns true for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(H5PlatformBean entity) {
        // Returns null for a null entity; otherwise the id, null until the entity has one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(H5PlatformBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
