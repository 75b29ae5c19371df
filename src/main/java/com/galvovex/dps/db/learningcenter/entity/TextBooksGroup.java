/*
 * ORMLite maps each instance to one dps_group row, a numeric key with a display name, read and
 * written through plain accessors.
 */
package com.galvovex.dps.db.learningcenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A shelf group of books (table dps_group).
 */
@DatabaseTable(tableName = "dps_group")
public class TextBooksGroup {
	/**
	 * id = true makes this the table's primary key, so each group number names one row.
	 */
	@DatabaseField(columnName = "group_id", id = true)
	private int groupID;
	@DatabaseField(columnName = "group_name")
	private String groupName;

	public int getGroupID() { return groupID; }
	public void setGroupID(int groupID) { this.groupID = groupID; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
}
