/*
 * A category book-list reply whose entries carry merchandise id, name, icon, author, publisher,
 * prices, form and comment figures, all as strings.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类图书列表回复
 */
public class CategoryBookList implements Serializable {
	public String status;
	public String msg;
	/**
	 * This list is named result, where the other replies here use data or dataList.
	 */
	public List<ItemData> result;

	/** 一项 */
	public static class ItemData implements Serializable {
		public String merchandiseId;
		public String merchandiseName;
		public String iconUrl;
		public String authorInfor;
		public String publishShowName;
		public String standardPrice;
		public String discountPrice;
		public String goodsForm;
		public String goods_form_alias;
		public String commentCount;
		public String gcommentCountRate;
		public String id;
		public String name;
	}
}
