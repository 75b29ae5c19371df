/*
 * Callbacks for moving to the next or previous question and revealing the answer.
 */
package com.galvovex.mobile.study.util;

public interface QuestionNavManager {
	public void showNextQuestion();
	public void showPrevQuestion();
	public void showAnswer();
}
