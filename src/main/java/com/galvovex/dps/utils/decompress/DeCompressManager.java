/*
 * Keeps a process-wide map from book id to its running DeCompressService; every method is
 * synchronized on the class, so threads see one consistent map. Adding under an existing id
 * replaces the earlier service.
 */
package com.galvovex.dps.utils.decompress;

import java.util.HashMap;

/**
 * The unpacking jobs running now, by book id.
 */
public class DeCompressManager {
	private static final HashMap<String, DeCompressService> items = new HashMap<String, DeCompressService>();

	public static synchronized void addItem(String bookId, DeCompressService service) {
		items.put(bookId, service);
	}

	public static synchronized DeCompressService getItem(String bookId) {
		return items.get(bookId);
	}

	public static synchronized boolean itemIsExist(String bookId) {
		return items.containsKey(bookId);
	}

	public static synchronized void removeItem(String bookId) {
		items.remove(bookId);
	}
}
