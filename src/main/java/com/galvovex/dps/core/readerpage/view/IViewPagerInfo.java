package com.galvovex.dps.core.readerpage.view;

/** The reader pager as the menus see it: current page index and layout, and page jumps. */
public interface IViewPagerInfo {
	int getPageIndex();

	ReaderLayout getCurrentReaderLayout();

	void setPageIndex(int pageIndex, boolean smoothScroll);
}
