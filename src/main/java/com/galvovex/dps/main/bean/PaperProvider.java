/*
 * A printed-book provider: login and display names, free postage threshold, a contact field,
 * standard and discount money, and its express options.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 纸书供应商
 */
public class PaperProvider implements Serializable {
	private String cpLoginName;
	private String cpShowName;
	/**
	 * Threshold text; parse before comparing with a total.
	 */
	private String cpFreePostageMoney;
	private String cpQq;
	/**
	 * Both money fields are strings, so any arithmetic must parse them and handle blanks.
	 */
	private String standardMoney;
	private String discountMoney;
	/**
	 * The express options stay one string here; turning them into objects happens elsewhere.
	 */
	private String expresses;

	public String getCpLoginName() { return cpLoginName; }
	public void setCpLoginName(String cpLoginName) { this.cpLoginName = cpLoginName; }
	public String getCpShowName() { return cpShowName; }
	public void setCpShowName(String cpShowName) { this.cpShowName = cpShowName; }
	public String getCpFreePostageMoney() { return cpFreePostageMoney; }
	public void setCpFreePostageMoney(String cpFreePostageMoney) { this.cpFreePostageMoney = cpFreePostageMoney; }
	public String getCpQq() { return cpQq; }
	public void setCpQq(String cpQq) { this.cpQq = cpQq; }
	public String getStandardMoney() { return standardMoney; }
	public void setStandardMoney(String standardMoney) { this.standardMoney = standardMoney; }
	public String getDiscountMoney() { return discountMoney; }
	public void setDiscountMoney(String discountMoney) { this.discountMoney = discountMoney; }
	public String getExpresses() { return expresses; }
	public void setExpresses(String expresses) { this.expresses = expresses; }
}
