/*
 * Two-level bitmap cache: each add goes to an LruCache bounded by total bitmap bytes and, when a
 * disk folder exists, to a PNG named by the key's hashCode in hex. The two levels are read
 * separately, and a disk hit is not put back into memory. ImageCacheParams can turn either level
 * off; a disabled level is null, and every method skips it. findOrCreateCache builds a new
 * instance on each call, so caches with the same uniqueName share only the disk folder.
 */
package com.galvovex.dps.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures kept in memory (least recently used go first) and, when enabled, as PNG files on disk.
 */
public class ImageCache {

	/** Sizes and switches of a cache. */
	public static class ImageCacheParams {
		public final String uniqueName;
		/**
		 * Default of 4 MiB, counted in bitmap bytes because sizeOf returns getByteCount.
		 */
		public int memCacheSize = 1024 * 1024 * 4;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private final LruCache<String, Bitmap> mem;
	private final File diskDir;

	private ImageCache(Context context, ImageCacheParams params) {
		// Math.max keeps the size at 1 or more, since LruCache rejects a maximum size of zero or
		// less.
		mem = !params.memoryCacheEnabled ? null : new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		File dir = params.diskCacheEnabled ? DiskLruCache.getDiskCacheDir(context, params.uniqueName) : null;
		// If the folder can't be made, disk caching is off for this instance.
		if (dir != null && !dir.exists() && !dir.mkdirs()) dir = null;
		diskDir = dir;
	}

	public static ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		return new ImageCache(context, params);
	}

	private File file(String key) {
		// Keys with equal hashCode share a file: "Aa" and "BB" both hash to 2112, so both map to
		// "840.png".
		return new File(diskDir, Integer.toHexString(key.hashCode()) + ".png");
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) return;
		if (mem != null) mem.put(key, bitmap);
		if (diskDir != null) {
			try {
				FileOutputStream out = new FileOutputStream(file(key));
				// Write failures are swallowed, so an add may reach memory only.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception ignored) {
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mem == null || key == null ? null : mem.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		if (diskDir == null || key == null) return null;
		File f = file(key);
		// decodeFile gives null for a file it can't read as a picture.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/** Empties the memory cache and deletes the disk cache's files. */
	public void clearCaches() {
		if (mem != null) mem.evictAll();
		if (diskDir != null) {
			File[] files = diskDir.listFiles();
			if (files != null) for (File f : files) f.delete();
		}
	}

	public void removeBitmapFromCache(String key) {
		if (key == null) return;
		if (mem != null) mem.remove(key);
		if (diskDir != null) file(key).delete();
	}
}
