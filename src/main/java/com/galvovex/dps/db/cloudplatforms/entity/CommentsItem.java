/*
 * Holds one order evaluation from a server reply, with parallel buyer and seller fields side by
 * side in thirteen string fields. Unlike BookResource and CartGoods it does not implement
 * Serializable, so it cannot be written through Java serialization.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class CommentsItem {
	private String id;
	private String orderId;
	private String goods;
	private String buyer;
	/**
	 * Credit values are text; any score arithmetic or comparison needs parsing, because text order
	 * puts "10" before "9".
	 */
	private String buyerCredit;
	private String buyerEvaluate;
	/**
	 * Times are text as given, so they sort chronologically only when all share one fixed-width
	 * format.
	 */
	private String buyerEvaltime;
	private String buyerExplanation;
	private String seller;
	private String sellerCredit;
	private String sellerEvaluate;
	private String sellerEvaltime;
	/**
	 * The seller side has sellerExptime where the buyer side has buyerExplanation, so the two
	 * halves do not mirror field for field.
	 */
	private String sellerExptime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getGoods() { return goods; }
	public void setGoods(String goods) { this.goods = goods; }
	public String getBuyer() { return buyer; }
	public void setBuyer(String buyer) { this.buyer = buyer; }
	public String getBuyerCredit() { return buyerCredit; }
	public void setBuyerCredit(String buyerCredit) { this.buyerCredit = buyerCredit; }
	public String getBuyerEvaluate() { return buyerEvaluate; }
	public void setBuyerEvaluate(String buyerEvaluate) { this.buyerEvaluate = buyerEvaluate; }
	public String getBuyerEvaltime() { return buyerEvaltime; }
	public void setBuyerEvaltime(String buyerEvaltime) { this.buyerEvaltime = buyerEvaltime; }
	public String getBuyerExplanation() { return buyerExplanation; }
	public void setBuyerExplanation(String buyerExplanation) { this.buyerExplanation = buyerExplanation; }
	public String getSeller() { return seller; }
	public void setSeller(String seller) { this.seller = seller; }
	public String getSellerCredit() { return sellerCredit; }
	public void setSellerCredit(String sellerCredit) { this.sellerCredit = sellerCredit; }
	public String getSellerEvaluate() { return sellerEvaluate; }
	public void setSellerEvaluate(String sellerEvaluate) { this.sellerEvaluate = sellerEvaluate; }
	public String getSellerEvaltime() { return sellerEvaltime; }
	public void setSellerEvaltime(String sellerEvaltime) { this.sellerEvaltime = sellerEvaltime; }
	public String getSellerExptime() { return sellerExptime; }
	public void setSellerExptime(String sellerExptime) { this.sellerExptime = sellerExptime; }
}
