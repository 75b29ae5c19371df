/*
 * One page's typesetting outcome: chapter and in-chapter page index, -1 when unset, plus
 * out-of-range flags.
 */
package com.syteria.reader.domain.document.epub;

/** 单页排版结果: 所在章与章内页序 */
class EpubSingleTypesettingResult extends EpubTypesettingResult {
    public long mChapterIndex = -1;
    public long mChapterPageIndex = -1;
    public boolean mIsBeforeFirstPage = false;
    public boolean mIsAfterLastPage = false;
}
