/*
 * Settings for laying out one chapter: page and padding boxes, table mode, chapter index and
 * stuffing count.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;

/** 排版一章的参数 */
public class QzeParserOption {
    public QzBox mPageBox = new QzBox();
    public QzBox mPaddingBox = new QzBox();
    public long mPageTableMode = 0;
    public long mChapterIndex = 0;
    public int mStuffings = 0;
}
