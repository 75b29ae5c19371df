/*
 * One delivery option: ids, a name, postage figures as text, a contact phone, and a select flag
 * for the chosen option.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 快递方式
 */
public class PaperExpress implements Serializable {
	private String id;
	private String expressTypeId;
	private String expressName;
	/**
	 * The first, increase and free-postage figures are strings, so fee sums must parse them and
	 * handle blanks.
	 */
	private String firstPostageMoney;
	private String increasePostageMoney;
	/**
	 * Kept as a string like the others; nothing here compares it with an order total.
	 */
	private String freePostageMoney;
	private String cpPhone;
	/**
	 * Which option the user picked; false until set.
	 */
	private boolean select;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getExpressTypeId() { return expressTypeId; }
	public void setExpressTypeId(String expressTypeId) { this.expressTypeId = expressTypeId; }
	public String getExpressName() { return expressName; }
	public void setExpressName(String expressName) { this.expressName = expressName; }
	public String getFirstPostageMoney() { return firstPostageMoney; }
	public void setFirstPostageMoney(String firstPostageMoney) { this.firstPostageMoney = firstPostageMoney; }
	public String getIncreasePostageMoney() { return increasePostageMoney; }
	public void setIncreasePostageMoney(String increasePostageMoney) { this.increasePostageMoney = increasePostageMoney; }
	public String getFreePostageMoney() { return freePostageMoney; }
	public void setFreePostageMoney(String freePostageMoney) { this.freePostageMoney = freePostageMoney; }
	public String getCpPhone() { return cpPhone; }
	public void setCpPhone(String cpPhone) { this.cpPhone = cpPhone; }
	public boolean isSelect() { return select; }
	/**
	 * Setting one option true does not clear the others; the caller keeps the choice single.
	 */
	public void setSelect(boolean select) { this.select = select; }
}
