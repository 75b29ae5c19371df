package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class AuthoResByUserMsg {
	private String beginDate;
	private String endDate;
	private String endDateExtend;
	private String useEndTime;

	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getEndDateExtend() { return endDateExtend; }
	public void setEndDateExtend(String endDateExtend) { this.endDateExtend = endDateExtend; }
	public String getUseEndTime() { return useEndTime; }
	public void setUseEndTime(String useEndTime) { this.useEndTime = useEndTime; }
}
