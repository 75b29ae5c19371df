/*
 * Contract for a slide show over indexed frames: starting from the beginning or a given index,
 * ending, stepping or jumping by index or PointAnchor with an optional simple effect, querying
 * index, anchor, switching and whether the first or last frame is reached, and registering
 * SlideShowListener objects.
 */
package com.syteria.reader.ui.reading;

import com.syteria.reader.domain.document.PointAnchor;

/** 漫画放映 */
public interface SlideShowContext {
    void startShow();
    void startShow(int frameIndex);
    void endShow();
    int getFrameCount();
    int getShowingFrameIndex();
    PointAnchor getShowingFrameAnchor();
    boolean isShowing();
    void showPrevFrame();
    void showPrevFrame(boolean simpleEffect);
    void showNextFrame();
    void showNextFrame(boolean simpleEffect);
    void showFrame(int frameIndex);
    void showFrame(PointAnchor pointAnchor, boolean simpleEffect);
    void showFrame(int frameIndex, boolean simpleEffect);
    PointAnchor getFrameAnchor(int frameIndex);
    boolean canFrameForward();
    boolean canFrameBack();
    void rememberShowingFrame();
    void frameForward();
    void frameBack();
    boolean isFrameSwitching();
    boolean reachesFirstFrame();
    boolean reachesLastFrame();
    void addSlideShowListener(SlideShowListener listener);
    void removeSlideShowListener(SlideShowListener listener);
}
