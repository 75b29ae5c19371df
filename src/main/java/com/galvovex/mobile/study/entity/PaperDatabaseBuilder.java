/*
 * Maps Paper objects to and from the papers table, whose 16 columns hold a paper's listing data
 * plus exam progress such as exam time, use time, finish flag and exit question id. build reads a
 * cursor row by position, deconstruct and deconstructInsert produce ContentValues, and buildDbs
 * creates the table. The index constants mirror the column order declared there.
 */
package com.galvovex.mobile.study.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.mobile.study.data.db.OpenDbHelper;

public class PaperDatabaseBuilder extends DatabaseBuilder<Paper> {
	public final static String TABLE_NAME = "papers";

	public final String PAPER_ID = "paper_id";
	public final String PAPER_ORDER = "orderid";
	public final String PAPER_TITLE = "title";
	public final String PAPER_TIME = "time";
	public final String PAPER_SCORE = "score";
	public final String PAPER_AUTHOR = "author";
	public final String PAPER_EXAM_TIME = "exam_time";
	public final String PAPER_EXAM_USE_TIME = "exam_use_time";
	public final String PAPER_EXAM_SCORE = "exam_score";
	public final String PAPER_ORDER_RULE = "order_rule";
	public final String PAPER_FINISH_FLAG = "finish_flag";
	public final String PAPER_EXIT_QST_ID = "exit_qst_id";
	public final String PAPER_TYPE = "type";
	public final String PAPER_SCOURCE = "source";
	public final String PAPER_REMARK = "remark";
	public final String PAPER_CODE = "code";
	
	/**
	 * Positions run from 0 to 15 in the same order as the columns in buildDbs, so code is last at
	 * 15; build relies on a cursor laid out that way.
	 */
	public final int COLUMN_INDEX_PAPER_ID = 0;
	public final int COLUMN_INDEX_PAPER_ORDER = 1;
	public final int COLUMN_INDEX_PAPER_TITLE = 2;
	public final int COLUMN_INDEX_PAPER_TIME = 3;
	public final int COLUMN_INDEX_PAPER_SCORE = 4;
	public final int COLUMN_INDEX_PAPER_AUTHOR = 5;
	public final int COLUMN_INDEX_PAPER_EXAM_TIME = 6;
	public final int COLUMN_INDEX_PAPER_EXAM_USE_TIME = 7;
	public final int COLUMN_INDEX_PAPER_EXAM_SCORE = 8;
	public final int COLUMN_INDEX_PAPER_ORDER_RULE = 9;
	public final int COLUMN_INDEX_PAPER_FINISH_FLAG = 10;
	public final int COLUMN_INDEX_PAPER_EXIT_QST_ID = 11;
	public final int COLUMN_INDEX_PAPER_TYPE = 12;
	public final int COLUMN_INDEX_PAPER_SCOURCE = 13;
	public final int COLUMN_INDEX_PAPER_REMARK = 14;
	public final int COLUMN_INDEX_PAPER_CODE = 15;
	
	@Override
	public Paper build(Cursor c) {
		Paper paper = new Paper();
		paper.setPaperId(c.getLong(COLUMN_INDEX_PAPER_ID));
		paper.setOrder(c.getInt(COLUMN_INDEX_PAPER_ORDER));
		paper.setTitle(c.getString(COLUMN_INDEX_PAPER_TITLE));
		paper.setTime(c.getInt(COLUMN_INDEX_PAPER_TIME));
		paper.setScore(c.getInt(COLUMN_INDEX_PAPER_SCORE));
		paper.setAuthor(c.getString(COLUMN_INDEX_PAPER_AUTHOR));
		paper.setRemark(c.getString(COLUMN_INDEX_PAPER_REMARK));
		paper.setExamTime(c.getString(COLUMN_INDEX_PAPER_EXAM_TIME));
		paper.setExamUseTime(c.getLong(COLUMN_INDEX_PAPER_EXAM_USE_TIME));
		paper.setExamScore(c.getInt(COLUMN_INDEX_PAPER_EXAM_SCORE));
		paper.setOrderRule(c.getInt(COLUMN_INDEX_PAPER_ORDER_RULE));
		paper.setFinishFlag(c.getInt(COLUMN_INDEX_PAPER_FINISH_FLAG));
		paper.setExitQstId(c.getInt(COLUMN_INDEX_PAPER_EXIT_QST_ID));
		paper.setType(c.getInt(COLUMN_INDEX_PAPER_TYPE));
		paper.setSource(c.getString(COLUMN_INDEX_PAPER_SCOURCE));
		paper.setRemark(c.getString(COLUMN_INDEX_PAPER_REMARK));
		
		paper.setCode(c.getString(COLUMN_INDEX_PAPER_CODE));
		
		return paper;
	}

