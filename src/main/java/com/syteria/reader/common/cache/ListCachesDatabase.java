/*
 * Keeps many named list caches in two SQLite tables. One table holds a row of version and info per
 * cache, and the other holds one row per item keyed by cache name and id. Every public method is
 * synchronized on the instance, so calls through one object never interleave. Filters and sort
 * orders arrive as SQL where fragments and column choices. Queries return id and JSON pairs, and
 * batch changes run inside a single transaction.
 */
package com.syteria.reader.common.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.syteria.reader.common.database.ManagedDatabase;

import java.util.ArrayList;
import java.util.Collection;

/** 列表缓存库: list_caches(名字、版本、信息)与list_cache_items(缓存名、id、json) */
public class ListCachesDatabase {
    /** 条件: 对条目json的SQL where片段 */
    public static class FilterOption {
        /**
         * The fragment is placed in parentheses after the cache-name condition, and mArgs fill its
         * placeholders in order.
         */
        public final String mWhere;
        public final String[] mArgs;

        public FilterOption(String where, String[] args) {
            mWhere = where;
            mArgs = args;
        }
    }

    /** 排序: 列名(id或json)与方向 */
    public static class SortOption {
        /**
         * Any column name other than "json", including null, sorts by id.
         */
        public final String mColumn;
        public final boolean mAscending;

        public SortOption(String column, boolean ascending) {
            mColumn = column;
            mAscending = ascending;
        }
    }

    public static interface DatabaseFilter<T> {
        FilterOption toFilterOption();
    }

    public static interface DatabaseItemComparator<T> {
        SortOption[] toSortOptions();
    }

    private final ManagedDatabase mDb;

    protected ListCachesDatabase(ManagedDatabase db) {
        mDb = db;
        // Both tables are created only if missing, so reopening an existing database keeps its
        // rows.
        mDb.execSQL("CREATE TABLE IF NOT EXISTS list_caches (name TEXT PRIMARY KEY, version INTEGER, info TEXT)");
        mDb.execSQL("CREATE TABLE IF NOT EXISTS list_cache_items (cache TEXT, id TEXT, json TEXT, PRIMARY KEY(cache, id))");
    }

