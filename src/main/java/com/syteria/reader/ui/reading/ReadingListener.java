package com.syteria.reader.ui.reading;

/** 阅读状态监听 */
public interface ReadingListener {
}
