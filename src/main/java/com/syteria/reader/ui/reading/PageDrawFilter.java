/*
 * Collects marks for a page draw: indexes of active pictures and galleries, and a bit flag for
 * preformatted-text icons. Items are only added, duplicates are kept, and lookups scan the lists
 * linearly.
 */
package com.syteria.reader.ui.reading;

import android.graphics.DrawFilter;

import java.util.LinkedList;

public class PageDrawFilter extends DrawFilter {

	/**
	 * One bit within mFlags; further marks would take other bits.
	 */
	private static final int FILTER_PREFORMATTED_TEXT_ICONS = 0x0001;

	private final LinkedList<Integer> mActivePicIndexList = new LinkedList<Integer>();

	private final LinkedList<Integer> mGalleryIndexList = new LinkedList<Integer>();

	private int mFlags = 0;

	public void addPreformattedTextIcons() {
		mFlags |= FILTER_PREFORMATTED_TEXT_ICONS;
	}

	public void addActivePicture(int showIndex) {
		mActivePicIndexList.add(showIndex);
	}

	public void addGallery(int index) {
		mGalleryIndexList.add(index);
	}

	public boolean containsActivePicture(int metaBlockIndex) {
		// contains compares boxed Integers with equals, so any int of the same value matches.
		return mActivePicIndexList.contains(metaBlockIndex);
	}

	public boolean containsGallery(int index) {
		return mGalleryIndexList.contains(index);
	}

	public boolean containsPreformattedTextIcons() {
		return (mFlags & FILTER_PREFORMATTED_TEXT_ICONS) == FILTER_PREFORMATTED_TEXT_ICONS;
	}

}
