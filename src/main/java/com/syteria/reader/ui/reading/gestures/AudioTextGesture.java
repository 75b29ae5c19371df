/*
 * Starts audio when a tap lands on text that has audio attached. doDetect waits until the current
 * page is ready and passes events to a TapGesture. On a tap, hitTestAudioText collects the audio
 * texts of the chapter where the tapped page starts, plus those of the chapter where it ends when
 * the page crosses a chapter boundary. It keeps only those whose ranges intersect the page's text
 * range. The first one with a screen rectangle containing the tap is played, and the hit result
 * decides whether the next detection is skipped.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.AudioText;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;
import com.syteria.reader.domain.document.epub.EpubDocument;
import com.syteria.reader.ui.reading.DocPageView;
import com.syteria.reader.ui.reading.ReadingFeature;

import java.util.LinkedList;
import java.util.List;

public class AudioTextGesture extends ViewGesture {
	private final ReadingFeature mReadingFeature;
	private final TapGesture mTapGesture = new TapGesture();

	public AudioTextGesture(ReadingFeature readingFeature) {
		mReadingFeature = readingFeature;
	}

	@Override
	protected void doRestart(View v, boolean isFirstGesture) {
		mTapGesture.restart(v, isFirstGesture);
	}

	@Override
	protected void doDetect(final View v, MotionEvent e, boolean isFirstGesture,
			final GestureListener listener) {
		// While the page is not ready, events are dropped without changing the detection state.
		if (!mReadingFeature.getCurrentPage().isReady()) {
			return;
		}

		mTapGesture.detect(v, e, isFirstGesture, new TapGesture.GestureListener() {
			@Override
			public void onTouchDown(View v, PointF beginPt) {
			}

			@Override
			public void onTap(ViewGesture gesture, View v, PointF firstTapPt) {
				boolean hit = hitTestAudioText(v, listener, firstTapPt);
				skipNextDetecting(hit);
			}

			@Override
			public void onTouchCancel(View v, PointF currentPt) {
			}

			@Override
			public void onTouchUp(View v, PointF currentPt) {
			}
		});
	}

	private boolean hitTestAudioText(View v, GestureListener listener, PointF firstTapPt) {
		DocPageView pageView;
		// The tap coordinates are truncated to ints to find the page view under the finger. If
		// there is no view, or it is not ready, the result is false.
		if ((pageView = mReadingFeature.hitTestPageView((int) firstTapPt.x,
				(int) firstTapPt.y)) != null && pageView.isReady()) {
			// Find all audio texts intersected with the page.
			List<AudioText> audioTextList = new LinkedList<AudioText>();
			// The document and anchors are cast to their EPUB types, so this path requires an
			// EpubDocument.
			EpubDocument eBook = (EpubDocument) mReadingFeature.getDocument();
			PageDrawable pageDrawable = pageView.getPageDrawable();
			TextAnchor textAnchor = pageDrawable.getTextAnchor();
			EpubCharAnchor startTextAnchor = (EpubCharAnchor) textAnchor.getStartAnchor();
			{
				List<AudioText> audioTextList2 = java.util.Arrays.asList(eBook.getAudioTexts(startTextAnchor
						.getChapterIndex()));
				for (AudioText audioText : audioTextList2) {
					if (textAnchor.intersects(audioText.getTextAnchor())) {
						audioTextList.add(audioText);
					}
				}
			}
			EpubCharAnchor endTextAnchor = (EpubCharAnchor) textAnchor.getEndAnchor();
			// The end chapter is searched only when it differs from the start chapter, so a page
			// inside one chapter does not list each audio text twice.
			if (endTextAnchor.getChapterIndex() != startTextAnchor.getChapterIndex()) {
				List<AudioText> audioTextList2 = java.util.Arrays.asList(eBook.getAudioTexts(endTextAnchor
						.getChapterIndex()));
				for (AudioText audioText : audioTextList2) {
					if (textAnchor.intersects(audioText.getTextAnchor())) {
						audioTextList.add(audioText);
					}
				}
			}
			// Hit test the audio texts
			for (AudioText audioText : audioTextList) {
				// An audio text whose rectangle list is null or empty is skipped.
				Rect[] rects = mReadingFeature.getTextRects(audioText.getTextAnchor());
				if (rects != null && rects.length > 0) {
					for (Rect rect : rects) {
						if (rect.contains((int) firstTapPt.x, (int) firstTapPt.y)) {
							// Only the first audio text found under the tap plays; the remaining
							// candidates are not checked.
							mReadingFeature.playAudioText(audioText.getTextAnchor(), true);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
