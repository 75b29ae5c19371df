/*
 * Treats a ViewFlipper as a navigation stack of full-size pages. pushView appends a child and
 * flips forward to it, showPrevious flips back, and popView removes the last child. Four
 * animations are loaded once and swapped in on each animated flip. A caller's listener is attached
 * to the incoming animation and detached when that animation ends, so it fires for one transition.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.galvovex.dps.founderreader.R;

public class QzStackView extends ViewFlipper {
	
	/**
	 * Forward flips use the left pair and backward flips use the right pair. Each animation object
	 * is reused across flips, so a listener set on it stays until it is cleared.
	 */
	private final Animation mLeftInAnimation;
	private final Animation mLeftOutAnimation;
	
	private final Animation mRightInAnimation;
	private final Animation mRightOutAnimation;
	
	public QzStackView(Context context) {
		this(context, null);
	}
	
	public QzStackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mLeftInAnimation = AnimationUtils.loadAnimation(context, R.anim.page_push_left_in);
		mLeftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.page_push_left_out);
		
		mRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.page_push_right_in);
		mRightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.page_push_right_out);
	}

	/**
	 * Clears both animations so the flip is immediate; the next call to showNext or showPrevious
	 * installs the pushed animations again.
	 */
	public void showPreviousWithoutAnimation() {
		setInAnimation(null);
		setOutAnimation(null);
		super.showPrevious();
	}
	
	public void showNextWithoutAnimation() {
		setInAnimation(null);
		setOutAnimation(null);
		super.showNext();
	}
	
	public void pushView(View view, boolean createAnim) {
		pushView(view, createAnim, null);
	}
	
	/**
	 * The new page becomes visible only if the displayed child was the last one before the add,
	 * because showNext moves to the next index. Without animation, the listener's onAnimationEnd
	 * is still called once, with a null animation.
	 */
	public void pushView(View view, boolean createAnim, final Animation.AnimationListener listener) {
		if (createAnim && listener != null) {
			mLeftInAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					listener.onAnimationStart(animation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					listener.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					listener.onAnimationEnd(animation);
					// Detaching here keeps later pushes, which reuse this animation, from calling
					// this listener again.
					mLeftInAnimation.setAnimationListener(null);
				}
			});
		}
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		if (createAnim) {
			showNext();
		} else {
			showNextWithoutAnimation();
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
		}
	}
	
	/**
	 * Removes the last-added child whichever child is displayed; returns null when the stack is
	 * empty.
	 */
	public View popView() {
		int count = getChildCount();
		if (count > 0) {
			View v = getChildAt(count - 1);
			removeView(v);
			return v;
		}
		return null;
	}
	
	/**
	 * Only the animated path reports to the listener; with createAnim false the listener is never
	 * called.
	 */
	public void showPrevious(boolean createAnim, final Animation.AnimationListener listener) {
		if (createAnim) {
			if (listener != null) {
				mRightInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						listener.onAnimationStart(animation);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						listener.onAnimationRepeat(animation);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						listener.onAnimationEnd(animation);
						mRightInAnimation.setAnimationListener(null);
					}
				});
			}
			showPrevious();
		} else {
			showPreviousWithoutAnimation();
		}
	}
	
	@Override
	public void showNext() {
		setInAnimation(mLeftInAnimation);
		setOutAnimation(mLeftOutAnimation);
		super.showNext();
	}

	@Override
	public void showPrevious() {
		setInAnimation(mRightInAnimation);
		setOutAnimation(mRightOutAnimation);
		super.showPrevious();
	}
	
}
