/*
 * State and actions a page flip needs: whether it may flip either way, tap direction, dragging and
 * flipping flags, slot views and width, slot shifting, and gesture queuing.
 */
package com.syteria.reader.ui.general;

import android.view.View;

import com.syteria.core.ui.ViewGesture;

/** 翻页效果与手势所在的环境: 三个页槽(前一页、当前页、后一页)及翻动状态 */
public interface PageFlipperContext {
    boolean canFlipBackward();
    boolean canFlipForward();
    boolean getFlipForwardWhenTappingLeft();
    boolean getIsDragging();
    void setIsDragging(boolean dragging);
    boolean getIsFlipping();
    void setIsFlipping(boolean flipping);
    View getSlotView(int slot);
    int getSlotWidth();
    void moveSlotBackward();
    void moveSlotForward();
    void pushGesture(ViewGesture gesture);
}
