/*
 * Shows a floating copy of a dragged item in a full-screen dialog and animates it while the drag
 * goes on. The constructor captures the item's bitmap and on-screen rectangle. The inner view
 * draws that bitmap at the source rectangle, shifted by how far the finger has moved since the
 * down point, and then applies any running scale, translate and alpha animations on each frame.
 * Callers show the view, feed it moves and status changes, then either fly it into a hit rectangle
 * with animateDragView or shrink and fade it with hide, and finally call remove to dismiss the
 * dialog.
 */
package com.syteria.reader.ui.general.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.util.PublicFunc;

public class DragCtrlAssistant
{
	/**
	 * In setStatus, Actived shrinks the image to 0.8 at 0.6 alpha and Normal grows it back to 1.1
	 * at full alpha; Dissmiss is stored but starts no animation.
	 */
	public enum Status
	{
		Normal, Actived, Dissmiss,
	}

	/**
	 * Draws the drag image itself and steps each animation by hand in onDraw, calling invalidate
	 * while one is active so that the next frame gets drawn.
	 */
	private class DragView extends View
	{
		private ScaleAnimation mScaleAnimation = null;
		private AlphaAnimation mAlphaAnimation = null;
		/**
		 * One Transformation is shared by all three animations; each getTransformation overwrites
		 * it, so its values are read at once.
		 */
		private Transformation mDrawingTransform = null;
		private TranslateAnimation mTranslateAnimation = null;

		private float mAlpha = 1.0f;// 透明色
		/**
		 * Set once any fade to zero alpha begins and never cleared; after that, moves and status
		 * changes are ignored.
		 */
		private boolean mHideView = false;// 是否需要隐藏
		private Status mStatus = Status.Normal;// 当前状态

		private final Point mDownPoint;// DOWN事件坐标
		private Point mTouchPoint;// 移动过程中的坐标移动
		/**
		 * Last scale factors reached; used as the start of the next scale animation, so the size
		 * continues smoothly instead of jumping back to 1.0.
		 */
		private float[] mScaleRate;// 缩放率
		/**
		 * Last rectangle drawn, in this view's coordinates; it is the starting point for
		 * translateView and the basis of getDrawingRectOnScreen.
		 */
		private Rect mDrawingRect;

		public DragView(final Context context, final Point point)
		{
			super(context);

			mDownPoint = new Point(point);
			mTouchPoint = new Point(point);
			mScaleRate = new float[] { 1.0f, 1.0f };
			mDrawingTransform = new Transformation();
			// Converts the source rectangle from screen coordinates to view-local ones by
			// subtracting the view's screen origin.
			mDrawingRect = new Rect(mDragItemSrcRect);
			final Rect drawinRect = PublicFunc.getViewRectOnScreen(this);
			mDrawingRect.offset(-drawinRect.left, -drawinRect.top);
		}

		@Override
		protected void onDraw(final Canvas canvas)
		{
			super.onDraw(canvas);

			final Rect drawRect = new Rect(mDragItemSrcRect);
			final Rect drawinRect = PublicFunc.getViewRectOnScreen(this);
			drawRect.offset(-drawinRect.left, -drawinRect.top);
			// Follows the finger: a source left of 100 on a view at screen x 0, with the down
			// point at x 50 and the touch at x 80, is drawn at left 130.
			drawRect.offset(mTouchPoint.x - mDownPoint.x, mTouchPoint.y - mDownPoint.y);

			// A single timestamp for all three animations keeps them in step within a frame.
			final long currentTime = AnimationUtils.currentAnimationTimeMillis();
			// draw scale animation
			if ((null != mScaleAnimation) && (!mScaleAnimation.hasEnded() || mScaleAnimation.getFillAfter()))
			{
				// An animation with no start time starts on the first frame that sees it.
				if (!mScaleAnimation.hasStarted())
				{
					mScaleAnimation.setStartTime(currentTime);
				}
				final float[] matrixValue = { 1.0f, 1.0f };

				mScaleAnimation.getTransformation(currentTime, mDrawingTransform);
				// Mapping the point (1, 1) through the scale matrix gives the current x and y
				// scale factors directly.
				mDrawingTransform.getMatrix().mapPoints(matrixValue);
				final int width = Math.round(drawRect.width() * matrixValue[0]);
				final int height = Math.round(drawRect.height() * matrixValue[1]);

				final int rx = drawRect.centerX();
				final int ry = drawRect.centerY();
				// Rescales about the rectangle's centre: a 100x60 rectangle centred at (150, 130)
				// with factor 0.8 becomes (110, 106)-(190, 154).
				drawRect.set(rx - width / 2, ry - height / 2, rx + width / 2, ry + height / 2);

				mScaleRate = matrixValue;
				invalidate();
			}

			// draw translate animation
			if ((null != mTranslateAnimation) && (!mTranslateAnimation.hasEnded() || mTranslateAnimation.getFillAfter()))
			{
				if (!mTranslateAnimation.hasStarted())
				{
					mTranslateAnimation.setStartTime(currentTime);
				}
				final float[] matrixValue = { 1.0f, 1.0f };

				mTranslateAnimation.getTransformation(currentTime, mDrawingTransform);
				// The mapped point is shifted by the animated offset and becomes the new top-left,
				// so the translation replaces the finger-based position while keeping the current
				// size.
				mDrawingTransform.getMatrix().mapPoints(matrixValue);
				final int width = drawRect.width();
				final int height = drawRect.height();

				drawRect.set((int) matrixValue[0], (int) matrixValue[1], (int) matrixValue[0] + width, (int) matrixValue[1] + height);

				invalidate();
			}

			// draw alpha animation
			if ((null != mAlphaAnimation) && (!mAlphaAnimation.hasEnded() || mScaleAnimation.getFillAfter()))
			{
				if (!mAlphaAnimation.hasStarted())
				{
					mAlphaAnimation.setStartTime(currentTime);
				}

				mAlphaAnimation.getTransformation(currentTime, mDrawingTransform);
				// The alpha persists in mAlpha, so later animations fade from the current opacity.
				mAlpha = mDrawingTransform.getAlpha();
				invalidate();
			}

			// Saved so that the next translate starts from where the image was last drawn.
			mDrawingRect = drawRect;
			// Maps 0–1 onto the 0–255 drawable range; for example, 0.6 becomes 153.
			mDrawable.setAlpha(Math.round(255 * mAlpha));
			mDrawable.setBounds(drawRect);
			mDrawable.draw(canvas);
		}

