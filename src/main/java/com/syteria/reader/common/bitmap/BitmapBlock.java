package com.syteria.reader.common.bitmap;

/** BitmapBlock */
public class BitmapBlock {
}
