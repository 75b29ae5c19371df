/*
 * Holds manifest items in insertion order and also indexes them by id in a map, while lookup by
 * href scans the list. add and clear keep the two structures in step.
 */
package org.oblefen.epub;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * epub的manifest，保存所有item并可按id或href查找。
 */
public class Manifest {
	private ArrayList<ManifestItem> mItems = new ArrayList<ManifestItem>();
	private HashMap<String, ManifestItem> idIndex = new HashMap<String, ManifestItem>();

	public void add(ManifestItem item) {
		mItems.add(item);
		// A repeated id keeps both items in the list, but the map then points to the later one.
		idIndex.put(item.getID(), item);
	}

	public void clear() {
		mItems.clear();
		idIndex.clear();
	}

	public ManifestItem findById(String idString) {
		return idIndex.get(idString);
	}

	/**
	 * Exact match on href; resourceString must be non-null.
	 */
	public ManifestItem findByResourceName(String resourceString) {
		for (int i = 0; i < mItems.size(); ++i) {
			ManifestItem item = mItems.get(i);
			if (resourceString.equals(item.getHref())) {
				return item;
			}
		}

		return null;
	}

	public ArrayList<ManifestItem> getItems() {
		return mItems;
	}
}
