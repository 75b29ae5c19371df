/*
 * Base view for fixed-layout pages, with a choice of fitting pages to width, height or the whole
 * screen.
 */
package com.syteria.reader.ui.general;

import android.content.Context;

/** 固定版式(缩放翻看)的页面视图基类 */
public abstract class FixedPagesView extends PagesView {
    /** 页面缩放方式 */
    public static enum PageScaleType {
        MATCH_WIDTH,
        MATCH_HEIGHT,
        MATCH_SCREEN
    }

    public FixedPagesView(Context context) {
        super(context);
    }
}
