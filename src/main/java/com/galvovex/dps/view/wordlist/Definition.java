/*
 * Maps one row of the dps_words_definition table through ORMLite annotations, and both text
 * columns may be null.
 */
package com.galvovex.dps.view.wordlist;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One definition of a glossary word (ORMLite row): the sub-definition and its examples. */
@DatabaseTable(tableName = "dps_words_definition")
public class Definition {
	/**
	 * ORMLite fills this in on insert, so it has no setter and reads 0 on an object that has not
	 * been saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "subdefinition", dataType = DataType.STRING, canBeNull = true)
	private String subDefinition;

	@DatabaseField(columnName = "examples", dataType = DataType.STRING, canBeNull = true)
	private String examples;

	public int getId() { return id; }
	public String getSubDefinition() { return subDefinition; }
	public void setSubDefinition(String subDefinition) { this.subDefinition = subDefinition; }
	public String getExamples() { return examples; }
	public void setExamples(String examples) { this.examples = examples; }
}
