package com.syteria.reader.ui.reading;

import com.syteria.core.app.ManagedContextBase;

/** 书内查找面板 */
public class SearchTextController extends SearchTextControllerBase {
    public SearchTextController(ManagedContextBase context, Listener listener) {
        super(context, listener);
        // the panel is light (reading__search_text_view): its "no result" label and border are drawn dark
        mTextColor = 0xFF212121;
        mDividerColor = 0xFFBDBDBD;
    }
}
