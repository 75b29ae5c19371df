package com.galvovex.dps.view.eduactionrecord.adapter;

/** Called once the reader has scrolled to the requested page. */
public interface ScrollPageCallBack {
	void finish();
}
