package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.PageDrawable;

/** EPUB页的绘制体基类 */
public abstract class EpubPageDrawable extends PageDrawable {
}
