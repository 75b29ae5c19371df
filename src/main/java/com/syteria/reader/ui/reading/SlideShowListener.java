/*
 * Callback receiving the previous and new index when the shown frame changes.
 */
package com.syteria.reader.ui.reading;

/** 漫画放映的当前格变化 */
public interface SlideShowListener {
    void onShowingFrameChanged(int oldIndex, int newIndex);
}