	@Override
	public ContentValues deconstruct(Paper paper) {
		// Covers the listing columns and exam score but not exam_time, exam_use_time, finish_flag
		// or exit_qst_id, so a write with these values does not set those four columns.
		ContentValues values = new ContentValues();
		// paper_id is supplied from the object because the table declares it a primary key without
		// autoincrement, so two rows cannot share one id.
		values.put(PAPER_ID, paper.getPaperId());
		values.put(PAPER_ORDER, paper.getOrder());
		values.put(PAPER_TITLE, paper.getTitle());
		values.put(PAPER_TIME, paper.getTime());
		values.put(PAPER_SCORE, paper.getScore());
		values.put(PAPER_AUTHOR, paper.getAuthor());
		values.put(PAPER_EXAM_SCORE, paper.getExamScore());
		values.put(PAPER_ORDER_RULE, paper.getOrderRule());
		
		values.put(PAPER_TYPE, paper.getType());
		values.put(PAPER_SCOURCE, paper.getSource());
		values.put(PAPER_REMARK, paper.getRemark());
		
		values.put(PAPER_CODE, paper.getCode());
		
		return values;
	}
	
	/**
	 * Same columns as deconstruct plus the four exam progress columns, giving a value for every
	 * column of the table.
	 */
	public ContentValues deconstructInsert(Paper paper) {
		ContentValues values = new ContentValues();
		values.put(PAPER_ID, paper.getPaperId());
		values.put(PAPER_ORDER, paper.getOrder());
		values.put(PAPER_TITLE, paper.getTitle());
		values.put(PAPER_TIME, paper.getTime());
		values.put(PAPER_SCORE, paper.getScore());
		values.put(PAPER_AUTHOR, paper.getAuthor());
		values.put(PAPER_EXAM_SCORE, paper.getExamScore());
		values.put(PAPER_ORDER_RULE, paper.getOrderRule());
		
		values.put(PAPER_EXAM_TIME, paper.getExamTime());
		values.put(PAPER_EXAM_USE_TIME, paper.getExamUseTime());
		values.put(PAPER_FINISH_FLAG, paper.getFinishFlag());
		values.put(PAPER_EXIT_QST_ID, paper.getExitQstId());
		
		values.put(PAPER_TYPE, paper.getType());
		values.put(PAPER_SCOURCE, paper.getSource());
		values.put(PAPER_REMARK, paper.getRemark());
		
		values.put(PAPER_CODE, paper.getCode());
		
		return values;
	}

	@Override
	public void buildDbs() {
		Log.i("mobile study","数据库初始化，build db papers ");
		// paper_id is a plain integer primary key, so ids come from the Paper objects rather than
		// from SQLite; IF NOT EXISTS leaves an existing table unchanged.
		OpenDbHelper.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				PAPER_ID + " integer primary key," +
				PAPER_ORDER + " integer," +
				PAPER_TITLE + " text," +
				PAPER_TIME + " integer," +
				PAPER_SCORE + " integer," +
				PAPER_AUTHOR + " text," +
				PAPER_EXAM_TIME + " text," +
				PAPER_EXAM_USE_TIME + " integer," +
				PAPER_EXAM_SCORE + " integer," +
				PAPER_ORDER_RULE + " integer," +
				PAPER_FINISH_FLAG + " integer," +
				PAPER_EXIT_QST_ID + " integer," +
				PAPER_TYPE + " integer," +
				PAPER_SCOURCE + " text," +				
				PAPER_REMARK + " text," +
				PAPER_CODE + " text" +
    			");");
	}
}
