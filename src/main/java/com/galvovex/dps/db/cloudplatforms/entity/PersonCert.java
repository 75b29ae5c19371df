package com.galvovex.dps.db.cloudplatforms.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The books an account holds (getPersonCert reply); data is the JSON array of PersonCertData
 * items. Kept in table iclass_personcert.
 */
@DatabaseTable(tableName = "iclass_personcert")
public class PersonCert {
	@DatabaseField(columnName = "data", id = true)
	private String data;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
}
