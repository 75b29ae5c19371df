/*
 * Response wrapper for browsing history: status, message and a list of history entries that sort
 * by dateline in descending order.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 此类描述的是：浏览历史
 */
public class HistoryListBean implements Serializable{
	public String status;
	public String msg;
	public List<HistoryBean> data;
	public static class HistoryBean implements Serializable,Comparable<HistoryBean>{
		
		 public String date;
         /**
          * The empty default lets compareTo run on entries that were never given a dateline, and
          * it places those entries last.
          */
         public String dateline = "";
         public int favorite_status;
		 public	int merchandiseId;
		 public	int resourceType;
		 public	String resourceUuid;
		 public	String merchandiseName;
		 public	int salesStatus;
		 public	String userName;
		 public	String resourceAuthor;
		 public	String goods_uuid;
		 public	String id;
		 public	boolean add;
		 public	String publishName;
		 public	String resourcePrice;
		 public	String iconUrl;
		 public	String dateStr;
		 public	String url;
		 public	String discountPrice;
		 public	String authorInfor;
		 public	String loginName;
		 
		@Override
		public int compareTo(HistoryBean another) {
			// Reversed string comparison: between "b" and "a", "b" sorts first.
			return -dateline.compareTo(another.dateline);
		}
	}
}
