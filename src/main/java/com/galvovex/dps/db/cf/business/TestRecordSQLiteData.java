/*
 * Stores and reads quiz attempt records in the test_record table, using the readable and writable
 * databases supplied by DPSSQLiteDatabase. insertOrUpdate calls the two-argument getTestRecord to
 * choose between insert and update. Both lookups rebuild entities through getTestRecordByCursor.
 * Every query method closes its cursor in a finally block and returns null, not an empty list,
 * when nothing matches or the query throws, so callers must check for null.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.TestRecord;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TestRecordSQLiteData extends DPSSQLiteDatabase {
	public TestRecordSQLiteData(Context context){
		super(context);
	}
	
	/**
	 * 插入练习档案数据
	 * @param testRecord
	 * @return true：插入成功；false：插入失败
	 */
	public boolean insertOrUpdate(TestRecord testRecord) {
		long rId = -1;
		int rCount = -1;
		ContentValues cv = new ContentValues();		
		cv.put("id", UUID.randomUUID().toString());
		
		cv.put("quiz_attempt_id", testRecord.getQuizAttemptId());
		cv.put("user_id", testRecord.getUserId());
		cv.put("quiz_id", testRecord.getQuizId());
		cv.put("quiz_attempt", testRecord.getQuizAttempt());
		// The review columns are written only when both review strings are non-empty; on an
		// update, leaving them out keeps the values already stored.
		if(!testRecord.getReviewQuestionAttempt().equals("") && !testRecord.getReviewQuizAttempt().equals(""))
		{
			cv.put("review_question_attempt", testRecord.getReviewQuestionAttempt());
			cv.put("review_quiz_attempt", testRecord.getReviewQuizAttempt());
		}		
		cv.put("question_attempt", testRecord.getQuestionAttempt());
		cv.put("finish_time", testRecord.getFinishTime());

		TestRecord testRecord1 = getTestRecord(testRecord.getUserId(), testRecord.getQuizId());
		if(testRecord1 == null){
			try {
				LogTag.i("DPSSQLiteDatabase", "test_record" + "插入数据成功!");
				rId = getWritableDatabase().insert("test_record", null, cv);

			} catch (Exception e) {
				LogTag.i("DPSSQLiteDatabase", "test_record" + "插入数据失败！");
				return false;
			}
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so rId > 0 marks
			// success.
			return rId > 0 ? true : false;
		} else {
			// This updates every row matching the pair and reports success only if at least one
			// row changed.
			rCount = getWritableDatabase().update("test_record", cv, "user_id=? AND quiz_id=?",
					new String[] { String.valueOf(testRecord.getUserId()), String.valueOf(testRecord.getQuizId()) });
			return rCount > 0 ? true : false;
		}
	}

	/**
	 * 游标取出数据
	 * 
	 * @return TestRecord对象
	 */
	private TestRecord getTestRecordByCursor(Cursor cursor){
		TestRecord testRecord = new TestRecord();
		testRecord.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
		testRecord.setQuizAttempt(cursor.getString(cursor.getColumnIndexOrThrow("quiz_attempt")));
		testRecord.setQuestionAttempt(cursor.getString(cursor.getColumnIndexOrThrow("question_attempt")));		
		testRecord.setQuizAttemptId(cursor.getString(cursor.getColumnIndexOrThrow("quiz_attempt_id")));		
		testRecord.setQuizId(cursor.getString(cursor.getColumnIndexOrThrow("quiz_id")));		
		testRecord.setReviewQuestionAttempt(cursor.getString(cursor.getColumnIndexOrThrow("review_question_attempt")));		
		testRecord.setReviewQuizAttempt(cursor.getString(cursor.getColumnIndexOrThrow("review_quiz_attempt")));		
		testRecord.setFinishTime(cursor.getString(cursor.getColumnIndexOrThrow("finish_time")));
		return testRecord;
	}
	
	/**
	 * 获取练习档案
	 * @param userId
	 * @param quizId
	 * @return 非null:该练习下的作答记录；null:非法操作
	 */
	public TestRecord getTestRecord(String userId, String quizId){
		String sql = "SELECT * FROM test_record WHERE user_id=? AND quiz_id=?";
		Cursor cursor = null;
		List<TestRecord> testRecordList = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(quizId) });
			if (cursor != null && cursor.moveToFirst()) {
				
				testRecordList = new ArrayList<TestRecord>();
	            do{
	            	testRecordList.add(getTestRecordByCursor(cursor));
	            }while(cursor.moveToNext());	
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}finally {
			if (cursor != null)
				cursor.close();
			cursor = null;
		}
		// testRecordList is non-empty here, since every empty or failing path has already returned
		// null.
		return testRecordList.get(0);	
	}
	
	/**
	 * 获取quiz_id下的用户答题记录
	 * @param quizId
	 * @return quiz_id下的用户答题记录列表
	 */
	public List<TestRecord> getTestRecord(String quizId){
		String sql = "SELECT * FROM test_record WHERE quiz_id=?";
		Cursor cursor = null;
		List<TestRecord> testRecordList = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(quizId) });
			if (cursor != null && cursor.moveToFirst()) {
				
				testRecordList = new ArrayList<TestRecord>();
	            do{
	            	testRecordList.add(getTestRecordByCursor(cursor));
	            }while(cursor.moveToNext());	
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}finally {
			if (cursor != null)
				cursor.close();
		}
		return testRecordList;
	}
	
	/**
	 * 删除用户在该练习中的答题记录
	 * @param userID
	 * @param quiz_id
	 * @return true：删除成功；false：删除失败
	 */
	public Boolean delTestRecord(String userID, String quiz_id){
		String sql = "DELETE FROM test_record WHERE user_id=? AND quiz_id=?";
		try {
			// execSQL reports no row count, so true is returned even when nothing matched; false
			// only means the statement threw.
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(userID), String.valueOf(quiz_id) });
			LogTag.i("DPSSQLiteDatabase", "test_record" + "删除答题记录成功！");
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "test_record" + "删除答题记录失败！");
			return false;
		}
	}
	
	/**
	 * 通过quiz_id获取所有提交该试题的用户id
	 * @param quiz_id
	 * @return 用户id列表
	 */
	public List<String> getAllUserIDByQuizID(String quiz_id){
		String sql = "SELECT user_id FROM test_record WHERE quiz_id=?";
		Cursor cursor = null;
		List<String> userIDList = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(quiz_id) });
			if (cursor != null && cursor.moveToFirst()) {				
				userIDList = new ArrayList<String>();
	            do{
	            	userIDList.add(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
	            }while(cursor.moveToNext());	
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}finally {
			if (cursor != null)
				cursor.close();
			cursor = null;
		}
		return userIDList;
	}
	
	/**
	 * 删除该quiz_attempt_id的答题记录
	 * @param quiz_attempt_id
	 * @return true：删除成功；false：删除失败
	 */
	public boolean delTestRecordByQuizAttemptId(String quiz_attempt_id){
		String sql = "DELETE FROM test_record WHERE quiz_attempt_id=?";
		try {
			// As with delTestRecord, success means only that the statement ran, not that a row was
			// removed.
			getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(quiz_attempt_id) });
			LogTag.i("DPSSQLiteDatabase", "test_record" + "删除答题记录成功！");
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "test_record" + "删除答题记录失败！");
			return false;
		}
	}
	
}
