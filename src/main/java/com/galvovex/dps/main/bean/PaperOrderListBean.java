/*
 * Response wrapper for paper-goods orders: status, message and order records, each with its child
 * lines in paperbookChildren. Orders compare by createTime, greatest first.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 此类描述的是：报刊订单Bean
 */
public class PaperOrderListBean implements Serializable{
	public String status;
	public String msg;
	public List<PaperOrderInfoBean> data;
	public static class PaperOrderInfoBean implements Serializable,Comparable<PaperOrderInfoBean>{
		public String createTime;
		public String expressMoney;
		public String str1;
		public String overtime;
		public String str2;
		public String buyerLoginName;
		public String cpLoginName;
		public String paperbooksMoney;
		public String orderId;
		public String payStatus;
		public String id;
		public String totalMoney;
		public String expressNo;
		public String modifyDate;
		public String expressTypeName;
		public String receiverPhone;
		public String cpShowName;
		public String expressAddress;
		public String expressType;
		public String expressStatus;
		public String paperbookTotalNum;
		public String evaluationStatus;
		
		/**
		 * Starts empty so the child list can be iterated when nothing replaces it.
		 */
		public List<PaperOrderItem> paperbookChildren = new ArrayList<PaperOrderItem>();//paperbookChildren子项
		public static class PaperOrderItem implements Serializable {
			public String modifyDate;
			public String id;
			public String orderId;
			public String paperbookNum;
			public String buyerLoginName;
			public String paperbookId;
			public String paperbookPrice;
			public String paperbookMoney;
			public String createDate;
			public String paperbookName;
			public String payStatus;
			public String iconUrl;
			public String cpLoginName;
			public String buyerEvaluate;
			public String evaluationStatus;
			public String goodsorpackage;//商品或是套餐标识，g是商品，p是套餐，（后续展示的时候应该展示商品的字段和套餐的字段）
			/**
			 * Defaults to 2 when no credit value is assigned.
			 */
			public int buyerCredit = 2;
		}
		
		/**
		 * overtime is also public, so these accessors and direct field access reach the same
		 * value.
		 */
		public String getOvertime() {
			return overtime;
		}
		public void setOvertime(String overtime) {
			this.overtime = overtime;
		}
		@Override
		public int compareTo(PaperOrderInfoBean another) {
			// Unlike the dateline-based beans, createTime has no empty default, so every order
			// being sorted needs one.
			return -createTime.compareTo(another.createTime);
		}
	}
}
