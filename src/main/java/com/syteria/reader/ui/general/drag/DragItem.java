/*
 * Contract for a draggable item: whether it may move or merge, activation, a drag bitmap, hit and
 * screen rectangles, a DragItemStatus, and insertion into a DragTarget.
 */
package com.syteria.reader.ui.general.drag;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** 书架上可拖动的条目 */
public interface DragItem {
    boolean allowMerge();
    boolean allowMove();
    void gotoActive();
    void deActive();
    Bitmap getDragViewBitmap();
    Rect getHitRect();
    Rect getRectOnScreen();
    DragItemStatus getItemStatus();
    void setItemStatus(DragItemStatus status);
    /** 放入拖动目标, 返回放入后的位置 */
    Rect insertItem(DragTarget target);
}
