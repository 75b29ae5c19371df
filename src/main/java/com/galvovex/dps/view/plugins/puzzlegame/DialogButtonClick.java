package com.galvovex.dps.view.plugins.puzzlegame;

/** The button of the level-success dialog was pressed. */
public interface DialogButtonClick {
	void onButtonClick();
}
