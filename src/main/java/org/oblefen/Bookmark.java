/*
 * Holds the reading position and saves it to a Bundle and restores it from one. One constructor
 * records the scroll mode (a ratio), another records the page mode (a page, orientation and font
 * size), and both modes use the same set of keys.
 */
package org.oblefen;

import android.net.Uri;
import android.os.Bundle;

/** The reading position kept over a restart: book file, chapter, scroll ratio or page number. */
public class Bookmark {

	private static final String KEY_FILE = "bookmark_file", KEY_URI = "bookmark_uri", KEY_RATIO = "bookmark_ratio",
			KEY_PAGE = "bookmark_page", KEY_PORTRAIT = "bookmark_portrait", KEY_FONT = "bookmark_font";

	private String mFileName;
	private Uri mResourceUri;
	private float mRatio;
	/**
	 * Page 1 and portrait are the defaults whenever nothing else is given.
	 */
	private int mPageMark = 1;
	private boolean mPortrait = true;
	private int mFontSize;

	public Bookmark(Bundle savedState) {
		// A null Bundle keeps the defaults: null file and Uri, ratio 0, page 1, portrait, font
		// size 0.
		if (savedState == null) return;
		mFileName = savedState.getString(KEY_FILE);
		String uri = savedState.getString(KEY_URI);
		mResourceUri = uri == null ? null : Uri.parse(uri);
		mRatio = savedState.getFloat(KEY_RATIO);
		// These fallbacks equal the field defaults, so a missing key reads the same as a new
		// bookmark.
		mPageMark = savedState.getInt(KEY_PAGE, 1);
		mPortrait = savedState.getBoolean(KEY_PORTRAIT, true);
		mFontSize = savedState.getInt(KEY_FONT);
	}

	public Bookmark(String fileName, Uri resourceUri, float ratio) {
		mFileName = fileName;
		mResourceUri = resourceUri;
		mRatio = ratio;
	}

	public Bookmark(String fileName, Uri resourceUri, int pageMark, boolean portrait, int fontSize) {
		mFileName = fileName;
		mResourceUri = resourceUri;
		mPageMark = pageMark;
		mPortrait = portrait;
		mFontSize = fontSize;
	}

	public void save(Bundle outState) {
		outState.putString(KEY_FILE, mFileName);
		// The Uri is stored as a string and parsed again on restore; null stays null both ways.
		outState.putString(KEY_URI, mResourceUri == null ? null : mResourceUri.toString());
		outState.putFloat(KEY_RATIO, mRatio);
		outState.putInt(KEY_PAGE, mPageMark);
		outState.putBoolean(KEY_PORTRAIT, mPortrait);
		outState.putInt(KEY_FONT, mFontSize);
	}

	public Uri getResourceUri() {
		return mResourceUri;
	}

	/** The scroll fraction within the chapter (scrolling mode). */
	public float getScrollMark() {
		return mRatio;
	}

	public int getPageMark() {
		return mPageMark;
	}
}
