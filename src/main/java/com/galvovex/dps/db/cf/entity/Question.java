/*
 * Holds one question as three String fields with getter and setter pairs and no checks; the
 * accessors keep the lower-case q of qType, so the bean property is qType.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A quiz question (table question).
 */
public class Question {
	private String questionId;
	private String questionName;
	private String qType;

	public String getQuestionId() { return questionId; }
	public void setQuestionId(String questionId) { this.questionId = questionId; }
	public String getQuestionName() { return questionName; }
	public void setQuestionName(String questionName) { this.questionName = questionName; }
	public String getqType() { return qType; }
	public void setqType(String qType) { this.qType = qType; }
}
