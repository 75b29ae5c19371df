/*
 * A plain Serializable row of banner data, every field a String with a getter and setter, and no
 * logic. Flags and orderNo are kept as text and are never parsed here, so each value reads back
 * exactly as it was set, or as null.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A banner picture of the home page (table banner).
 */
public class Banner implements java.io.Serializable {
	/**
	 * A fixed serialVersionUID lets serialized banners be read back after compatible changes to
	 * the class, such as added fields; removing or retyping a field can still break reading.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bannerPic;
	private String columnCode;
	private String columnName;
	/**
	 * Kept as a string; this class never turns it into a boolean.
	 */
	private String isHomeSchoolBanner;
	private String isShow;
	/**
	 * Kept as text; any ordering by it depends on how callers compare or parse it.
	 */
	private String orderNo;
	private String schoolCode;
	private String url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getBannerPic() { return bannerPic; }
	public void setBannerPic(String bannerPic) { this.bannerPic = bannerPic; }
	public String getColumnCode() { return columnCode; }
	public void setColumnCode(String columnCode) { this.columnCode = columnCode; }
	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public String getIsHomeSchoolBanner() { return isHomeSchoolBanner; }
	public void setIsHomeSchoolBanner(String isHomeSchoolBanner) { this.isHomeSchoolBanner = isHomeSchoolBanner; }
	public String getIsShow() { return isShow; }
	public void setIsShow(String isShow) { this.isShow = isShow; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getSchoolCode() { return schoolCode; }
	public void setSchoolCode(String schoolCode) { this.schoolCode = schoolCode; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
