/*
 * Three page orders: left to right, right to left, and top to bottom.
 */
package com.syteria.reader.ui.reading;

/** 翻页方向 */
public enum DocPageLayout {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM
}
