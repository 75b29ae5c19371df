package com.galvovex.dps.db.cf.tables;

/**
 * A table of the app database: its name and the DDL that creates it.
 */
public abstract class AbsTable {

	public abstract String getTableName();

	public abstract String getCreateTableSQLString();
}
