/*
 * Controller whose content view is an empty FrameLayout made at construction, stacking child views
 * that subclasses add.
 */
package com.syteria.reader.ui.general;

import android.widget.FrameLayout;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;

/** 页面控制器基类: 内容视图为一个层叠的框, 子控制器的视图由子类放入 */
public class LinearPagesController extends Controller {
    public LinearPagesController(ManagedContextBase context) {
        super(context);
        setContentView(new FrameLayout(getContext()));
    }
}
