/*
 * Gives the name and SQL create statement of table educationrecord, whose twelve columns match
 * EducationRecord's twelve fields.
 */
package com.galvovex.dps.view.eduactionrecord.table;

/** DDL of table educationrecord, the columns EducationRecordDao reads and writes. */
public class TableEducationRecord {

	public String getTableName() {
		return "educationrecord";
	}

	public String getCreateTableSQLString() {
		// IF NOT EXISTS lets this run again without failing once the table exists.
		return "CREATE TABLE IF NOT EXISTS educationrecord (id TEXT PRIMARY KEY, name TEXT, record_type INTEGER,"
				+ " time_created INTEGER, user_id TEXT, share_state INTEGER, book_id TEXT, page_num INTEGER,"
				+ " exfc_id TEXT, file_path TEXT, meta TEXT, extra TEXT)";
	}
}
