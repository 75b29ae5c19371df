package com.syteria.reader.ui.reading.multicallout;

/** 背景音乐窗口回调 */
public interface BGMCloseListener {
}
