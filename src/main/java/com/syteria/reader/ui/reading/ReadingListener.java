/*
 * Reading-state callbacks, each given the ReadingFeature concerned: page change with old and new
 * PageAnchor, page count, pagination progress and mode change.
 */
package com.syteria.reader.ui.reading;

import com.syteria.reader.domain.document.PageAnchor;

/** 阅读状态监听 */
public interface ReadingListener {
    void onCurrentPageChanged(ReadingFeature feature, PageAnchor oldAnchor, PageAnchor newAnchor);

    void onPageCountChanged(ReadingFeature feature, long pageCount);

    void onPaginating(ReadingFeature feature, float progress);

    void onReadingModeChanged(ReadingFeature feature, int oldMode, int newMode);
}
