/*
 * Gives the annotation table's name and a CREATE TABLE IF NOT EXISTS statement, so running the
 * statement on a database that already has the table changes nothing.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the annotation table.
 */
public class TableAnnotation extends AbsTable {
	public static final String TABLE_NAME = "annotation";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		// id autoincrements and shareState defaults to 0, so inserts may leave out both.
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, textbook_id varchar(100), user_id varchar(100), pageNum INTEGER, recordNo INTEGER, recordOrder INTEGER, shapes TEXT, bitmap BLOB, meta TEXT, shareState INTEGER DEFAULT 0);";
	}
}
