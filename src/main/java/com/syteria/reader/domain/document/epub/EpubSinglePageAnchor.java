/*
 * Describes one typeset page, either weakly as a reference position plus a page offset, or
 * strongly as the character anchors where the page starts and ends. A weak anchor turns strong
 * when goStrong is called with those character anchors. Threads in waitForStrong block on a latch
 * that is created lazily under the object lock and released by goStrong. An anchor built from a
 * weak base stores a link to it and adds the two offsets.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.Anchor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EpubSinglePageAnchor extends EpubPageAnchor {

    private final EpubTypesettingContext mTypesettingContext;
    private boolean                      mIsWeak        = true;
    private EpubCharAnchor               mStartAnchor   = null;
    private EpubCharAnchor               mEndAnchor     = null;
    private CountDownLatch               mGoStrong      = null;
    protected final EpubSinglePageAnchor mRefAnchor;
    /**
     * Together with mPageOffset these give a weak anchor's position: the page lying mPageOffset
     * pages away from chapter, portion or paragraph/atom reference.
     */
    protected final long                 mRefChapterIndex;
    protected final String               mRefPortionId;
    protected final long                 mRefParaIndex;
    protected final long                 mRefAtomIndex;
    protected final long                 mPageOffset;

    protected EpubSinglePageAnchor(EpubTypesettingContext context, long chapterIndex, long paraIndex, long atomIndex, long offset) {
        mTypesettingContext = context;
        mRefAnchor          = null;
        mRefChapterIndex    = chapterIndex;
        mRefPortionId       = "";
        mRefParaIndex       = paraIndex;
        mRefAtomIndex       = atomIndex;
        mPageOffset         = offset;
    }

    /**
     * Addresses a page by portion id, so the paragraph and atom indexes are left at zero.
     */
    protected EpubSinglePageAnchor(EpubTypesettingContext context, long chapterIndex, String portionId, long offset) {
        mTypesettingContext = context;
        mRefAnchor          = null;
        mRefChapterIndex    = chapterIndex;
        mRefPortionId       = portionId;
        mRefParaIndex       = 0;
        mRefAtomIndex       = 0;
        mPageOffset         = offset;
    }

    /**
     * 新建锚点，要求一定是强锚点
     */
    protected EpubSinglePageAnchor(EpubTypesettingContext context, EpubCharAnchor startAnchor, EpubCharAnchor endAnchor) {
        // The reference is the start character, and the offset is zero because the page itself is
        // known.
        mTypesettingContext = context;
        mRefAnchor          = null;
        mRefChapterIndex    = startAnchor.getChapterIndex();
        mRefPortionId       = "";
        mRefParaIndex       = startAnchor.getParaIndex();
        mRefAtomIndex       = startAnchor.getAtomIndex();
        mPageOffset         = 0;
        mStartAnchor        = startAnchor;
        mEndAnchor          = endAnchor;
        mIsWeak             = false;
    }

    /**
     * 新建锚点，要求可以是弱锚点
     */
    protected EpubSinglePageAnchor(EpubTypesettingContext context, EpubSinglePageAnchor baseAnchor, long offset) {
        mTypesettingContext = context;
        // A strong base supplies its start character directly. A weak base passes on its reference
        // and the offsets add up: base offset 2 plus offset 3 gives 5.
        if (baseAnchor.getIsStrong()) {
            mRefAnchor          = null;
            mRefChapterIndex    = baseAnchor.getStartAnchor().getChapterIndex();
            mRefPortionId       = "";
            mRefParaIndex       = baseAnchor.getStartAnchor().getParaIndex();
            mRefAtomIndex       = baseAnchor.getStartAnchor().getAtomIndex();
            mPageOffset         = offset;
        } else {
            mRefAnchor          = baseAnchor;
            mRefChapterIndex    = mRefAnchor.mRefChapterIndex;
            mRefPortionId       = mRefAnchor.mRefPortionId;
            mRefParaIndex       = mRefAnchor.mRefParaIndex;
            mRefAtomIndex       = mRefAnchor.mRefAtomIndex;
            mPageOffset         = mRefAnchor.mPageOffset + offset;
        }
    }

    public EpubTypesettingContext getTypesettingContext() {
        return mTypesettingContext;
    }

    @Override
    public EpubCharAnchor getStartAnchor() {
        return mStartAnchor;
    }

    @Override
    public EpubCharAnchor getEndAnchor() {
        return mEndAnchor;
    }

    /**
     * Strong anchors stay valid for good; weak ones are valid only while the typesetting context's
     * flag holds.
     */
    @Override
    public boolean getIsValid() {
        return mIsWeak ? mTypesettingContext.mIsValid : true;
    }

    @Override
    public boolean getIsWeak() {
        return mIsWeak;
    }

    /**
     * The check is repeated under the lock so that one latch is shared by every waiter. The wait
     * happens outside the lock so goStrong can take the lock to count down. Interruption is
     * swallowed, and the current state is returned, which can still be weak.
     */
    @Override
    public boolean waitForStrong() {
        if (!mIsWeak) {
            return true;
        }
        if (!mTypesettingContext.mIsValid) {
            return false;
        }
        synchronized (this) {
            if (!mIsWeak) {
                return true;
            }
            if (mGoStrong == null) {
                mGoStrong = new CountDownLatch(1);
            }
        }
        try {
            mGoStrong.await();
        } catch (InterruptedException e) {
        }
        return !mIsWeak;
    }

    /**
     * Returns false if the timeout passes before goStrong runs.
     */
    @Override
    public boolean waitForStrong(long timeoutMilliseconds) {
        if (!mIsWeak) {
            return true;
        }
        if (!mTypesettingContext.mIsValid) {
            return false;
        }
        synchronized (this) {
            if (!mIsWeak) {
                return true;
            }
            if (mGoStrong == null) {
                mGoStrong = new CountDownLatch(1);
            }
        }
        try {
            mGoStrong.await(timeoutMilliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        return !mIsWeak;
    }

    @Override
    public boolean isBefore(Anchor anchor) {
        if (!(anchor instanceof EpubPageAnchor)) {
            return false;
        }
        final EpubPageAnchor pageAnchor = (EpubPageAnchor) anchor;
        // Order is decided only by the start character anchors. Anchors of another type are
        // neither before nor after.
        return mStartAnchor.isBefore(pageAnchor.getStartAnchor());
    }

    @Override
    public boolean isAfter(Anchor anchor) {
        if (!(anchor instanceof EpubPageAnchor)) {
            return false;
        }
        final EpubPageAnchor pageAnchor = (EpubPageAnchor) anchor;
        return mStartAnchor.isAfter(pageAnchor.getStartAnchor());
    }

    @Override
    public boolean equals(Object o) {
        if (! (o instanceof EpubSinglePageAnchor)) {
            return false;
        }
        final EpubSinglePageAnchor anchor = (EpubSinglePageAnchor) o;
        // Two pages are equal when both their start and end character anchors are equal, whatever
        // their reference fields.
        return    (mStartAnchor.equals(anchor.mStartAnchor)) &&
                (mEndAnchor.equals(anchor.mEndAnchor));
    }

    @Override
    public String toString() {
        return "start : " + (mStartAnchor != null? mStartAnchor.toString() : "") +
                "end : " + (mEndAnchor != null? mEndAnchor.toString() : "");
    }

    /**
     * 将这个锚点变成强锚点
     */
    protected void goStrong(EpubCharAnchor startAnchor, EpubCharAnchor endAnchor) {
        // mIsWeak is cleared before the lock is taken. A waiter that reaches its locked check
        // afterwards returns true at once. One that made the latch earlier is released by the
        // countDown below, so no wake-up is lost.
        mStartAnchor = startAnchor;
        mEndAnchor   = endAnchor;
        mIsWeak      = false;
        synchronized (this) {
            if (mGoStrong != null) {
                mGoStrong.countDown();
            }
        }
    }

}
