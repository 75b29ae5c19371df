package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class AuthorUserDpubs {
	private String bindUdidData;
	private String bindUserData;

	public String getBindUdidData() { return bindUdidData; }
	public void setBindUdidData(String bindUdidData) { this.bindUdidData = bindUdidData; }
	public String getBindUserData() { return bindUserData; }
	public void setBindUserData(String bindUserData) { this.bindUserData = bindUserData; }
}
