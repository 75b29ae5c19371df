package com.galvovex.dps.base.shelf.tool.impl;

/** Shows or hides the read progress on the book items. */
public interface IReadProgressShowCallBack {
	void doCommand(boolean isShow);
}
