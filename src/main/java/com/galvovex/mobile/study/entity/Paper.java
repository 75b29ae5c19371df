/*
 * Serializable holder that mixes catalogue fields (title, time, score, author, source, type,
 * ordering) with per-device exam state (finish flag, exit question id, exam time, time used and
 * score). It does no work itself; every field is read and written through plain getters and
 * setters.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;

/**
 * 试卷：目录信息（来自列表或 paper.XML）与本机考试状态（papers 表）。
 */
public class Paper implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * paperId is a long here, while DataProvider and the DAOs take paper ids as Strings.
	 */
	private long paperId;
	private String title;
	private int time;
	private int score;
	private String author;
	private String source;
	private int type;
	private int order;
	private int orderRule;
	// 1 until an exam is left half way (0), as clearPaper and submitPaper store it
	private int finishFlag = 1;
	/**
	 * Starts at 0 on a new object and is changed only through setExitQstId.
	 */
	private int exitQstId;
	private String examTime;
	private long examUseTime;
	/**
	 * A boxed Integer that starts at 0, so unlike the other numbers it can be set to null through
	 * setExamScore.
	 */
	private Integer examScore = 0;
	private String remark;
	private String code;

	public long getPaperId() { return paperId; }
	public void setPaperId(long paperId) { this.paperId = paperId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }
	public int getScore() { return score; }
	public void setScore(int score) { this.score = score; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }
	public int getOrderRule() { return orderRule; }
	public void setOrderRule(int orderRule) { this.orderRule = orderRule; }
	public int getFinishFlag() { return finishFlag; }
	public void setFinishFlag(int finishFlag) { this.finishFlag = finishFlag; }
	public int getExitQstId() { return exitQstId; }
	public void setExitQstId(int exitQstId) { this.exitQstId = exitQstId; }
	public String getExamTime() { return examTime; }
	public void setExamTime(String examTime) { this.examTime = examTime; }
	public long getExamUseTime() { return examUseTime; }
	public void setExamUseTime(long examUseTime) { this.examUseTime = examUseTime; }
	public Integer getExamScore() { return examScore; }
	public void setExamScore(Integer examScore) { this.examScore = examScore; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
}
