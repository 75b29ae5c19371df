/*
 * Receives adapter change notices, each giving the index where the affected items begin.
 */
package com.syteria.core.ui;

/** 条目变化观察者 */
public interface ItemsObserver {
    void onItemsChanged(int start);

    void onItemsModified(int start, int count);

    void onItemsMoved(int oldStart, int newStart, int count);
}
