/*
 * Supplies the name and DDL of t_glossary to whatever consumes AbsTable; IF NOT EXISTS makes
 * rerunning the DDL harmless, but it never adds columns to an existing table.
 */
package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the t_glossary table.
 */
public class TableGlossary extends AbsTable {
	public static final String TABLE_NAME = "t_glossary";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (glossary_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid varchar(100), user_id varchar(100), category varchar(200), value TEXT, definition_url TEXT, is_custom INTEGER DEFAULT 0, allowdelete INTEGER DEFAULT 0);";
	}
}
