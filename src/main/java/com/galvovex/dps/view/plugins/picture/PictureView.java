/*
 * Page plugin view that shows one DropPicture and, depending on the entity's isNeedDragDrop value,
 * lets the user drag, pinch-scale and rotate it (2), opens it in ImageActivity on touch (1), or
 * ignores touches. initialize must run before drawing or touch handling: it sizes the view to the
 * whole page or to the bound box, loads the optional logo, and builds the DropPicture and the
 * animation pair. Touches move through a small state machine of STATE_NONE, STATE_TRANSLATING and
 * STATE_SCALING_AND_ROTATING, forward deltas to DropPicture, then invalidate so onDraw repaints
 * the picture and logo. Each lift reports an interaction code through readPluginInfo.
 */
package com.galvovex.dps.view.plugins.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.dragdrop.DragAndDrop;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginAbsView;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.util.HashMap;

public class PictureView extends PluginAbsView implements PluginView<DragAndDrop>{
	private final String TAG = "PictureView";

	private final int STATE_NONE = 101;
	private final int STATE_TRANSLATING = 102;
	private final int STATE_SCALING_AND_ROTATING = 103;

	private Context mContext;
	private AnimationPair mAnimationPair;
	private DragAndDrop mDragAndDropEntity;
	private DropPicture mDropPicture;
	private Bitmap mLogoBitmap;


	private int mPageWidth;
	private int mPageHeight;

	/**
	 * Pointer-line angle in degrees from the previous event; rotation uses the change between
	 * consecutive events.
	 */
	private float mOldCos = 0;
	private float mNewCos = 0;
	private float mLogoLeft = 0;
	private float mLogoTop = 0;
	/**
	 * Drawn until a touch lands on the picture; destroy turns it back on in mode 2.
	 */
	private boolean isShowLogo = false;
    private boolean isOperating = false;
	/**
	 * When set, every touch is consumed without any action.
	 */
	private boolean isFromPopUp = false;
	private int mMode = STATE_NONE;
	private float mOldDist;

	private PointF mStartPoint = new PointF();
	private int isNeedDragDrop;

	/**
	 * Code reported on lift: 0 after a down, 5 after a one-finger move, 2 after a scale step, 3
	 * after a rotate step; the last one set wins. It is -1 only before the first down.
	 */
	private int interType = -1;

 
	public PictureView(Context context, int width, int height) {
		super(context);
		mContext = context;
		mPageWidth = width;
		mPageHeight = height;
	}

	@Override
	public void initialize(DragAndDrop dragAndDrop) {
		mDragAndDropEntity = dragAndDrop;
		isNeedDragDrop = mDragAndDropEntity.isNeedDragDrop();
		// Mode 2 spans the whole page so the picture can be moved anywhere on it; other modes
		// cover only the box.
		if (isNeedDragDrop == 2){
			setLayout();
			initLogo();
		}else{
			setLayout(mDragAndDropEntity.getBoundBox());
		}
		// Created after the layout is set; passing this lets DropPicture.translate read the page
		// size.
		mDropPicture = new DropPicture(this,mContext, mDragAndDropEntity.getImageLoc(), mDragAndDropEntity.getBoundBox(),isNeedDragDrop);
		mAnimationPair = AnimationUtil.getAnimationPair(mDragAndDropEntity.getPluginAnimations(), mDragAndDropEntity.getPageWidth(),
				mDragAndDropEntity.getPageHeight());
	}

	private void initLogo() {
		// The logo bitmap is loaded once and reused when destroy calls this again.
		if (mDragAndDropEntity.getLogoLoc() != null) {
			isShowLogo = true;
			if (mLogoBitmap == null) {
				mLogoBitmap = BitmapUtils.getBitMap(mDragAndDropEntity.getLogoLoc());
			}
			setLogoLoc(mDragAndDropEntity.getLogoPos());
		}
	}

