/*
 * Supplies the system status bar height and surfing bar height for the reader shell.
 */
package com.syteria.reader.ui;

/** 阅读器外壳尺寸主题 */
public interface ReaderTheme {
    int getSystemStatusBarHeight();

    int getSurfingBarHeight();
}
