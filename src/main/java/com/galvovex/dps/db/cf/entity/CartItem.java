/*
 * A plain Serializable cart line with getters and setters and no checks or computed totals.
 * Because it is Serializable, a whole item can travel in an Intent or Bundle extra. String fields
 * start as null, while price, quantity and updateTime are primitives that start at 0 until set.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A line of the shopping cart.
 */
public class CartItem implements java.io.Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized items readable after compatible changes to the
	 * fields; removing or retyping a field can still break reading.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uuid;
	private String name;
	private String cover;
	private String type;
	private String resourceId;
	private String resourceType;
	private String salesStatus;
	private String info;
	/**
	 * Its accessors keep the underscore form, getGoods_form_alias and setGoods_form_alias.
	 */
	private String goods_form_alias;
	private String bookType;
	/**
	 * A primitive float, so an item whose price was never set reads as 0.0, not as missing.
	 */
	private float price;
	/**
	 * No line total is kept; any price times quantity is left to callers.
	 */
	private int quantity;
	/**
	 * A primitive long holding whatever the setter is given; nothing here fills it automatically.
	 */
	private long updateTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCover() { return cover; }
	public void setCover(String cover) { this.cover = cover; }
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
	public String getGoods_form_alias() { return goods_form_alias; }
	public void setGoods_form_alias(String goods_form_alias) { this.goods_form_alias = goods_form_alias; }
	public String getBookType() { return bookType; }
	public void setBookType(String bookType) { this.bookType = bookType; }
	public float getPrice() { return price; }
	public void setPrice(float price) { this.price = price; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public long getUpdateTime() { return updateTime; }
	public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
