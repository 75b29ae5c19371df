/*
 * A recommended publisher reply: status, message, an isShow22Plus flag and publishers with login
 * name, display name, id and name.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐出版社回复
 */
public class CategoryRecommend implements Serializable {
	public String status;
	public String msg;
	/**
	 * Kept as text; callers compare it as a string.
	 */
	public String isShow22Plus;
	public List<SecondLevel> data;

	/** 一个出版社 */
	public static class SecondLevel implements Serializable {
		public String cpLoginname;
		public String cpName;
		public String id;
		public String name;
	}
}
