package com.galvovex.dps.base.shelf.tool.impl;

import java.util.ArrayList;

/** The ids of the books selected in edit mode changed. */
public interface IOnBooksSelectedChangedListener {
	void selectedBooksChanged(ArrayList<String> selectedBooks);
}
