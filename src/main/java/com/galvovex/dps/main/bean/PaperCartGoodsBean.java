/*
 * One book line of the printed-book cart: ids, name, standard and discount price, icon and
 * quantity as strings, with a select flag.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 纸书购物车中的一本书
 */
public class PaperCartGoodsBean implements Serializable {
	private String id;
	private String paperbookId;
	private String paperbookName;
	private String paperbookPrice;
	private String discountPrice;
	private String iconUrl;
	/**
	 * Quantity is text; parse it before any change, and handle blank or null values.
	 */
	private String quantity;
	/**
	 * The line's on-screen check state; it starts false for a new object.
	 */
	private boolean select;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getPaperbookId() { return paperbookId; }
	public void setPaperbookId(String paperbookId) { this.paperbookId = paperbookId; }
	public String getPaperbookName() { return paperbookName; }
	public void setPaperbookName(String paperbookName) { this.paperbookName = paperbookName; }
	public String getPaperbookPrice() { return paperbookPrice; }
	public void setPaperbookPrice(String paperbookPrice) { this.paperbookPrice = paperbookPrice; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	/**
	 * Read when summing the chosen lines, so a changed flag alters totals.
	 */
	public boolean isSelect() { return select; }
	public void setSelect(boolean select) { this.select = select; }
}
