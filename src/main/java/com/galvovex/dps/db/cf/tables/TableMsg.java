package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the app_msg table (DBUtils creates it through the static DDL).
 */
public class TableMsg {
	public static final String TABLE_NAME = "app_msg";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msgtitle varchar(300), msgcontent TEXT, msgtime varchar(50), msgtype varchar(20), msgread INTEGER DEFAULT 0, msgpid varchar(15));";
	}
}
