/*
 * Carries one shopping-cart line from a server reply in twenty-one string fields, with no parsing,
 * defaults or checks, so every field stays null until its setter runs. It is Serializable with
 * serialVersionUID fixed at 1L, which lets serialized copies still load after compatible changes
 * such as an added field.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class CartGoods implements java.io.Serializable {
	/**
	 * Changing this value makes earlier serialized carts fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String goodsuuid;
	private String goodsname;
	private String goodsIcon;
	/**
	 * price and discountPrice are text; compute totals only after parsing, e.g. price "19.90" and
	 * quantity "2" give 39.80 once parsed to BigDecimal.
	 */
	private String price;
	private String discountPrice;
	/**
	 * quantity is text too, so a missing value is null, not 0, and must be checked before parsing.
	 */
	private String quantity;
	private String type;
	private String goodsorpackage;
	private String bookType;
	private String resourceId;
	private String resourceType;
	private String salesStatus;
	private String username;
	/**
	 * createdate and modifydate are text; ordering by them is chronological only when every value
	 * uses the same fixed-width format.
	 */
	private String createdate;
	private String modifydate;
	/**
	 * startDate, endDate, sumYear and userNumBeginYear are kept as given; compare them only after
	 * parsing, since text order puts "10" before "9".
	 */
	private String startDate;
	private String endDate;
	private String sumYear;
	private String userNumBeginYear;
	/**
	 * Same underscore name as in BookResource; its accessors keep the underscore, so renaming the
	 * field means renaming both methods.
	 */
	private String goods_form_alias;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getGoodsuuid() { return goodsuuid; }
	public void setGoodsuuid(String goodsuuid) { this.goodsuuid = goodsuuid; }
	public String getGoodsname() { return goodsname; }
	public void setGoodsname(String goodsname) { this.goodsname = goodsname; }
	public String getGoodsIcon() { return goodsIcon; }
	public void setGoodsIcon(String goodsIcon) { this.goodsIcon = goodsIcon; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getGoodsorpackage() { return goodsorpackage; }
	public void setGoodsorpackage(String goodsorpackage) { this.goodsorpackage = goodsorpackage; }
	public String getBookType() { return bookType; }
	public void setBookType(String bookType) { this.bookType = bookType; }
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
	public String getSalesStatus() { return salesStatus; }
	public void setSalesStatus(String salesStatus) { this.salesStatus = salesStatus; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getCreatedate() { return createdate; }
	public void setCreatedate(String createdate) { this.createdate = createdate; }
	public String getModifydate() { return modifydate; }
	public void setModifydate(String modifydate) { this.modifydate = modifydate; }
	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getSumYear() { return sumYear; }
	public void setSumYear(String sumYear) { this.sumYear = sumYear; }
	public String getUserNumBeginYear() { return userNumBeginYear; }
	public void setUserNumBeginYear(String userNumBeginYear) { this.userNumBeginYear = userNumBeginYear; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
}
