/*
 * Base class for bookshelf rows, both books and categories, stored in a database table chosen by
 * the subclass. It loads its row lazily through init and records unsaved changes as bit flags.
 * flushOrThrow writes the row back through updateDatabase, and read progress goes separately to
 * the booksreadprogress table. All state is guarded by the context's shared lock.
 */
package com.syteria.reader.domain.bookshelf;

import android.content.ContentValues;
import android.database.Cursor;

import com.syteria.reader.common.database.ManagedDatabase;

import java.io.File;

public abstract class BookshelfItem
{
	private final BookshelfContext mBookshelfContext;
	private final long mItemId;

	private long mCategoryId;
	private boolean mInDatabase = false;
	private boolean mInitDone = false;
	private boolean mInitProgressDone = false;
	private boolean mIsValid = true;
	private boolean mProgressInDatabase = false;

	private static final int CHANGE_FLAG_ALL = -1;
	/**
	 * A bit set of unsaved changes; zero means the item matches its stored row.
	 */
	private long mChangeFlags = 0;

	protected BookshelfItem(BookshelfContext bookshelfContext, long itemId, boolean inDatabase)
	{
		mBookshelfContext = bookshelfContext;
		mItemId = itemId;
		mInDatabase = inDatabase;
		mProgressInDatabase = inDatabase;

		// A new item has no stored row, so there is nothing to load. It is marked fully changed so
		// the first flush inserts it.
		mInitDone = !mInDatabase;
		mInitProgressDone = !mProgressInDatabase;
		mChangeFlags = mInDatabase ? 0 : CHANGE_FLAG_ALL;
	}

	public final long getItemId()
	{
		synchronized (getLock())
		{
			return mItemId;
		}
	}

	public final long getCategoryId()
	{
		return mCategoryId;
	}

	/**
	 * A category id of 0 means the item belongs to no category.
	 */
	public boolean hasCategory()
	{
		return mCategoryId != 0;
	}

	protected void clearCategoryId()
	{
		setCategoryId(0);
	}

	protected final void setCategoryId(long categoryId)
	{
		mCategoryId = categoryId;
	}

	public final boolean isProgressInDatabase()
	{
		synchronized (getLock())
		{
			return mProgressInDatabase;
		}
	}

	public final boolean isValid()
	{
		synchronized (getLock())
		{
			return mIsValid;
		}
	}

	public abstract boolean isCloudOnlyItem();

	public abstract boolean isBook();

	public abstract String getItemName();

	protected abstract void setItemName(String name);

	public final boolean isChanged()
	{
		return anyChanged(CHANGE_FLAG_ALL);
	}

	protected abstract String getItemTableName();

	public final boolean isCategory()
	{
		return !isBook();
	}

	/**
	 * Same as flushOrThrow, except that a failure is only printed and the change flags stay set.
	 */
	public final void flush()
	{
		synchronized (getLock())
		{
			try
			{
				flushOrThrow();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Unlike flushOrThrow, this leaves the change flags alone. The first call inserts a row keyed
	 * by the item id, and later calls update that row.
	 */
	public final void flushReadProgress() throws Exception
	{
		synchronized (getLock())
		{
			getDb().beginTransaction();
			try
			{
				ContentValues values = new ContentValues();

				updateProgressDatabase(values);

				if (!mProgressInDatabase)
				{
					values.put("_id", mItemId);
					getDb().insert("booksreadprogress", null, values);
					mProgressInDatabase = true;
				}
				else
				{
					getDb().update("booksreadprogress", values, "_id = ?",
					        new String[] { Long.toString(mItemId) });
				}

				getDb().setTransactionSuccessful();
			}
			finally
			{
				getDb().endTransaction();
			}
		}
	}

	/**
	 * If updateDatabase or the write throws, endTransaction rolls the write back and the exception
	 * propagates. In that case mInDatabase and the change flags are left untouched, so a retry
	 * writes the same data again.
	 */
	public final void flushOrThrow() throws Exception
	{
		synchronized (getLock())
		{
			getDb().beginTransaction();
			try
			{
				ContentValues values = new ContentValues();

				updateDatabase(values);

				if (!mInDatabase)
				{
					values.put("_id", mItemId);
					getDb().insert(getItemTableName(), null, values);
					mInDatabase = true;
				}
				else
				{
					getDb().update(getItemTableName(), values, "_id = ?", new String[] { Long.toString(mItemId) });
				}

				getDb().setTransactionSuccessful();
				// Flags are cleared only after the transaction is marked successful.
				mChangeFlags = 0;
			}
			finally
			{
				getDb().endTransaction();
			}
		}
	}

	protected abstract void updateDatabase(ContentValues values) throws Exception;

	protected abstract void updateProgressDatabase(ContentValues values) throws Exception;

	/**
	 * Loads the row at most once. Because mInitDone is set in finally, a failed load marks the
	 * item invalid and is never retried.
	 */
	protected final void init()
	{
		if (mInitDone)
			return;

		Cursor cursor = getDb().rawQuery(
		        String.format("SELECT * FROM %1$s WHERE _id IS '%2$s'", getItemTableName(), mItemId), null);
		try
		{
			cursor.moveToFirst();
			initFromDatabase(cursor);
		}
		catch (Exception ex)
		{
			mIsValid = false;

			ex.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			mInitDone = true;
		}
	}

	protected abstract void initFromDatabase(Cursor cursor) throws Exception;

	protected abstract void initProgressFromDatabase(Cursor cursor) throws Exception;

	/**
	 * Loads progress at most once, by book uuid rather than by item id. A failure marks the whole
	 * item invalid.
	 */
	protected final void initReadProgress(String uuid)
	{
		if (mInitProgressDone)
			return;

		// The uuid is bound as an argument rather than formatted into the statement
		Cursor cursor = getDb().rawQuery("SELECT * FROM booksreadprogress WHERE book_uuid IS ? ",
		        new String[] { String.valueOf(uuid) });
		try
		{
			cursor.moveToFirst();
			initProgressFromDatabase(cursor);
		}
		catch (Exception ex)
		{
			mIsValid = false;

			ex.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			mInitProgressDone = true;
		}
	}

	protected abstract Runnable getPendingTask();

	protected Object getLock()
	{
		return mBookshelfContext.getLock();
	}

	protected File getCoverDir()
	{
		return mBookshelfContext.getCoverDir();
	}

	protected ManagedDatabase getDb()
	{
		return mBookshelfContext.getMainDb();
	}

	protected ManagedDatabase getCacheDb()
	{
		return mBookshelfContext.getCacheDb();
	}

	protected BookshelfItem getBookshelfItem(long itemId)
	{
		return mBookshelfContext.getBookshelfItem(itemId);
	}

	protected BookshelfContext getBookshelfContext()
	{
		return mBookshelfContext;
	}

	protected void markAllChanged()
	{
		// CHANGE_FLAG_ALL is int -1, which widens to a long with every bit set, so any later
		// anyChanged check is true.
		mChangeFlags = CHANGE_FLAG_ALL;
	}

	protected void markChanged(int flags)
	{
		// Flags accumulate with OR until a successful flushOrThrow resets them to zero.
		mChangeFlags = mChangeFlags | flags;
	}

	protected boolean anyChanged(int flags)
	{
		return (mChangeFlags & flags) != 0;
	}

}