		/**
		 * Only records the touch point; onDraw derives the drawn position from it.
		 */
		private void moveDragView(final int x, final int y)
		{
			// 隐藏状态下不处理移动操作
			if (mHideView) return;

			mTouchPoint.set(x, y);
			invalidate();
		}

		/** 进行隐藏动画 */
		private void hide(final Runnable runnable)
		{
			// Shrinks the image to 0.1 and fades it to 0, which also sets mHideView; the runnable
			// is posted once the scale animation ends.
			scaleView(mScaleRate[0], 0.1f, mScaleRate[1], 0.1f, mAlpha, 0.0f, runnable);
		}

		/**
		 * Flies the image into hitRect, given in screen coordinates. The scale targets relate
		 * hitRect to the bitmap's own size: a 200x100 bitmap going into a 100x50 rectangle scales
		 * by 0.5. Only the translate animation carries the runnable.
		 */
		private void animate(final Rect hitRect, final float alpha, final Runnable runnable)
		{
			final Rect rectOnScreen = new Rect(hitRect);
			final Rect drawinRect = PublicFunc.getViewRectOnScreen(this);
			rectOnScreen.offset(-drawinRect.left, -drawinRect.top);

			final float scaleX = hitRect.width() * 1.0f / mDrawable.getBitmap().getWidth();
			final float scaleY = hitRect.height() * 1.0f / mDrawable.getBitmap().getHeight();
			scaleView(mScaleRate[0], scaleX, mScaleRate[1], scaleY, mAlpha, alpha, null);
			translateView(mDrawingRect.left, rectOnScreen.left, mDrawingRect.top, rectOnScreen.top, runnable);
		}

		/** 根据状态进行缩放动画 */
		private void setStatus(final Status state)
		{
			// Repeating the current status is ignored, so an animation that is already running is
			// not restarted.
			if (mStatus == state) return;
			mStatus = state;
			if (mStatus == Status.Normal && !mHideView)
			{
				scaleView(mScaleRate[0], 1.1f, mScaleRate[1], 1.1f, mAlpha, 1.0f, null);
			}
			else if (mStatus == Status.Actived && !mHideView)
			{
				scaleView(mScaleRate[0], 0.8f, mScaleRate[1], 0.8f, mAlpha, 0.6f, null);
			}
		}

		private Rect getDrawingRectOnScreen()
		{
			// Returns null before anything has been drawn or when the rectangle is empty;
			// otherwise it adds the view's screen origin back in.
			if (null == mDrawingRect || mDrawingRect.isEmpty()) return null;
			final Rect rectOnScreen = new Rect(mDrawingRect);
			final Rect drawinRect = PublicFunc.getViewRectOnScreen(this);
			rectOnScreen.offset(drawinRect.left, drawinRect.top);
			return rectOnScreen;
		}

