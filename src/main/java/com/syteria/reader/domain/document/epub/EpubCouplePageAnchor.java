/*
 * Represents a two-page spread as a pair of single-page anchors that is resolved lazily. A
 * constructor fixes only an assembly page, given as a reference page plus a page offset.
 * goAssembled later picks the actual first and second pages around that page and releases any
 * threads blocked waiting for it. Until that call the page fields are null, so start/end anchors
 * and the containment and intersection checks need assembly first, while the waitFor methods block
 * for it. Ordering and equality calls wait for both this and the other anchor to become strong
 * before comparing.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.RangeAnchor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EpubCouplePageAnchor extends EpubPageAnchor {

	private final EpubTypesettingContext mTypesettingContext;
	private final EpubSinglePageAnchor mRefPageAnchor;
	private final long mPageOffset;
	private final EpubSinglePageAnchor mAsmPageAnchor; //assembly page anchor, anchor to AsmPage
	private EpubSinglePageAnchor mFirstPageAnchor = null;
	private EpubSinglePageAnchor mSecondPageAnchor = null;
	
	/**
	 * Set by goAssembled before the latch is counted down; the latch exists only if a waiter found
	 * this flag still false and created it.
	 */
	private boolean mIsAssembled = false;
	private CountDownLatch mAssembled = null;
	
	protected EpubCouplePageAnchor(EpubTypesettingContext ctx, EpubCouplePageAnchor pageAnchor,
			long diff) {
		mTypesettingContext = ctx;
		
		// A strong spread is chained by anchoring on its first page; a weak one passes on its
		// reference and adds to its offset, so offsets accumulate instead of nesting. Each spread
		// step is two pages: a weak anchor with offset 4 moved by diff 1 gets offset 6.
		if (pageAnchor.getIsStrong()) {
			mRefPageAnchor = pageAnchor.getFirstPageAnchor();
			mPageOffset = diff << 1;
		}
		else {
			mRefPageAnchor = pageAnchor.mRefPageAnchor;
			mPageOffset = pageAnchor.mPageOffset + (diff << 1);
		}
		
		mAsmPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, mRefPageAnchor, mPageOffset);
	}
	
	/**
	 * Here the offset is taken in single pages, unlike the spread-based constructor, which doubles
	 * it.
	 */
	protected EpubCouplePageAnchor(EpubTypesettingContext ctx, EpubSinglePageAnchor pageAnchor,
			long diff) {
		mTypesettingContext = ctx;
		
		mRefPageAnchor = pageAnchor;
		mPageOffset = diff;
		
		mAsmPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, mRefPageAnchor, mPageOffset);
	}
	
	protected EpubSinglePageAnchor getAssemblyPageAnchor() {
		return mAsmPageAnchor;
	}

	public EpubSinglePageAnchor getFirstPageAnchor() {
		return mFirstPageAnchor;
	}
	
	public EpubSinglePageAnchor getSecondPageAnchor() {
		return mSecondPageAnchor;
	}
	
	protected boolean isAssembled() {
		return mIsAssembled;
	}
	
	/**
	 * Pairs pages so a spread starts on an even flat page index. With no page count yet, or a
	 * negative computed index, the assembly page simply opens the spread. Example: an assembly
	 * page at flat index 7 gives first = the page one before (6) and second = 7; index 4 gives 4
	 * and 5.
	 */
	protected void goAssembled(EpubSinglePageAnchor asmPageAnchor) {
		if (mTypesettingContext.getPageCount() < 0) {
			mFirstPageAnchor = asmPageAnchor;
			mSecondPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, asmPageAnchor, 1);
		}
		else {
			EpubCharAnchor anchor = asmPageAnchor.getStartAnchor();
			long flatPageIndex = mTypesettingContext.calcPageIndex(anchor.getChapterIndex(),
					anchor.getParaIndex(), anchor.getAtomIndex());
			
			if (flatPageIndex < 0 || flatPageIndex % 2 == 0) {
				mFirstPageAnchor = asmPageAnchor;
				mSecondPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, asmPageAnchor, 1);
			}
			else {
				mFirstPageAnchor = new EpubSinglePageAnchor(mTypesettingContext, asmPageAnchor, -1);
				mSecondPageAnchor = asmPageAnchor;
			}
		}
		
		// The flag is set before taking the lock, so a waiter running its locked check either sees
		// it true or has already created the latch that is counted down here.
		mIsAssembled = true;
		synchronized (this) {
			if (mAssembled != null) {
				mAssembled.countDown();
			}
		}
	}
	
	@Override
	public EpubCharAnchor getStartAnchor() {
		return mFirstPageAnchor.getStartAnchor();
	}

	@Override
	public EpubCharAnchor getEndAnchor() {
		return mSecondPageAnchor.getEndAnchor();
	}

	/**
	 * Also true for a range that starts on the first page and ends on the second, i.e. one running
	 * across both pages.
	 */
	@Override
	public boolean contains(RangeAnchor other) {
		if (mFirstPageAnchor.contains(other) || mSecondPageAnchor.contains(other)) {
			return true;
		}
		
		if (mFirstPageAnchor.contains(other.getStartAnchor())
				&& mSecondPageAnchor.contains(other.getEndAnchor())) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean contains(PointAnchor anchor) {
		return mFirstPageAnchor.contains(anchor) || mSecondPageAnchor.contains(anchor);
	}
	
	@Override
	public boolean intersects(RangeAnchor other) {
		return mFirstPageAnchor.intersects(other) || mSecondPageAnchor.intersects(other);
	}

	/**
	 * A strong spread is always valid; a weak one defers to the typesetting context's validity
	 * flag.
	 */
	@Override
	public boolean getIsValid() {
		return getIsWeak() ? mTypesettingContext.mIsValid : true;
	}

	@Override
	public boolean getIsWeak() {
		return mIsAssembled ? mFirstPageAnchor.getIsWeak() || mSecondPageAnchor.getIsWeak() : true;
	}

	/**
	 * Permanent only when strong and both pages are permanent; patched in turn requires permanence
	 * and at least one patched page.
	 */
	@Override
	public boolean getIsPermanent() {
		return getIsStrong() ? mFirstPageAnchor.getIsPermanent()
				&& mSecondPageAnchor.getIsPermanent() : false;
	}

	@Override
	public boolean getIsPatched() {
		return getIsPermanent() ? mFirstPageAnchor.getIsPatched()
				|| mSecondPageAnchor.getIsPatched() : false;
	}

	@Override
	public boolean waitForStrong() {
		if (!waitForAssembled()) {
			return false;
		}
		
		if (!mFirstPageAnchor.waitForStrong()) {
			return false;
		}
		
		if (!mSecondPageAnchor.waitForStrong()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Shares one timeout budget across the three waits, recomputing what is left after each and
	 * clamping at zero. Example: with timeout 1000 and assembly taking 300 ms, the first page gets
	 * 700; if elapsed time reaches 1100, the second page gets 0.
	 */
	@Override
	public boolean waitForStrong(long timeout) {
		long et = System.currentTimeMillis();
		if (!waitForAssembled(timeout)) {
			return false;
		}
		long remaining = Math.max(0, timeout - (System.currentTimeMillis() - et));

		if (!mFirstPageAnchor.waitForStrong(remaining)) {
			return false;
		}
		remaining = Math.max(0, timeout - (System.currentTimeMillis() - et));
		
		if (!mSecondPageAnchor.waitForStrong(remaining)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Compares through the spread's first page, while isAfter below uses the second page, so each
	 * test checks the spread's outer edge.
	 */
	@Override
	public boolean isBefore(Anchor other) {
		waitForStrong();
		other.waitForStrong();
		return mFirstPageAnchor.isBefore(other);
	}

	@Override
	public boolean isAfter(Anchor other) {
		waitForStrong();
		other.waitForStrong();
		return mSecondPageAnchor.isAfter(other);
	}
	
	/**
	 * Two spreads are equal when their first pages and their second pages are equal, so both must
	 * finish assembling before the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EpubCouplePageAnchor)) {
			return false;
		}
		
		EpubCouplePageAnchor asmAnchor = (EpubCouplePageAnchor) obj;
		waitForStrong();
		asmAnchor.waitForStrong();
		
		if (mFirstPageAnchor.equals(asmAnchor.mFirstPageAnchor)
				&& mSecondPageAnchor.equals(asmAnchor.mSecondPageAnchor)) {
			return true;
		}
 
		return false;
	}
	
	/**
	 * Double-checked: the flag is tested again under the lock, so the latch is only created while
	 * assembly is still pending, and one shared latch serves every waiter. An interrupt ends the
	 * wait early and the result falls back to the flag, which may then be false.
	 */
	private boolean waitForAssembled() {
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
			mAssembled.await();
		}
		catch (InterruptedException e) {
		}
		
		return mIsAssembled;
	}
	
	/**
	 * Same as the untimed wait, but returns the flag once the timeout elapses, so false means
	 * assembly did not happen in time.
	 */
	private boolean waitForAssembled(long timeout) {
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
			mAssembled.await(timeout, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e) {
		}
		
		return mIsAssembled;
	}
}
