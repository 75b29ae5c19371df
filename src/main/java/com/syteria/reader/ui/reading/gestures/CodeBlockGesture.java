/*
 * Shows a code block's image when the user taps on it. doDetect requires the nested
 * GestureListener and a ready current page, then lets a TapGesture report the tap.
 * HitTestCodeBlock asks the current PageDrawable for the bitmap of a code block near that point. A
 * bitmap that is found goes to onShowCodeBlock, and the next detection is skipped.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.ui.reading.ReadingFeature;

public class CodeBlockGesture extends ViewGesture {
	private final ReadingFeature mReadingFeature;
	private final TapGesture mTapGesture = new TapGesture();

	public CodeBlockGesture(ReadingFeature readingFeature) {
		mReadingFeature = readingFeature;
	}

	@Override
	protected void doRestart(View v, boolean isFrstGesture) {
		mTapGesture.restart(v, isFrstGesture);
	}

	@Override
	protected void doDetect(final View v, MotionEvent e, boolean isFirstGesture, ViewGesture.GestureListener listener_) {
		// A listener that cannot show code blocks ends this gesture at once.
		if (!(listener_ instanceof CodeBlockGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}

		final CodeBlockGesture.GestureListener codeBlockListener = (GestureListener) listener_;
		// A page that is not ready drops the event but leaves detection running.
		if (!mReadingFeature.getCurrentPage().isReady()) {
			return;
		}

		mTapGesture.detect(v, e, isFirstGesture, new TapGesture.GestureListener() {
			@Override
			public void onTouchDown(View v, PointF beginPt) {
			}

			@Override
			public void onTap(ViewGesture gesture, View v, PointF firstTapPt) {
				// The tap position is rounded to the nearest whole pixel.
				Point pt = new Point(Math.round(firstTapPt.x), Math.round(firstTapPt.y));
				Bitmap b = HitTestCodeBlock(pt);
				if (b != null) {
					codeBlockListener.onShowCodeBlock(b);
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
	 * Tries the tap point, then half a font size above it, then half a font size below, and
	 * returns the first bitmap found. With mFontSize 40 and a tap at y = 500, the probes are y =
	 * 500, 480 and 520, so a tap just off the block still hits it. Returns null when there is no
	 * drawable or no probe hits.
	 */
	protected Bitmap HitTestCodeBlock(Point pt) {
		PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
		if (pageDrawable == null) {
			return null;
		}
		Bitmap ret = pageDrawable.hitTestCodeBlock((pt));
		if (ret == null) {
			ret = pageDrawable.hitTestCodeBlock(new Point(pt.x, pt.y
					- pageDrawable.getLayoutParams().mFontSize / 2));
		}

		return ret == null ? pageDrawable.hitTestCodeBlock(new Point(pt.x, pt.y
				+ pageDrawable.getLayoutParams().mFontSize / 2)) : ret;
	}

	public interface GestureListener extends ViewGesture.GestureListener {
		public void onShowCodeBlock(Bitmap codeblockBitmap);
	}
}
