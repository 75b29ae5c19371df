/*
 * Everything a bookshelf item needs from its owner: the shared lock, the main and cache databases,
 * directories, item lookup, change and serial-fetch notifications, and book task scheduling.
 */
package com.syteria.reader.domain.bookshelf;

import com.syteria.reader.common.database.ManagedDatabase;

import java.io.File;

interface BookshelfContext
{
	/**
	 * Items synchronize on this object, so all items that share a context are serialized against
	 * one another.
	 */
	Object getLock();

	ManagedDatabase getMainDb();

	ManagedDatabase getCacheDb();

	BookshelfItem getBookshelfItem(long itemId);

	void notifyItemChanged(BookshelfItem item, int flags);

	File getCloudLocalDir();

	File getCoverDir();

	void notifySerialFetchOk(Book serial, String uniqueBookId);

	void notifySerialFetchError(Book serial, String uniqueBookId);

	void scheduleBookTask(Book book);
}
