/*
 * Carries the reply to placing an order: status, message, code and a message meant for display.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单状态回复
 */
public class StatusOrderBean implements Serializable {
	public String status;
	public String msg;
	public String code;
	public String showMsg;
}
