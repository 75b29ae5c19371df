/*
 * Lazily creates one shared list-cache database over its helper's connection. get is synchronized,
 * so concurrent first calls still build only one instance.
 */
package com.syteria.reader.common.cache;

/** 有外部备份的重要列表缓存库(ImportantListCaches.db) */
public class BackupedListCachesDatabase extends ListCachesDatabase {
    private static BackupedListCachesDatabase sInstance = null;

    private BackupedListCachesDatabase() {
        super(BackupedListCachesDatabaseHelper.open());
    }

    public static synchronized BackupedListCachesDatabase get() {
        if (sInstance == null)
            sInstance = new BackupedListCachesDatabase();
        return sInstance;
    }
}
