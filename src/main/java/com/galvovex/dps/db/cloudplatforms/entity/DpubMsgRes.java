/*
 * Wraps one DpubMsg as its data, set either directly or by parsing a string through
 * CloudPlatformsUtils.getJsonItem.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;

public class DpubMsgRes {
	
	private DpubMsg data;

	public DpubMsg getData() {
		return data;
	}

	public void setData(DpubMsg data) {
		this.data = data;
	}
	
	/**
	 * Whatever getJsonItem returns for this string and DpubMsg.class replaces the current data.
	 */
	public void setData(String string) {
		this.data = CloudPlatformsUtils.getJsonItem(DpubMsg.class,string);
	}
   
}
