package com.galvovex.dps.view.plugins.recoder;

import com.galvovex.dps.view.plugins.recoder.settingview.VerticalSeekBar;

/** Changes of a VerticalSeekBar. */
public interface IOnSeekBarChangeListener {
	void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

	void onStartTrackingTouch(VerticalSeekBar seekBar);

	void onStopTrackingTouch(VerticalSeekBar seekBar);
}
