package com.galvovex.dps.base.shelf.tool.impl;

import com.galvovex.dps.base.shelf.tool.EBookCommand;

/** A shelf view carries out a menu command. */
public interface IBookShelfEditCallBack {
	void doCommand(EBookCommand command);
}
