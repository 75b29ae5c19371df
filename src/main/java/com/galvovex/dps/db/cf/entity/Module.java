/*
 * Holds one module record as Serializable String fields behind getter and setter pairs, with no
 * logic. tbMobileModuleTagList stays the raw text it was set to, and nothing here parses or checks
 * it. orderNo, ison and the two is-prefixed flags are Strings too, so if orderNo is ever sorted as
 * text, "10" comes before "9".
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A home-page module; tbMobileModuleTagList is the JSON array of its SubModules.
 */
public class Module implements java.io.Serializable {
	/**
	 * Fixed at 1L; keep it unchanged when editing fields so that streams written before the edit
	 * still deserialize, with absent fields left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String columnCode;
	private String moduleName;
	private String moduleDesc;
	private String moduleStyle;
	private String isShowModuleName;
	private String isSingleKeyword;
	private String ison;
	private String orderNo;
	private String tbMobileModuleTagList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getColumnCode() { return columnCode; }
	public void setColumnCode(String columnCode) { this.columnCode = columnCode; }
	public String getModuleName() { return moduleName; }
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }
	public String getModuleDesc() { return moduleDesc; }
	public void setModuleDesc(String moduleDesc) { this.moduleDesc = moduleDesc; }
	public String getModuleStyle() { return moduleStyle; }
	public void setModuleStyle(String moduleStyle) { this.moduleStyle = moduleStyle; }
	public String getIsShowModuleName() { return isShowModuleName; }
	public void setIsShowModuleName(String isShowModuleName) { this.isShowModuleName = isShowModuleName; }
	public String getIsSingleKeyword() { return isSingleKeyword; }
	public void setIsSingleKeyword(String isSingleKeyword) { this.isSingleKeyword = isSingleKeyword; }
	public String getIson() { return ison; }
	public void setIson(String ison) { this.ison = ison; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getTbMobileModuleTagList() { return tbMobileModuleTagList; }
	public void setTbMobileModuleTagList(String tbMobileModuleTagList) { this.tbMobileModuleTagList = tbMobileModuleTagList; }
}
