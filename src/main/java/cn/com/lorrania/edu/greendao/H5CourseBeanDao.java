/*
 * Maps H5CourseBean objects to rows of H5_COURSE_BEAN. Properties fixes each field's index and
 * column, createTable and dropTable give the DDL, bindValues writes an entity into an insert or
 * update statement, and readEntity reads it back from a cursor. The three must agree: the field at
 * Properties index n is cursor column offset + n and statement parameter n + 1. The key is the
 * autoincrement _id, which updateKeyAfterInsert writes back into the entity after an insert.
 */
package cn.com.lorrania.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.lorrania.edu.module.H5CourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "H5_COURSE_BEAN": one row per downloaded H5 course package.
 */
public class H5CourseBeanDao extends AbstractDao<H5CourseBean, Long> {

    public static final String TABLENAME = "H5_COURSE_BEAN";

    public static class Properties {
        /**
         * The arguments are index, Java type, field name, primary-key flag and column name; only
         * Id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SysId = new Property(1, String.class, "sysId", false, "SYS_ID");
        public final static Property PackageNo = new Property(2, String.class, "packageNo", false, "PACKAGE_NO");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Action = new Property(5, String.class, "action", false, "ACTION");
    }

    public H5CourseBeanDao(DaoConfig config) {
        super(config);
    }

    public H5CourseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row; all other columns are
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"H5_COURSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SYS_ID\" TEXT," +
                "\"PACKAGE_NO\" TEXT," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"STATUS\" TEXT," +
                "\"ACTION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"H5_COURSE_BEAN\"");
    }

    private static void bind(DatabaseStatement stmt, H5CourseBean entity) {
        // Clearing first means any parameter skipped below is bound as NULL, rather than keeping a
        // value from the previous entity on a reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // The order must match the columns: sysId goes to parameter 2, packageNo to 3, packageName
        // to 4, status to 5 and action to 6.
        String[] values = {entity.getSysId(), entity.getPackageNo(), entity.getPackageName(), entity.getStatus(), entity.getAction()};
        for (int i = 0; i < values.length; i++) {
            // For example, i = 0 binds sysId to parameter 2, because parameter 1 holds the id.
            if (values[i] != null) stmt.bindString(i + 2, values[i]);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, H5CourseBean entity) {
        bind(stmt, entity);
    }

    /**
     * The same binding is used for a raw SQLiteStatement and must stay in step with bind.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, H5CourseBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        String[] values = {entity.getSysId(), entity.getPackageNo(), entity.getPackageName(), entity.getStatus(), entity.getAction()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) stmt.bindString(i + 2, values[i]);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the row's offset; a NULL id reads as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public H5CourseBean readEntity(Cursor cursor, int offset) {
        H5CourseBean entity = new H5CourseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, H5CourseBean entity, int offset) {
        // Columns are read at offset + 0 to offset + 5, in the same order as Properties.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSysId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(H5CourseBean entity, long rowId) {
        // An insert stores the new rowId in the entity, so later update or delete calls can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(H5CourseBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(H5CourseBean entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on these entities.
        return true;
    }
}
