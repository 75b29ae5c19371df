/*
 * Reads and clears the exam_results table through the shared connection from OpenDbHelper, turning
 * each row into an ExamResult with ExamResultDatabaseBuilder.
 */
package com.galvovex.mobile.study.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.ExamResultDatabaseBuilder;

import java.util.ArrayList;

public class ExamResultDaoImpl {
	SQLiteDatabase db = null;
	private final String SQL_GET_ALL = "select * from exam_results order by id desc";

	/**
	 * Returns every stored result with the newest id first. An empty table gives an empty list,
	 * and the cursor is closed before returning.
	 */
	public ArrayList<ExamResult> getResultList() {
		db = OpenDbHelper.getDatabase();
		ArrayList<ExamResult> examResults = new ArrayList<ExamResult>();
		Cursor csr = db.rawQuery(SQL_GET_ALL, null);
		ExamResultDatabaseBuilder rdb = new ExamResultDatabaseBuilder();
		while (csr.moveToNext()) {
			ExamResult examResult = rdb.build(csr);
			examResults.add(examResult);
		}
		if (!csr.isClosed()) {
			csr.close();
		}
		return examResults;
	}

	public boolean deleteAllResultList() {
		db = OpenDbHelper.getDatabase();
		String whereClause = null;
		String[] whereArgs = null;
		// A null where clause with null args deletes all rows. The method returns true only if at
		// least one row was removed, so an already empty table gives false.
		int count = db.delete("exam_results", whereClause, whereArgs);
		if (count >= 1) {
			return true;
		} else {
			return false;
		}
	}
}
