package com.syteria.reader.ui.general;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;

/** 弹出层控制器 */
public class PopupsController extends Controller {
}
