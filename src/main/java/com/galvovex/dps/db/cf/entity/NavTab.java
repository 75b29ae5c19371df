/*
 * Holds one main-tab record as Serializable String fields behind getter and setter pairs, with no
 * logic or checks. Icons come in two pairs, icon with iconClick and localIcon with localIconClick,
 * and each value is stored on its own, so setting one leaves its partner as it was. orderno and
 * createtime are text as well, so ordering by them compares characters: "10" sorts before "9".
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A main tab as the navtab table and the server describe it.
 */
public class NavTab implements java.io.Serializable {
	/**
	 * Fixed at 1L so tabs serialized before a field change still load, with unknown fields dropped
	 * and new ones left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String columnName;
	private String columnCode;
	private String columnDesc;
	private String icon;
	private String iconClick;
	private String localIcon;
	private String localIconClick;
	private String ison;
	private String orderno;
	private String createtime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public String getColumnCode() { return columnCode; }
	public void setColumnCode(String columnCode) { this.columnCode = columnCode; }
	public String getColumnDesc() { return columnDesc; }
	public void setColumnDesc(String columnDesc) { this.columnDesc = columnDesc; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getIconClick() { return iconClick; }
	public void setIconClick(String iconClick) { this.iconClick = iconClick; }
	public String getLocalIcon() { return localIcon; }
	public void setLocalIcon(String localIcon) { this.localIcon = localIcon; }
	public String getLocalIconClick() { return localIconClick; }
	public void setLocalIconClick(String localIconClick) { this.localIconClick = localIconClick; }
	public String getIson() { return ison; }
	public void setIson(String ison) { this.ison = ison; }
	public String getOrderno() { return orderno; }
	public void setOrderno(String orderno) { this.orderno = orderno; }
	public String getCreatetime() { return createtime; }
	public void setCreatetime(String createtime) { this.createtime = createtime; }
}
