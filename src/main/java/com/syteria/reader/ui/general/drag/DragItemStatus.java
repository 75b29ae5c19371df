/*
 * The three states a DragItem can report and be set to.
 */
package com.syteria.reader.ui.general.drag;

/** 可拖动条目的状态 */
public enum DragItemStatus {
    Normal,
    Actived,
    Draged
}
