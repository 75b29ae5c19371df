/*
 * Maps a row of iclass_batchcert through ORMLite with uuid as its primary key, so one stored row
 * per uuid. It carries the seven values of BatchCertByTypeRs under the same field names plus cpid,
 * endTime, loginname and userid, and every value is a String. Only field annotations drive the
 * mapping, and the getters and setters do nothing beyond storing values.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An organisation's certificate batch for one book (table iclass_batchcert).
 */
@DatabaseTable(tableName = "iclass_batchcert")
public class BatchCert_Rs {
	@DatabaseField(columnName = "uuid", id = true)
	private String uuid;
	@DatabaseField(columnName = "cpid")
	private String cpid;
	/**
	 * The Java name endTime maps to column endtime, and several other fields differ from their
	 * columns by case too, so ORMLite queries must use the column names.
	 */
	@DatabaseField(columnName = "endtime")
	private String endTime;
	@DatabaseField(columnName = "loginname")
	private String loginname;
	/**
	 * Counts are stored as text, so SQL ordering on sumnum puts "10" before "9".
	 */
	@DatabaseField(columnName = "sumnum")
	private String sumNum;
	@DatabaseField(columnName = "usenum")
	private String useNum;
	@DatabaseField(columnName = "userid")
	private String userid;
	@DatabaseField(columnName = "type")
	private String type;
	@DatabaseField(columnName = "canactivedate")
	private String canActiveDate;
	@DatabaseField(columnName = "begindate")
	private String beginDate;
	@DatabaseField(columnName = "enddate")
	private String endDate;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getCpid() { return cpid; }
	public void setCpid(String cpid) { this.cpid = cpid; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getLoginname() { return loginname; }
	public void setLoginname(String loginname) { this.loginname = loginname; }
	public String getSumNum() { return sumNum; }
	public void setSumNum(String sumNum) { this.sumNum = sumNum; }
	public String getUseNum() { return useNum; }
	public void setUseNum(String useNum) { this.useNum = useNum; }
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCanActiveDate() { return canActiveDate; }
	public void setCanActiveDate(String canActiveDate) { this.canActiveDate = canActiveDate; }
	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
}
