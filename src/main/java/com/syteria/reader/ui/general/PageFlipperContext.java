package com.syteria.reader.ui.general;

/** 翻页效果/手势所在的环境 */
public interface PageFlipperContext {
}
