/*
 * Callback for shelf top-menu commands, each passing the EBookCommand picked; the order, search
 * and delete variants also carry the order type, search text or the ids of the books to delete.
 */
package com.galvovex.dps.main.shelf.impl;

import com.galvovex.dps.base.shelf.tool.EBookCommand;

import java.util.List;

/** Commands of the shelf's top menu. */
public interface ITopMenuOnClickCallBack {
	void doCommand(EBookCommand command);

	void doListCommand(EBookCommand command);

	void doOrderShowCommand(EBookCommand command, String orderType);

	void doSearchCommand(EBookCommand command, String searchString);

	void doSearchListBackCommand(EBookCommand command);

	void doSortShelfCommand(EBookCommand command);

	void doSortShelfDeleteCommand(EBookCommand command, List<String> bookIds);
}
