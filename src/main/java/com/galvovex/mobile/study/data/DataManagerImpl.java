/*
 * Writes and resets study data in the local SQLite database and imports papers from zip archives,
 * as a lazily created singleton. Each method either fetches the database from
 * OpenDbHelper.getDatabase() into the db field before running SQL, or delegates to the question,
 * paper and exam-result DAOs built once in the private constructor. Both import paths run the same
 * sequence: drop the paper's qst_titles rows, locate or write the zip under PAPER_BASE_PATH, unzip
 * it into a directory named after the paper id, parse paper.XML with PaperParser, then delete the
 * zip. Any failed step leaves the returned paper null.
 */
package com.galvovex.mobile.study.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galvovex.mobile.study.data.db.ExamResultDaoImpl;
import com.galvovex.mobile.study.data.db.OpenDbHelper;
import com.galvovex.mobile.study.data.db.PaperDao;
import com.galvovex.mobile.study.data.db.PaperDaoImpl;
import com.galvovex.mobile.study.data.db.QuestionDao;
import com.galvovex.mobile.study.data.db.QuestionDaoImpl;
import com.galvovex.mobile.study.data.xml.PaperParser;
import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.ExamResultDatabaseBuilder;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.QTypeTitleDatabaseBuilder;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.FileUtils;
import com.galvovex.mobile.study.util.IOUtils;
import com.galvovex.mobile.study.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DataManagerImpl implements DataManager{
	private SQLiteDatabase db;
	public Context context;
	QuestionDao questionDao = null;
	PaperDao paperDao = null;
	ExamResultDaoImpl examResultDao = null;
	private static DataManager instance;
	private DataManagerImpl(){
		questionDao = new QuestionDaoImpl();
		paperDao    = new PaperDaoImpl();
		examResultDao = new ExamResultDaoImpl();
	}
	/**
	 * The first call creates the instance, and later calls return the same object with the same
	 * DAOs.
	 */
	public static  DataManager getInstance(){
		if(instance ==null){
			instance = new DataManagerImpl();
		}
		return instance;
	}

	@Override
	public void clearPaperExamState(int paperId) {
		paperDao.clearPaperExamState(paperId);
	}

	@Override
	public void setFavourite(Question q, Integer newFlag) {
		questionDao.updateFavourte(q,newFlag);
	}

	@Override
	public void updateStatisticsInfo(Question q) {

		db = OpenDbHelper.getDatabase();			
		// The counters are written as the Question currently holds them. Any increment is done by
		// the caller, and this only overwrites the row matching qst_id.
		String sql = "update questions set user_right_count = " + q.getUserRightCount()
					+ ",user_error_count =  " + q.getUserErrorCount() 
					+ " where qst_id = " + q.getQstId();
		db.execSQL(sql);
	}

	@Override
	public void updatePaper(Paper paper) {
		db = OpenDbHelper.getDatabase();			
     	String sql_paper = "update papers set exam_use_time = ?,exam_score = ?,order_rule = ?,finish_flag = ?,exit_qst_id = ?,exam_time=? where paper_id = ?";
     	// The bind order must follow the placeholders: indexes 1 to 6 fill the SET columns and
     	// index 7 is the paper_id in the WHERE clause.
     	SQLiteStatement st = db.compileStatement(sql_paper);     	
    	st.bindLong(1, paper.getExamUseTime());   	
    	// intValue() converts the boxed score, so any fractional part is dropped before it is
    	// bound as a long.
    	st.bindLong(2, paper.getExamScore().intValue());
    	st.bindLong(3, paper.getOrderRule());
    	st.bindLong(4, paper.getFinishFlag());
    	st.bindLong(5, paper.getExitQstId());
    	st.bindString(6, paper.getExamTime());
    	st.bindLong(7, paper.getPaperId());    		
    	st.execute();   	
    	// The statement is compiled anew on each call, so it is closed here to release it.
    	st.close();
	}
	@Override
	public void clearFavData() {
		db = OpenDbHelper.getDatabase();
		String sql = "update questions set favourite_flag = 0";
		
		db.execSQL(sql);	
	}

	@Override
	public void clearExamData() {
		// These statements carry no WHERE clause, so every question and every paper is reset:
		// answers become '-1', papers are flagged finished and scores set to 0.
		db = OpenDbHelper.getDatabase();	
		//表修改
		String sql0 = "update questions set user_answer = '-1'";
		//试卷修改
		String sql1 = "update papers set finish_flag = 1";
		//试卷错误修改
		String sql2 = "update papers set exam_score = 0";
		
		db.execSQL(sql0);
		db.execSQL(sql1);
		db.execSQL(sql2);
	}
	
	@Override
	public void clearPaper(int paperId){
		Log.v("mobile study", "清空做题记录：" + paperId);
		// Same reset as clearExamData, but limited to one paper id, and answers are set to an
		// empty string.
		db = OpenDbHelper.getDatabase();	
		//表修改
		String sql0 = "update questions set user_answer = '' where paper_id = " + paperId;
		//试卷修改
		String sql1 = "update papers set finish_flag = 1 where paper_id = " + paperId;
		//试卷错误修改
		String sql2 = "update papers set exam_score = 0 where paper_id = " + paperId;
		
		db.execSQL(sql0);
		db.execSQL(sql1);
		db.execSQL(sql2);	
	}
	@Override
	public int getCategoryQuestionCount(int catId) {
		this.db = OpenDbHelper.getDatabase();
		int count = 0;
		String sql = "select count(qst_id) from questions where category_id = ?";
		// count(qst_id) always yields one row, so an unknown category gives 0 rather than no row.
		Cursor cursor = db.rawQuery(sql,new String[]{catId+""});	
		if(cursor.moveToNext()){			
			count = cursor.getInt(0);
		}
		//关闭查询数据库
		if(!cursor.isClosed()){
			cursor.close();
		}
		return count;
	}

	@Override
	public Paper savePaperFromNet(String paperId,InputStream zipStream) {
		Paper paper = null;
		//若正常返回则继续执行
		if(null !=zipStream){
			// Only the paper's qst_titles rows are cleared before the new archive is written.
			deletePaper(paperId);
			//创建SD卡目录
			FileUtils fileUtils = new FileUtils();
			fileUtils.creatSDDir(Constants.PAPER_BASE_PATH);
			
			String dirPath = Constants.PAPER_BASE_PATH + File.separator + paperId;
			// Here the zip file is named after the bare paper id and written inside the paper's
			// own directory. For paperId "12" the archive is base/12/12 and it is unzipped into
			// base/12.
			String zipPath = paperId;
			//从输入流中将文件写到文件夹
			File zipFile = fileUtils.write2SDFromInput(dirPath ,zipPath,zipStream);
			Log.d("mobile study","下载的文件大小：" + (null == zipFile ? 0 : zipFile.length()));
			//文件存在才解压
			if(null != zipFile && zipFile.length()>0){
				if(null!=zipFile) {
					try {
						ZipUtils.UnZipFolder(dirPath + "/" + zipPath, dirPath);
						//获取试卷信息
						String xmlPath = dirPath + File.separator + "paper.XML";
						File paperfile = new File(xmlPath);
						//打开试卷文件流
						InputStream paperStream = new FileInputStream(paperfile);
						//解析试卷信息
						paper = new PaperParser().parserPaper(paperStream,paperId);	
						//解析完毕后即删除该zip文件
						fileUtils.deleteFile(zipFile);
					} catch (Exception ex) {
						// If unzipping, opening paper.XML or parsing fails, the paper stays null,
						// and the zip is kept because deletion happens only on success.
						ex.printStackTrace();
					}
					
				}
			}				
		}else{
			Log.e("mobile study", "返回的试卷 zip stream为空");}

		// Runs after both branches, so the stream passed in by the caller is closed here and the
		// caller does not reuse it.
		IOUtils.closeQuilty(zipStream);
		   					
		return paper;	   
		
	}
	
	@Override
	public Paper savePaperFromLocal(String paperId) {
		Paper paper = null;
		//若正常返回则继续执行
		if(null != paperId){
			deletePaper(paperId);
			//创建SD卡目录
			FileUtils fileUtils = new FileUtils();
			fileUtils.creatSDDir(Constants.PAPER_BASE_PATH);
			
			String dirPath = Constants.PAPER_BASE_PATH + File.separator + paperId;
			// The local archive sits beside the paper directory: for paperId "12" it reads
			// base/12.zip and unzips into base/12.
			String zipPath = dirPath+".zip";
			//加载打开一个zip文件
			File zipFile = new File(zipPath);
			Log.d("mobile study","下载的文件：" +zipPath);
			Log.d("mobile study","下载的文件 111：" +zipFile.getName());
			Log.d("mobile study","下载的文件大小：" +zipFile.length());
			// A missing or empty zip returns null without deleting anything.
			if(zipFile.exists()&&zipFile.length()>0){
					try {						
						ZipUtils.UnZipFolder(zipPath,dirPath);
						//获取试卷信息
						String xmlPath = dirPath +File.separator+"paper.XML";							
						File paperfile = new File(xmlPath);															
						//打开试卷文件流
						InputStream paperStream = new FileInputStream(paperfile);
						//解析试卷信息
						paper = new PaperParser().parserPaper(paperStream,paperId);
						//解析完毕后即删除该zip文件
						fileUtils.deleteFile(zipFile);
					} catch (Exception ex) {
						// On failure the zip is deleted too, so a repeat call finds no archive and
						// returns null until the zip is provided again.
						ex.printStackTrace();							
						Log.i("","paper delete: " + zipPath);
						//解压失败也要删除源文件
						fileUtils.deleteFile(zipFile);
					}
			}							
		}else{
			Log.e("mobile study", "参数错误");
		}		
		return paper;	
	}

	@Override
	public long savePaper(Paper paper) {
		return paperDao.save(paper);
	}

	@Override
	public Paper getPaperById(String paperId) {	
		return paperDao.getPaperById(paperId);
	}

	@Override
	public long saveTitle(QTypeTitle qTypeTitle) {
		db = OpenDbHelper.getDatabase();	
		ContentValues values = new QTypeTitleDatabaseBuilder().deconstruct(qTypeTitle);
		// insertOrThrow raises an SQLException when the insert fails instead of returning -1, so a
		// normal return is the new row id.
		return db.insertOrThrow("qst_titles", "", values);
	}
	

	@Override
	public long saveQuestion(Question qst) {
		return questionDao.save(qst);
	}

	@Override
	public void deletePaper(String paperId) {
		// Only the qst_titles rows go here. Paper, question and exam-result rows have their own
		// delete methods, which this does not call.
		deleteTitleByPaperid(paperId);
	}
	/**
	 * 根据试卷id删除，试卷
	 * @param paperId
	 */
	public long deletePaperByPaperid(String paperId){
		return paperDao.DeletePaper(paperId);
	}
	
	/**
	 * 根据试卷id删除，TITle
	 * @param paperId
	 */
	public long deleteTitleByPaperid(String paperId){
		Log.i("","delete paper id: " + paperId);
		db = OpenDbHelper.getDatabase();
		long result=0;
		String where = "paper_id=?";
		String[] whereValue = {paperId};
		try{
			// delete returns the number of rows removed, and an exception leaves result at 0.
			result= db.delete("qst_titles", where, whereValue);
		}catch(Exception e){
		}
		return result;
	}
	/**
	 * 根据试卷id删除，Question
	 * @param paperId
	 */
	public long deleteQuestionByPaperid(String paperId){
		return questionDao.DeleteByPaperid(paperId);
	}

	@Override
	public void updateUserAnswer(Question question, String uanswer) {
		questionDao.updateUserAnswer(question,uanswer);
	}

	@Override
	public void saveExamResult(ExamResult result) {	
		db = OpenDbHelper.getDatabase();	
		ContentValues values = new ExamResultDatabaseBuilder().deconstruct(result);
		db.insertOrThrow("exam_results", "", values);
	}
	
	/**
	 * 根据试卷id删除，ExamResult
	 * @param paperId
	 */
	public long deleteExamResultByPaperid(String paperId){
		Log.i("","deleteExamResultByPaperid : " + paperId);
		db = OpenDbHelper.getDatabase();	
		String where = "paper_id=?";
		String[] whereValue = {paperId};
		// Returns the number of removed rows, and database exceptions propagate to the caller.
		return db.delete("exam_results", where, whereValue);
	}

	@Override
	public void clearCache() {
		// Resets the favourite flag on all questions and removes all exam results through the DAO.
		// Answers and paper rows are left as they are.
		clearFavData();
		examResultDao.deleteAllResultList();
	}
	
}
