/*
 * Declares the write side of the study data: clearing exam, favourite and paper state, and saving
 * papers, question titles, questions, exam results and user answers. A paper can be imported from
 * a downloaded zip stream or from local files. Paper ids are Strings for import and lookup but
 * ints for clearing state.
 */
package com.galvovex.mobile.study.data;

import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;

import java.io.InputStream;

/**
 * 数据操作接口：写入本地数据库与导入试卷。
 */
public interface DataManager {
	void clearPaperExamState(int paperId);

	void setFavourite(Question q, Integer newFlag);

	void updateStatisticsInfo(Question q);

	void updatePaper(Paper paper);

	void clearFavData();

	void clearExamData();

	void clearPaper(int paperId);

	int getCategoryQuestionCount(int catId);

	Paper savePaperFromNet(String paperId, InputStream zipStream);

	Paper savePaperFromLocal(String paperId);

	long savePaper(Paper paper);

	Paper getPaperById(String paperId);

	long saveTitle(QTypeTitle qTypeTitle);

	long saveQuestion(Question qst);

	void saveExamResult(ExamResult result);

	void updateUserAnswer(Question question, String uanswer);

	void deletePaper(String paperId);

	void clearCache();
}
