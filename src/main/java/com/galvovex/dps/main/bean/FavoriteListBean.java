/*
 * Response wrapper for the favourites list: the server's status and msg plus the favourite
 * entries, each sortable by dateline.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 此类描述的是：我的收藏
 */
public class FavoriteListBean implements Serializable{
	public String status;
	public String msg;
	public List<FavoriteBean> data;
	public static class FavoriteBean implements Serializable,Comparable<FavoriteBean>{
		
		public int resourceId;
		public String resourceType;
		public String iconUrl;
		public String merchandiseUuid;
		public int salesStatus;
		public String merchandiseName;
		public String userLogin;
		public int collectionId;
		public String discountPrice;
		public String standardPrice;
		public String resourceForm;
		public String author;
		/**
		 * Defaults to an empty string, which compares lowest, so entries without a dateline sort
		 * after all others in compareTo's descending order.
		 */
		public String dateline = "";

		@Override
		public int compareTo(FavoriteBean another) {
			return -dateline.compareTo(another.dateline);
		}
	}
}
