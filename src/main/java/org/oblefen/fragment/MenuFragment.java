package org.oblefen.fragment;

/** A tab of the EPUB menu (catalog, bookmarks, notes) that reloads its list when the menu opens. */
public interface MenuFragment {
	void refrish();
}
