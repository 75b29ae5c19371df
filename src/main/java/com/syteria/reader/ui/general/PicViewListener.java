/*
 * Single-method callback that hands the failing PicView to whoever listens.
 */
package com.syteria.reader.ui.general;

/** PicView加载图片失败 */
public interface PicViewListener {
    void onPicError(PicView view);
}
