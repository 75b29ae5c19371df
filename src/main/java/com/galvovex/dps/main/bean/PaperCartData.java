/*
 * One provider's block in the printed-book cart: the provider and its books as a single string,
 * each with a getter and setter.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 纸书购物车：一个供应商与其图书（JSON 文本）
 */
public class PaperCartData implements Serializable {
	private String provider;
	private String books;

	public String getProvider() { return provider; }
	public void setProvider(String provider) { this.provider = provider; }
	public String getBooks() { return books; }
	public void setBooks(String books) { this.books = books; }
}
