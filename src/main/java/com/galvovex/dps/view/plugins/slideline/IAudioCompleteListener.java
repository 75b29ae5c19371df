package com.galvovex.dps.view.plugins.slideline;

/** Told when a node's audio has played to the end. */
public interface IAudioCompleteListener {
	void onComplete();
}
