/*
 * Gives AbsTable the quiz table's name and DDL; quiz_id is the text primary key, and finished and
 * is_released default to 0 when an insert leaves them out.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the quiz table.
 */
public class TableQuiz extends AbsTable {
	public static final String TABLE_NAME = "quiz";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (quiz_id varchar(100) PRIMARY KEY, quiz_name varchar(200), courseitem_id varchar(100), file_path TEXT, finished INTEGER DEFAULT 0, is_released INTEGER DEFAULT 0, meta TEXT, time_created LONG);";
	}
}
