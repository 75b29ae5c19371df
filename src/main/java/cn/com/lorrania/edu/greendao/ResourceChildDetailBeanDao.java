/*
 * Maps resource detail records to rows of the RESOURCE_CHILD_DETAIL_BEAN table with no primary
 * key, which is why the key type is Void. createTable declares twelve columns in Properties
 * ordinal order. bindValues writes parameters 1 to 12 in that order, and the readEntity methods
 * read cursor columns offset to offset+11. Every key hook returns null or false, so the base class
 * never learns a key for these rows and the rowid assigned on insert is dropped. A unique index on
 * RESOURCE_UUID limits each non-null UUID to one row.
 */
package cn.com.lorrania.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.lorrania.edu.module.ResourceChildDetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE_CHILD_DETAIL_BEAN".
*/
public class ResourceChildDetailBeanDao extends AbstractDao<ResourceChildDetailBean, Void> {

    public static final String TABLENAME = "RESOURCE_CHILD_DETAIL_BEAN";

    /**
     * Properties of entity ResourceChildDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ResourceId has its primary-key flag false, so it is an ordinary nullable column with no
         * generated value; a value exists only if the caller sets it.
         */
        public final static Property ResourceId = new Property(0, Long.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceUuid = new Property(1, String.class, "resourceUuid", false, "RESOURCE_UUID");
        public final static Property ResourceName = new Property(2, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property ResourceSize = new Property(4, String.class, "resourceSize", false, "RESOURCE_SIZE");
        /**
         * ResourceType is a primitive int, so its column is NOT NULL and it is written and read
         * without null checks, unlike the nullable strings around it.
         */
        public final static Property ResourceType = new Property(5, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourceFormat = new Property(6, String.class, "resourceFormat", false, "RESOURCE_FORMAT");
        public final static Property MainXml = new Property(7, String.class, "mainXml", false, "MAIN_XML");
        public final static Property ResourceUrl = new Property(8, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property ResourceFullName = new Property(9, String.class, "resourceFullName", false, "RESOURCE_FULL_NAME");
        public final static Property Token = new Property(10, String.class, "token", false, "TOKEN");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
    }


    public ResourceChildDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceChildDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix covers both the table and the index statement, so rerunning with ifNotExists
        // true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no INTEGER PRIMARY KEY column, SQLite keeps a hidden rowid that nothing here reads.
        // The unique index makes a second insert with the same non-null RESOURCE_UUID fail. Rows
        // with NULL RESOURCE_UUID are not limited, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_CHILD_DETAIL_BEAN\" (" +
                "\"RESOURCE_ID\" INTEGER," + // 0: resourceId
                "\"RESOURCE_UUID\" TEXT," + // 1: resourceUuid
                "\"RESOURCE_NAME\" TEXT," + // 2: resourceName
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"RESOURCE_SIZE\" TEXT," + // 4: resourceSize
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 5: resourceType
                "\"RESOURCE_FORMAT\" TEXT," + // 6: resourceFormat
                "\"MAIN_XML\" TEXT," + // 7: mainXml
                "\"RESOURCE_URL\" TEXT," + // 8: resourceUrl
                "\"RESOURCE_FULL_NAME\" TEXT," + // 9: resourceFullName
                "\"TOKEN\" TEXT," + // 10: token
                "\"USER_ID\" TEXT);"); // 11: userId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RESOURCE_CHILD_DETAIL_BEAN_RESOURCE_UUID ON \"RESOURCE_CHILD_DETAIL_BEAN\"" +
                " (\"RESOURCE_UUID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes its unique index with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_CHILD_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceChildDetailBean entity) {
        // Bindings persist until cleared, so this keeps a null field from reusing the previous
        // entity's value for its parameter.
        stmt.clearBindings();
 
        // A null resourceId is stored as NULL; nothing generates a value for it.
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(1, resourceId);
        }
 
        String resourceUuid = entity.getResourceUuid();
        if (resourceUuid != null) {
            stmt.bindString(2, resourceUuid);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String resourceSize = entity.getResourceSize();
        if (resourceSize != null) {
            stmt.bindString(5, resourceSize);
        }
        // Bound unconditionally. Example: an entity with only resourceType 2 and userId "u" binds
        // 2 to parameter 6, "u" to parameter 12, and NULL to the rest.
        stmt.bindLong(6, entity.getResourceType());
 
        String resourceFormat = entity.getResourceFormat();
        if (resourceFormat != null) {
            stmt.bindString(7, resourceFormat);
        }
 
        String mainXml = entity.getMainXml();
        if (mainXml != null) {
            stmt.bindString(8, mainXml);
        }
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(9, resourceUrl);
        }
 
        String resourceFullName = entity.getResourceFullName();
        if (resourceFullName != null) {
            stmt.bindString(10, resourceFullName);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; keep the twelve indexes and null checks
     * identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceChildDetailBean entity) {
        stmt.clearBindings();
 
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(1, resourceId);
        }
 
        String resourceUuid = entity.getResourceUuid();
        if (resourceUuid != null) {
            stmt.bindString(2, resourceUuid);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String resourceSize = entity.getResourceSize();
        if (resourceSize != null) {
            stmt.bindString(5, resourceSize);
        }
        stmt.bindLong(6, entity.getResourceType());
 
        String resourceFormat = entity.getResourceFormat();
        if (resourceFormat != null) {
            stmt.bindString(7, resourceFormat);
        }
 
        String mainXml = entity.getMainXml();
        if (mainXml != null) {
            stmt.bindString(8, mainXml);
        }
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(9, resourceUrl);
        }
 
        String resourceFullName = entity.getResourceFullName();
        if (resourceFullName != null) {
            stmt.bindString(10, resourceFullName);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, and a Void result can only be null.
        return null;
    }    

    @Override
    public ResourceChildDetailBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. resourceType at offset+5 is read with getInt directly
        // because its column cannot be NULL. Example: with offset 4, userId comes from cursor
        // column 15.
        ResourceChildDetailBean entity = new ResourceChildDetailBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // resourceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceUuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resourceSize
            cursor.getInt(offset + 5), // resourceType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resourceFormat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mainXml
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resourceFullName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // token
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResourceChildDetailBean entity, int offset) {
        // Refreshes an existing instance from the same positions, so column order changes must be
        // made here and in the constructor call above alike.
        entity.setResourceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResourceSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResourceType(cursor.getInt(offset + 5));
        entity.setResourceFormat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMainXml(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourceFullName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * The rowId passed in is ignored and the entity is left unchanged, since it has no field to
     * take a row id.
     */
    @Override
    protected final Void updateKeyAfterInsert(ResourceChildDetailBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ResourceChildDetailBean entity) {
        // Always null, so no entity can be matched by key.
        return null;
    }

    @Override    
    public boolean hasKey(ResourceChildDetailBean entity) {
        // False for every entity, inserted or not, because no key exists to check.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
