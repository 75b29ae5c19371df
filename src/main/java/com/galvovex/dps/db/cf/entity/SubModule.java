/*
 * Holds one module tag as Serializable String fields behind getter and setter pairs, with no
 * logic. tagResourceData is kept as the raw text it was set to and is never parsed here. moduleId
 * and moduleName are copies held beside it, and nothing keeps them in step with a Module.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A tag of a home module; tagResourceData is the JSON array of its BookResources.
 */
public class SubModule implements java.io.Serializable {
	/**
	 * Fixed at 1L so tags serialized before a field change still deserialize, with missing fields
	 * left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String moduleId;
	private String moduleName;
	private String tagName;
	private String columnCode;
	private String columnName;
	private String ison;
	private String orderNo;
	private String tagResourceData;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getModuleId() { return moduleId; }
	public void setModuleId(String moduleId) { this.moduleId = moduleId; }
	public String getModuleName() { return moduleName; }
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }
	public String getTagName() { return tagName; }
	public void setTagName(String tagName) { this.tagName = tagName; }
	public String getColumnCode() { return columnCode; }
	public void setColumnCode(String columnCode) { this.columnCode = columnCode; }
	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public String getIson() { return ison; }
	public void setIson(String ison) { this.ison = ison; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getTagResourceData() { return tagResourceData; }
	public void setTagResourceData(String tagResourceData) { this.tagResourceData = tagResourceData; }
}
