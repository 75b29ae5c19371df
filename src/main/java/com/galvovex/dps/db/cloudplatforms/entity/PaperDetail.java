/*
 * Holds one paper entry as ten strings whose getters and setters store and return each value
 * unchanged. The id and tkPaperid are separate fields, and iconUrl sits beside fullIconUrl, so a
 * caller picks which one of each pair it needs. No field is parsed or given a default, so an
 * absent key leaves null.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class PaperDetail {
	private String id;
	private String tkPaperid;
	private String tkPaperkind;
	private String tkPapermemo;
	private String tkPapersubject;
	private String tkSystopic;
	private String iconUrl;
	private String fullIconUrl;
	/**
	 * The price is text. Parse it before any arithmetic, and expect null when the reply leaves it
	 * out.
	 */
	private String price;
	/**
	 * Nothing here converts the status to a boolean, so the raw string is all a caller receives.
	 */
	private String buyStatus;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTkPaperid() { return tkPaperid; }
	public void setTkPaperid(String tkPaperid) { this.tkPaperid = tkPaperid; }
	public String getTkPaperkind() { return tkPaperkind; }
	public void setTkPaperkind(String tkPaperkind) { this.tkPaperkind = tkPaperkind; }
	public String getTkPapermemo() { return tkPapermemo; }
	public void setTkPapermemo(String tkPapermemo) { this.tkPapermemo = tkPapermemo; }
	public String getTkPapersubject() { return tkPapersubject; }
	public void setTkPapersubject(String tkPapersubject) { this.tkPapersubject = tkPapersubject; }
	public String getTkSystopic() { return tkSystopic; }
	public void setTkSystopic(String tkSystopic) { this.tkSystopic = tkSystopic; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getFullIconUrl() { return fullIconUrl; }
	public void setFullIconUrl(String fullIconUrl) { this.fullIconUrl = fullIconUrl; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getBuyStatus() { return buyStatus; }
	public void setBuyStatus(String buyStatus) { this.buyStatus = buyStatus; }
}
