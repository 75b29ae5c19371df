package com.syteria.reader.ui.general;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;

/** 横向排列的页面控制器 */
public class LinearPagesController extends Controller {
}
