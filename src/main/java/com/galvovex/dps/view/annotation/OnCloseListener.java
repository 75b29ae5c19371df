package com.galvovex.dps.view.annotation;

/** Told when the drawing view closes; painted says whether anything was drawn. */
public interface OnCloseListener {
	void onClose(boolean painted);
}
