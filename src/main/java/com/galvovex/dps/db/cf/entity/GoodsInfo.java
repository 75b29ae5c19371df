/*
 * Holds one goods record as plain mutable fields, each read and written through its own getter and
 * setter pair with no checks, defaults or conversion. Every field is a String except multiFile, so
 * price, price1, shopcarNum and intSalesStatus reach callers as text, and any arithmetic or
 * comparison on them is the caller's job. The class implements Serializable, so a whole instance
 * can be passed through Java serialization.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * An e-book's store page facts.
 */
public class GoodsInfo implements java.io.Serializable {
	/**
	 * Fixed at 1L so serialized forms stay readable after fields are added or removed; Java fills
	 * fields missing from the stream with defaults, while changing this number makes older streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String uuid;
	private String name;
	private String iconUrl;
	private String price;
	private String price1;
	private String author;
	private String authorInfo;
	private String bookInfo;
	private String brief;
	private String catalog;
	private String descritpion;
	private String publish;
	private String type;
	private String buyStatus;
	private String salesStatusShowMsg;
	/**
	 * Unlike its camel-case neighbours this name carries an underscore, and the accessor pair
	 * repeats it, so the bean property is favorite_status; renaming one side alone breaks that
	 * match.
	 */
	private String favorite_status;
	private String shopcarNum;
	private String intSalesStatus;
	/**
	 * A primitive, so it reads false until setMultiFile is called, and its getter takes the
	 * is-prefix boolean form.
	 */
	private boolean multiFile;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice1() { return price1; }
	public void setPrice1(String price1) { this.price1 = price1; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorInfo() { return authorInfo; }
	public void setAuthorInfo(String authorInfo) { this.authorInfo = authorInfo; }
	public String getBookInfo() { return bookInfo; }
	public void setBookInfo(String bookInfo) { this.bookInfo = bookInfo; }
	public String getBrief() { return brief; }
	public void setBrief(String brief) { this.brief = brief; }
	public String getCatalog() { return catalog; }
	public void setCatalog(String catalog) { this.catalog = catalog; }
	public String getDescritpion() { return descritpion; }
	public void setDescritpion(String descritpion) { this.descritpion = descritpion; }
	public String getPublish() { return publish; }
	public void setPublish(String publish) { this.publish = publish; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getBuyStatus() { return buyStatus; }
	public void setBuyStatus(String buyStatus) { this.buyStatus = buyStatus; }
	public String getSalesStatusShowMsg() { return salesStatusShowMsg; }
	public void setSalesStatusShowMsg(String salesStatusShowMsg) { this.salesStatusShowMsg = salesStatusShowMsg; }
	public String getFavorite_status() { return favorite_status; }
	public void setFavorite_status(String favorite_status) { this.favorite_status = favorite_status; }
	public String getShopcarNum() { return shopcarNum; }
	public void setShopcarNum(String shopcarNum) { this.shopcarNum = shopcarNum; }
	public String getIntSalesStatus() { return intSalesStatus; }
	public void setIntSalesStatus(String intSalesStatus) { this.intSalesStatus = intSalesStatus; }
	public boolean isMultiFile() { return multiFile; }
	public void setMultiFile(boolean multiFile) { this.multiFile = multiFile; }
}
