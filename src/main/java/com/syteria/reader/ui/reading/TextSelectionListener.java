package com.syteria.reader.ui.reading;

/** 选中文字操作 */
public interface TextSelectionListener {
}
