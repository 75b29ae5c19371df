/*
 * Shows a rectangular screenshot selector over a container. The area outside the selection is
 * dimmed, and a double tap inside it captures the whole window, crops the selected rectangle and
 * saves it. getFullScreen draws the decor view into a new bitmap and, in a ViewerActivity, redraws
 * the current page image over it. storeInSD saves a bitmap as an education record when pageNum is
 * 0 or more, and to the device image store otherwise. shotPicBefore can set a capture as a still
 * background, shotScreen saves a full capture and then destroys the view, and onDestroy frees the
 * bitmaps and detaches the view.
 */
package com.galvovex.dps.view.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.impl.ScreenCaptureEntry;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.plugins.magicpic.MagicpicViewManager;

import org.ebookdroid.common.bitmaps.BitmapRef;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenShotSelectView extends BaseSelectView {
	private Bitmap ltBitmap = null;
	private Bitmap lbbitmap = null;
	private Bitmap rtbitmap = null;
	private Bitmap rbbitmap = null;
	private Bitmap bmp;
	private ViewGroup mViewGroup;
	private TextView mTvTips;
	private IGeneralButtonListener iHideMenusLayoutListener;
	private int pageNum = -1;
	private Bitmap beforeShotScreen = null;
	/**
	 * Only the three-argument constructor sets this. The record branch of storeInSD reads it, so
	 * saving page records needs that constructor.
	 */
	private SharedPreferences sp = null;

	public ScreenShotSelectView(Context context) {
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

	public ScreenShotSelectView(Context context, ViewGroup viewGroup,
			IGeneralButtonListener iHideMenusLayoutListener) {
		// The view takes the container's layout width and height and adds itself as a child. The
		// container is asked not to intercept touches, so drag gestures reach this selector.
		super(context, viewGroup.getLayoutParams().width, viewGroup
				.getLayoutParams().height);
		sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.mViewGroup = viewGroup;
		this.iHideMenusLayoutListener = iHideMenusLayoutListener;
		viewGroup.requestDisallowInterceptTouchEvent(true);
		this.bringToFront();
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

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public void setPaint() {
		// An alpha of 130 out of 255 makes the shadow about 51% opaque, so the page stays visible
		// behind the dimmed area.
		mPaint.setARGB(130, 28, 28, 28);
	}

	@Override
	public void doubleClick(boolean isWithinRect) {
		// Only a tap inside the selection saves anything. Either way the listener then receives
		// Finish, so one double tap ends the capture mode.
		if (isWithinRect) {
			bmp = shotPic();
			if (bmp != null && !bmp.isRecycled()) {
				storeInSD(bmp);
				bmp.recycle();
				bmp = null;
				Toast.makeText(getContext(), "截图成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getContext(), "截图失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getContext(), "请您保存截图时点击屏幕的高亮区域，否则截图不会被保存",
					Toast.LENGTH_SHORT).show();

		}
		if (iHideMenusLayoutListener != null) {
			iHideMenusLayoutListener.clickEvent(IGeneralButtonListener.BtnCallbackType.Finish,
					R.drawable.generalbtn_printscreen_a);
		}
	}

	/**
	 * 
	 * 方法功能：用画笔绘制选框以外的阴影区域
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
		// DIFFERENCE removes the selection rectangle from the clip, so drawPaint fills only the
		// area around it. Save and restore stop that clip from limiting later drawing on the same
		// canvas.
		canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
		canvas.drawPaint(mPaint);
		canvas.restore();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.bringToFront();// 为了让截屏view显示在最上层
		if (getContext() instanceof Activity) {
			// addView throws if the view still has a parent, so the view is detached first. Adding
			// it again makes it the container's last child, which is drawn above its siblings.
			ViewGroup vg = (ViewGroup) getParent();
			if (vg != null) {
				vg.removeView(this);
			}
			mViewGroup.addView(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisibility(View.GONE);
		if (beforeShotScreen != null) {
			beforeShotScreen.recycle();
			beforeShotScreen = null;
		}
		ltBitmap.recycle();
		lbbitmap.recycle();
		rbbitmap.recycle();
		rtbitmap.recycle();
		this.setDrawingCacheEnabled(false);
		mViewGroup.removeView(this);
	}

	/**
	 * 截取全屏后裁出选区内的图片，选区无效时返回null
	 */
	public Bitmap shotPic() {
		View decorview = ((Activity) getContext()).getWindow().getDecorView();
		decorview.destroyDrawingCache();
		beforeShotScreen = getFullScreen(decorview);
		// A zero in any coordinate, or an empty width or height, counts as no selection and
		// returns null. For example, startX=100, startY=200, endX=400, endY=500 crops a 300 by 300
		// region at (100, 200). The crop also needs endX above startX and endY above startY, with
		// the region inside the capture.
		if (startX == 0 || startY == 0 || endX == 0 || endY == 0
				|| startX == endX || startY == endY) {
			return null;
		} else {
			return Bitmap.createBitmap(beforeShotScreen, startX, startY, endX
					- startX, endY - startY);
		}
	}

	public void shotScreen(View view) {
		beforeShotScreen = getFullScreen(view);
		if (beforeShotScreen != null && !beforeShotScreen.isRecycled()) {
			storeInSD(beforeShotScreen);
			Toast.makeText(getContext(), "截屏成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getContext(), "截屏失败", Toast.LENGTH_SHORT).show();
		}
		System.gc();
		this.postInvalidate();
		// After saving, the view hides and calls onDestroy, so shotScreen ends this selector's
		// life.
		this.setVisibility(View.GONE);
		view.destroyDrawingCache();
		this.onDestroy();
	}

	public boolean shotPicBefore(View view) {
		beforeShotScreen = getFullScreen(view);
		if (beforeShotScreen == null) {
			Toast.makeText(getContext(), "截图失败", Toast.LENGTH_SHORT).show();
			return false;
		}
		// With the capture as the background, a still image shows under the dimmed selection. The
		// method returns false only when getFullScreen returned null, which happens for a null
		// view.
		this.setBackgroundDrawable(new BitmapDrawable(beforeShotScreen));
		view.destroyDrawingCache();
		return true;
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
		// Shifting by the negative scroll offset places the view's visible area at the bitmap's
		// origin.
		canvas.translate(-decorView.getScrollX(), -decorView.getScrollY());
		decorView.draw(canvas);
		if (mContext instanceof ViewerActivity) {
			BitmapRef ref = ((ViewerActivity) mContext).getCurrentPageImage();
			Bitmap b = ref.getBitmap();
			if (b != null) {
				// The page image is centred horizontally: a 1280-wide decor view and a 1000-wide
				// page give start = 140. Rows above h, the top menu height, are skipped in both
				// the source and the destination, so the menu drawn by decorView stays visible.
				int start = (decorView.getWidth() - b.getWidth()) / 2;
				int h = ((ViewerActivity) mContext).getCurrentTopMenuHeight();
				Bitmap bp = Bitmap.createBitmap(b, 0, h, b.getWidth(),
						b.getHeight() - h, null, false);
				canvas.drawBitmap(bp, start, h, null);
				((ViewerActivity) mContext).releasePageImage(ref);
				// drawBitmap has already written the pixels into bmp, so the trimmed copy is no
				// longer needed.
				bp.recycle();
			}
		}
		if (MagicpicViewManager.getMagicManagerInstance()
				.getCurrentMagicpicView() != null)
			MagicpicViewManager.getMagicManagerInstance()
					.getCurrentMagicpicView().removeImageView();
		return bmp;
	}
	/**
	 * 保存截图：有页码时存为学习记录，否则存入图库
	 * 
	 * @param bmp
	 * 
	 */
	private void storeInSD(final Bitmap bmp) {
		// In the record branch, user id and book id come from the "data" preferences and may be
		// null. The user name defaults to "XXX" and is stored as {"userName": ...} JSON meta. A
		// JSONException leaves the meta as {}.
		if (pageNum >= 0) {
			ScreenCaptureEntry entry = (ScreenCaptureEntry) EducationRecordManager
					.getRecordInstance(EducationRecordUtil.SCREEN_CAPTURE_TYPE);
			entry.setUserId(sp.getString("user_id", null));
			entry.setBookId(sp.getString("bookID", null));
			entry.setBitmap(bmp);
			entry.setExfcId(null);
			JSONObject obj = new JSONObject();
			try {
				obj.put("userName", sp.getString("user_name", "XXX"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			entry.setMeta(obj.toString());
			entry.setName("截屏");
			entry.setPageNum(pageNum);
			entry.setShareState(0);
			entry.setTimeCreated(System.currentTimeMillis());
			EducationRecordManager.save(getContext(), entry);
		} else {
			// In the image-store branch, the file name is "FounderClass_" followed by the current
			// time from Formater.
			BitmapUtils.saveBitmapInStore(getContext(),
					"FounderClass_" + Formater.formatNowTime(), bmp);
		}
	}
}
