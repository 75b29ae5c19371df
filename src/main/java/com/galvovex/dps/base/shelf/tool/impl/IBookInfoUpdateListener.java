package com.galvovex.dps.base.shelf.tool.impl;

import com.galvovex.dps.db.cf.entity.TextBook;

/** A book item's state changed (download progress, finish) or failed. */
public interface IBookInfoUpdateListener {
	void updateBookInfo(int position, TextBook book);

	void error(int position, TextBook book);
}
