/*
 * Maps the user-info reply {status, msg, data}, where data is a list of UserBean and each UserBean
 * holds one user's profile fields and counts.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的：用户信息回复 {status, msg, data:[UserBean]}
 */
public class UserListBean implements Serializable {
	public String status;
	public String msg;
	public List<UserBean> data;

	/** 一个用户 */
	public static class UserBean implements Serializable {
		public String userid;
		public String face;
		public String loginname;
		public String androidMoney;
		public String myCollectionNum;
		public String mechandiseLogNum;
		public String recordsNum;
		/**
		 * These two counts are int while the other counts are strings, so callers read the two
		 * kinds differently.
		 */
		public int recordsSharedNum;
		public int shareGoodsNum;
		public String noPayNum;
		public String yesPayNum;
		public String notCreditNum;
		public String userLevelIcon;
	}
}
