package com.galvovex.dps.base.shelf.tool.impl;

/** Leaves (or enters) the shelf's edit mode. */
public interface ICancelEditListener {
	void cancleEdit(boolean isEdit);
}
