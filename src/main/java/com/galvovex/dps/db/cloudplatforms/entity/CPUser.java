/*
 * Holds an account from the login reply and stores it in iclass_cpuser through ORMLite, keyed by
 * userid under the column cpuser_id. Most values are strings, but the five dates are Long objects
 * and two settings are ints, so each date has setters taking Long, long and String, and each int
 * has setters taking int and String. The String overloads turn reply text into numbers through
 * toLong, falling back to 0 when the text is null or not a whole number. ORMLite reads and writes
 * the fields themselves, so the extra setters do not change what is stored.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A signed-in account as the login reply gives it (usertype "0" personal, "4" organisation); kept in table iclass_cpuser. CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
@DatabaseTable(tableName = "iclass_cpuser")
public class CPUser {
	/**
	 * The Java field userid is saved as column cpuser_id, so ORMLite queries must use cpuser_id,
	 * and saving two objects with one userid hits the same row.
	 */
	@DatabaseField(columnName = "cpuser_id", id = true)
	private String userid;
	@DatabaseField(columnName = "loginname")
	private String loginname;
	@DatabaseField(columnName = "pwd")
	private String pwd;
	@DatabaseField(columnName = "usertype")
	private String usertype;
	@DatabaseField(columnName = "personRole")
	private String personRole;
	@DatabaseField(columnName = "passport")
	private String passport;
	@DatabaseField(columnName = "secretKey")
	private String secretKey;
	@DatabaseField(columnName = "cloudversion")
	private String cloudversion;
	@DatabaseField(columnName = "androidAmount")
	private String androidAmount;
	@DatabaseField(columnName = "androidAmountShowName")
	private String androidAmountShowName;
	@DatabaseField(columnName = "sourcePlatform")
	private String sourcePlatform;
	@DatabaseField(columnName = "sourceOrgCode")
	private String sourceOrgCode;
	@DatabaseField(columnName = "sourceLoginName")
	private String sourceLoginName;
	@DatabaseField(columnName = "telephone")
	private String telephone;
	@DatabaseField(columnName = "email")
	private String email;
	@DatabaseField(columnName = "udid")
	private String udid;
	/**
	 * Boxed Long, so a date never set stays null; the String setters below store 0 instead of null
	 * when parsing fails.
	 */
	@DatabaseField(columnName = "beginDate")
	private Long beginDate;
	@DatabaseField(columnName = "endDate")
	private Long endDate;
	@DatabaseField(columnName = "endDateExtend")
	private Long endDateExtend;
	@DatabaseField(columnName = "loginDate")
	private Long loginDate;
	@DatabaseField(columnName = "systime")
	private Long systime;
	/**
	 * Primitive ints default to 0; set from text they come through toLong(v).intValue().
	 */
	@DatabaseField(columnName = "clientRenewType")
	private int clientRenewType;
	@DatabaseField(columnName = "personlOfflineUseTime")
	private int personlOfflineUseTime;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getLoginname() { return loginname; }
	public void setLoginname(String loginname) { this.loginname = loginname; }
	public String getPwd() { return pwd; }
	public void setPwd(String pwd) { this.pwd = pwd; }
	public String getUsertype() { return usertype; }
	public void setUsertype(String usertype) { this.usertype = usertype; }
	public String getPersonRole() { return personRole; }
	public void setPersonRole(String personRole) { this.personRole = personRole; }
	public String getPassport() { return passport; }
	public void setPassport(String passport) { this.passport = passport; }
	public String getSecretKey() { return secretKey; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public String getCloudversion() { return cloudversion; }
	public void setCloudversion(String cloudversion) { this.cloudversion = cloudversion; }
	public String getAndroidAmount() { return androidAmount; }
	public void setAndroidAmount(String androidAmount) { this.androidAmount = androidAmount; }
	public String getAndroidAmountShowName() { return androidAmountShowName; }
	public void setAndroidAmountShowName(String androidAmountShowName) { this.androidAmountShowName = androidAmountShowName; }
	public String getSourcePlatform() { return sourcePlatform; }
	public void setSourcePlatform(String sourcePlatform) { this.sourcePlatform = sourcePlatform; }
	public String getSourceOrgCode() { return sourceOrgCode; }
	public void setSourceOrgCode(String sourceOrgCode) { this.sourceOrgCode = sourceOrgCode; }
	public String getSourceLoginName() { return sourceLoginName; }
	public void setSourceLoginName(String sourceLoginName) { this.sourceLoginName = sourceLoginName; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getUdid() { return udid; }
	public void setUdid(String udid) { this.udid = udid; }
	public Long getBeginDate() { return beginDate; }
	public void setBeginDate(Long beginDate) { this.beginDate = beginDate; }
	public Long getEndDate() { return endDate; }
	public void setEndDate(Long endDate) { this.endDate = endDate; }
	public Long getEndDateExtend() { return endDateExtend; }
	public void setEndDateExtend(Long endDateExtend) { this.endDateExtend = endDateExtend; }
	public Long getLoginDate() { return loginDate; }
	public void setLoginDate(Long loginDate) { this.loginDate = loginDate; }
	public Long getSystime() { return systime; }
	public void setSystime(Long systime) { this.systime = systime; }
	public int getClientRenewType() { return clientRenewType; }
	public void setClientRenewType(int clientRenewType) { this.clientRenewType = clientRenewType; }
	public int getPersonlOfflineUseTime() { return personlOfflineUseTime; }
	public void setPersonlOfflineUseTime(int personlOfflineUseTime) { this.personlOfflineUseTime = personlOfflineUseTime; }
	/**
	 * Each String overload parses through toLong, so " 1700000000000 " becomes 1700000000000 after
	 * trimming, and "", "abc" or null become 0.
	 */
	public void setBeginDate(String v) { this.beginDate = toLong(v); }
	public void setEndDate(String v) { this.endDate = toLong(v); }
	public void setEndDateExtend(String v) { this.endDateExtend = toLong(v); }
	public void setLoginDate(String v) { this.loginDate = toLong(v); }
	public void setSystime(String v) { this.systime = toLong(v); }
	/**
	 * Primitive overloads box the value; because both Long and String overloads exist, passing a
	 * literal null to setBeginDate or its siblings does not compile, as it matches both.
	 */
	public void setBeginDate(long v) { this.beginDate = v; }
	public void setEndDate(long v) { this.endDate = v; }
	public void setEndDateExtend(long v) { this.endDateExtend = v; }
	public void setLoginDate(long v) { this.loginDate = v; }
	public void setSystime(long v) { this.systime = v; }
	/**
	 * intValue keeps only the low 32 bits, so "4294967297" parses to 4294967297 and is stored as
	 * 1; "12.5" fails to parse and gives 0.
	 */
	public void setClientRenewType(String v) { this.clientRenewType = toLong(v).intValue(); }
	public void setPersonlOfflineUseTime(String v) { this.personlOfflineUseTime = toLong(v).intValue(); }
	/**
	 * Returns 0 rather than throwing: a null v throws NullPointerException at trim and a
	 * non-integer throws NumberFormatException, and the catch turns both into 0L, so callers
	 * cannot tell bad input from a real 0.
	 */
	private static Long toLong(String v) {
		try {
			return Long.valueOf(v.trim());
		} catch (Exception e) {
			return 0L;
		}
	}
}
