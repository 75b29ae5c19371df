/*
 * Single read-side entry point. User, course, exercise, paper-list, exam-info and apk-version data
 * come from one HttpHelper. Papers, questions, titles, favourites and results are read from local
 * SQLite through DAOs built once in the private constructor, as a lazily created singleton.
 * Favourites are grouped by category, with one count query per category. Importing a paper from
 * its local zip is handed to DataManagerImpl, and the Context given to setContext is only stored.
 */
package com.galvovex.mobile.study.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.mobile.study.data.db.ExamResultDaoImpl;
import com.galvovex.mobile.study.data.db.OpenDbHelper;
import com.galvovex.mobile.study.data.db.PaperDao;
import com.galvovex.mobile.study.data.db.PaperDaoImpl;
import com.galvovex.mobile.study.data.db.QuestionDao;
import com.galvovex.mobile.study.data.db.QuestionDaoImpl;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.HttpHelper;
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
 * 所有的数据访问都从该类进入
 */
public class DataProviderImpl implements DataProvider{
    //sqlite数据库对象
	private SQLiteDatabase db;
	Context mContext;
	PaperDao paperDao = null;
	QuestionDao questionDao = null;
	ExamResultDaoImpl examResultDao = null;
	HttpHelper httpHelper = null;
	private static DataProviderImpl instance;
	private DataProviderImpl(){
		httpHelper = new HttpHelper();
		paperDao = new PaperDaoImpl();
		questionDao = new QuestionDaoImpl();
		examResultDao = new ExamResultDaoImpl();
	}
	public static DataProviderImpl getInstance(){
		if(instance == null){
			instance = new DataProviderImpl();
		}
		return instance;
	}
	@Override
	public User getUser(String uid, String pwd) throws WSError {
		Log.d("mobile study","获取用户登录信息。");
		return httpHelper.getUser(uid,pwd);
	}

	@Override
	public ArrayList<Book> getCourses(boolean refresh) throws WSError {
		Log.d("mobile study","获取视频课程数据信息。");
		// refresh is passed through unchanged, so whether cached data is bypassed is decided
		// inside HttpHelper; the other list methods work the same way.
		return httpHelper.getCourseList(refresh);
	}

	@Override
	public ArrayList<Book> getExercises(boolean refresh) throws WSError {
		Log.d("mobile study","获取同步练习数据信息。");
		return httpHelper.getExercises(refresh);
		
	}

	@Override
	public ArrayList<Book> getPaperList(boolean refresh) throws WSError{
		Log.d("mobile study","获取试题数据信息。");
		return httpHelper.getPaperList(refresh);
	}

	@Override
	public Information getExamInfo(boolean refresh) throws WSError{
		Log.d("mobile study","获取考试资讯信息。");
		return httpHelper.getExamInfo(refresh);
	}
	@Override
	public String getExamInfoContent(String url) throws WSError{
		Log.d("mobile study","获取考试资讯信息详细。");
		return httpHelper.getExamInfoContent(url);
	}

	/**
	 * 根据试卷ID，获取试题数据
	 */
	@Override
	public ArrayList<Question> getQuestionListByPaperId(String paperId) {	
		return questionDao.getQuestionListByPaperId(paperId);
	}

	@Override
	public Paper getPaperById(String paperId) throws WSError {
		PaperDao paperDao = new PaperDaoImpl();
		Log.i("","load paper from database");
		// A fresh PaperDaoImpl runs the same lookup as the field would, returning the row stored
		// for this id.
		return paperDao.getPaperById(paperId);
	}

	/**
	 * 解析本地试卷zip，返回试卷数据
	 */
	@Override
	public Paper savePaperById(String paperId) {
		Log.d("mobile study","解析试卷zip。");
		// Delegates to the manager singleton, so the result is null when the local zip is missing
		// or empty or parsing fails.
		return DataManagerImpl.getInstance().savePaperFromLocal(paperId);
	}
	@Override
	public ArrayList<Favourite> getFavouriteList(){
		ArrayList<Favourite> favList = new ArrayList<Favourite>();
		db = OpenDbHelper.getDatabase();
		// DISTINCT applies to the whole selected row, so each distinct category id and name pair
		// among flagged questions gives one entry.
		String sql = "select distinct(category_id),category_name from questions where favourite_flag > 0";
		Cursor cursor = db.rawQuery(sql,null);	
		while(cursor.moveToNext()){
			int category_id = cursor.getInt(0);
			String category_name = cursor.getString(1);
			// A null or empty name is shown as "其它", so the list never holds a blank category
			// label.
			if(category_name==null||"".equals(category_name)){
				category_name = "其它";
			}
			Favourite fav = new Favourite();
			fav.categoryId = category_id;
			fav.categoryName = category_name;
			// Runs one extra count query per category. The nested String.valueOf calls give the
			// plain decimal id, e.g. 7 becomes "7".
			fav.favCount = getFavouriteCount(new String[]{String.valueOf(String.valueOf(category_id))});
			favList.add(fav);
		}
		// The outer cursor closes only after the loop, while each count query opens and closes its
		// own cursor.
		cursor.close();
		return favList;		
	}
	/**
	 * args must hold exactly one value, the category id bound to the single placeholder.
	 */
	private int getFavouriteCount(String[] args){

		db = OpenDbHelper.getDatabase();
		int count = 0;
		String sql = "select count(qst_id) from questions where favourite_flag >0 and category_id = ?";
		Cursor cursor = db.rawQuery(sql,args);	
		if(cursor.moveToNext()){			
			count = cursor.getInt(0);
		}
		// The count is read before the cursor is closed, and 0 is returned if no row came back.
		cursor.close();
		return count;
	}
	
	/**
	 * 根据分类ID，获取收藏的试题数据
	 */
	@Override
	public ArrayList<Question> getFavouriteListByCategoryId(String categoryId) {	
		return questionDao.getFavouriteListByCategoryId(categoryId);
	}
	/**
	 * 获取所有考试结果信息
	 */
	@Override
	public ArrayList<ExamResult> getResultList() {	
		return examResultDao.getResultList();
	}
	/**
	 * 根据试卷ID，获取标题数据
	 */
	@Override
	public ArrayList<QTypeTitle> getPaperTitles(String paperId){
		return paperDao.getPaperTitles(paperId);
	}
	@Override
	public UpdateInfo getServerApkVersion() throws WSError {

		//首先连接服务器，获取最新apk的版本
		Log.d("mobile study","获取服务器端apk信息");
		return httpHelper.getServerApkVersion();
	}

	@Override
	public boolean isLocalAvailable(String paperId) {
		// True only when a paper row exists in the local database; the files on storage are not
		// checked.
		return paperDao.getPaperById(paperId)!=null;
	}
	@Override
	public boolean deleteAllResultList() {
		return examResultDao.deleteAllResultList();
	}
	@Override
	public void setContext(Context mContext) {
		// The context is only stored, and no method in this class reads it.
		this.mContext = mContext;	
	}

}
