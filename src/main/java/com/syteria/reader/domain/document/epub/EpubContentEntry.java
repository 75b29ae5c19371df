/*
 * Builds a table-of-contents entry, either recursively from a TOC wrapper with its children or as
 * a flat leaf from saved data. Entries are numbered in preorder, so each content index is unique
 * within one tree. The destination URI gives the chapter anchor and an optional portion id. An
 * entry with no portion id resolves to its chapter start. An entry with a portion id first
 * resolves a page anchor for that portion, then waits for that anchor to settle before returning
 * its start.
 */
package com.syteria.reader.domain.document.epub;

import android.text.TextUtils;

import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.epublib.QzeTocPointWrapper;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PointAnchor;

public class EpubContentEntry extends ContentEntry {
	private final EpubDocument mEpubDoc;
	private final int mTopIndex;
	private final int mContentIndex;
	private final EpubContentEntry[] mChildEntries;
	private final String mTitle;
	private final EpubCharAnchor mChapterAnchor;
	private final String mPortionId;
	private PageAnchor mPageAnchor = null;
	private final int mDepth;
	private final boolean mIsValid;

	protected EpubContentEntry(EpubDocument doc, int topIndex, int contentIndex, QzeTocPointWrapper entryWrapper) {
		mEpubDoc = doc;
		mTopIndex = topIndex;
		mContentIndex = contentIndex;
		// Child count from the wrapper is cast to int to size the array.
		mChildEntries = new EpubContentEntry[(int) entryWrapper.GetChildCount()];

		// Preorder numbering: the first child gets the parent's index plus one, and each later
		// child skips past its older sibling's subtree. For example, parent 5 with child A holding
		// two descendants gives A index 6 and the next child 6 + 2 + 1 = 9.
		int childContentIndex = mContentIndex + 1;
		for (int j = 0; j < mChildEntries.length; j++) {
			QzeTocPointWrapper wrapper = new QzeTocPointWrapper(entryWrapper.GetChildByIndex(j));
			mChildEntries[j] = new EpubContentEntry(mEpubDoc, topIndex, childContentIndex, wrapper);
			childContentIndex = childContentIndex + mChildEntries[j].getDescendantCount() + 1;
		}

		final QzFlowPosition pos = new QzFlowPosition();
		String strDest = entryWrapper.GetDest();
		// For a destination such as "ch.html#sec2", only the part before '#' is used to look up
		// the chapter. Without '#', the whole string is the URI.
		if (strDest.contains("#")) {
			String[] split = strDest.split("#");
			pos.mChapterIndex = doc.getChapterIndexByUri(split[0]);
		} else {
			pos.mChapterIndex = doc.getChapterIndexByUri(strDest);
		}
		pos.mParaIndex = 0;
		pos.mAtomIndex = 0;
		mTitle = entryWrapper.GetTitle();
		mChapterAnchor = EpubEngineHelper.getCharAnchor(pos.mChapterIndex, pos.mParaIndex, pos.mAtomIndex);
		if(strDest.contains("#")){
			// The limit of -1 keeps trailing empty strings, so "ch.html#" gives an empty portion
			// id instead of an index error.
			mPortionId = strDest.split("#", -1)[1];
		}else{
			mPortionId =  entryWrapper.getDestPortionId();
		}
		// The wrapper's depth is shifted down by one, so a wrapper depth of 1 becomes 0.
		mDepth = (int) entryWrapper.GetDepth() - 1;
		mIsValid = entryWrapper.IsContentValid();
	}

	/**
	 * A leaf built from saved data has no children, no portion id, depth 0, is always valid, and
	 * is anchored at its chapter's start.
	 */
	protected EpubContentEntry(EpubDocument doc, int topIndex, int contentIndex, EpubContentEntryData data) {
		mEpubDoc = doc;
		mTopIndex = topIndex;
		mContentIndex = contentIndex;
		mChildEntries = new EpubContentEntry[0];
		mTitle = data.mTitle;
		mChapterAnchor = EpubEngineHelper.getCharAnchor(data.mChapterIndex, 0, 0);
		mPortionId = "";
		mDepth = 0;
		mIsValid = true;
	}

	public long getChapterIndex() {
		return mChapterAnchor.getChapterIndex();
	}
	
	protected String getPortionId() {
		return mPortionId;
	}

	@Override
	public int getTopLevelIndex() {
		return mTopIndex;
	}

	@Override
	public int getContentIndex() {
		return mContentIndex;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public PointAnchor getContentAnchor() {
		// With an empty or null portion id, the chapter start is returned at once, with no page
		// lookup or waiting.
		if (TextUtils.isEmpty(mPortionId))
			return mChapterAnchor;
		
		PageAnchor pageAnchor = getPageAnchor();
		// Blocks the calling thread until the page anchor is strong, so getStartAnchor then gives
		// a concrete position.
		mEpubDoc.makeAnchorStrong(pageAnchor);
		pageAnchor.waitForStrong();
		return pageAnchor.getStartAnchor();
	}

	@Override
	public PageAnchor getPageAnchor() {
		// The cached anchor is reused until it reports itself invalid, and is then fetched again,
		// by portion when there is one, or as a single chapter page otherwise.
		if(mPageAnchor == null || !mPageAnchor.getIsValid()){
			mPageAnchor = TextUtils.isEmpty(mPortionId) ? mEpubDoc.getSinglePageAnchor(mChapterAnchor) : mEpubDoc.getPageAnchor(mChapterAnchor.getChapterIndex(), mPortionId);
		}
		return mPageAnchor;
	}

	@Override
	public int getDepth() {
		return mDepth;
	}

	@Override
	public int getChildCount() {
		return mChildEntries.length;
	}

	@Override
	public int getDescendantCount() {
		// Counts each child plus all of its descendants recursively, so a leaf gives 0. The
		// constructor calls this for every child, so large trees are walked more than once.
		int des_cnt = 0;
		for (int i = 0; i < mChildEntries.length; i++) {
			des_cnt += mChildEntries[i].getDescendantCount() + 1;
		}
		return des_cnt;
	}

	@Override
	public ContentEntry[] getChildEntries() {
		// The internal array itself is returned, so changes made by callers alter this entry's
		// children.
		return mChildEntries;
	}

	@Override
	public boolean isValid() {
		return mIsValid;
	}
}
