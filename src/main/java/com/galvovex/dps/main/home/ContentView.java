package com.galvovex.dps.main.home;

import android.view.View;

/**
 * The content of a home module: its view, laid out again when the screen turns.
 */
public interface ContentView {

	View getView();

	/** direction is a Configuration.ORIENTATION_* value. */
	void onDirectionChanged(int direction);
}
