/*
 * Typesetting style choices, stored by name in ReadingPrefs with NORMAL as default and fallback.
 */
package com.syteria.reader.ui.reading;

/** 排版样式 */
public enum TypesettingStyle {
    NORMAL,
    TIGHT,
    LOOSE,
    ORIGINAL,
    CUSTOM
}
