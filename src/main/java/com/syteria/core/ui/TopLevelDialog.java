/*
 * Dialog built on ManagedDialog that returns zIndex 0. The three-argument constructor passes only
 * the context and theme to the superclass.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.view.Window;

/** 应用对话框基类(同一层级) */
public class TopLevelDialog extends ManagedDialog {
    public TopLevelDialog(Context context) {
        super(context);
    }

    public TopLevelDialog(Context context, int theme) {
        super(context, theme);
    }

    /** window: 依附的活动窗口 */
    public TopLevelDialog(Context context, int theme, Window window) {
        super(context, theme);
    }

    @Override
    protected int zIndex() {
        return 0;
    }
}
