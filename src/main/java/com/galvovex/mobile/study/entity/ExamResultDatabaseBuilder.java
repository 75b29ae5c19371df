/*
 * Maps ExamResult objects to and from rows of the exam_results table: build reads a cursor row by
 * fixed column positions, deconstruct produces ContentValues for writing, and buildDbs creates the
 * table. The index constants follow the column order in the CREATE statement, so build expects a
 * cursor whose columns come in that order, as a SELECT * on this table gives.
 */
package com.galvovex.mobile.study.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.mobile.study.data.db.OpenDbHelper;

public class ExamResultDatabaseBuilder extends DatabaseBuilder<ExamResult> {
	public final static String TABLE_NAME = "exam_results";
	
	public final String RESULT_ID = "id";
	public final String RESULT_PAPER_ID = "paper_id";
	public final String RESULT_EXAM_DATETIME = "exam_datetime";
	public final String RESULT_EXAM_USE_TIME = "exam_use_time";
	public final String RESULT_USER_SCORE = "user_score";
	public final String RESULT_RESULT_CONTENT = "result_content";
	public final String RESULT_PAPER_TITLE = "paper_title";
	public final String RESULT_PAPER_SCORE = "paper_score";
	
	/**
	 * Position 0 is id, matching the first column declared in buildDbs; changing the column order
	 * there means renumbering these.
	 */
	public final int COLUMN_INDEX_RESULT_ID = 0;
	public final int COLUMN_INDEX_RESULT_PAPER_ID = 1;
	public final int COLUMN_INDEX_RESULT_EXAM_DATETIME = 2;
	public final int COLUMN_INDEX_EXAM_USE_TIME = 3;
	public final int COLUMN_INDEX_RESULT_USER_SCORE = 4;
	public final int COLUMN_INDEX_RESULT_RESULT_CONTENT = 5;
	public final int COLUMN_INDEX_RESULT_PAPER_TITLE = 6;
	public final int COLUMN_INDEX_RESULT_PAPER_SCORE = 7;

	@Override
	public ExamResult build(Cursor c) {
		ExamResult result = new ExamResult();
		result.id = c.getLong(COLUMN_INDEX_RESULT_ID);
		result.paperId = c.getLong(COLUMN_INDEX_RESULT_PAPER_ID);
		result.examDatetime = c.getString(COLUMN_INDEX_RESULT_EXAM_DATETIME);
		result.useTime = c.getString(COLUMN_INDEX_EXAM_USE_TIME);
		result.userScore = c.getInt(COLUMN_INDEX_RESULT_USER_SCORE);
		result.resultContent = c.getString(COLUMN_INDEX_RESULT_RESULT_CONTENT);
		result.paperTitle = c.getString(COLUMN_INDEX_RESULT_PAPER_TITLE);
		result.paperScore = c.getInt(COLUMN_INDEX_RESULT_PAPER_SCORE);
		
		return result;
	}

	@Override
	public ContentValues deconstruct(ExamResult result) {
		// The id is left out so SQLite assigns it through the autoincrement primary key.
		ContentValues values = new ContentValues();
		values.put(RESULT_PAPER_ID, result.paperId);
		values.put(RESULT_EXAM_DATETIME, result.examDatetime);
		values.put(RESULT_EXAM_USE_TIME, result.useTime);
		values.put(RESULT_USER_SCORE, result.userScore);
		values.put(RESULT_RESULT_CONTENT, result.resultContent);
		values.put(RESULT_PAPER_TITLE, result.paperTitle);
		values.put(RESULT_PAPER_SCORE, result.paperScore);
		
		return values;
	}

	@Override
	public void buildDbs() {
		Log.i("mobile study","数据库初始化，build db exam_results ");
		// IF NOT EXISTS makes repeat calls harmless, but it also means an existing table keeps its
		// old columns when this definition changes.
		OpenDbHelper.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				RESULT_ID + " integer primary key autoincrement," +
				RESULT_PAPER_ID + " integer," +
				RESULT_EXAM_DATETIME + " text," +
				RESULT_EXAM_USE_TIME + " text," +
				RESULT_USER_SCORE + " integer," +
				RESULT_RESULT_CONTENT + " text," +
				RESULT_PAPER_TITLE + " text," +
				RESULT_PAPER_SCORE + " integer" +
				");");
	}
}
