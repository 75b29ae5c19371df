package com.syteria.reader.ui.reading;

/** 漫画放映 */
public interface SlideShowContext {
}
