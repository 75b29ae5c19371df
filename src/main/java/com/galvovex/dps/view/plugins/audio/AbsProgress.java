/*
 * Abstract FrameLayout base for the progress views that AudioView drives: subclasses show a float
 * passed to setProgress and clear it in reset.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsProgress extends FrameLayout{
	public AbsProgress(Context context) {
		super(context);	
	}
	
	public AbsProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setProgress(float progress);
	public abstract void reset();
	
}
