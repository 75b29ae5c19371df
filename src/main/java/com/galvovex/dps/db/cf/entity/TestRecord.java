/*
 * Holds one quiz attempt as plain fields with getter and setter pairs; it is not Serializable.
 * Apart from id, an int that reads 0 until set, every field is a String, including finishTime, so
 * time comparisons need parsing by the caller.
 */
package com.galvovex.dps.db.cf.entity;

/**
 * A finished quiz attempt (table test_record).
 */
public class TestRecord {
	private String userId;
	private String quizId;
	private String quizAttemptId;
	private String quizAttempt;
	/**
	 * quizAttempt, questionAttempt and their two review counterparts are four independent texts;
	 * setting one leaves the others untouched, and nothing here checks that they belong to the
	 * same attempt.
	 */
	private String questionAttempt;
	private String reviewQuizAttempt;
	private String reviewQuestionAttempt;
	private int id;
	private String finishTime;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getQuizId() { return quizId; }
	public void setQuizId(String quizId) { this.quizId = quizId; }
	public String getQuizAttemptId() { return quizAttemptId; }
	public void setQuizAttemptId(String quizAttemptId) { this.quizAttemptId = quizAttemptId; }
	public String getQuizAttempt() { return quizAttempt; }
	public void setQuizAttempt(String quizAttempt) { this.quizAttempt = quizAttempt; }
	public String getQuestionAttempt() { return questionAttempt; }
	public void setQuestionAttempt(String questionAttempt) { this.questionAttempt = questionAttempt; }
	public String getReviewQuizAttempt() { return reviewQuizAttempt; }
	public void setReviewQuizAttempt(String reviewQuizAttempt) { this.reviewQuizAttempt = reviewQuizAttempt; }
	public String getReviewQuestionAttempt() { return reviewQuestionAttempt; }
	public void setReviewQuestionAttempt(String reviewQuestionAttempt) { this.reviewQuestionAttempt = reviewQuestionAttempt; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getFinishTime() { return finishTime; }
	public void setFinishTime(String finishTime) { this.finishTime = finishTime; }
}
