/*
 * Loads and saves exam questions in the questions table through OpenDbHelper's shared connection,
 * mapping rows with QuestionDatabseBuilder. Top-level questions (parent_id 0) are read first, and
 * each one whose has-sub value is 1 gets its child rows attached by addSubQuestion. A paper's list
 * holds the questions under section titles followed by those with no title, and dealOrder then
 * renumbers it according to the paper's order_rule. Writes update answers or favourite flags, or
 * upsert a question by paper id and tq id.
 */
package com.galvovex.mobile.study.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.entity.QuestionDatabseBuilder;

import java.util.ArrayList;

public class QuestionDaoImpl implements QuestionDao {
	SQLiteDatabase db = null;
	/**
	 * Joins each top-level question to its section title, so results sort by section order first
	 * and then by question order within the section. The alias t_order_id keeps the title's
	 * orderid separate from the question's.
	 */
	private final String SQL_GET_QUESTIONS = "select q.*,t.title_name,t.orderid as t_order_id" +
			" from questions q , qst_titles" +
			" t where q.paper_id = ? and q.parent_id = 0" +
			" and q.title_id = t.title_id order by t_order_id,orderid";
	/**
	 * Top-level questions with title_id 0 have no section, so the join above cannot return them.
	 */
	private final String SQL_GET_OTHER_QUESTIONS = "select * from questions where paper_id = ? " + "and parent_id"
			+ " = 0 and title_id = 0 order by orderid";
	private final String SQL_GET_FAVOURITE_QUESTIONS = "select * from questions where favourite_flag >0 and category_id"
			+ " = ?";
	private final String SQL_GET_CATEGORY_QUESTIONS = "select * from questions where category_id = ? and parent_id"
			+ " = 0";
	private final String SQL_GET_SUB_QUESTIONS = "select * from questions where parent_id = ?";
	private final String SQL_GET_PAPER_ORDER_RULE = "select order_rule from papers where paper_id = ?";

