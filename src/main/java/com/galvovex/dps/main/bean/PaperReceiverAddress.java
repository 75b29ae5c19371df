/*
 * One receiver address: id, name, phone, area, street address and a default marker, all strings
 * behind getters and setters.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class PaperReceiverAddress implements Serializable {
	private String id;
	private String receiverName;
	private String receiverPhone;
	/**
	 * Area and street address are kept apart; joining them for display is up to the caller.
	 */
	private String receiverArea;
	private String receiverAddress;
	/**
	 * The default marker is text, not a boolean, so tests must compare strings.
	 */
	private String addressDefault;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getReceiverName() { return receiverName; }
	public void setReceiverName(String receiverName) { this.receiverName = receiverName; }
	public String getReceiverPhone() { return receiverPhone; }
	public void setReceiverPhone(String receiverPhone) { this.receiverPhone = receiverPhone; }
	public String getReceiverArea() { return receiverArea; }
	public void setReceiverArea(String receiverArea) { this.receiverArea = receiverArea; }
	public String getReceiverAddress() { return receiverAddress; }
	public void setReceiverAddress(String receiverAddress) { this.receiverAddress = receiverAddress; }
	public String getAddressDefault() { return addressDefault; }
	public void setAddressDefault(String addressDefault) { this.addressDefault = addressDefault; }
}
