/*
 * Supplies the bottom padding that lists use in the current theme.
 */
package com.syteria.reader.ui;

/** 界面主题尺寸 */
public interface Theme {
    int getListPaddingBottom();
}
