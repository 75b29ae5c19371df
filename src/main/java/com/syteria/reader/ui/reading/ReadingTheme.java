/*
 * Eight preset themes plus CUSTOM; ReadingPrefs maps THEME0 to THEME7 by ordinal onto its colour
 * table, so their order matters.
 */
package com.syteria.reader.ui.reading;

/** 阅读主题 */
public enum ReadingTheme {
    THEME0,
    THEME1,
    THEME2,
    THEME3,
    THEME4,
    THEME5,
    THEME6,
    THEME7,
    CUSTOM
}
