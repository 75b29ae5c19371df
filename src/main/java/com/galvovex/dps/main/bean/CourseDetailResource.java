/*
 * A course resource reply: int status, message and resources carrying type, author, publisher,
 * prices, comment figures, id, name and icon.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资源回复
 */
public class CourseDetailResource implements Serializable {
	public int status;
	public String msg;
	public List<Resource> data;

	/** 一个资源 */
	public static class Resource implements Serializable {
		public String resourceType;
		public String resourceAuthor;
		public String resourcePublish;
		/**
		 * A float, while the discount price beside it is a string; treat the two differently when
		 * comparing.
		 */
		public float resourcePrice;
		public String resourceDiscountPrice;
		public String commentCount;
		public String gcommentCountRate;
		public String goods_form_alias;
		public String resourceId;
		public String resourceName;
		public String resourceIcon;
	}
}
