/*
 * Keeps decoded bitmaps in one process-wide LruCache, which get() creates on first use. The cache
 * is capped at an eighth of the heap limit, counted in bytes, and evicts least-recently-used
 * entries first.
 */
package com.syteria.reader.ui.reading.exam.base;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

public class MemoryCacheUtils {
	public LruCache<String, Bitmap> lruCache;
	private static MemoryCacheUtils instance;

	public static MemoryCacheUtils get() {
		if (instance == null) {
			instance = new MemoryCacheUtils();
		}
		return instance;
	}

	private MemoryCacheUtils() {
		// Example: a 256 MB heap limit gives a 32 MB budget, and sizeOf reports bytes so that
		// entries are measured in the same unit.
		long maxSize = Runtime.getRuntime().maxMemory() / 8;
		lruCache = new LruCache<String, Bitmap>((int) maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				if (value != null) {
					return value.getRowBytes() * value.getHeight();
				}
				return 0;
			}
		};
	}

	public void clearCache() {
		if (lruCache != null && lruCache.size() > 0) {
			Log.e("CacheUtils", "mMemoryCache.size() " + lruCache.size());
			lruCache.evictAll();
			Log.e("CacheUtils", "mMemoryCache.size()" + lruCache.size());
		}
	}

	public void setBitmap2Memory(String key, Bitmap bitmap) {
		// A key that is already cached is left as it is and only a warning is logged. A null key
		// or null bitmap is ignored.
		if (key == null || lruCache.get(key) == null) {
			if (key != null && bitmap != null) {
				lruCache.put(key, bitmap);
			}
		} else {
			Log.w("CacheUtils", "the res is aready exits");
		}
	}

	public Bitmap getBitmapFromMemory(String key) {
		if (key != null) {
			return lruCache.get(key);
		}
		return null;
	}
	
	/**
	 * Returns the total bytes counted by sizeOf, not the number of entries.
	 */
	public int getLruSize(){
		return lruCache.size();
	}
}
