package com.galvovex.dps.view.controlpanel.music.metronome.widget;

/** Items shown by a WheelView. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
