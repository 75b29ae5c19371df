/*
 * Hosts a set of DocImageView children, each placed at its page bounds, plus one full-size
 * MaskView, and lets the user tap or two-finger pinch an image to lift it above the mask and
 * expand it to fit the view. Every touch this view takes goes through one ActiveImageGesture. With
 * no active image, it looks for a tap or a second-finger press on an image. With an active,
 * pinch-enabled image, it accumulates rotation and scale into a drag transform until the finger
 * lifts. mActivedImageView is the shared state: activeImageView sets it, forceDropImageView
 * expands it, deActiveImageView animates it back, and onActiveImageViewCollapsed clears it. At
 * release, the mask's fuzzy flag decides between expanding and collapsing.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.syteria.core.app.ManagedActivity;
import com.syteria.core.sys.MainThread;
import com.syteria.core.ui.LongPressGesture;
import com.syteria.core.ui.RotateGesture;
import com.syteria.core.ui.ScaleGesture;
import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.TransformView;
import com.syteria.core.ui.ViewGesture;
import com.syteria.core.ui.ViewGestureDetector;
import com.syteria.core.ui.ZoomView;
import com.syteria.reader.QzApp;
import com.syteria.reader.ui.general.ReaderUi;

import java.util.LinkedList;
import java.util.List;

public abstract class ImagesView extends TransformView implements ImageBrowser
{
	/**
	 * Created by the first addDocImageView and forgotten by clean; it darkens everything below the
	 * active image.
	 */
	private MaskView mMaskView = null;
	/**
	 * Zoom factor at which the mask last changed state during a drag; dragImageView compares
	 * against a 10% band around it, and it is reset to 1 on collapse.
	 */
	private float mZoomFactor = 1.0f;
	private final ViewGestureDetector mDetector = new ViewGestureDetector();
	/**
	 * Kept in add order, so hit tests return the earliest view whose bounds contain the point.
	 */
	private final List<DocImageView> mImageViews = new LinkedList<DocImageView>();
	/**
	 * Set from activation until onActiveImageViewCollapsed; while set, every touch goes to the
	 * detector and no other image can be activated.
	 */
	private DocImageView mActivedImageView;
	/**
	 * One instance is kept so the same listener is added on expand and removed on collapse.
	 */
	private final ManagedActivity.OnScreenRotationChangedListener mRotateListener;

	public ImagesView(Context context)
	{
		super(context);
		mDetector.pushGesture(new ActiveImageGesture());
		mRotateListener = newRotateListener();
	}

	@Override
	public void hideImage(DocImageView view)
	{
		// The argument is ignored; closing is left to the subclass.
		requestClose();
	}

	@Override
	public void showImage(DocImageView view)
	{
		// Only one image may be active, and only views added through addDocImageView can be shown.
		if (null != mActivedImageView || !mImageViews.contains(view))
			return;
		activeImageView(view);
		// Skips the gesture and goes straight to the fitted, expanded state.
		forceDropImageView();
	}

	public void clean()
	{
		// Dropping the mask reference makes the next addDocImageView create and add a new one.
		removeAllViews();
		mMaskView = null;
		mImageViews.clear();
	}

	public void addDocImageView(DocImageView view)
	{
		// The mask is added before the first image, so it starts out behind all images.
		attatchMaskView();
		mImageViews.add(view);
		view.setImageBrowser(this);
		Rect pageRect = view.getOriginBounds();
		LayoutParams lp = new LayoutParams(pageRect.width(), pageRect.height(), Gravity.LEFT | Gravity.TOP);
		addView(view, getChildCount(), lp);
		// The child is sized to its bounds at the top-left and moved by a unit-scale transform to
		// the bounds' origin; getDeActiveDrawingTransform returns the same transform.
		setChildDrawingTransform(view, new DrawingTransform(1.0f, pageRect.left, pageRect.top));
	}

	protected abstract void onDocImageLongPressed(DocImageView view);

	protected abstract void requestClose();

	protected DocImageView getActiveImageView()
	{
		return mActivedImageView;
	}

	/**
	 * Requires an active image; this is the resting transform a collapse animates back to.
	 */
	protected DrawingTransform getDeActiveDrawingTransform()
	{
		Rect rc = getActiveImageView().getOriginBounds();
		return new DrawingTransform(1.0f, rc.left, rc.top);
	}

	/**
	 * Runs when the expand animation ends, or at once if not smooth. Disabling this view sends
	 * touches to the default handling, so the expanded image gets them, while the zoom and
	 * rotation listeners apply only while expanded.
	 */
	protected void onActiveImageViewExpand()
	{
		setEnabled(false);
		mActivedImageView.runAfterExpand();
		mActivedImageView.setZoomListener(newZoomListener());
		QzApp.get().getTopActivity().addOnScreenRotationChangedListener(mRotateListener);
	}

	/**
	 * Ends the cycle started by activeImageView; mZoomFactor goes back to 1 so the next drag's
	 * band starts there.
	 */
	protected void onActiveImageViewCollapsed()
	{
		setEnabled(true);
		mActivedImageView.runAfterCollapsed();
		mActivedImageView = null;
		mZoomFactor = 1.0f;
	}

	protected void activeImageView(DocImageView view)
	{
		if (null != mActivedImageView)
			return;
		view.reset(null);
		mActivedImageView = view;
		// The mask comes to the front first, then the image, leaving the image above the mask and
		// the mask above every other image.
		bringChildToFront(mMaskView);
		bringChildToFront(mActivedImageView);
		mActivedImageView.runWhenActived();
	}

	protected void deActiveImageView()
	{
		// Requires an active image and an existing mask.
		mActivedImageView.runWhenCollapsed();
		mActivedImageView.setZoomListener(null);
		QzApp.get().getTopActivity().removeOnScreenRotationChangedListener(mRotateListener);
		mMaskView.toTransparentSmoothly();

		// Any screen rotation applied to the layout is undone without animation before collapsing.
		if (Float.compare(0, getChildLayoutTransform(mActivedImageView).getRotationZ()) != 0)
			onScreenRotationChanged(0, false);

		// Waits for layout so the restored layout transform is in effect before the collapse
		// starts.
		ReaderUi.runAfterLayout(mActivedImageView, new Runnable()
		{
			public void run()
			{
				Runnable onCollapsed = new Runnable()
				{
					public void run()
					{
						onActiveImageViewCollapsed();
					}
				};
				// The smooth path animates back over 300 ms; otherwise the collapse runs from the
				// reset callback, posted through MainThread.runLater instead of running inside
				// that callback.
				if (mActivedImageView.isInteractSmoothly())
				{
					mActivedImageView.reset(null);
					animate(mActivedImageView, getDeActiveDrawingTransform(), 300, onCollapsed, null);
				}
				else
				{
					mActivedImageView.reset(new Runnable()
					{
						public void run()
						{
							MainThread.runLater(onCollapsed);
						}
					});
				}
			}
		});
	}

	/**
	 * Each listener tracks its own last zoom factor at which the mask changed, starting at 1.
	 */
	protected ZoomView.OnZoomListener newZoomListener()
	{
		return new ZoomView.OnZoomListener()
		{
			private float mLastZoomFactor = 1.0f;

			@Override
			public void onZoomStateChanged(ZoomView view, ZoomView.ZoomState preState, ZoomView.ZoomState newState)
			{
				DocImageView imageView = getActiveImageView();
				// A pinch that ends while the mask is transparent closes the image.
				if (preState == ZoomView.ZoomState.PINCH && null != imageView && !mMaskView.isFuzzy())
				{
					requestClose();
				}
			}

			@Override
			public void onZoom(ZoomView view)
			{
				if (null == mActivedImageView)
					return;

				// Meant only for DocImageWatchingView; any other ZoomView would fail this cast.
				DocImageWatchingView iview = (DocImageWatchingView) view;
				if (iview.getZoomState() != ZoomView.ZoomState.PINCH && !iview.isPullingDown())
					return;

				final float lastZoomFactor = mLastZoomFactor;
				final float zoomFactor = mActivedImageView.getZoomFactor();

				// Worked example with last factor 1.0: zoom 1.15 exceeds 1.1, so the mask turns
				// fuzzy; zoom 0.85 is below 0.9 and at most 1, so the mask turns transparent.
				// Going from 1.5 to 1.3 only updates the stored factor, because the compare
				// requires zoom at or below 1.
				if (zoomFactor > lastZoomFactor * 1.1) // fuzzy
				{
					mMaskView.toFuzzySmoothly();
					mActivedImageView.onZoomOut();
					mLastZoomFactor = zoomFactor;
				}
				else if (zoomFactor < lastZoomFactor * 0.9)// transparent
				{
					if (Float.compare(1.0f, zoomFactor) >= 0)
					{
						mMaskView.toTransparentSmoothly();
						mActivedImageView.onZoomIn();
					}
					mLastZoomFactor = zoomFactor;
				}
				else
					iview.setToBeQuit(!mMaskView.isFuzzy());
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
			return super.onTouchEvent(event);
		}

		boolean acceptable = allowAcceptEvent(event) || null != mActivedImageView;
		return acceptable ? mDetector.onTouch(this, event) : super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
			return super.onInterceptTouchEvent(event);
		}

		boolean acceptable = allowAcceptEvent(event) || null != mActivedImageView;
		return acceptable ? mDetector.onTouch(this, event) : super.onInterceptTouchEvent(event);
	}

	private void attatchMaskView()
	{
		if (null == mMaskView)
		{
			mMaskView = new MaskView(getContext());
			mMaskView.toTransparent();
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
			addView(mMaskView, getChildCount(), lp);
		}
	}

	/**
	 * Checks each image whose original bounds contain the point; any one with both click and pinch
	 * enabled accepts the event.
	 */
	private boolean allowAcceptEvent(MotionEvent event)
	{
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		for (DocImageView view : mImageViews)
		{
			if (!view.getOriginBounds().contains(x, y))
				continue;
			if (view.isClickedEnabled() && view.isPinchEnabled())
				return true;
		}
		return false;
	}

	private ManagedActivity.OnScreenRotationChangedListener newRotateListener()
	{
		return new ManagedActivity.OnScreenRotationChangedListener()
		{
			@Override
			public void onScreenRotationChanged(int rotateDegress)
			{
				// Rotations are ignored once no image is active.
				if (null != getActiveImageView())
					ImagesView.this.onScreenRotationChanged(rotateDegress, true);
			}
		};
	}

	/**
	 * Sets the layout rotation to the screen rotation and hands the image the difference. Example:
	 * layout rotation 0, zoom angle 0, screen at 90 gives onRotationChanged(-90) while the layout
	 * gets 90.
	 */
	private void onScreenRotationChanged(int rotateDegress, boolean smooth)
	{
		final DocImageView view = getActiveImageView();
		final LayoutTransform traget = getChildLayoutTransform(view);
		LayoutTransform sourceTransform = new LayoutTransform(traget);
		sourceTransform.setRotationZ(rotateDegress);
		float rotateAngle = traget.getRotationZ() + view.getZoomAngle() - sourceTransform.getRotationZ();
		view.onRotationChanged((int) rotateAngle, smooth);
		setChildLayoutTransform(view, sourceTransform);
	}

	/**
	 * Called on finger lift: a fuzzy mask means the image was enlarged far enough to expand;
	 * otherwise it returns to its page.
	 */
	private void dropImageView()
	{
		if (!mMaskView.isFuzzy()) // 如果模糊就放大
			deActiveImageView();
		else
			forceDropImageView();
	}

	/**
	 * Uniform fit, centred. Example: view 1080x1920, page 540x600 gives sx = min(2.0, 3.2) = 2.0,
	 * tx = 270, ty = 660. The offsets use integer division before conversion to float.
	 */
	private void forceDropImageView()
	{
		mMaskView.toFuzzySmoothly();
		Rect pageRect = mActivedImageView.getOriginBounds();
		final float sx = Math.min(getWidth() * 1.0f / pageRect.width(), getHeight() * 1.0f / pageRect.height());
		final float sy = sx;
		final float tx = (getWidth() - pageRect.width()) / 2;
		final float ty = (getHeight() - pageRect.height()) / 2;
		final DrawingTransform target = new DrawingTransform(//
				1.0f,// alpha
				(int) tx, (int) ty,// tx, ty,
				0.0f, // angle
				sx, sy);

		final Runnable onExpanded = new Runnable()
		{
			public void run()
			{
				onActiveImageViewExpand();
			}
		};

		// runWhenExpand runs before the animation; onActiveImageViewExpand runs at its end.
		mActivedImageView.runWhenExpand();
		if (mActivedImageView.isInteractSmoothly())
		{
			animate(mActivedImageView, target, 300, onExpanded, null);
		}
		else
		{
			onExpanded.run();
		}
	}

	/**
	 * dragPos is the gesture centre's offset from where it started; angle and zoomFactor are
	 * totals for the whole gesture.
	 */
	private void dragImageView(PointF dragPos, float angle, float zoomFactor)
	{
		Rect pageRect = mActivedImageView.getOriginBounds();
		int tx = Math.round(pageRect.left + dragPos.x);
		int ty = Math.round(pageRect.top + dragPos.y);
		DrawingTransform transform = new DrawingTransform(1.0f, tx, ty, angle, zoomFactor, zoomFactor);
		setChildDrawingTransform(mActivedImageView, transform);

		final float lastZoomFactor = mZoomFactor;
		final float zoffactor = zoomFactor;

		if (zoffactor > lastZoomFactor * 1.1) // fuzzy
		{
			mMaskView.toFuzzySmoothly();
			mZoomFactor = zoffactor;
		}
		else if (zoffactor < lastZoomFactor * 0.9)// transparent
		{
			if (Float.compare(1.0f, zoffactor) >= 0)
				mMaskView.toTransparentSmoothly();
			mZoomFactor = zoffactor;
		}
	}

	/**
	 * Accumulates angle and scale across the events of one gesture; mStartPoint anchors the drag
	 * at the first event that changes either.
	 */
	private class ActiveImageGesture extends ViewGesture
	{
		private final TapGesture mTapGesture;
		private final ScaleGesture mScaleGesture;
		private final RotateGesture mRotateGesture;
		private final LongPressGesture mLongPressGesture;
		private float mAngle = 0.0f;
		private float mScale = 1.0f;
		private PointF mStartPoint = null;

		public ActiveImageGesture()
		{
			mTapGesture = new TapGesture();
			mScaleGesture = new ScaleGesture();
			mRotateGesture = new RotateGesture();
			mLongPressGesture = new LongPressGesture();
		}

		@Override
		protected void doRestart(View v, boolean cancel)
		{
			// mAngle and mScale are not reset here, only on ACTION_UP in doDetect.
			mStartPoint = null;
			mTapGesture.restart(v, cancel);
			mScaleGesture.restart(v, cancel);
			mRotateGesture.restart(v, cancel);
			mLongPressGesture.restart(v, cancel);
		}

		@Override
		protected void doDetect(View view, MotionEvent event, boolean cancel, GestureListener listener)
		{
			// Long press is checked on every event, whether or not an image is active.
			mLongPressGesture.detect(view, event, cancel, new LongPressGesture.GestureListener()
			{
				@Override
				public void onLongPress(View view, PointF point)
				{
					DocImageView docImageView = hitTestImage(point.x, point.y);
					if (docImageView != null)
						onDocImageLongPressed(docImageView);
				}

				@Override
				public void onTouchUp(View view, PointF point)
				{
				}

				@Override
				public void onTouchDown(View view, PointF point)
				{
				}

				@Override
				public void onTouchCancel(View view, PointF point)
				{
				}
			});

			if (null == mActivedImageView)
			{
				detectActiveImage(view, event, cancel, listener);
			}
			else if (mActivedImageView.isPinchEnabled())
			{
				// Lifting the finger resets the totals for the next gesture and then expands or
				// collapses.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mAngle = 0.0f;
					mScale = 1.0f;
					dropImageView();
					return;
				}

				// support rotate, scale & drag
				final PointF zoomCenter = new PointF(0, 0);
				// Single-element arrays let the anonymous listeners write results back. zoomCenter
				// keeps whichever callback ran last, with scale overriding rotate.
				final float[] rotate = { 0 };
				final float[] scale = { 1.0f };
				mRotateGesture.detect(view, event, cancel, new RotateGesture.GestureListener()
				{
					public void onTouchUp(View v, PointF point)
					{
					}

					public void onTouchDown(View v, PointF point)
					{
					}

					public void onTouchCancel(View v, PointF point)
					{
					}

					public void onRotate(View v, PointF pt, float angle)
					{
						rotate[0] = angle;
						zoomCenter.x = pt.x;
						zoomCenter.y = pt.y;
					}
				});
				mScaleGesture.detect(view, event, cancel, new ScaleGesture.GestureListener()
				{
					public void onTouchUp(View v, PointF point)
					{
					}

					public void onTouchDown(View v, PointF point)
					{
					}

					public void onTouchCancel(View v, PointF point)
					{
					}

					public void onScale(ViewGesture gesture, View view, PointF pt, float factor)
					{
						scale[0] = factor;
						zoomCenter.x = pt.x;
						zoomCenter.y = pt.y;
					}
				});

				// An event that neither rotates nor scales does not move the image, even if the
				// fingers translate.
				if (Float.compare(rotate[0], 0.0f) == 0 && Float.compare(scale[0], 1.0f) == 0)
					return;

				mAngle += rotate[0];
				mScale *= scale[0];

				// Example: anchor (100,200), later centre (130,180) gives drag offset (30,-20).
				if (mStartPoint == null)
				{
					mStartPoint = new PointF(zoomCenter.x, zoomCenter.y);
					dragImageView(new PointF(0, 0), mAngle, mScale);
				}
				else
				{
					zoomCenter.offset(-mStartPoint.x, -mStartPoint.y);
					dragImageView(zoomCenter, mAngle, mScale);
				}
			}
		}

		private boolean detectActiveImage(View view, MotionEvent event, boolean cancel, GestureListener listener)
		{
			// Three or more pointers end detection for this gesture.
			if (event.getPointerCount() > 2)
			{
				keepDetecting(false);
				return false;
			}

			DocImageView docImageView = null;
			boolean detectTap = false;
			if (event.getPointerCount() == 2)
			{
				// both pointers must go down on the same pinch-enabled image
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
					docImageView = hitTestImage(event.getX(0), event.getY(0));
				// With two pointers, docImageView is set only on ACTION_POINTER_DOWN, so any other
				// two-pointer event stops detection; activation happens only when the second
				// finger lands on the same image.
				if (docImageView == null || !docImageView.isPinchEnabled()
						|| docImageView != hitTestImage(event.getX(1), event.getY(1)))
				{
					keepDetecting(false);
					return false;
				}
			}
			else
			{
				// With one pointer, a completed tap on a click-enabled image activates it and
				// expands it at once, while a pinch leaves it for dragging.
				final boolean[] tapped = new boolean[] { false };
				mTapGesture.detect(view, event, cancel, new TapGesture.GestureListener()
				{
					@Override
					public void onTouchUp(View v, PointF point)
					{
					}

					@Override
					public void onTouchDown(View v, PointF point)
					{
					}

					@Override
					public void onTouchCancel(View v, PointF point)
					{
					}

					@Override
					public void onTap(ViewGesture ges, View v, PointF pt)
					{
						tapped[0] = true;
					}
				});
				if (!tapped[0])
					return false;
				docImageView = hitTestImage(event.getX(0), event.getY(0));
				if (docImageView == null || !docImageView.isClickedEnabled())
					return false;
				detectTap = true;
			}

			activeImageView(docImageView);
			if (detectTap)
				forceDropImageView();
			return true;
		}

		/**
		 * Uses original bounds rather than current transforms; the first match in add order wins.
		 */
		private DocImageView hitTestImage(float x, float y)
		{
			for (DocImageView iv : mImageViews)
			{
				if (iv.getOriginBounds().contains((int) x, (int) y))
					return iv;
			}
			return null;
		}
	}

	/**
	 * Black overlay whose alpha is animated between 0 and 1; mFuzzy is the target state and flips
	 * at once, even mid-animation.
	 */
	private class MaskView extends View
	{
		private AlphaAnimation mAnimation;
		private float mAlpha = 1.0f;
		private boolean mFuzzy = true;
		private Transformation mDrawingTransform = new Transformation();

		public MaskView(Context context)
		{
			super(context);
			setWillNotDraw(false);
		}

		public boolean isFuzzy()
		{
			return mFuzzy;
		}

		public void toTransparent()
		{
			mAlpha = 0.0f;
			mFuzzy = false;
			mAnimation = null;
			invalidate();
		}

		/**
		 * Duration scales with the remaining distance: from alpha 0.4 it is 0.6 * 500 = 300 ms.
		 * This does nothing if already fuzzy.
		 */
		public void toFuzzySmoothly()
		{
			if (!mFuzzy)
			{
				mFuzzy = true;
				mAnimation = new AlphaAnimation(mAlpha, 1.0f);
				mAnimation.setDuration(Math.round((1.0f - mAlpha) * 500.f));
				invalidate();
			}
		}

		public void toTransparentSmoothly()
		{
			if (mFuzzy)
			{
				mFuzzy = false;
				mAnimation = new AlphaAnimation(mAlpha, 0.0f);
				// From alpha 0.4 this is 200 ms.
				mAnimation.setDuration(Math.round(mAlpha * 500));
				invalidate();
			}
		}

		@Override
		public void draw(Canvas canvas)
		{
			// The animation is driven by hand: its start time is set on the first frame and
			// invalidate repeats until it ends, with alpha 0..1 drawn as 0..255 black.
			super.draw(canvas);
			long drawingTime = AnimationUtils.currentAnimationTimeMillis();
			if (mAnimation != null && !mAnimation.hasEnded())
			{
				if (!mAnimation.hasStarted())
				{
					mAnimation.setStartTime(drawingTime);
				}
				mAnimation.getTransformation(drawingTime, mDrawingTransform);
				mAlpha = mDrawingTransform.getAlpha();
				invalidate();
			}
			canvas.drawARGB(Math.round(mAlpha * 255.f), 0, 0, 0);
		}
	}
}
