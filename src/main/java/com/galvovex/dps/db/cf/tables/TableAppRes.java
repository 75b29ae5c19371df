package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the app_res table (DBUtils creates it through the static DDL).
 */
public class TableAppRes {
	public static final String TABLE_NAME = "app_res";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id varchar(50) PRIMARY KEY, applicationName varchar(200), applicationAddress varchar(500), applicationDesc varchar(500), applicationIcon varchar(500), applicationType varchar(50), createtime varchar(50));";
	}
}
