package com.syteria.reader.ui.reading;

import com.syteria.core.app.ManagedContextBase;

/** 书内查找面板 */
public class SearchTextController extends SearchTextControllerBase {
    public SearchTextController(ManagedContextBase context, Listener listener) {
        super(context, listener);
    }
}
