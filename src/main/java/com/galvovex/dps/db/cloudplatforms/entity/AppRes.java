/*
 * Holds one application entry from a server reply as seven strings; nothing is parsed or
 * validated, and each field stays null until its setter runs. The class is neither an ORMLite
 * entity nor Serializable, so it lives only in memory.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class AppRes {
	private String id;
	private String applicationName;
	private String applicationAddress;
	private String applicationDesc;
	private String applicationIcon;
	private String applicationType;
	/**
	 * createtime stays text; ordering entries by it compares characters, so only a fixed-width
	 * format sorts in time order.
	 */
	private String createtime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getApplicationName() { return applicationName; }
	public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
	public String getApplicationAddress() { return applicationAddress; }
	public void setApplicationAddress(String applicationAddress) { this.applicationAddress = applicationAddress; }
	public String getApplicationDesc() { return applicationDesc; }
	public void setApplicationDesc(String applicationDesc) { this.applicationDesc = applicationDesc; }
	public String getApplicationIcon() { return applicationIcon; }
	public void setApplicationIcon(String applicationIcon) { this.applicationIcon = applicationIcon; }
	public String getApplicationType() { return applicationType; }
	public void setApplicationType(String applicationType) { this.applicationType = applicationType; }
	public String getCreatetime() { return createtime; }
	public void setCreatetime(String createtime) { this.createtime = createtime; }
}
