package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the submodule table (DBUtils creates it through the static DDL).
 */
public class TableSubModule {
	public static final String TABLE_NAME = "submodule";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id varchar(50) PRIMARY KEY, module_id varchar(50), moduleName varchar(200), tagName varchar(200), columnCode varchar(100), columnName varchar(200), ison varchar(10), orderno varchar(10));";
	}
}
