package com.syteria.reader.ui.general;

import com.syteria.core.ui.UiUtils;

/** 阅读器界面工具 */
public class ReaderUi extends UiUtils {
}
