/*
 * Gives AbsTable the note table's name and DDL; createtime is declared LONG, and rerunning the DDL
 * leaves an existing table unchanged.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the note table.
 */
public class TableNote extends AbsTable {
	public static final String TABLE_NAME = "note";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, note_id varchar(100), note_content TEXT, createtime LONG);";
	}
}
