/*
 * ListCache variant whose stores come from a factory bound to the database returned by
 * BackupedListCachesDatabase.get(), using database filter and comparator types. Both constructors
 * pass straight through to ListCache.
 */
package com.syteria.reader.common.cache;

public class BackupedDatabaseListCache<TInfo, TItem, TItemJson> extends
		ListCache<TInfo, TItem, TItemJson, ListCachesDatabase.DatabaseFilter<TItem>, ListCachesDatabase.DatabaseItemComparator<TItem>> {

	public BackupedDatabaseListCache(String tag, DataItemJsonHelper<TItemJson> jsonHelper,
			ListCacheHelper<TInfo, TItem, TItemJson> listCacheHelper, boolean loadInfoFromMemOnly, int reservedItemCount) {
		// Delegates with a null item comparator.
		this(tag, jsonHelper, listCacheHelper, null, loadInfoFromMemOnly, reservedItemCount);
	}

	public BackupedDatabaseListCache(String tag, DataItemJsonHelper<TItemJson> jsonHelper,
			ListCacheHelper<TInfo, TItem, TItemJson> listCacheHelper, ListCachesDatabase.DatabaseItemComparator<TItem> itemComparator, boolean loadInfoFromMemOnly,
			int reservedItemCount) {
		super(tag, jsonHelper, listCacheHelper, itemComparator, new ListCacheDatabaseStoreFactory<TInfo, TItem, TItemJson>(listCacheHelper,
				BackupedListCachesDatabase.get()), loadInfoFromMemOnly, reservedItemCount);

	}
}
