package com.galvovex.dps.view.plugins.repeater;

import java.util.List;

/** Storage of a repeater's marks; each mark is its time in milliseconds as text. */
public interface Idatebase {
	List<String> getMarkListFromDB();

	void insertMarkFromDB(String meta);

	void deleteMarkFromDB(String meta);
}
