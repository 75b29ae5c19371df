package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class FavorItem {
	private String id;
	private String userId;
	private String merchandiseUuid;
	private String merchandiseName;
	private String resourceType;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getMerchandiseUuid() { return merchandiseUuid; }
	public void setMerchandiseUuid(String merchandiseUuid) { this.merchandiseUuid = merchandiseUuid; }
	public String getMerchandiseName() { return merchandiseName; }
	public void setMerchandiseName(String merchandiseName) { this.merchandiseName = merchandiseName; }
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
}