    /**
     * With no sorts, rows come back in rowid order. Otherwise only json or id can reach the SQL.
     * For example, json ascending then another column descending gives " ORDER BY json ASC, id
     * DESC".
     */
    private static String order(SortOption[] sorts) {
        if (sorts == null || sorts.length == 0)
            return " ORDER BY rowid";
        StringBuilder sb = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < sorts.length; ++i)
            sb.append(i > 0 ? ", " : "").append("json".equals(sorts[i].mColumn) ? "json" : "id").append(sorts[i].mAscending ? " ASC" : " DESC");
        return sb.toString();
    }

    public synchronized int queryVersion(String name) {
        Cursor c = mDb.rawQuery("SELECT version FROM list_caches WHERE name = ?", new String[] { name });
        try {
            // A cache without a row reports version 0, the same value ensureRow writes for a new
            // row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private void ensureRow(String name) {
        // INSERT OR IGNORE adds a row with version 0 and empty info only when the name is new.
        // This guarantees that the following UPDATE finds a row.
        mDb.execSQL("INSERT OR IGNORE INTO list_caches (name, version, info) VALUES (?, 0, '')", new Object[] { name });
    }

    public synchronized void updateVersion(String name, int version) {
        ensureRow(name);
        mDb.execSQL("UPDATE list_caches SET version = ? WHERE name = ?", new Object[] { version, name });
    }

    public synchronized String queryInfo(String name) {
        Cursor c = mDb.rawQuery("SELECT info FROM list_caches WHERE name = ?", new String[] { name });
        try {
            // A missing row reads as an empty string, matching a freshly created row's info.
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public synchronized void updateInfo(String name, String info) {
        ensureRow(name);
        mDb.execSQL("UPDATE list_caches SET info = ? WHERE name = ?", new Object[] { info, name });
    }

    /**
     * Reads column 0 as the id and column 1 as the JSON, and closes the cursor even if reading
     * throws.
     */
    private ArrayList<ListCache.ListItemStoreEntry> entries(Cursor c) {
        ArrayList<ListCache.ListItemStoreEntry> list = new ArrayList<ListCache.ListItemStoreEntry>();
        try {
            while (c.moveToNext())
                list.add(new ListCache.ListItemStoreEntry(c.getString(0), c.getString(1)));
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized Collection<ListCache.ListItemStoreEntry> queryItems(String name, FilterOption filter, SortOption[] sorts, ListCache.LimitOption limit) {
        ArrayList<String> args = new ArrayList<String>();
        args.add(name);
        // The cache name is always the first argument, and filter arguments follow so that they
        // line up with the fragment's placeholders.
        String where = "cache = ?";
        if (filter != null && filter.mWhere != null) {
            where += " AND (" + filter.mWhere + ")";
            if (filter.mArgs != null)
                for (String a : filter.mArgs)
                    args.add(a);
        }
        // A null limit returns all rows. For example, offset 20 with count 10 appends " LIMIT 10
        // OFFSET 20".
        String lim = limit == null ? "" : " LIMIT " + limit.mCount + " OFFSET " + limit.mOffset;
        return entries(mDb.rawQuery("SELECT id, json FROM list_cache_items WHERE " + where + order(sorts) + lim, args.toArray(new String[0])));
    }

    /** 按顺序排在最后、需被挤出缓存的count个id */
    public synchronized Collection<String> queryCacheOutIds(String name, SortOption[] sorts, int count) {
        ArrayList<String> ids = new ArrayList<String>();
        // Reads every id of the cache in sort order and keeps the tail. With ids a, b, c, d, e and
        // count 2, the result is d and e. A count of zero or less gives an empty list, and a count
        // above the size gives every id.
        for (ListCache.ListItemStoreEntry e : entries(mDb.rawQuery("SELECT id, json FROM list_cache_items WHERE cache = ?" + order(sorts), new String[] { name })))
            ids.add(e.mId);
        return ids.subList(Math.max(0, ids.size() - Math.max(0, count)), ids.size());
    }

    public synchronized ListCache.ListItemStoreEntry queryItem(String name, String id) {
        ArrayList<ListCache.ListItemStoreEntry> list = entries(mDb.rawQuery("SELECT id, json FROM list_cache_items WHERE cache = ? AND id = ?", new String[] { name, id }));
        // Returns null when the id is absent. The primary key on cache and id allows at most one
        // match.
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized Collection<String> queryExistedIds(String name, Collection<String> ids) {
        ArrayList<String> out = new ArrayList<String>();
        // Runs one query per id. The output keeps the input order and repeats an id that appears
        // twice.
        for (String id : ids)
            if (queryItem(name, id) != null)
                out.add(id);
        return out;
    }

    public synchronized void insertItems(String name, ArrayList<ListCache.ListItemStoreEntry> items) {
        for (ListCache.ListItemStoreEntry e : items) {
            ContentValues v = new ContentValues();
            v.put("cache", name);
            v.put("id", e.mId);
            v.put("json", e.mJson);
            // CONFLICT_REPLACE overwrites an existing row with the same cache and id, so inserting
            // an existing id replaces its JSON.
            mDb.insertWithOnConflict("list_cache_items", null, v, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized void updateItems(String name, ArrayList<ListCache.ListItemStoreEntry> items) {
        for (ListCache.ListItemStoreEntry e : items) {
            ContentValues v = new ContentValues();
            v.put("json", e.mJson);
            // Only the JSON changes. An id with no row is left absent, and update does not create
            // it.
            mDb.update("list_cache_items", v, "cache = ? AND id = ?", new String[] { name, e.mId });
        }
    }

    public synchronized void deleteItems(String name, Collection<String> ids) {
        // Issues one DELETE per id, and ids that are not present are ignored.
        for (String id : ids)
            mDb.execSQL("DELETE FROM list_cache_items WHERE cache = ? AND id = ?", new Object[] { name, id });
    }

    public synchronized void clearItems(String name) {
        mDb.execSQL("DELETE FROM list_cache_items WHERE cache = ?", new Object[] { name });
    }

    /** 在一个事务里依次执行改动 */
    public synchronized void executeBatchChanges(String name, ArrayList<ListCache.ListCacheStoreChange> changes) {
        // The steps run inside one transaction. If any step throws, setTransactionSuccessful is
        // skipped before endTransaction, so the batch is not marked successful.
        mDb.beginTransaction();
        try {
            for (ListCache.ListCacheStoreChange ch : changes) {
                // The type decides which field is read: entries for INSERT and UPDATE, ids for
                // DELETE, and neither for CLEAR.
                switch (ch.mType) {
                    case INSERT: insertItems(name, ch.mItems); break;
                    case UPDATE: updateItems(name, ch.mItems); break;
                    case DELETE: deleteItems(name, ch.mIds); break;
                    case CLEAR: clearItems(name); break;
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }
}
