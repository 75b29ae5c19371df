package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String). data is the reply's data as JSON text.
 */
public class CloudData {
	private String data;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
