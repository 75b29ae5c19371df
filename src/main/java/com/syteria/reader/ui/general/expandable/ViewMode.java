/*
 * Two modes of a view: ordinary display and editing.
 */
package com.syteria.reader.ui.general.expandable;

/** 视图模式 */
public enum ViewMode {
    Normal,
    Edit
}
