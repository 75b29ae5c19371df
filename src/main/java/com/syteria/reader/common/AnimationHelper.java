/*
 * Static helpers that build a translate, scale or alpha view animation, set duration and
 * fillAfter, start it on the view, and attach a listener from genAnimationListener that posts an
 * optional callback when it ends. The scale and alpha helpers return the started animation so
 * callers can keep it; the two dialog helpers are fixed presets over scaleView.
 */
package com.syteria.reader.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	/**
	 * Deltas are absolute pixel offsets from the view's current position.
	 */
	public static void translateView(final View view,
									 float fromXDelta,
									 float toXDelta,
									 float fromYDelta,
									 float toYDelta,
									 long duration,
									 Boolean fillAfter,
									 final Runnable finishRunnable) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta,
				toXDelta,
				fromYDelta,
				toYDelta);
		translateAnimation.setDuration(duration);
		// fillAfter is unboxed from Boolean, so a null value throws here.
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setAnimationListener(genAnimationListener(view, finishRunnable));
		view.startAnimation(translateAnimation);
	}

	/**
	 * Each type is an Animation constant (ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT) that
	 * sets how its value is read; with RELATIVE_TO_SELF, 1.0 means one full view width or height.
	 */
	public static void translateView(final View view,
									 int fromXType,
									 float fromXValue,
									 int toXType,
									 float toXValue,
									 int fromYType,
									 float fromYValue,
									 int toYType,
									 float toYValue,
									 long duration,
									 Boolean fillAfter,
									 final Runnable finishRunnable) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXType,
				fromXValue,
				toXType,
				toXValue,
				fromYType,
				fromYValue,
				toYType,
				toYValue);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setAnimationListener(genAnimationListener(view, finishRunnable));
		view.startAnimation(translateAnimation);
	}

	/**
	 * Scales about the view's own centre (pivot 0.5, 0.5 relative to itself); 1 means normal size.
	 */
	public static Animation scaleView(final View view,
									  float fromX,
									  float toX,
									  float fromY,
									  float toY,
									  long duration,
									  Boolean fillAfter,
									  final Runnable finishRunnable) {
		// 以自身中心为轴缩放
		ScaleAnimation scaleAnim = new ScaleAnimation(fromX,
				toX,
				fromY,
				toY,
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(duration);
		scaleAnim.setFillAfter(fillAfter);
		scaleAnim.setAnimationListener(genAnimationListener(view, finishRunnable));
		view.startAnimation(scaleAnim);
		return scaleAnim;

	}

	public static Animation scaleUpViewFromCenterForShowDialog(final View view,
															   final Runnable finishRunnable) {
		// Grows from 40% to full size in 150 ms; fillAfter true keeps the final full size.
		return AnimationHelper.scaleView(view, 0.4f, 1, 0.4f, 1, 150, true, finishRunnable);
	}

	public static Animation scaleDownViewToCenterForCloseDialog(final View view,
																final Runnable finishRunnable) {
		// Shrinks from full size to 40% in 150 ms and, with fillAfter true, stays drawn at 40%
		// after it ends.
		return AnimationHelper.scaleView(view, 1, 0.4f, 1, 0.4f, 150, true, finishRunnable);
	}

	/**
	 * Alpha runs from 0 (transparent) to 1 (opaque); fillAfter decides whether the end alpha is
	 * kept.
	 */
	public static Animation AlphaView(final View view,
									  float fromAlpha,
									  float toAlpha,
									  long duration,
									  Boolean fillAfter,
									  final Runnable finishRunnable) {
		// 显示、隐藏时渐变动画
		AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha,
				toAlpha);
		alphaAnim.setDuration(duration);
		alphaAnim.setFillAfter(fillAfter);
		alphaAnim.setAnimationListener(genAnimationListener(view, finishRunnable));
		view.startAnimation(alphaAnim);
		return alphaAnim;
	}

	/**
	 * The returned listener only acts on end; start and repeat are ignored.
	 */
	public static Animation.AnimationListener genAnimationListener(final View view,
														 final Runnable finishRunnable) {
		Animation.AnimationListener animListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A null callback is skipped; otherwise it is posted to the view's queue, so it
				// runs after onAnimationEnd returns rather than inside it.
				if (null != finishRunnable) {
					view.post(finishRunnable);
				}
			}
		};
		return animListener;
	}
}
