/*
 * Shows and queries a two-page spread by joining two single-page EPUB drawables inside one
 * drawable. The constructor sends a couple-page typesetting request. When assembly finishes, it
 * builds a first-page and a second-page EpubSinglePageDrawable with different header flags and
 * routes their invalidations and listener events into this object. The bounds are split at the
 * horizontal centre. Point queries are routed to the half that contains the point and translated
 * into that page's coordinates; results from the page are shifted back. Index queries number the
 * first page's items first and continue on the second page. Until assembly and child readiness,
 * isReady-guarded methods return empty values, and waitForReady-guarded ones block.
 */
package com.syteria.reader.domain.document.epub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.kernel.epublib.QzeFootnoteInfo;
import com.syteria.reader.domain.document.ContentTable;
import com.syteria.reader.domain.document.DocLayoutParams;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.Footnote;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.domain.document.Hyperlink;
import com.syteria.reader.domain.document.Illustration;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageCache;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.PageListener;
import com.syteria.reader.domain.document.ParaAudio;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.Poster;
import com.syteria.reader.domain.document.PreformattedText;
import com.syteria.reader.domain.document.QzMusic;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.ui.general.ReaderUi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EpubCouplePageDrawable extends EpubPageDrawable {

	/**
	 * Passes every invalidation from either child page up as an invalidation of the whole spread.
	 * That is how a child redraw reaches the view after the callback is attached in
	 * onAssemblyDone. Schedule and unschedule requests from the children are ignored, so nothing
	 * is timed through this callback.
	 */
	private final Drawable.Callback mPageCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			invalidateSelf();
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
		}
	};

	/**
	 * A copy of the caller's anchor, made in the constructor. Its first and second page anchors
	 * become the children's anchors, and its start and end anchors form the spread's text anchor
	 * in getTextAnchor.
	 */
	private final EpubCouplePageAnchor mPageAnchor;
	private final ContentTable mContentTable;
	private final EpubTypesettingContext mTypesettingContext;
	private final EpubRenderParams mRenderParams;
	private final PageCache mPageCache;
	private final PageListener mListener;

	/**
	 * The handle returned by the typesetting context. Its discarded flag is the only source for
	 * isDiscarded and isReady's discard test, and it is read again in the posted runnable after
	 * assembly.
	 */
	private EpubCoupleTypesettingResult mTypesettingResult = null;
	/**
	 * Becomes true only from the delayed runnable posted in doDraw. The loading text is therefore
	 * skipped on the first unready draw and shown on draws after the 300 ms delay has run.
	 */
	private boolean mShowLoading = false;

	/**
	 * The children in reading order. Both stay null until onAssemblyDone, so methods that touch
	 * them first pass an assembled or ready check.
	 */
	private EpubSinglePageDrawable mFirstPageDrawable = null;
	private EpubSinglePageDrawable mSecondPageDrawable = null;
	/**
	 * The children by screen half. onAssemblyDone assigns left to the first page and right to the
	 * second page. Before that, both pairs are null. So getFirstPageBounds resolves to the left
	 * half in every state this code reaches.
	 */
	private EpubSinglePageDrawable mLeftPageDrawable = null;
	private EpubSinglePageDrawable mRightPageDrawable = null;
	/**
	 * The left and right halves of the current bounds, rebuilt in onBoundsChange. They stay empty
	 * until bounds are set, so until then every point test fails and every hit test misses.
	 */
	private Rect mLeftPageBounds = new Rect();
	private Rect mRightPageBounds = new Rect();
	/**
	 * mIsAssembled is set before the latch is counted down. The latch is created lazily by the
	 * first waiter, under the lock on this, which is the same lock onAssemblyDone takes to count
	 * it down.
	 */
	private boolean mIsAssembled = false;
	private CountDownLatch mAssembled = null;

	/**
	 * One paint reused on every draw for the loading text. doDraw resets its colour and size each
	 * time.
	 */
	private Paint mTextPaint;

	public EpubCouplePageDrawable(EpubTypesettingContext typesettingContext,
			EpubCouplePageAnchor pageAnchor, ContentTable contentTable,
			EpubRenderParams renderParams, PageCache pageCache,
			PageListener listener) {
		// Creating the paint first keeps it non-null for any draw that happens while the request
		// is still pending.
		mTextPaint = new Paint();

		mTypesettingContext = typesettingContext;
		mPageAnchor = new EpubCouplePageAnchor(mTypesettingContext, pageAnchor, 0L);
		mContentTable = contentTable;
		mRenderParams = renderParams;
		mPageCache = pageCache;
		mListener = listener;

		// The result handle is stored as soon as the request is added. The listener can run later,
		// so it signals through the latch and defers drawable work with post.
		mTypesettingResult = mTypesettingContext.addTypesettingRequest(
				mPageAnchor, new EpubCoupleTypesettingListener() {
					@Override
					public void onAssemblyDone(
							final EpubCoupleTypesettingResult result) {

						// Combines child events into spread-level events. Children are identified
						// by comparing against mFirstPageDrawable and mSecondPageDrawable. The
						// flags are never reset, so once both pages have reported, each later
						// typeset or render-ok event from either page is forwarded again.
						PageListener pageListener = new PageListener() {
							boolean mFirstPageTypesetted = false;
							boolean mSecondPageTypesetted = false;
							boolean mFirstPageRendered = false;
							boolean mSecondPageRendered = false;
							boolean mPageRenderFailed = false;

							@Override
							public void onPageTypesetted(Document document,
									PageDrawable pageDrawable) {
								if (pageDrawable == mFirstPageDrawable) {
									mFirstPageTypesetted = true;
								} else if (pageDrawable == mSecondPageDrawable) {
									mSecondPageTypesetted = true;
								}
								if (mFirstPageTypesetted
										&& mSecondPageTypesetted
										&& mListener != null) {
									mListener.onPageTypesetted(null,
											EpubCouplePageDrawable.this);
								}
							}

							@Override
							public void onPageRenderFailed(Document document,
									PageDrawable pageDrawable) {
								// The failure is forwarded at most once per spread, even when both
								// pages fail or one page fails more than once.
								if (!mPageRenderFailed && mListener != null) {
									mPageRenderFailed = true;
									mListener.onPageRenderFailed(null,
											EpubCouplePageDrawable.this);
								}
							}

							@Override
							public void onPageRenderOk(Document document,
									PageDrawable pageDrawable) {
								if (pageDrawable == mFirstPageDrawable) {
									mFirstPageRendered = true;
								} else if (pageDrawable == mSecondPageDrawable) {
									mSecondPageRendered = true;
								}
								// Render-ok is forwarded only when both pages have rendered, so a
								// spread with one page drawn is not reported as done.
								if (mFirstPageRendered && mSecondPageRendered
										&& mListener != null) {
									mListener.onPageRenderOk(null,
											EpubCouplePageDrawable.this);
								}
							}
						};

						// Both page param sets copy mRenderParams, so every setting except these
						// flags matches. The first page's header shows the book name. The second
						// page's header shows the chapter name and position. Collapsing hidden
						// status is off for both.
						EpubRenderParams epubRenderParams = new EpubRenderParams(
								mRenderParams);
						epubRenderParams.mShowBookName = true;
						epubRenderParams.mShowChapterName = false;
						epubRenderParams.mShowChapterPos = false;
						epubRenderParams.mCollapseHiddenStatus = false;
						EpubRenderParams epubRenderParams1 = new EpubRenderParams(
								mRenderParams);
						epubRenderParams1.mShowBookName = false;
						epubRenderParams1.mShowChapterName = true;
						epubRenderParams1.mShowChapterPos = true;
						epubRenderParams1.mCollapseHiddenStatus = false;

						// The second page is built from the second page anchor and also becomes
						// the right-hand drawable. The first page is built below and becomes the
						// left-hand drawable.
						mRightPageDrawable = mSecondPageDrawable = new EpubSinglePageDrawable(
								mTypesettingContext,
								mPageAnchor
										.getSecondPageAnchor(), mContentTable,
								epubRenderParams1, mPageCache, pageListener);

						mLeftPageDrawable = mFirstPageDrawable = new EpubSinglePageDrawable(
								mTypesettingContext,
								mPageAnchor
										.getFirstPageAnchor(), mContentTable,
								epubRenderParams, mPageCache, pageListener);

						// Set before the locked countdown. A waiter that takes the lock after this
						// block therefore sees true and returns without creating a latch that
						// nobody would count down.
						mIsAssembled = true;

						synchronized (EpubCouplePageDrawable.this) {
							if (mAssembled != null) {
								mAssembled.countDown();
							}
						}

						// Deferred with post. If the spread was discarded while typesetting ran,
						// the new children are discarded too. Otherwise they get the shared
						// callback, so their invalidations reach this drawable, and the spread
						// redraws to replace the loading background.
						post(new Runnable() {
							@Override
							public void run() {
								if (mTypesettingResult.isDiscarded()) {
									mFirstPageDrawable.discard();
									mSecondPageDrawable.discard();
								} else {
									mFirstPageDrawable
											.setCallback(mPageCallback);
									mSecondPageDrawable
											.setCallback(mPageCallback);
									invalidateSelf();
								}
							}
						});
					}

					// Only assembly drives this drawable. Typesetting-done and discard events from
					// the couple request are ignored here.
					@Override
					public void onTypesettingDone(
							EpubCoupleTypesettingResult result) {

					}

					@Override
					public void onTypesettingDiscarded(
							EpubCoupleTypesettingResult result) {
					}
				});
	}

	/**
	 * Returns null until onAssemblyDone has run.
	 */
	public EpubSinglePageDrawable getFirstPageDrawable() {
		return mFirstPageDrawable;
	}

	public EpubSinglePageDrawable getSecondPageDrawable() {
		return mSecondPageDrawable;
	}

	public boolean isAssembled() {
		return mIsAssembled;
	}

	/**
	 * Blocks until assembly unless the spread is discarded. The check is repeated under the lock,
	 * and the latch is created only when assembly has not happened yet. This pairs with the locked
	 * countDown in onAssemblyDone, so the waiter cannot miss the signal.
	 */
	public boolean waitForAssembled() {
		if (isDiscarded()) {
			return false;
		}
		if (mIsAssembled) {
			return true;
		}
		synchronized (this) {
			if (mIsAssembled) {
				return true;
			}
			if (mAssembled == null) {
				mAssembled = new CountDownLatch(1);
			}
		}
		// An interrupt ends the wait quietly. The result then reflects mIsAssembled, which may
		// still be false.
		try {
			mAssembled.await();
		} catch (InterruptedException e) {
		}
		return mIsAssembled;
	}

	/**
	 * Same handshake as the blocking form, but the wait is bounded. If 200 is passed and assembly
	 * takes longer, the call returns false after about 200 ms.
	 */
	public boolean waitForAssembled(long timeoutMilliseconds) {
		if (isDiscarded()) {
			return false;
		}
		if (mIsAssembled) {
			return true;
		}
		synchronized (this) {
			if (mIsAssembled) {
				return true;
			}
			if (mAssembled == null) {
				mAssembled = new CountDownLatch(1);
			}
		}
		try {
			mAssembled.await(timeoutMilliseconds, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}
		return mIsAssembled;
	}

	/**
	 * A spread reports the first page's index, or -1 while not ready. This check does not block.
	 */
	@Override
	public long getPageIndex() {
		if (!isReady()) {
			return -1;
		}
		return mFirstPageDrawable.getPageIndex();
	}

	/**
	 * The spread asks for full screen when either page does.
	 */
	@Override
	public boolean getShouldFullScreen() {
		if (!isReady()) {
			return false;
		}
		return mFirstPageDrawable.getShouldFullScreen()
				|| mSecondPageDrawable.getShouldFullScreen();
	}

	@Override
	public PageAnchor getPageAnchor() {
		return mPageAnchor;
	}

	/**
	 * Blocks until both pages are ready. A discarded spread gets an empty anchor instead of the
	 * couple anchor's range.
	 */
	@Override
	public TextAnchor getTextAnchor() {
		if (!waitForReady()) {
			return new EpubTextAnchor();
		}
		return new EpubTextAnchor(mPageAnchor.getStartAnchor(),
				mPageAnchor.getEndAnchor());
	}

	@Override
	public DocLayoutParams getLayoutParams() {
		return mTypesettingContext.getLayoutParams();
	}

	@Override
	public DocRenderParams getRenderParams() {
		return mRenderParams;
	}

	/**
	 * Blocks until ready. Each page gets a copy of the new params but keeps its own book name,
	 * chapter name and chapter position flags, so the split headers set at assembly survive a
	 * settings change. The children are told false so only this spread queues the smooth render.
	 */
	@Override
	public void setRenderParams(DocRenderParams renderParams,
			boolean hasRedrawnBitmap) {
		if (!waitForReady()) {
			return;
		}
		if (hasRedrawnBitmap) {
			pendSmoothRender();
		}
		EpubRenderParams epubRenderParams = new EpubRenderParams(
				(EpubRenderParams) renderParams);
		epubRenderParams.mShowBookName = ((EpubRenderParams) mFirstPageDrawable
				.getRenderParams()).mShowBookName;
		epubRenderParams.mShowChapterName = ((EpubRenderParams) mFirstPageDrawable
				.getRenderParams()).mShowChapterName;
		epubRenderParams.mShowChapterPos = ((EpubRenderParams) mFirstPageDrawable
				.getRenderParams()).mShowChapterPos;
		EpubRenderParams epubRenderParams1 = new EpubRenderParams(
				(EpubRenderParams) renderParams);
		epubRenderParams1.mShowBookName = ((EpubRenderParams) mSecondPageDrawable
				.getRenderParams()).mShowBookName;
		epubRenderParams1.mShowChapterName = ((EpubRenderParams) mSecondPageDrawable
				.getRenderParams()).mShowChapterName;
		epubRenderParams1.mShowChapterPos = ((EpubRenderParams) mSecondPageDrawable
				.getRenderParams()).mShowChapterPos;
		mFirstPageDrawable.setRenderParams(epubRenderParams, false);
		mSecondPageDrawable.setRenderParams(epubRenderParams1, false);
	}

	/**
	 * Count methods add the two pages' counts, or return 0 while not ready, without blocking. The
	 * sum defines the spread's index space. If the first page has 3 illustrations, spread indices
	 * 0 to 2 belong to it and 3 onward to the second page.
	 */
	@Override
	public int getIllustrationCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getIllustrationCount()
				+ mSecondPageDrawable.getIllustrationCount();
	}

	@Override
	public int getPosterCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getPosterCount()
				+ mSecondPageDrawable.getPosterCount();
	}

	@Override
	public int getFootnoteCount() {
		if (!isReady())
			return 0;
		return mFirstPageDrawable.getFootnoteCount()
				+ mSecondPageDrawable.getFootnoteCount();
	}

	@Override
	public int getMediaCount() {
		if (!isReady())
			return 0;

		return mFirstPageDrawable.getMediaCount()
				+ mSecondPageDrawable.getMediaCount();
	}

	@Override
	public int getParaAudioCount() {
		if (!isReady())
			return 0;
		return mFirstPageDrawable.getParaAudioCount()
				+ mSecondPageDrawable.getParaAudioCount();
	}

	@Override
	public int getGalleryCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getGalleryCount()
				+ mSecondPageDrawable.getGalleryCount();
	}

	@Override
	public int getSequenceCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getSequenceCount()
				+ mSecondPageDrawable.getSequenceCount();
	}

	@Override
	public int getPreformattedTextCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getPreformattedTextCount()
				+ mSecondPageDrawable.getPreformattedTextCount();
	}

	/**
	 * Returns the whole half-page bounds of the first page whose own stuffing bounds are not
	 * empty. The first page is checked before the second.
	 */
	@Override
	public Rect getStuffingBounds() {
		if (!isReady()) {
			return new Rect(0, 0, 0, 0);
		}
		if (!mFirstPageDrawable.getStuffingBounds().isEmpty()) {
			return getFirstPageBounds();
		}
		if (!mSecondPageDrawable.getStuffingBounds().isEmpty()) {
			return getSecondPageBounds();
		}
		return new Rect(0, 0, 0, 0);
	}

	/**
	 * If both page anchors are empty, the first page's half is returned. If only the second is
	 * empty, its half is returned. An empty first page before a non-empty second page yields an
	 * empty rect.
	 */
	@Override
	public Rect getEmptyBounds() {
		if (!isReady()) {
			return new Rect(0, 0, 0, 0);
		}
		if (getFirstPageAnchor().isEmpty() && getSecondPageAnchor().isEmpty()) {
			return getFirstPageBounds();
		}
		if (getSecondPageAnchor().isEmpty()) {
			return getSecondPageBounds();
		}
		return new Rect(0, 0, 0, 0);
	}

	/**
	 * Unlike most counts, this one blocks with waitForReady instead of returning 0 early.
	 */
	@Override
	public int getComicFrameCount() {
		if (!waitForReady())
			return 0;
		return mFirstPageDrawable.getComicFrameCount()
				+ mSecondPageDrawable.getComicFrameCount();
	}

	/**
	 * Waits for assembly, then for each child in turn. It fails as soon as any stage reports
	 * false, for example when discarded or interrupted.
	 */
	@Override
	public boolean waitForReady() {
		if (!waitForAssembled()) {
			return false;
		}
		if (!mFirstPageDrawable.waitForReady()) {
			return false;
		}
		if (!mSecondPageDrawable.waitForReady()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isDiscarded() {
		return mTypesettingResult.isDiscarded();
	}

	/**
	 * The non-blocking counterpart of waitForReady. The assembly check comes before the child
	 * checks so the children are never read while null.
	 */
	@Override
	public boolean isReady() {
		if (mTypesettingResult.isDiscarded()) {
			return false;
		}
		if (!isAssembled()) {
			return false;
		}
		if (!mFirstPageDrawable.isReady()) {
			return false;
		}
		if (!mSecondPageDrawable.isReady()) {
			return false;
		}
		return true;
	}

	/**
	 * The result is marked discarded first. If the children do not exist yet, the posted runnable
	 * in onAssemblyDone discards them once they are built.
	 */
	@Override
	public void discard() {
		mTypesettingResult.discard();
		if (isAssembled()) {
			mFirstPageDrawable.discard();
			mSecondPageDrawable.discard();
		}
	}

	@Override
	public void freeCache() {
		if (isAssembled()) {
			mFirstPageDrawable.freeCache();
			mSecondPageDrawable.freeCache();
		}
	}

	/**
	 * Point queries follow one pattern: find the half that contains the point, subtract that
	 * half's top-left corner, and ask that page. Points outside both halves miss.
	 */
	@Override
	public Hyperlink hitTestHyperlink(Point point) {
		if (!isReady())
			return null;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestHyperlink(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			return mSecondPageDrawable.hitTestHyperlink(pagePoint);
		}
		return null;
	}

	/**
	 * Handles a drag selection that may cross the centre line. The left and right halves are
	 * chosen by rectangle test. A start point outside both halves gives a zero anchor.
	 */
	@Override
	public TextAnchor hitTestText(Point fromPoint, Point toPoint) {
		if (!isReady()) {
			return new EpubTextAnchor(new EpubCharAnchor(0, 0, 0),
					new EpubCharAnchor(0, 0, 0));
		}
		// Both points are in the left half, or the end point is outside both halves. The whole
		// selection then goes to the left page in its own coordinates.
		if (inLeftPage(fromPoint) && !inRightPage(toPoint)) {
			Point pageFromPoint = getLeftPagePoint(fromPoint);
			Point pageToPoint = getLeftPagePoint(toPoint);
			return mLeftPageDrawable.hitTestText(pageFromPoint, pageToPoint);
		}
		if (inRightPage(fromPoint) && !inLeftPage(toPoint)) {
			Point pageFromPoint = getRightPagePoint(fromPoint);
			Point pageToPoint = getRightPagePoint(toPoint);
			return mRightPageDrawable.hitTestText(pageFromPoint, pageToPoint);
		}
		// A forward drag across pages. The left page is selected from the start point to the
		// bottom-right corner of its layout text rect. The right page is selected from the
		// top-left corner of its text rect to the end point. The two anchors are then joined.
		if (inLeftPage(fromPoint) && inRightPage(toPoint)) {
			Point pageFromPoint = getLeftPagePoint(fromPoint);
			Point pageToPoint = new Point(mLeftPageDrawable.getLayoutParams()
					.getTextRect().right, mLeftPageDrawable.getLayoutParams()
					.getTextRect().bottom);
			Point pageFromPoint1 = new Point(mRightPageDrawable
					.getLayoutParams().getTextRect().left, mRightPageDrawable
					.getLayoutParams().getTextRect().top);
			Point pageToPoint1 = getRightPagePoint(toPoint);

			EpubTextAnchor folloEpubTextAnchorm = mLeftPageDrawable
					.hitTestText(pageFromPoint, pageToPoint);
			EpubTextAnchor beforeEpubTextAnchor = mRightPageDrawable
					.hitTestText(pageFromPoint1, pageToPoint1);

			EpubTextAnchor unionEpubTextAnchor = EpubTextAnchor.union(
					folloEpubTextAnchorm, beforeEpubTextAnchor);
			return unionEpubTextAnchor;
		}
		// A backward drag from right to left. The points are swapped per page, so each page still
		// gets an earlier point followed by a later one before the union.
		if (inRightPage(fromPoint) && inLeftPage(toPoint)) {
			Point pageToPoint = getLeftPagePoint(toPoint);
			Point pageFromPoint = new Point(mLeftPageDrawable.getLayoutParams()
					.getTextRect().right, mLeftPageDrawable.getLayoutParams()
					.getTextRect().bottom);
			Point pageToPoint1 = new Point(mRightPageDrawable.getLayoutParams()
					.getTextRect().left, mRightPageDrawable.getLayoutParams()
					.getTextRect().top);
			Point pageFromPoint1 = getRightPagePoint(fromPoint);

			EpubTextAnchor folloEpubTextAnchorm = mLeftPageDrawable
					.hitTestText(pageToPoint, pageFromPoint);
			EpubTextAnchor beforeEpubTextAnchor = mRightPageDrawable
					.hitTestText(pageToPoint1, pageFromPoint1);

			EpubTextAnchor unionEpubTextAnchor = EpubTextAnchor.union(
					folloEpubTextAnchorm, beforeEpubTextAnchor);
			return unionEpubTextAnchor;
		}
		return new EpubTextAnchor(new EpubCharAnchor(0, 0, 0),
				new EpubCharAnchor(0, 0, 0));
	}

	@Override
	public TextAnchor hitTestText(Point point) {
		if (!isReady()) {
			return new EpubTextAnchor(new EpubCharAnchor(0, 0, 0),
					new EpubCharAnchor(0, 0, 0));
		}
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestText(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			return mSecondPageDrawable.hitTestText(pagePoint);
		}
		return new EpubTextAnchor(new EpubCharAnchor(0, 0, 0),
				new EpubCharAnchor(0, 0, 0));
	}

	/**
	 * A hit on the second page is shifted past the first page's items. With 3 illustrations on the
	 * first page, a second-page hit at local index 0 returns 3. A local miss of -1 stays -1.
	 */
	@Override
	public int hitTestIllustration(Point point) {
		if (!isReady())
			return -1;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestIllustration(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestIllustration(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getIllustrationCount() : -1;
		}
		return -1;
	}

	/**
	 * The offset uses the illustration count, the same index space as hitTestIllustration.
	 */
	@Override
	public int hitTestActiveIllustration(Point point) {
		if (!isReady())
			return -1;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestActiveIllustration(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable
					.hitTestActiveIllustration(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getIllustrationCount() : -1;
		}
		return -1;
	}

	@Override
	public int hitTestPoster(Point point) {
		if (!isReady())
			return -1;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestPoster(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestPoster(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getPosterCount() : -1;
		}
		return -1;
	}

	@Override
	public QzeFootnoteInfo hitTestFootnote(Point point) {
		if (!isReady())
			return null;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestFootnote(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			return mSecondPageDrawable.hitTestFootnote(pagePoint);
		}
		return null;
	}

	@Override
	public int hitTestMedia(Point point) {
		if (!isReady())
			return -1;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestMedia(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestMedia(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getMediaCount() : -1;
		}
		return -1;
	}

	@Override
	public int hitTestGallery(Point point) {
		if (!isReady()) {
			return -1;
		}
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestGallery(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestGallery(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getGalleryCount() : -1;
		}
		return -1;
	}

	/**
	 * The anchor is tried on the first page, then the second. Only a second-page hit is offset by
	 * the first page's gallery count.
	 */
	@Override
	public int hitTestGallery(TextAnchor textAnchor) {
		if (!isReady()) {
			return -1;
		}
		int index = mFirstPageDrawable.hitTestGallery(textAnchor);
		if (index >= 0) {
			return index;
		}
		index = mSecondPageDrawable.hitTestGallery(textAnchor);
		if (index >= 0) {
			return index + mFirstPageDrawable.getGalleryCount();
		}
		return -1;
	}

	@Override
	public int hitTestPreformattedText(Point point) {
		if (!isReady()) {
			return -1;
		}
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestPreformattedText(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestPreformattedText(pagePoint);
			return index >= 0 ? index
					+ mFirstPageDrawable.getPreformattedTextCount() : -1;
		}
		return -1;
	}

	/**
	 * Blocks until ready, then splits the spread index. With 3 illustrations on the first page,
	 * index 4 maps to index 1 on the second page. Any index not below the first count goes to the
	 * second page.
	 */
	@Override
	public Illustration getIllustration(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getIllustrationCount()) {
			return mFirstPageDrawable.getIllustration(index);
		}
		return mSecondPageDrawable.getIllustration(index
				- mFirstPageDrawable.getIllustrationCount());
	}

	@Override
	public Poster getPoster(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getPosterCount()) {
			return mFirstPageDrawable.getPoster(index);
		}
		return mSecondPageDrawable.getPoster(index
				- mFirstPageDrawable.getPosterCount());
	}

	@Override
	public Footnote getFootnote(int index) {
		if (!waitForReady())
			return null;
		if (index < mFirstPageDrawable.getFootnoteCount()) {
			return mFirstPageDrawable.getFootnote(index);
		}
		return mSecondPageDrawable.getFootnote(index
				- mFirstPageDrawable.getFootnoteCount());
	}

	@Override
	public QzVideoInfo getMedia(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getMediaCount()) {
			return mFirstPageDrawable.getMedia(index);
		}
		return mSecondPageDrawable.getMedia(index
				- mFirstPageDrawable.getMediaCount());
	}

	@Override
	public ParaAudio getParaAudio(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getParaAudioCount()) {
			return mFirstPageDrawable.getParaAudio(index);
		}
		return mSecondPageDrawable.getParaAudio(index
				- mFirstPageDrawable.getParaAudioCount());
	}

	/**
	 * The child's rect is copied before it is moved into spread coordinates, so the child's own
	 * rect is left as it was.
	 */
	@Override
	public Rect getIllustrationBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getIllustrationCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getIllustrationBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getIllustrationBounds(index
				- mFirstPageDrawable.getIllustrationCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Rect getPosterBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getPosterCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getPosterBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getPosterBounds(index
				- mFirstPageDrawable.getPosterCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Rect getFootnoteBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getFootnoteCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getFootnoteBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getFootnoteBounds(index
				- mFirstPageDrawable.getFootnoteCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Rect getMediaBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getMediaCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getMediaBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getMediaBounds(index
				- mFirstPageDrawable.getMediaCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	/**
	 * Joins the first page's text followed by the second page's text, with no separator.
	 */
	@Override
	public String getOriginalTextContent() {
		if (!waitForReady()) {
			return "";
		}
		return mFirstPageDrawable.getOriginalTextContent()
				+ mSecondPageDrawable.getOriginalTextContent();
	}

	/**
	 * The anchor must be an EpubTextAnchor, or the cast fails. If it spans both pages, it is
	 * clipped to each page's start and end before each page is asked, and the two parts are joined
	 * in reading order.
	 */
	@Override
	public String getOriginalTextContent(TextAnchor textAnchor) {
		if (!waitForReady()) {
			return "";
		}
		if (textAnchor == null || textAnchor.isEmpty()) {
			return "";
		}
		if (getFirstPageAnchor().intersects(textAnchor)
				&& getSecondPageAnchor().intersects(textAnchor)) {
			EpubTextAnchor firstAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getFirstPageAnchor().getStartAnchor(),
							getFirstPageAnchor().getEndAnchor()));
			EpubTextAnchor secondAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getSecondPageAnchor().getStartAnchor(),
							getSecondPageAnchor().getEndAnchor()));
			return getFirstPageDrawable().getOriginalTextContent(firstAnchor)
					+ getSecondPageDrawable().getOriginalTextContent(
							secondAnchor);
		}
		if (getFirstPageAnchor().intersects(textAnchor)) {
			return mFirstPageDrawable.getOriginalTextContent(textAnchor);
		}
		if (getSecondPageAnchor().intersects(textAnchor)) {
			return mSecondPageDrawable.getOriginalTextContent(textAnchor);
		}
		return "";
	}

	@Override
	public String getTextContent() {
		if (!waitForReady()) {
			return "";
		}
		return mFirstPageDrawable.getTextContent()
				+ mSecondPageDrawable.getTextContent();
	}

	/**
	 * The same split as getOriginalTextContent, applied to each page's getTextContent.
	 */
	@Override
	public String getTextContent(TextAnchor textAnchor) {
		if (!waitForReady()) {
			return "";
		}
		if (textAnchor == null || textAnchor.isEmpty()) {
			return "";
		}
		if (getFirstPageAnchor().intersects(textAnchor)
				&& getSecondPageAnchor().intersects(textAnchor)) {
			EpubTextAnchor firstAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getFirstPageAnchor().getStartAnchor(),
							getFirstPageAnchor().getEndAnchor()));
			EpubTextAnchor secondAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getSecondPageAnchor().getStartAnchor(),
							getSecondPageAnchor().getEndAnchor()));
			return mFirstPageDrawable.getTextContent(firstAnchor)
					+ mSecondPageDrawable.getTextContent(secondAnchor);
		}
		if (getFirstPageAnchor().intersects(textAnchor)) {
			return mFirstPageDrawable.getTextContent(textAnchor);
		}
		if (getSecondPageAnchor().intersects(textAnchor)) {
			return mSecondPageDrawable.getTextContent(textAnchor);
		}
		return "";
	}

	/**
	 * For a selection across pages, each part's bounds are moved to its half and then united. The
	 * result is one rectangle that can cover the gap between the halves.
	 */
	@Override
	public Rect getTextBounds(TextAnchor textAnchor) {
		if (!isReady()) {
			return new Rect();
		}
		if (textAnchor == null || textAnchor.isEmpty()) {
			return new Rect();
		}
		if (getFirstPageAnchor().intersects(textAnchor)
				&& getSecondPageAnchor().intersects(textAnchor)) {
			EpubTextAnchor firstAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getFirstPageAnchor().getStartAnchor(),
							getFirstPageAnchor().getEndAnchor()));
			EpubTextAnchor secondAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getSecondPageAnchor().getStartAnchor(),
							getSecondPageAnchor().getEndAnchor()));
			Rect rect1 = mFirstPageDrawable.getTextBounds(firstAnchor);
			Rect rect2 = mSecondPageDrawable.getTextBounds(secondAnchor);
			transformFirstPageRects(rect1);
			transformSecondPageRects(rect2);
			Rect rect = new Rect(rect1);
			rect.union(rect2);
			return rect;
		}
		if (getFirstPageAnchor().intersects(textAnchor)) {
			Rect rect = mFirstPageDrawable.getTextBounds(textAnchor);
			transformFirstPageRects(rect);
			return rect;
		}
		if (getSecondPageAnchor().intersects(textAnchor)) {
			Rect rect = mSecondPageDrawable.getTextBounds(textAnchor);
			transformSecondPageRects(rect);
			return rect;
		}
		return new Rect();
	}

	/**
	 * The first page's rects come before the second page's rects in the returned array, each
	 * already moved into spread coordinates.
	 */
	@Override
	public Rect[] getTextRects(TextAnchor textAnchor) {
		if (!isReady()) {
			Log.e("xmf", " 双页 isReady() == false");
			return new Rect[0];
		}
		if (textAnchor == null) {
			Log.e("xmf", " 双页 textAnchor == null || textAnchor.isEmpty()");
			return new Rect[0];
		}
		Log.e("xmf", "getFirstPageAnchor().start:"
				+ getFirstPageAnchor().getStartAnchor() + "   end:"
				+ getFirstPageAnchor().getEndAnchor());
		Log.e("xmf", "getSecondPageAnchor().start:"
				+ getSecondPageAnchor().getStartAnchor() + "   end:"
				+ getSecondPageAnchor().getEndAnchor());
		if (getFirstPageAnchor().intersects(textAnchor)
				&& getSecondPageAnchor().intersects(textAnchor)) {
			Log.e("xmf", " 双页跨页");
			EpubTextAnchor firstAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getFirstPageAnchor().getStartAnchor(),
							getFirstPageAnchor().getEndAnchor()));
			EpubTextAnchor secondAnchor = EpubTextAnchor.intersect(
					(EpubTextAnchor) textAnchor, new EpubTextAnchor(
							getSecondPageAnchor().getStartAnchor(),
							getSecondPageAnchor().getEndAnchor()));
			Rect[] rects1 = mFirstPageDrawable.getTextRects(firstAnchor);
			Rect[] rects2 = mSecondPageDrawable.getTextRects(secondAnchor);
			transformFirstPageRects(rects1);
			transformSecondPageRects(rects2);
			Rect[] rects = new Rect[rects1.length + rects2.length];
			System.arraycopy(rects1, 0, rects, 0, rects1.length);
			System.arraycopy(rects2, 0, rects, rects1.length, rects2.length);
			return rects;
		}
		if (getFirstPageAnchor().intersects(textAnchor)) {
			Log.e("xmf", " 双页左页");
			Rect[] rects = mFirstPageDrawable.getTextRects(textAnchor);
			transformFirstPageRects(rects);
			return rects;
		}
		if (getSecondPageAnchor().intersects(textAnchor)) {
			Log.e("xmf", " 双页右页");
			Rect[] rects = mSecondPageDrawable.getTextRects(textAnchor);
			transformSecondPageRects(rects);
			return rects;
		}
		Log.e("xmf", " 双页异常");
		return new Rect[0];
	}

	/**
	 * The first page is tried first, so for an anchor across pages the start point falls on the
	 * first page.
	 */
	@Override
	public Point getTextStartPoint(TextAnchor textAnchor) {
		if (getFirstPageAnchor().intersects(textAnchor)) {
			return transformFirstPagePoint(mFirstPageDrawable
					.getTextStartPoint(textAnchor));
		}
		if (getSecondPageAnchor().intersects(textAnchor)) {
			return transformSecondPagePoint(mSecondPageDrawable
					.getTextStartPoint(textAnchor));
		}
		return new Point();
	}

	/**
	 * The second page is tried first, so for an anchor across pages the end point falls on the
	 * second page.
	 */
	@Override
	public Point getTextEndPoint(TextAnchor textAnchor) {
		if (getSecondPageAnchor().intersects(textAnchor)) {
			return transformSecondPagePoint(mSecondPageDrawable
					.getTextEndPoint(textAnchor));
		}
		if (getFirstPageAnchor().intersects(textAnchor)) {
			return transformFirstPagePoint(mFirstPageDrawable
					.getTextEndPoint(textAnchor));
		}
		return new Point();
	}

	@Override
	public Gallery getGallery(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getGalleryCount()) {
			return mFirstPageDrawable.getGallery(index);
		}
		return mSecondPageDrawable.getGallery(index
				- mFirstPageDrawable.getGalleryCount());
	}

	@Override
	public Rect getGalleryBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getGalleryCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getGalleryBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getGalleryBounds(index
				- mFirstPageDrawable.getGalleryCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Gallery getSequence(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getSequenceCount()) {
			return mFirstPageDrawable.getSequence(index);
		}
		return mSecondPageDrawable.getSequence(index
				- mFirstPageDrawable.getSequenceCount());
	}

	@Override
	public Rect getSequenceBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getSequenceCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getSequenceBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getSequenceBounds(index
				- mFirstPageDrawable.getSequenceCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public PreformattedText getPreformattedText(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getPreformattedTextCount()) {
			return mFirstPageDrawable.getPreformattedText(index);
		}
		return mSecondPageDrawable.getPreformattedText(index
				- mFirstPageDrawable.getPreformattedTextCount());
	}

	@Override
	public Rect getPreformattedTextBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getPreformattedTextCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getPreformattedTextBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getPreformattedTextBounds(index
				- mFirstPageDrawable.getPreformattedTextCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Rect getComicFrameBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getComicFrameCount()) {
			return mFirstPageDrawable.getComicFrameBounds(index);
		}
		Rect rect = new Rect(mSecondPageDrawable.getComicFrameBounds(index
				- mFirstPageDrawable.getComicFrameCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	/**
	 * Uses the same split as the other index methods, based on the first page's comic frame count.
	 */
	@Override
	public int getComicFrameIndexInThread(int index) {
		if (!waitForReady()) {
			return -1;
		}
		if (index < mFirstPageDrawable.getComicFrameCount()) {
			return mFirstPageDrawable.getComicFrameIndexInThread(index);
		}
		return mSecondPageDrawable.getComicFrameIndexInThread(index
				- mFirstPageDrawable.getComicFrameCount());
	}

	/**
	 * Does nothing until both pages are ready. Then each child discards its own cache.
	 */
	@Override
	protected void discardPageCache() {
		if (!isReady()) {
			return;
		}
		mFirstPageDrawable.discardPageCache();
		mSecondPageDrawable.discardPageCache();
	}

	/**
	 * Each half is drawn on its own. A ready page draws itself into its half. An unready or
	 * missing page gets the background and, after a delay, the loading text.
	 */
	@Override
	protected void doDraw(Canvas canvas, long syncTime) {
		// A status colour of 0 falls back to the grey rgb(0x66, 0x66, 0x66).
		mTextPaint.setColor(mRenderParams.mStatusColor == 0 ? Color.rgb(
				0x66, 0x66, 0x66) : mRenderParams.mStatusColor);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setAntiAlias(true);
		if (mFirstPageDrawable == null || !mFirstPageDrawable.isReady()) {
			mRenderParams.mBackgroundDrawable.setBounds(getFirstPageBounds());
			mRenderParams.mBackgroundDrawable.draw(canvas);
			if (mRenderParams.mLoadingText != null) {
				// The first unready draw posts a redraw 300 ms later that raises mShowLoading, so
				// a page that becomes ready quickly never shows the text.
				if (!mShowLoading) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							invalidateSelf();
							mShowLoading = true;
						}
					}, 300);
				} else {
					// The loading text is 1.2 times the status height. A status height of 20 gives
					// a text size of 24.
					mTextPaint.setTextSize(mRenderParams.mStatusHeight * 1.2f);
					ReaderUi.drawTextLine(canvas, mRenderParams.mLoadingText,
							new RectF(getFirstPageBounds()), Gravity.CENTER,
							mTextPaint);
				}
			}
		} else {
			// The child's bounds are set on each draw, so it follows changes made in
			// onBoundsChange.
			mFirstPageDrawable.setBounds(getFirstPageBounds());
			mFirstPageDrawable.draw(canvas, syncTime);
		}
		if (mSecondPageDrawable == null || !mSecondPageDrawable.isReady()) {
			mRenderParams.mBackgroundDrawable.setBounds(getSecondPageBounds());
			mRenderParams.mBackgroundDrawable.draw(canvas);
			if (mRenderParams.mLoadingText != null) {
				if (!mShowLoading) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							invalidateSelf();
							mShowLoading = true;
						}
					}, 300);
				} else {
					mTextPaint.setTextSize(mRenderParams.mStatusHeight * 1.2f);
					ReaderUi.drawTextLine(canvas, mRenderParams.mLoadingText,
							new RectF(getSecondPageBounds()), Gravity.CENTER,
							mTextPaint);
				}
			}
		} else {
			mSecondPageDrawable.setBounds(getSecondPageBounds());
			mSecondPageDrawable.draw(canvas, syncTime);
		}
	}

	/**
	 * Splits the bounds at centerX. For bounds (0, 0, 1000, 800), the left half is (0, 0, 500,
	 * 800) and the right half is (500, 0, 1000, 800).
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mLeftPageBounds = new Rect(bounds.left, bounds.top, bounds.centerX(),
				bounds.bottom);
		mRightPageBounds = new Rect(bounds.centerX(), bounds.top, bounds.right,
				bounds.bottom);
	}

	/**
	 * Rect.contains treats right and bottom as exclusive. A point at x = 500 in the example above
	 * is therefore only in the right half.
	 */
	private boolean inFirstPage(Point point) {
		return getFirstPageBounds().contains(point.x, point.y);
	}

	private boolean inSecondPage(Point point) {
		return getSecondPageBounds().contains(point.x, point.y);
	}

	private boolean inLeftPage(Point point) {
		return mLeftPageBounds.contains(point.x, point.y);
	}

	private boolean inRightPage(Point point) {
		return mRightPageBounds.contains(point.x, point.y);
	}

	/**
	 * Moves page-local rects into spread coordinates in place, by the top-left corner of the
	 * page's half.
	 */
	private void transformFirstPageRects(Rect... rects) {
		Rect pageRect = getFirstPageBounds();
		for (Rect rect : rects) {
			rect.offset(pageRect.left, pageRect.top);
		}
	}

	private void transformSecondPageRects(Rect... rects) {
		Rect pageRect = getSecondPageBounds();
		for (Rect rect : rects) {
			rect.offset(pageRect.left, pageRect.top);
		}
	}

	/**
	 * The inverse of getFirstPagePoint. A local point (200, 100) on a half starting at x = 500
	 * becomes (700, 100).
	 */
	private Point transformFirstPagePoint(Point point) {
		Rect pageRect = getFirstPageBounds();
		return new Point(point.x + pageRect.left, point.y + pageRect.top);
	}

	private Point transformSecondPagePoint(Point point) {
		Rect pageRect = getSecondPageBounds();
		return new Point(point.x + pageRect.left, point.y + pageRect.top);
	}

	/**
	 * Turns a spread point into page-local coordinates. A point (700, 100) in a right half
	 * starting at x = 500 becomes (200, 100).
	 */
	private Point getFirstPagePoint(Point point) {
		Rect pageRect = getFirstPageBounds();
		return new Point(point.x - pageRect.left, point.y - pageRect.top);
	}

	private Point getSecondPagePoint(Point point) {
		Rect pageRect = getSecondPageBounds();
		return new Point(point.x - pageRect.left, point.y - pageRect.top);
	}

	/**
	 * The same conversion based on the physical half, as used by the two-point text hit test.
	 */
	private Point getLeftPagePoint(Point point) {
		return new Point(point.x - mLeftPageBounds.left, point.y
				- mLeftPageBounds.top);
	}

	private Point getRightPagePoint(Point point) {
		return new Point(point.x - mRightPageBounds.left, point.y
				- mRightPageBounds.top);
	}

	/**
	 * Compares by identity. Because left is assigned the first page, this returns the left half
	 * both before and after assembly.
	 */
	private Rect getFirstPageBounds() {
		return mFirstPageDrawable == mLeftPageDrawable
				? mLeftPageBounds
				: mRightPageBounds;
	}

	private Rect getSecondPageBounds() {
		return mFirstPageDrawable == mLeftPageDrawable
				? mRightPageBounds
				: mLeftPageBounds;
	}

	/**
	 * The cast assumes the child's anchor is a single-page anchor, as built from the couple anchor
	 * in onAssemblyDone.
	 */
	private EpubSinglePageAnchor getFirstPageAnchor() {
		return (EpubSinglePageAnchor) mFirstPageDrawable.getPageAnchor();
	}

	private EpubSinglePageAnchor getSecondPageAnchor() {
		return (EpubSinglePageAnchor) mSecondPageDrawable.getPageAnchor();
	}

	@Override
	public int getGifImageCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getGifImageCount()
				+ mSecondPageDrawable.getGifImageCount();
	}

	/**
	 * The gif index space follows the same first-then-second layout as the other media types.
	 */
	@Override
	public int hitTestGifImage(Point point) {
		if (!isReady()) {
			return -1;
		}
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestGifImage(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			int index = mSecondPageDrawable.hitTestGifImage(pagePoint);
			return index >= 0 ? index + mFirstPageDrawable.getGifImageCount() : -1;
		}
		return -1;
	}

	@Override
	public GifImage getGifImage(int index) {
		if (!waitForReady()) {
			return null;
		}
		if (index < mFirstPageDrawable.getGifImageCount()) {
			return mFirstPageDrawable.getGifImage(index);
		}
		return mSecondPageDrawable.getGifImage(index
				- mFirstPageDrawable.getGifImageCount());
	}

	@Override
	public Rect getGifImageBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getGifImageCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getGifImageBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getGifImageBounds(index
				- mFirstPageDrawable.getGifImageCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	/**
	 * Only the first page is asked. The second page is not consulted for link anchors.
	 */
	@Override
	public PointAnchor getLinkAnchor(int start, String text, String anchorUrl,
			QzFlowPosition flowPos) {
		if (!waitForReady()) {
			return null;
		}
		return mFirstPageDrawable.getLinkAnchor(start, text, anchorUrl, flowPos);
	}

	/**
	 * Background gifs use their own count for the split, separate from getGifImageCount.
	 */
	@Override
	public GifImage getBgGifImage(int index) {
		if (!waitForReady()) {
			return null;
		}

		if (index < mFirstPageDrawable.getBgGifImageCount()) {
			return mFirstPageDrawable.getBgGifImage(index);
		}

		return mSecondPageDrawable.getBgGifImage(index - mFirstPageDrawable.getBgGifImageCount());
	}

	@Override
	public int getBgGifImageCount() {
		if (!isReady()) {
			return 0;
		}
		return mFirstPageDrawable.getBgGifImageCount()
				+ mSecondPageDrawable.getBgGifImageCount();
	}

	@Override
	public Rect getBgGifImageBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}

		if (index < mFirstPageDrawable.getBgGifImageCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getBgGifImageBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}

		Rect rect = new Rect(mSecondPageDrawable.getBgGifImageBounds(index - mFirstPageDrawable.getBgGifImageCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	/**
	 * Stream and byte resources are requested only through the first page drawable.
	 */
	@Override
	public QzStream prepareMediaStream(String url) {
		if (!waitForReady())
			return null;
		return mFirstPageDrawable.prepareMediaStream(url);
	}

	@Override
	public byte[] prepareByteResource(String url) {
		if (!waitForReady())
			return null;
		return mFirstPageDrawable.prepareByteResource(url);
	}

	/**
	 * Blocks with waitForReady, unlike most count methods, which return 0 while not ready.
	 */
	@Override
	public int getCodeBlockCount() {
		if (!waitForReady()) {
			return 0;
		}
		return mFirstPageDrawable.getCodeBlockCount()
				+ mSecondPageDrawable.getCodeBlockCount();
	}

	@Override
	public Rect getCodeBlockBounds(int index) {
		if (!waitForReady()) {
			return new Rect();
		}
		if (index < mFirstPageDrawable.getCodeBlockCount()) {
			Rect rect = new Rect(mFirstPageDrawable.getCodeBlockBounds(index));
			transformFirstPageRects(rect);
			return rect;
		}
		Rect rect = new Rect(mSecondPageDrawable.getCodeBlockBounds(index
				- mFirstPageDrawable.getCodeBlockCount()));
		transformSecondPageRects(rect);
		return rect;
	}

	@Override
	public Bitmap hitTestCodeBlock(Point point) {
		if (!isReady())
			return null;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			return mFirstPageDrawable.hitTestCodeBlock(pagePoint);
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			return mSecondPageDrawable.hitTestCodeBlock(pagePoint);
		}
		return null;
	}

	/**
	 * The QzMusic returned by the page is changed in place. Its bounding box and its audio info's
	 * rect box are both replaced with spread coordinates, so callers see matching values in both
	 * fields.
	 */
	@Override
	public QzMusic hitTestAudioByPoint(Point point) {
		if (!isReady())
			return null;
		if (inFirstPage(point)) {
			Point pagePoint = getFirstPagePoint(point);
			QzMusic qzMusic = mFirstPageDrawable.hitTestAudioByPoint(pagePoint);
			if (qzMusic != null) {
				Rect rect = new Rect(qzMusic.mBoundingBox);
				transformFirstPageRects(rect);
				qzMusic.mBoundingBox = rect;
				qzMusic.mAudioInfo.mRectBox = new QzBox(rect.left, rect.top, rect.right, rect.bottom);
			}
			return qzMusic;
		}
		if (inSecondPage(point)) {
			Point pagePoint = getSecondPagePoint(point);
			QzMusic qzMusic = mSecondPageDrawable.hitTestAudioByPoint(pagePoint);
			if (qzMusic != null) {
				Rect rect = new Rect(qzMusic.mBoundingBox);
				transformSecondPageRects(rect);
				qzMusic.mBoundingBox = rect;
				qzMusic.mAudioInfo.mRectBox = new QzBox(rect.left, rect.top, rect.right, rect.bottom);
			}
			return qzMusic;
		}
		return null;
	}

	// Coordinate conversion is not supported for a two-page spread.
	@Override
	public Point drawable2page(Point drawablePoint) {
		return null;
	}

	@Override
	public Rect drawable2page(Rect drawableRect) {
		return null;
	}

	@Override
	public Point page2drawable(Point pagePoint) {
		return null;
	}

	@Override
	public Rect page2drawable(Rect pageRect) {
		return null;
	}

}
