/*
 * Draws a magnifier bubble: part of a source view around the content point is drawn into a reused
 * offscreen bitmap, cut to shape by a mask bitmap with DST_IN, topped by a frame bitmap, and drawn
 * next to the touch point. Nothing is drawn until a source view and a touch point are set.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.common.bitmap.BitmapUtils;

public class MagnifierView extends View {

	private View mSourceView;

	private Point mContentPoint;

	private Point mTouchPoint;

	private final Bitmap mMagnifierBitmap = BitmapUtils.decodeResource(
			getContext(), R.drawable.reading__shared__magnifier);

	private final Bitmap mMaskBitmap = BitmapUtils.decodeResource(getContext(),
			R.drawable.reading__shared__magnifier_mask);

	/**
	 * The offscreen bitmap matches the frame bitmap's size and is reused on every draw.
	 */
	private final Bitmap mViewportBitmap = BitmapUtils.safeCreateBitmap(
			mMagnifierBitmap.getWidth(), mMagnifierBitmap.getHeight(),
			Bitmap.Config.ARGB_8888);

	/**
	 * The source region copied is 115x100 dp, centred in the frame.
	 */
	private final int mViewportWidth = UiUtils.dip2px(getContext(), 115);

	private final int mViewportHeight = UiUtils.dip2px(getContext(), 100);

	private final Canvas mViewportCanvas = new Canvas(mViewportBitmap);

	private final Paint mViewportPaint = new Paint();

	public MagnifierView(Context context) {
		super(context);
		// DST_IN keeps the drawn content only where the mask is opaque.
		mViewportPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setPoint(Point contentPoint, Point touchPoint) {
		mContentPoint = contentPoint;
		mTouchPoint = touchPoint;
	}

	public void setSourceView(View view) {
		// Null is ignored, so the previous source view stays.
		if (view != null)
			mSourceView = view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSourceView == null || mTouchPoint == null)
			return;

		// The source rectangle is kept inside the source view. Example: a 230 px viewport and
		// content x 50 gives 50 - 115 = -65, clamped to 0.
		int sx = Math.max(0, Math.min(mContentPoint.x - mViewportWidth / 2,
				mSourceView.getWidth() - mViewportWidth));
		int sy = Math.max(0, Math.min(mContentPoint.y - mViewportHeight / 2,
				mSourceView.getHeight() - mViewportHeight));

		// no room above the touch point: show the magnifier below it, flipped
		int topMargin = mTouchPoint.y - mMagnifierBitmap.getHeight();
		// When flipped, the bubble's top sits at the touch point instead of ending there.
		boolean flipY = topMargin < 0;

		int left = Math.max(0, Math.min(mTouchPoint.x - mMagnifierBitmap.getWidth() / 2,
						mSourceView.getWidth() - mMagnifierBitmap.getWidth()));
		int top = flipY ? mTouchPoint.y
				: (mTouchPoint.y - mMagnifierBitmap.getHeight());

		// Cleared every frame because the bitmap is reused.
		mViewportBitmap.eraseColor(0x00000000);

		mViewportCanvas.save();
		// Centres the viewport in the frame, then shifts so source point (sx, sy) lands at the
		// viewport's top-left.
		mViewportCanvas.translate((mMagnifierBitmap.getWidth() - mViewportWidth) / 2,
				(mMagnifierBitmap.getHeight() - mViewportHeight) / 2);
		mViewportCanvas.translate(-sx, -sy);
		mSourceView.draw(mViewportCanvas);
		mViewportCanvas.translate(sx, sy);
		mViewportCanvas.restore();

		mViewportCanvas.save();
		// The flip mirrors only the mask and frame around the bitmap's height; the copied content
		// stays upright.
		if (flipY) {
			mViewportCanvas.translate(0, mMagnifierBitmap.getHeight());
			mViewportCanvas.scale(1, -1);
		}
		mViewportCanvas.drawBitmap(mMaskBitmap, 0, 0, mViewportPaint);
		mViewportCanvas.drawBitmap(mMagnifierBitmap, 0, 0, null);
		mViewportCanvas.restore();

		canvas.drawBitmap(mViewportBitmap, left, top, null);
	}

}
