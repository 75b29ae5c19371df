/*
 * Keeps quiz rows keyed by quiz_id in the quiz table. Callers can insert or update, delete by id,
 * look a quiz up by id, or list the quizzes of one course item. insertOrUpdate calls the public
 * getQuiz to decide between insert and update, and every read maps rows back through
 * getQuizByCursor. Both lookups return null when nothing matches or when the query throws.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.Quiz;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class QuizSQLiteData extends DPSSQLiteDatabase {

	public QuizSQLiteData(Context context) {
		super(context);

	}

	/**
	 * 往数据库quiz表中插入数据，已存在时更新
	 * 
	 * @return 是否成功
	 */
	public boolean insertOrUpdate(Quiz t) {
		// All eight columns are written on both insert and update, so an update overwrites every
		// stored field with the values in t.
		ContentValues values = new ContentValues();
		values.put("quiz_id", t.getQuizId());
		values.put("quiz_name", t.getQuizName());
		values.put("is_released", t.getIsReleased());
		values.put("time_created", t.getTimeCreated());
		values.put("file_path", t.getFilePath());
		values.put(
				"courseitem_id", t.getCourseItemId());
		// The finished value is read back with getInt in getQuizByCursor, while the other fields
		// are read as strings.
		values.put("finished", t.getFinish());
		values.put("meta", t.getMeta());

		// The lookup by quiz_id decides the branch; a null list, whether from no rows or a failed
		// query, sends the quiz to insert.
		List<Quiz> executions = getQuiz(t.getQuizId());
		if (executions == null) {
			try {
				LogTag.i("DPSSQLiteDatabase", "quiz插入数据成功!");
				return getWritableDatabase().insert("quiz",
						null, values) > 0;
			} catch (Exception e) {
				LogTag.i("DPSSQLiteDatabase", "quiz插入数据失败！");
				return false;
			}
		} else {
			// The update is outside any try, so exceptions propagate; true means at least one row
			// with this quiz_id changed.
			return getWritableDatabase().update(
					"quiz",
					values,
					"quiz_id=?",
					new String[] { String.valueOf(t.getQuizId()) }) > 0;
		}
	}

	/**
	 * 数据库quiz表中删除答题信息
	 * 
	 * @param quizid
	 *            quizid
	 * @return 返回成功与失败
	 */
	public boolean deleteQuiz(String quizid) {
		String sql = "DELETE FROM quiz WHERE quiz_id=?";
		try {
			// True is returned whenever execSQL does not throw, including when no row matched.
			this.getWritableDatabase().execSQL(sql,
					new Object[] { String.valueOf(quizid) });
			LogTag.i("DPSSQLiteDatabase", "quiz删除答题记录成功！");
			return true;
		} catch (Exception e) {
			LogTag.w("DPSSQLiteDatabase", "quiz删除答题记录失败！");
			return false;
		}
	}

	/**
	 * 根据quizid 获取所有的quiz 在数据库quiz表中
	 * 
	 * @param quizid
	 *            quizid
	 * @return 返回 List 中的内容是 Quiz
	 * 
	 */
	public List<Quiz> getQuiz(String quizid) {
		String sql = "SELECT * FROM quiz WHERE quiz_id=?";

		try {
			Cursor cursor = this.getReadableDatabase()
					.rawQuery(sql, new String[] { String.valueOf(quizid) });
			// An empty result gives null, which insertOrUpdate treats as "not stored yet".
			if (cursor == null || !cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			try {
				List<Quiz> executions = new ArrayList<Quiz>();
				do {
					Quiz quiz = getQuizByCursor(cursor);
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
	 * 
	 * @param c
	 *            数据库中的游标
	 * @return 一个Quiz
	 */
	private Quiz getQuizByCursor(Cursor c) {

		// SELECT * in both queries supplies all eight columns that are read here by name; a
		// missing column throws.
		Quiz quiz = new Quiz();
		// 答题id
		quiz.setQuizId((c.getString(c
				.getColumnIndexOrThrow("quiz_id"))));
		// 对应的章节ID
		quiz.setCourseItemId((c.getString(c
				.getColumnIndexOrThrow("courseitem_id"))));
		// 答题文件路径
		quiz.setFilePath((c.getString(c
				.getColumnIndexOrThrow("file_path"))));
		// 是否提交
		quiz.setIsReleased((c.getString(c
				.getColumnIndexOrThrow("is_released"))));
		// 答题名称
		quiz.setQuizName((c.getString(c
				.getColumnIndexOrThrow("quiz_name"))));
		// 答题保存时间
		quiz.setTimeCreated(c.getString(c
				.getColumnIndexOrThrow("time_created")));
		// 完成状态
		quiz.setFinish(c.getInt(c
				.getColumnIndexOrThrow("finished")));
		// 答题信息
		quiz.setMeta(c.getString(c.getColumnIndexOrThrow("meta")));
		return quiz;
	}
	
	/**
	 * 根据章节ID在数据库quiz中查询所有的答题信息
	 * 
	 * @param itemId
	 *            章节ID
	 * @return 答题列表，没有时为null
	 */
	public List<Quiz> getQuizByCourseItemId(String itemId) {
		// Several quizzes may share a courseitem_id, and all of them are returned. There is no
		// ORDER BY, so SQLite does not guarantee their order.
		String sql = "SELECT * FROM quiz WHERE courseitem_id=?";

		try {
			Cursor cursor = this.getReadableDatabase()
					.rawQuery(sql, new String[] { String.valueOf(itemId) });
			if (cursor == null || !cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			try {
				List<Quiz> executions = new ArrayList<Quiz>();
				do {
					Quiz quiz = getQuizByCursor(cursor);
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
}
