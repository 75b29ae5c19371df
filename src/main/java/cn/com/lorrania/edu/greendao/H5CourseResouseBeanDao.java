/*
 * Maps course resource records to rows of the H5_COURSE_RESOUSE_BEAN SQLite table and back, keyed
 * by a Long row id. createTable declares eleven columns in Properties ordinal order. The
 * bindValues and readEntity methods rely on that order: the property with ordinal n is statement
 * parameter n+1 and cursor column offset+n. On insert a null id is left unbound so SQLite assigns
 * one, and updateKeyAfterInsert writes that row id back into the entity.
 */
package cn.com.lorrania.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.lorrania.edu.module.H5CourseResouseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "H5_COURSE_RESOUSE_BEAN".
*/
public class H5CourseResouseBeanDao extends AbstractDao<H5CourseResouseBean, Long> {

    /**
     * createTable and dropTable spell this name out literally rather than using the constant, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "H5_COURSE_RESOUSE_BEAN";

    /**
     * Properties of entity H5CourseResouseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable, or reads and binds
         * hit the wrong column. Id is the only primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageNo = new Property(1, String.class, "packageNo", false, "PACKAGE_NO");
        public final static Property ResNo = new Property(2, String.class, "resNo", false, "RES_NO");
        public final static Property ResName = new Property(3, String.class, "resName", false, "RES_NAME");
        public final static Property PNo = new Property(4, String.class, "pNo", false, "P_NO");
        public final static Property Attribute = new Property(5, String.class, "attribute", false, "ATTRIBUTE");
        public final static Property ResType = new Property(6, String.class, "resType", false, "RES_TYPE");
        public final static Property Needed = new Property(7, String.class, "needed", false, "NEEDED");
        public final static Property LocalPath = new Property(8, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property ResUrl = new Property(9, String.class, "resUrl", false, "RES_URL");
        /**
         * Progress is a primitive int, which is why its column is NOT NULL and it is bound and
         * read without null checks.
         */
        public final static Property Progress = new Property(10, int.class, "progress", false, "PROGRESS");
    }


    public H5CourseResouseBeanDao(DaoConfig config) {
        super(config);
    }
    
    public H5CourseResouseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and the index, so with ifNotExists true rerunning
        // createTable does not fail. The unique index on RES_NO makes a second row with the same
        // non-null resNo fail with a constraint error. Rows with NULL resNo are not limited,
        // because SQLite treats NULLs as distinct in unique indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, so a NULL id on insert gets
        // a fresh value that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"H5_COURSE_RESOUSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NO\" TEXT," + // 1: packageNo
                "\"RES_NO\" TEXT," + // 2: resNo
                "\"RES_NAME\" TEXT," + // 3: resName
                "\"P_NO\" TEXT," + // 4: pNo
                "\"ATTRIBUTE\" TEXT," + // 5: attribute
                "\"RES_TYPE\" TEXT," + // 6: resType
                "\"NEEDED\" TEXT," + // 7: needed
                "\"LOCAL_PATH\" TEXT," + // 8: localPath
                "\"RES_URL\" TEXT," + // 9: resUrl
                "\"PROGRESS\" INTEGER NOT NULL );"); // 10: progress
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_H5_COURSE_RESOUSE_BEAN_RES_NO ON \"H5_COURSE_RESOUSE_BEAN\"" +
                " (\"RES_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"H5_COURSE_RESOUSE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, H5CourseResouseBean entity) {
        // Bindings persist on a statement until cleared. Null fields below are skipped, so without
        // this they would keep the previous entity's values instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick the row id; a set id is
        // written as is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageNo = entity.getPackageNo();
        if (packageNo != null) {
            stmt.bindString(2, packageNo);
        }
 
        String resNo = entity.getResNo();
        if (resNo != null) {
            stmt.bindString(3, resNo);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(4, resName);
        }
 
        String pNo = entity.getPNo();
        if (pNo != null) {
            stmt.bindString(5, pNo);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(6, attribute);
        }
 
        String resType = entity.getResType();
        if (resType != null) {
            stmt.bindString(7, resType);
        }
 
        String needed = entity.getNeeded();
        if (needed != null) {
            stmt.bindString(8, needed);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(9, localPath);
        }
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(10, resUrl);
        }
        // Example: an entity with only progress 40 set binds NULL to parameters 1 to 10 and 40 to
        // parameter 11.
        stmt.bindLong(11, entity.getProgress());
    }

    /**
     * Same binding for the platform SQLiteStatement type; both overloads must keep identical
     * indexes and null handling, or rows differ by which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, H5CourseResouseBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageNo = entity.getPackageNo();
        if (packageNo != null) {
            stmt.bindString(2, packageNo);
        }
 
        String resNo = entity.getResNo();
        if (resNo != null) {
            stmt.bindString(3, resNo);
        }
 
        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(4, resName);
        }
 
        String pNo = entity.getPNo();
        if (pNo != null) {
            stmt.bindString(5, pNo);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(6, attribute);
        }
 
        String resType = entity.getResType();
        if (resType != null) {
            stmt.bindString(7, resType);
        }
 
        String needed = entity.getNeeded();
        if (needed != null) {
            stmt.bindString(8, needed);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(9, localPath);
        }
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(10, resUrl);
        }
        stmt.bindLong(11, entity.getProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public H5CourseResouseBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order. isNull is checked first so a NULL
        // column becomes a null field, not whatever getLong returns for NULL. Example: with offset
        // 3, progress is read from column 13.
        H5CourseResouseBean entity = new H5CourseResouseBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attribute
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // needed
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resUrl
            cursor.getInt(offset + 10) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, H5CourseResouseBean entity, int offset) {
        // Refreshes an existing instance from the same column positions, so any column reorder
        // must be made here and in the constructor call above alike.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttribute(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNeeded(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProgress(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(H5CourseResouseBean entity, long rowId) {
        // After this, getKey and hasKey see the id SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(H5CourseResouseBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(H5CourseResouseBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
