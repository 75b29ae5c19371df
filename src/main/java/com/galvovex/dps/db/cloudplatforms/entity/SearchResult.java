package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * One page of search results; dataList is the JSON array of the items.
 */
public class SearchResult {
	private String pages;
	private String dataList;

	public String getPages() { return pages; }
	public void setPages(String pages) { this.pages = pages; }
	public String getDataList() { return dataList; }
	public void setDataList(String dataList) { this.dataList = dataList; }
}
