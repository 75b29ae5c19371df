/*
 * Holds per-chapter page tables and chapter states for one layout, plus a queue of typesetting
 * requests. Requests are pushed onto the front of the list under the object lock, with one release
 * of the shared semaphore per request or discard. getFirstPendingTypesettingRequest scans from the
 * front, so the newest request is offered first. A couple request runs in two stages: the assembly
 * page first, then the two single pages.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.kernel.epublib.QzeBook;
import com.syteria.reader.domain.document.TypesettingContext;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;

abstract class EpubTypesettingContext extends TypesettingContext {

    public enum ChapterState {
        NOT_TYPESETTED,
        TYPESETTING,
        TYPESETTED
    }

    /**
     * Each row holds one chapter's page-start positions in ascending order, packed as paragraph
     * index in the high 32 bits and atom index in the low 32. A null row means the chapter has no
     * table yet.
     */
    public long[][]          mChapterPagePositions = new long[0][];  //排版信息表，用于页面寻址
    public ChapterState[]    mChapterStates        = new ChapterState[0];

    public final LinkedList<EpubTypesettingRequest>      mTypesettingRequestList = new LinkedList<EpubTypesettingRequest>();

    public EpubTypesettingContext(EpubLayoutParams layoutParams, Semaphore doTypesetting) {
        // The parent is given a new EpubLayoutParams built from the caller's, not the caller's
        // object itself.
        super(new EpubLayoutParams(layoutParams), doTypesetting);
    }

    public abstract QzeBook getDkeBook();

    public EpubLayoutParams getLayoutParams() {
        return (EpubLayoutParams) mLayoutParams;
    }

    public long getChapterPageCount(long chapterIndex) {
        if (mChapterPagePositions[(int) chapterIndex] == null) {
            return -1;
        }
        return mChapterPagePositions[(int) chapterIndex].length;
    }

    public long calcPageIndex(long chapterIndex, long paraIndex, long atomeIndex) {
        // Long.MAX_VALUE means past the end and maps to the page count; Long.MIN_VALUE means
        // before the start and maps to -1.
        if (paraIndex == Long.MAX_VALUE) {
            return getPageCount();
        }
        if (paraIndex == Long.MIN_VALUE) {
            return -1;
        }

        long pageIndex = 0;
        // 先在章节内进行寻址：需要注意，在排版信息表中记录的排版信息都是页首锚点
        int l = 0;
        int r = mChapterPagePositions[(int) chapterIndex].length;
        // Binary search for the last page starting at or before (para, atom). With starts
        // (0,0),(3,10),(7,0) and position (5,2): m=1 matches, so pageIndex is 1 and l is 2. Then
        // m=2 is past the position, so r is 2 and the result is 1. A position before the first
        // page gives 0.
        while (l < r) {
            final int m = (l + r) / 2;
            long pagePos = mChapterPagePositions[(int) chapterIndex][m];
            int pParaIndex = (int) (pagePos >> 32);
            int pAtomeIndex = (int) pagePos;
            if (pParaIndex > paraIndex ||
                    pParaIndex == paraIndex && pAtomeIndex > atomeIndex) {
                r = m;
            } else {
                pageIndex = m;
                l = m + 1;
            }
        }

        // 将前面所有章节的页数都加起来
        for (int i = 0; i < chapterIndex; ++i) {
            pageIndex += mChapterPagePositions[i].length;
        }

        return pageIndex;
    }

    /**
     * The returned result is the request's own, so the caller can poll it or pass it to
     * discardTypesettingResult.
     */
    public EpubSingleTypesettingResult addTypesettingRequest(EpubSinglePageAnchor pageAnchor, final EpubSingleTypesettingListener listener) {
        final EpubTypesettingRequest request = new EpubTypesettingRequest(pageAnchor, listener);
        synchronized (this) {
            mTypesettingRequestList.addFirst(request);
        }
        mDoTypesetting.release();
        return request.mResult;
    }

    public EpubCoupleTypesettingResult addTypesettingRequest(final EpubCouplePageAnchor coupleAnchor, final EpubCoupleTypesettingListener listener) {
        final EpubSinglePageAnchor asmPageAnchor = coupleAnchor.getAssemblyPageAnchor();
        final EpubCoupleTypesettingResult coupleResult = new EpubCoupleTypesettingResult();
        // When the assembly page is done, the couple anchor is marked assembled and the caller is
        // told. Then the two single pages are queued.
        coupleResult.mAssemblyRequest = new EpubTypesettingRequest(asmPageAnchor, new EpubSingleTypesettingListener() {
            @Override
            public void onTypesettingDone(EpubSingleTypesettingResult result) {
                // 写入拼合页锚点
                if (!coupleAnchor.isAssembled()) {
                    coupleAnchor.goAssembled(asmPageAnchor);
                }
                // 分别提交两个单页排版任务
                if (listener != null) {
                    listener.onAssemblyDone(coupleResult);
                }
                // Only the second page carries a listener, so the whole couple is reported done
                // once it finishes. The first page is pushed last so it sits ahead of the second,
                // and the semaphore is released once for each.
                final EpubTypesettingRequest firstRequest = new EpubTypesettingRequest(coupleAnchor.getFirstPageAnchor(), null);
                final EpubTypesettingRequest secondRequest = new EpubTypesettingRequest(coupleAnchor.getSecondPageAnchor(), new EpubSingleTypesettingListener() {
                    @Override
                    public void onTypesettingDone(EpubSingleTypesettingResult result) {
                        if (listener != null) {
                            listener.onTypesettingDone(coupleResult);
                        }
                    }
                    @Override
                    public void onTypesettingDiscarded(EpubSingleTypesettingResult result) {
                    }
                });
                synchronized (EpubTypesettingContext.this) {
                    mTypesettingRequestList.addFirst(secondRequest);
                    mTypesettingRequestList.addFirst(firstRequest);
                }
                mDoTypesetting.release();
                mDoTypesetting.release();
            }
            @Override
            public void onTypesettingDiscarded(EpubSingleTypesettingResult result) {
                // 如果拼合页排版任务被抛弃了，那么整个任务都成立不了
                if (listener != null) {
                    listener.onTypesettingDiscarded(coupleResult);
                }
            }
        });
        synchronized (this) {
            mTypesettingRequestList.addFirst(coupleResult.mAssemblyRequest);
        }
        mDoTypesetting.release();
        return coupleResult;
    }

    /**
     * Requests are never removed here. A discarded request is marked handled the first time it is
     * seen, so later scans skip it at the first check. The first request that is neither handled
     * nor done is returned.
     */
    public EpubTypesettingRequest getFirstPendingTypesettingRequest() {
        synchronized (this) {
            for (EpubTypesettingRequest request : mTypesettingRequestList) {
                if (request.mResult.isHandled()) {
                    continue;
                }
                if (request.mResult.isDiscarded()) {
                    request.mResult.handled();
                    continue;
                }
                if (!request.mResult.isDone()) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * The release wakes the consumer so it can notice the discard.
     */
    public void discardTypesettingResult(EpubSingleTypesettingResult result) {
        result.discard();
        mDoTypesetting.release();
    }

}
