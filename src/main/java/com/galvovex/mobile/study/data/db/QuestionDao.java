/*
 * Questions are read by paper, by one category id or by a single string holding several category
 * ids. The user's answer and favourite state are written back one question at a time.
 * DeleteByPaperid takes a paper id and returns an int.
 */
package com.galvovex.mobile.study.data.db;

import com.galvovex.mobile.study.entity.Question;

import java.util.ArrayList;

/**
 * questions 表的访问接口。
 */
public interface QuestionDao {
	ArrayList<Question> getQuestionListByPaperId(String paperid);

	void updateUserAnswer(Question currentQuestion, String userAnswer);

	void updateFavourte(Question currentQuestion, Integer state);

	ArrayList<Question> getFavouriteListByCategoryId(String categoryid);

	ArrayList<Question> getQuestionListByCategoryId(String categoryId);

	ArrayList<Question> getQuestionListByCategoryIds(String categoryIds);

	long save(Question question);

	int DeleteByPaperid(String paperid);
}
