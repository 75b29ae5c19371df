package com.galvovex.dps.view.plugins.clickplay;

/** Playback controls of a click-play player that the lyric view drives. */
public interface IMusicAction {
	/** Seeks the music to position (ms). */
	void setPosition(int position);

	void setTempo(float tempo);
}
