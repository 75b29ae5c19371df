package com.galvovex.dps.view.plugins.slideline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The slide line's picture area: shows a node image, fading the new one in. */
public class SlideImageSwitcher extends ImageView {
	private Bitmap mBitmap;
	private String mPath;

	public SlideImageSwitcher(Context context, int width, int height) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}

	public void onNodeItemChanged(String path) {
		if (path == null || path.equals(mPath)) {
			return;
		}
		mPath = path;
		Bitmap old = mBitmap;
		mBitmap = BitmapFactory.decodeFile(path);
		setImageBitmap(mBitmap);
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
		AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
		fade.setDuration(300);
		startAnimation(fade);
	}

	public void releaseResource() {
		clearAnimation();
		setImageBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
		mPath = null;
	}
}
