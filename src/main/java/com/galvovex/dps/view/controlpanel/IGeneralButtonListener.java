package com.galvovex.dps.view.controlpanel;

/** Told by a toolbar tool when it finishes or when the selected tool class changes. */
public interface IGeneralButtonListener {

	enum BtnCallbackType {
		ClassChange, Finish
	}

	void clickEvent(BtnCallbackType callbackType, int position);
}
