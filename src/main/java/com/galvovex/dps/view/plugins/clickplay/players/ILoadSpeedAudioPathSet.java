package com.galvovex.dps.view.plugins.clickplay.players;

/** Gives the player the paths of the speed variants of the music. */
public interface ILoadSpeedAudioPathSet {
	String[] getStringPahts();
}
