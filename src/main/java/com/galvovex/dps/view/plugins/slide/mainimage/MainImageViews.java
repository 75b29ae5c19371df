package com.galvovex.dps.view.plugins.slide.mainimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.slide.MainImage;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.slide.IAnimationChangedListener;
import com.galvovex.dps.view.plugins.slide.IItemChanged;
import com.galvovex.dps.view.plugins.slide.SlideView;
import com.galvovex.dps.view.plugins.slide.Utils;

import java.util.List;

/**
 * The main image of a slideshow: shows the current item's image in the main box, slides the new
 * one in (from the right for next, from the left for previous) when the change is animated, and,
 * with touch-to-slide, turns to the next or previous item on a horizontal fling.
 */
public class MainImageViews implements IItemChanged, IAnimationChangedListener {
	private final SlideView mSlideView;
	private final int mPluginId;
	private List<String> mList;
	private ImageView mImageView;
	private boolean isAnimation;
	private boolean isNext = true;
	private int mCurrentIndex;

	public MainImageViews(Context context, SlideView view, MainImage mainImage, int pluginId) {
		mSlideView = view;
		mPluginId = pluginId;
		mList = mainImage.getImagePaths();
		for (String path : mList) {
			AndroidUtils.enDeCryption(path);
		}
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams layoutParams = Utils.getLayoutParams(mainImage.getBox());
		mImageView.setLayoutParams(layoutParams);
		mImageView.setImageDrawable(Drawable.createFromPath(mList.get(0)));
		if (view.touch_To_slide) {
			final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (Math.abs(velocityX) <= Math.abs(velocityY)) {
						return false;
					}
					boolean next = velocityX < 0;
					int index = mSlideView.getCurrentIndex() + (next ? 1 : mSlideView.itemCount - 1);
					mSlideView.onAnimationChanged(mSlideView.isSlideSmooth, next);
					mSlideView.onItemForceChanged(index);
					return true;
				}
			});
			mImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return detector.onTouchEvent(event);
				}
			});
		}
		view.addView(mImageView);
	}

	@Override
	public void onItemChanged(int i) {
		if (mImageView == null) {
			return;
		}
		mCurrentIndex = i;
		Utils.destoryImageViewSrc(mImageView);
		mImageView.setImageDrawable(Drawable.createFromPath(mList.get(i)));
		if (isAnimation || mSlideView.isAutoPlay) {
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, isNext ? 1f : -1f,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(500);
			mImageView.startAnimation(in);
		}
		isAnimation = false;
		isNext = true;
	}

	@Override
	public void onItemForceChanged(int i) {
		onItemChanged(i);
	}

	@Override
	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	@Override
	public void onAnimationChanged(boolean isAnimation, boolean isNext) {
		this.isAnimation = isAnimation;
		this.isNext = isNext;
	}

	/** Stops a running slide. */
	public void pause() {
		if (mImageView != null) {
			mImageView.clearAnimation();
		}
	}

	public void releaseResource() {
		pause();
		Utils.destoryImageViewSrc(mImageView);
		mImageView = null;
		mList = null;
	}
}
