/*
 * Carries one book or resource entry from a server reply, fourteen values all held as strings. It
 * implements Serializable with a fixed serialVersionUID of 1L, so a serialized copy still reads
 * back after compatible edits such as adding a field, while changing a field's type breaks reading
 * older copies.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class BookResource implements java.io.Serializable {
	/**
	 * Kept at 1L; changing it makes every earlier serialized instance unreadable with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String resourceId;
	private String resourceName;
	private String resourceIcon;
	private String resourceAuthor;
	private String resourcePublish;
	/**
	 * Prices are text, so "9.9" and "9.90" count as different values; parse them, for example with
	 * BigDecimal, before comparing or summing.
	 */
	private String resourcePrice;
	private String resourceDiscountPrice;
	private String resourceRateText;
	/**
	 * resourceTypeCode and resourceForm are passed through unchecked; any value the reply holds is
	 * stored.
	 */
	private String resourceTypeCode;
	private String resourceForm;
	private String resourceAddress;
	private String goodsUuid;
	private String goods_form_alias;
	/**
	 * orderNo is text, so sorting entries by it puts "10" ahead of "2" unless it is parsed first.
	 */
	private String orderNo;

	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public String getResourceIcon() { return resourceIcon; }
	public void setResourceIcon(String resourceIcon) { this.resourceIcon = resourceIcon; }
	public String getResourceAuthor() { return resourceAuthor; }
	public void setResourceAuthor(String resourceAuthor) { this.resourceAuthor = resourceAuthor; }
	public String getResourcePublish() { return resourcePublish; }
	public void setResourcePublish(String resourcePublish) { this.resourcePublish = resourcePublish; }
	public String getResourcePrice() { return resourcePrice; }
	public void setResourcePrice(String resourcePrice) { this.resourcePrice = resourcePrice; }
	public String getResourceDiscountPrice() { return resourceDiscountPrice; }
	public void setResourceDiscountPrice(String resourceDiscountPrice) { this.resourceDiscountPrice = resourceDiscountPrice; }
	public String getResourceRateText() { return resourceRateText; }
	public void setResourceRateText(String resourceRateText) { this.resourceRateText = resourceRateText; }
	public String getResourceTypeCode() { return resourceTypeCode; }
	public void setResourceTypeCode(String resourceTypeCode) { this.resourceTypeCode = resourceTypeCode; }
	public String getResourceForm() { return resourceForm; }
	public void setResourceForm(String resourceForm) { this.resourceForm = resourceForm; }
	public String getResourceAddress() { return resourceAddress; }
	public void setResourceAddress(String resourceAddress) { this.resourceAddress = resourceAddress; }
	public String getGoodsUuid() { return goodsUuid; }
	public void setGoodsUuid(String goodsUuid) { this.goodsUuid = goodsUuid; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
