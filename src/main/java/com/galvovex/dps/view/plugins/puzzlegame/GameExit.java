package com.galvovex.dps.view.plugins.puzzlegame;

/** The puzzle game asks its host to close. */
public interface GameExit {
	void onGameExit();
}
