package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class AlipayInfo {
	private String orderNo;
	private String subject;
	private String body;
	private String totalMoney;

	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getTotalMoney() { return totalMoney; }
	public void setTotalMoney(String totalMoney) { this.totalMoney = totalMoney; }
}
