package com.galvovex.dps.db.cf.entity;

/**
 * A line of the shopping cart.
 */
public class CartItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uuid;
	private String name;
	private String cover;
	private String price;
	private String quantity;
	private String type;
	private String resourceId;
	private String resourceType;
	private String salesStatus;
	private String info;
	private String updateTime;
	private String goods_form_alias;
	private int bookType;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCover() { return cover; }
	public void setCover(String cover) { this.cover = cover; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
	public String getSalesStatus() { return salesStatus; }
	public void setSalesStatus(String salesStatus) { this.salesStatus = salesStatus; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
	public int getBookType() { return bookType; }
	public void setBookType(int bookType) { this.bookType = bookType; }
}
