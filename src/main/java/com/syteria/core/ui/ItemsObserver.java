package com.syteria.core.ui;

/** 条目变化观察者 */
public interface ItemsObserver {
}
