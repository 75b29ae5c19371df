package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class BatchCert {
	private String data;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
