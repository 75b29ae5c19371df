/*
 * Adapts the ListCache store interface to a ListCachesDatabase by passing one fixed cache name as
 * the first argument of every database call, so several list caches can share a database while
 * keeping their version, info string and items apart. Item queries turn the optional filter and
 * comparator into database filter and sort options, passing null when either is absent. Picking
 * ids to cache out uses the store order given at construction rather than a per-call order.
 */
package com.syteria.reader.common.cache;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Database store of ListCache.<br>
 * @param <TItem> Type of Item
 */
public class ListCacheDatabaseStore<TItem> implements ListCache.ListCacheStore<TItem, ListCachesDatabase.DatabaseFilter<TItem>, ListCachesDatabase.DatabaseItemComparator<TItem>> {

    private final String mListCacheName;

    private final ListCachesDatabase.DatabaseItemComparator<TItem> mItemStoreOrder;

    /**
     * Only reported through getCacheLimit; no method here checks it when inserting.
     */
    private final int mCacheLimit;

    private final ListCachesDatabase mListCachesDatabase;

    public ListCacheDatabaseStore(String listCacheName, ListCachesDatabase.DatabaseItemComparator<TItem> itemStoreOrder, int cacheLimit) {
        // Uses the database returned by DefaultListCachesDatabase.get(); the four-argument
        // constructor takes any other instance.
        this(listCacheName, itemStoreOrder, cacheLimit, DefaultListCachesDatabase.get());
    }

    public ListCacheDatabaseStore(String listCacheName, ListCachesDatabase.DatabaseItemComparator<TItem> itemStoreOrder, int cacheLimit, ListCachesDatabase database) {
        mListCacheName = listCacheName;
        mItemStoreOrder = itemStoreOrder;
        mCacheLimit = cacheLimit;
        mListCachesDatabase = database;
    }

    @Override
    public String getName() {
        return mListCacheName;
    }

    @Override
    public ListCachesDatabase.DatabaseItemComparator<TItem> getItemStoreOrder() {
        return mItemStoreOrder;
    }

    @Override
    public int getCacheLimit() {
        return mCacheLimit;
    }

    @Override
    public int queryVersion() {
        return mListCachesDatabase.queryVersion(mListCacheName);
    }

    @Override
    public void updateVersion(int version) {
        mListCachesDatabase.updateVersion(mListCacheName, version);
    }

    @Override
    public String queryInfo() {
        return mListCachesDatabase.queryInfo(mListCacheName);
    }

    @Override
    public void updateInfo(String info) {
        mListCachesDatabase.updateInfo(mListCacheName, info);
    }

    @Override
    public Collection<ListCache.ListItemStoreEntry> queryItems(ListCachesDatabase.DatabaseFilter<TItem> filter, ListCachesDatabase.DatabaseItemComparator<TItem> order, ListCache.LimitOption limit) {
        // The limit option is forwarded unchanged, while a null filter or order reaches the
        // database as a null option.
        return mListCachesDatabase.queryItems(mListCacheName, buildFilterOption(filter), buildSortOptions(order), limit);
    }

    @Override
    public Collection<String> queryCacheOutIds(int count) {
        // With no store order, null sort options are passed, so which count ids come back is left
        // to the database.
        ListCachesDatabase.SortOption[] sortOptions = mItemStoreOrder != null ? mItemStoreOrder.toSortOptions() : null;
        return mListCachesDatabase.queryCacheOutIds(mListCacheName, sortOptions, count);
    }

    @Override
    public ListCache.ListItemStoreEntry queryItem(String id) {
        return mListCachesDatabase.queryItem(mListCacheName, id);
    }

    @Override
    public Collection<String> queryExistedIds(Collection<String> ids) {
        return mListCachesDatabase.queryExistedIds(mListCacheName, ids);
    }

    @Override
    public void insertItems(ArrayList<ListCache.ListItemStoreEntry> items) {
        mListCachesDatabase.insertItems(mListCacheName, items);
    }

    @Override
    public void updateItems(ArrayList<ListCache.ListItemStoreEntry> items) {
        mListCachesDatabase.updateItems(mListCacheName, items);
    }

    @Override
    public void deleteItems(Collection<String> ids) {
        mListCachesDatabase.deleteItems(mListCacheName, ids);
    }

    @Override
    public void clearItems() {
        mListCachesDatabase.clearItems(mListCacheName);
    }

    @Override
    public void executeBatchChanges(ArrayList<ListCache.ListCacheStoreChange> changes) {
        // The whole change list goes to the database in one call, in the order given.
        mListCachesDatabase.executeBatchChanges(mListCacheName, changes);
    }

    /**
     * Null in gives null out, so callers may pass no comparator without a null check of their own.
     */
    private ListCachesDatabase.SortOption[] buildSortOptions(ListCachesDatabase.DatabaseItemComparator<TItem> dbComparator) {
        if (dbComparator == null)
            return null;
        return dbComparator.toSortOptions();
    }

    /**
     * Same null pass-through as buildSortOptions, applied to the filter.
     */
    private ListCachesDatabase.FilterOption buildFilterOption(ListCachesDatabase.DatabaseFilter<TItem> dbFilter) {
        if (dbFilter == null)
            return null;
        return dbFilter.toFilterOption();
    }
}
