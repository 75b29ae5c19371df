package com.syteria.reader.domain.document;

import android.graphics.Bitmap;

//　漫画 图片
public abstract class ComicFrame {

    /**
     * get frame width
     */
    public abstract int getWidth();

    /**
     * get frame height
     */
    public abstract int getHeight();

    /**
     * get frame anchor
     */
    public abstract PointAnchor getFrameAnchor();

    /**
     * render bitmap
     */
    public abstract Bitmap renderFrameBitmap(int width, int height);

}
