/*
 * Specialises ListCache to database filters and comparators, and each constructor supplies a store
 * factory built from the item helper.
 */
package com.syteria.reader.common.cache;

//TItem: cached item
//TItemJson: the cached json result, TItem may be generated from TItemJson

public class DatabaseListCache<TInfo, TItem, TItemJson> extends ListCache<TInfo, TItem, TItemJson, ListCachesDatabase.DatabaseFilter<TItem>, ListCachesDatabase.DatabaseItemComparator<TItem>> {

    public DatabaseListCache(String cacheName, ListCache.DataItemJsonHelper<TItemJson> jsonHelper, ListCache.ListCacheHelper<TInfo, TItem, TItemJson> itemHelper, boolean isSharedStore,
            int capacity) {
        // Delegates with a null comparator.
        this(cacheName, jsonHelper, itemHelper, null, isSharedStore, capacity);
    }

    public DatabaseListCache(String cacheName, ListCache.DataItemJsonHelper<TItemJson> jsonHelper, ListCache.ListCacheHelper<TInfo, TItem, TItemJson> itemHelper,
            ListCachesDatabase.DatabaseItemComparator<TItem> comparator,
            boolean isSharedStore, int capacity) {
        // The store factory receives the same itemHelper that the cache itself uses.
        super(cacheName, jsonHelper, itemHelper, comparator, new ListCacheDatabaseStoreFactory<TInfo, TItem, TItemJson>(itemHelper), isSharedStore, capacity);
    }

}
