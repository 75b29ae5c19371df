package com.galvovex.dps.view.plugins.quiz.entity;

/** A user's answer to one quiz question, as uploaded with the homework answers. */
public class QuestionAnswer {
	private String questionId;
	private String name;
	private String answer;
	private String answerIds;

	public String getQuestionId() { return questionId; }
	public void setQuestionId(String questionId) { this.questionId = questionId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAnswer() { return answer; }
	public void setAnswer(String answer) { this.answer = answer; }
	public String getAnswerIds() { return answerIds; }
	public void setAnswerIds(String answerIds) { this.answerIds = answerIds; }
}
