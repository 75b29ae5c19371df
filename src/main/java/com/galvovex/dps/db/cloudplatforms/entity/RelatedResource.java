/*
 * Holds one related resource as nine string fields with plain getters and setters. The record's
 * own id, the groupId it belongs to and the resourceId of the linked item are three distinct
 * identifiers. All values, price included, are kept exactly as received, and a missing key leaves
 * null.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class RelatedResource {
	private String id;
	private String groupId;
	private String resourceId;
	private String resourceName;
	private String resourceIcon;
	private String resourceAuthor;
	/**
	 * The price is text, so parse it before any arithmetic.
	 */
	private String resourcePrice;
	private String resourceType;
	/**
	 * The resourceTypeName field sits beside the resourceType code, and each is set independently.
	 * Nothing here keeps the two consistent, so one can be null while the other is filled.
	 */
	private String resourceTypeName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	public String getResourceIcon() { return resourceIcon; }
	public void setResourceIcon(String resourceIcon) { this.resourceIcon = resourceIcon; }
	public String getResourceAuthor() { return resourceAuthor; }
	public void setResourceAuthor(String resourceAuthor) { this.resourceAuthor = resourceAuthor; }
	public String getResourcePrice() { return resourcePrice; }
	public void setResourcePrice(String resourcePrice) { this.resourcePrice = resourcePrice; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
	public String getResourceTypeName() { return resourceTypeName; }
	public void setResourceTypeName(String resourceTypeName) { this.resourceTypeName = resourceTypeName; }
}
