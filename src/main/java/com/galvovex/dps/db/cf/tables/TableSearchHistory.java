package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the search_history table (DBUtils creates it through the static DDL).
 */
public class TableSearchHistory {
	public static final String TABLE_NAME = "search_history";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (history varchar(300), history_type varchar(20), create_time LONG);";
	}
}
