/*
 * Holds one order reply as six string fields with plain getters and setters. The money amounts,
 * the isfree flag and overtime are all kept as raw text, so any sum or comparison needs parsing
 * first, and an unset field reads as null.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class OrderInfo {
	private String orderNo;
	/**
	 * Amounts stay strings, so no floating-point rounding happens here. Formatting is exactly what
	 * the reply sent.
	 */
	private String totalMoney;
	private String accountMoney;
	private String iosMoney;
	private String isfree;
	private String overtime;

	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getTotalMoney() { return totalMoney; }
	public void setTotalMoney(String totalMoney) { this.totalMoney = totalMoney; }
	public String getAccountMoney() { return accountMoney; }
	public void setAccountMoney(String accountMoney) { this.accountMoney = accountMoney; }
	public String getIosMoney() { return iosMoney; }
	public void setIosMoney(String iosMoney) { this.iosMoney = iosMoney; }
	public String getIsfree() { return isfree; }
	public void setIsfree(String isfree) { this.isfree = isfree; }
	public String getOvertime() { return overtime; }
	public void setOvertime(String overtime) { this.overtime = overtime; }
}
