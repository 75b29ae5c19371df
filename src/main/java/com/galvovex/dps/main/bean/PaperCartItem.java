/*
 * Describes one shop group in the paper cart: the shop's names and contact, its free-postage and
 * full-reduction thresholds, the goods bought from it, the express options, and the selection and
 * online-buy flags. PaperCartItemView reads these fields and flips the selection flags as the user
 * taps.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车下方的商品
 */
public class PaperCartItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -5916773683722468222L;
	
	private String cpLoginName;
	private String cpShowName;
	/**
	 * PaperCartItemView reads this field this way: "-1" hides the postage label, "0" means free
	 * postage, and other values are the threshold amount.
	 */
	private String cpFreePostageMoney;
	private String cpQq;
	/**
	 * PaperCartItemView hides the full-reduction label when this is null or "0"; otherwise it
	 * shows it together with discountMoney.
	 */
	private String standardMoney;
	private String discountMoney;
	
	
	public String getCpQq() {
		return cpQq;
	}
	public void setCpQq(String cpQq) {
		this.cpQq = cpQq;
	}
	/**
	 * Starts unselected. The view flips it on shop taps and recomputes it whenever a goods flag
	 * changes.
	 */
	private boolean isSelect = false;
	private ArrayList<PaperCartGoodsBean> goods;
	private ArrayList<PaperExpress> expresses;
	
	public boolean isOnlineBuy() {
		return isOnlineBuy;
	}
	public void setOnlineBuy(boolean isOnlineBuy) {
		this.isOnlineBuy = isOnlineBuy;
	}
	private String totalPostageMoney;
	/**
	 * Defaults to true; this field is declared after its accessors.
	 */
	private boolean isOnlineBuy = true;
	
	public String getStandardMoney() {
		return standardMoney;
	}
	public void setStandardMoney(String standardMoney) {
		this.standardMoney = standardMoney;
	}
	public String getDiscountMoney() {
		return discountMoney;
	}
	public void setDiscountMoney(String discountMoney) {
		this.discountMoney = discountMoney;
	}
	public String getCpLoginName() {
		return cpLoginName;
	}
	public void setCpLoginName(String cpLoginName) {
		this.cpLoginName = cpLoginName;
	}
	public String getCpShowName() {
		return cpShowName;
	}
	public void setCpShowName(String cpShowName) {
		this.cpShowName = cpShowName;
	}
	public String getCpFreePostageMoney() {
		return cpFreePostageMoney;
	}
	public void setCpFreePostageMoney(String cpFreePostageMoney) {
		this.cpFreePostageMoney = cpFreePostageMoney;
	}
	public ArrayList<PaperCartGoodsBean> getGoods() {
		// Returns the stored list itself, so toggles made through the view change this bean's
		// goods in place.
		return goods;
	}
	public void setGoods(ArrayList<PaperCartGoodsBean> goods) {
		this.goods = goods;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public ArrayList<PaperExpress> getExpresses() {
		return expresses;
	}
	public void setExpresses(ArrayList<PaperExpress> expresses) {
		this.expresses = expresses;
	}
	public String getTotalPostageMoney() {
		return totalPostageMoney;
	}
	public void setTotalPostageMoney(String totalPostageMoney) {
		this.totalPostageMoney = totalPostageMoney;
	}
	
	
}
