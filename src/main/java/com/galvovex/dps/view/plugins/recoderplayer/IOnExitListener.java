package com.galvovex.dps.view.plugins.recoderplayer;

/** The popup tool asks to be closed. */
public interface IOnExitListener {
	void exit();
}
