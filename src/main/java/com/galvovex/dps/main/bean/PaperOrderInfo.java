/*
 * A printed-book order after creation: its id, amount and overtime, all text with getters and
 * setters.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 纸书订单
 */
public class PaperOrderInfo implements Serializable {
	private String orderId;
	private String orderMoney;
	/**
	 * Stored as given; nothing here parses or checks it.
	 */
	private String overtime;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getOrderMoney() { return orderMoney; }
	public void setOrderMoney(String orderMoney) { this.orderMoney = orderMoney; }
	public String getOvertime() { return overtime; }
	public void setOvertime(String overtime) { this.overtime = overtime; }
}
