package com.galvovex.dps.base.shelf.tool.impl;

/** Re-sorts the books after a download changed their order. */
public interface ISortDownloadBookListener {
	void sortBook();
}
