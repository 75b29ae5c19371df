/*
 * Runs view animations through a wrapper that holds the final state and remembers the latest
 * transformation it computed. Callers can then read a view's current animated matrix and the
 * bounds it maps to. startAnimation must install the wrapper first; until then,
 * getCurrentTransformation and getTransformedBounds see only an identity transform.
 */
package com.syteria.reader.ui.general;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class ViewAnimator {
	
	/**
	 * A set with one member, fill-after enabled and the wrapped animation's duration, so the end
	 * transform stays applied after the animation finishes.
	 */
	private static class AnimationWrapper extends AnimationSet {
		
		private Transformation mCurTransform = new Transformation();
		
		public AnimationWrapper(Animation animation) {
			super(false);
			addAnimation(animation);
			setFillAfter(true);
			setFillEnabled(true);
			setDuration(animation.getDuration());
		}
		
		public Transformation getCurrentTransformation() {
			return mCurTransform;
		}
		
		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			boolean tret = super.getTransformation(currentTime, outTransformation);
			
			// Keeps a reference to the object the caller passed in, not a copy.
			mCurTransform = outTransformation;
			
			return tret;
		}
	}

	
	
	/**
	 * Start Animation for the view
	 */
	public static void startAnimation(View view, Animation aniamtion) {
		
		if (view.getAnimation() != null) {
			view.getAnimation().cancel();
		}
		
		view.startAnimation(new AnimationWrapper(aniamtion));

		// A zero-length run is evaluated at once, so the end transform is recorded without waiting
		// for the next draw.
		if (aniamtion.getDuration() == 0 ) { // no animation
			Transformation outTransformation = new Transformation();
			view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), outTransformation);
		}
	}
	
	/**
	 * Stop Animation of the view
	 */
	public static void stopAnimation(View view) {
		view.clearAnimation();
	}

	/**
	 * Get Bounds of the view after transform
	 */
	public static RectF getTransformedBounds(View view) {
		// The layout rectangle is mapped through the current matrix; for example, a translation of
		// 10,0 shifts both left and right by 10.
		RectF bounds = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		getCurrentTransformation(view).getMatrix().mapRect(bounds);
		return bounds;
	}
	
	/**
	 * You are suggested to call {@link ViewAnimator#startAnimation(View, Animation)} first.
	 * @return Transformation value of the animation
	 */
	public static Transformation getCurrentTransformation(View view) {
		if (view.getAnimation() == null) {
			return new Transformation();
		}
		if (!(view.getAnimation() instanceof AnimationWrapper)) {
			return new Transformation();
		}
		AnimationWrapper pa = (AnimationWrapper) view.getAnimation();
		Transformation ct = pa.getCurrentTransformation();
		return ct;
	}
}
