package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the module table (DBUtils creates it through the static DDL).
 */
public class TableModule {
	public static final String TABLE_NAME = "module";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id varchar(50) PRIMARY KEY, columnCode varchar(100), moduleName varchar(200), moduleDesc varchar(500), moduleStyle varchar(50), isShowModuleName varchar(10), isSingleKeyword varchar(10), ison varchar(10), orderno varchar(10));";
	}
}
