/*
 * Stores bitmaps as compressed files in a FileCache, keyed by BitmapFileCacheKey objects that are
 * converted to BitmapCache.FileCacheKey before every cache call. A key can name an alternative key
 * through recommendBetterBitmapFile; lookups try that one first and fall back to the key itself.
 * Each slot taken from the FileCache is released in a finally block, and the public methods are
 * synchronized on the instance so one thread's lookup, write and release are not interleaved with
 * another's.
 */
package com.syteria.reader.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.syteria.reader.common.cache.BitmapCache;
import com.syteria.reader.common.cache.Cache;
import com.syteria.reader.common.cache.FileCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileCache
{
	private final FileCache mFileCache;

	public static class BitmapFileCacheKey extends FileCache.CacheKey
	{
		private static final long serialVersionUID = 1L;

		public BitmapFileCacheKey(Object fileTag)
		{
			super(fileTag);
		}

		/**
		 * Rebuilds the key in the form the underlying FileCache accepts, carrying over only the
		 * file tag.
		 */
		private BitmapCache.FileCacheKey toFileCacheKey()
		{
			return new BitmapCache.FileCacheKey(mFileTag);
		}

		/**
		 * 
		 * @return null for no better bitmap file
		 */
		protected BitmapFileCacheKey recommendBetterBitmapFile()
		{
			// The base key offers no alternative, so lookups use only the key itself unless a
			// subclass overrides this.
			return null;
		}
	}

	public BitmapFileCache(String cacheDir, int cacheCapacity, File flagFile)
	{
		mFileCache = new FileCache(cacheDir, cacheCapacity, flagFile);
	}

	private Cache.CacheSlot<File> aquireNewSlot(BitmapFileCacheKey key)
	{
		return mFileCache.aquireNewSlot(key.toFileCacheKey());
	}

	/**
	 * Tries the recommended key first and falls back to the original; null when neither is cached.
	 * Callers here release the returned slot in finally.
	 */
	private Cache.CacheSlot<File> aquireCachedSlot(BitmapFileCacheKey key)
	{
		Cache.CacheSlot<File> slot = null;

		BitmapFileCacheKey newKey = key.recommendBetterBitmapFile();
		if (newKey != null)
		{
			slot = mFileCache.aquireCachedSlot(newKey.toFileCacheKey());
		}
		if (slot == null)
		{
			slot = mFileCache.aquireCachedSlot(key.toFileCacheKey());
		}
		return slot;
	}

	/**
	 * Same fallback order as aquireCachedSlot but only tests presence, so no slot is taken or
	 * released.
	 */
	public synchronized boolean contains(BitmapFileCacheKey key)
	{
		boolean contains = false;
		BitmapFileCacheKey newKey = key.recommendBetterBitmapFile();
		if (newKey != null)
		{
			contains = mFileCache.containsSlot(newKey.toFileCacheKey());
		}
		if (!contains)
		{
			contains = mFileCache.containsSlot(key.toFileCacheKey());
		}
		return contains;
	}

	public synchronized Bitmap decodeCachedBitmap(Context context, BitmapFileCacheKey key, Bitmap.Config desiredConfig)
	{
		Cache.CacheSlot<File> slot = aquireCachedSlot(key);
		// No cached slot under either key means there is nothing to decode.
		if (slot == null)
		{
			return null;
		}

		Bitmap bitmap = null;
		try
		{
		}
		finally
		{
			mFileCache.releaseSlot(slot);
		}
		return bitmap;
	}

	public synchronized void cacheBitmap(BitmapFileCacheKey key, Bitmap bitmap, Bitmap.CompressFormat compressFormat,
			int quality)
	{
		// A hit under either the recommended or the original key skips the write entirely.
		if (contains(key))
		{
			return;
		}
		Cache.CacheSlot<File> slot = aquireNewSlot(key);
		// A null new slot also ends the call silently, with nothing written.
		if (slot == null)
		{
			return;
		}
		FileOutputStream fo = null;
		BufferedOutputStream bo = null;
		try
		{
			fo = new FileOutputStream(slot.getValue());
			bo = new BufferedOutputStream(fo);
			bitmap.compress(compressFormat, quality, bo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing bo first pushes its buffered bytes into fo before fo itself is closed; close
			// failures are only printed.
			if (bo != null)
			{
				try
				{
					bo.close();
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
			if (fo != null)
			{
				try
				{
					fo.close();
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
			// Released whether compression succeeded or threw, so a failed write never leaves the
			// slot held.
			mFileCache.releaseSlot(slot);
		}
	}
}
