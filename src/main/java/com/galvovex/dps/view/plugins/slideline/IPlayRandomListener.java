package com.galvovex.dps.view.plugins.slideline;

/** Told when the random-play button of the slide line is pressed. */
public interface IPlayRandomListener {
	void playRandom();
}
