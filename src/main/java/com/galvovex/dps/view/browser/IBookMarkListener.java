package com.galvovex.dps.view.browser;

/** A browser bookmark was removed from the list. */
public interface IBookMarkListener {
	void removeBookMark();
}
