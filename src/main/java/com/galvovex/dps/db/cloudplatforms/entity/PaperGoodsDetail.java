/*
 * Holds the full detail of one paper book as twenty-five string fields, each with a getter and
 * setter that store and return the value unchanged. The fields cover the id and name, the list and
 * discount prices, the description and catalog, print data (isbn, authors, format, pageNum,
 * textNum, the two dates, bookVersion, keywords), the picture and associated-resource strings, the
 * cpLoginName, cpShowName and cpPhone trio, and favorite_status and shopcarNum. Nothing is parsed,
 * so numbers, dates and any lists all arrive as text.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class PaperGoodsDetail {
	private String paperbookId;
	private String paperbookName;
	/**
	 * This is the list price as text. The discountPrice field is kept separately, so showing the
	 * amount actually charged means choosing between the two.
	 */
	private String paperbookPrice;
	private String paperbookDescription;
	private String paperbookCatalog;
	private String discountPrice;
	private String iconUrl;
	private String isbn;
	private String authors;
	private String format;
	/**
	 * The pageNum and textNum counts are held as strings. Parse them before comparing, since text
	 * order puts "100" before "9".
	 */
	private String pageNum;
	private String textNum;
	/**
	 * Both dates are stored in whatever format the reply sends, and nothing here parses or
	 * normalises them.
	 */
	private String printDate;
	private String publishDate;
	private String bookVersion;
	private String keywords;
	/**
	 * This is stored as raw text, and any structure inside it is left for the caller to parse.
	 */
	private String bookMsgStructure;
	/**
	 * Each of these fields holds one string, and nothing here splits it into separate entries.
	 */
	private String allDetailPic;
	private String allPreViewPic;
	private String associateResource;
	/**
	 * These three cp fields are independent strings, so setting one leaves the others untouched.
	 */
	private String cpLoginName;
	private String cpShowName;
	private String cpPhone;
	/**
	 * Unlike the camel-case fields, this name keeps its underscore in the accessors,
	 * getFavorite_status and setFavorite_status. A reply key favorite_status therefore matches it
	 * only while the spelling stays exactly this.
	 */
	private String favorite_status;
	private String shopcarNum;

	public String getPaperbookId() { return paperbookId; }
	public void setPaperbookId(String paperbookId) { this.paperbookId = paperbookId; }
	public String getPaperbookName() { return paperbookName; }
	public void setPaperbookName(String paperbookName) { this.paperbookName = paperbookName; }
	public String getPaperbookPrice() { return paperbookPrice; }
	public void setPaperbookPrice(String paperbookPrice) { this.paperbookPrice = paperbookPrice; }
	public String getPaperbookDescription() { return paperbookDescription; }
	public void setPaperbookDescription(String paperbookDescription) { this.paperbookDescription = paperbookDescription; }
	public String getPaperbookCatalog() { return paperbookCatalog; }
	public void setPaperbookCatalog(String paperbookCatalog) { this.paperbookCatalog = paperbookCatalog; }
	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getIsbn() { return isbn; }
	public void setIsbn(String isbn) { this.isbn = isbn; }
	public String getAuthors() { return authors; }
	public void setAuthors(String authors) { this.authors = authors; }
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getTextNum() { return textNum; }
	public void setTextNum(String textNum) { this.textNum = textNum; }
	public String getPrintDate() { return printDate; }
	public void setPrintDate(String printDate) { this.printDate = printDate; }
	public String getPublishDate() { return publishDate; }
	public void setPublishDate(String publishDate) { this.publishDate = publishDate; }
	public String getBookVersion() { return bookVersion; }
	public void setBookVersion(String bookVersion) { this.bookVersion = bookVersion; }
	public String getKeywords() { return keywords; }
	public void setKeywords(String keywords) { this.keywords = keywords; }
	public String getBookMsgStructure() { return bookMsgStructure; }
	public void setBookMsgStructure(String bookMsgStructure) { this.bookMsgStructure = bookMsgStructure; }
	public String getAllDetailPic() { return allDetailPic; }
	public void setAllDetailPic(String allDetailPic) { this.allDetailPic = allDetailPic; }
	public String getAllPreViewPic() { return allPreViewPic; }
	public void setAllPreViewPic(String allPreViewPic) { this.allPreViewPic = allPreViewPic; }
	public String getAssociateResource() { return associateResource; }
	public void setAssociateResource(String associateResource) { this.associateResource = associateResource; }
	public String getCpLoginName() { return cpLoginName; }
	public void setCpLoginName(String cpLoginName) { this.cpLoginName = cpLoginName; }
	public String getCpShowName() { return cpShowName; }
	public void setCpShowName(String cpShowName) { this.cpShowName = cpShowName; }
	public String getCpPhone() { return cpPhone; }
	public void setCpPhone(String cpPhone) { this.cpPhone = cpPhone; }
	public String getFavorite_status() { return favorite_status; }
	public void setFavorite_status(String favorite_status) { this.favorite_status = favorite_status; }
	public String getShopcarNum() { return shopcarNum; }
	public void setShopcarNum(String shopcarNum) { this.shopcarNum = shopcarNum; }
}
