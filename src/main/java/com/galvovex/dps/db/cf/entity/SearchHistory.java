/*
 * Holds one search entry as three String fields with getter and setter pairs and no checks;
 * createtime is text, so ordering entries by it compares characters, not times.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A search text kept in search_history (historyType hot or recent).
 */
public class SearchHistory {
	private String history;
	private String historyType;
	private String createtime;

	public String getHistory() { return history; }
	public void setHistory(String history) { this.history = history; }
	public String getHistoryType() { return historyType; }
	public void setHistoryType(String historyType) { this.historyType = historyType; }
	public String getCreatetime() { return createtime; }
	public void setCreatetime(String createtime) { this.createtime = createtime; }
}
