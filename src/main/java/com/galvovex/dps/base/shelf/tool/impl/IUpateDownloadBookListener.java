package com.galvovex.dps.base.shelf.tool.impl;

import com.galvovex.dps.db.cf.entity.TextBook;

/** A downloading book leaves the download list. */
public interface IUpateDownloadBookListener {
	void remove(int position, TextBook textBook);
}
