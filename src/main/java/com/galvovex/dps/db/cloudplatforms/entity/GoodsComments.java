/*
 * Holds the comment tallies for one item as six strings with matching getters and setters. Every
 * count and the rate are stored and returned exactly as received, so they must be parsed before
 * any arithmetic or comparison.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class GoodsComments {
	private String allComment;
	private String gComment;
	private String mComment;
	private String bComment;
	private String commentCount;
	private String gcommentCountRate;

	public String getAllComment() { return allComment; }
	public void setAllComment(String allComment) { this.allComment = allComment; }
	/**
	 * The accessors upper-case the field's first letter, so gComment maps to getGComment and
	 * setGComment, and the same holds for mComment and bComment. Any lookup built from the field
	 * name has to capitalise it this way to find the setter.
	 */
	public String getGComment() { return gComment; }
	public void setGComment(String gComment) { this.gComment = gComment; }
	public String getMComment() { return mComment; }
	public void setMComment(String mComment) { this.mComment = mComment; }
	public String getBComment() { return bComment; }
	public void setBComment(String bComment) { this.bComment = bComment; }
	public String getCommentCount() { return commentCount; }
	public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
	public String getGcommentCountRate() { return gcommentCountRate; }
	public void setGcommentCountRate(String gcommentCountRate) { this.gcommentCountRate = gcommentCountRate; }
}
