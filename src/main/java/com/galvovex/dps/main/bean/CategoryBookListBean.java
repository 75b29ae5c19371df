/*
 * A category book-list data reply: status, message, page count and a list of books that mix
 * resource fields with merchandise fields.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类图书列表数据回复
 */
public class CategoryBookListBean implements Serializable {
	public String status;
	public String msg;
	/**
	 * pages is text, so paging code must parse it before using it as a number.
	 */
	public String pages;
	public List<ItemData> dataList;

	/** 一本书 */
	public static class ItemData implements Serializable {
		public String resourceName;
		public String resourceAuthor;
		public String resourceIconUrl;
		public String resourcePublishShowName;
		public String commentCountGoodRate;
		/**
		 * resourceId and resourceType are ints, while merchandiseId and every price and count are
		 * strings.
		 */
		public int resourceId;
		public int resourceType;
		public String merchandiseId;
		public String merchandiseUuid;
		public String merchandiseName;
		public String iconUrl;
		public String author;
		public String standardPrice;
		public String discountPrice;
		public String goodsForm;
		public String goods_form_alias;
		public String commentCount;
		public String gcommentCountRate;
		public String salesCount;
		public String publishName;
		public String resourceForm;
	}
}
