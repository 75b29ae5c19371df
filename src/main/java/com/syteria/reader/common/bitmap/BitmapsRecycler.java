/*
 * A callback asked to free its bitmaps, told whether the app is exiting or memory ran short.
 */
package com.syteria.reader.common.bitmap;

/** 可在内存紧张或应用退出时释放位图的对象(在BitmapUtils登记) */
public interface BitmapsRecycler {
    public static enum RecycleReason {
        ApplicationExit,
        OutOfMemory
    }

    void recycleBitmaps(RecycleReason reason);
}
