/*
 * Stores and reads exam papers in the papers table and their section titles in qst_titles, all
 * through OpenDbHelper's shared connection. PaperDatabaseBuilder and QTypeTitleDatabaseBuilder map
 * rows to objects and turn a Paper back into ContentValues for writes. save() relies on
 * getPaperById to choose between an update and an insert.
 */
package com.galvovex.mobile.study.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.PaperDatabaseBuilder;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.QTypeTitleDatabaseBuilder;

import java.util.ArrayList;

public class PaperDaoImpl implements PaperDao {
	SQLiteDatabase db = null;

	@Override
	public ArrayList<Paper> getPaperList(int displayscheme) {
		db = OpenDbHelper.getDatabase();
		ArrayList<Paper> papers = new ArrayList<Paper>();
		// Papers are filtered by their type column and sorted by orderid.
		String sql = "select * from papers where type = " + displayscheme + " order by orderid";
		Cursor csr = db.rawQuery(sql, null);
		PaperDatabaseBuilder pdb = new PaperDatabaseBuilder();
		while (csr.moveToNext()) {
			Paper paper = pdb.build(csr);
			papers.add(paper);
		}
		csr.close();
		return papers;
	}

	@Override
	public void clearPaperExamState(int paperid) {
		Log.v("mobile study", "清空做题记录：" + paperid);
		db = OpenDbHelper.getDatabase();
		// Resets the answer of every question on this paper to an empty string and leaves the
		// paper row itself untouched.
		String sql = "update questions set user_answer = '' where paper_id = " + paperid;
		db.execSQL(sql);
	}

	@Override
	public Paper getPaperById(String paperid) {
		db = OpenDbHelper.getDatabase();
		String sql = "select * from papers where paper_id = ?";
		Cursor csr = db.rawQuery(sql, new String[] { paperid });
		PaperDatabaseBuilder pdb = new PaperDatabaseBuilder();
		Paper paper = null;
		// If several rows share the id, the last one read is returned. No matching row gives null.
		while (csr.moveToNext()) {
			paper = pdb.build(csr);
		}
		csr.close();
		return paper;
	}

	@Override
	public long save(Paper paper) {
		db = OpenDbHelper.getDatabase();
		PaperDatabaseBuilder pdb = new PaperDatabaseBuilder();
		ContentValues cv = pdb.deconstruct(paper);
		long insertId;
		Paper p;
		// This is an existence check. A found row is updated with the values from deconstruct;
		// otherwise the values from deconstructInsert are inserted.
		p = getPaperById(String.valueOf(paper.getPaperId()));
		if (p != null) {
			String whereClause = "paper_id=?";
			String[] whereArgs = new String[] { String.valueOf(paper.getPaperId()) };
			// update returns the number of changed rows, not a row id, so the returned value means
			// different things on the two paths.
			insertId = db.update("papers", cv, whereClause, whereArgs);
		} else {
			ContentValues createCv = pdb.deconstructInsert(paper);
			// insertOrThrow throws SQLException on failure instead of returning -1.
			insertId = db.insertOrThrow("papers", "", createCv);
		}
		return insertId;
	}

	@Override
	public ArrayList<QTypeTitle> getPaperTitles(String paperid) {
		db = OpenDbHelper.getDatabase();
		ArrayList<QTypeTitle> types = new ArrayList<QTypeTitle>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("qst_titles").append(" where paper_id = ?");
		Cursor csr = db.rawQuery(sql.toString(), new String[] { paperid });
		QTypeTitleDatabaseBuilder qtdb = new QTypeTitleDatabaseBuilder();
		while (csr.moveToNext()) {
			QTypeTitle qtt = qtdb.build(csr);
			types.add(qtt);
		}
		csr.close();
		return types;
	}

	@Override
	public int DeletePaper(String paperid) {
		Log.i("", "DeletePaper paper id: " + paperid);
		db = OpenDbHelper.getDatabase();

		String whereClause = "paper_id=?";
		String[] whereArgs = new String[] { paperid };
		// Returns the count of deleted paper rows. No questions are removed here;
		// QuestionDaoImpl.DeleteByPaperid deletes those.
		return db.delete("papers", whereClause, whereArgs);

	}

}
