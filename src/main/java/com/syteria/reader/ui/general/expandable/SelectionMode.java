/*
 * Choice between selecting one item at a time or several.
 */
package com.syteria.reader.ui.general.expandable;

/** 选择模式 */
public enum SelectionMode {
    Radio,
    Multiple
}
