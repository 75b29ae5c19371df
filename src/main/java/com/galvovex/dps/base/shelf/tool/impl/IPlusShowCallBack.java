package com.galvovex.dps.base.shelf.tool.impl;

/** Shows or hides the shelf's add (plus) item. */
public interface IPlusShowCallBack {
	void doCommand(boolean isShow);
}
