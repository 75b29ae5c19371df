/*
 * Maps URL strings to bitmaps with weak keys, so an entry can vanish once its key is no longer
 * strongly referenced.
 */
package com.galvovex.mobile.study.util;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap> {

	private static final long serialVersionUID = 1L;

	public ImageCache() {
		super();
	}

	/**
	 * A key mapped to null counts as not cached.
	 */
	public boolean isCached(String url) {
		return containsKey(url) && get(url) != null;
	}
}
