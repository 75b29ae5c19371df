package com.galvovex.dps.view.plugins.slide;

/** A part of the slideshow that follows the current item. */
public interface IItemChanged {
	void onItemChanged(int i);

	/** A change the user asked for (navigation, thumbnail or swipe). */
	void onItemForceChanged(int i);

	int getCurrentIndex();
}
