package com.galvovex.dps.utils.update;

import org.json.JSONObject;

/**
 * The version check reply's data: state 1 means a newer version is there to download.
 */
public class Update {
	private int state;
	private String downloadUrl;
	private String updateLog;

	public static Update parse(JSONObject json) {
		Update u = new Update();
		u.state = json.optInt("state", 0);
		u.downloadUrl = json.optString("downloadUrl", null);
		u.updateLog = json.optString("updateLog", "");
		return u;
	}

	public int getState() { return state; }
	public String getDownloadUrl() { return downloadUrl; }
	public String getUpdateLog() { return updateLog; }
}
