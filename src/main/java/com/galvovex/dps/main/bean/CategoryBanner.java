/*
 * A category banner reply: an int status, a message and the banner list, each item with an icon, a
 * link and a category type.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类轮播图回复
 */
public class CategoryBanner implements Serializable {
	public int status;
	public String msg;
	public List<BannerItem> data;

	/** 一张轮播图 */
	public static class BannerItem implements Serializable {
		public int id;
		public String bannerIcon;
		public String bannerUrl;
		public String categoryType;
	}
}
