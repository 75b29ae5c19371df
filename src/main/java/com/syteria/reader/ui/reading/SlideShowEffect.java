/*
 * Slide show transition choices; ReadingPrefs stores one by name, defaulting to SIMPLE.
 */
package com.syteria.reader.ui.reading;

/** 漫画放映效果 */
public enum SlideShowEffect {
    NONE,
    SIMPLE
}
