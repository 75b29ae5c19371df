/*
 * Shows a spotlight overlay on a container: everything outside a rounded-rectangle selection is
 * dimmed, and corner icons mark the selection. A double tap anywhere ends the mode through the
 * listener. The corner bitmaps are decoded in the constructors, drawn by drawShadow and recycled
 * in onDestroy, so the view must not draw after onDestroy. getSelectionBitmap captures the window
 * and crops the selection after converting its coordinates from container to screen.
 */
package com.galvovex.dps.view.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.plugins.magicpic.MagicpicViewManager;

public class SpotlightSelectView extends BaseSelectView {
	private Bitmap ltBitmap = null;
	private Bitmap lbbitmap = null;
	private Bitmap rtbitmap = null;
	private Bitmap rbbitmap = null;
	private Bitmap beforeShotScreen;
	private ViewGroup mViewGroup;
	private IGeneralButtonListener iHideMenusLayoutListener;

	public SpotlightSelectView(Context context) {
		super(context);
		ltBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_lt);
		lbbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_lb);
		rtbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_rt);
		rbbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_rb);
	}

	public SpotlightSelectView(Context context, ViewGroup viewGroup,
			IGeneralButtonListener iHideMenusLayoutListener) {
		super(context, viewGroup.getLayoutParams().width, viewGroup
				.getLayoutParams().height);
		this.mViewGroup = viewGroup;
		// Only this constructor stores the listener. doubleClick calls it without a null check, so
		// a view built with the one-argument constructor must never get a double tap.
		this.iHideMenusLayoutListener = iHideMenusLayoutListener;
		viewGroup.addView(this);
		ltBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_lt);
		lbbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_lb);
		rtbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_rt);
		rbbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.spot_rb);
	}

	@Override
	public void doubleClick(boolean isDoubleClickRect) {
		// 双击设置一下取消聚光按钮。
		Toast.makeText(getContext(), "取消聚光", Toast.LENGTH_SHORT).show();
		// The tap position is ignored: every double tap reports Finish with the spotlight button's
		// drawable.
		iHideMenusLayoutListener.clickEvent(IGeneralButtonListener.BtnCallbackType.Finish,
				R.drawable.generalbtn_spot_a);
	}

	/**
	 * 
	 * 方法功能：绘制圆角选框以外的阴影区域，并在四角绘制图标
	 * 
	 * @param canvas
	 * @param left
	 *            选框的左边的X坐标
	 * @param top
	 *            选框的上边的Y坐标
	 * @param right
	 *            选框的右边的X坐标
	 * @param bottom
	 *            选框的下边的Y坐标
	 * @param mPaint
	 *            阴影画笔
	 */
	@Override
	public void drawShadow(Canvas canvas, int left, int top, int right,
			int bottom, Paint mPaint) {
		canvas.save();
		Path path = new Path();
		// The corner radius is a tenth of the shorter side, so a 300 by 200 selection gives 200 /
		// 10 = 20.
		int redian = (right - left) > (bottom - top) ? (bottom - top) / 10
				: (right - left) / 10;
		path.addRoundRect(new RectF(left, top, right, bottom), redian, redian,
				Path.Direction.CCW);

		Path shadowP = new Path();
		shadowP.addRoundRect(
				new RectF(left - 5, top - 5, right + 5, bottom + 5),
				redian + 1, redian + 1, Path.Direction.CCW);

		Paint tPaint = new Paint();
		tPaint.setColor(Color.GREEN);
		// Clipping out the rounded path leaves the selection undimmed with round corners, while
		// drawPaint shades the rest.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawPaint(mPaint);
		if (mIsShowingIcon) {
			// The left and top icons are shifted 28 pixels outward, and the right and bottom icons
			// start at the right and bottom edges, so each sits just outside its corner. The clip
			// still applies and excludes only the rounded selection.
			canvas.drawBitmap(ltBitmap, left - 28, top - 28, tPaint);
			canvas.drawBitmap(lbbitmap, left - 28, bottom, tPaint);
			canvas.drawBitmap(rtbitmap, right, top - 28, tPaint);
			canvas.drawBitmap(rbbitmap, right, bottom, tPaint);
		}
		canvas.restore();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The view is added back to the stored container only when the context is a ReaderActivity
		// and the view has lost its parent.
		if (getContext() instanceof ReaderActivity) {
			ViewGroup vg = mViewGroup;
			if (getParent() == null) {
				vg.addView(this);
			}
		}
	}

	/**
	 * 截取全屏
	 * 
	 * @param decorView
	 */
	private Bitmap getFullScreen(View decorView) {
		if (decorView == null)
			return null;
		if (MagicpicViewManager.getMagicManagerInstance()
				.getCurrentMagicpicView() != null)
			MagicpicViewManager.getMagicManagerInstance()
					.getCurrentMagicpicView().addImageView();
		Bitmap bmp = Bitmap.createBitmap(decorView.getWidth(),
				decorView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.translate(-decorView.getScrollX(), -decorView.getScrollY());
		decorView.draw(canvas);

		if (MagicpicViewManager.getMagicManagerInstance()
				.getCurrentMagicpicView() != null)
			MagicpicViewManager.getMagicManagerInstance()
					.getCurrentMagicpicView().removeImageView();
		return bmp;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisibility(View.GONE);
		ltBitmap.recycle();
		lbbitmap.recycle();
		rbbitmap.recycle();
		rtbitmap.recycle();
		this.setDrawingCacheEnabled(false);
		mViewGroup.removeView(this);
	}

	public Bitmap getSelectionBitmap() {
		View decorview = ((Activity) getContext()).getWindow().getDecorView();
		decorview.destroyDrawingCache();
		beforeShotScreen = getFullScreen(decorview);

		// A zero coordinate, or an empty width or height, counts as no selection and returns null.
		if (startX == 0 || startY == 0 || endX == 0 || endY == 0
				|| startX == endX || startY == endY) {
			return null;
		} else {
			// 选区坐标相对于居中的容器，换算为屏幕坐标
			int left = startX + (screenWidth - mViewGroup.getMeasuredWidth())
					/ 2;
			int top = startY + (screenHeight - mViewGroup.getMeasuredHeight())
					/ 2;
			return Bitmap.createBitmap(beforeShotScreen, left, top, endX
					- startX, endY - startY);
		}
	}
}
