/*
 * Holds the details of one merchandise item as a plain bean: identifiers, name, URLs, prices,
 * discount figures, sales and approval statuses, dates and display text. Every field except
 * isMultiFile is a String copied in and out unchanged. Numbers, dates and status codes therefore
 * arrive and leave as text, and any parsing is left to the caller. isMultiFile alone is converted
 * on the way in, from a string to a boolean, and no method checks that related fields agree.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

public class GoodsDetail {

	private String goodsForm;//sp库中字段goods_form，1图书（含fzpdf），2视频3音频4试题5多媒体（含exe）
	/**
	 * The id and the uuid are separate fields with separate setters; neither is derived from the
	 * other.
	 */
	private String merchandiseId;
	private String merchandiseUuid;
	private String merchandiseName;
	private String url;
	private String userLogin;
	private String salesStatus;
	private String salesStatusShowMsg;// 销售状态提示语
	private String iconUrl;
	private String userId;
	/**
	 * Kept as a raw string with no unit attached or checked here.
	 */
	private String serviceSpan;
	/**
	 * Kept as text, so comparing or calculating prices needs parsing first; a price that was never
	 * set stays null, not zero.
	 */
	private String standardPrice;//价格
	private String approveStatus;// 该商品的审批状态
	private String businessSystemType;// 该商品类型描述
	private String associateResource;// 关联资源(混合商品)''0'':(只发布套餐包商品)''1'':套餐包商品+关联资源
	
	/**
	 * Free-form text: unlike salesDate, no format is recorded for it and none is checked.
	 */
	private String dateTime;
	private String publishShowName;// 发布者业务系统信息
	private String authorInfor;// 作者相关资料dps系统中uuid
	/**
	 * Set independently of standardPrice and discountPrice; nothing here ties the three together,
	 * so they can disagree.
	 */
	private String discountRate;// 折扣比例字符串百分比表示 
	private String salesDate;// 销售日期：格式为yyyyMMdd 
	private String salesCount;// 销售数量
	/**
	 * Not computed from standardPrice and discountRate; whatever string was set is returned.
	 */
	private String discountPrice;// 折扣后价格
	private String discountRateText;// 折扣显示文字：并非是比例
	private String subject;// 商品分类属性（所属学科）忽略
	private String subjectTerm;// 商品分类属性（所属学段）忽略
	private String associateGroupName;// 商品分组标签忽略
	private String directoryStructure;// 色块忽略
	private String merchandiseDescription;// 商品描述content文字
	private String authorDesc;// 色块忽略
	private String bookMsgStructure;// 色块忽略
	private String favorite_status;// 是否收藏，0收藏1未收藏-1未登录
	/**
	 * Stored as given; nothing here parses or bounds the count.
	 */
	private String shopcarNum;
	/**
	 * Independent of salesStatus: both are separate strings and no setter keeps them in step.
	 */
	private String intSalesStatus;// 销售状态1已上架-1未上架
	private String buyStatus;// 商品流转路径1采购中，2已购买，3采购成功，0不显示，-1套餐包的一部分，-2已发货，不显示, 商品购买状态（未等20,已购30,使用期50）
	
	/**
	 * Defaults to false, so a record whose flag was never set reads as not multi-file.
	 */
	private boolean isMultiFile;

	public boolean isMultiFile() {
		return isMultiFile;
	}
	
	/**
	 * Takes text rather than a boolean. Boolean.parseBoolean returns true only for "true" in any
	 * letter case, so "TRUE" gives true while "1", "yes" or null give false.
	 */
	public void setIsMultiFile(String v) {
		try {
			isMultiFile = Boolean.parseBoolean(v); 
		} 
		catch (Exception e) {
			isMultiFile = false;
		}
	}

	public String getMerchandiseId() {
		return merchandiseId;
	}

	public void setMerchandiseId(String value) {
		this.merchandiseId = value;
	}

	public String getMerchandiseUuid() {
		return merchandiseUuid;
	}

	public void setMerchandiseUuid(String value) {
		this.merchandiseUuid = value;
	}

	public String getMerchandiseName() {
		return merchandiseName;
	}

	public void setMerchandiseName(String value) {
		this.merchandiseName = value;
	}
	public String getQuantity() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		this.url = value;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUserLogin() {
		return userLogin;
	}

	public void setUserLogin(String uL) {
		this.userLogin = uL;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServiceSpan() {
		return serviceSpan;
	}

	public void setServiceSpan(String value) {
		this.serviceSpan = value;
	}

	public String getSalesStatus() {
		return salesStatus;
	}

	public void setSalesStatus(String salesStatus) {
		this.salesStatus = salesStatus;
	}

	public String getGoodsForm() {
		return goodsForm;
	}

	public void setGoodsForm(String goodsForm) {
		this.goodsForm = goodsForm;
	}

	public String getStandardPrice() {
		return standardPrice;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getBusinessSystemType() {
		return businessSystemType;
	}

	public void setBusinessSystemType(String businessSystemType) {
		this.businessSystemType = businessSystemType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPublishShowName() {
		return publishShowName;
	}

	public void setPublishShowName(String publishShowName) {
		this.publishShowName = publishShowName;
	}

	public String getAuthorInfor() {
		return authorInfor;
	}

	public void setAuthorInfor(String authorInfor) {
		this.authorInfor = authorInfor;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public String getSalesDate() {
		return salesDate;
	}

	public void setSalesDate(String salesDate) {
		this.salesDate = salesDate;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getDiscountRateText() {
		return discountRateText;
	}

	public void setDiscountRateText(String discountRateText) {
		this.discountRateText = discountRateText;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectTerm() {
		return subjectTerm;
	}

	public void setSubjectTerm(String subjectTerm) {
		this.subjectTerm = subjectTerm;
	}

	public String getAssociateGroupName() {
		return associateGroupName;
	}

	public void setAssociateGroupName(String associateGroupName) {
		this.associateGroupName = associateGroupName;
	}

	public String getDirectoryStructure() {
		return directoryStructure;
	}

	public void setDirectoryStructure(String directoryStructure) {
		this.directoryStructure = directoryStructure;
	}

	public String getMerchandiseDescription() {
		return merchandiseDescription;
	}

	public void setMerchandiseDescription(String merchandiseDescription) {
		this.merchandiseDescription = merchandiseDescription;
	}

	public String getAuthorDesc() {
		return authorDesc;
	}

	public void setAuthorDesc(String authorDesc) {
		this.authorDesc = authorDesc;
	}

	public String getBookMsgStructure() {
		return bookMsgStructure;
	}

	public void setBookMsgStructure(String bookMsgStructure) {
		this.bookMsgStructure = bookMsgStructure;
	}

	public String getFavorite_status() {
		return favorite_status;
	}

	public void setFavorite_status(String favorite_status) {
		this.favorite_status = favorite_status;
	}

	public String getShopcarNum() {
		return shopcarNum;
	}

	public void setShopcarNum(String shopcarNum) {
		this.shopcarNum = shopcarNum;
	}

	public String getIntSalesStatus() {
		return intSalesStatus;
	}

	public void setIntSalesStatus(String intSalesStatus) {
		this.intSalesStatus = intSalesStatus;
	}

	public String getSalesStatusShowMsg() {
		return salesStatusShowMsg;
	}

	public void setSalesStatusShowMsg(String salesStatusShowMsg) {
		this.salesStatusShowMsg = salesStatusShowMsg;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getAssociateResource() {
		return associateResource;
	}

	public void setAssociateResource(String associateResource) {
		this.associateResource = associateResource;
	}

}
