package com.syteria.reader.ui.general.drag;

/** DragItem */
public interface DragItem {
}
