/*
 * Turns pages when a click lands outside the middle of the view. Events go to a ClickGesture.
 * onClick builds a centre rectangle inset by a quarter of the view's width and height. The side of
 * that rectangle the click falls on chooses pageUp or pageDown, with right-to-left and left-hand
 * modes changing the result. Clicks inside the centre turn nothing.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ClickGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.reading.ReadingFeature;

public class ClickTurnPageGesture extends ViewGesture {
	protected final ReadingFeature mReadingFeature;
	protected final ClickGesture mClickGesture = new ClickGesture();

	public ClickTurnPageGesture(ReadingFeature readingFeature) {
		mReadingFeature = readingFeature;
	}

	@Override
	protected void doRestart(View v, boolean isFirstGesture) {
		// The reset flag is true on the first gesture or once the click detector has stopped
		// detecting.
		boolean reset = isFirstGesture || !mClickGesture.keepDetecting();
		mClickGesture.restart(v, reset);
	}

	@Override
	protected void doDetect(final View v, MotionEvent e, boolean isFirstGesture, GestureListener listener_) {
		mClickGesture.detect(v, e, isFirstGesture, new ClickGesture.GestureListener() {
			@Override
			public void onTouchDown(View v, PointF beginPt) {
			}

			@Override
			public void onClick(ViewGesture gesture, View v, PointF touchPt, int numClicks) {
				float vw = v.getWidth();
				float vh = v.getHeight();
				RectF centerRect = new RectF(0, 0, vw, vh);
				// Example: a 1080 x 1920 view gives a centre rectangle from (270, 480) to (810,
				// 1440).
				centerRect.inset(vw / 4, vh / 4);
				// A click inside the centre rectangle turns no page and ends this gesture.
				if (centerRect.contains(touchPt.x, touchPt.y)) {
					// Skip the central region
					keepDetecting(false);
					return;
				}

				// The left and right bands are tested before the top and bottom, so a corner click
				// follows the horizontal rule. In normal mode, the left band pages up, or down in
				// left-hand mode. The right band pages down, the top pages up and the bottom pages
				// down.
				if (!mReadingFeature.inRtlMode()) {
					if (touchPt.x < centerRect.left) {
						if (!mReadingFeature.inLeftHandMode()) {
							mReadingFeature.pageUp();
							skipNextDetecting(true);
						} else if (mReadingFeature.inLeftHandMode()) {
							mReadingFeature.pageDown();
							skipNextDetecting(true);
						}
					} else if (touchPt.x > centerRect.right) {
						mReadingFeature.pageDown();
						skipNextDetecting(true);
					} else if (touchPt.y < centerRect.top) {
						mReadingFeature.pageUp();
						skipNextDetecting(true);
					} else if (touchPt.y > centerRect.bottom) {
						mReadingFeature.pageDown();
						skipNextDetecting(true);
					}
				} else {
					// In right-to-left mode the sides swap. The left band pages down, and the
					// right band pages up, or down in left-hand mode.
					if (touchPt.x < centerRect.left) {
						mReadingFeature.pageDown();
						skipNextDetecting(true);
					} else if (touchPt.x > centerRect.right) {
						if (!mReadingFeature.inLeftHandMode()) {
							mReadingFeature.pageUp();
							skipNextDetecting(true);
						} else if (mReadingFeature.inLeftHandMode()) {
							mReadingFeature.pageDown();
							skipNextDetecting(true);
						}
					} else if (touchPt.y < centerRect.top) {
						mReadingFeature.pageUp();
						skipNextDetecting(true);
					} else if (touchPt.y > centerRect.bottom) {
						mReadingFeature.pageDown();
						skipNextDetecting(true);
					}
				}

				// Any click outside the centre ends detection here. A page turn has already asked
				// to skip the next detection.
				keepDetecting(false);
			}

			@Override
			public void onTouchCancel(View v, PointF currentPt) {
			}

			@Override
			public void onTouchUp(View v, PointF currentPt) {
			}
		});
	};
}
