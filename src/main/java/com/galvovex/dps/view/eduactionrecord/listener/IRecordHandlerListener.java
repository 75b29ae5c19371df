package com.galvovex.dps.view.eduactionrecord.listener;

/** Events of a recording kept as an education record. */
public interface IRecordHandlerListener {
	void recordCreated();

	void recordSaved();

	void recordCancle();
}
