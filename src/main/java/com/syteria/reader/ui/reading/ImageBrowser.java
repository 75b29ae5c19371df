/*
 * Pair of callbacks, each taking the DocImageView to enlarge or to close again.
 */
package com.syteria.reader.ui.reading;

/** 浏览页内图片: 放大显示或收起 */
public interface ImageBrowser {
    void showImage(DocImageView view);

    void hideImage(DocImageView view);
}
