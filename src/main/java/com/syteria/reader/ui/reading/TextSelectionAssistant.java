/*
 * Tracks one text selection on a reading view and turns touch input into selection changes through
 * ReadingFeature. The first touch hit-tests a single point, sets the selection and records start
 * and end points taken from the two indicator bounds. Later touches either grab an indicator on
 * ACTION_DOWN or, while one is held, re-hit-test the range between the moved point and the fixed
 * opposite point. The current and previous TextAnchor, the two points, the drag status and a
 * gallery index are state shared by these calls. updateIndicatorStatus compares the current anchor
 * with the previous one to swap which handle counts as dragged once one crosses the other.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.TextAnchor;

public class TextSelectionAssistant {

	/**
	 * Which selection handle the current gesture is moving; IDLE means neither, so non-down
	 * touches are ignored.
	 */
	public enum IndicatorStatus {
		IDLE, HEADER_DRAGGED, FOOTER_DRAGGED,
	}

	private final ReadingFeature mReadingFeature;
	private final int mAssistantIndex;
	private IndicatorStatus mIndicatorStatus = IndicatorStatus.IDLE;
	private Point mStartPoint;
	private Point mEndPoint;
	/**
	 * Anchor before the latest change, compared against mTextAnchor to detect one handle crossing
	 * the other.
	 */
	private TextAnchor mOldTextAnchor;
	private TextAnchor mTextAnchor;
	/**
	 * Gallery found by the first hit test; -1 means range hit tests go to ReadingFeature instead
	 * of a gallery.
	 */
	private int mHitTestGalleryIndex = -1;

	public TextSelectionAssistant(ReadingFeature readingFeature,
			int assistantIndex) {
		this.mReadingFeature = readingFeature;
		this.mAssistantIndex = assistantIndex;
	}

	/**
	 * Returns true when the touch was consumed: a first hit that produced text rects, an
	 * ACTION_DOWN on an indicator, or any further event while an indicator is held.
	 */
	public boolean hitTestText(int x, int y, int actionMode, View view) {
		if (!isAvailable()) {
			// the first hit test
			// hit test text with x, y
			mTextAnchor = mReadingFeature.hitTestText(x, y);// 判断 click 点 所在 字
			Log.e("xmf", "mTextAnchor.isEmpty():"+mTextAnchor.isEmpty()+"  mTextAnchor start:"+mTextAnchor.getStartAnchor()+"  mTextAnchor end:"+mTextAnchor.getEndAnchor());
			// Old and current anchors start out equal, so the first updateIndicatorStatus sees no
			// crossing.
			mOldTextAnchor = mTextAnchor;
			mHitTestGalleryIndex = mReadingFeature.hitTestGallery(mTextAnchor);
			Rect[] rects = mReadingFeature.getTextRects(mTextAnchor);
			Log.e("xmf", "rects null:"+(rects==null)+"  rect length="+(rects == null ? 0 : rects.length));
			// With no rects the points stay null, so isAvailable stays false and the next touch
			// hit-tests a single point again.
			if (rects != null && rects.length != 0) {

				// set text selection
				mReadingFeature.setSelection(mTextAnchor); // 设置 选中颜色及范围

				// get indicator points
				Rect startIndicatorRect = mReadingFeature
						.getSelectionStartIndicatorBounds();// 获得selection范围 的 start Indictator 范围
				Rect endIndicatorRect = mReadingFeature
						.getSelectionEndIndicatorBounds();// 获得selection范围 的 stop Indictator 范围
				// Start uses the bottom-centre of the start indicator and end the top-centre of
				// the end indicator; these become the fixed ends for later range hit tests.
				mStartPoint = new Point(startIndicatorRect.centerX(),
						startIndicatorRect.bottom);
				mEndPoint = new Point(endIndicatorRect.centerX(),
						endIndicatorRect.top);
				Log.e("xmf", "mStartPoint mEndPoint 赋值:"+mStartPoint.toString()+"   mEndPoint:"+mEndPoint.toString());

				return true;
			} else {
				return false;
			}
		} else {
			// continue hit test
			// assume selection is changed by indicator
			// so whenever touch down, see if hit
			// indicator
			if (actionMode == MotionEvent.ACTION_DOWN) {
				return hitTestIndicator(x, y, view);// 第一次，获得 相应的 StartPoint 与 EndPoint ,且如果第一次点到 start 或 end
			} else if (mIndicatorStatus != IndicatorStatus.IDLE) {
				// continue hit test
				Point startPoint = new Point(x, y);
				// assume indicator moving
				hitTestTextWhenIndicatorMoved(startPoint, actionMode);
				return true;
			} else {
				return false;
			}
		}
	}

	public TextAnchor getTextAnchor() {
		return mTextAnchor;
	}

	public Point getStartPoint() {
		return mStartPoint;
	}

	public Point getEndPoint() {
		return mEndPoint;
	}

	public boolean isIdleStatus() {
		return mIndicatorStatus == IndicatorStatus.IDLE;
	}

	public boolean isAvailable() {
		return mTextAnchor != null && mStartPoint != null && mEndPoint != null;
	}

	/**
	 * Meant to run after a drag step. While dragging the header, a new range whose end is past the
	 * old end and whose start is at or past the old end means the header crossed the footer, so
	 * status flips to FOOTER_DRAGGED and both points are re-read from the indicator bounds; the
	 * footer case mirrors this. Without a crossing, only the dragged point is refreshed.
	 */
	public void updateIndicatorStatus() {
		Rect startRect = mReadingFeature.getSelectionStartIndicatorBounds();
		Rect endRect = mReadingFeature.getSelectionEndIndicatorBounds();

		if (mTextAnchor != null && !mTextAnchor.isEmpty()
				&& mOldTextAnchor != null && !mOldTextAnchor.isEmpty()) {
			if (mIndicatorStatus == IndicatorStatus.HEADER_DRAGGED) {
				if (mTextAnchor.getEndAnchor().isAfter(
						mOldTextAnchor.getEndAnchor())
						&& mTextAnchor.getStartAnchor().isAfterOrEqual(
								mOldTextAnchor.getEndAnchor())) {
					// change status to footer dragged
					mIndicatorStatus = IndicatorStatus.FOOTER_DRAGGED;
					mStartPoint = new Point(startRect.centerX(),
							startRect.bottom);
					mEndPoint = new Point(endRect.centerX(), endRect.top);
				} else {
					mStartPoint = new Point(startRect.centerX(),
							startRect.bottom);
				}
			} else if (mIndicatorStatus == IndicatorStatus.FOOTER_DRAGGED) {
				if (mTextAnchor.getStartAnchor().isBefore(
						mOldTextAnchor.getStartAnchor())
						&& mTextAnchor.getEndAnchor().isBeforeOrEqual(
								mOldTextAnchor.getStartAnchor())) {
					// change status to header dragged
					mIndicatorStatus = IndicatorStatus.HEADER_DRAGGED;
					mStartPoint = new Point(startRect.centerX(),
							startRect.bottom);
					mEndPoint = new Point(endRect.centerX(), endRect.top);
				} else {
					mEndPoint = new Point(endRect.centerX(), endRect.top);
				}

			}
			mOldTextAnchor = mTextAnchor;
		} else {
			return;
		}
	}

	/**
	 * In LEFT_TO_RIGHT or TOP_TO_BOTTOM layouts the header point is the bottom-centre of its
	 * bounds; other layouts use the left edge. Any status other than HEADER_DRAGGED, IDLE
	 * included, takes the footer branch, which is then raised by one font size.
	 */
	public Point getDraggedIndicatorPoint() {
		DocPageLayout pageLayout = mReadingFeature.getPageLayout();

		Rect startRect = mReadingFeature.getSelectionStartIndicatorBounds();
		Rect endRect = mReadingFeature.getSelectionEndIndicatorBounds();

		Point point = new Point();
		if (mIndicatorStatus == IndicatorStatus.HEADER_DRAGGED) {
			if (pageLayout == DocPageLayout.LEFT_TO_RIGHT
					|| pageLayout == DocPageLayout.TOP_TO_BOTTOM) {
				point.x = startRect.centerX();
			} else {
				point.x = startRect.left;
			}
			point.y = startRect.bottom;
		} else {
			point.x = endRect.centerX();
			point.y = pageLayout == DocPageLayout.LEFT_TO_RIGHT
					|| pageLayout == DocPageLayout.TOP_TO_BOTTOM ? endRect.top
					: endRect.bottom;
			point.y -= mReadingFeature.getFontSize();
		}
		return point;
	}

	/**
	 * Returns the first and last text rects of the selection, stretched outward by the taller
	 * indicator height, e.g. 40 when the heights are 40 and 36.
	 */
	public Rect[] getHitTestInfectionRects() {
		Rect rects[] = new Rect[2]; // 包含了开始区域与结束区域的 Rect
		Rect textRects[] = mReadingFeature.getTextRects(mTextAnchor); // 根据 mTextAnchor 获取相应Rect
		if (textRects != null && textRects.length > 0) {
			rects[0] = textRects[0];
			rects[1] = textRects[textRects.length - 1];
		} else {
			// Both slots share one Rect here, as they also do when the selection has a single
			// rect, so that one Rect grows at both top and bottom.
			rects[0] = rects[1] = new Rect();
		}

		// 再根据 hit test text 的结果 获取其 selection indictor 的bound rect
		Rect startRect = mReadingFeature.getSelectionStartIndicatorBounds();
		Rect endRect = mReadingFeature.getSelectionEndIndicatorBounds();
		int offset = Math.max(startRect.height(), endRect.height());
		rects[0].top -= offset;
		rects[1].bottom += offset;

		return rects;
	}

	/**
	 * Moves only the point that belongs to the dragged handle, then re-hit-tests the whole range;
	 * with IDLE status both points are reused unchanged. Both points must be non-null.
	 */
	public void hitTestTextWhenPointChanged(Point point) {
		if (mIndicatorStatus == IndicatorStatus.HEADER_DRAGGED){
			mStartPoint = point;
		}else if(mIndicatorStatus == IndicatorStatus.FOOTER_DRAGGED) {
			mEndPoint = point;
		}
		mOldTextAnchor = mTextAnchor;
		mTextAnchor = hitTestText(mStartPoint.x, mStartPoint.y,
				mEndPoint.x,mEndPoint.y);
	}

	/**
	 * Lets a caller set both points and the drag status directly before the range is
	 * re-hit-tested.
	 */
	public void HitTestText(Point startPoint, Point EndPoint,
			IndicatorStatus indicatorStatus) {
		mStartPoint = startPoint;
		mEndPoint = EndPoint;
		mIndicatorStatus = indicatorStatus;
		mOldTextAnchor = mTextAnchor;
		mTextAnchor = hitTestText(startPoint.x, startPoint.y, EndPoint.x,
				EndPoint.y);
	}

	public int getAssistantIndex() {
		return mAssistantIndex;
	}

	/**
	 * Hit-tests the rect's corners and reports whether the selection contains the start of the
	 * text found there.
	 */
	public boolean isFirstCharSelected(Rect rect) {
		TextAnchor textAnchor = hitTestText(rect.left, rect.top, rect.right,
				rect.bottom);
		if (textAnchor != null && !textAnchor.isEmpty()) {
			if (mTextAnchor != null && !mTextAnchor.isEmpty()) {
				return mTextAnchor.contains(textAnchor.getStartAnchor());
			}
			return false;
		} else {
			return false;
		}
	}

	public boolean isLastCharSelected(Rect rect) {
		TextAnchor textAnchor = hitTestText(rect.left, rect.top, rect.right,
				rect.bottom);
		if (textAnchor != null && !textAnchor.isEmpty()) {
			if (mTextAnchor != null && !mTextAnchor.isEmpty()) {
				PointAnchor endPoint = textAnchor.getEndAnchor();
				// Equality is checked as well as containment, so a rect ending exactly at the
				// selection end also counts.
				return endPoint.equals(mTextAnchor.getEndAnchor())
						|| mTextAnchor.contains(endPoint);
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * The raw point is copied before adjustment, so the fallback at the end receives the
	 * unadjusted point.
	 */
	private void hitTestTextWhenIndicatorMoved(Point point, int actionMode) {
		if (mIndicatorStatus == IndicatorStatus.HEADER_DRAGGED) {
			Point startPoint = new Point(point.x, point.y);
			Point endPoint = mEndPoint;

			adjustHitTestPoints(startPoint, null);
			TextAnchor textAnchor = hitTestText(startPoint.x, startPoint.y,
					endPoint.x, endPoint.y);
			// An empty hit leaves selection and points unchanged.
			if (textAnchor.isEmpty()) {
				return;
			}
			// unless the header was dragged past the footer, keep the new selection
			if (!textAnchor.getEndAnchor().isAfter(mTextAnchor.getEndAnchor())
					|| !textAnchor.getStartAnchor().isAfterOrEqual(
							mTextAnchor.getEndAnchor())) {
				mStartPoint = startPoint;
				mOldTextAnchor = mTextAnchor;
				mTextAnchor = textAnchor;
				return;
			}
		} else if (mIndicatorStatus == IndicatorStatus.FOOTER_DRAGGED) {
			Point startPoint = mStartPoint;
			Point endPoint = new Point(point.x, point.y);

			adjustHitTestPoints(null, endPoint);

			TextAnchor textAnchor = hitTestText(startPoint.x, startPoint.y,
					endPoint.x, endPoint.y);
			if (textAnchor.isEmpty()) {
				return;
			}

			// unless the footer was dragged past the header, keep the new selection
			if (!textAnchor.getStartAnchor().isBefore(
					mTextAnchor.getStartAnchor())
					|| !textAnchor.getEndAnchor().isBeforeOrEqual(
							mTextAnchor.getStartAnchor())) {
				mEndPoint = endPoint;
				mOldTextAnchor = mTextAnchor;
				mTextAnchor = textAnchor;
				return;
			}
		}
		// Reached after a crossing; the raw point replaces the dragged end, and
		// updateIndicatorStatus can then swap roles.
		hitTestTextWhenPointChanged(point);
	}

	private TextAnchor hitTestText(int startX, int startY, int endX, int endY) {
		Log.e("xmf", "hitTestTexthitTestTexthitTestTexthitTestText");
		// A gallery hit holds all later range hit tests inside that gallery; a missing gallery
		// keeps the current anchor.
		if (mHitTestGalleryIndex >= 0) {
			// gallery
			Gallery gallery = mReadingFeature.getGallery(mHitTestGalleryIndex);
			if (gallery != null) {
				return gallery.hitTestText(new Point(startX, startY),
						new Point(endX, endY));
			} else {
				return mTextAnchor;
			}
		} else {
			// others
			return mReadingFeature.hitTestText(startX, startY, endX, endY);
		}
	}

	/**
	 * Start bounds are tested first, so where both indicators contain the touch the header wins.
	 */
	private boolean hitTestIndicator(int x, int y, View view) {
		if (!isAvailable()) {
			return false;
		}

		Rect startRect = mReadingFeature.getSelectionStartIndicatorBounds();
		Rect endRect = mReadingFeature.getSelectionEndIndicatorBounds();
		if (startRect.contains(x, y)) {
			mIndicatorStatus = IndicatorStatus.HEADER_DRAGGED;
		} else if (endRect.contains(x, y)) {
			mIndicatorStatus = IndicatorStatus.FOOTER_DRAGGED;
		} else {
			mIndicatorStatus = IndicatorStatus.IDLE;
			return false;
		}
		mStartPoint = new Point(startRect.centerX(), startRect.bottom);
		mEndPoint = new Point(endRect.centerX(), endRect.top);

		adjustHitTestPoints(mStartPoint, mEndPoint);

		// Empty bounds fall back to view corners, set after adjustment so they are not nudged:
		// top-left or top-right for the start, bottom-right or bottom-left for the end, depending
		// on LEFT_TO_RIGHT.
		if (startRect.isEmpty()) {
			if (mReadingFeature.getPageLayout() == DocPageLayout.LEFT_TO_RIGHT) {
				mStartPoint = new Point(1, 1);
			} else {
				mStartPoint = new Point(view.getWidth() - 1, 1);
			}
		}
		if (endRect.isEmpty()) {
			if (mReadingFeature.getPageLayout() == DocPageLayout.LEFT_TO_RIGHT) {
				mEndPoint = new Point(view.getWidth() - 1, view.getHeight() - 1);
			} else {
				mEndPoint = new Point(1, view.getHeight() - 1);
			}

		}
		return true;
	}

	/**
	 * Nudges points from the indicator edge into the text: start 1 px right and down by a third of
	 * the first rect's height (width in RIGHT_TO_LEFT), end the reverse with the last rect; a 30
	 * px tall rect moves the point by 10. With no rects nothing changes.
	 */
	private void adjustHitTestPoints(Point startPoint, Point endPoint) {
		Rect[] rects = mReadingFeature.getTextRects(mTextAnchor);
		DocPageLayout pageLayout = mReadingFeature.getPageLayout();
		if (rects.length < 1) {
			return;
		}
		if (startPoint != null) {
			// adjust position
			startPoint.x += 1;
			startPoint.y += (pageLayout == DocPageLayout.RIGHT_TO_LEFT) ? rects[0]
					.width() / 3 : rects[0].height() / 3;
		}

		if (endPoint != null) {
			// adjust position
			endPoint.x -= 1;
			endPoint.y -= (pageLayout == DocPageLayout.RIGHT_TO_LEFT) ? rects[rects.length - 1]
					.width() / 3 : rects[rects.length - 1].height() / 3;
		}
	}
}
