/*
 * A base for typed list caches that binds a name to two helpers and a store. One helper converts
 * item JSON to and from strings. The other converts items to JSON, gives each item's id, and turns
 * the info record into and out of a string. The constructor asks the factory for a store with the
 * cache's name, order and capacity, and keeps it for subclasses. Store reads and writes deal in id
 * and JSON string pairs, and a list of insert, update, delete and clear steps lets one call apply
 * many changes.
 */
package com.syteria.reader.common.cache;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 列表缓存: 一组按id存取的条目(以JSON存放)加一份描述信息, 保存在一个存储(ListCacheStore)里。
 */
public abstract class ListCache<TInfo, TItem, TItemJson, TFilter, TComparator> {
    /** 条目JSON的转换 */
    public static interface DataItemJsonHelper<TJson> {
        /**
         * Converts one item's JSON form to and from strings and makes deep copies, so cached JSON
         * can be handed out without sharing it.
         */
        boolean isEmpty(TJson json);
        String convertJsonToString(TJson json);
        TJson convertStringToJson(String s);
        TJson createDeepCopy(TJson json);
    }

    /** 条目与描述信息的序列化 */
    public static interface ListCacheHelper<TInfo, TItem, TItemJson> {
        String getItemId(TItem item);
        TItemJson serializeItem(TItem item);
        TItem deserializeItem(TItemJson json);
        String serializeInfo(TInfo info);
        TInfo deserializeInfo(String info);
    }

    /** 存储中的一条 */
    public static class ListItemStoreEntry {
        public String mId;
        public String mJson;

        public ListItemStoreEntry(String id, String json) {
            mId = id;
            mJson = json;
        }
    }

    /** 一批改动中的一步 */
    public static class ListCacheStoreChange {
        public static enum Type { INSERT, UPDATE, DELETE, CLEAR }

        /**
         * A step carries either entries or ids, depending on its type.
         */
        public final Type mType;
        public final ArrayList<ListItemStoreEntry> mItems;
        public final Collection<String> mIds;

        public ListCacheStoreChange(Type type, ArrayList<ListItemStoreEntry> items, Collection<String> ids) {
            mType = type;
            mItems = items;
            mIds = ids;
        }
    }

    /** 查询的范围 */
    public static class LimitOption {
        public final int mOffset;
        public final int mCount;

        /**
         * Offset is the number of rows skipped and count caps the rows returned. The database
         * store turns them into SQL LIMIT and OFFSET.
         */
        public LimitOption(int offset, int count) {
            mOffset = offset;
            mCount = count;
        }
    }

    /** 列表缓存的存储 */
    public static interface ListCacheStore<TItem, TFilter, TComparator> {
        String getName();
        /**
         * Returns the order the store was created with, which defines which items sort last.
         */
        TComparator getItemStoreOrder();
        int getCacheLimit();
        int queryVersion();
        void updateVersion(int version);
        String queryInfo();
        void updateInfo(String info);
        Collection<ListItemStoreEntry> queryItems(TFilter filter, TComparator order, LimitOption limit);
        Collection<String> queryCacheOutIds(int count);
        ListItemStoreEntry queryItem(String id);
        Collection<String> queryExistedIds(Collection<String> ids);
        void insertItems(ArrayList<ListItemStoreEntry> items);
        void updateItems(ArrayList<ListItemStoreEntry> items);
        void deleteItems(Collection<String> ids);
        void clearItems();
        /**
         * Applies a list of steps in order as one operation.
         */
        void executeBatchChanges(ArrayList<ListCacheStoreChange> changes);
    }

    /** 按名字、排序与容量建存储 */
    public static interface ListCacheStoreFactory<TItem, TFilter, TComparator> {
        ListCacheStore<TItem, TFilter, TComparator> newStore(String name, TComparator order, int capacity);
    }

    protected final String mName;
    protected final DataItemJsonHelper<TItemJson> mJsonHelper;
    protected final ListCacheHelper<TInfo, TItem, TItemJson> mItemHelper;
    protected final ListCacheStore<TItem, TFilter, TComparator> mStore;
    /**
     * Kept for subclasses; it is not passed to the factory.
     */
    protected final boolean mSharedStore;

    protected ListCache(String name, DataItemJsonHelper<TItemJson> jsonHelper, ListCacheHelper<TInfo, TItem, TItemJson> itemHelper,
            TComparator order, ListCacheStoreFactory<TItem, TFilter, TComparator> factory, boolean sharedStore, int capacity) {
        mName = name;
        mJsonHelper = jsonHelper;
        mItemHelper = itemHelper;
        mSharedStore = sharedStore;
        // The name, order and capacity go to the factory unchanged, and the store it returns is
        // fixed for this cache's lifetime.
        mStore = factory.newStore(name, order, capacity);
    }
}