	@Override
	public ArrayList<Question> getQuestionListByPaperId(String paperid) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Question> questions = new ArrayList<Question>();
		Cursor csr = db.rawQuery(SQL_GET_QUESTIONS, new String[] { paperid });
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		while (csr.moveToNext()) {
			Question question = qdb.build(csr);
			if (question.getHasSub() == 1) {//存在子题目
				Log.v("mobile study", "该试题有子题目。");
				question = addSubQuestion(question);
			}
			questions.add(question);
		}
		if (!csr.isClosed()) {
			csr.close();
		}
		// This second pass appends the untitled questions after all titled ones, reusing the same
		// builder.
		csr = db.rawQuery(SQL_GET_OTHER_QUESTIONS, new String[] { paperid });
		Question question;
		while (csr.moveToNext()) {
			question = qdb.build(csr);
			if (question.getHasSub() == 1) {//存在子题目
				question = addSubQuestion(question);
			}
			questions.add(question);
		}
		// dealOrder runs before this cursor is closed and opens and closes its own cursor on the
		// same connection.
		questions = dealOrder(questions, paperid);
		csr.close();
		return questions;
	}

	/**
	 * When the paper's order_rule is 1, the list is renumbered in place. A question without
	 * children takes the next running number, while a question with children takes no number
	 * itself and its children are numbered in sequence instead. For example, a plain question,
	 * then a parent with two children, then a plain question become 1, then 2 and 3 on the
	 * children, then 4. A missing paper row or any other rule value leaves the orderids as already
	 * set.
	 */
	private ArrayList<Question> dealOrder(ArrayList<Question> questions, String paperid) {
		int orderid = 1;
		boolean isGlobalOrder = false;

		db = OpenDbHelper.getDatabase();
		//查询试卷的排序规则
		Cursor csrPaper = db.rawQuery(SQL_GET_PAPER_ORDER_RULE, new String[] { paperid });
		// Only the first row's first column is read. An order_rule of 1 means one numbering across
		// the whole paper.
		if (csrPaper.moveToNext()) {
			isGlobalOrder = csrPaper.getInt(0) == 1;
		}
		Log.v("mobile study", "排序规则：" + (isGlobalOrder ? "全篇排序" : "题内排序"));
		//如果不存在排序规则的数据认为不全篇排序
		if (!csrPaper.isClosed()) {
			csrPaper.close();
		}
		//如果是全篇排序，则所有试题都从1开始排序，子题按照从上到下，从左到右顺序编号；
		if (isGlobalOrder) {//全局排序
			for (Question q : questions) {
				if (q.getHasSub() == 1) {
					Log.v("mobile study", "该试题有子题目。");
					q = addSubQuestion(q);
					if (isGlobalOrder) {
						for (Question subQ : q.getSubQuestions()) {
							subQ.setOrderid(orderid);
							orderid++;
						}
					} else {
						int suborderid = 1;
						for (Question sub : q.getSubQuestions()) {
							sub.setOrderid(suborderid);
							suborderid++;
						}
					}

				} else {
					q.setOrderid(orderid);
					orderid++;
				}
			}
		} else {
			for (Question q : questions) {
				q.setOrderid(q.getOrderid());
			}
		}
		return questions;
	}

	/**
	 * Replaces q's child list with the rows whose parent_id equals q's tq id, numbered 1, 2, 3 in
	 * the order the query returns them, and returns the same object.
	 */
	private Question addSubQuestion(Question q) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Question> qs = new ArrayList<Question>();
		Cursor csr = db.rawQuery(SQL_GET_SUB_QUESTIONS, new String[] { q.getTqId() + "" });
		int orderid = 1;
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		while (csr.moveToNext()) {
			Question question = qdb.build(csr);
			question.setOrderid(orderid);
			qs.add(question);
			orderid++;
		}
		csr.close();
		q.setSubQuestions(qs);
		return q;
	}

	@Override
	public void updateUserAnswer(Question currentQuestion, String userAnswer) {
		db = OpenDbHelper.getDatabase();
		String sql = "update questions set user_answer = '" + userAnswer + "' where qst_id = " + currentQuestion.getQstId();
		// The answer is bound as a parameter. The string built above is only used in the log line.
		db.execSQL("update questions set user_answer = ? where qst_id = " + currentQuestion.getQstId(), new Object[] { userAnswer });
		Log.v("mobile study", "更新用户选择的答案：" + userAnswer + ",sql:" + sql);
	}

	@Override
	public void updateFavourte(Question currentQuestion, Integer state) {
		db = OpenDbHelper.getDatabase();
		Log.v("mobile study", "更新收藏状态：" + currentQuestion.getQstId() + "==state:" + state);
		// Any positive state counts as a favourite for getFavouriteListByCategoryId, which selects
		// rows with favourite_flag > 0.
		String updateSql = "update questions set favourite_flag = '" + state + "' where qst_id = "
				+ currentQuestion.getQstId();
		db.execSQL(updateSql);
	}

	@Override
	public ArrayList<Question> getFavouriteListByCategoryId(String categoryid) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Question> questions = new ArrayList<Question>();
		Cursor csr = db.rawQuery(SQL_GET_FAVOURITE_QUESTIONS, new String[] { categoryid });
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		while (csr.moveToNext()) {
			Question question = qdb.build(csr);
			if (question.getHasSub() == 1) {//存在子题目
				question = addSubQuestion(question);
			}
			questions.add(question);
		}
		if (!csr.isClosed()) {
			csr.close();
		}
		return questions;
	}

	@Override
	public ArrayList<Question> getQuestionListByCategoryId(String categoryId) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Question> questions = new ArrayList<Question>();
		Cursor csr = db.rawQuery(SQL_GET_CATEGORY_QUESTIONS, new String[] { categoryId });
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		Question question;
		// Top-level questions of the category are numbered 1, 2, 3 in query order, overwriting the
		// stored orderid, before their children are attached.
		int i = 1;
		while (csr.moveToNext()) {
			question = qdb.build(csr);
			question.setOrderid(i++);
			if (question.getHasSub() == 1) {//存在子题目
				question = addSubQuestion(question);
			}
			questions.add(question);
		}
		if (!csr.isClosed()) {
			csr.close();
		}

		return questions;
	}

	@Override
	public ArrayList<Question> getQuestionListByCategoryIds(String categoryIds) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Question> questions = new ArrayList<Question>();
		ArrayList<String> idArgs = new ArrayList<String>();
		StringBuilder placeholders = new StringBuilder();
		// Builds one ? placeholder per non-blank comma-separated id, so "3, ,5" becomes "?,?"
		// bound to 3 and 5.
		if (categoryIds != null) {
			for (String id : categoryIds.split(",")) {
				String trimmed = id.trim();
				if (trimmed.length() == 0) {
					continue;
				}
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				idArgs.add(trimmed);
			}
		}
		Cursor csr = db.rawQuery("select * from questions where category_id in (" + placeholders + ") and parent_id = 0",
				idArgs.toArray(new String[idArgs.size()]));
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		Question question;
		int i = 1;
		while (csr.moveToNext()) {
			question = qdb.build(csr);
			// Numbering runs across all listed categories in the order rows come back, because the
			// query has no order by.
			question.setOrderid(i++);
			if (question.getHasSub() == 1) {//存在子题目
				question = addSubQuestion(question);
			}
			questions.add(question);
		}
		if (!csr.isClosed()) {
			csr.close();
		}

		return questions;
	}

	@Override
	public long save(Question question) {
		db = OpenDbHelper.getDatabase();
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		ContentValues cv = qdb.deconstruct(question);
		long insertId;
		Question q;
		// Looks up an existing row by paper id and tq id to choose between update and insert. On
		// update the return value is the number of changed rows; on insert it is the new row id.
		q = getQuestionById(String.valueOf(question.getPaperId()), question.getTqId());
		if (q != null) {

			String whereClause = "paper_id=? and tq_id = ?";
			String[] whereArgs = new String[] { String.valueOf(question.getPaperId()), question.getTqId() };
			insertId = db.update("questions", cv, whereClause, whereArgs);
		} else {
			ContentValues createCv = qdb.deconstructInsert(question);
			// insertOrThrow raises SQLException on failure rather than returning -1.
			insertId = db.insertOrThrow("questions", "", createCv);
		}
		return insertId;
	}

	public Question getQuestionById(String paperid, String tqid) {
		db = OpenDbHelper.getDatabase();
		String sql = "select * from questions where paper_id = ? and "
				+ "tq_id = ?";
		Cursor csr = db.rawQuery(sql, new String[] { paperid, tqid });
		QuestionDatabseBuilder qdb = new QuestionDatabseBuilder();
		Question question = null;
		// The last matching row wins, and no match gives null.
		while (csr.moveToNext()) {
			question = qdb.build(csr);
		}
		csr.close();
		return question;
	}

	@Override
	public int DeleteByPaperid(String paperid) {
		Log.i("", "delete ques by paper id: " + paperid);
		db = OpenDbHelper.getDatabase();

		String whereClause = "paper_id=?";
		String[] whereArgs = new String[] { paperid };
		// Returns the number of question rows deleted for the paper. The paper row is left for
		// PaperDaoImpl.DeletePaper to remove.
		return db.delete("questions", whereClause, whereArgs);
	}

}
