/*
 * Adjusts brightness with a two-finger drag. doRestart configures a TranslateGesture to report
 * motion between 45 and 135 degrees once it passes the paging touch slop. Each translation becomes
 * a brightness delta passed to the nested GestureListener. Any other listener type stops detection
 * at once.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.general.ReaderUi;

public class BrightnessGesture extends ViewGesture {
	private static final int DIP_PER_BRIGHTNESS = 200;
	private final TranslateGesture mTranslateGesture = new TranslateGesture();

	@Override
	protected void doRestart(View v, boolean isFirstGesture) {
		mTranslateGesture.restart(v, isFirstGesture);
		// The 45 to 135 degree window limits detection to mostly vertical drags.
		mTranslateGesture.setMinAngle(45);
		mTranslateGesture.setMaxAngle(135);
		mTranslateGesture.setTranslateSlop(ReaderUi.getScaledPagingTouchSlop(v.getContext()));
	}

	@Override
	protected void doDetect(final View v, final MotionEvent e, boolean isFirstGesture,
			ViewGesture.GestureListener listener_) {
		if (listener_ instanceof GestureListener) {
			final GestureListener listener = (GestureListener) listener_;
			mTranslateGesture.detect(v, e, isFirstGesture, new TranslateGesture.GestureListener() {
				@Override
				public void onTouchDown(View v, PointF beginPt) {
				}

				@Override
				public void onTranslate(ViewGesture gesture, View v, PointF lastPt,
						PointF translationXY) {
					// Any pointer count other than two ends this gesture instead of adjusting
					// brightness.
					if (e.getPointerCount() != 2) {
						keepDetecting(false);
					} else {
						// Upward motion has a negative y, so it gives a positive delta. Every 200
						// dip of travel equals a delta of 1, so an upward translation of 100 dip
						// reports 0.5.
						listener.onAdjustBrightness(-translationXY.y / dip2px(v, DIP_PER_BRIGHTNESS));
						holdDetecting(true);
					}
				}

				@Override
				public void onTouchCancel(View v, PointF currentPt) {
				}

				@Override
				public void onTouchUp(View v, PointF currentPt) {
				}
			});
		} else {
			keepDetecting(false);
		}
	}

	public interface GestureListener extends ViewGesture.GestureListener {
		public void onAdjustBrightness(float deltaBrightness);
	}
}
