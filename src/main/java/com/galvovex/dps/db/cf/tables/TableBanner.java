package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the banner table (DBUtils creates it through the static DDL).
 */
public class TableBanner {
	public static final String TABLE_NAME = "banner";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id varchar(50) PRIMARY KEY, bannerPic varchar(500), columnCode varchar(100), columnName varchar(200), isHomeSchoolBanner varchar(10), isShow varchar(10), orderNo varchar(10), schoolCode varchar(100), url varchar(500));";
	}
}
