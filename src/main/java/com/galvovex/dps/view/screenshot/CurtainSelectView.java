/*
 * Implements a "curtain" selection overlay. A horizontal band between the inherited startY and
 * endY stays clear, and the rest of the view is painted with the shadow paint. The user drags
 * either edge (locatePoint picks the edge, scroll moves it) or pinches to widen or narrow the band
 * (zoom). A double tap shows a short toast and reports Finish to the menu listener. The view adds
 * itself to the given parent on creation and removes itself in onDestroy.
 */
package com.galvovex.dps.view.screenshot;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;

public class CurtainSelectView extends BaseSelectView {

	/**
	 * Edge handle bitmaps are decoded once per instance and recycled in onDestroy, after which
	 * they must not be drawn.
	 */
	Bitmap tBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.curtain_t);
	Bitmap bBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.curtain_b);

	private ViewGroup mViewGroup;
	private IGeneralButtonListener iHideMenusLayoutListener;

	public CurtainSelectView(Context context) {
		super(context);

	}

	/**
	 * The view takes its size from the parent's layout params, so the parent needs params set
	 * before this call; the view attaches itself to that parent at once.
	 */
	public CurtainSelectView(final Context context, ViewGroup viewGroup,
			IGeneralButtonListener iHideMenusLayoutListener) {
		super(context, viewGroup.getLayoutParams().width, viewGroup
				.getLayoutParams().height);

		this.mViewGroup = viewGroup;
		this.iHideMenusLayoutListener = iHideMenusLayoutListener;
		viewGroup.addView(CurtainSelectView.this);
	}

	@Override
	public void doubleClick(boolean isDoubleClick) {

		Toast.makeText(getContext(), "取消幕布", Toast.LENGTH_SHORT).show();
		iHideMenusLayoutListener.clickEvent(
				IGeneralButtonListener.BtnCallbackType.Finish,
				R.drawable.generalbtn_curtain_a);
	}

	@Override
	public int locatePoint(int x, int y) {
		// Only the edge on the same side of the band's midpoint is tested, within 60 px. Example:
		// startY 200 and endY 600 give a midpoint of 400; y 230 returns 0 (top edge), while y 450
		// returns -1 because it is 150 px from 600.
		if (y < (endY + startY) / 2) {
			if (Math.abs(y - startY) < 60)
				return 0;
		} else {
			if (Math.abs(y - endY) < 60)
				return 1;
		}
		return -1;
	}

	@Override
	public void scroll(MotionEvent event) {
		// mPoint uses the same codes that locatePoint returns. Each edge moves only while it stays
		// more than 10 px from the other one, so the band never inverts.
		switch (mPoint) {
		case 0:
			if ((endY - (int) event.getY()) > 10)
				startY = (int) event.getY();
			break;
		case 1:
			if (((int) event.getY() - startY) > 10)
				endY = (int) event.getY();
			break;
		default:
			break;
		}
	}

	@Override
	public void zoom() {

		if (oldPoint1 != null && oldPoint2 != null && oldLength != 0) {

			// i is the change in finger distance. Fingers spreading by 20 with startY 200 and endY
			// 600 move the edges to 180 and 620; a negative i narrows the band.
			int i = (currentLength - oldLength);

			// The change is applied only when both edges stay strictly between 0 and screenHeight
			// when moved in either direction.
			if (startY - i > 0 && endY + i < screenHeight
					&& startY + i < screenHeight && endY - i > 0) {

				if (startY < endY) {
					if (startY - i < endY + i) {
						startY = startY - i;
						endY = endY + i;
					}
				} else {
					if (startY + i > endY - i) {
						startY = startY + i;
						endY = endY - i;
					}
				}
			} else if (startY - i > 0 && endY + i < screenHeight
					&& startY + i < screenHeight && endY - i > 0) {
				if (startY < endY) {
					if (startY - i < endY + i) {
						startY = startY - i;
						endY = endY + i;
					}
				} else {
					if (startY + i > endY - i) {
						startY = startY + i;
						endY = endY - i;
					}
				}
			}
			postInvalidate();
		}
	}

	@Override
	public void drawShadow(Canvas canvas, int startX, int startY, int endX,
			int endY, Paint paint) {
		int x = screenWidth;

		canvas.save();
		Path path = new Path();
		// DIFFERENCE clipping excludes the band, so drawPaint fills only the area above and below
		// it, across the full screen width.
		path.addRect(0, startY, x, endY, Path.Direction.CCW);
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawPaint(paint);

		if (mIsShowingIcon) {

			// The top handle is drawn 38 px above the top edge and the bottom handle starts at the
			// bottom edge; both take their x offset from tBitmap's width.
			canvas.drawBitmap(tBitmap, (screenWidth - tBitmap.getWidth()) / 2,
					startY - 38, paint);
			canvas.drawBitmap(bBitmap, (screenWidth - tBitmap.getWidth()) / 2,
					endY, paint);

		}
		canvas.restore();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-attaches to the stored parent when a configuration change left the view detached
		// while it is hosted in ReaderActivity.
		if (getContext() instanceof ReaderActivity && getParent() == null) {
			mViewGroup.addView(CurtainSelectView.this);
		}

	}

	@Override
	public boolean inRectangle(float x1, float y1, float x2, float y2,
			float x, float y) {
		// Returns true when y is greater than y1 and y1 is greater than y2; x and the x bounds
		// play no part.
		return y > y1 && y1 > y2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hiding and then detaching the view stops later draws that would use the recycled
		// bitmaps.
		this.setVisibility(GONE);
		bBitmap.recycle();
		tBitmap.recycle();
		this.setDrawingCacheEnabled(false);
		mViewGroup.removeView(CurtainSelectView.this);
	}

}
