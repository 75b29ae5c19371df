/*
 * One comic panel: the path of its source image and the panel's box on that image. Both getters
 * return the fields directly.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;

/** 漫画分格 */
public class QzeComicsFrame {
    public String mImagePath = "";
    public QzBox mFrameBox = new QzBox();

    public String getComicsImagePath() {
        return mImagePath;
    }

    public QzBox getFrameBoundaryOnImage() {
        return mFrameBox;
    }
}
