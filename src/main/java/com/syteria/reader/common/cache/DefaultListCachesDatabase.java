/*
 * Lazily creates one shared list-cache database over its helper's connection. get is synchronized,
 * so concurrent first calls still build only one instance.
 */
package com.syteria.reader.common.cache;

/** 普通列表缓存库(ListCacheDatabaseStore.db) */
public class DefaultListCachesDatabase extends ListCachesDatabase {
    private static DefaultListCachesDatabase sInstance = null;

    private DefaultListCachesDatabase() {
        super(DefaultListCacheDatabaseHelper.open());
    }

    public static synchronized DefaultListCachesDatabase get() {
        if (sInstance == null)
            sInstance = new DefaultListCachesDatabase();
        return sInstance;
    }
}
