package com.galvovex.dps.view.plugins.slideline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws the slide-line icon at a left/top offset inside the control area. */
public class IconView extends View {
	private Bitmap mBitmap;
	private int mLeft;
	private int mTop;

	public IconView(Context context) {
		super(context);
	}

	public void setBitmapShow(Bitmap bitmap, int left, int top) {
		mBitmap = bitmap;
		mLeft = left;
		mTop = top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, mLeft, mTop, null);
		}
	}
}
