/*
 * Holds one order line as a plain bean: order and goods identifiers, name and paths, price and
 * quantity, delivery counts, validity years and dates, receiving and giving user ids, and
 * classification codes. All fields are strings stored as given, except that some setters trim
 * surrounding whitespace first. The trimming setters pass null through as null, so a missing value
 * never throws. The other setters keep leading and trailing spaces, so the same text can compare
 * differently depending on which field holds it.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

public class OrderItem {
	private String id;
	private String orderId;
	private String goodsUuid;
	private String goodsSn;
	private String goodsName;
	private String goodsHtmlFilePath;// 商品在sp中的filepath拼接地址，不带网盘ip的地址
	private String createDate;
	private String modifyDate;

	private String packageId;
	private String barId;
	private String serviceId;
	private String iconUrl;
	private String goodsPrice;
	private String goodsQuantity;

	/**
	 * Numbered differently from goodsForm: goodsType has seven codes with video at 3, goodsForm
	 * five with video at 2, so the two must not be compared value for value.
	 */
	private String goodsType;// 关联的商品类型，1、图书（及关联期刊）2、期刊，3、视频，4、音频，5、微课，6、多媒体（后期增加的多媒体抽象类型），7、试题
	private String beginYear;// 特殊资源类型起始年，读报刊开始年
	private String sumYear;// 订购年数
	private String startDate;// 起始时间
	private String expireDate;// 到期时间

	// 资源下发信息
	private String totalDeliveryQuantity;// 当前下发总量
	/**
	 * Delivery figures are strings; nothing here checks that deliveryQuantity stays within
	 * totalDeliveryQuantity.
	 */
	private String deliveryQuantity;// 当前下发量
	private String goodsorpackage;// 商品还是套餐包
	private String goodsDiscount;// 折扣，如果购买套餐包的时候
	private String netDiskUrl;// 网盘ip

	private String touser;// 商品归属用户，购买商品的用户id
	private String fromuser;// 商品赠送用户，送商品的用户id
	private String serviceSpanType;// 时长类型（购买期还是使用期），1购买期限，2使用期限

	private String status;// 状态

	private String sourceOrderItemId;// 套餐中商品所关联的细标的商品项id，其他产品保存发货商品

	private String goodsForm;// sp库中字段goods_form，1图书（含fzpdf），2视频3音频4试题5多媒体（含exe）

	private String businessSystemId;// 所属业务系统id
	private String globalType;// 所属商城类型，1、文化云，2、公共数字文化服务，3、教育数字文化服务

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getDeliveryQuantity() {
		return deliveryQuantity;
	}

	public void setDeliveryQuantity(String deliveryQuantity) {
		this.deliveryQuantity = deliveryQuantity;
	}

	public String getGoodsHtmlFilePath() {
		return goodsHtmlFilePath;
	}

	public void setGoodsHtmlFilePath(String goodsHtmlFilePath) {
		// Trims before storing, so "  a/b.html " becomes "a/b.html"; null is kept as null instead
		// of calling trim on it.
		this.goodsHtmlFilePath = goodsHtmlFilePath == null ? null : goodsHtmlFilePath.trim();
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		// String.trim drops only leading and trailing characters up to a space, so "  Math Book "
		// becomes "Math Book" and the inner space stays.
		this.goodsName = goodsName == null ? null : goodsName.trim();
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		// Price and quantity are stored untrimmed and unparsed, so callers doing arithmetic must
		// parse them and handle null themselves.
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsQuantity() {
		return goodsQuantity;
	}

	public void setGoodsQuantity(String goodsQuantity) {
		this.goodsQuantity = goodsQuantity;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn == null ? null : goodsSn.trim();
	}

	public String getTotalDeliveryQuantity() {
		return totalDeliveryQuantity;
	}

	public void setTotalDeliveryQuantity(String totalDeliveryQuantity) {
		this.totalDeliveryQuantity = totalDeliveryQuantity;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		// Trimmed like goodsUuid and goodsSn, whereas id, packageId, barId and serviceId are
		// stored untouched.
		this.orderId = orderId == null ? null : orderId.trim();
	}

	public String getGoodsUuid() {
		return goodsUuid;
	}

	public void setGoodsUuid(String goodsUuid) {
		this.goodsUuid = goodsUuid == null ? null : goodsUuid.trim();
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getBarId() {
		return barId;
	}

	public void setBarId(String barId) {
		this.barId = barId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getGlobalType() {
		return globalType;
	}

	public void setGlobalType(String globalType) {
		this.globalType = globalType;
	}

	public String getBusinessSystemId() {
		return businessSystemId;
	}

	public void setBusinessSystemId(String businessSystemId) {
		this.businessSystemId = businessSystemId;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		// The receiving and giving user ids are both trimmed; nothing here requires them to differ
		// or requires fromuser to be set.
		this.touser = touser == null ? null : touser.trim();
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser == null ? null : fromuser.trim();
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl == null ? null : iconUrl.trim();
	}

	public String getGoodsorpackage() {
		return goodsorpackage;
	}

	public void setGoodsorpackage(String goodsorpackage) {
		this.goodsorpackage = goodsorpackage;
	}

	public String getGoodsDiscount() {
		return goodsDiscount;
	}

	public void setGoodsDiscount(String goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	public String getNetDiskUrl() {
		return netDiskUrl;
	}

	public void setNetDiskUrl(String netDiskUrl) {
		// Trimmed like goodsHtmlFilePath; this class never joins the net disk address and the
		// path.
		this.netDiskUrl = netDiskUrl == null ? null : netDiskUrl.trim();
	}

	public String getServiceSpanType() {
		return serviceSpanType;
	}

	public void setServiceSpanType(String serviceSpanType) {
		this.serviceSpanType = serviceSpanType;
	}

	public String getBeginYear() {
		return beginYear;
	}

	public void setBeginYear(String beginYear) {
		this.beginYear = beginYear;
	}

	public String getSumYear() {
		return sumYear;
	}

	public void setSumYear(String sumYear) {
		this.sumYear = sumYear;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		// Start and expiry dates are trimmed text; no format and no ordering between them is
		// checked.
		this.expireDate = expireDate == null ? null : expireDate.trim();
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate == null ? null : startDate.trim();
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getSourceOrderItemId() {
		return sourceOrderItemId;
	}

	public void setSourceOrderItemId(String sourceOrderItemId) {
		// Null stays null; otherwise the trimmed id is stored.
		this.sourceOrderItemId = sourceOrderItemId == null ? null : sourceOrderItemId
				.trim();
	}

	public String getGoodsForm() {
		return goodsForm;
	}

	public void setGoodsForm(String goodsForm) {
		// Trimmed on the way in, whereas goodsType is stored as given.
		this.goodsForm = goodsForm == null ? null : goodsForm.trim();
	}

}
