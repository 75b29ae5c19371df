/*
 * Holds one sale-book listing as Serializable fields behind getter and setter pairs, with no logic
 * between them. All fields are Strings except bookType, an int that reads 0 until set. Counts and
 * prices such as commentCount, saleCount, gcommentCountRate, price and discountPrice therefore
 * arrive as text, and any parsing, arithmetic or ordering on them is left to callers; ordering
 * orderNo as text puts "10" before "9".
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A book for sale as the store pages list it (table salebook).
 */
public class SaleBook implements java.io.Serializable {
	/**
	 * Fixed at 1L so listings serialized before a field change still load; Java leaves fields
	 * missing from the stream null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String saleBookId;
	private String saleBookName;
	private String author;
	/**
	 * coverName, coverUrl and coverLocal are three independent values; setting one never fills or
	 * clears the others.
	 */
	private String coverName;
	private String coverUrl;
	private String coverLocal;
	private String description;
	/**
	 * This field name is also an SQL keyword, so any statement that uses it as a column name must
	 * quote it.
	 */
	private String group;
	/**
	 * moduleId and subModuleId are plain text, and no link to any Module or SubModule object is
	 * enforced here.
	 */
	private String moduleId;
	private String subModuleId;
	private String orderNo;
	/**
	 * price and discountPrice are set separately, and nothing here checks that one is lower than,
	 * or otherwise related to, the other.
	 */
	private String price;
	private String discountPrice;
	private String publish;
	private String resourceForm;
	private String goodsFormAlias;
	private String commentCount;
	private String saleCount;
	private String gcommentCountRate;
	private int bookType;

	public String getSaleBookId() { return saleBookId; }
	public void setSaleBookId(String saleBookId) { this.saleBookId = saleBookId; }
	public String getSaleBookName() { return saleBookName; }
	public void setSaleBookName(String saleBookName) { this.saleBookName = saleBookName; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getCoverName() { return coverName; }
	public void setCoverName(String coverName) { this.coverName = coverName; }
	public String getCoverUrl() { return coverUrl; }
	public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
	public String getCoverLocal() { return coverLocal; }
	public void setCoverLocal(String coverLocal) { this.coverLocal = coverLocal; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getModuleId() { return moduleId; }
	public void setModuleId(String moduleId) { this.moduleId = moduleId; }
	public String getSubModuleId() { return subModuleId; }
	public void setSubModuleId(String subModuleId) { this.subModuleId = subModuleId; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getPublish() { return publish; }
	public void setPublish(String publish) { this.publish = publish; }
	public String getResourceForm() { return resourceForm; }
	public void setResourceForm(String resourceForm) { this.resourceForm = resourceForm; }
	public String getGoodsFormAlias() { return goodsFormAlias; }
	public void setGoodsFormAlias(String goodsFormAlias) { this.goodsFormAlias = goodsFormAlias; }
	public String getCommentCount() { return commentCount; }
	public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
	public String getSaleCount() { return saleCount; }
	public void setSaleCount(String saleCount) { this.saleCount = saleCount; }
	public String getGcommentCountRate() { return gcommentCountRate; }
	public void setGcommentCountRate(String gcommentCountRate) { this.gcommentCountRate = gcommentCountRate; }
	public int getBookType() { return bookType; }
	public void setBookType(int bookType) { this.bookType = bookType; }
}
