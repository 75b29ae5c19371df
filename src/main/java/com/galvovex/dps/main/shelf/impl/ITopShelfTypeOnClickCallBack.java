package com.galvovex.dps.main.shelf.impl;

import com.galvovex.dps.base.shelf.tool.EBookCommand;

/** Local or cloud shelf chosen in the shelf type bar. */
public interface ITopShelfTypeOnClickCallBack {
	void doCommand(EBookCommand command);
}
