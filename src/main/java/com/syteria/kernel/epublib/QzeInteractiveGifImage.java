package com.syteria.kernel.epublib;

/** 内核数据 */
public class QzeInteractiveGifImage {
}
