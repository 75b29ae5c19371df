package com.galvovex.dps.view.browser;

/** A page was added to or removed from the browser's item marks. */
public interface IItemMarkListener {
	void addBookItem(BookMark mark);

	void removeBookItem();
}
