/*
 * Parses the data string at set time into a list of BatchCertByTypeRs through
 * CloudPlatformsUtils.getJSONArray, so getData hands back that list, not the original text.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;

import java.util.List;

/**
 * An organisation's certificates for a user (getBatchCertByType reply); filled by reflection.
 */
public class BatchCertByType {
	private String userId;
	private List<BatchCertByTypeRs> data;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public List<BatchCertByTypeRs> getData() { return data; }
	public void setData(String data) { this.data = CloudPlatformsUtils.getJSONArray(BatchCertByTypeRs.class, data); }
}
