/*
 * How PicView scales its picture: stretched to fill, or fitted inside.
 */
package com.syteria.reader.ui.general;

/** PicView的图片拉伸方式 */
public enum PicStretch {
    SCALE_FILL,
    SCALE_INSIDE
}
