/*
 * Bundles what an order step takes from the cart: the receiver addresses, the goods count as text,
 * and the shop groups being bought.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 此类描述的是：购物车实体信息
 */
public class PaperOrderBean implements Serializable {
	private static final long serialVersionUID = 8775085654533928136L;

	/**
	 * All three values go through the setters, so construction and later updates store fields the
	 * same way. The lists are kept by reference.
	 */
	public PaperOrderBean(ArrayList<PaperReceiverAddress> paperReceiverAddresss,String goodsCount, 	ArrayList<PaperCartItem> cartGoodsItems){
		setGoodsCount(goodsCount);
		setPaperReceiverAddressList(paperReceiverAddresss);
		setCartGoodsItems(cartGoodsItems);
	}
	/** 购物车商品数量 */
	private String goodsCount;
	private ArrayList<PaperReceiverAddress> paperReceiverAddressList;
	/** 购物车商品类别（一级购物车） */
	private ArrayList<PaperCartItem> cartGoodsItems;

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public ArrayList<PaperCartItem> getCartGoodsItems() {
		return cartGoodsItems;
	}

	public void setCartGoodsItems(ArrayList<PaperCartItem> cartGoodsItems) {
		this.cartGoodsItems = cartGoodsItems;
	}
	public ArrayList<PaperReceiverAddress> getPaperReceiverAddressList() {
		return paperReceiverAddressList;
	}
	public void setPaperReceiverAddressList(
			ArrayList<PaperReceiverAddress> paperReceiverAddressList) {
		this.paperReceiverAddressList = paperReceiverAddressList;
	}
}
