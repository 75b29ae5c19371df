/*
 * Indexed source of frames: a count plus access to each SlideFrame by index.
 */
package com.syteria.reader.ui.reading;

/** 一组可放映的画格 */
public abstract class SlideFilm {
    public abstract int getFrameCount();

    public abstract SlideFrame getFrame(int index);
}
