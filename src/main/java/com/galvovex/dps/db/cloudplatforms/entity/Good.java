/*
 * Holds one good's name, upload path, base URL, icon URL, net disk path, pay type and a raw data
 * string, all as unparsed strings with no checks.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

public class Good {

	private String data;

	/**
	 * Setters such as setNAME assign these uppercase fields from lower-initial parameters like
	 * nAME; any field never set stays null.
	 */
	private String NAME;
	private String FILE_UPLOADPATH;
	private String BaseUrl;
	private String ICON_URL;
	private String netDiskPath;
	private String payType;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getFILE_UPLOADPATH() {
		return FILE_UPLOADPATH;
	}

	public void setFILE_UPLOADPATH(String fILE_UPLOADPATH) {
		FILE_UPLOADPATH = fILE_UPLOADPATH;
	}

	public String getBaseUrl() {
		return BaseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		BaseUrl = baseUrl;
	}

	public String getICON_URL() {
		return ICON_URL;
	}

	public void setICON_URL(String iCON_URL) {
		ICON_URL = iCON_URL;
	}

	public String getNetDiskPath() {
		return netDiskPath;
	}

	public void setNetDiskPath(String netDiskPath) {
		this.netDiskPath = netDiskPath;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
