/*
 * Presents an EPUB book, opened through the kernel's QzeBook, as a reflowable Document whose pages
 * are laid out lazily by a background typesetting thread and reached through page anchors. Every
 * layout change, refresh or close appends an EpubTypesettingContext to mTypesettingContextList and
 * releases mDoTypesetting. The typesetting thread works on the first context: when that context
 * changes, it applies fonts and spacing to the engine, then serves one queued request or
 * pretypesets one chapter per pass. A second observing thread, woken through mDoObserving, matches
 * typeset pages to queued requests, turns weak anchors strong and retires the first context once a
 * newer one exists and nothing refers to it. open must come first; most queries block on mInitDone
 * until opening succeeds or fails, and listener notifications are posted to the main thread.
 */
package com.syteria.reader.domain.document.epub;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.syteria.core.sys.MainThread;
import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.epublib.QzEpubLib;
import com.syteria.kernel.epublib.QzeAudioText;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.kernel.epublib.QzePage;
import com.syteria.kernel.epublib.QzeParserOption;
import com.syteria.kernel.epublib.QzeTocPointWrapper;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.AudioText;
import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.ComicThread;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.ContentTable;
import com.syteria.reader.domain.document.DocLayoutParams;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.DocumentListener;
import com.syteria.reader.domain.document.EmbeddedStream;
import com.syteria.reader.domain.document.FindTextMatch;
import com.syteria.reader.domain.document.FindTextResult;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.PageListener;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.WritingDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class EpubDocument extends Document implements PageListener
{
	/**
	 * Supplies manifest refreshes and saves or restores pagination results; restorePretypesetting
	 * and doPretypesetting skip it when it is null.
	 */
	private final EpubDocumentCallback mEpubCallback;
	private final String mEpubUri;
	private final EpubContentTable mContentTable;

	private boolean mIsClosed = false;
	/**
	 * Sum over chapters of the engine's per-chapter count taken at open, with negative counts
	 * added as zero.
	 */
	private long mEpubByteLength = 0;
	/**
	 * Flat list read in pairs: index 2k and 2k+1 belong to chapter k, and a refresh compares the
	 * pairs to find chapters whose content changed.
	 */
	private String[] mDkeManifest = new String[0];
	/**
	 * Stays null until doOpenDocument succeeds; waitInitDone treats a non-null book as "opened".
	 */
	private QzeBook mDkeBook = null;
	private final EpubComicThread mComicThread = new EpubComicThread();

	/**
	 * Guarded by this object's monitor; the first entry is the context being typeset and observed,
	 * the last is the newest, to which new anchors bind. A context flagged mIsAfterLast marks the
	 * close of the document.
	 */
	private final LinkedList<EpubTypesettingContext> mTypesettingContextList = new LinkedList<EpubTypesettingContext>();
	/**
	 * Context whose chapter states and page positions the typesetting helpers read and write; only
	 * the typesetting thread switches it, when a new context becomes first.
	 */
	private EpubTypesettingContext mActiveTypesettingContext = null;
	/**
	 * Wakes the typesetting thread when it sleeps after pretypesetting has nothing left; released
	 * on new contexts, close, refresh and context retirement, and handed to every context.
	 */
	private final Semaphore mDoTypesetting = new Semaphore(0);
	/**
	 * Wakes the observing thread; the typesetting thread releases it before and after each request
	 * and on every idle pass.
	 */
	private final Semaphore mDoObserving = new Semaphore(0);
	/**
	 * While true, the observing thread polls every 10 ms instead of blocking, so requests answered
	 * by pages finished during a long typesetting call are picked up early.
	 */
	private boolean mIsTypesetting = false;

	/**
	 * Number of chapters with a known page count in the active context; reset to 0 whenever the
	 * active context changes.
	 */
	private long mPretypesettedChapterCount = 0;
	/**
	 * -1 until the book is opened; afterwards the engine's chapter count, which sizes all
	 * per-chapter arrays.
	 */
	private long mChapterCount = -1;
	/**
	 * Grows by one chapter's paragraph count each time typesetChapter finishes a chapter, and is
	 * reset when the active context changes, so it is partial until every chapter is typeset.
	 */
	private long mTotalPara = 0;
	/**
	 * One slot per chapter, allocated in doOpenDocument.
	 */
	private AudioText[][] mChapterAudioTexts = null;

	/**
	 * Counted down once, after opening either succeeds or fails, so every waiter in waitInitDone
	 * is released in both cases.
	 */
	private final CountDownLatch mInitDone = new CountDownLatch(1);
	private EpubRenderParams mRenderParams = null;
	private EpubOpenParams mOpenParams = null;

	/**
	 * A single worker runs searches one at a time in submission order; doCloseDocument shuts it
	 * down and waits for it before closing the engine.
	 */
	private final ExecutorService mAsyncOperationExecutor = Executors.newSingleThreadExecutor();

	private final Thread mTypesettingThread;
	private final Thread mObservingThread;

    @Override
    public int getIntrinsicPageCount() {
        return 0;
    }

    @Override
    public int getIntrinsicPageWidth(int intrinsicPageIndex) {
        return -1;
    }

    @Override
    public int getIntrinsicPageHeight(int intrinsicPageIndex) {
        return -1;
    }

    /**
     * Partial while chapters remain untypeset; see mTotalPara.
     */
    @Override
	public long getTotalPara()
	{
	    return mTotalPara;
	}
	public String getBookRevision()
	{
		// Returns an empty string when opening failed or the document was closed first.
		if (!waitInitDone()) return "";
		return mDkeBook.getBookRevision();
	}

	public long getChapterCount()
	{
		return mChapterCount;
	}

	/**
	 * Yields 0 before the book opens and for chapters whose page count is still unknown
	 * (negative).
	 */
	public long getChapterPageCount(long chapterIndex) {
		if (getChapterCount() <= 0) return 0;
		long pageCount = getPageCountOfChapter(chapterIndex);
		return pageCount < 0 ? 0 : pageCount;
	}

	public AudioText[] getAudioTexts(long chapterIndex)
	{
		if (!waitInitDone()) return new AudioText[0];
		// When the chapter's slot is still null, the caller blocks until the first page of the
		// book has been typeset, then reads the slot again.
		if (mChapterAudioTexts[(int) chapterIndex] == null)
		{
			EpubPageAnchor pageAnchor = getPageAnchor(0, 0);
			makeAnchorStrong(pageAnchor);
			pageAnchor.waitForStrong();
		}
		return mChapterAudioTexts[(int) chapterIndex];
	}

	public long getChapterByteLength(long chapterIndex) {
		if (!waitInitDone()) return 0;
		return Math.max(0, mDkeBook.getPageCountOfChapter(chapterIndex));
	}

	/**
	 * Builds a point anchor from a chapter, paragraph and atom index without touching the engine,
	 * so it works before the book opens.
	 */
	public static PointAnchor getPointAnchor(long chapterIndex,
			long paraIndex, long atomIndex)
	{
		return new EpubCharAnchor(chapterIndex, paraIndex, atomIndex);
	}
	public static EpubCharAnchor getCharAnchor(long chapterIndex,
			long paraIndex, long atomIndex, String startPortionId, String endPortionId, long flowIndex, String portionId)
	{
		return new EpubCharAnchor(chapterIndex, paraIndex, atomIndex, startPortionId, endPortionId, flowIndex, portionId);
	}
	public EpubTextAnchor getTextAnchor(EpubCharAnchor startAnchor,
			EpubCharAnchor endAnchor)
	{
		// Both ends are calibrated against the engine only once the book has opened; before that,
		// or after a failed open, the anchors are used as given.
		if (waitInitDone())
		{
			EpubEngineHelper.calibrateAnchor(mDkeBook, startAnchor);
			EpubEngineHelper.calibrateAnchor(mDkeBook, endAnchor);
		}
		return new EpubTextAnchor(startAnchor, endAnchor);
	}
	@Override
	public TextAnchor getEmptyTextAnchor()
	{
		return new EpubTextAnchor();
	}

	/**
	 * Returns a weak anchor bound to the newest context, referring to the start of the chapter
	 * (paragraph 0, atom 0) plus pageOffset pages; its page is found later by the typesetting
	 * thread.
	 */
	public EpubPageAnchor getPageAnchor(long chapterIndex, long pageOffset)
	{
		EpubTypesettingContext typesettingContext = getLastTypesettingContext();
		return new EpubSinglePageAnchor(typesettingContext, chapterIndex, 0, 0, pageOffset);
	}

	public EpubPageAnchor getPageAnchor(long chapterIndex, String portionId)
	{
		// Resolves the portion id through the engine right away without waiting for open, so
		// mDkeBook must already be set.
		QzFlowPosition flowPosition = mDkeBook.getFlowPosition(chapterIndex, portionId);
		EpubTypesettingContext typesettingContext = getLastTypesettingContext();
		return new EpubSinglePageAnchor(typesettingContext, flowPosition.mChapterIndex, flowPosition.mParaIndex, flowPosition.mAtomIndex, 0);
	}

	@Override
	public WritingDirection getCharDirection()
	{
		if (!waitInitDone())
		{
			return WritingDirection.LEFT_TO_RIGHT;
		}
		switch (-1)
		{
			case 0:
				return WritingDirection.LEFT_TO_RIGHT;
			case 1:
			case 2:
				return WritingDirection.TOP_TO_BOTTOM;
			default:
				return WritingDirection.LEFT_TO_RIGHT;
		}
	}
	@Override
	public WritingDirection getLineDirection()
	{
		if (!waitInitDone())
		{
			return WritingDirection.TOP_TO_BOTTOM;
		}
		switch (-1)
		{
			case 0:
				return WritingDirection.TOP_TO_BOTTOM;
			case 1:
				return WritingDirection.RIGHT_TO_LEFT;
			case 2:
				return WritingDirection.LEFT_TO_RIGHT;
			default:
				return WritingDirection.TOP_TO_BOTTOM;
		}
	}
	@Override
	public long getByteLength()
	{
		return mEpubByteLength;
	}
	/**
	 * Reads the newest context, whose total is set by doPretypesetting once every chapter has a
	 * page count.
	 */
	@Override
	public int getPageCount()
	{
		synchronized (this)
		{
			return mTypesettingContextList.getLast().getPageCount();
		}
	}
	@Override
	public float getPretypesettingProgress()
	{
		if (!waitInitDone())
		{
			return 0;
		}
		// Expressed as a percentage: with 3 of 12 chapters pretypeset, 3 / 12 * 100 gives 25.0.
		return (float) mPretypesettedChapterCount / mChapterCount * 100;
	}
	@Override
	public boolean getIsClosed()
	{
		return mIsClosed;
	}
	@Override
	public boolean getIsWritingVertically()
	{
		if (!waitInitDone())
		{
			return false;
		}
		switch (-1)
		{
			case 1:
			case 2:
				return true;
			default:
				return false;
		}
	}

	@Override
	public EpubContentTable getContentTable()
	{
		return mContentTable;
	}

	@Override
	public DocLayoutParams getLayoutParams()
	{
		synchronized (this)
		{
			return mTypesettingContextList.getLast().getLayoutParams();
		}
	}

	@Override
	public long getChapterIndexByUri(String uri) {
		// Queries the engine directly without waiting for open, so mDkeBook must already be set.
		return mDkeBook.getChapterIndexByUri(uri);
	}

	@Override
	public void setLayoutParams(DocLayoutParams layoutParams)
	{
		synchronized (this)
		{
			// A new context is added only when the parameters differ from the newest one's;
			// mDoTypesetting is released either way so the typesetting thread re-checks its state.
			if (!getLastTypesettingContext().getLayoutParams()
					.equals(layoutParams))
			{
				EpubTypesettingContextImpl typesettingContext = new EpubTypesettingContextImpl(
						(EpubLayoutParams) layoutParams, mDoTypesetting);
				mTypesettingContextList.addLast(typesettingContext);
			}
		}
		mDoTypesetting.release();
	}
	
	@Override
	public EpubRenderParams getRenderParams()
	{
		return mRenderParams;
	}
	@Override
	public void setRenderParams(DocRenderParams renderParams)
	{
		mRenderParams = (EpubRenderParams) renderParams;
	}
	@Override
	public ComicThread getComicThread()
	{
	    if (!waitInitDone()) return null;
		return mComicThread;
	}
	@Override
	public boolean hasAudioText()
	{
	    if (!waitInitDone()) return false;
		return false;
	}

	/**
	 * The default context with default layout parameters keeps the context list non-empty, so
	 * getLast and getFirst work before any layout is set; both worker threads are created here but
	 * not started.
	 */
	public EpubDocument(String docUri, String format, EpubDocumentCallback callback)
	{
		super(docUri,format);
		mEpubCallback = callback;
		mEpubUri = docUri;
		mContentTable = new EpubContentTable();
		EpubTypesettingContextImpl defaultTypesettingContext = new EpubTypesettingContextImpl(new EpubLayoutParams(), mDoTypesetting);
		mTypesettingContextList.addLast(defaultTypesettingContext);
		mActiveTypesettingContext = defaultTypesettingContext;
		mRenderParams = new EpubRenderParams();
		mTypesettingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				typesettingThreadCore();
			}
		});
		mObservingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				observingThreadCore();
			}
		});
	}

	/**
	 * The parameters are read by doOpenDocument on the typesetting thread; starting that thread
	 * performs the open asynchronously, and callers learn the outcome through waitForOpen or the
	 * listeners.
	 */
	public void open(EpubOpenParams epubOpenParams)
	{
		mOpenParams = epubOpenParams;
		if (!mTypesettingThread.isAlive())
		{
			mTypesettingThread.start();
		}
	}

	@Override
	public void close()
	{
		// A repeated close returns at once, so only one closing sentinel is queued.
		if (mIsClosed)
		{
			return;
		}
		synchronized (this)
		{
			mIsClosed = true;
			// The sentinel context carries mIsAfterLast; the typesetting thread leaves its loop,
			// and the observing thread stops, once every earlier context has been retired and the
			// sentinel is first.
			EpubTypesettingContext typesettingContext = new EpubTypesettingContextImpl(new EpubLayoutParams(), mDoTypesetting);
			typesettingContext.mIsAfterLast = true;
			mTypesettingContextList.add(typesettingContext);
		}
		mDoTypesetting.release();
	}

	@Override
	public void refresh()
	{
		synchronized (this)
		{
			// The new context copies the newest layout, so a refresh forces a full relayout
			// without changing parameters.
			EpubTypesettingContext lastTypesettingContext = getLastTypesettingContext();
			EpubTypesettingContextImpl typesettingContext = new EpubTypesettingContextImpl(
					lastTypesettingContext.getLayoutParams(), mDoTypesetting);
			if (mOpenParams instanceof EpubIncParams)
			{
				EpubIncParams incParams = (EpubIncParams) mOpenParams;
				// Incremental books also get their manifest reloaded when the typesetting thread
				// switches to the new context.
				incParams.mManifest.mNeedsRefresh = true;
			}
			mTypesettingContextList.addLast(typesettingContext);
		}
		mDoTypesetting.release();
	}

	@Override
	public boolean waitForOpen()
	{
		// True only when the book was opened successfully; false after a failed open or a close.
		return waitInitDone();
	}

	@Override
	public long getPageIndex(PageAnchor pageAnchor)
	{
		// Queues the anchor and blocks until the observing thread has made it strong, then maps
		// its start position to a page index in the active context.
		makeAnchorStrong(pageAnchor);
		pageAnchor.waitForStrong();
		EpubCharAnchor anchor = (EpubCharAnchor) pageAnchor.getStartAnchor();
		return mActiveTypesettingContext.calcPageIndex(anchor.getChapterIndex(), anchor.getParaIndex(), anchor.getAtomIndex());
	}

	@Override
	public long getPageIndex(PointAnchor anchor)
	{
		// Does not queue typesetting or wait; the page index comes from the active context's
		// pagination as it stands.
		EpubCharAnchor pointAnchor = (EpubCharAnchor) anchor;
		return mActiveTypesettingContext.calcPageIndex(pointAnchor.getChapterIndex(), pointAnchor.getParaIndex(), pointAnchor.getAtomIndex());
	}

	@Override
	public EpubCouplePageAnchor getCouplePageAnchor(PageAnchor pageAnchor)
	{
		EpubTypesettingContext lastTypesettingContext = getLastTypesettingContext();
		if (pageAnchor instanceof EpubCouplePageAnchor)
		{
			EpubCouplePageAnchor couplePageAnchor = (EpubCouplePageAnchor) pageAnchor;
			return (EpubCouplePageAnchor) getPageAnchor(couplePageAnchor, 0);
		}
		if (pageAnchor instanceof EpubSinglePageAnchor)
		{
			EpubSinglePageAnchor singlePageAnchor = (EpubSinglePageAnchor) pageAnchor;
			EpubTypesettingContext typesettingContext = singlePageAnchor.getTypesettingContext();
			// A weak anchor from an older context is queued for typesetting in that context first,
			// so the couple can be built from its resolved position; null is returned when that
			// context has been retired.
			if (!singlePageAnchor.getIsStrong()
				&& typesettingContext != lastTypesettingContext)
			{
				if (!makeAnchorStrong(singlePageAnchor))
				{
					return null;
				}
			}
			return new EpubCouplePageAnchor(lastTypesettingContext,
					singlePageAnchor, 0);
		}
		return null;
	}

	@Override
	public EpubPageAnchor getFirstSinglePageAnchor()
	{
		return getPageAnchor(0, 0);
	}

	@Override
	public EpubPageAnchor getLastSinglePageAnchor()
	{
		EpubTypesettingContext typesettingContext = getLastTypesettingContext();
		// Chapter-end reference (Long.MAX_VALUE paragraph) with offset -1: doTypesetting turns the
		// end of the last chapter into its page count, and one page back is its last page.
		// isLastPageAnchor recognises this exact pattern without typesetting.
		return new EpubSinglePageAnchor(typesettingContext,
				getChapterCount() - 1, Long.MAX_VALUE, 0, -1);
	}

    @Override
    public Anchor getPermanentAnchor(Anchor anchor) {
        if (!waitInitDone()) return null;
        return null;
    }

    @Override
	public EpubTextAnchor getTextAnchor(CharAnchor startAnchor,
			CharAnchor endAnchor)
	{
		return getTextAnchor((EpubCharAnchor) startAnchor,
				(EpubCharAnchor) endAnchor);
	}
	@Override
	public EpubPageAnchor getSinglePageAnchor(long pageOffset)
	{
		// Weak anchor pageOffset pages from the start of the book, bound to the newest context.
		EpubTypesettingContext typesettingContext = getLastTypesettingContext();
		return new EpubSinglePageAnchor(typesettingContext, 0, 0, 0, pageOffset);
	}
	@Override
	public EpubPageAnchor getSinglePageAnchor(PointAnchor pointAnchor)
	{
	    // Calibrated only once the book has opened; the anchor must be an EpubCharAnchor.
	    if (waitInitDone()) {
    		EpubEngineHelper.calibrateAnchor(mDkeBook, pointAnchor);
        }
		EpubTypesettingContext typesettingContext = getLastTypesettingContext();
		EpubCharAnchor charAnchor = (EpubCharAnchor) pointAnchor;
		return new EpubSinglePageAnchor(typesettingContext,
				charAnchor.getChapterIndex(), charAnchor.getParaIndex(),
				charAnchor.getAtomIndex(), 0);
	}
	@Override
	public EpubPageAnchor getSinglePageAnchor(PageAnchor pageAnchor)
	{
		// Yields the single page anchor at the same place: a couple contributes its assembly
		// anchor, a single anchor is re-based with offset 0; other anchor types give null.
		EpubPageAnchor resultAnchor = null;
		if (pageAnchor instanceof EpubCouplePageAnchor)
		{
			resultAnchor = (EpubPageAnchor) getPageAnchor(
					((EpubCouplePageAnchor) pageAnchor)
							.getAssemblyPageAnchor(), 0);
		}
		else if (pageAnchor instanceof EpubSinglePageAnchor)
		{
			resultAnchor = (EpubPageAnchor) getPageAnchor(
					(EpubSinglePageAnchor) pageAnchor, 0);
		}

		return resultAnchor;
	}
	@Override
	public EpubPageAnchor getNextPageAnchor(PageAnchor pageAnchor)
	{
		return (EpubPageAnchor) getPageAnchor(pageAnchor, 1);
	}
	@Override
	public EpubPageAnchor getPrevPageAnchor(PageAnchor pageAnchor)
	{
		return (EpubPageAnchor) getPageAnchor(pageAnchor, -1);
	}
	@Override
	public PageAnchor getPageAnchor(PageAnchor baseAnchor, int pageOffset)
	{
		// New anchors always bind to the newest context and refer to the base anchor plus
		// pageOffset pages; locateTypesettingRequest later takes the base's start position once
		// the base is strong.
		EpubTypesettingContext lastTypesettingContext = getLastTypesettingContext();
		if (baseAnchor instanceof EpubCouplePageAnchor)
		{
			EpubCouplePageAnchor couplePageAnchor = (EpubCouplePageAnchor) baseAnchor;
			EpubTypesettingContext typesettingContext = couplePageAnchor
					.getAssemblyPageAnchor().getTypesettingContext();
			// A weak base from an older context must first be resolved there, so it is queued in
			// its own context; null is returned if that context is no longer valid.
			if (!couplePageAnchor.getIsStrong()
				&& typesettingContext != lastTypesettingContext)
			{
				if (!makeAnchorStrong(couplePageAnchor))
				{
					return null;
				}
			}

			EpubCouplePageAnchor resultAnchor = new EpubCouplePageAnchor(lastTypesettingContext,
					couplePageAnchor, pageOffset);

			return resultAnchor;
		}
		else if (baseAnchor instanceof EpubSinglePageAnchor)
		{
			EpubSinglePageAnchor singlePageAnchor = (EpubSinglePageAnchor) baseAnchor;
			EpubTypesettingContext typesettingContext = singlePageAnchor.getTypesettingContext();
			if (!singlePageAnchor.getIsStrong() && typesettingContext != lastTypesettingContext) {
				if (!makeAnchorStrong(singlePageAnchor)) {
					return null;
				}
			}

			EpubSinglePageAnchor resultAnchor = new EpubSinglePageAnchor(lastTypesettingContext,
					singlePageAnchor, pageOffset);

			return resultAnchor;
		}
		return null;
	}
	@Override
	public boolean isFirstPageAnchor(PageAnchor pageAnchor)
	{
        // A couple counts as first when either half is the book's first page.
        if (pageAnchor instanceof EpubCouplePageAnchor) {
            EpubCouplePageAnchor couplePageAnchor = (EpubCouplePageAnchor) pageAnchor;
            return isFirstPageAnchor(couplePageAnchor.getFirstPageAnchor())
                || isFirstPageAnchor(couplePageAnchor.getSecondPageAnchor());
        } else if (pageAnchor instanceof EpubSinglePageAnchor) {
            EpubSinglePageAnchor singlePageAnchor = (EpubSinglePageAnchor) pageAnchor;
            // A strong anchor is first when it starts in chapter 0 and lies on that chapter's page
            // 0.
            if (singlePageAnchor.getIsStrong()) {
                return singlePageAnchor.getStartAnchor().getChapterIndex() == 0
                    && calcChapterPageIndex(singlePageAnchor) == 0;
            } else {
                // A weak anchor is queued, the caller blocks until it is strong, and the check
                // repeats on the resolved anchor.
                makeAnchorStrong(singlePageAnchor);
                singlePageAnchor.waitForStrong();
                return isFirstPageAnchor(singlePageAnchor);
            }
        }
        return false;
	}
	@Override
	public boolean isLastPageAnchor(PageAnchor pageAnchor)
	{
		if (pageAnchor instanceof EpubCouplePageAnchor) {
			EpubCouplePageAnchor couplePageAnchor = (EpubCouplePageAnchor) pageAnchor;
			// A couple counts as last when either half is the book's last page.
			return isLastPageAnchor(couplePageAnchor.getSecondPageAnchor())
				|| isLastPageAnchor(couplePageAnchor.getFirstPageAnchor());
		} else if (pageAnchor instanceof EpubSinglePageAnchor) {
			EpubSinglePageAnchor singlePageAnchor = (EpubSinglePageAnchor) pageAnchor;
			if (singlePageAnchor.getIsStrong()) {
				long chapterIndex = singlePageAnchor.getStartAnchor().getChapterIndex();
				long chapterPageCount = getChapterPageCount(chapterIndex);
				return chapterIndex == getChapterCount() - 1
					&& calcChapterPageIndex(singlePageAnchor) == chapterPageCount - 1;
			} else {
				// The pattern built by getLastSinglePageAnchor is accepted without typesetting;
				// any other weak anchor is resolved first, blocking the caller.
				if (singlePageAnchor.mRefChapterIndex == getChapterCount() - 1
					&& singlePageAnchor.mRefParaIndex == Long.MAX_VALUE
					&& singlePageAnchor.mPageOffset == -1) {
					return true;
				}
				makeAnchorStrong(singlePageAnchor);
				singlePageAnchor.waitForStrong();
				return isLastPageAnchor(singlePageAnchor);
			}
		}
		return false;
	}
	/**
	 * Only queues a typesetting request on the anchor's own context; true means queued or already
	 * strong, not that the anchor is strong now, so callers that need the position call
	 * waitForStrong. False comes from an invalid anchor or a retired context.
	 */
	@Override
	public boolean makeAnchorStrong(Anchor anchor)
	{
		if (!anchor.getIsValid())
		{
			return false;
		}
		if (anchor.getIsStrong())
		{
			return true;
		}

		if (anchor instanceof EpubCouplePageAnchor)
		{
			EpubCouplePageAnchor couplePageAnchor = (EpubCouplePageAnchor) anchor;
			EpubTypesettingContext typesettingContext = couplePageAnchor
					.getAssemblyPageAnchor().getTypesettingContext();
			// The validity check and the enqueue run under the document lock, the same lock under
			// which the observing thread retires contexts, so a request cannot land on a context
			// being retired.
			synchronized (this)
			{
				if (!typesettingContext.mIsValid)
				{
					return false;
				}
				typesettingContext.addTypesettingRequest(couplePageAnchor, null);
			}
		}
		if (anchor instanceof EpubSinglePageAnchor)
		{
			EpubSinglePageAnchor singlePageAnchor = (EpubSinglePageAnchor) anchor;
			EpubTypesettingContext typesettingContext = singlePageAnchor.getTypesettingContext();
			synchronized (this)
			{
				if (!typesettingContext.mIsValid)
				{
					return false;
				}
				typesettingContext.addTypesettingRequest(singlePageAnchor, null);
			}
		}
		return true;
	}
	@Override
	public boolean calibrateAnchor(Anchor anchor)
	{
	    if (!waitInitDone()) return false;
		return EpubEngineHelper.calibrateAnchor(mDkeBook, anchor);
	}
	@Override
	public PageDrawable getPageDrawable(PageAnchor pageAnchor, DocRenderParams renderParams)
	{   
		// A null render parameter falls back to the document's own render parameters.
		EpubRenderParams epubRenderParams = renderParams == null ? this.getRenderParams()
				: (EpubRenderParams) renderParams;
		// The anchor is queued before the drawable is built, and the drawable is bound to the
		// newest context.
		makeAnchorStrong(pageAnchor);
		EpubTypesettingContext lastTypesettingContext = getLastTypesettingContext();
		if (pageAnchor instanceof EpubCouplePageAnchor)
		{
			EpubPageDrawable pageDrawable;
			pageDrawable = new EpubCouplePageDrawable(lastTypesettingContext,
					(EpubCouplePageAnchor) pageAnchor, mContentTable, epubRenderParams,
					mPageCache, this);
			return (PageDrawable) pageDrawable;
		}
		if (pageAnchor instanceof EpubSinglePageAnchor)
		{
			EpubPageDrawable pageDrawable;
			pageDrawable = new EpubSinglePageDrawable(lastTypesettingContext,
					(EpubSinglePageAnchor) pageAnchor, mContentTable,
					epubRenderParams, mPageCache, this);
			return (PageDrawable) pageDrawable;
		}
		return null;
	}
	@Override
	public EpubPageDrawable[] getPageDrawables(PageAnchor[] pageAnchors)
	{
		EpubTypesettingContext typesettingContext = this
				.getLastTypesettingContext();
		EpubPageDrawable[] pageDrawables = new EpubPageDrawable[pageAnchors.length];

		// Holding the newest context's monitor keeps the observing thread from scanning that
		// context's requests until every drawable is built; slots for anchors of other types stay
		// null.
		synchronized (typesettingContext)
		{
			for (int i = pageDrawables.length - 1; i >= 0; --i)
			{
				PageAnchor pageAnchor = pageAnchors[i];
				makeAnchorStrong(pageAnchor);
				pageDrawables[i] = null;
				if (pageAnchors[i] instanceof EpubCouplePageAnchor)
				{
					EpubCouplePageAnchor pageAnchor2 = (EpubCouplePageAnchor) pageAnchor;
					makeAnchorStrong(pageAnchor2);
					pageDrawables[i] = new EpubCouplePageDrawable(typesettingContext,
							pageAnchor2, mContentTable, mRenderParams,
							mPageCache, this);
				}
				if (pageAnchors[i] instanceof EpubSinglePageAnchor)
				{
					EpubSinglePageAnchor pageAnchor2 = (EpubSinglePageAnchor) pageAnchor;
					makeAnchorStrong(pageAnchor2);
					pageDrawables[i] = new EpubSinglePageDrawable(
							typesettingContext, pageAnchor2, mContentTable,
							mRenderParams, mPageCache, this);
				}
			}
		}
		return pageDrawables;
	}
	@Override
	public Bitmap getImageBitmap(String imageUri, Rect boundsBox,
			int maxBitmapWidth, int maxBitmapHeight)
	{
		Bitmap bmp =  BitmapUtils.createBitmap(maxBitmapWidth, maxBitmapHeight, Bitmap.Config.ARGB_8888);
		QzFlowRenderOption option = new QzFlowRenderOption();
		option.mBitmap = bmp;
		QzBox pageBox = new QzBox(boundsBox.left, boundsBox.top, boundsBox.right, boundsBox.bottom);
		QzBox paddingBox = new QzBox(0.0F, 0.0F, maxBitmapWidth, maxBitmapHeight);
		return bmp;
	}
	@Override
	public FindTextResult findText(PointAnchor startAnchor, String findText,
			int findCount)
	{
	    // Before open, or after a failed open, an empty result with empty text is returned instead
	    // of searching.
	    if (!waitInitDone()) {
	        FindTextResult result = new FindTextResult();
	        result.mMatches = new FindTextMatch[0];
	        result.mText = "";
            return result;
        }
		// A null start begins the search at chapter 0, paragraph 0, atom 0.
		if (startAnchor == null)
		{
			startAnchor = getPointAnchor(0, 0, 0);
		}
		EpubEngineHelper.calibrateAnchor(mDkeBook, startAnchor);
		// Returns at once with a result that fills in on the search executor; listeners hear
		// through onFindTextCompleted.
		return (FindTextResult) doFindText(startAnchor, findText, findCount);
	}
	@Override
	public FindTextResult findNext(FindTextResult findResult, int findCount)
	{
	    if (!waitInitDone()) {
	        FindTextResult result = new FindTextResult();
	        result.mMatches = new FindTextMatch[0];
	        result.mText = "";
            return result;
        }
		// An empty previous result yields another empty result that keeps the search text.
		if (findResult.mMatches.length < 1)
		{
			FindTextResult result = new FindTextResult();
			result.mMatches = new FindTextMatch[0];
			result.mText = findResult.mText;
			return result;
		}
		// Continues from the end of the last match with the same text.
		return (FindTextResult) doFindText(findResult.mMatches[findResult.mMatches.length - 1].mTextAnchor.getEndAnchor(), findResult.mText, findCount);
	}
    @Override
	public FindTextResult findPrev(FindTextResult findResult, int findCount)
	{
        return null;
    }

    @Override
	public AudioText[] getAudioTexts()
	{
        return null;
	}

	/**
	 * Page drawables report here as their PageListener; each event is forwarded to the page
	 * listeners on the main thread.
	 */
	@Override
	public void onPageTypesetted(Document doc, PageDrawable pageDrawable)
	{
		notifyPageTypesetted(pageDrawable);
	}
	@Override
	public void onPageRenderFailed(Document doc, PageDrawable pageDrawable)
	{
		notifyPageRenderFailed(pageDrawable);
	}
	@Override
	public void onPageRenderOk(Document doc, PageDrawable pageDrawable)
	{
		notifyPageRenderOk(pageDrawable);
	}
	
	/**
	 * The result object doubles as the task run on the single search executor; its match array and
	 * the completion notice are set only when the run finishes without being discarded.
	 */
	private EpubFindTextResult doFindText(final PointAnchor startAnchor, final String text,
			final int maxMatchCount)
	{
		EpubFindTextResult findResult = new EpubFindTextResult()
		{
			@Override
            public void run()
			{
				ArrayList<FindTextMatch> matches = new ArrayList<FindTextMatch>(
						maxMatchCount);

				EpubCharAnchor epubStartAnchor = (EpubCharAnchor) startAnchor;
				QzFlowPosition searchStartPos = epubStartAnchor
						.getDkFlowPosition(mDkeBook);

				// Each round asks the engine for a single match; a result of fewer than two
				// positions means no further match, and the end of each match becomes the next
				// start, so matches never overlap.
				for (int i = 0; i < maxMatchCount; ++i)
				{
					QzFlowPosition[] queryResult = mDkeBook.findTextInBook(
							searchStartPos, text, 1);
					// A discarded result stops the search without setting matches or notifying
					// listeners.
					if (mIsDiscarded) return;
					if (queryResult.length < 2)
					{
						break;
					}
					else
					{
						FindTextMatch match = new FindTextMatch();
						searchStartPos = queryResult[1];
						QzFlowPosition start = queryResult[0];
						QzFlowPosition end = queryResult[1];
						EpubCharAnchor startPos = (EpubCharAnchor) getPointAnchor(start.mChapterIndex, start.mParaIndex, start.mAtomIndex);
						EpubCharAnchor endPos = (EpubCharAnchor) getPointAnchor(end.mChapterIndex, end.mParaIndex, end.mAtomIndex);
						match.mTextAnchor = getTextAnchor(startPos, endPos);
						// A snippet is taken around the match start; a match with an empty snippet
						// is dropped, though the search still moves past it.
						String snippet = mDkeBook.getFindTextSnippet(queryResult[0], text, 50).mSnippetText;
						if (!TextUtils.isEmpty(snippet))
						{
							match.mSnippetText = snippet;
							// The whole snippet is marked as the match range, from 0 to its
							// length.
							match.mStartPosInSnippet = 0;
							match.mEndPosInSnippet = match.mSnippetText.length();
							matches.add(match);
						}
					}
				}
				mMatches = matches.toArray(new FindTextMatch[]{});
				notifyFindTextCompleted(this);
			}
		};
		findResult.mText = text;
		mAsyncOperationExecutor.execute(findResult);
		return findResult;
	}

	private void observingThreadCore()
	{
		while (true)
		{
			try
			{
				// Any exception from the timed wait is swallowed and the pass runs anyway.
				if (mIsTypesetting)
					mDoObserving.tryAcquire(10, TimeUnit.MILLISECONDS);
				else
					mDoObserving.acquireUninterruptibly();
			}
			catch (Exception exp)
			{
			}

			EpubTypesettingContext typesettingContext;
			boolean hasMultipleTypesettingContext;
			synchronized (this)
			{
				// Only the first context is observed; it is skipped until the typesetting thread
				// has switched to it and flagged it active.
				typesettingContext = mTypesettingContextList.getFirst();
				hasMultipleTypesettingContext = mTypesettingContextList
						.size() > 1;
			}
			if (!typesettingContext.mIsActive) continue;
			EpubTypesettingRequest handledRequest = null;
			boolean hasPendingRequests;
			synchronized (typesettingContext)
			{
				Iterator<EpubTypesettingRequest> requestItr = typesettingContext
						.mTypesettingRequestList.iterator();
				// Requests are taken in queue order: the scan stops at the first unhandled
				// request, drops discarded ones with a callback, and delivers at most one request
				// per pass.
				while (requestItr.hasNext())
				{
					EpubTypesettingRequest request = requestItr.next();
					if (!request.mResult.isHandled())
					{
						break;
					}
					if (request.mResult.isDiscarded())
					{
						requestItr.remove();
						if (request.mListener != null)
						{
							request.mListener
									.onTypesettingDiscarded(request.mResult);
						}
						continue;
					}
					if (request.mResult.isDone())
					{
						requestItr.remove();
					}
					else
					{
						// A handled request not yet done is looked up against the pages typeset so
						// far; if they don't cover it yet, it stays queued and the scan moves on.
						if (!updateTypesettingResult(request))
						{
							continue;
						}
						requestItr.remove();
					}
					handledRequest = request;
					break;
				}

				hasPendingRequests = typesettingContext
						.mTypesettingRequestList.size() > 0;
			}
			if (handledRequest != null)
			{
				// A weak anchor becomes strong from the resolved page: a before-first result gets
				// chapter 0 at paragraph Long.MIN_VALUE, an after-last result gets its chapter at
				// Long.MAX_VALUE, and any other page gets the engine's start and end positions.
				// Both ends cache the chapter page index with this context so calcChapterPageIndex
				// can answer without typesetting.
				if (handledRequest.mPageAnchor.getIsWeak())
				{
					EpubCharAnchor startAnchor = null;
					EpubCharAnchor endAnchor = null;
					if (handledRequest.mResult.mIsBeforeFirstPage)
					{
						startAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(0, Long.MIN_VALUE, 0);
						startAnchor.mCachedChapterPageIndexContext = typesettingContext;
						startAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;

						endAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(0, Long.MIN_VALUE, 0);
						endAnchor.mCachedChapterPageIndexContext = typesettingContext;
						endAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;
					} 
					else if (handledRequest.mResult.mIsAfterLastPage)
					{
						startAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(
								handledRequest.mResult.mChapterIndex, Long.MAX_VALUE, 0);
						startAnchor.mCachedChapterPageIndexContext = typesettingContext;
						startAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;

						endAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(
								handledRequest.mResult.mChapterIndex, Long.MAX_VALUE, 0);
						endAnchor.mCachedChapterPageIndexContext = typesettingContext;
						endAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;
					} 
					else
					{
						QzFlowPosition startPos = new QzFlowPosition();
						QzFlowPosition endPos = new QzFlowPosition();
						EpubEngineHelper.getDkePageRange(mDkeBook,
								handledRequest.mResult.mChapterIndex,
								handledRequest.mResult.mChapterPageIndex,
								startPos, endPos);

						startAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(
								startPos.mChapterIndex, startPos.mParaIndex,
								startPos.mAtomIndex);
						startAnchor.mCachedChapterPageIndexContext = typesettingContext;
						startAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;

						endAnchor = (EpubCharAnchor) EpubDocument.getPointAnchor(
								endPos.mChapterIndex, endPos.mParaIndex,
								endPos.mAtomIndex);
						endAnchor.mCachedChapterPageIndexContext = typesettingContext;
						endAnchor.mCachedChapterPageIndex = handledRequest.mResult.mChapterPageIndex;
					}
					handledRequest.mPageAnchor.goStrong(startAnchor, endAnchor);
				}

				// Listeners are called outside the context's lock.
				if (handledRequest.mListener != null)
				{
					handledRequest.mListener
							.onTypesettingDone(handledRequest.mResult);
				}
			}
			// The first context is retired only when a newer one exists, nothing is pending or was
			// handled in this pass, and no one holds a reference. The queue is checked again under
			// the document lock: a request queued meanwhile, even one typeset already, is answered first.
			if (hasMultipleTypesettingContext && !hasPendingRequests
					&& handledRequest == null && typesettingContext.getRefCount() == 0)
			{
				synchronized (this)
				{
					if (typesettingContext.mTypesettingRequestList.isEmpty())
					{
					    // The retired context is invalidated so makeAnchorStrong refuses new
					    // requests on it; leftover observer permits are dropped and the
					    // typesetting thread is woken to switch to the new first context.
					    typesettingContext.mIsValid = false;
						mTypesettingContextList.removeFirst();
						mDoObserving.drainPermits();
						mDoTypesetting.release();
						// When the sentinel queued by close is now first, the observing thread
						// ends.
						if (mTypesettingContextList.getFirst().mIsAfterLast)
						{
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Cuts at the last dot: "serif.ttf" gives "serif" and "a.b.ttf" gives "a.b"; null, empty and
	 * dot-less names come back unchanged.
	 */
	public static String getFileNameNoEx(String filename) 
	{
		  if ((filename != null) && (filename.length() > 0)) 
		  {
		   int dot = filename.lastIndexOf('.');
		   if ((dot >-1) && (dot < (filename.length()))) 
		   {
		    return filename.substring(0, dot);
		   }
		  }
		  return filename;
	}
	private void typesettingThreadCore()
	{
		// On success, listeners hear the chapter count and the open, waiters in waitInitDone are
		// released, and only then does the observing thread start.
		if (doOpenDocument())
		{
			notifyChapterCountChanged(mChapterCount);
			notifyDocOpened();
			mInitDone.countDown();
			mObservingThread.start();
			EpubTypesettingContext activedTypesettingContext = null;
			while (true)
			{
				EpubTypesettingContext typesettingContext;
				boolean hasMultipleTypesettingContext;
				boolean needResotrePretypesettedEntries = false;
				synchronized (this)
				{
					hasMultipleTypesettingContext = mTypesettingContextList
							.size() > 1;
					typesettingContext = mTypesettingContextList.getFirst();
					// The sentinel from close ends the loop once it becomes first, leading to
					// doCloseDocument.
					if (typesettingContext.mIsAfterLast)
					{
						break;
					}

					// Runs only when a different context has become first: the previous one is
					// deactivated so the observer ignores it, and the engine is reconfigured for
					// the new layout.
					if (activedTypesettingContext != typesettingContext)
					{
						if (activedTypesettingContext != null)
						{
							activedTypesettingContext.mIsActive = false;
						}
						QzEpubLib lib = EpubEngine.get().getEpubLib();
						// With a non-empty Chinese font name, the base name of the English font is
						// set as the default; otherwise the base name of the fallback font file is
						// used. The same name goes to both values passed to setDefaultFont.
						if(!TextUtils.isEmpty(typesettingContext.getLayoutParams().mDefaultFontName_zh))
						{
						    String enfontName = getFileNameNoEx(typesettingContext.getLayoutParams().mDefaultFontName_en);
						    Log.i("kly", "enfontName:" + enfontName);
						    lib.setDefaultFont(enfontName, 134);
						    lib.setDefaultFont(enfontName, 0);
						    
						}
						else
						{
						    String enfontName = getFileNameNoEx(mFallbackFontFile.getName());
						    Log.i("kly", "enfontName:" + enfontName);
						    lib.setDefaultFont(enfontName, 134);
						    lib.setDefaultFont(enfontName, 0);
						}
						
						mDkeBook.setBodyFontSize(
								typesettingContext.getLayoutParams().mFontSize);
						mDkeBook.setLineGap(typesettingContext.getLayoutParams().mLineGap);
						mDkeBook.setParaSpacing(typesettingContext.getLayoutParams().mParaSpacing);
						mDkeBook.setFirstLineIndent(typesettingContext.getLayoutParams().mFirstLineIndent);
						// Old pages are dropped since the layout changed; chapter arrays are
						// reallocated with every chapter NOT_TYPESETTED, and -1 tells listeners
						// the page count is unknown again.
						mDkeBook.clearAllParsedPages();
						typesettingContext.mChapterPagePositions = new long[(int) mChapterCount][];
						typesettingContext.mChapterStates = new EpubTypesettingContext.ChapterState[(int) mChapterCount];
						Arrays.fill(typesettingContext.mChapterStates, EpubTypesettingContext.ChapterState.NOT_TYPESETTED);
						notifyPageCountChanged(-1);
						typesettingContext.mIsActive = true;
						mActiveTypesettingContext = typesettingContext;
						mPretypesettedChapterCount = 0;
						mTotalPara = 0;
						if (mOpenParams instanceof EpubIncParams)
						{
							EpubIncParams incParams = (EpubIncParams) mOpenParams;
							// A flagged refresh reloads the manifest, restores a saved pagination
							// for this layout or else reuses the previous context's positions,
							// then clears only chapters whose changed data shows in the manifest.
							if (incParams.mManifest.mNeedsRefresh)
							{
								mEpubCallback.refreshManifest(incParams.mManifest);
								incParams.mManifest.mNeedsRefresh = false;
								String[] dkeManifest = incParams.mManifest.toDkeManifest();
								long[][] chapterPagePositions = 
										mEpubCallback.restorePaginationResult(this, incParams, typesettingContext.getLayoutParams());
								// fall back to the pagination of the previously active context
								if (chapterPagePositions == null && activedTypesettingContext != null)
								{
									chapterPagePositions = activedTypesettingContext.mChapterPagePositions;
								}
								// Pairs are compared as in mDkeManifest: i = 4 checks chapter 2,
								// which is cleared in the engine, and its saved positions dropped,
								// when entry 4 is unchanged but entry 5 differs.
								for (int i = 0; i < Math.min(dkeManifest.length, mDkeManifest.length); i += 2)
								{
									int chapterIndex = i / 2;
									if (mDkeManifest[i].equals(dkeManifest[i])
										&& !mDkeManifest[i + 1].equals(dkeManifest[i + 1]))
									{
										mDkeBook.clearChapterData(chapterIndex);
										if (chapterPagePositions != null)
										{
											chapterPagePositions[chapterIndex] = null;
										}
									}
								}
								mDkeManifest = dkeManifest;
								if (chapterPagePositions != null)
								{
									typesettingContext.mChapterPagePositions = chapterPagePositions;
								}
							}
							else
							{
								needResotrePretypesettedEntries = true;
							}
						}
						else
						{
							needResotrePretypesettedEntries = true;
						}
						EpubEngine.get().setDeviceDimension(
								mActiveTypesettingContext.getLayoutParams().mPageWidth,
								mActiveTypesettingContext.getLayoutParams().mPageHeight);
					}
				}

				// Restoring calls the callback and may typeset a chapter, so it runs after the
				// document lock is released.
				if (needResotrePretypesettedEntries)
				{
					restorePretypesetting(typesettingContext);
				}
				// Serves one request per pass; flagging mIsTypesetting and releasing mDoObserving
				// before and after makes the observer poll during the work and collect the result
				// afterwards.
				EpubTypesettingRequest request = typesettingContext
						.getFirstPendingTypesettingRequest();
				if (request != null)
				{
					mIsTypesetting = true;
						mDoObserving.release();
						doTypesetting(request, typesettingContext);
					mIsTypesetting = false;
						mDoObserving.release();
				}
				// When idle, the thread sleeps only if a single context exists, the page cache is
				// idle and pretypesetting reports nothing left; otherwise it loops again,
				// typesetting at most one chapter per pass so new requests get in between.
				if (request == null)
				{
					mDoObserving.release();
					if (!hasMultipleTypesettingContext && mPageCache.isIdle()
						&& !doPretypesetting(typesettingContext, true))
					{
						mDoTypesetting.acquireUninterruptibly();
					}
				}
				// Remembered so the next pass can tell whether the first context has changed.
				activedTypesettingContext = typesettingContext;
			}

			doCloseDocument();
			notifyDocClosed();
		}
		else
		{
			// On a failed open the document counts as closed, waiters are released with a false
			// result, and the page cache is closed.
			mIsClosed = true;
			notifyDocOpenFailed();
			mInitDone.countDown();
			mPageCache.close();
		}
	}
	private void restorePretypesetting(
			EpubTypesettingContext typesettingContext)
	{
		if (mEpubCallback == null) return;

		long[][] chapterPagePositions = 
				mEpubCallback.restorePaginationResult(this, mOpenParams, typesettingContext.getLayoutParams());
		// Restored positions replace the context's arrays; pretypesetting then runs without
		// saving, so the restored result is not written back.
		if (chapterPagePositions != null)
		{
			typesettingContext.mChapterPagePositions = chapterPagePositions;
			doPretypesetting(typesettingContext, false);
		}
	}
	private boolean doPretypesetting(EpubTypesettingContext typesettingContext, boolean savePageOffsets)
	{
		// Returns true only while chapters remain without a page count, telling the caller to keep
		// going.
		if (mPretypesettedChapterCount == mChapterCount)
		{
			return false;
		}
		// Scans backward for the highest chapter with no page count whose predecessor has one, or
		// chapter 0. With counts known only for chapters 0 and 1 of 5, chapters 4 and 3 are
		// skipped and chapter 2 is typeset; at most one chapter per call.
		for (long i = mChapterCount - 1; i >= 0; --i)
		{
			if (getPageCountOfChapter(i) >= 0)
			{
				continue;
			}
			if (i == 0 || getPageCountOfChapter(i - 1) >= 0)
			{
				typesetChapter(i, typesettingContext.getLayoutParams());
				break;
			}
		}
		long pretypesettedChapterCount = 0;
		for (long i = 0; i < mChapterCount; ++i)
		{
			if (getPageCountOfChapter(i) >= 0)
			{
				pretypesettedChapterCount++;
			}
		}
		mPretypesettedChapterCount = pretypesettedChapterCount;
		// Once every chapter has a count, the total is stored on the context, optionally saved
		// through the callback, and reported to listeners.
		if (mPretypesettedChapterCount == mChapterCount)
		{
			int pageCount = 0;
			for (long i = 0; i < mChapterCount; ++i)
			{
				pageCount += getPageCountOfChapter(i);
			}
			typesettingContext.setPageCount(pageCount);

			if (mEpubCallback != null && savePageOffsets)
			{
				mEpubCallback.savePaginationResult(
						this, mOpenParams, typesettingContext.getLayoutParams(),  
						typesettingContext.mChapterPagePositions);
			}

			notifyPageCountChanged(pageCount);
			notifyPretypesetting();
			return false;
		}
		else
		{
			notifyPretypesetting();
			return true;
		}
	}
	private void doTypesetting(EpubTypesettingRequest request,
			EpubTypesettingContext typesettingContext)
	{
		// A weak anchor given by portion id needs its chapter typeset before
		// locateTypesettingRequest can turn the id into a flow position.
		if (request.mPageAnchor.getIsWeak()
				&& !TextUtils.isEmpty(request.mPageAnchor.mRefPortionId))
		{
			typesetChapter(request.mPageAnchor.mRefChapterIndex,
					typesettingContext.getLayoutParams());
		}
		long[] location = locateTypesettingRequest(request);
		long refChapterIndex = location[0];
		long refParaIndex = location[1];
		long refAtomIndex = location[2];
		long refPageOffset = location[3];

		// For a weak anchor, finds the page holding the reference position, adds the offset and
		// typesets chapters until the target page exists. Paragraph Long.MAX_VALUE means one page
		// past the chapter's end, Long.MIN_VALUE one page before its start.
		if (!request.mPageAnchor.getIsStrong()) {
			typesetChapter(refChapterIndex, typesettingContext.getLayoutParams());
			long basePageOffset;
			if (refParaIndex == Long.MAX_VALUE)
			{
				basePageOffset = getPageCountOfChapter(refChapterIndex);
			}
			else if (refParaIndex == Long.MIN_VALUE)
			{
				basePageOffset = -1;
			}
			else if (refParaIndex == 0 && refAtomIndex == 0)
			{
				basePageOffset = 0;
			}
			else
			{
				basePageOffset = 0;
				while (true)
				{
					QzePage refPage = mDkeBook.getPageOfChapterEx(refChapterIndex,
							basePageOffset);
					// If the position isn't found on any enabled page, counting starts from the
					// chapter's first page.
					if (refPage == null || !refPage.isEnable())
					{
						basePageOffset = 0;
						break;
					}
					QzFlowPosition anchorPos = new QzFlowPosition(refChapterIndex, refParaIndex, refAtomIndex);
					QzFlowPosition pageBegin = new QzFlowPosition();
					QzFlowPosition pageEnd = new QzFlowPosition();
					refPage.getBeginPosition(pageBegin);
					refPage.getEndPosition(pageEnd);
					if (EpubEngineHelper.isPos0BetweenPos1Pos2(anchorPos, pageBegin, pageEnd))
					{
						break;
					}
					basePageOffset++;
				}
			}
			basePageOffset += refPageOffset;
			// Walks forward summing page counts: a base at page 2 of a 4-page chapter plus offset
			// 5 gives 7, which falls in the next chapter (running total 4 + 10 = 14) and gets that
			// chapter typeset.
			if (basePageOffset >= 0)
			{
				long pageCount = 0;
				for (long i = refChapterIndex; i < mChapterCount; ++i)
				{
					long chapterPageCount = getPageCountOfChapter(i);
					if (chapterPageCount < 0)
					{
						typesetChapter(i, typesettingContext.getLayoutParams());
						chapterPageCount = getPageCountOfChapter(i);
					}
					pageCount += chapterPageCount;
					if (basePageOffset < pageCount)
					{
						typesetChapter(i, typesettingContext.getLayoutParams());
						break;
					}
				}
			}
			else
			{
				// Walks backward through earlier chapters until their summed pages cover the
				// negative target.
				long pageCount = 0;
				for (long i = refChapterIndex - 1; i >= 0; --i)
				{
					long chapterPageCount = getPageCountOfChapter(i);
					if (chapterPageCount < 0)
					{
						typesetChapter(i, typesettingContext.getLayoutParams());
						chapterPageCount = getPageCountOfChapter(i);
					}
					pageCount += chapterPageCount;
					if (Math.abs(basePageOffset) <= pageCount)
					{
						typesetChapter(i, typesettingContext.getLayoutParams());
						break;
					}
				}
			}
		}
		else
		{
			typesetChapter(request.mPageAnchor.getStartAnchor().getChapterIndex(), typesettingContext.getLayoutParams());
		}

		// When the target still cannot be resolved, it is clamped: forward offsets and chapter-end
		// references go to the last page of the last non-empty chapter, flagged after-last;
		// anything else goes to the first page of the first non-empty chapter, flagged
		// before-first.
		if (!updateTypesettingResult(request))
		{
			if ((refPageOffset > 0) || (refPageOffset == 0 && refParaIndex == Long.MAX_VALUE))
			{
				for (long i = mChapterCount - 1; i >= 0; --i)
				{
					typesetChapter(i, typesettingContext.getLayoutParams());
					if (getPageCountOfChapter(i) > 0)
					{
						request.mResult.mIsAfterLastPage = true;
						request.mResult.mChapterIndex = i;
						request.mResult.mChapterPageIndex = getPageCountOfChapter(i) - 1;
						request.mResult.done();
						break;
					}
				}
			}
			else
			{
				for (long i = 0; i < mChapterCount; ++i)
				{
					typesetChapter(i, typesettingContext.getLayoutParams());
					if (getPageCountOfChapter(i) > 0)
					{
						request.mResult.mIsBeforeFirstPage = true;
						request.mResult.mChapterIndex = i;
						request.mResult.mChapterPageIndex = 0;
						request.mResult.done();
						break;
					}
				}
			}
		}
	}

	/**
	 * Resolves a request from pages already typeset, without typesetting anything; false means the
	 * pages don't cover it yet, so the observer tries again on a later pass.
	 */
	private boolean updateTypesettingResult(EpubTypesettingRequest request)
	{
		// A request by portion id waits until its chapter has started typesetting and has at least
		// one page.
		if (!TextUtils.isEmpty(request.mPageAnchor.mRefPortionId))
		{
			if ((int) request.mPageAnchor.mRefChapterIndex < 0)
			{
				return false;
			}
			if (mActiveTypesettingContext.mChapterStates[(int) request.mPageAnchor.mRefChapterIndex] == EpubTypesettingContext.ChapterState.NOT_TYPESETTED)
			{
				return false;
			}
			if (getTypesettedPageCountOfChapter(request.mPageAnchor.mRefChapterIndex) < 1)
			{
				return false;
			}
		}

		long[] location = locateTypesettingRequest(request);
		long refChapterIndex = location[0];
		long refParaIndex = location[1];
		long refAtomIndex = location[2];
		long refPageOffset = location[3];
		if (request.mPageAnchor.getIsStrong())
		{
			EpubCharAnchor anchor = request.mPageAnchor
					.getStartAnchor();
			if (request.mPageAnchor.isEmpty())
			{
				return false;
			}
			// A strong anchor is found by scanning its chapter's pages in order until one contains
			// its start; running out of pages returns false.
			for (long pageIndex = 0;; ++pageIndex)
			{
				QzePage refPage = mDkeBook.getPageOfChapterEx(
						anchor.getChapterIndex(), pageIndex);
				if (refPage == null)
				{
					return false;
				}
				QzFlowPosition anchorPos = new QzFlowPosition(
						anchor.getDkFlowPosition(mDkeBook));
				QzFlowPosition pageBegin = new QzFlowPosition();
				QzFlowPosition pageEnd = new QzFlowPosition();
				refPage.getBeginPosition(pageBegin);
				refPage.getEndPosition(pageEnd);
				if (EpubEngineHelper.isPos0BetweenPos1Pos2(anchorPos, pageBegin, pageEnd))
				{
					request.mResult.mChapterIndex = anchor.getChapterIndex();
					request.mResult.mChapterPageIndex = pageIndex;
					request.mResult.done();
					return true;
				}
			}
		}

		if (refChapterIndex < 0 || refChapterIndex >= mChapterCount)
		{
			return false;
		}
		else
		{
			long basePageOffset;
			if (refParaIndex == Long.MAX_VALUE)
			{
				if (getPageCountOfChapter(refChapterIndex) < 0)
				{
					return false;
				}
				basePageOffset = getPageCountOfChapter(refChapterIndex);
			}
			else if (refParaIndex == Long.MIN_VALUE)
			{
				basePageOffset = -1;
			}
			else if (refParaIndex == 0 && refAtomIndex == 0)
			{
				basePageOffset = 0;
			}
			else
			{
				basePageOffset = 0;
				while (true)
				{
					QzePage refPage = mDkeBook.getPageOfChapterEx(refChapterIndex,
							basePageOffset);
					// Unlike doTypesetting, a position not found on an enabled page makes the
					// lookup fail instead of falling back to the first page.
					if (refPage == null || !refPage.isEnable())
					{
						return false;
					}
					QzFlowPosition anchorPos = new QzFlowPosition(refChapterIndex, refParaIndex, refAtomIndex);
					QzFlowPosition pageBegin = new QzFlowPosition();
					QzFlowPosition pageEnd = new QzFlowPosition();
					refPage.getBeginPosition(pageBegin);
					refPage.getEndPosition(pageEnd);
					if (EpubEngineHelper.isPos0BetweenPos1Pos2(anchorPos, pageBegin, pageEnd))
					{
						break;
					}
					basePageOffset++;
				}
			}
			basePageOffset += refPageOffset;
			if (basePageOffset >= 0)
			{
				long pageCount = 0;
				for (long i = refChapterIndex; i < mChapterCount; ++i)
				{
					long chapterPageCount = getPageCountOfChapter(i);
					// A chapter still being typeset accepts the target only if it lies within the
					// pages produced so far: with a 4-page reference chapter and target 7, page 3
					// of the next chapter is taken once it has four pages.
					if (chapterPageCount < 0)
					{
						long typesettedPageCount = getTypesettedPageCountOfChapter(i);
						if (basePageOffset < pageCount + typesettedPageCount)
						{
							request.mResult.mChapterIndex = i;
							request.mResult.mChapterPageIndex = basePageOffset - pageCount;
							request.mResult.done();
							return true;
						}
						else
						{
							return false;
						}
					}
					pageCount += chapterPageCount;
					if (basePageOffset < pageCount)
					{
						long typesettedPageCount = getTypesettedPageCountOfChapter(i);
						if (basePageOffset < pageCount - chapterPageCount + typesettedPageCount)
						{
							request.mResult.mChapterIndex = i;
							request.mResult.mChapterPageIndex = basePageOffset
									- (pageCount - chapterPageCount);
							request.mResult.done();
							return true;
						}
						else
						{
							return false;
						}
					}
				}
			}
			else
			{
				long pageCount = 0;
				for (long i = refChapterIndex - 1; i >= 0; --i)
				{
					long chapterPageCount = getPageCountOfChapter(i);
					if (chapterPageCount < 0)
					{
						return false;
					}
					pageCount += chapterPageCount;
					// Counts back from the end of earlier chapters: target -2 from chapter 3, with
					// 5 pages in chapter 2, gives index 5 - 2 = 3 in chapter 2, its second-to-last
					// page.
					if (Math.abs(basePageOffset) <= pageCount)
					{
						long typesettedPageCount = getTypesettedPageCountOfChapter(i);
						if (pageCount + basePageOffset < typesettedPageCount)
						{
							request.mResult.mChapterIndex = i;
							request.mResult.mChapterPageIndex = pageCount + basePageOffset;
							request.mResult.done();
							return true;
						}
						else
						{
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	private void typesetChapter(long chapterIndex, EpubLayoutParams layoutParams)
	{
		// Out-of-range indexes, chapters already typeset and chapters beyond the length of the
		// context's position arrays are ignored.
		if (chapterIndex < 0 || chapterIndex >= mChapterCount)
		{
			return;
		}
		if (mActiveTypesettingContext.mChapterStates[(int) chapterIndex] == EpubTypesettingContext.ChapterState.TYPESETTED)
		{
			return;
		}
		if(chapterIndex > mActiveTypesettingContext.mChapterPagePositions.length - 1)
		{
			return;
		}
		// Marked TYPESETTING before parsing, so getTypesettedPageCountOfChapter reports the
		// engine's partial count while the chapter is laid out.
		mActiveTypesettingContext.mChapterStates[(int) chapterIndex] = EpubTypesettingContext.ChapterState.TYPESETTING;
		Rect pagePadding = layoutParams.getPagePadding();
		QzeParserOption parserOption = new QzeParserOption();
		parserOption.mPageBox = new QzBox();
		parserOption.mPageBox.mX0 = 0;
		parserOption.mPageBox.mY0 = 0;
		parserOption.mPageBox.mX1 = layoutParams.mPageWidth;
		parserOption.mPageBox.mY1 = layoutParams.mPageHeight;
		// The padding box is the page box inset by the layout's page padding on all four sides.
		parserOption.mPaddingBox = new QzBox();
		parserOption.mPaddingBox.mX0 = pagePadding.left;
		parserOption.mPaddingBox.mY0 = pagePadding.top;
		parserOption.mPaddingBox.mX1 = layoutParams.mPageWidth - pagePadding.right;
		parserOption.mPaddingBox.mY1 = layoutParams.mPageHeight - pagePadding.bottom;
		parserOption.mPageTableMode = 1;
		parserOption.mChapterIndex = chapterIndex;
        // Per-chapter stuffings come from the layout's map, 0 when the chapter has no entry.
        parserOption.mStuffings =
            layoutParams.mChapterStuffingsMap.containsKey(chapterIndex)
            ?
            	layoutParams.mChapterStuffingsMap.get(Long.valueOf(chapterIndex)).intValue(): 0; 			   	
		// An empty page box is not parsed.
		if (parserOption.mPageBox.toRect().isEmpty())
		{
			return;
		}
		mDkeBook.parseContent(parserOption);
		int chapterPageCount = (int) mDkeBook.getPageCountOfChapter(chapterIndex);
		if (chapterPageCount < 0)
		{
			return;
		}
		long[] chapterPagePositions = new long[chapterPageCount];
		for (int i = 0; i < chapterPagePositions.length; ++i)
		{
			QzFlowPosition startPos = new QzFlowPosition();
			QzFlowPosition endPos = new QzFlowPosition();
			EpubEngineHelper.getDkePageRange(mDkeBook, chapterIndex, i, startPos, endPos);
			// Each page start is packed as paragraph in the high 32 bits and atom in the low bits:
			// paragraph 3, atom 17 gives (3 << 32) | 17.
			chapterPagePositions[i] = (startPos.mParaIndex << 32)
									| startPos.mAtomIndex;
			if(i==chapterPagePositions.length-1)
			{
			    // The last page's end paragraph plus one is added as this chapter's paragraph
			    // count.
			    mTotalPara += endPos.mParaIndex+1;
			}
		}
		mActiveTypesettingContext.mChapterPagePositions[(int) chapterIndex] = chapterPagePositions;
		mActiveTypesettingContext.mChapterStates[(int) chapterIndex] = EpubTypesettingContext.ChapterState.TYPESETTED;
		notifyChapterPageCountChanged(chapterIndex, mActiveTypesettingContext.mChapterPagePositions[(int) chapterIndex].length);
	}

	/**
	 * Returns chapter, paragraph, atom and page offset in that order. A strong reference anchor
	 * takes precedence, then a portion id, then the anchor's own fields.
	 */
	private long[] locateTypesettingRequest(EpubTypesettingRequest request)
	{
		long refChapterIndex = request.mPageAnchor.mRefChapterIndex;
		long refParaIndex = request.mPageAnchor.mRefParaIndex;
		long refAtomIndex = request.mPageAnchor.mRefAtomIndex;
		long refPageOffset = request.mPageAnchor.mPageOffset;
		if (request.mPageAnchor.mRefAnchor != null && request.mPageAnchor.mRefAnchor.getIsStrong())
		{
			EpubCharAnchor refAnchorComponent = request.mPageAnchor.mRefAnchor.getStartAnchor();
			refChapterIndex = refAnchorComponent.getChapterIndex();
			refParaIndex = refAnchorComponent.getParaIndex();
			refAtomIndex = refAnchorComponent.getAtomIndex();
			// Offsets are kept relative: the reference anchor's own offset is taken off this
			// anchor's offset.
			refPageOffset -= request.mPageAnchor.mRefAnchor.mPageOffset;
		}
		else if (!TextUtils.isEmpty(request.mPageAnchor.mRefPortionId))
		{
			QzFlowPosition flowPosition = mDkeBook.getFlowPosition(refChapterIndex, request.mPageAnchor.mRefPortionId);
			refParaIndex = flowPosition.mParaIndex;
			refAtomIndex = flowPosition.mAtomIndex;
		}
		// Chapters below 0 become "before the first page" of chapter 0; chapters past the end
		// become the end of the last chapter.
		if(refChapterIndex<0)
		{
			refChapterIndex=0;
			refParaIndex=Long.MIN_VALUE;
			refAtomIndex=0;
		}
		else if (refChapterIndex >= mChapterCount)
		{
			refChapterIndex = getChapterCount() - 1;
			refParaIndex = Long.MAX_VALUE;
			refAtomIndex = 0;
		}
		else
		{
			// In a typeset chapter, a position at or after the end of its last page is moved to
			// that page's start, so text past the last page still lands on it; the end-of-book
			// reference is left alone.
			if ((refChapterIndex != mChapterCount - 1 || refParaIndex != Long.MAX_VALUE)
				&& mActiveTypesettingContext.mChapterStates[(int) refChapterIndex] == EpubTypesettingContext.ChapterState.TYPESETTED
				&& mDkeBook.getPageCountOfChapter(refChapterIndex) > 0)
			{
				QzFlowPosition startPos = new QzFlowPosition();
				QzFlowPosition endPos = new QzFlowPosition();
				EpubEngineHelper.getDkePageRange(mDkeBook, refChapterIndex, mDkeBook.getPageCountOfChapter(refChapterIndex) - 1, startPos, endPos);
				if (refParaIndex > endPos.mParaIndex
					|| refParaIndex == endPos.mParaIndex && refAtomIndex >= endPos.mAtomIndex)
				{
					refParaIndex = startPos.mParaIndex;
					refAtomIndex = startPos.mAtomIndex;
				}
			}
		}
		return new long[] { refChapterIndex, refParaIndex, refAtomIndex,
				refPageOffset };
	}
	/**
	 * Pages usable now: 0 before typesetting, the engine's running count while typesetting, and
	 * the stored page count once done.
	 */
	private long getTypesettedPageCountOfChapter(long chapterIndex)
	{
		EpubTypesettingContext.ChapterState[] chapterStates = mActiveTypesettingContext.mChapterStates;
		if (chapterStates[(int) chapterIndex] == EpubTypesettingContext.ChapterState.NOT_TYPESETTED)
		{
			return 0;
		}
		else if (chapterStates[(int) chapterIndex] == EpubTypesettingContext.ChapterState.TYPESETTING)
		{
			return mDkeBook.getPageCountOfChapter(chapterIndex);
		}
		else
		{
			long[][] chapterPagePositions = mActiveTypesettingContext.mChapterPagePositions;
			return chapterPagePositions[(int) chapterIndex].length;
		}
	}

	private long getPageCountOfChapter(long chapterIndex)
	{
		return mActiveTypesettingContext.getChapterPageCount(chapterIndex);
	}

	private EpubTypesettingContext getLastTypesettingContext()
	{
		synchronized (this)
		{
			return mTypesettingContextList.getLast();
		}
	}

	private boolean waitInitDone()
	{
		// Fast path once the book is set; after a close, returns false without waiting.
		if (mDkeBook != null) return true;
		if (mIsClosed) return false;
		try
		{
			// Blocks until opening succeeds or fails; an interruption is swallowed and the book is
			// checked as it stands.
			mInitDone.await();
		}
		catch (Exception e)
		{
		}
		return mDkeBook != null;
	}

	private boolean doOpenDocument()
	{
		// A book with no chapters is closed and treated as a failed open.
		EpubOpenResult openResult = EpubEngineHelper.openEpub(mEpubUri, mOpenParams);
		if (openResult.mDkeBook == null) return false;
		openResult.mDkeBook.prepareParseContent2(0);
		if (openResult.mDkeBook.getChapterCount() <= 0)
		{
			openResult.mDkeBook.close();
			return false;
		}
		mDkeBook = openResult.mDkeBook;
		mDkeManifest = openResult.mDkeManifest;
		mDkeBook.setDrawBackgroundStatus(false);
		mChapterCount = mDkeBook.getChapterCount();
		mChapterAudioTexts = new AudioText[(int) mChapterCount][];
		for (long i = 0; i < mChapterCount; ++i)
		{
			mEpubByteLength += Math.max(0, mDkeBook.getPageCountOfChapter(i));
		}
		// Incremental books build the table from manifest chapter names, one top-level entry per
		// chapter; others use the engine's table of contents.
		if (mOpenParams instanceof EpubIncParams)
		{
			EpubIncParams incParams = (EpubIncParams) mOpenParams;
			EpubChapterItem[] chapterItems = incParams.mManifest.getChapters();
			EpubContentEntryData[] contentEntryDataItems = new EpubContentEntryData[chapterItems.length];
			for (int i = 0; i < contentEntryDataItems.length; ++i)
			{
				contentEntryDataItems[i] = new EpubContentEntryData();
				contentEntryDataItems[i].mChapterIndex = i;
				contentEntryDataItems[i].mTitle = chapterItems[i].getItemName();
			}
			mContentTable.init(contentEntryDataItems);
		}
		else
		{
			mContentTable.init(mDkeBook);
		}
		return true;
	}

	/**
	 * Pending searches read mDkeBook, so the executor is shut down and awaited in 60-second rounds
	 * until it terminates, before the page cache and engine are closed.
	 */
	private void doCloseDocument()
	{
		mAsyncOperationExecutor.shutdown();
		try
		{
			while (true)
			{
				if (mAsyncOperationExecutor.awaitTermination(60,
						TimeUnit.SECONDS))
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
		}
		mPageCache.close();
		mDkeBook.close();
	}

	private long calcChapterPageIndex(EpubSinglePageAnchor pageAnchor)
	{
		// A cached page index is trusted only when it was cached for the newest context.
		if (pageAnchor.getIsStrong()
			&& pageAnchor.getStartAnchor().mCachedChapterPageIndexContext == getLastTypesettingContext())
		{
			return pageAnchor.getStartAnchor().mCachedChapterPageIndex;
		}
		// Otherwise a request is queued in the newest context and the caller blocks until the
		// observing thread reports it done; an interruption gives -1.
		final CountDownLatch signal = new CountDownLatch(1);
		EpubSingleTypesettingResult result = getLastTypesettingContext()
				.addTypesettingRequest(pageAnchor, new EpubSingleTypesettingListener()
		{
			@Override
			public void onTypesettingDone(EpubSingleTypesettingResult typesettingResult)
			{
				signal.countDown();
			}

			@Override
			public void onTypesettingDiscarded(EpubSingleTypesettingResult typesettingResult)
			{
			}
		});
		try
		{
			signal.await();
			return result.mChapterPageIndex;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Open, close and open-failure notices reach listeners even after close; the other
	 * notifications below return early once the document is closed.
	 */
	private void notifyDocOpened()
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onDocOpened(EpubDocument.this);
				}
			}
		});
	}

	private void notifyDocClosed()
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onDocClosed(EpubDocument.this);
				}
			}
		});
	}

	private void notifyDocOpenFailed()
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onDocOpenFailed(EpubDocument.this);
				}
			}
		});
	}

	/**
	 * Only listeners that are EpubDocumentListener instances receive chapter notifications.
	 */
	private void notifyChapterCountChanged(final long chapterCount)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (DocumentListener listener : mDocListenerList)
				{
					if (!(listener instanceof EpubDocumentListener))
					{
						continue;
					}
					((EpubDocumentListener) listener).onChapterCountChanged(EpubDocument.this, chapterCount);
				}
			}
		});
	}

	private void notifyChapterPageCountChanged(final long chapterIndex, final long chapterPageCount)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (DocumentListener listener : mDocListenerList)
				{
					if (!(listener instanceof EpubDocumentListener))
					{
						continue;
					}
					((EpubDocumentListener) listener).onChapterPageCountChanged(EpubDocument.this, chapterIndex, chapterPageCount);
				}
			}
		});
	}

	private void notifyPretypesetting()
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onPaginating(EpubDocument.this, getPretypesettingProgress());
				}
			}
		});
	}

	private void notifyPageCountChanged(final long pageCount)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onPageCountChanged(EpubDocument.this, pageCount);
				}
			}
		});
	}

	private void notifyFindTextCompleted(final FindTextResult findResult)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (DocumentListener listener : mDocListenerList)
				{
					listener.onFindTextCompleted(EpubDocument.this, findResult);
				}
			}
		});
	}

	private void notifyPageTypesetted(final PageDrawable pageDrawable)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (Iterator iterator = mPageListenerList.iterator(); iterator.hasNext();)
				{
					PageListener listener = (PageListener) iterator.next();
					listener.onPageTypesetted(EpubDocument.this, pageDrawable);
				}
			}
		});
	}

	private void notifyPageRenderFailed(final PageDrawable pageDrawable)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (Iterator iterator = mPageListenerList.iterator(); iterator.hasNext();)
				{
					PageListener listener = (PageListener) iterator.next();
					listener.onPageRenderFailed(EpubDocument.this, pageDrawable);
				}
			}
		});
	}

	private void notifyPageRenderOk(final PageDrawable pageDrawable)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsClosed) return;
				for (Iterator iterator = mPageListenerList.iterator(); iterator.hasNext();)
				{
					PageListener listener = (PageListener) iterator.next();
					listener.onPageRenderOk(EpubDocument.this, pageDrawable);
				}
			}
		});
	}

	/**
	 * Context that lets anchors reach the engine; getDkeBook blocks until opening ends and may
	 * return null after a failed open.
	 */
	private class EpubTypesettingContextImpl extends EpubTypesettingContext
	{
		public EpubTypesettingContextImpl(EpubLayoutParams layoutParams,
				Semaphore doTypesetting)
		{
			super(layoutParams, doTypesetting);
		}

		@Override
		public QzeBook getDkeBook()
		{
			waitInitDone();
			return mDkeBook;
		}
	}

	/**
	 * Wraps an engine audio segment, turning its start and end positions into a text anchor at
	 * construction.
	 */
	private class EpubAudioText extends AudioText
	{
		private final QzeAudioText mDkeAudioText;
		private final EpubTextAnchor mTextAnchor;

		public EpubAudioText(QzeAudioText qzAudioText)
		{
			mDkeAudioText = qzAudioText;
			mTextAnchor = EpubEngineHelper.getTextAnchor(
					EpubEngineHelper.getCharAnchor(mDkeAudioText.mStartPos.mChapterIndex,
							mDkeAudioText.mStartPos.mParaIndex, mDkeAudioText.mStartPos.mAtomIndex),
					EpubEngineHelper.getCharAnchor(mDkeAudioText.mEndPos.mChapterIndex,
							mDkeAudioText.mEndPos.mParaIndex, mDkeAudioText.mEndPos.mAtomIndex));
		}

		@Override
		public TextAnchor getTextAnchor()
		{
			return (TextAnchor) mTextAnchor;
		}

		@Override
		public float getStartTime()
		{
			return mDkeAudioText.mStartTime;
		}

		@Override
		public float getEndTime()
		{
			return mDkeAudioText.mEndTime;
		}

		@Override
		public String getAudioUri()
		{
			return mDkeAudioText.mAudioUrl;
		}

		@Override
		public EmbeddedStream getAudioStream()
		{
			return null;
		}
	}

	/**
	 * getFrames substitutes an empty array while no frames are set, so counts and lookups stay in
	 * range.
	 */
	private class EpubComicThread extends ComicThread
	{
		private EpubComicFrame[] mComicFrames = null;

		@Override
		public int getFrameCount()
		{
		    if (!waitInitDone()) return 0;
			return getFrames().length;
		}
		@Override
		public EpubComicFrame getFrame(int index)
		{
		    if (!waitInitDone()) return null;
			if (index < 0 || index >= getFrameCount())
			{
				return null;
			}
			return getFrames()[index];
		}
		@Override
		public int findFirstFrame(PointAnchor pp)
		{
		    if (!waitInitDone()) return -1;
			EpubCharAnchor pointAnchor = (EpubCharAnchor) pp;
			return -1;
		}

		private EpubComicFrame[] getFrames()
		{
			return mComicFrames == null ? new EpubComicFrame[0] : mComicFrames;
		}
	}

	private class EpubContentTable extends ContentTable
	{
		private String mTitle;
		private EpubContentEntry[] mTopLevelEntries;

		public EpubContentTable()
		{
			mTitle = "";
			mTopLevelEntries = new EpubContentEntry[0];
		}

		/**
		 * Sequence numbers run depth-first: each entry takes the next number and its descendants
		 * follow, so two entries with 2 and 0 descendants get 0 and 3.
		 */
		protected void init(EpubContentEntryData[] contentEntryDataItems)
		{
			mTopLevelEntries = new EpubContentEntry[contentEntryDataItems.length];
			int seqNum = 0;
			for (int i = 0; i < contentEntryDataItems.length; ++i)
			{
				mTopLevelEntries[i] = new EpubContentEntry(EpubDocument.this, i, seqNum, contentEntryDataItems[i]);
				seqNum += mTopLevelEntries[i].getDescendantCount() + 1;
			}
		}

		protected void init(QzeBook dkeBook)
		{
			// A root of 0 means the book has no table of contents, giving an empty entry list.
			long dkeTocRoot = dkeBook.getTocRoot();
			EpubContentEntry[] topLevelEntries = null;
			if (dkeTocRoot == 0)
			{
				topLevelEntries = new EpubContentEntry[0];
			}
			else
			{
				QzeTocPointWrapper toc = new QzeTocPointWrapper(dkeTocRoot);
				topLevelEntries = new EpubContentEntry[(int) toc.GetChildCount()];
				int seqNum = 0;
				for (int i = 0; i < topLevelEntries.length; ++i)
				{
					QzeTocPointWrapper dkeContentEntry = new QzeTocPointWrapper(toc.GetChildByIndex(i));
					topLevelEntries[i] = new EpubContentEntry(EpubDocument.this, i, seqNum, dkeContentEntry);
					seqNum += topLevelEntries[i].getDescendantCount() + 1;
				}
			}
			mTopLevelEntries = topLevelEntries;
		}

		@Override
		public String getTitle()
		{
			return mTitle;
		}
		@Override
		public void setTitle(String title)
		{
			mTitle = title;
		}
		@Override
		public ContentEntry[] getTopLevelEntries()
		{
			return mTopLevelEntries;
		}
		@Override
        public void removeEntry(ContentEntry contentEntry) {
            // 不实现
        }
		@Override
		public EpubContentEntry findEntry(Anchor anchor)
		{
			// Blocks until the anchor is strong, then searches with its start position.
			makeAnchorStrong(anchor);
			anchor.waitForStrong();
			EpubCharAnchor charAnchor = null;
			if (anchor instanceof EpubCharAnchor)
			{
				charAnchor = (EpubCharAnchor) anchor;
			}
			else if (anchor instanceof EpubPageAnchor)
			{
				EpubPageAnchor pageAnchor = (EpubPageAnchor) anchor;
				charAnchor = pageAnchor.getStartAnchor();
			}

			if (charAnchor == null) return null;
			if (mTopLevelEntries.length < 1) return null;
			EpubContentEntry entry = (EpubContentEntry) doFindEntry(mTopLevelEntries,
					charAnchor);
			// When no entry precedes the anchor, the first top-level entry is returned; an empty
			// table gives null.
			return entry == null ? mTopLevelEntries[0] : entry;
		}

		@Override
		protected boolean isEntryAfter(ContentEntry entry1, CharAnchor anchor)
		{
			EpubContentEntry epubContentEntry = (EpubContentEntry) entry1;
			EpubCharAnchor anchorComponent = (EpubCharAnchor) anchor;
			// Entries with a portion id are ordered by chapter index first, and compared by anchor
			// only within the same chapter.
			if (TextUtils.isEmpty(epubContentEntry.getPortionId()))
			{
				return entry1.getContentAnchor().isAfter(anchor);
			}
			else
			{
    			if(epubContentEntry.getChapterIndex() < anchorComponent.getChapterIndex())
    			{
    			    return false;
    			}
    			else if(epubContentEntry.getChapterIndex() > anchorComponent.getChapterIndex())
    			{
    			    return true;
    			}
    			else
    			{
    			    return entry1.getContentAnchor().isAfter(anchor);
    			}
			}
		}
	}

	/**
	 * Passes the handle to the engine without waiting for open, so the book must already be set.
	 */
	public void freeBookFileStream(long pHostFile) {
		mDkeBook.freeBookFileStream(pHostFile);
		Log.e("kly", "freeBookFileStream: handle = " + pHostFile);
	}

	@Override
	public void setStopParsingFlag() {
		// Does nothing when the book never opened or the document is closed.
		if (!waitInitDone()) return;
		mDkeBook.setStopParsingFlag();
	}
}
