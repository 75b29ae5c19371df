/*
 * Two reading orientations; ReadingPrefs stores the chosen one by its constant name.
 */
package com.syteria.reader.ui.reading;

/** 阅读方向 */
public enum ReadingOrientation {
    PORTRAIT,
    LANDSCAPE
}
