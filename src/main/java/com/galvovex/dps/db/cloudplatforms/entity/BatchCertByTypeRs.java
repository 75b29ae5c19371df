/*
 * Holds one certificate entry from the list BatchCertByType builds, all seven values kept as
 * strings exactly as set.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class BatchCertByTypeRs {
	private String uuid;
	private String type;
	/**
	 * beginDate, endDate and canActiveDate are also strings; comparing them as text orders "9"
	 * after "10".
	 */
	private String beginDate;
	private String endDate;
	private String canActiveDate;
	/**
	 * sumNum and useNum are text, so arithmetic such as sumNum less useNum needs parsing first:
	 * "10" and "3" give 7 only after Integer.parseInt.
	 */
	private String sumNum;
	private String useNum;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getCanActiveDate() { return canActiveDate; }
	public void setCanActiveDate(String canActiveDate) { this.canActiveDate = canActiveDate; }
	public String getSumNum() { return sumNum; }
	public void setSumNum(String sumNum) { this.sumNum = sumNum; }
	public String getUseNum() { return useNum; }
	public void setUseNum(String useNum) { this.useNum = useNum; }
}
