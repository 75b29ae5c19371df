package com.syteria.kernel;

/** 内核数据 */
public class QzFontfaceInfo {
}
