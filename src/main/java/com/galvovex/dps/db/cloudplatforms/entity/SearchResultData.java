/*
 * Holds one search hit as twenty-four string fields with plain getters and setters. It implements
 * Serializable, so a hit can be stored or passed through Java serialization. The fields form a
 * merchandise group (id, uuid, name, icon, author, the two prices, goodsForm and its alias) and a
 * parallel resource group (id, uuid, name, author, icon, the two publisher names, type, form).
 * Comment, rating, sales, pubdate and publishName fields come after them. No value is parsed, so
 * every count, price and date stays text.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class SearchResultData implements java.io.Serializable {
	/**
	 * This is fixed at 1 so that data serialized earlier can still be read. Fields added later
	 * come back null from old data, while changing a field's type makes reading old data fail.
	 */
	private static final long serialVersionUID = 1L;
	private String merchandiseId;
	private String merchandiseUuid;
	private String merchandiseName;
	private String iconUrl;
	private String author;
	/**
	 * The standardPrice and discountPrice fields are separate strings, and neither is parsed here.
	 * The price a caller shows depends on which of the two it reads.
	 */
	private String standardPrice;
	private String discountPrice;
	private String goodsForm;
	/**
	 * This underscore field keeps its name in its accessors, getGoods_form_alias and
	 * setGoods_form_alias, unlike goodsForm just above. Renaming either one breaks the name-based
	 * match with its reply key.
	 */
	private String goods_form_alias;
	private String resourceId;
	private String resourceUuid;
	private String resourceName;
	private String resourceAuthor;
	private String resourceIconUrl;
	/**
	 * The resourcePublishName and resourcePublishShowName fields are separate, and publishName
	 * near the end of the list is a third field set independently of both.
	 */
	private String resourcePublishName;
	private String resourcePublishShowName;
	private String resourceType;
	private String resourceForm;
	private String commentCount;
	/**
	 * The commentCountGoodRate and gcommentCountRate fields are two distinct rates. Each is read
	 * only through its own accessor, and neither is derived from commentCount.
	 */
	private String commentCountGoodRate;
	private String gcommentCountRate;
	private String salesCount;
	/**
	 * This is the publication date as text in the reply's format, so sorting by it needs parsing
	 * first.
	 */
	private String pubdate;
	private String publishName;

	public String getMerchandiseId() { return merchandiseId; }
	public void setMerchandiseId(String merchandiseId) { this.merchandiseId = merchandiseId; }
	public String getMerchandiseUuid() { return merchandiseUuid; }
	public void setMerchandiseUuid(String merchandiseUuid) { this.merchandiseUuid = merchandiseUuid; }
	public String getMerchandiseName() { return merchandiseName; }
	public void setMerchandiseName(String merchandiseName) { this.merchandiseName = merchandiseName; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getStandardPrice() { return standardPrice; }
	public void setStandardPrice(String standardPrice) { this.standardPrice = standardPrice; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getGoodsForm() { return goodsForm; }
	public void setGoodsForm(String goodsForm) { this.goodsForm = goodsForm; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceUuid() { return resourceUuid; }
	public void setResourceUuid(String resourceUuid) { this.resourceUuid = resourceUuid; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public String getResourceAuthor() { return resourceAuthor; }
	public void setResourceAuthor(String resourceAuthor) { this.resourceAuthor = resourceAuthor; }
	public String getResourceIconUrl() { return resourceIconUrl; }
	public void setResourceIconUrl(String resourceIconUrl) { this.resourceIconUrl = resourceIconUrl; }
	public String getResourcePublishName() { return resourcePublishName; }
	public void setResourcePublishName(String resourcePublishName) { this.resourcePublishName = resourcePublishName; }
	public String getResourcePublishShowName() { return resourcePublishShowName; }
	public void setResourcePublishShowName(String resourcePublishShowName) { this.resourcePublishShowName = resourcePublishShowName; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
	public String getResourceForm() { return resourceForm; }
	public void setResourceForm(String resourceForm) { this.resourceForm = resourceForm; }
	public String getCommentCount() { return commentCount; }
	public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
	public String getCommentCountGoodRate() { return commentCountGoodRate; }
	public void setCommentCountGoodRate(String commentCountGoodRate) { this.commentCountGoodRate = commentCountGoodRate; }
	public String getGcommentCountRate() { return gcommentCountRate; }
	public void setGcommentCountRate(String gcommentCountRate) { this.gcommentCountRate = gcommentCountRate; }
	public String getSalesCount() { return salesCount; }
	public void setSalesCount(String salesCount) { this.salesCount = salesCount; }
	public String getPubdate() { return pubdate; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
	public String getPublishName() { return publishName; }
	public void setPublishName(String publishName) { this.publishName = publishName; }
}