	public void setLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mPageWidth, mPageHeight);
		setLayoutParams(params);
	}

	public void setPopUp(boolean isFromPopup){
		isFromPopUp = isFromPopup;
	}

	private void setLayout(Box box) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(),Gravity.LEFT);
		params.leftMargin = box.getLeftMargin();
		params.topMargin = box.getTopMargin();
		setLayoutParams(params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Picture first and logo second, so the logo is drawn on top.
		if (mDropPicture != null ){
			mDropPicture.draw(canvas);
		}
		if (isShowLogo) {
			canvas.drawBitmap(mLogoBitmap, mLogoLeft, mLogoTop, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isFromPopUp){
			return true;
		}
		// Mode 1: any touch opens the viewer; returning false means the rest of the gesture is not
		// delivered here.
		if (isNeedDragDrop == 1){
			mDropPicture.gotoImageActivity();
			return false;
		}else if (isNeedDragDrop != 2){
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			interType = 0;
			LogTag.i(TAG, "ACTION_DOWN");
			// Keeps ancestors from intercepting while a drag may start; released again when the
			// touch misses the picture.
			getParent().requestDisallowInterceptTouchEvent(true);
			mStartPoint.set(event.getX(), event.getY());
			isOperating = mDropPicture.check(mStartPoint);
			LogTag.i(TAG, "ACTION_DOWN：isoperating=" + isOperating);
			if (isOperating) {
				bringToFront();
                isShowLogo = false;
				mMode = STATE_TRANSLATING;
				invalidate();
			}else{
				getParent().requestDisallowInterceptTouchEvent(false);
			return false;
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			 LogTag.i(TAG, "ACTION_POINTER_DOWN");
			  getParent().requestDisallowInterceptTouchEvent(true);
			  // Both of the first two pointers must be on the picture to start scaling and
			  // rotating.
			  isOperating = mDropPicture.check(new PointF(event.getX(0), event.getY(0))) && mDropPicture.check(new PointF(event.getX(1), event.getY(1)));
			  LogTag.i(TAG, "ACTION_POINTER_DOWN：isoperating=" + isOperating);
			  if (isOperating) {
			  bringToFront();
                  isShowLogo = false;
			  mMode = STATE_SCALING_AND_ROTATING;
			  mOldDist = spacing(event);
			  mOldCos = cos(event);
			  }else{
				  getParent().requestDisallowInterceptTouchEvent(false);
				  mMode = STATE_NONE;
			  return false;
			  }
			  break;

		case MotionEvent.ACTION_UP:
			mMode = STATE_NONE;
			// After this step interType is never -1, so a report is sent on every lift.
			if (interType == -1){
				interType = 5;
			}
			if (interType != -1){
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("TouchMode",interType);
				readPluginInfo(14,map,mDragAndDropEntity.getId());
			}
			LogTag.i(TAG, "ACTION_UP");
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a pinch has left the picture at 90% of the box width or less, it snaps back to
			// its original box.
			if (mDropPicture.isBeyondMin()) {
				mDropPicture.reset();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			LogTag.i(TAG, "ACTION_MOVE");
			if (event.getPointerCount() == 1 && mMode == STATE_TRANSLATING) {
				interType = 5;
				// Measured from the previous event, and the start point then advances, so
				// translate receives small incremental steps.
				float deltaX = event.getX() - mStartPoint.x;
				float deltaY = event.getY() - mStartPoint.y;
				mDropPicture.translate(deltaX, deltaY);
				mStartPoint.set(event.getX(), event.getY());
			} else if (event.getPointerCount() >= 2 && mMode == STATE_SCALING_AND_ROTATING) {
				float newDist = spacing(event);
				// Spacing of 10 px or less is skipped because a ratio from nearly coincident
				// pointers would jump; mOldDist still updates. Example: spacing 200 then 220
				// scales by 1.1.
				if (newDist > 10f) {
					float scale = newDist / mOldDist;
					LogTag.i(TAG, "scale=" + scale);
					interType = 2;
					mDropPicture.scale(scale, scale);
				}
				mOldDist = newDist;

				mNewCos = cos(event);
				// cos wraps between 0 and 180, so a pointer line crossing horizontal would give a
				// jump such as 178 to 2, a change of -176; changes of 90 or more are dropped.
				if (Math.abs(mNewCos - mOldCos) < 90){
					interType = 3;
					mDropPicture.rotate(mNewCos - mOldCos);
				}
				mOldCos = mNewCos;
			}
			invalidate();
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private PointF midPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	private float cos(MotionEvent event) {
		/**
		 * Angle in degrees of the line through the first two pointers.
		 */
		if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) > 0) {
			// Same-sign deltas give 0 to 90 degrees, opposite signs 90 to 180. Example: deltas 3
			// and 4 with spacing 5 give acos(0.6), about 53.13 degrees.
			return (float) (((float) Math.acos(Math.abs(event.getX(0) - event.getX(1)) / spacing(event))/ Math.PI) * 180);
		} else if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) < 0) {
			return (float) (((float) Math.acos(-Math.abs(event.getX(0) - event.getX(1)) / spacing(event))/ Math.PI) * 180);
		} else if (event.getX(0) - event.getX(1) == 0) {
			return 90;
		} else if (event.getY(0) - event.getY(1) == 0) {
			return 0;
		}
		return 45;
	}

	public void setLogoLoc(String str) {
		// Null or empty selects CENTER; an unrecognised name keeps the previous position.
		if (str == null || str.length() == 0) {
			str = "CENTER";
		}
		Box box = mDragAndDropEntity.getBoundBox();
		if (str.equals("CENTER")) {
			// Uses box coordinates, which match the view's own only in mode 2 where the view spans
			// the page. Halves use integer division. Example: box left 100, width 200, logo width
			// 40 gives 100 + 100 - 20 = 180. Requires mLogoBitmap to be loaded.
			mLogoLeft = (box.getLeftMargin() + (box.getWidth() / 2) - mLogoBitmap.getWidth() / 2);
			mLogoTop = (box.getTopMargin() + (box.getHeight() / 2) - mLogoBitmap.getHeight() / 2);
		} else if (str.equals("LEFT_UPPER")) {
			mLogoLeft = (box.getLeftMargin());
			mLogoTop = (box.getTopMargin());
		} else if (str.equals("LEFT_DOWN")) {
			mLogoLeft = (box.getLeftMargin());
			mLogoTop = (box.getTopMargin() + (box.getHeight()) - mLogoBitmap.getHeight());
		} else if (str.equals("RIGHT_UPPER")) {
			mLogoLeft = (box.getLeftMargin() + (box.getWidth()) - mLogoBitmap.getWidth());
			mLogoTop = (box.getTopMargin());
		} else if (str.equals("RIGHT_DOWN")) {
			mLogoLeft = (box.getLeftMargin() + (box.getWidth()) - mLogoBitmap.getWidth());
			mLogoTop = (box.getTopMargin() + (box.getHeight()) - mLogoBitmap.getHeight());
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onRender() {

	}

	/**
	 * Read by DropPicture.translate to keep the picture center on the page.
	 */
	public int getPageWidth() {
		return mPageWidth;
	}

	public int getPageHeight() {
		return mPageHeight;
	}

	@Override
	public void destroy() {
		// Returns the view to its initial look: in mode 2 the logo is shown again and
		// repositioned, and the picture goes back to its box.
		getView().clearAnimation();
        if (isNeedDragDrop == 2) {
            initLogo();
        }
		mDropPicture.reset();
	}

	@Override
	public void releaseResources(){
		clearAnimation();
		if (mAnimationPair != null){
			mAnimationPair = null;
		}
		if (mLogoBitmap != null && !mLogoBitmap.isRecycled()) {
			mLogoBitmap.recycle();
			mLogoBitmap = null;
		}
		// After this mDropPicture is null; onDraw tolerates that, but touch handling and destroy
		// dereference it, so no further calls should follow.
		mDropPicture.releaseResources();
		mDropPicture = null;
		mContext = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {

	}

	@Override
	public void playAnimation() {
		LogTag.i(TAG, "playAnimation()");
		// Requires initialize to have built mAnimationPair and releaseResources not to have
		// cleared it.
		mAnimationPair.startAnimation(this);
	}
}
