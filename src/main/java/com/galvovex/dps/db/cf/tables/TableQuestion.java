/*
 * Gives AbsTable the question table's name and DDL; question_id is the text primary key, so each
 * id can appear in one row only.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the question table.
 */
public class TableQuestion extends AbsTable {
	public static final String TABLE_NAME = "question";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (question_id varchar(100) PRIMARY KEY, question_name TEXT, qType varchar(50));";
	}
}
