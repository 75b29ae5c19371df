/*
 * Holds one resource of a topic listing as eleven string fields with plain getters and setters. It
 * is Serializable, so entries can pass through Java serialization. It uses the same resource,
 * price and goods-form field names as the search result classes, so the same reply keys fill it,
 * and it adds orderNo.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class TopicBookResource implements java.io.Serializable {
	/**
	 * This is kept at 1. A changed field type breaks reading data serialized before the change,
	 * while newly added fields simply load as null.
	 */
	private static final long serialVersionUID = 1L;
	private String resourceId;
	private String resourceName;
	private String resourceIconUrl;
	private String resourceAuthor;
	private String resourcePublishShowName;
	private String resourceType;
	/**
	 * Both prices are text. For example, compare "9.9" and "10" only after parsing, because text
	 * order puts "10" first.
	 */
	private String standardPrice;
	private String discountPrice;
	private String goodsForm;
	/**
	 * The underscore name carries into the accessors, getGoods_form_alias and setGoods_form_alias,
	 * unlike goodsForm.
	 */
	private String goods_form_alias;
	/**
	 * The order number is stored as text, with no format check.
	 */
	private String orderNo;

	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public String getResourceIconUrl() { return resourceIconUrl; }
	public void setResourceIconUrl(String resourceIconUrl) { this.resourceIconUrl = resourceIconUrl; }
	public String getResourceAuthor() { return resourceAuthor; }
	public void setResourceAuthor(String resourceAuthor) { this.resourceAuthor = resourceAuthor; }
	public String getResourcePublishShowName() { return resourcePublishShowName; }
	public void setResourcePublishShowName(String resourcePublishShowName) { this.resourcePublishShowName = resourcePublishShowName; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
	public String getStandardPrice() { return standardPrice; }
	public void setStandardPrice(String standardPrice) { this.standardPrice = standardPrice; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getGoodsForm() { return goodsForm; }
	public void setGoodsForm(String goodsForm) { this.goodsForm = goodsForm; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
