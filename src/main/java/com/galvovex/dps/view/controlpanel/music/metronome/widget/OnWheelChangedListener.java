package com.galvovex.dps.view.controlpanel.music.metronome.widget;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
