/*
 * Holds the book's navigation points in one ArrayList of serializable NavPoint objects, so the
 * whole list travels as a single intent extra. pack puts the list under a key, and the Intent
 * constructor reads it back under the same key.
 */
package org.oblefen.epub;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/** The book's navigation points in reading order; packed into an intent for the chapter lists. */
public class TableOfContents {

	private ArrayList<NavPoint> mNavPoints = new ArrayList<NavPoint>();

	public TableOfContents() {
	}

	@SuppressWarnings("unchecked")
	public TableOfContents(Intent intent, String key) {
		Serializable s = intent == null ? null : intent.getSerializableExtra(key);
		// If the intent is null, or the extra is missing or not an ArrayList, the list stays empty
		// and no exception is thrown.
		if (s instanceof ArrayList) {
			mNavPoints = (ArrayList<NavPoint>) s;
		}
	}

	public void pack(Intent intent, String key) {
		intent.putExtra(key, mNavPoints);
	}

	public void add(NavPoint point) {
		mNavPoints.add(point);
	}

	public int size() {
		return mNavPoints.size();
	}

	public NavPoint get(int index) {
		return mNavPoints.get(index);
	}

	public ArrayList<NavPoint> getNavPoint() {
		return mNavPoints;
	}
}
