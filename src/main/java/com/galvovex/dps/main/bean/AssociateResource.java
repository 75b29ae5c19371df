/*
 * A printed book's linked electronic resource: its id with a standard and a discounted price, all
 * held as strings and reached through paired accessors.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 纸书关联的电子资源；CloudPlatformsUtils 按字段名反射填入（set<Field>(String)）
 */
public class AssociateResource implements Serializable {
	private String resourceId;
	/**
	 * Prices are text, so any sum or comparison must parse them first and handle null or blank
	 * values.
	 */
	private String resourcePrice;
	private String resourceDiscountPrice;

	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourcePrice() { return resourcePrice; }
	public void setResourcePrice(String resourcePrice) { this.resourcePrice = resourcePrice; }
	public String getResourceDiscountPrice() { return resourceDiscountPrice; }
	public void setResourceDiscountPrice(String resourceDiscountPrice) { this.resourceDiscountPrice = resourceDiscountPrice; }
}