		private void scaleView(final float fromX, final float toX, final float fromY, final float toY, final float fromAlpha, final float toAlpha,
				final Runnable runnable)
		{
			// Only a target alpha of zero sets the flag; a nonzero alpha never clears it.
			mHideView = toAlpha == 0.0f ? true : mHideView;
			// Each call replaces the previous scale and alpha animations; a replaced animation is
			// no longer stepped in onDraw.
			mAlphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
			mAlphaAnimation.setDuration(300);
			mAlphaAnimation.setFillAfter(true);
			mAlphaAnimation.setFillEnabled(true);

			mScaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY);
			mScaleAnimation.setDuration(300);
			mScaleAnimation.setFillAfter(true);
			mScaleAnimation.setFillEnabled(true);
			// The runnable is tied to the end of the scale animation; the alpha animation runs for
			// the same 300 ms.
			mScaleAnimation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(final Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(final Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(final Animation animation)
				{
					// The end callback is reached from getTransformation inside onDraw, so the
					// runnable is posted to run after the draw pass.
					post(new Runnable()
					{

						@Override
						public void run()
						{
							if (null != runnable)
							{
								runnable.run();
							}
						}
					});
				}
			});
			invalidate();
		}

		private void translateView(final int fromX, final int toX, final int fromY, final int toY, final Runnable runnable)
		{

			mTranslateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
			// initialize must be called before getTransformation; because these from/to values are
			// absolute, the sizes passed here do not change the offsets.
			mTranslateAnimation.initialize(mDrawingRect.width(), mDrawingRect.height(), getWidth(), getHeight());

			mTranslateAnimation.setDuration(300);
			mTranslateAnimation.setFillAfter(true);
			mTranslateAnimation.setFillEnabled(true);
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(final Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(final Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(final Animation animation)
				{
					post(new Runnable()
					{

						@Override
						public void run()
						{
							if (null != runnable)
							{
								runnable.run();
							}
						}
					});
				}
			});
			invalidate();
		}
	}

	/**
	 * Bitmap of the dragged item, drawn by the inner view at the current rectangle and alpha.
	 */
	private final BitmapDrawable mDrawable;
	/**
	 * Screen rectangle of the original item view; every drawn position is derived from it.
	 */
	private final Rect mDragItemSrcRect;
	private final FullScreenDialog mDialog;
	private final DragView mDragView;
	/**
	 * Only its width and height are used, as caps on getRectOnScreen.
	 */
	private final Rect mDragItemHitRect;

	/**
	 * Stored for callers only; nothing in this class reads it.
	 */
	private DragTarget mTarget;

	public DragCtrlAssistant(final Context context, final View dragItemView, final DragItem object, final int x, final int y)
	{
		final Bitmap bitmap = object.getDragViewBitmap();
		mDrawable = new BitmapDrawable(bitmap);
		// Must be assigned before the DragView is built, because the DragView constructor copies
		// it.
		mDragItemSrcRect = PublicFunc.getViewRectOnScreen(dragItemView);

		mDialog = new FullScreenDialog(context, true);
		// x and y give the down point that later moves are measured against.
		mDragView = new DragView(context, new Point(x, y));
		mDialog.setContentView(mDragView);
		mDragItemHitRect = object.getHitRect();
	}

	public void showDragView(final int x, final int y)
	{
		mDialog.show();
		// Grows the image from 1.0 to 1.1 at full opacity when the dialog appears.
		mDragView.scaleView(1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 1.0f, null);
	}

	public void setStatus(final Status status)
	{
		mDragView.setStatus(status);
	}

	public void moveDragView(final int x, final int y)
	{
		mDragView.moveDragView(x, y);
	}

	public void animateDragView(final Rect hitRect, final float alpha, final Runnable runnable)
	{
		mDragView.animate(hitRect, alpha, runnable);
	}

	public void hide(final Runnable runnable)
	{
		mDragView.hide(runnable);
	}

	public DragTarget getDragTarget()
	{
		return mTarget;
	}

	public void setDragTarget(final DragTarget target)
	{
		mTarget = target;
	}

	public void remove()
	{
		mDialog.dismiss();
	}

	/**
	 * Returns the drawn rectangle in screen coordinates, or the source rectangle if nothing has
	 * been drawn, with its size capped by the hit rectangle. For example, drawn (10, 20)-(130,
	 * 100) with a hit size of 80x50 gives (10, 20)-(90, 70).
	 */
	public Rect getRectOnScreen()
	{
		Rect action = mDragView.getDrawingRectOnScreen();
		if (null == action)
		{
			action = mDragItemSrcRect;
		}
		return new Rect(action.left, action.top, action.left + Math.min(mDragItemHitRect.width(), action.width()), action.top
				+ Math.min(mDragItemHitRect.height(), action.height()));
	}
}
