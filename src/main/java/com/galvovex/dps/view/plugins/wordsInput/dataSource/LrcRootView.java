/*
 * Wraps a single LrcView in a LinearLayout and passes the exit listener through to it.
 */
package com.galvovex.dps.view.plugins.wordsInput.dataSource;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvovex.dps.view.plugins.recoderplayer.IOnExitListener;
import com.galvovex.dps.view.plugins.wordsInput.LrcView;

public class LrcRootView extends LinearLayout {
	private Context context;
	private IOnExitListener onExitListener;
	LrcView lrcView;
	public LrcRootView(Context context) 
	{
		super(context);
		this.context=context;
		lrcView = new LrcView(context);

		// With one child, the weight of 16 only matters relative to siblings; here it gives the
		// LrcView all leftover space along the row.
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				16f);
		addView(lrcView, params);
	}

	public void setOnExitListener(IOnExitListener listener)
	{
		this.lrcView.setOnExitListener(listener);
	}
	
}
