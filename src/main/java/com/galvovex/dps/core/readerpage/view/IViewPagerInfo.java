package com.galvovex.dps.core.readerpage.view;

/**
 * The reader's page pager as the page views see it: the shown page and its layout.
 */
public interface IViewPagerInfo {

	int getPageIndex();

	ReaderLayout getCurrentReaderLayout();

	/** Shows page pageIndex; smooth scrolls there when smoothScroll is true. */
	void setPageIndex(int pageIndex, boolean smoothScroll);
}
