/*
 * Builds database-backed stores for list caches, all over one ListCachesDatabase chosen at
 * construction. Each newStore call makes a fresh store bound to that database with the given name,
 * order and capacity.
 */
package com.syteria.reader.common.cache;

/** 建在列表缓存库上的存储 */
public class ListCacheDatabaseStoreFactory<TInfo, TItem, TItemJson> implements
        ListCache.ListCacheStoreFactory<TItem, ListCachesDatabase.DatabaseFilter<TItem>, ListCachesDatabase.DatabaseItemComparator<TItem>> {
    private final ListCachesDatabase mDatabase;

    public ListCacheDatabaseStoreFactory(ListCache.ListCacheHelper<TInfo, TItem, TItemJson> helper) {
        // Uses the shared default list-cache database.
        this(helper, DefaultListCachesDatabase.get());
    }

    public ListCacheDatabaseStoreFactory(ListCache.ListCacheHelper<TInfo, TItem, TItemJson> helper, ListCachesDatabase database) {
        mDatabase = database;
    }

    @Override
    public ListCache.ListCacheStore<TItem, ListCachesDatabase.DatabaseFilter<TItem>, ListCachesDatabase.DatabaseItemComparator<TItem>> newStore(
            String name, ListCachesDatabase.DatabaseItemComparator<TItem> order, int capacity) {
        // Stores from this factory share one database, which keeps each cache's rows apart by
        // name.
        return new ListCacheDatabaseStore<TItem>(name, order, capacity, mDatabase);
    }
}
