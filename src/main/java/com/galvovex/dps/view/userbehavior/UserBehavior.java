package com.galvovex.dps.view.userbehavior;

/** Base of the user-behaviour messages (rank, stats): the user id and the message type. */
public class UserBehavior {
	protected String userId;
	protected String type;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
