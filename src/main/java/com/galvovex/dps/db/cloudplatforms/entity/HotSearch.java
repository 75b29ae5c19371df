package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class HotSearch {
	private String keyword;

	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
}
