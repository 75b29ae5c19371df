package com.galvovex.dps.view.plugins.common;

/** Told when a toolbar button is pressed, so a full-screen plugin can give way. */
public interface IGeneralBtnEventListener {
	void generalButtonClick(boolean isCover);
}
