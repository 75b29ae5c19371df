/*
 * Bitmap cache in memory that can spill to an optional FileCache. When a slot is shrunk, its
 * bitmap is compressed into a file using the key's format and quality. On a memory miss, that file
 * is decoded, redrawn to the requested config if needed, and added back as a slot. Discarding a
 * slot removes its file entry. Slot values come from a factory that adopts a given bitmap, decodes
 * a file from a URI string, or creates a blank bitmap.
 */
package com.syteria.reader.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.syteria.core.app.ManagedApp;
import com.syteria.reader.common.Public;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapCache extends Cache<Bitmap> {

	/**
	 * The compress fields are mutable and default to PNG at quality 100. findBitmapFromFileCache
	 * overwrites them with the stored entry's values.
	 */
	public static class FileCacheKey extends FileCache.CacheKey {
		private static final long serialVersionUID = 1L;

		public Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
		public int mCompressQuality = 100;

		public FileCacheKey(Object key) {
			super(key);
		}

		public FileCacheKey(Object key, Bitmap.CompressFormat compressFormat, int compressQuality) {
			super(key);
			mCompressFormat = compressFormat;
			mCompressQuality = compressQuality;
		}
	}

	/**
	 * Equality uses only the tag, so keys that differ in config or format still name the same
	 * entry. The paint is used only when a file-loaded bitmap must be converted to another config.
	 */
	public static class CacheKey extends Cache.CacheKey {
		public final Object mBitmapTag;
		private final Bitmap.CompressFormat mCompressFormat;
		private final int mCompressQuality;
		private final Bitmap.Config mBitmapConfig;

		private Paint mPaint;

		public CacheKey(Object tag) {
			this(tag, Bitmap.Config.ARGB_8888);
		}

		public CacheKey(Object tag, Bitmap.Config config) {
			this(tag, Bitmap.CompressFormat.PNG, 100, config);
		}

		public CacheKey(Object tag, Bitmap.CompressFormat compressFormat, int compressQuality, Bitmap.Config config) {
			mBitmapTag = tag;
			mCompressFormat = compressFormat;
			mCompressQuality = compressQuality;
			mBitmapConfig = config;
		}

		@Override
		public int hashCode() {
			return mBitmapTag.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof CacheKey) {
				CacheKey key = (CacheKey) obj;
				return mBitmapTag.equals(key.mBitmapTag);
			}
			return false;
		}

		public void setPaint(Paint paint) {
			mPaint = paint;
		}
	}

	public BitmapCache(String name, int maxMemSize) {
		this(name, maxMemSize, null);
	}

	public BitmapCache(String name, int maxMemSize, FileCache fileCache) {
		super(name, maxMemSize, null);
		mFileCache = fileCache;
	}

	/**
	 * Calls the base lookup directly, bypassing this class's override, so the file cache is never
	 * consulted here.
	 */
	public synchronized boolean containsSlotInMemory(CacheKey key) {
		return super.findCacheSlot(key, false) != null;
	}

	private final FileCache mFileCache;

	/**
	 * Builds values through newBitmapFromParams and never reuses an existing value.
	 */
	private final CacheValueFactory<Bitmap> mDefaultBitmapFactory = new CacheValueFactory<Bitmap>() {

		@Override
		public Bitmap newCacheValue(Object[] params) {
			return newBitmapFromParams(params);
		}

		@Override
		public boolean reuseCacheValue(Bitmap value, Object[] params) {
			return false;
		}
	};

	public CacheSlot<Bitmap> aquireNewSlot(CacheKey key, Bitmap bitmap) {
		return super.aquireNewSlot(key, mDefaultBitmapFactory, bitmap);
	}

	public CacheSlot<Bitmap> aquireCachedSlot(CacheKey key) {
		return super.aquireCachedSlot(key);
	}

	public CacheSlot<Bitmap> aquireCachedOrNewSlot(CacheKey key, Bitmap bitmap) {
		return super.aquireCachedOrNewSlot(key, mDefaultBitmapFactory, bitmap);
	}

	@Override
	protected boolean doRecycleCacheValue(Bitmap value, boolean isEvicted) {
		// bitmaps managed by the bitmap cache are not recycled here
		return true;
	}

	@Override
	protected CacheSlot<Bitmap> findCacheSlot(Cache.CacheKey cacheKey, boolean accessKey) {
		CacheKey key = (CacheKey) cacheKey;
		CacheSlot<Bitmap> slot = super.findCacheSlot(cacheKey, true);
		if (slot != null) {
			if (accessKey || !slot.mIsDiscarded) {
				return slot;
			}
			return null;
		}

		if (slot == null) {
			FileCacheKey fileKey = new FileCacheKey(key.mBitmapTag);
			Bitmap bitmap = findBitmapFromFileCache(fileKey, key.mPaint, key.mBitmapConfig);
			if (bitmap != null) {
				CacheKey bitmapKey = new CacheKey(key.mBitmapTag, fileKey.mCompressFormat, fileKey.mCompressQuality, key.mBitmapConfig);
				slot = addCacheSlot(bitmapKey, mDefaultBitmapFactory, bitmap);
			}
		}

		return slot;
	}

	@Override
	protected void doShrinkCacheSlot(CacheSlot<Bitmap> slot) {
		CacheKey key = (CacheKey) slot.mKey;
		// Writes with the format and quality carried by the memory key.
		FileCacheKey fileKey = new FileCacheKey(key.mBitmapTag, key.mCompressFormat, key.mCompressQuality);
		dumpBitmapToFileCache(fileKey, slot.mValue);
	}

	@Override
	protected void doDiscardCacheSlot(CacheSlot<Bitmap> slot) {
		CacheKey key = (CacheKey) slot.mKey;
		FileCacheKey fileKey = new FileCacheKey(key.mBitmapTag);
		discardBitmapFromFileCache(fileKey);
	}

	@Override
	protected int memUsage(Bitmap value) {
		// Example: a 100x50 ARGB_8888 bitmap with 400 row bytes counts 400 x 50 = 20000 bytes.
		return value.getRowBytes() * value.getHeight();
	}

	/**
	 * One param is adopted if it is a Bitmap; if it is a String, it is parsed as a URI and its
	 * path decoded. Three params are read as Integer width, Integer height and Config. Any other
	 * shape yields null, and wrong types throw on the cast.
	 */
	private Bitmap newBitmapFromParams(Object[] params) {
		if (params == null) {
			return null;
		}

		Bitmap result = null;
		if (params.length == 1) {
			if (params[0] instanceof Bitmap) {
				result = (Bitmap) params[0];
			} else if (params[0] instanceof String) {
				String uri = (String) params[0];
				String path = Uri.parse(uri).getPath();
				result = BitmapFactory.decodeFile(path);
			}
		} else if (params.length == 3) {
			result = Public.createBitmap((Integer) params[0], (Integer) params[1], (Bitmap.Config) params[2]);
		}

		return result;
	}

	/**
	 * Converts only when paint and config are both non-null and differ from the decoded config. A
	 * null decode result fails at getConfig, lands in the catch and yields null. The finally block
	 * releases the file slot on every path past the slot lookup.
	 */
	private Bitmap findBitmapFromFileCache(FileCacheKey key, Paint paint, Bitmap.Config config) {
		if (mFileCache == null) {
			return null;
		}

		CacheSlot<File> fileSlot = mFileCache.aquireCachedSlot(key);
		if (fileSlot == null) {
			return null;
		}

		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			fis = new FileInputStream(fileSlot.mValue);
			bis = new BufferedInputStream(fis);
			Bitmap bitmap = Public.decodeStream(ManagedApp.get(), fis);
			Bitmap.Config c = bitmap.getConfig();
			if (paint != null && config != null && c != config) {
				// redraw into a bitmap of the requested config
				Bitmap configBtm = Public.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
				Canvas canvas = new Canvas(configBtm);
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas.drawBitmap(bitmap, rect, rect, paint);
				bitmap.recycle();
				bitmap = configBtm;
			}
			// Copies the stored entry's format and quality into the caller's key, so findCacheSlot
			// can rebuild its CacheKey with them.
			key.mCompressQuality = ((FileCacheKey) fileSlot.mKey).mCompressQuality;
			key.mCompressFormat = ((FileCacheKey) fileSlot.mKey).mCompressFormat;
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mFileCache.releaseSlot(fileSlot);
		}

		return null;
	}

	/**
	 * Skips work when there is no file cache, the key already has a file, or no slot can be
	 * acquired, so an existing file is never rewritten. Compress errors are printed, and the slot
	 * is still released.
	 */
	private void dumpBitmapToFileCache(FileCacheKey key, Bitmap bitmap) {
		if (mFileCache == null) {
			return;
		}

		if (mFileCache.containsSlot(key)) {
			return;
		}

		CacheSlot<File> fileSlot = mFileCache.aquireNewSlot(key);
		if (fileSlot == null) {
			return;
		}

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(fileSlot.mValue);
			bos = new BufferedOutputStream(fos);
			bitmap.compress(key.mCompressFormat, key.mCompressQuality, bos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mFileCache.releaseSlot(fileSlot);
		}
	}

	/**
	 * The key carries only the tag, with default compress settings.
	 */
	private void discardBitmapFromFileCache(FileCacheKey key) {
		if (mFileCache == null) {
			return;
		}

		mFileCache.discardSlot(key);
	}
}
