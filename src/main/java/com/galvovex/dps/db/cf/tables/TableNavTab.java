package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the navtab table (DBUtils creates it through the static DDL).
 */
public class TableNavTab {
	public static final String TABLE_NAME = "navtab";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id varchar(50) PRIMARY KEY, columnName varchar(200), columnCode varchar(100), columnDesc varchar(500), icon varchar(500), iconClick varchar(500), localIcon varchar(500), localIconClick varchar(500), ison varchar(10), orderno varchar(10), createtime varchar(50));";
	}
}
