package com.galvovex.dps.view.plugins.clickplay;

/** Player state changes told to the lyric view. */
public interface IPlayerAction {
	void onComplete();

	void onPlay();

	void onPause();

	void onStop();

	void onReset();
}
