package com.galvovex.dps.base.shelf.tool.impl;

import java.util.ArrayList;

/** Group changes made in the shelf's group menu. */
public interface IBookGroupChangedListener {
	void addGroup(String groupName);

	void deleteGroup(ArrayList<String> groupNames);

	void renameGroup(String newName, String oldName);

	void onClickGroupItem(String groupName);
}
