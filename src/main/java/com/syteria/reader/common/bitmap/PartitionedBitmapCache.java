/*
 * Memory-only cache of PartitionedBitmap values built on the generic Cache. A new slot's value is
 * just the bitmap handed to aquireNewSlot, and its memory use comes from the value itself. The
 * shrink and discard hooks do nothing, so values leaving memory are not saved anywhere else. A
 * lookup first tries the key's recommended alternative key, then the exact key.
 */
package com.syteria.reader.common.bitmap;

import android.annotation.SuppressLint;

import com.syteria.reader.common.cache.Cache;

public class PartitionedBitmapCache extends Cache<PartitionedBitmap> {

	public PartitionedBitmapCache(String name, int maxMemSize) {
		super(name, maxMemSize, null);
	}

	/**
	 * Returns params[0] as the value, or null when no params are given. reuseCacheValue returns
	 * false, so an existing value is never refilled in place.
	 */
	private final CacheValueFactory<PartitionedBitmap> mDefaultBitmapFactory = new CacheValueFactory<PartitionedBitmap>() {

		@Override
		public PartitionedBitmap newCacheValue(Object[] params) {
			if (params == null || params.length == 0)
				return null;

			PartitionedBitmap bitmap = (PartitionedBitmap) params[0];
			return bitmap;
		}

		@Override
		public boolean reuseCacheValue(PartitionedBitmap value, Object[] params) {
			return false;
		}
	};

	public CacheSlot<PartitionedBitmap> aquireNewSlot(PartitionedBitmapCacheKey key, PartitionedBitmap bitmap) {
		return super.aquireNewSlot(key, mDefaultBitmapFactory, bitmap);
	}

	@Override
	protected boolean doRecycleCacheValue(PartitionedBitmap value, boolean isEvicted) {
		return true;
	}

	@Override
	protected void doShrinkCacheSlot(CacheSlot<PartitionedBitmap> slot) {

	}

	@Override
	protected void doDiscardCacheSlot(CacheSlot<PartitionedBitmap> slot) {
	}

	/**
	 * With the base key class, recommendBetterBitmap returns null, so only the exact key is looked
	 * up. A key subclass that returns another key has that slot preferred whenever it is cached.
	 */
	public CacheSlot<PartitionedBitmap> aquireCachedSlot(PartitionedBitmapCacheKey key) {
		CacheSlot<PartitionedBitmap> slot = null;
		PartitionedBitmapCacheKey betterSizeKey = key.recommendBetterBitmap();
		if (betterSizeKey != null) {
			slot = super.aquireCachedSlot(betterSizeKey);
		}
		if (slot == null) {
			slot = super.aquireCachedSlot(key);
		}
		return slot;
	}

	@SuppressLint("NewApi")
	@Override
	protected int memUsage(PartitionedBitmap value) {
		return value.getMemoryUsage();
	}

	/**
	 * Hash and equality use only the tag, so a key built with a null tag throws on hashCode or
	 * equals.
	 */
	public static class PartitionedBitmapCacheKey extends CacheKey {
		public final Object mBitmapTag;

		public PartitionedBitmapCacheKey(Object tag) {
			mBitmapTag = tag;
		}

		@Override
		public int hashCode() {
			return mBitmapTag.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof PartitionedBitmapCacheKey) {
				PartitionedBitmapCacheKey key = (PartitionedBitmapCacheKey) obj;
				return mBitmapTag.equals(key.mBitmapTag);
			}
			return false;
		}

		protected PartitionedBitmapCacheKey recommendBetterBitmap() {
			return null;
		}
	}
}
