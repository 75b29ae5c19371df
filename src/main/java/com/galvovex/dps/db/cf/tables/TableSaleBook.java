package com.galvovex.dps.db.cf.tables;

/**
 * Schema of the salebook table (DBUtils creates it through the static DDL).
 */
public class TableSaleBook {
	public static final String TABLE_NAME = "salebook";

	public static String getCreateTableSQLString() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (salebook_id varchar(100), salebook_name varchar(300), author varchar(200), book_type INTEGER DEFAULT 0, cover_name varchar(300), cover_url varchar(500), cover_local varchar(500), decription TEXT, groupname varchar(100), moduleId varchar(50), subModuleId varchar(50), orderNo varchar(10), price varchar(50), resourceForm varchar(50));";
	}
}
