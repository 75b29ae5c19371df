/*
 * Read side of a loaded book package. Pages are opened and searched with an orientation flag, and
 * both orientations have their own view size. Search results come as a HashMap keyed by Integer.
 */
package com.galvovex.cebx.api;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.cebx.internal.domain.journal.model.StructInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the loaded book package: pages, cover, layout and search.
 */
public interface JournalService {

	Page openPage(int pagesLayout, boolean isVertical, int pageNum);

	/**
	 * Hits for keyWord come as lists of Search, each holding its matched text span and boxes.
	 */
	HashMap<Integer, ArrayList<Search>> searchPageData(boolean isVertical, int pageNum, String keyWord);

	int getPageCount();

	int getPageDirection();

	Cover getCover(boolean isVertical);

	String getDataPackagePath();

	int[] getVerticalViewSize();

	int[] getHorizontalViewSize();

	int getPagesLayout();

	String getMagGUID();

	ArrayList<StructInfo> getStructInfoList();

	String getTitleImageBasePath();

	String getPageCotentType();
}
