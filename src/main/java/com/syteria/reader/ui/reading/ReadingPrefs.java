package com.syteria.reader.ui.reading;

/** 阅读设置 */
public class ReadingPrefs {
}
