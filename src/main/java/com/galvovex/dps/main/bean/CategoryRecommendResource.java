/*
 * A recommended resource reply: int status, message and items with merchandise id, name, icon,
 * author, publisher, prices, form and comment figures.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐资源回复
 */
public class CategoryRecommendResource implements Serializable {
	public int status;
	public String msg;
	public List<RecommendResource> data;

	/** 一个资源 */
	public static class RecommendResource implements Serializable {
		public String merchandiseId;
		public String merchandiseName;
		public String iconUrl;
		public String authorInfor;
		public String publishShowName;
		/**
		 * Both prices are strings, so totals need parsing first.
		 */
		public String standardPrice;
		public String discountPrice;
		public String goodsForm;
		public String goods_form_alias;
		public String commentCount;
		public String gcommentCountRate;
	}
}
