package com.galvovex.dps.view.plugins.slide;

/** Says whether the next item change slides (and in which direction) or switches at once. */
public interface IAnimationChangedListener {
	void onAnimationChanged(boolean isAnimation, boolean isNext);
}
