/*
 * Keeps question rows keyed by question_id in the question table. Callers can insert or update a
 * row, or delete it by id. insertOrUpdate first looks the id up with the private getQuiz: a null
 * result leads to an insert, otherwise the row with that question_id is overwritten with the new
 * name and type. getQuestionByCursor maps the three columns back into a Question.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.Question;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @comment 试题数据库操作类
 */
public class QuestionSQLiteData extends DPSSQLiteDatabase {

	public QuestionSQLiteData(Context context) {
		super(context);

	}

	/**
	 * 往数据库question表中插入数据，已存在时更新
	 * 
	 * @return 是否成功
	 */
	public boolean insertOrUpdate(Question t) {
		ContentValues values = new ContentValues();
		values.put("question_id", t.getQuestionId());
		values.put("question_name", t.getQuestionName());
		values.put("qType", t.getqType());
		// getQuiz returns null both when no row exists and when its query throws, so a failed read
		// also leads to an insert attempt.
		List<Question> executions = getQuiz(t.getQuestionId());
		if (executions == null) {
			try {
				LogTag.i("DPSSQLiteDatabase", "question插入数据成功!");
				return getWritableDatabase().insert("question",
						null, values) > 0;
			} catch (Exception e) {
				LogTag.i("DPSSQLiteDatabase", "question插入数据失败！");
				return false;
			}
		} else {
			// This update is not inside a try, so exceptions reach the caller; the result is true
			// when at least one row changed.
			return getWritableDatabase().update(
					"question",
					values,
					"question_id=?",
					new String[] { String.valueOf(t.getQuestionId()) }) > 0;
		}
	}

	/**
	 * 根据question_id 在数据库question表中获取question
	 * 
	 * @param quizid
	 *            question_id
	 * @return 返回 List 中的内容是 Question
	 * 
	 */
	private List<Question> getQuiz(String quizid) {
		String sql = "SELECT * FROM question WHERE question_id=?";

		try {
			Cursor cursor = this.getReadableDatabase()
					.rawQuery(sql, new String[] { String.valueOf(quizid) });
			// No rows gives null rather than an empty list; insertOrUpdate relies on that null to
			// choose the insert branch.
			if (cursor == null || !cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			try {
				List<Question> executions = new ArrayList<Question>();
				do {
					Question quiz = getQuestionByCursor(cursor);
					executions.add(quiz);
				} while (cursor.moveToNext());
				return executions;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// 查询失败时按不存在处理
		}
		return null;
	}

	/**
	 * 数据库question表中通过question_id删除记录信息
	 * 
	 * @param quizid
	 *            question_id
	 * @return 返回成功还是失败
	 */
	public boolean deleteQuestion(String quizid) {
		String sql = "DELETE FROM question WHERE question_id=?";
		try {
			// True is returned whenever execSQL does not throw, even if no row had this
			// question_id.
			this.getWritableDatabase().execSQL(sql,
					new Object[] { String.valueOf(quizid) });
			LogTag.i("DPSSQLiteDatabase", "question删除答题记录成功！");
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "question删除答题记录失败！");
			return false;
		}
	}

	/**
	 * 
	 * @param c
	 *            数据库中的游标
	 * @return 一个Question
	 */
	private Question getQuestionByCursor(Cursor c) {

		// All three columns, including qType, are read as strings by name; a missing column throws
		// from getColumnIndexOrThrow.
		Question question = new Question();
		// 试题id
		question.setQuestionId((c.getString(c
				.getColumnIndexOrThrow("question_id"))));
		// 试题名称
		question.setQuestionName((c.getString(c
				.getColumnIndexOrThrow("question_name"))));
		// 题型
		question.setqType((c.getString(c
				.getColumnIndexOrThrow("qType"))));

		return question;
	}

}
