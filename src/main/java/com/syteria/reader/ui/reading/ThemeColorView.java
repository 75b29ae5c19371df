/*
 * Shows a color swatch: an inner mask view filled with the given color and overlaid with a mask
 * drawable, centered inside a frame whose centered foreground draws a theme background.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ui.general.MaskView;

class ThemeColorView extends FrameLayout
{
	/**
	 * Field initializers run after super(context), so getContext() already returns the
	 * constructor's context here.
	 */
	private final MaskView	mMaskView	= new MaskView(this.getContext());

	public ThemeColorView(Context context, int color)
	{
		super(context);

		// add mask view
		mMaskView.setBackgroundColor(color);
		mMaskView.setForeground(getResources().getDrawable(R.drawable.reading__color_view__mask));
		addView(mMaskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// set theme background
		setForeground(getResources().getDrawable(R.drawable.reading__theme_color_view__background));
		setForegroundGravity(Gravity.CENTER);
	}
}
