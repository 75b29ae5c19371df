package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的：用户信息
 */
public class UserListBean implements Serializable {

	public static class UserBean implements Serializable {
	}
}
