/*
 * Declares the read side of the study data. getUser, getPaperById, getServerApkVersion and every
 * method taking a refresh flag or a URL declare WSError. The question, favourite, result and title
 * lookups declare no checked exception. setContext hands the implementation an Android Context.
 */
package com.galvovex.mobile.study.data;

import android.content.Context;

import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.Favourite;
import com.galvovex.mobile.study.entity.Information;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.entity.UpdateInfo;
import com.galvovex.mobile.study.entity.User;

import java.util.ArrayList;

/**
 * 数据访问接口：服务器数据与本地数据库的读取。
 */
public interface DataProvider {
	User getUser(String uid, String pwd) throws WSError;

	/**
	 * refresh is passed through to the implementation, which decides whether to reload the list.
	 */
	ArrayList<Book> getCourses(boolean refresh) throws WSError;

	ArrayList<Book> getExercises(boolean refresh) throws WSError;

	ArrayList<Book> getPaperList(boolean refresh) throws WSError;

	Information getExamInfo(boolean refresh) throws WSError;

	String getExamInfoContent(String url) throws WSError;

	ArrayList<Question> getQuestionListByPaperId(String paperId);

	Paper getPaperById(String paperId) throws WSError;

	Paper savePaperById(String paperId);

	ArrayList<Favourite> getFavouriteList();

	ArrayList<Question> getFavouriteListByCategoryId(String categoryId);

	ArrayList<ExamResult> getResultList();

	ArrayList<QTypeTitle> getPaperTitles(String paperId);

	UpdateInfo getServerApkVersion() throws WSError;

	boolean isLocalAvailable(String paperId);

	boolean deleteAllResultList();

	void setContext(Context mContext);
}
