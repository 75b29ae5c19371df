/*
 * Pairs a page anchor and an optional listener with a result object made together with the
 * request, which the queue scan reads to track progress.
 */
package com.syteria.reader.domain.document.epub;

class EpubTypesettingRequest {

    public final EpubSingleTypesettingResult mResult = new EpubSingleTypesettingResult();
    public final EpubSinglePageAnchor        mPageAnchor;
    public final EpubSingleTypesettingListener mListener;

    public EpubTypesettingRequest(EpubSinglePageAnchor pageAnchor, EpubSingleTypesettingListener listener) {
        mPageAnchor = pageAnchor;
        mListener = listener;
    }

}
