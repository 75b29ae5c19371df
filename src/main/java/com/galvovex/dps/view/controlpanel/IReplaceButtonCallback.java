package com.galvovex.dps.view.controlpanel;

/** Receives the toolbar cell chosen in ReplaceBarDialog. */
public interface IReplaceButtonCallback {
	void setButtonInt(int index);
}
