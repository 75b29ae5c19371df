/*
 * Supplies fixed folder names for text outlines and bookmarks through a lazily created shared
 * instance that holds no other state or configuration.
 */
package com.syteria.domain;

public class SystemConfiguration {
	private final String mTxtCatalogFolderName = "Outline";
	private final String mBookmarkFolderName = "Bookmark";
	private static SystemConfiguration mInstance = null;

	public static SystemConfiguration getInstance() {
		if (mInstance == null) {
			mInstance = new SystemConfiguration();
		}
		return mInstance;
	}

	public String getBookmarkFolderName() {
		return mBookmarkFolderName;
	}

	public String getTxtCatalogFolderName() {
		return mTxtCatalogFolderName;
	}

}
