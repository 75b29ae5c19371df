/*
 * Maps one row of dps_activate_info through ORMLite, one object per userid because that field is
 * the primary key; every column name equals its Java field name. Plain getters and setters carry
 * the values, with no checks or conversion.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The account this device is signed in with, and its key (table dps_activate_info).
 */
@DatabaseTable(tableName = "dps_activate_info")
public class ActivateInfos {
	/**
	 * Because id = true makes this the key, saving another object with the same userid targets the
	 * same row.
	 */
	@DatabaseField(columnName = "userid", id = true)
	private String userid;
	@DatabaseField(columnName = "loginName")
	private String loginName;
	@DatabaseField(columnName = "userType")
	private String userType;
	@DatabaseField(columnName = "generalKey")
	private String generalKey;
	@DatabaseField(columnName = "cloudversion")
	private String cloudversion;
	/**
	 * A primitive int, so an object built without setting it holds 0, never null.
	 */
	@DatabaseField(columnName = "activateState")
	private int activateState;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getGeneralKey() { return generalKey; }
	public void setGeneralKey(String generalKey) { this.generalKey = generalKey; }
	public String getCloudversion() { return cloudversion; }
	public void setCloudversion(String cloudversion) { this.cloudversion = cloudversion; }
	public int getActivateState() { return activateState; }
	public void setActivateState(int activateState) { this.activateState = activateState; }
}
