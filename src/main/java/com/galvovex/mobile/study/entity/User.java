/*
 * Plain holder returned by DataProvider.getUser. status is a String rather than a boolean, and the
 * object carries the login name, password and auth token alongside the user id.
 */
package com.galvovex.mobile.study.entity;

/**
 * 登录用户；status 为 "true" 表示服务器认证通过。
 */
public class User {
	private String userId;
	private String status;
	private String authToken;
	private String loginname;
	private String password;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getAuthToken() { return authToken; }
	public void setAuthToken(String authToken) { this.authToken = authToken; }
	public String getLoginname() { return loginname; }
	public void setLoginname(String loginname) { this.loginname = loginname; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
