/*
 * Gives AbsTable the test_record table's name and DDL; rows get an autoincremented id and quiz_id
 * is not unique, so several attempts may share one quiz_id.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the test_record table.
 */
public class TableTestRecord extends AbsTable {
	public static final String TABLE_NAME = "test_record";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id varchar(100), quiz_id varchar(100), quiz_attempt_id varchar(100), quiz_attempt TEXT, question_attempt TEXT, review_quiz_attempt TEXT, review_question_attempt TEXT, finish_time LONG);";
	}
}
