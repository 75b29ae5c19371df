/*
 * Response wrapper for e-book orders: a status and message plus order records, each holding its
 * own goodsList of OrderItem entries. compareTo sorts orders by dateline in descending order.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 此类描述的是：电子书订单类
 */
public class OrderListBean implements Serializable{
	/**
	 * This status belongs to the response; the status field inside OrderInfoBean is a separate,
	 * per-order value.
	 */
	public String status;
	public String msg;
	public List<OrderInfoBean> data;
	public static class OrderInfoBean implements Serializable,Comparable<OrderInfoBean>{
		/**
		 * The empty default lets orders without a dateline compare, and they sort last.
		 */
		public String dateline = "";
		public String barId;
		public String orderListPrice;
		public String sourceOrderId;
		public String globalType;
		public String orderId;
		public String subsystemId;
		public String isEvaluate;
		public String evaluate_status;//1已评论，0未评论
		public String packageId;
		public String merchandiseId;
		public String usernumcertinfo;
		public String status;//1申请中，2已下证，-1被驳回
		public String serviceId;
		public String goodsCount;
		public String overtime;
		public String businessSystemId;
		public String goodsType;
		public String fromUser;
		/**
		 * Starts as an empty list so callers can iterate goodsList when nothing replaces it.
		 */
		public List<OrderItem> goodsList = new ArrayList<OrderItem>();
		/**
		 * overtime is the only field with accessors; it is also public, so both routes reach the
		 * same value.
		 */
		public String getOvertime() {
			return overtime;
		}
		public void setOvertime(String overtime) {
			this.overtime = overtime;
		}
		@Override
		public int compareTo(OrderInfoBean another) {
			return -dateline.compareTo(another.dateline);
		}
		
		/**
		 * One purchased item within an order, stored as flat strings except buyerCredit.
		 */
		public static class OrderItem implements Serializable {//goodsList子项
			public String touser;
			public String createDate;
			public String id;
			public String resourceType;
			public String goodsQuantity;//份数
			public String goodsName;
			public String modifyDate;
			public String totalDeliveryQuantity;
			public String serviceSpanType;//年卡月卡等
			public String iconUrl;
			public String beginYear;
			public String netDiskUrl;
			public String sumYear;//总时间
			public String goodsUuid;
			public String goodsForm;
			public String goods_form_alias;
			public String deliveryQuantity;
			public String goodsorpackage;
			public String sourceOrderItemId;
			public String startDate;
			public String goodsPrice;
			public String resourceId;
			public String goodsSn;
			public int buyerCredit;
			public String expireDate;
			public String buyerEvaluate;
			public String goodsDiscount;
			public String goodsHtmlFilePath;
		}
	}
}
