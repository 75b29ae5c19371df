/*
 * Turns a near-vertical drag, between 75 and 105 degrees, into push-up callbacks on
 * PushUpGestureListener in paged, non-fixed layouts. doRestart sets up the nested TranslateGesture
 * for each sequence, dropping the slop to zero and holding detection when the listener reports it
 * is pushed up or its animation has ended. doDetect forwards events; the first qualifying
 * translation calls onPushUpGestureStart, later ones call onPushUpGesture, and ACTION_UP calls
 * onPushUpGestureEnd. mIsDragging links the translation callback with the up handling and is
 * cleared on every restart.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.general.ReaderUi;
import com.syteria.reader.ui.reading.DocPageLayout;
import com.syteria.reader.ui.reading.ReadingFeature;

public class PushUpGesture extends ViewGesture {
	private final ReadingFeature mReadingFeature;
	private final PushUpGestureListener mListener;
	private final TranslateGesture mTranslateGesture = new TranslateGesture();
	private boolean mIsDragging = false;

	public PushUpGesture(ReadingFeature readingFeature, PushUpGestureListener pushUpGestureListener) {
		mReadingFeature = readingFeature;
		mListener = pushUpGestureListener;
	}

	@Override
	protected void doRestart(View associatedView, boolean isDisallowedByParent) {
		mIsDragging = false;
		// The nested gesture also restarts as disallowed when it stopped detecting in the previous
		// sequence.
		mTranslateGesture.restart(associatedView,
				isDisallowedByParent || !mTranslateGesture.keepDetecting());
		mTranslateGesture.setMinAngle(75);
		mTranslateGesture.setMaxAngle(105);

		if (isDisallowedByParent || (!mListener.isAnim2End() && !mListener.isPushUpped())) {
			mTranslateGesture.setTranslateSlop(ReaderUi.getScaledPagingTouchSlop(associatedView.getContext()));
		} else {
			mTranslateGesture.setTranslateSlop(0);
			holdDetecting(true);
		}
	}

	@Override
	protected void doDetect(View view, final MotionEvent event, boolean isDisallowedByAncestor,
			GestureListener completeListener) {

		// Continuous top-to-bottom layout and fixed mode disable this gesture for the sequence.
		if (mReadingFeature.getPageLayout() == DocPageLayout.TOP_TO_BOTTOM
				|| mReadingFeature.inFixedMode()) {
			keepDetecting(false);
			return;
		}

		GestureListener gestureCompleteListener = new TranslateGesture.GestureListener() {
			@Override
			public void onTranslate(ViewGesture childGesture, View associatedView, PointF downPoint, PointF translate) {
				if (!mIsDragging) {
					// 尚未上推时手指向下滑动，则放弃检测
					if (!mListener.isPushUpped()) {
						if (Float.compare(translate.y, 0) > 0) {
							PushUpGesture.this.keepDetecting(false);
							return;
						}
					}

					if (mListener.isAnim2End()) {
						return;
					}
					// Translations with two or more fingers never start a drag.
					if (event.getPointerCount() < 2) {
						mIsDragging = true;
						holdDetecting(true);
						skipNextDetecting(true);
						mListener.onPushUpGestureStart();
					}
				} else {
					mListener.onPushUpGesture(translate.x, translate.y);
					return;
				}
			}

			@Override
			public void onTouchDown(View associatedView, PointF downPoint) {

			}

			@Override
			public void onTouchUp(View associatedView, PointF upPoint) {

			}

			@Override
			public void onTouchCancel(View associatedView, PointF cancelPoint) {

			}
		};

		mTranslateGesture.detect(view, event, isDisallowedByAncestor, gestureCompleteListener);
		// After a finished animation nothing is reported. An up while pushed up but not dragging
		// reports a cancel (true), and an up after a drag reports false.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !mListener.isAnim2End()) {
			if (mListener.isPushUpped() && !mIsDragging) {
				mListener.onPushUpGestureEnd(true);
			} else if (mIsDragging) {
				mListener.onPushUpGestureEnd(false);
			}
		}
	}


	/**
	 * The listener both receives the drag callbacks and supplies the state, pushed up or animation
	 * ended, that decides slop, holding and how ACTION_UP is reported.
	 */
	public interface PushUpGestureListener {
		void onPushUpGestureStart();

		void onPushUpGestureEnd(boolean isCanceled);

		void onPushUpGesture(float dx, float dy);

		boolean isAnim2End();

		boolean isPushUpped();

		boolean isAnimRepeat();
	}
}
