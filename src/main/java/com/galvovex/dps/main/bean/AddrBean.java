/*
 * Holds one delivery address as public string fields and orders addresses by their creation-time
 * text, largest first.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 收货人地址Bean
 */
public class AddrBean implements Serializable,Comparable<AddrBean>{
	/** 收货人姓名 **/
	public String receiverName;
	
	/** 地区 **/
	public String receiverArea;
	
	/** 收货人地址**/
	public String receiverAddress;
	
	/** 联系电话 **/
	public String receiverPhone;
	
	/** 登录名 **/
	public String loginName;
	
	/** 是否为默认地址  0:否 1:是**/
	public String addressDefault;
	
	/** 标识 **/
	public String id;
	
	/** 创建时间 **/
	public String opTime;
	
	@Override
	public int compareTo(AddrBean another) {
		// Negating the string comparison reverses natural order, so sorting puts the
		// lexicographically greatest opTime first.
		return -opTime.compareTo(another.opTime);
	}
}
