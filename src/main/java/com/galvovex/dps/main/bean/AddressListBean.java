/*
 * Fields of an address-list reply: status text, message, and the list of entries.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表回复
 */
public class AddressListBean implements Serializable {
	public String status;
	public String msg;
	public List<AddrBean> data;
}
