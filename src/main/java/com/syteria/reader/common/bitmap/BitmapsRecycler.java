package com.syteria.reader.common.bitmap;

/** 可复用位图池 */
public class BitmapsRecycler {
}
