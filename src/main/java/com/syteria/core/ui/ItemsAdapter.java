package com.syteria.core.ui;

/** 条目适配器 */
public interface ItemsAdapter {
}
