/*
 * Plays audio when a tap lands on an audio control of the current page. doDetect needs the nested
 * GestureListener and a ready current page, and a TapGesture reports the tap. HitTestCtrlAudio
 * looks up a QzMusic at or near the tap in the current PageDrawable. A match is passed to
 * onPlayAudio.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.QzMusic;
import com.syteria.reader.ui.reading.ReadingFeature;

public class CtrlAudioGesture extends ViewGesture {
	private final ReadingFeature mReadingFeature;
	private final TapGesture mTapGesture = new TapGesture();

	public CtrlAudioGesture(ReadingFeature readingFeature) {
		mReadingFeature = readingFeature;
	}

	@Override
	protected void doRestart(View v, boolean isFrstGesture) {
		mTapGesture.restart(v, isFrstGesture);
	}

	@Override
	protected void doDetect(final View v, MotionEvent e, boolean isFirstGesture, ViewGesture.GestureListener listener_) {
		// Only a listener that can play audio keeps this gesture running.
		if (!(listener_ instanceof CtrlAudioGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}

		final CtrlAudioGesture.GestureListener ctrlAudioListener = (GestureListener) listener_;
		// An event that arrives before the page is ready is ignored, and detection continues.
		if (!mReadingFeature.getCurrentPage().isReady()) {
			return;
		}

		mTapGesture.detect(v, e, isFirstGesture, new TapGesture.GestureListener() {
			@Override
			public void onTouchDown(View v, PointF beginPt) {
			}

			@Override
			public void onTap(ViewGesture gesture, View v, PointF firstTapPt) {
				Point pt = new Point(Math.round(firstTapPt.x), Math.round(firstTapPt.y));
				QzMusic qzMusic = HitTestCtrlAudio(pt);
				if (qzMusic != null) {
					ctrlAudioListener.onPlayAudio(qzMusic);
					// Skipping the next detection stops a handled tap from also reaching later
					// gestures.
					skipNextDetecting(true);
				}
			}

			@Override
			public void onTouchCancel(View v, PointF currentPt) {
			}

			@Override
			public void onTouchUp(View v, PointF currentPt) {
			}
		});
	}

	/**
	 * Returns null without a page drawable. Otherwise it probes the tap point, then half mFontSize
	 * above and below, and returns the first match. With mFontSize 33 and a tap at y = 300,
	 * integer division gives 16, so the probes are 300, 284 and 316.
	 */
	protected QzMusic HitTestCtrlAudio(Point pt) {
		PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
		if (pageDrawable == null) {
			return null;
		}
		QzMusic qzMusic = pageDrawable.hitTestAudioByPoint(pt);
		if (qzMusic == null) {
			qzMusic = pageDrawable.hitTestAudioByPoint(new Point(pt.x, pt.y
					- pageDrawable.getLayoutParams().mFontSize / 2));
		}

		return qzMusic == null ? pageDrawable.hitTestAudioByPoint(new Point(pt.x, pt.y
				+ pageDrawable.getLayoutParams().mFontSize / 2)) : qzMusic;
	}

	public interface GestureListener extends ViewGesture.GestureListener {
		public void onPlayAudio(QzMusic qzMusic);
	}
}
