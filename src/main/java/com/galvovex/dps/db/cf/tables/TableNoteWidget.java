/*
 * Gives AbsTable the note_widget table's name and DDL; hor_v and share_state start at 0 when an
 * insert omits them, and rerunning the DDL never alters an existing table.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the note_widget table.
 */
public class TableNoteWidget extends AbsTable {
	public static final String TABLE_NAME = "note_widget";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, textbook_id varchar(100), user_id varchar(100), page_num INTEGER, point varchar(100), content TEXT, hor_v INTEGER DEFAULT 0, share_state INTEGER DEFAULT 0, create_time LONG);";
	}
}
